package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.MeasureUnit;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the measure unit name with the measure unit name value of the current line.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class MeasureUnitNameConverter extends AbstractCellConverter implements CellConverter
{
	
	/**
	 * Set the measure unit name(an attribute measureUnitName) with the measure unit name value of the current line.
	 * @param cellToConvert
	 * @param objectToComplete a MeasureUnit
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to measureUnit object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((MeasureUnit)objectToComplete).setMeasureUnitName(getStringValue(cellToConvert));
		}
		else
		{
			((MeasureUnit)objectToComplete).setMeasureUnitName(null);
		}
	}
	
}
