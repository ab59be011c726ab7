/*
 * Handles a usage id cell for two kinds of target. For a UsagePerCountingPoint, the id must match
 * a Usage already extracted, found through the map and id reader this class supplies to its base
 * class, or the import fails. For any other target, the object is treated as a Usage and given the
 * id string.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;

import org.apache.poi.ss.usermodel.Cell;

public class UsageIdConverter extends AbstractCellConverterId implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // An invalid id cell sets nothing and throws nothing, so the target keeps its previous id.
        if(isValidIdCell(cellToConvert)) {
            if(objectToComplete instanceof UsagePerCountingPoint) {
                // Only the matched usage's id is copied onto the UsagePerCountingPoint; the Usage
                // object itself is not attached.
                Usage retrievedUsage = (Usage) retrieveObject(getStringValue(cellToConvert));
                // A null lookup means no extracted usage has this id, and the import stops with an
                // ImportErrorException.
                if (retrievedUsage == null) {
                    throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().
                            createNotInFileUsageIdError(getStringValue(cellToConvert)));
                } else {
                    ((UsagePerCountingPoint) objectToComplete).setUsageId(retrievedUsage.getUsageId());
                }
            } else {
                ((Usage) objectToComplete).setUsageId(getStringValue(cellToConvert));
            }
        }
    }

    @Override
    protected String getObjectId(Object object) {
        // Each candidate in the usages map is read as a Usage to get its id.
        return ((Usage)object).getUsageId();
    }

    @Override
    protected Map<String, ?> getListObjectToMatch() {
        // Usages must already be in the shared extraction result when usage-per-counting-point
        // rows are converted, or the lookup misses.
        return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getUsages();
    }
}
