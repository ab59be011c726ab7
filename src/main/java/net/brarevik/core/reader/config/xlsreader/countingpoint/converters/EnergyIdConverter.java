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

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the id of the current row to the energyId attribute of the current {@link Energy} or set the retrieved {@link Energy} in the given {@link CountingPointReal}/{@link CountingPointVirtual}.
 * @see CellConverter
 * @see AbstractCellConverterId
 *
 */
public class EnergyIdConverter extends AbstractCellConverterId implements
		CellConverter {

	/**
	 * Set the id of the current row to the energyId attribute of the current {@link Energy} or set the retrieved {@link Energy} in the given {@link CountingPointReal}/{@link CountingPointVirtual}.
	 * @param cellToConvert
	 * @param objectToComplete A {@link CountingPointReal}/{@link CountingPointVirtual} for set its {@link Energy}, or an {@link Energy} to set its ID.
	 * @throws ImportErrorException if {@link EnergyIdConverter#getListObjectToMatch()} have no {@link Energy} with this ID.
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete) {

		// An invalid id cell leaves the target untouched without raising an error.
		if (isValidIdCell(cellToConvert)) {
			
			// Both counting point kinds share the CountingPoint setter, so one branch handles
			// both.
			if (objectToComplete instanceof CountingPointReal ||objectToComplete instanceof CountingPointVirtual) {
				// Energies must already be imported, because lookup only sees entries added to the
				// shared map by earlier rows.
				Energy retrievedEnergy = (Energy) retrieveObject(getStringValue(cellToConvert));
				
				// An unknown energy id stops the import with an error naming that id.
				if (retrievedEnergy == null) {
					throw new ImportErrorException(
							XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().createNotInFileEnergyIdError(getStringValue(cellToConvert)));
	
				} else {
					((CountingPoint)objectToComplete).setEnergy(retrievedEnergy);
				}
			}
			else if (objectToComplete instanceof Energy) {
				// We set the current cell attribute to the correct object
				((Energy) objectToComplete).setEnergyId(getStringValue(cellToConvert));	
			}
		}
	}

	/**
	 * Get the ID of the {@link Energy}
	 * @return the id of the given {@link Energy}
	 * @param object The {@link Energy} from whom we need the ID
	 */
	@Override
	protected String getObjectId(Object object) {
		// The cast assumes every map entry is an Energy.
		return ((Energy) object).getEnergyId();
	}

	/**
	 * Get the Map containing the {@link Energy} previously created.
	 * @return the Map containing the {@link Energy} previously created especially from whom we want to retrieve the current {@link Energy} to import.
	 */
	@Override
	protected Map<String, ?> getListObjectToMatch() {
		// The map is shared through the data manager singleton across the whole import.
		return CountingPointDataManager.getInstance()
				.getCountingPointDataExtractionResult().getEnergies();
	}

}
