/*
 * Copies a label cell into a ThermalRegulationType, clearing the label rather than failing when
 * the cell cannot be used.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.ThermalRegulationType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for Thermal Regulation Type - Thermal regulation type label field in XLS file.
 *
 */

public class ThermalRegulationLabelConverter extends AbstractCellConverter
    implements
        CellConverter {

    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // Non-string cells, and cells that isTooLong rejects at the 200 limit, both give a null
        // label. Any other target type causes a ClassCastException at the cast.
        if( this.isStringCell( cellToConvert ) && !this.isTooLong( cellToConvert, 200 ) ) {
            ( (ThermalRegulationType) objectToComplete ).setThermalRegulationLabel( this.getStringValue( cellToConvert ) );
        } else {
            ( (ThermalRegulationType) objectToComplete ).setThermalRegulationLabel( null );
        }
    }


}
