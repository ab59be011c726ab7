package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPoint;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the counting point code of the current row to the current {@link CountingPoint}.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class CountPointCodeConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the counting point code with the value of the current line, or null when the cell is empty.
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a CountingPoint
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to the object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((CountingPoint)objectToComplete).setCountingPointCode(getStringValue(cellToConvert));
		}
		else
		{
			((CountingPoint)objectToComplete).setCountingPointCode(null);
		}
	}
}
