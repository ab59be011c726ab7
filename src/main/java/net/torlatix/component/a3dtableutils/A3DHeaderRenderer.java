/*
 * Draws sortable column headers using each column's own header component from ColumnProperties. A
 * JButton header gets an arrow or a blank icon that reflects the column's current sens.
 */
package net.torlatix.component.a3dtableutils;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import net.torlatix.component.a3dtableutils.column.BevelArrowIcon;
import net.torlatix.component.a3dtableutils.column.BlankIcon;

public class A3DHeaderRenderer implements TableCellRenderer {

    private A3DTableModel tableModel;
    private TableColumnModel columnModel;
    public A3DHeaderRenderer(JTable table){
        tableModel = (A3DTableModel)table.getModel();
        columnModel = table.getColumnModel();
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) {
        int columnModelIndex = column;
        columnModel.getColumn(columnModelIndex);
        // The view column is mapped to the model index so the header matches the right
        // ColumnProperties after columns are moved.
        int modelIndex = columnModel.getColumn(columnModelIndex).getModelIndex();
        ColumnProperties cp = tableModel.getColumnHeader().get(modelIndex);
        if(cp.isSort()){
            rendererSort(cp);
        }
        // The stored component is returned, so the same button is reused on every paint.
        return cp.getColumnHeader();
    }
    protected void rendererSort(ColumnProperties cp){
        if(cp.getColumnHeader() instanceof JButton){
            JButton b = (JButton)(cp.getColumnHeader());
            b.setHorizontalTextPosition(SwingConstants.LEFT);
            // -1 shows BevelArrowIcon(0, …), 0 shows a blank icon and 1 shows BevelArrowIcon(1,
            // …). Any other value leaves the current icon unchanged.
            switch (cp.getSens()){
                case -1:
                    b.setIcon(new BevelArrowIcon(0, false, false));
                    break;
                case 0:
                    b.setIcon(new BlankIcon());
                    break;
                case 1:
                    b.setIcon(new BevelArrowIcon(1, false, false));
                    break;
            }
        }
    }
}
