/*
 * Edits an alert level in a table cell through a combo box of three choices. Each edit builds a
 * new combo, getCellEditorValue reads its selection back, and losing focus ends the edit.
 */
package net.torlatix.supervision.nightlytasks.alerts.components;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JTable;

public class AlertLevelCellEditor extends StringCellEditor
{
    private static final long serialVersionUID = 5847797640846256543L;
    public static EditorContext CONTEXT = new EditorContext("AlertLevelCellEditor");
    private JComboBox         comboBox;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {

        comboBox = new JComboBox(new Object[] { "", "ERR", "ALL" });
        comboBox.addFocusListener(new FocusListener()
        {
            public void focusLost(FocusEvent e)
            {
                manageFocusLost();
            }

            public void focusGained(FocusEvent e)
            {

            }
        });
        // A value outside the three choices leaves the non-editable combo on its first item, the
        // empty string.
        comboBox.setSelectedItem(value);
        return comboBox;
    }

    public Object getCellEditorValue()
    {
        if (comboBox == null) // comboBox n'a pas encore été initialisé
            return null;
        return comboBox.getSelectedItem();
    }

    public void manageFocusLost()
    {
        // Commits the selected item as the cell value as soon as the combo loses focus.
        stopCellEditing();
    }
}
