/*
 * Writes the delivery point id as a string when isValidIdCell accepts the cell; otherwise the
 * field is left untouched rather than cleared.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.data.InvoiceValue;

import org.apache.poi.ss.usermodel.Cell;

public class DeliveryPointIdConverter extends AbstractCellConverter implements CellConverter
{

	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		if (isValidIdCell(cellToConvert))
		{
			((InvoiceValue) objectToComplete).setDeliveryPointId(getStringValue(cellToConvert));
		}
	}

}
