/* Stand-in for JIDE's commercial component ContextSensitiveTableTransferHandler, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import com.jidesoft.converter.ObjectConverterManager;

/** Copies a table's selected cells as text, one line a row and tabs between cells. */
public class ContextSensitiveTableTransferHandler extends TransferHandler {
    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        if (!(c instanceof JTable)) {
            return null;
        }
        JTable table = (JTable) c;
        int[] rows = table.getSelectedRows();
        StringBuilder sb = new StringBuilder();
        for (int r : rows) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                if (col > 0) {
                    sb.append('\t');
                }
                String s = convertElementToString(table, r, col, table.getValueAt(r, col));
                sb.append(s == null ? "" : s);
            }
            sb.append('\n');
        }
        return new StringSelection(sb.toString());
    }

    /** A cell's value as text, through the converters. */
    protected String convertElementToString(JTable table, int rowIndex, int columnIndex, Object value) {
        return value == null ? "" : ObjectConverterManager.toString(value);
    }
}
