/*
 * Lets a table cell be edited with a combo box. The cell value is preselected, and picking an item
 * fires the action listener, which reports editingStopped so that JTable stores getSelectedItem in
 * the model. The combo starts with an empty list, so callers must add the items the column
 * accepts.
 */
package net.torlatix.client.gestionintervention.composants.table.comboboxcell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell as a combo box showing the cell value; choosing an item ends the editing.
 */
public class ComboBoxCellEditor
    extends JComboBox
    implements TableCellEditor
{
    private static final long serialVersionUID = 843325364L;

    public ComboBoxCellEditor()
    {
        super();
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column)
    {
        // On a non-editable combo, a value that is not among the items leaves the previous
        // selection in place, and null clears it.
        setSelectedItem(value);
        return this;
    }

    public Object getCellEditorValue()
    {
        // Null when nothing is selected.
        return getSelectedItem();
    }

    public boolean isCellEditable(EventObject anEvent)
    {
        // Any event may start editing.
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent)
    {
        return true;
    }

    public boolean stopCellEditing()
    {
        ChangeEvent event = new ChangeEvent(this);
        // Every listener gets the same event, with this editor as its source.
        for (CellEditorListener l : listenerList.getListeners(CellEditorListener.class))
            l.editingStopped(event);
        return true;
    }

    public void cancelCellEditing()
    {
        ChangeEvent event = new ChangeEvent(this);
        for (CellEditorListener l : listenerList.getListeners(CellEditorListener.class))
            l.editingCanceled(event);
    }

    public void addCellEditorListener(CellEditorListener l)
    {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
        listenerList.remove(CellEditorListener.class, l);
    }
}
