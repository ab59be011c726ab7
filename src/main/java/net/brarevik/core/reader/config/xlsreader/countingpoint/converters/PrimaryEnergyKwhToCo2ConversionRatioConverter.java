/*
 * Sets a PrimaryEnergy's kWh-to-CO2 conversion ratio from a numeric cell, and stores -1f when the
 * cell is empty or not numeric.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;

import org.apache.poi.ss.usermodel.Cell;

public class PrimaryEnergyKwhToCo2ConversionRatioConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // A missing ratio here is the float -1f, not null as in the other numeric converters, so
        // code that reads this field sees -1f when no value was given.
        if (!isEmpty(cellToConvert)&&isNumericCell(cellToConvert) ) {
            ((PrimaryEnergy) objectToComplete).setKwhToCo2ConversionRatio(getFloatValue(cellToConvert));
        } else {
            ((PrimaryEnergy) objectToComplete).setKwhToCo2ConversionRatio(-1f);
        }
    }
}
