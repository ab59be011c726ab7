package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.InvoicingData;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the invoicingName attribute with the invoicing name value of the current line.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class InvoicingNameConverter extends AbstractCellConverter implements CellConverter
{


	/**
	 * Set the invoicingName attribute with the invoicing name value of the current line.
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a InvoicingData
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// Text over 200 characters or a non-string cell clears the name to null.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((InvoicingData)objectToComplete).setInvoicingName(getStringValue(cellToConvert));
		}
		else
		{
			((InvoicingData)objectToComplete).setInvoicingName(null);
		}
	}

}
