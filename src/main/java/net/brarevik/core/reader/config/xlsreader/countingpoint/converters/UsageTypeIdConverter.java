/*
 * Handles a usage type id cell for two kinds of target. For a Usage, the id is resolved to an
 * extracted UsageType through the map and id reader this class gives its base class, and an
 * unknown id stops the import. For a UsageType row, the id string is stored directly.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsageType;

import org.apache.poi.ss.usermodel.Cell;

public class UsageTypeIdConverter extends AbstractCellConverterId implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // An invalid id cell sets nothing on either target and throws nothing.
        if (isValidIdCell(cellToConvert)) {
            // Any target that is neither a Usage nor a UsageType is ignored.
            if (objectToComplete instanceof Usage) {
                // The Usage receives the object returned by the lookup, not only its id.
                UsageType retrievedUsageType = (UsageType) retrieveObject(getStringValue(cellToConvert));
                // A null result means no extracted usage type has this id, which raises an
                // ImportErrorException.
                if (retrievedUsageType == null) {
                    throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().
                            createNotInFileUsageTypeIdError(getStringValue(cellToConvert)));
                } else {
                    ((Usage) objectToComplete).setUsageType(retrievedUsageType);
                }
            } else if(objectToComplete instanceof UsageType){
                ((UsageType) objectToComplete).setUsageTypeId(getStringValue(cellToConvert));
            }
        } 
    }

    @Override
    protected String getObjectId(Object object) {
        // Each candidate in the usage types map is read as a UsageType.
        return ((UsageType)object).getUsageTypeId();
    }

    @Override
    protected Map<String, ?> getListObjectToMatch() {
        // Usage types must be in the shared extraction result before usages that reference them
        // are converted.
        return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getUsageTypes();
    }
}
