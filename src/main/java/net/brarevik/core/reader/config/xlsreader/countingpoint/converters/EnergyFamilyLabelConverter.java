package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.EnergyFamily;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the energyFamilyLabel of an {@link EnergyFamily} with the current {@link Cell} value of a given row.<br>
 * @see CellConverter
 *
 */
public class EnergyFamilyLabelConverter extends AbstractCellConverter implements CellConverter
{

	/**
	 * Set the energyFamilyLabel of an {@link EnergyFamily} with the current {@link Cell} value of a given row.
	 * @param cellToConvert The current Cell
	 * @param objectToComplete The {@link EnergyFamily} to set an attribute energyFamilyLabel with the current {@link Cell} value.
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to energyFamily object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((EnergyFamily)objectToComplete).setEnergyFamilyLabel(getStringValue(cellToConvert));
		}
		else
		{
			((EnergyFamily)objectToComplete).setEnergyFamilyLabel(null);
		}
	}
}
