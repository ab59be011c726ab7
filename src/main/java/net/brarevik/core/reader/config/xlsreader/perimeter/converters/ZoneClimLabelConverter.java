/*
 * Copies a label cell into a ZoneClimType, clearing the label instead of failing when the cell
 * cannot be used.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.ZoneClimType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for Zone Clim Type - Zone Clim Type label field in XLS file.
 *
 */

public class ZoneClimLabelConverter extends AbstractCellConverter
    implements
        CellConverter {

    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // Non-string cells, and cells that isTooLong rejects against the 200 limit, give a null
        // label. A target that is not a ZoneClimType throws ClassCastException.
        if( this.isStringCell( cellToConvert ) && !this.isTooLong( cellToConvert, 200 ) ) {
            ( (ZoneClimType) objectToComplete ).setZoneClimTypeLabel( this.getStringValue( cellToConvert ) );
        } else {
            ( (ZoneClimType) objectToComplete ).setZoneClimTypeLabel( null );
        }
    }


}
