/*
 * Reads a parent counting point id from a cell and attaches it to the counting point being filled.
 * For a real counting point the id is stored directly. For a virtual one the id must first match a
 * real counting point already extracted, using the lookup map and id reader this class supplies to
 * its base class. An unknown id stops the import with an ImportErrorException.
 */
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

import org.apache.poi.ss.usermodel.Cell;

public class ParentCountingPointIdConverter extends AbstractCellConverterId implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // Targets that are neither real nor virtual counting points fall through both branches and
        // are left untouched.
        if (objectToComplete instanceof CountingPointReal) {
            // An empty or invalid id cell leaves the parent unset and throws nothing.
            if (!isEmpty(cellToConvert) && isValidIdCell(cellToConvert)) {
                // The parent is a new bare CountingPoint that carries only the id, not a reference
                // to an extracted counting point.
                CountingPoint temporaryCountingPoint = new CountingPoint();
                temporaryCountingPoint.setCountingPointId(getAbsoluteValue(cellToConvert));
                ((CountingPoint) objectToComplete).setParentCountPoint(temporaryCountingPoint);
            }
        } else {
            if (objectToComplete instanceof CountingPointVirtual) {
                if (!isEmpty(cellToConvert) && isValidIdCell(cellToConvert)) {
                    // The lookup uses the cell's string value, while the id stored below comes
                    // from getAbsoluteValue of the same cell.
                    CountingPointReal retrievedCountingPointReal = (CountingPointReal) retrieveObject(getStringValue(cellToConvert));
                    // A null result means no extracted real counting point has this id, and the
                    // import fails rather than leaving the parent unset.
                    if (retrievedCountingPointReal == null) {
                        throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().
                                createNotInFileParentCountingPointIdError(getStringValue(cellToConvert)));
                    } else {
                        CountingPoint temporaryCountingPoint = new CountingPoint();
                        temporaryCountingPoint.setCountingPointId(getAbsoluteValue(cellToConvert));
                        ((CountingPoint) objectToComplete).setParentCountPoint(temporaryCountingPoint);
                    }
                }
            }
        }
    }

    @Override
    protected String getObjectId(Object object) {
        // Each candidate from the lookup map is read as a CountingPointReal to get its id.
        return ((CountingPointReal)object).getCountingPointId();
    }

    @Override
    protected Map<String, ?> getListObjectToMatch() {
        // Real counting points must already be in the shared extraction result when a virtual row
        // is converted; otherwise the lookup misses and the import error is thrown.
        return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getRealsCountingPoints();
    }
}
