package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CounterType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the counter type label of the current row to the current {@link CounterType}.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class CounterTypeLabelConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the counter type label with the value of the current line, or null when the cell is empty.
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a CounterType
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to the object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((CounterType)objectToComplete).setCounterTypeLabel(getStringValue(cellToConvert));
		}
		else
		{
			((CounterType)objectToComplete).setCounterTypeLabel(null);
		}
	}
}
