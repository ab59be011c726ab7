/*
 * Handles a primary energy id cell for two kinds of target. For a PartPrimaryEnergyByFamily, the
 * id is resolved to an extracted PrimaryEnergy through the map and id reader this class gives its
 * base class, and an unknown id stops the import with an error. For a PrimaryEnergy row, the id
 * string is simply stored.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;

import org.apache.poi.ss.usermodel.Cell;

public class PrimaryEnergyIdConverter extends AbstractCellConverterId implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // An invalid id cell sets nothing on either target and throws nothing, so the field keeps
        // its previous value.
        if (isValidIdCell(cellToConvert)) {
            // The order of the instanceof checks decides the branch, and any other target type is
            // ignored.
            if (objectToComplete instanceof PartPrimaryEnergyByFamily) {
                // The part receives the object returned by the lookup, not only its id.
                PrimaryEnergy retrievedPrimaryEnergy = (PrimaryEnergy) retrieveObject(getStringValue(cellToConvert));
                if (retrievedPrimaryEnergy == null) {
                    throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().
                            createNotInFilePrimaryEnergyIdError(getStringValue(cellToConvert)));
                } else {
                    ((PartPrimaryEnergyByFamily) objectToComplete).setPrimaryEnergy(retrievedPrimaryEnergy);
                }
            } else if (objectToComplete instanceof PrimaryEnergy) {
                ((PrimaryEnergy) objectToComplete).setPrimaryEnergyId(getStringValue(cellToConvert));
            }
        }
    }

    @Override
    protected String getObjectId(Object object) {
        // Each candidate in the primary energies map is read as a PrimaryEnergy.
        return ((PrimaryEnergy)object).getPrimaryEnergyId();
    }

    @Override
    protected Map<String, ?> getListObjectToMatch() {
        // Primary energies must be in the shared extraction result before parts that reference
        // them are converted; otherwise the lookup returns null and the error is thrown.
        return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getPrimaryEnergies();
    }
}
