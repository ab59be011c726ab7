/*
 * Resolves user type id cells. On a UserType row, the cell text becomes the type's id. On a
 * Perimeter row, the text must match a user type already in the shared extraction result, or an
 * ImportErrorException is thrown. The match is not stored on the perimeter; instead, a new
 * UserPerPerimeter link is added to the extraction result's users-per-perimeter collection. Both
 * the perimeter id and the user types must be in place before this runs.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.perimeterdata.XlsPerimeterDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.UserPerPerimeter;
import net.brarevik.core.data.perimeters.UserType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for User type - User type id field in XLS file.
 *
 */

public class UserTypeIdConverter extends AbstractCellConverterId
    implements
        CellConverter {

    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // Cells rejected by isValidIdCell, and targets of any other type, are ignored.
        if( this.isValidIdCell( cellToConvert )) {
            if( objectToComplete instanceof Perimeter ) {
                UserType userTypeRetrieved = (UserType) this.retrieveObject( this.getStringValue( cellToConvert ) );
                if( userTypeRetrieved == null ) {
                    throw new ImportErrorException( XlsPerimeterDataErrorsFactory.getXlsPerimeterDataErrorsFactoryInstance().createNotInFileUserTypeIdError( this.getStringValue( cellToConvert ) ) );
            	}

            	Perimeter perimeterToUse = (Perimeter) objectToComplete;
        	
            	// A fresh link object is built on every call and carries only the two ids.
            	UserPerPerimeter userPerPerimeter = new UserPerPerimeter();
            	userPerPerimeter.setPerimeterId(perimeterToUse.getPerimeterId());
            	userPerPerimeter.setUserTypeId(userTypeRetrieved.getUserTypeId());
            	
            	// The key joins both ids with an underscore: perimeter P1 with user type ADMIN
            	// gives P1_ADMIN. Repeating the same pair in the file produces the same key again.
            	String userPerPerimeterId = perimeterToUse.getPerimeterId() + "_" + userTypeRetrieved.getUserTypeId();
        	
            	PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getUsersPerPerimeter().put(userPerPerimeterId, userPerPerimeter);
            } else if( objectToComplete instanceof UserType ) {
                ( (UserType) objectToComplete ).setUserTypeId( this.getStringValue( cellToConvert ) );
            }
        }
    }


    @Override
    protected String getObjectId( Object object ) {
        // Gives the inherited lookup the id of each candidate user type.
        return ( (UserType) object ).getUserTypeId();
    }


    @Override
    protected Map<String, ?> getListObjectToMatch() {
        // The candidates are the user types already gathered in the shared extraction result.
        return PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getUsersTypes();
    }

}
