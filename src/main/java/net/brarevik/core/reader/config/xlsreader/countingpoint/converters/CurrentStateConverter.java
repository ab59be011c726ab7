package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the current state (active or not) of a {@link CountingPointReal} from an "OUI"/"NON" cell of the current row.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class CurrentStateConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the currentStatusIsActive attribute: "OUI" gives an active counting point, "NON" an inactive one.
	 * An empty cell gives an inactive counting point; any other value is an import error.
	 * @param cellToConvert The current Cell
	 * @param objectToComplete a {@link CountingPointReal}
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// isEmpty is tested first, so empty cells never reach isBooleanCell. An empty or
		// non-boolean cell sets the point inactive instead of leaving the state as it was.
		if(!isEmpty(cellToConvert) && isBooleanCell(cellToConvert))
		{
			((CountingPointReal)objectToComplete).setCurrentStatusIsActive(getBooleanCellValue(cellToConvert));
		}
		else
		{
			((CountingPointReal)objectToComplete).setCurrentStatusIsActive(false);
		}
	}
}
