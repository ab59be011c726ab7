/*
 * Copies a text cell into the unit of the InvoiceValue and clears the unit for any other cell, so
 * a numeric cell gives null.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.data.InvoiceValue;

import org.apache.poi.ss.usermodel.Cell;

public class InvoiceConsumptionUnitConverter extends AbstractCellConverter implements CellConverter {
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        if (isStringCell(cellToConvert)) {
            ((InvoiceValue) objectToComplete).setUnit(getStringValue(cellToConvert));
        } else {
            ((InvoiceValue) objectToComplete).setUnit(null);
        }
    }
}
