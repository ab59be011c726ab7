/* Stand-in for JIDE's commercial component FontComboBox, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;

/** A combo box holding a Font, chosen among the system's font families. */
public class FontComboBox extends ListExComboBox {
    public FontComboBox() {
        super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        setType(Font.class);
    }

    public Font getSelectedFont() {
        Object o = getSelectedItem();
        if (o instanceof Font) {
            return (Font) o;
        }
        return o instanceof String ? new Font((String) o, Font.PLAIN, 12) : null;
    }

    public void setSelectedFont(Font font) {
        setSelectedItem(font);
    }

    @Override
    protected String convertElementToString(Object value) {
        return value instanceof Font ? ((Font) value).getFamily() : super.convertElementToString(value);
    }

    @Override
    public void customizeRendererComponent(Component rendererComponent, Object value, int index, boolean selected, boolean cellHasFocus) {
        super.customizeRendererComponent(rendererComponent, value, index, selected, cellHasFocus);
        if (rendererComponent instanceof JLabel && value instanceof String) {
            ((JLabel) rendererComponent).setFont(new Font((String) value, Font.PLAIN, 12));
        }
    }
}
