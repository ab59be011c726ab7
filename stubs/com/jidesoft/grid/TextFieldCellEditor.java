/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;

import com.jidesoft.converter.ObjectConverterManager;

/** Edits a cell as text in a text field; the value is converted back to the cell's class. */
public class TextFieldCellEditor extends ContextSensitiveCellEditor {
    protected JTextField _textField;

    public TextFieldCellEditor(Class<?> type) {
        setType(type);
        _textField = createTextField();
        _textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
        customizeTextField();
    }

    protected JTextField createTextField() {
        return new JTextField();
    }

    protected void customizeTextField() {
        _textField.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    }

    public JTextField getTextField() {
        return _textField;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _textField.setText(value == null ? "" : ObjectConverterManager.toString(value, value.getClass(), getConverterContext()));
        return _textField;
    }

    public Object getCellEditorValue() {
        String text = _textField.getText();
        if (getType() == null || getType() == String.class || getType() == Object.class) {
            return text;
        }
        return ObjectConverterManager.fromString(text, getType(), getConverterContext());
    }
}
