package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.EnergyFamily;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the id of the current row to the energyFamilyId attribute of the current {@link EnergyFamily}, or set the energyFamily of an {@link Energy}/{@link PartPrimaryEnergyByFamily} with the {@link EnergyFamily} retrieved from the already imported energy families.<br>
 * @see CellConverter
 * @see AbstractCellConverterId
 */
//TODO : Traiter le cas où le fichier est vide => lever une exception.
public class EnergyFamilyIdConverter extends AbstractCellConverterId implements CellConverter {

	/**
	 * Set the id of the current row to the energyFamilyId attribute of the current {@link EnergyFamily}, or set the energyFamily of an {@link Energy}/{@link PartPrimaryEnergyByFamily} with the {@link EnergyFamily} retrieved from the already imported energy families.<br>
	 * @param cellToConvert
	 * @param objectToComplete An {@link Energy}, a {@link PartPrimaryEnergyByFamily} or an {@link EnergyFamily}
	 * @throws ImportErrorException if {@link EnergyFamilyIdConverter#getListObjectToMatch()} have no {@link EnergyFamily} with this ID.
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete) {

		// An invalid id cell leaves every target object unchanged, and no error is raised.
		if (isValidIdCell(cellToConvert)) {
			// We set the current cell attribute to the correct object
			if (objectToComplete instanceof EnergyFamily) {
				((EnergyFamily) objectToComplete).setEnergyFamilyId(getStringValue(cellToConvert));

			} else if ((objectToComplete instanceof Energy)|| (objectToComplete instanceof PartPrimaryEnergyByFamily)) {
				// Lookup only works if energy families were imported before energies and part
				// primary energies, because it searches the map built from earlier rows.
				EnergyFamily retrievedEnergyFamily = (EnergyFamily) retrieveObject(getStringValue(cellToConvert));

				// A reference to a family id that was never imported aborts the import rather than
				// leaving the link null.
				if (retrievedEnergyFamily == null) {
					throw new ImportErrorException(
							XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().createNotInFileEnergyFamilyIdError(getStringValue(cellToConvert)));

				} else {
					// PartPrimaryEnergyByFamily is checked first; any other object reaching the
					// else branch is cast to Energy.
					if (objectToComplete instanceof PartPrimaryEnergyByFamily) {
						((PartPrimaryEnergyByFamily) objectToComplete).setEnergyFamily(retrievedEnergyFamily);
					} else
						((Energy) objectToComplete).setEnergyFamily(retrievedEnergyFamily);
				}
			}
		}
	}
	
	/**
	 * Get the ID of the {@link EnergyFamily}
	 * @return the id of the given {@link EnergyFamily}
	 * @param object The {@link EnergyFamily} from whom we need the ID
	 */
	@Override
	protected String getObjectId(Object object) {
		// The abstract base uses this id to match objects in the map; the cast assumes every entry
		// is an EnergyFamily.
		return ((EnergyFamily) object).getEnergyFamilyId();
	}

	/**
	 * Get the Map containing the {@link EnergyFamily} previously created.
	 * @return the Map containing the {@link EnergyFamily} previously created and from which we want to retrieve the correct object.
	 */
	@Override
	protected Map<String, ?> getListObjectToMatch() {
		// This is the shared singleton map, so its contents depend on which sheets were read
		// earlier in the same import.
		return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getEnergyFamilies();
	}
}
