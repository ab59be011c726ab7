/*
 * Sets amount TTC from a numeric cell and null from any other cell, so this column, which is not
 * required, gives null when it holds text.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.data.InvoiceValue;

import org.apache.poi.ss.usermodel.Cell;

public class InvoiceAmountTTCConverter extends AbstractCellConverter implements CellConverter
{

	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		if (isNumericCell(cellToConvert))
		{
			((InvoiceValue) objectToComplete).setAmountTTC(getDoubleValue(cellToConvert));
		}
		else
		{
			((InvoiceValue) objectToComplete).setAmountTTC(null);
		}
	}
}
