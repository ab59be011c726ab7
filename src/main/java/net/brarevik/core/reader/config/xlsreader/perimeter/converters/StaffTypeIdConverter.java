/*
 * Fills staff type ids from an XLS cell into one of two kinds of row. On a StaffType row, the cell
 * text becomes that type's own id. On a StaffPerPerimeter row, the text must match a staff type
 * already held in the shared PerimetersDataManager extraction result, found through the inherited
 * retrieveObject and the two overridden hooks below. A null match aborts with an
 * ImportErrorException, so staff types have to be loaded before the rows that refer to them.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.perimeterdata.XlsPerimeterDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.data.perimeters.StaffType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for Staff per perimeter - Staff type id field in XLS file.
 *
 */

public class StaffTypeIdConverter extends AbstractCellConverterId
    implements
        CellConverter {

    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // Cells rejected by isValidIdCell, and targets of any other type, are left unchanged.
        if( isValidIdCell( cellToConvert )) {
            if( objectToComplete instanceof StaffPerPerimeter ) {
                // The id stored on the StaffPerPerimeter is taken from the matched StaffType, not
                // copied from the cell text.
                StaffType retrievedStaffType = (StaffType) this.retrieveObject( this.getStringValue( cellToConvert ) );
                if( retrievedStaffType == null ) {
                    throw new ImportErrorException( XlsPerimeterDataErrorsFactory.getXlsPerimeterDataErrorsFactoryInstance().createNotInFileWorkforceIdError( this.getStringValue( cellToConvert ) ) );
                }

                ( (StaffPerPerimeter) objectToComplete ).setStaffTypeId( retrievedStaffType.getStaffTypeId() );
            } else if( objectToComplete instanceof StaffType ) {
                ( (StaffType) objectToComplete ).setStaffTypeId( this.getStringValue( cellToConvert ) );
            }
        }
    }


    @Override
    protected String getObjectId( Object object ) {
        // Gives the base class lookup the id of each candidate staff type.
        return ( (StaffType) object ).getStaffTypeId();
    }


    @Override
    protected Map<String, ?> getListObjectToMatch() {
        // The candidates are the staff types already gathered in the shared extraction result.
        return PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getStaffTypes();
    }

}
