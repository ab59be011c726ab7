/*
 * Edits a column of Cell values with a combo box. The Cell's inner value is handed to a wrapped
 * combo-box DefaultCellEditor, and when editing ends the chosen item is written back into that
 * same Cell, which is returned as the new value. Listener, cancel, stop and select calls go
 * straight to the wrapped editor.
 */
package net.torlatix.component.a3dtableutils.editor;

import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dtableutils.Cell;

public class ComboEditor implements TableCellEditor{

    private DefaultCellEditor comboEditor;
    /**
     * Set by each getTableCellEditorComponent call and read by getCellEditorValue, so that method
     * must come after it. It is null before the first edit starts.
     */
    private Cell cell;
    
    public ComboEditor(Vector<?> items){
        comboEditor=new DefaultCellEditor(new JComboBox(items));
    }
    
    
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // A value that is not a Cell throws ClassCastException here.
        cell = (Cell)value;
        // The Cell's inner value is passed to the combo, as in DefaultEditor.
        return comboEditor.getTableCellEditorComponent(table, cell.getValue(), isSelected, row, column);
    }

    public Object getCellEditorValue() {
        // The Cell is changed in place, so the table model keeps the same Cell object.
        cell.setValue(comboEditor.getCellEditorValue());
        return cell;
    }

    public void addCellEditorListener(CellEditorListener cellEditorListener) {
        comboEditor.addCellEditorListener(cellEditorListener);
    }

    public void cancelCellEditing() {
        comboEditor.cancelCellEditing();
    }

    public boolean isCellEditable(EventObject eventObject) {
        return true;
    }

    public void removeCellEditorListener(CellEditorListener cellEditorListener) {
        comboEditor.removeCellEditorListener(cellEditorListener);
    }

    public boolean shouldSelectCell(EventObject eventObject) {
        return comboEditor.shouldSelectCell(eventObject);
    }

    public boolean stopCellEditing() {
        return comboEditor.stopCellEditing();
    }


    public Component getComponent() {
        return comboEditor.getComponent();
    }

}
