/*
 * Copies a string cell into a UsageType's label, and stores null when the cell is not a string or
 * isTooLong reports it exceeds 200.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.UsageType;

import org.apache.poi.ss.usermodel.Cell;

public class UsageTypeLabelConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // Both branches write the label, so a rejected cell clears any UsageType label that was
        // set earlier.
        if (isStringCell(cellToConvert) && !isTooLong(cellToConvert,200)) {
            ((UsageType) objectToComplete).setUsageTypeLabel(getStringValue(cellToConvert));
        } else {
            ((UsageType) objectToComplete).setUsageTypeLabel(null);
        }
    }
}
