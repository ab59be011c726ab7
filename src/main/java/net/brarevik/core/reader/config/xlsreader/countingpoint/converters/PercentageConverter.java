/*
 * Sets the percentage of a PartPrimaryEnergyByFamily from a numeric cell as a float, and stores
 * null for any other cell.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;

import org.apache.poi.ss.usermodel.Cell;

public class PercentageConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // A non-numeric cell gives null instead of an error, so any earlier percentage is
        // overwritten.
        if (isNumericCell(cellToConvert)) {
            ((PartPrimaryEnergyByFamily) objectToComplete).setPercentage(getFloatValue(cellToConvert));
        } else {
            ((PartPrimaryEnergyByFamily) objectToComplete).setPercentage(null);
        }
    }
}
