/*
 * A table cell editor that lets each Cell supply its own editor. isCellEditable records the model,
 * row and model column under the mouse and starts editing only when the click count equals that
 * Cell's clickCountToStart. getTableCellEditorComponent then stores the cell's editor, and the
 * listener, stop, cancel and select calls are all forwarded to that editor.
 */
package net.torlatix.component.a3dtableutils;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class A3DTableEditor extends AbstractCellEditor implements TableCellEditor {

    /** Serial UID */
    private static final long serialVersionUID = -2183687759197356123L;
    /**
     * Holds the editor of the cell most recently opened, and the delegating methods act on it.
     */
    private TableCellEditor editor;
    private A3DTableModel model;
    private int row;
    private int column;

    @Override
    public void addCellEditorListener(CellEditorListener cellEditorListener) {
        editor.addCellEditorListener(cellEditorListener);
    }

    @Override
    public void cancelCellEditing() {
        editor.cancelCellEditing();
    }

    /**
     * The model logs an out-of-range position and returns null, and callers treat null as not
     * editable.
     */
    protected Cell getCell(int row, int column){
        Cell c = model.getCellAt(row, column);
        if(c != null)
            return c;
        return null;
    }
    @Override
    public Object getCellEditorValue() {
        return editor.getCellEditorValue();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        if(value != null){
            // The value is expected to be a Cell, whose own editor builds the editing component.
            editor = ((Cell)value).getEditor();
            return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        return null;
    }

    @Override
    public boolean isCellEditable(EventObject eventObject) {
        // Only mouse events are supported; a keyboard or other event does not start editing.
        MouseEvent me = (eventObject instanceof MouseEvent) ? (MouseEvent)eventObject : null;
        if(me != null){
            JTable table = (JTable)me.getSource();
            this.model = (A3DTableModel)table.getModel();
            this.row = table.rowAtPoint(me.getPoint());
            TableColumnModel columnModel = table.getColumnModel();
            int columnModelIndex = columnModel.getColumnIndexAtX(me.getX());
            // The column is stored as a model index so it can address the model's row vectors
            // directly.
            column = columnModel.getColumn(columnModelIndex).getModelIndex();
            Cell c = getCell(row, column);
            if(c != null){
                // The match must be exact: with the default of 2, a double click starts editing
                // but single and triple clicks do not.
                if(me.getClickCount() == c.getClickCountToStart()){
                    return true;
                }
                else{
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void removeCellEditorListener(CellEditorListener cellEditorListener) {
        editor.removeCellEditorListener(cellEditorListener);
    }

    @Override
    public boolean shouldSelectCell(EventObject eventObject) {
        return editor.shouldSelectCell(eventObject);
    }

    @Override
    public boolean stopCellEditing() {
        return editor.stopCellEditing();
    }
}
