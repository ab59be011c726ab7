package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.CountingPointDrift;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Create a new counting point drift attached to a {@link CountingPointReal} or change the current fixed value of the drift already attached to the counting point
 * @see CellConverter
 *
 */
public class DriftValueConverter extends AbstractCellConverter implements CellConverter
{

	/**
	 * Create a new counting point drift attached to a {@link CountingPointReal} or change the current fixed value of the drift already attached to the counting point
	 * @param cellToConvert
	 * @param objectToComplete Must be a {@link CountingPointReal} 
	 */
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		//If the column exist, set the current cell attribute to counting point object.
		if(isStringCell(cellToConvert)&& !isTooLong(cellToConvert, 200))
		{
			// The drift map is keyed by counting point id, so each counting point holds at most
			// one drift and a later row with the same id only updates its fixed value. The cast
			// assumes objectToComplete is a CountingPointReal.
			CountingPointDrift retrievedCountingPointDrift = CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getCountingPointDrift().get(((CountingPointReal)objectToComplete).getCountingPointId());
			
			//If there was no drift already attached to the countingPoint, we create a new one. Else we update the fixed value of the current one.
			if(retrievedCountingPointDrift==null)
			{
				// The new drift must be put in the shared map so that a repeated cell for this
				// counting point reaches the else branch instead of creating a second drift.
				CountingPointDrift countingPointDrift = new CountingPointDrift();
				countingPointDrift.setFixedValue(getFloatValue(cellToConvert));
				countingPointDrift.setCountingPoint((CountingPoint)objectToComplete);
				CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getCountingPointDrift().put(((CountingPointReal)objectToComplete).getCountingPointId(), countingPointDrift);
			}
			else
			{
				// An existing drift keeps its counting point link, and only the fixed value from
				// the latest row replaces the old one.
				retrievedCountingPointDrift.setFixedValue(getFloatValue(cellToConvert));
			}
		}
	}
}
