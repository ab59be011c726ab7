package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.CountingPointReal;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.MeasureUnit;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the id of the current row to the measureUnitId attribute of the current {@link MeasureUnit} or set the retrieved {@link MeasureUnit} in the given {@link Energy}/{@link CountingPointReal}/{@link CountingPointVirtual}.<br>
 * @see CellConverter
 * @see AbstractCellConverterId
 */
//TODO : Traiter le cas où le fichier est vide => lever une exception.
public class MeasureUnitIdConverter extends AbstractCellConverterId implements CellConverter
{

	/**
	 * Set the id of the current row to the measureUnitId attribute of the current {@link MeasureUnit} or set the retrieved {@link MeasureUnit} in the given {@link Energy}/{@link CountingPointReal}/{@link CountingPointVirtual}.<br>
	 * @param cellToConvert
	 * @param objectToComplete A {@link Energy}/{@link CountingPointReal}/{@link CountingPointVirtual} for set its measureUnit, or a {@link MeasureUnit} to set its ID.
	 * @throws ImportErrorException if {@link MeasureUnitIdConverter#getListObjectToMatch()} have no {@link MeasureUnit} with this ID.
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// An invalid id cell leaves the target unchanged and raises no error.
		if (isValidIdCell(cellToConvert))
		{
			// A MeasureUnit row defines the id; every other accepted type refers to an existing
			// unit.
			if(objectToComplete instanceof MeasureUnit)
			{
				((MeasureUnit)objectToComplete).setMeasureUnitId(getStringValue(cellToConvert));
			}
			else if(objectToComplete instanceof Energy||objectToComplete instanceof CountingPointReal||objectToComplete instanceof CountingPointVirtual)
			{
				// Measure units must be imported before energies and counting points, since only
				// units already in the shared map can be found.
				MeasureUnit retrievedMeasureUnit = (MeasureUnit)retrieveObject(getStringValue(cellToConvert));
				
				if(retrievedMeasureUnit==null)
				{
					// An id that matches no imported unit aborts the import with an error naming
					// it.
					throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().createNotInFileMesureUnitIdError(getStringValue(cellToConvert)));
					
				}
				else
				{
					// Energy has its own setter; both counting point kinds go through the shared
					// CountingPoint setter.
					if(objectToComplete instanceof Energy)
					{
						((Energy)objectToComplete).setMeasureUnit(retrievedMeasureUnit);
					}
					else
						((CountingPoint)objectToComplete).setMeasureUnit(retrievedMeasureUnit);
				}
			}
		}
	}

	/**
	 * Get the ID of the {@link MeasureUnit}
	 * @return the id of the given {@link MeasureUnit}
	 * @param object The {@link MeasureUnit} from whom we need the ID
	 */
	@Override
	protected String getObjectId(Object object) {
		// The cast assumes the map holds only MeasureUnit objects.
		return ((MeasureUnit) object).getMeasureUnitId();
	}

	/**
	 * Get the Map containing the {@link MeasureUnit} previously created.
	 * @return the Map containing the {@link MeasureUnit} previously created and from which we want to retrieve the correct object.
	 */
	@Override
	protected Map<String, ?> getListObjectToMatch() {
		// The shared singleton map, filled by earlier rows of the same import.
		return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getMeasureUnits();
	}
}
