package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the id of the current row to the countingPointId attribute of the current {@link CountingPoint} (real, virtual or
 * delivery point) or of the current {@link UsagePerCountingPoint}.
 * @see CellConverter
 * @see AbstractCellConverter
 *
 */
public class CountPointIdConverter extends AbstractCellConverter implements CellConverter
{
	/**
	 * Set the countingPointId attribute with the id value of the current line.
	 * @param cellToConvert with the value to convert.
	 * @param objectToComplete a {@link CountingPoint} or an {@link UsagePerCountingPoint}
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// An invalid id cell leaves the target without id.
		if (isValidIdCell(cellToConvert))
		{
			// UsagePerCountingPoint is checked first. Any other object is cast to CountingPoint
			// and throws ClassCastException if it is neither type.
			if (objectToComplete instanceof UsagePerCountingPoint)
			{
				((UsagePerCountingPoint) objectToComplete).setCountingPointId(getStringValue(cellToConvert));
			}
			else
			{
				((CountingPoint) objectToComplete).setCountingPointId(getStringValue(cellToConvert));
			}
		}
	}
}
