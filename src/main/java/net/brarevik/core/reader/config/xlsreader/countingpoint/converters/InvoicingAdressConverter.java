package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.InvoicingData;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the invoicingAddress attribute with the invoicing address value of the current line.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class InvoicingAdressConverter extends AbstractCellConverter implements CellConverter{


	/**
	 * Set the invoicingAddress attribute with the invoicing address value of the current line.
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a InvoicingData
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// The single ampersand evaluates both checks; the address is set only when both pass,
		// otherwise it is cleared to null.
		if(isStringCell(cellToConvert)&!isTooLong(cellToConvert, 100))
		{
			((InvoicingData)objectToComplete).setInvoicingAddress(getStringValue(cellToConvert));
		}
		else
		{
			((InvoicingData)objectToComplete).setInvoicingAddress(null);
		}
	}
}
