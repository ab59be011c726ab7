/*
 * Checks a row's marker column and turns markers into control-flow exceptions instead of values.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import net.brarevik.core.commons.exception.xls.CommentedLineException;
import net.brarevik.core.commons.exception.xls.EndOfSheetException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;

import org.apache.poi.ss.usermodel.Cell;

public class CommentedLineConverter extends AbstractCellConverter implements CellConverter {


	private static final String COMMENT_CHARACTER = "#";

	private static final String END_SHEET_CHARACTER = "F";

	public void convertCell(Cell cellToConvert, Object object)
	{
		// Non-string cells pass silently. "F" must match exactly, while "#" is compared after
		// trimming, so " # " marks a comment but " F" does not end the sheet.
		if (isStringCell(cellToConvert))
		{
			if (cellToConvert.getStringCellValue().equals(END_SHEET_CHARACTER))
			{
				throw new EndOfSheetException("Fin de traitement de la feuille");
			}
			if (cellToConvert.getStringCellValue().trim().equals(COMMENT_CHARACTER))
			{
				throw new CommentedLineException();
			}
		}
	}

}
