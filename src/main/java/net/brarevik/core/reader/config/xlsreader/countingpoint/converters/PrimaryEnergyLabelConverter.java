/*
 * Copies a string cell into a PrimaryEnergy's label, and stores null when the cell is not a string
 * or isTooLong reports it exceeds 200.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;

import org.apache.poi.ss.usermodel.Cell;

public class PrimaryEnergyLabelConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // The label is always overwritten, so a rejected cell clears any label that was set
        // earlier.
        if (isStringCell(cellToConvert) && !isTooLong(cellToConvert,200)) {
            ((PrimaryEnergy) objectToComplete).setPrimaryEnergyLabel(getStringValue(cellToConvert));
        } else {
            ((PrimaryEnergy) objectToComplete).setPrimaryEnergyLabel(null);
        }
    }
}
