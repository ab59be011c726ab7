package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the location of a {@link CountingPointReal} with the current {@link Cell} value of a given row.<br>
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class LocationConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the location of a {@link CountingPointReal} with the current {@link Cell} value of a given row.<br>
	 * @param cellToConvert The current Cell
	 * @param objectToComplete The object to set the current Cell value.
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to counting point object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((CountingPointReal)objectToComplete).setLocation(getStringValue(cellToConvert));
		}
		else
		{
			((CountingPointReal)objectToComplete).setLocation(null);
		}
	}

}
