/*
 * Follows the begin-date rule. Text matching dd/MM/yyyy HH:mm becomes the end date, unparsable
 * text sets null, and a non-text cell keeps whatever end date was already set.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.data.InvoiceValue;

import org.apache.poi.ss.usermodel.Cell;

public class InvoiceEndDateConverter extends AbstractCellConverter implements CellConverter {


	private final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		if (isStringCell(cellToConvert))
		{
			try
			{
				((InvoiceValue) objectToComplete).setEndDate(FORMATTER.parse(getStringValue(cellToConvert)));
			}
			catch (final ParseException e)
			{
				((InvoiceValue) objectToComplete).setEndDate(null);
			}
		}

	}

}
