/*
 * Renders each table cell through the renderer carried by its Cell value. A null value returns
 * null.
 */
package net.torlatix.component.a3dtableutils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class A3DTableRenderer implements TableCellRenderer {

    private TableCellRenderer renderer;

    public A3DTableRenderer() {

    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) {
        table.getModel();
        table.getColumnModel().getColumnIndexAtX(column);
        if(value != null){
            // The renderer is taken from the Cell each call, so cells in one column can draw
            // differently.
            this.renderer = ((Cell)value).getRenderer();
            return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        return null;
    }
}
