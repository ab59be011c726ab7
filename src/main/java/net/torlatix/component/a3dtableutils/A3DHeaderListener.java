/*
 * Sorts an A3DTableModel when a sortable column header is double-clicked. It flips that column's
 * direction, sorts the model's row vector in place, and resets every other column's direction to
 * 0.
 */
package net.torlatix.component.a3dtableutils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class A3DHeaderListener extends MouseAdapter {

    private JTable table;
    private A3DTableModel tableModel;
    private TableColumnModel columnModel;
    private int columnModelIndex;
    private int modelIndex;

    public A3DHeaderListener(JTable table) {
        this.table = table;
        columnModel = table.getColumnModel();
        tableModel = (A3DTableModel)table.getModel();
    }

    @Override
    public void mousePressed(MouseEvent e) {

        columnModelIndex = columnModel.getColumnIndexAtX(e.getX());
        // Converts the clicked view column to its model index, because ColumnProperties are stored
        // in model order.
        modelIndex = columnModel.getColumn(columnModelIndex).getModelIndex();
        columnModel.getColumn(columnModelIndex);
        sortTable(e.getClickCount());
    }

    private void sortTable(int clickCount) {
        ColumnProperties cp = tableModel.getColumnHeader().get(modelIndex);
        if (cp.isSort() == true && clickCount > 1) {
            // The first sort of a column goes 0 to -1 and is then negated to 1, so it starts
            // ascending. Later clicks alternate between 1 and -1.
            if(cp.getSens() == 0){
                cp.setSens(-1);
            }
            cp.setSens(-cp.getSens());
            Collections.sort(tableModel.getDataVector(), new A3DComparator(modelIndex, cp.getSens()));
            // Clearing the other columns' sens makes A3DHeaderRenderer show a blank icon on every
            // header except the sorted one.
            for(int i = 0; i < columnModel.getColumnCount(); i++){
                modelIndex = columnModel.getColumn(i).getModelIndex();
                cp = tableModel.getColumnHeader().get(modelIndex);
                if(i != columnModelIndex){
                    cp.setSens(0);
                }
            }
            // The data vector was reordered directly, so the table is told its whole model
            // changed.
            table.tableChanged(new TableModelEvent(tableModel));
            table.repaint();
        }
    }
}
