package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.Energy;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the label of the current row to the energyLabel attribute of the current {@link Energy}.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class EnergyLabelConverter extends AbstractCellConverter implements CellConverter
{

	/**
	 * Set the label of the current row to the energyLabel attribute of the current {@link Energy}.
	 * @param cellToConvert
	 * @param objectToComplete an {@link Energy}
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to energy object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((Energy)objectToComplete).setEnergyLabel(getStringValue(cellToConvert));
		}
		else
		{
			((Energy)objectToComplete).setEnergyLabel(null);
		}
	}
}
