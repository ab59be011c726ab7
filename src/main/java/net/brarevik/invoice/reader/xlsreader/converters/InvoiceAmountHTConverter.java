/*
 * Sets amount HT with no cell type check, unlike the TTC converter, so the result for a
 * non-numeric cell depends on getDoubleValue.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.data.InvoiceValue;

import org.apache.poi.ss.usermodel.Cell;

public class InvoiceAmountHTConverter extends AbstractCellConverter implements CellConverter {
    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        ((InvoiceValue) objectToComplete).setAmountHT(getDoubleValue(cellToConvert));
    }
}
