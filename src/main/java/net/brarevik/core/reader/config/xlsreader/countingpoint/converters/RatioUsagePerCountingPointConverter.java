/*
 * Sets a UsagePerCountingPoint's ratio from a numeric cell as a float, and stores null for any
 * other cell.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;

import org.apache.poi.ss.usermodel.Cell;

public class RatioUsagePerCountingPointConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // A non-numeric cell gives null rather than an error, so the ratio is overwritten in both
        // cases.
        if(isNumericCell(cellToConvert)) {
            ((UsagePerCountingPoint) objectToComplete).setRatio(getFloatValue(cellToConvert));
        } else {
            ((UsagePerCountingPoint) objectToComplete).setRatio(null);
        }
    }
}
