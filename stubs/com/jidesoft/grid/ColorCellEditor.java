/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.converter.ObjectConverter;

/** Edits a Color cell with a colour combo box. */
public class ColorCellEditor extends ContextSensitiveCellEditor {
    private final ColorExComboBox _comboBox;
    private ObjectConverter _converter;

    public ColorCellEditor() {
        setType(java.awt.Color.class);
        _comboBox = createColorComboBox();
        _comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!_comboBox.isPopupVisible()) {
                    stopCellEditing();
                }
            }
        });
    }

    protected ColorExComboBox createColorComboBox() {
        return new ColorExComboBox();
    }

    public ObjectConverter getConverter() {
        return _converter;
    }

    public void setConverter(ObjectConverter converter) {
        _converter = converter;
        _comboBox.setConverter(converter);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _comboBox.setSelectedColor(value instanceof java.awt.Color ? (java.awt.Color) value : null);
        return _comboBox;
    }

    public Object getCellEditorValue() {
        return _comboBox.getSelectedColor();
    }
}
