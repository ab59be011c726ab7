package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import net.brarevik.core.commons.reader.xls.CellConverter;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Accepts a weekly rule cell and leaves the target object unchanged.
 */
public class WeeklyRuleConverter implements CellConverter {

    @Override
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        //TODO : implement this rule converter; the cell is currently ignored
    }
}
