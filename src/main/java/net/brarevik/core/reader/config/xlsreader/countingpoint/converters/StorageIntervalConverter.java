/*
 * Copies a string cell into a CountingPointReal's storage interval, and stores null when the cell
 * is not a string or isTooLong reports it exceeds 200.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

public class StorageIntervalConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // The interval is kept as text and is taken only from a string cell; any other cell clears
        // it.
        if(isStringCell(cellToConvert) && !isTooLong(cellToConvert,200)) {
            ((CountingPointReal) objectToComplete).setStorageInterval(getStringValue(cellToConvert));
        } else {
            ((CountingPointReal) objectToComplete).setStorageInterval(null);
        }
    }
}
