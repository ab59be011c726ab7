package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.EnergyFamily;

import org.apache.poi.ss.usermodel.Cell;

/**
 *	Set the familyRenewablePart of a given {@link EnergyFamily} with the current {@link Cell} value.<br>
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class FamilyRenewablePartConverter extends AbstractCellConverter implements CellConverter
{

	/**
	 * Set the familyRenewablePart of a given {@link EnergyFamily} with the current {@link Cell} value.
	 * @param cellToConvert The current Cell
	 * @param objectToComplete The object to set the current Cell value.
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// Any non-numeric cell, including an empty one, clears the renewable part to null instead
		// of keeping a default.
		if(isNumericCell(cellToConvert))
		{
			((EnergyFamily)objectToComplete).setFamilyRenewablePart(getFloatValue(cellToConvert));
		}
		else
		{
			((EnergyFamily)objectToComplete).setFamilyRenewablePart(null);
		}
	}
}
