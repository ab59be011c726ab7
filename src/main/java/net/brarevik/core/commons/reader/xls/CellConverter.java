/*
 * Writes one cell's value into the object being built for its row.
 */
package net.brarevik.core.commons.reader.xls;

import org.apache.poi.ss.usermodel.Cell;

public interface CellConverter {
    void convertCell(Cell cell, Object objectToComplete);
}
