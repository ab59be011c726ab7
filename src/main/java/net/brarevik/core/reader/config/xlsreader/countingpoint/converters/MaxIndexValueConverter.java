package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the maxIndexValue of a {@link CountingPointReal} with the current {@link Cell} value of a given row.<br>
 * @see CellConverter
 */
public class MaxIndexValueConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the maxIndexValue of a {@link CountingPointReal} with the current {@link Cell} value of a given row.<br>
	 * @param cellToConvert The current Cell
	 * @param objectToComplete The object to set the current Cell value.
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// With no else branch, an empty or non-numeric cell keeps whatever max index value the
		// counting point already had, unlike the converters that reset to null.
		if(!isEmpty(cellToConvert)&&isNumericCell(cellToConvert))
		{
			((CountingPointReal)objectToComplete).setMaxIndexValue(getIntegerValue(cellToConvert));
		}
	}


}
