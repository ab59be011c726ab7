/*
 * Handles zone clim type id cells for two kinds of row. On a ZoneClimType row, the cell text
 * becomes the type's id. On a SiteClimData row, the text is matched through the inherited
 * retrieveObject against the zone clim types in the shared extraction result, and the matched
 * object is attached to the site data. A null match throws an ImportErrorException, so zone clim
 * types must be loaded before site clim data.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.perimeterdata.XlsPerimeterDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.SiteClimData;
import net.brarevik.core.data.perimeters.ZoneClimType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for Zone Clim Type - Zone Clim Type id field in XLS file.
 *
 */

public class ZoneClimIdConverter extends AbstractCellConverterId
    implements
        CellConverter {

    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // Invalid id cells and any other target type leave the target unchanged.
        if( this.isValidIdCell( cellToConvert )) {
            if( objectToComplete instanceof SiteClimData ) {
            	ZoneClimType zoneClimTypeRetrieved = (ZoneClimType) this.retrieveObject( this.getStringValue( cellToConvert ) );
    			if( zoneClimTypeRetrieved == null ) {
                    // The error reports the cell text that found no zone clim type.
                    throw new ImportErrorException( XlsPerimeterDataErrorsFactory.getXlsPerimeterDataErrorsFactoryInstance().createNotInFileZoneClimIdError( this.getStringValue( cellToConvert ) ) );
                }
                
                ( (SiteClimData) objectToComplete ).setZoneClimType( zoneClimTypeRetrieved );
    		} else if( objectToComplete instanceof ZoneClimType ) {
                ( (ZoneClimType) objectToComplete ).setZoneClimTypeId( this.getStringValue( cellToConvert ) );
            }
        }
    }


    @Override
    protected String getObjectId( Object object ) {
        // Gives the inherited lookup the id of each candidate zone clim type.
        return ( (ZoneClimType) object ).getZoneClimTypeId();
    }


    @Override
    protected Map<String, ?> getListObjectToMatch() {
        // The candidates are the zone clim types already collected in the shared extraction
        // result.
        return PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getZonesClimTypes();
    }

}
