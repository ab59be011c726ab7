/*
 * Stores a numeric consumption cell as a double. Any other cell, including text such as "12", sets
 * the consumption to null.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.data.InvoiceValue;

import org.apache.poi.ss.usermodel.Cell;

public class ConsumptionValueConverter extends AbstractCellConverter implements CellConverter
{
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		if (isNumericCell(cellToConvert))
		{
			((InvoiceValue) objectToComplete).setConsumptionValue(getDoubleValue(cellToConvert));
		}
		else
		{
			((InvoiceValue) objectToComplete).setConsumptionValue(null);
		}
	}
}
