/*
 * Keeps one table column and shows or hides it from a checkbox menu item. Each action adds or
 * removes that column in the table's column model to match the item's checked state, then
 * refreshes the table.
 */
package net.torlatix.component.a3dtableutils.column;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.torlatix.component.A3DTable;

public class ActionColumnKeeper implements ActionListener {

    private TableColumn column;
    private A3DTable table;
    
    public ActionColumnKeeper (TableColumn column, A3DTable table){
        this.column = column;
        this.table = table;
    }
    
    public void actionPerformed(ActionEvent e) {
        /* récupération du model */
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
        
        TableColumnModel columnModel = this.table.getTableColumnModel();
        if (item.isSelected()){
            // The column is appended, so a column that is shown again ends up at the last
            // position.
            columnModel.addColumn(this.column);
        }else{
            columnModel.removeColumn(this.column);
        }
        this.table.refreshTable();
    }
}
