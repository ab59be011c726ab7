/*
 * Edits Cell values as text. The Cell's inner value is shown in a wrapped text-field
 * DefaultCellEditor, and when editing ends the field's value is stored back into the same Cell,
 * which is returned. Every other editor call except isCellEditable is passed to the wrapped
 * editor.
 */
package net.torlatix.component.a3dtableutils.editor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dtableutils.Cell;

public class DefaultEditor implements TableCellEditor{

    private DefaultCellEditor defaultEditor;
    /**
     * Holds the Cell being edited, remembered by getTableCellEditorComponent for
     * getCellEditorValue. It is null until the first edit starts.
     */
    private Cell cell;

    public DefaultEditor(){
        defaultEditor=new DefaultCellEditor(new JTextField());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A value that is not a Cell throws ClassCastException.
        cell = (Cell)value;
        Object val = cell.getValue();

        return defaultEditor.getTableCellEditorComponent(table, val, isSelected, row, column);
    }

    public Object getCellEditorValue() {
        // A text-field DefaultCellEditor returns the field's text, so after an edit the Cell holds
        // a String whatever type it held before.
        cell.setValue(defaultEditor.getCellEditorValue());
        return cell;
    }

    public Component getComponent() {
        return defaultEditor.getComponent();
    }

    public void addCellEditorListener(CellEditorListener cellEditorListener) {
        defaultEditor.addCellEditorListener(cellEditorListener);
        
    }

    public void cancelCellEditing() {
        defaultEditor.cancelCellEditing();
    }

    public boolean isCellEditable(EventObject eventObject) {
        // Any event, including a single click, starts editing.
        return true;
    }


    public void removeCellEditorListener(CellEditorListener cellEditorListener) {
        defaultEditor.removeCellEditorListener(cellEditorListener);
        
    }

    public boolean shouldSelectCell(EventObject eventObject) {
        return defaultEditor.shouldSelectCell(eventObject);
        
    }

    public boolean stopCellEditing() {
        return defaultEditor.stopCellEditing();
    }


}
