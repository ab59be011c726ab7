package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the impulseWeight of a {@link CountingPointReal} with the current value set in the Cell of the current row.<br>
 * @see CellConverter
 */
public class ImpulseWeightConverter extends AbstractCellConverter implements CellConverter
{

	/**
	 * Set the impulseWeight of a {@link CountingPointReal} with the current value set in the Cell of the current row.<br>
	 * @param cellToConvert The current Cell
	 * @param objectToComplete The object to set the current Cell value.
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the impulseWeight value cell is not a numeric value, the impulse weight is set to null.
		if(isNumericCell(cellToConvert))
		{
			((CountingPointReal)objectToComplete).setImpulseWeight(getIntegerValue(cellToConvert));
		}
		else
		{
			((CountingPointReal)objectToComplete).setImpulseWeight(null);
		}
	}
}
