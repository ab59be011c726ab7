package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the drift parameters of the current row to the current {@link CountingPointReal}.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class DriftParametersConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the drift parameters with the value of the current line, or null when the cell is empty.
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a CountingPointReal
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to the object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((CountingPointReal)objectToComplete).setDriftParameters(getStringValue(cellToConvert));
		}
		else
		{
			((CountingPointReal)objectToComplete).setDriftParameters(null);
		}
	}
}
