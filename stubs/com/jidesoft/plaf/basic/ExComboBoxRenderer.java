/* Stand-in for JIDE's commercial component ExComboBoxRenderer, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.plaf.basic;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.jidesoft.combobox.AbstractComboBox;

/** Draws a combo box's value through the renderer it wraps, then lets the combo box customise it. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ExComboBoxRenderer implements ListCellRenderer {
    private final ListCellRenderer _renderer;
    private final AbstractComboBox _comboBox;

    public ExComboBoxRenderer(ListCellRenderer renderer, AbstractComboBox comboBox) {
        _renderer = renderer;
        _comboBox = comboBox;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component c = _renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        _comboBox.customizeRendererComponent(c, value, index, isSelected, cellHasFocus);
        return c;
    }
}
