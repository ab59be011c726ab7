package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.FluidSupplier;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the fluid supplier name of the current row to the fluidSupplierName attribute of the current {@link FluidSupplier}.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class FluidSupplierNameConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the fluidSupplierName attribute with the supplier name value of the current line.<br>
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a FluidSupplier
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to fluidSupplier object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((FluidSupplier)objectToComplete).setFluidSupplierName(getStringValue(cellToConvert));
		}
		else
		{
			((FluidSupplier)objectToComplete).setFluidSupplierName(null);
		}
	}
}
