package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.FluidSupplier;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the fluid supplier address of the current row to the fluidSupplierAddress attribute of the current {@link FluidSupplier}.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class FluidSupplierAdressConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the fluidSupplierAddress attribute with the supplier address value of the current line.
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a FluidSupplier
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to fluidSupplier object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 100))
		{
			((FluidSupplier)objectToComplete).setFluidSupplierAddress(getStringValue(cellToConvert));
		}
		else
		{
			((FluidSupplier)objectToComplete).setFluidSupplierAddress(null);
		}
	}
}
