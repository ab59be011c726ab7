/*
 * Lets a table cell be edited as a check box holding a Boolean. JTable asks
 * getTableCellEditorComponent for the component and registers as a CellEditorListener. When
 * stopCellEditing reports editingStopped, JTable reads getCellEditorValue. Each click fires the
 * action listener, so every toggle is committed at once.
 */
package net.torlatix.client.gestionintervention.composants.table.checkboxcell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell as a check box, ticked when the cell holds Boolean.TRUE; a click ends the editing.
 */
public class CheckBoxCellEditor
    extends JCheckBox
    implements TableCellEditor
{
    private static final long serialVersionUID = 357743392L;

    public CheckBoxCellEditor()
    {
        super();
        // Commits the toggled value on the click itself rather than waiting for the table to end
        // the editing.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column)
    {
        // Any value other than Boolean.TRUE, null included, shows unticked.
        setSelected(Boolean.TRUE.equals(value));
        return this;
    }

    public Object getCellEditorValue()
    {
        // Always a Boolean, never null, so the model receives TRUE or FALSE.
        return Boolean.valueOf(isSelected());
    }

    /**
     * Any event, a single click included, may start editing.
     */
    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent)
    {
        return true;
    }

    public boolean stopCellEditing()
    {
        ChangeEvent event = new ChangeEvent(this);
        // getListeners returns a fresh array, so a listener that removes itself here, as JTable
        // does when editing ends, does not upset the loop.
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
