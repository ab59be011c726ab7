/*
 * Parses a text cell with the pattern dd/MM/yyyy HH:mm into the begin date. Text that fails to
 * parse sets null, while a non-text cell, including a numeric date cell, leaves the date
 * untouched.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.data.InvoiceValue;

import org.apache.poi.ss.usermodel.Cell;

public class InvoiceBeginDateConverter extends AbstractCellConverter implements CellConverter {


	private final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		if (isStringCell(cellToConvert))
		{
			try
			{
				((InvoiceValue) objectToComplete)
						.setBeginDate(FORMATTER.parse(getStringValue(cellToConvert)));
			}
			catch (final ParseException e)
			{
				((InvoiceValue) objectToComplete).setBeginDate(null);
			}
		}

	}

}
