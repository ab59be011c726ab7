/*
 * Handles perimeter type id cells for two kinds of row. On a PerimeterType row, the cell text
 * becomes that type's id. On a Perimeter row, the text is resolved through the inherited
 * retrieveObject against the perimeter types in the shared extraction result, and the matched
 * object itself, not just its id, is attached to the perimeter. An unresolved id stops the import
 * with an ImportErrorException, so perimeter types must be read before perimeters.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.perimeterdata.XlsPerimeterDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimeterType;
import net.brarevik.core.data.perimeters.PerimetersDataManager;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for Perimeter Type - Type Perimeter id field in XLS file.
 *
 */

public class TypePerimeterIdConverter extends AbstractCellConverterId
    implements
        CellConverter {

    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // Invalid id cells and other target types change nothing.
        if( this.isValidIdCell( cellToConvert )) {
            if( objectToComplete instanceof Perimeter ) {
                PerimeterType retrievedType = (PerimeterType) this.retrieveObject( this.getStringValue( cellToConvert ) );
                if( retrievedType == null ) {
                    // The error reports the unmatched cell text.
                    throw new ImportErrorException( XlsPerimeterDataErrorsFactory.getXlsPerimeterDataErrorsFactoryInstance().createNotInFilePerimeterTypeIdError( this.getStringValue( cellToConvert ) ) );
                }

                ( (Perimeter) objectToComplete ).setPerimeterType( retrievedType );
            } else if( objectToComplete instanceof PerimeterType ) {
                ( (PerimeterType) objectToComplete ).setPerimeterTypeId( this.getStringValue( cellToConvert ) );
            }
        }
    }


    @Override
    protected String getObjectId( Object object ) {
        // Gives the inherited lookup the id of each candidate perimeter type.
        return ( (PerimeterType) object ).getPerimeterTypeId();
    }


    @Override
    protected Map<String, ?> getListObjectToMatch() {
        // The candidates are the perimeter types already collected in the shared extraction
        // result.
        return PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getPerimetersTypes();
    }

}
