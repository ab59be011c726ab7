/*
 * Sets a StatementOrigin's id from a cell that isValidIdCell accepts, and stores null otherwise.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.StatementOrigin;

import org.apache.poi.ss.usermodel.Cell;

public class StatementOriginIdConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // Unlike the lookup-based id converters, an invalid cell clears the id to null instead of
        // leaving it unchanged, and the id is not checked against any extracted data.
        if(isValidIdCell(cellToConvert)) {
            ((StatementOrigin) objectToComplete).setStatementOriginId(getStringValue(cellToConvert));
        } else {
            ((StatementOrigin) objectToComplete).setStatementOriginId(null);
        }
    }
}
