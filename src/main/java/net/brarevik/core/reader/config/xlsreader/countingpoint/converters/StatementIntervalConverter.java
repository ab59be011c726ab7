/*
 * Sets a CountingPointReal's waited statement interval from a numeric cell as an integer, and
 * stores null for any other cell.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointReal;

import org.apache.poi.ss.usermodel.Cell;

public class StatementIntervalConverter extends AbstractCellConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        // The value comes from getIntegerValue, and a cell that is not numeric clears any interval
        // that was already set.
        if(isNumericCell(cellToConvert)){
            ((CountingPointReal) objectToComplete).setWaitedStatementInterval(getIntegerValue(cellToConvert));
        } else {
            ((CountingPointReal) objectToComplete).setWaitedStatementInterval(null);
        }

    }
}
