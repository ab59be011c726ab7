/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/** Edits a Boolean cell with a check box; a click flips it and ends the edit. */
public class BooleanCheckBoxCellEditor extends ContextSensitiveCellEditor {
    public static final EditorContext CONTEXT = new EditorContext("BooleanCheckBoxCellEditor");

    protected JCheckBox _checkBox;

    public BooleanCheckBoxCellEditor() {
        setType(Boolean.class);
        _checkBox = new JCheckBox();
        _checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
        configureCheckBox();
    }

    protected void configureCheckBox() {
        _checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        _checkBox.setBorderPainted(false);
        _checkBox.setOpaque(false);
    }

    public JCheckBox getCheckBox() {
        return _checkBox;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _checkBox.setSelected(Boolean.TRUE.equals(value));
        return _checkBox;
    }

    public Object getCellEditorValue() {
        return _checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }
}
