/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/** A combo box holding a Color, chosen in a colour chooser panel; shows a swatch and, optionally, the RGB values. */
public class ColorExComboBox extends ExComboBox {
    private boolean _colorValueVisible = true;
    protected ColorIcon _colorIcon;

    /** A swatch of a colour combo box's selected colour. */
    public static class ColorIcon implements Icon {
        private final ColorExComboBox _comboBox;

        public ColorIcon(ColorExComboBox comboBox) {
            _comboBox = comboBox;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color color = _comboBox.getSelectedColor();
            if (color != null) {
                g.setColor(color);
                g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            }
            g.setColor(Color.gray);
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        public int getIconWidth() {
            return 21;
        }

        public int getIconHeight() {
            return 12;
        }
    }

    /** Shows the selected value again (after the subclass set itself up). */
    protected void initComboBox() {
        updateDisplay();
    }

    public ColorExComboBox() {
        super();
        setType(Color.class);
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new ColorChooserPanel();
    }

    public Color getSelectedColor() {
        Object o = getSelectedItem();
        return o instanceof Color ? (Color) o : null;
    }

    public void setSelectedColor(Color color) {
        setSelectedItem(color);
    }

    public boolean isColorValueVisible() {
        return _colorValueVisible;
    }

    public void setColorValueVisible(boolean colorValueVisible) {
        _colorValueVisible = colorValueVisible;
        updateDisplay();
    }

    @Override
    public void customizeRendererComponent(Component rendererComponent, Object value, int index, boolean selected, boolean cellHasFocus) {
        super.customizeRendererComponent(rendererComponent, value, index, selected, cellHasFocus);
        if (rendererComponent instanceof JLabel) {
            JLabel label = (JLabel) rendererComponent;
            final Color color = value instanceof Color ? (Color) value : null;
            label.setIcon(color == null ? null : new Icon() {
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.setColor(color);
                    g.fillRect(x, y, 20, 11);
                    g.setColor(Color.gray);
                    g.drawRect(x, y, 20, 11);
                }

                public int getIconWidth() {
                    return 21;
                }

                public int getIconHeight() {
                    return 12;
                }
            });
            if (!_colorValueVisible) {
                label.setText("");
            }
        }
    }

    @Override
    protected String convertElementToString(Object value) {
        if (value instanceof Color && getConverter() == null) {
            Color c = (Color) value;
            return c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
        }
        return super.convertElementToString(value);
    }
}
