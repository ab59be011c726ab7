/*
 * Copies a string cell into a CountingPointReal's statement link, and stores null when the cell is
 * not a string or isTooLong reports it exceeds 200.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

public class StatementLinkConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // The text is read straight from the POI cell with getStringCellValue rather than through
        // the base helper getStringValue.
        if (isStringCell(cellToConvert) && !isTooLong(cellToConvert,200)) {
            ((CountingPointReal) objectToComplete).setStatementLink(cellToConvert.getStringCellValue());
        } else {
            ((CountingPointReal) objectToComplete).setStatementLink(null);
        }
    }
}
