/*
 * Fills the invoice value id, which XlsInvoiceValuesParser returns from getObjectId. Cells
 * rejected by isValidIdCell leave the id unset.
 */
package net.brarevik.invoice.reader.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.data.InvoiceValue;

import org.apache.poi.ss.usermodel.Cell;

public class InvoiceIdConverter extends AbstractCellConverter implements CellConverter {

    public void convertCell(Cell cellToConvert, Object objectToComplete) {
        if (isValidIdCell(cellToConvert)) {
            ((InvoiceValue) objectToComplete).setInvoiceValueId(getStringValue(cellToConvert));
        }

    }

}
