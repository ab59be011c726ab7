package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.CountingPointDrift;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Create a new counting point drift attached to a {@link CountingPointReal} or change the interval of the drift already attached to the counting point
 * @see CellConverter
 *
 */
public class DriftIntervalConverter extends AbstractCellConverter implements CellConverter
{

	/**
	 * Create a new counting point drift attached to a {@link CountingPointReal} or change the interval of the drift already attached to the counting point
	 * @param cellToConvert
	 * @param objectToComplete Must be a {@link CountingPointReal} 
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to the drift of the counting point.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			// Same drift map as DriftValueConverter: one drift per counting point id, shared by both columns.
			CountingPointDrift retrievedCountingPointDrift = CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getCountingPointDrift().get(((CountingPointReal)objectToComplete).getCountingPointId());
			// The counting point id is the map key, so it must already be set when this column is
			// read. Unlike the other converters, an invalid or too long cell leaves any existing
			// drift untouched.
			if(retrievedCountingPointDrift==null)
			{
				CountingPointDrift countingPointDrift = new CountingPointDrift();
				countingPointDrift.setInterval(getStringValue(cellToConvert));
				// The new drift keeps a reference to this counting point, not a copy of its
				// values.
				countingPointDrift.setCountingPoint((CountingPoint)objectToComplete);
				CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getCountingPointDrift().put(((CountingPointReal)objectToComplete).getCountingPointId(), countingPointDrift);
			}
			else
			{
				// A drift already created by the value column of the same point only gets its
				// interval updated here, so each point keeps a single drift.
				retrievedCountingPointDrift.setInterval(getStringValue(cellToConvert));
			}
		}
	}
}
