package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the formula information stored in the Cell of the current row in an attribute formulaForVirtualValue of the given {@link CountingPointVirtual}.
 * @see CellConverter
 * @see AbstractCellConverter
 */
public class FormulaConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the formula information stored in the Cell of the current row in an attribute formulaForVirtualValue of the given {@link CountingPointVirtual}.
	 * @param cellToConvert The current Cell
	 * @param objectToComplete The object to set the current Cell value.
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// Unlike the other text converters, the raw string cell value is stored as is.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			((CountingPointVirtual)objectToComplete).setFormulaForVirtualValue(cellToConvert==null?null:cellToConvert.getStringCellValue());
		}
		else
		{
			((CountingPointVirtual)objectToComplete).setFormulaForVirtualValue(null);
		}
	}
}
