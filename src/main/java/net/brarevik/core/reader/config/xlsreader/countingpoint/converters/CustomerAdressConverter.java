package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.Customer;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the customer address of the current row to the current {@link Customer}.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class CustomerAdressConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the customer address with the value of the current line, or null when the cell is empty.
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a Customer
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to the object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 100))
		{
			((Customer)objectToComplete).setCustomerAdress(getStringValue(cellToConvert));
		}
		else
		{
			((Customer)objectToComplete).setCustomerAdress(null);
		}
	}
}
