/*
 * Copies a label cell into a StaffType, clearing the label instead of failing when the cell cannot
 * be used.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.StaffType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for Staff Type - Staff type label field in XLS file.
 *
 */

public class StaffTypeLabelConverter extends AbstractCellConverter
    implements
        CellConverter {

    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // A non-string cell, or one that isTooLong rejects against the 200 limit, sets the label
        // to null. A target that is not a StaffType throws ClassCastException at the cast.
        if( this.isStringCell( cellToConvert ) && !this.isTooLong( cellToConvert, 200 ) ) {
            ( (StaffType) objectToComplete ).setStaffTypeLabel( this.getStringValue( cellToConvert ) );
        } else {
            ( (StaffType) objectToComplete ).setStaffTypeLabel( null );
        }
    }


}
