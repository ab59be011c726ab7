/* Stand-in for JIDE's commercial component TableUtils, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

/** Column width helpers. */
public class TableUtils {
    /** Sets every column to the width of its widest header or cell. */
    public static int[] autoResizeAllColumns(JTable table) {
        return autoResizeAllColumns(table, true);
    }

    /** Sets every column to the width of its widest cell, and of its header when includeHeader. */
    public static int[] autoResizeAllColumns(JTable table, boolean includeHeader) {
        int[] widths = new int[table.getColumnCount()];
        for (int c = 0; c < widths.length; c++) {
            widths[c] = autoResizeColumn(table, c, includeHeader, false, Integer.MAX_VALUE);
        }
        return widths;
    }

    public static int autoResizeColumn(JTable table, int column) {
        return autoResizeColumn(table, column, true, false, Integer.MAX_VALUE);
    }

    /** Sets a column to the width of its widest cell (and header when includeHeader), at most maxWidth. */
    public static int autoResizeColumn(JTable table, int column, boolean includeHeader, boolean visibleRowsOnly, int maxWidth) {
        TableColumn tc = table.getColumnModel().getColumn(column);
        int width = 0;
        javax.swing.table.TableCellRenderer hr = tc.getHeaderRenderer();
        if (hr == null && table.getTableHeader() != null) {
            hr = table.getTableHeader().getDefaultRenderer();
        }
        if (hr != null && includeHeader) {
            width = hr.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
        }
        // visibleRowsOnly is ignored and every row is measured, where JIDE measures only the rows
        // in view when it is true.
        for (int r = 0; r < table.getRowCount(); r++) {
            width = Math.max(width, table.prepareRenderer(table.getCellRenderer(r, column), r, column).getPreferredSize().width);
        }
        width += table.getIntercellSpacing().width + 4;
        width = Math.max(tc.getMinWidth(), Math.min(Math.min(width, maxWidth), tc.getMaxWidth()));
        tc.setPreferredWidth(width);
        tc.setWidth(width);
        return width;
    }

    public static Color getSelectionBackground() {
        Color c = UIManager.getColor("Table.selectionBackground");
        return c == null ? new Color(184, 207, 229) : c;
    }
}
