package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.Energy;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the toKwhConversionRatio of an {@link Energy} with the value set in the Cell of the current row.<br>
 * If the cell is empty or not numeric, then a default value of -1 is set.
 * @see CellConverter
 */
public class EnergyToKwhConversionRatioConverter extends AbstractCellConverter implements CellConverter
{

	/**
	 * Set the toKwhConversionRatio of an {@link Energy} with the value set in the Cell of the current row.<br>
	 * If the cell is empty or not numeric, then a default value of -1 is set.
	 * @param cellToConvert The current Cell
	 * @param objectToComplete The object to set the current Cell value.
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the conversion ratio value cell is an empty cell or not a numeric value, we need to ensure a default value is given. 
		if(isEmpty(cellToConvert)||!isNumericCell(cellToConvert))
		{
			((Energy)objectToComplete).setToKwhConversionRatio((float)-1);
		}
		else
		{
			((Energy)objectToComplete).setToKwhConversionRatio(getFloatValue(cellToConvert));
		}
	}
}
