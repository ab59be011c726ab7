/*
 * Copies a label cell into a UserType, clearing the label instead of failing when the cell cannot
 * be used.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.UserType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for User Type - User type label field in XLS file.
 *
 */

public class UserTypeLabelConverter extends AbstractCellConverter
    implements
        CellConverter {

    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // A non-string cell, or one that isTooLong rejects against the 200 limit, sets the label
        // to null. A target that is not a UserType throws ClassCastException.
        if( this.isStringCell( cellToConvert ) && !this.isTooLong( cellToConvert, 200 ) ) {
            ( (UserType) objectToComplete ).setUserTypeLabel( this.getStringValue( cellToConvert ) );
        } else {
            ( (UserType) objectToComplete ).setUserTypeLabel( null );
        }
    }


}
