/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;

/** Draws a Color cell as a swatch and its RGB values. */
public class ColorCellRenderer extends ContextSensitiveCellRenderer {
    private boolean _colorValueVisible = true;

    public boolean isColorValueVisible() {
        return _colorValueVisible;
    }

    public void setColorValueVisible(boolean colorValueVisible) {
        _colorValueVisible = colorValueVisible;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        if (value instanceof Color && !_colorIconVisible) {
            Color c = (Color) value;
            setIcon(null);
            setText(_colorValueVisible ? c.getRed() + ", " + c.getGreen() + ", " + c.getBlue() : "");
        } else if (value instanceof Color) {
            final Color color = (Color) value;
            setIcon(new Icon() {
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.setColor(color);
                    g.fillRect(x, y, 14, 10);
                    g.setColor(Color.gray);
                    g.drawRect(x, y, 14, 10);
                }

                public int getIconWidth() {
                    return 15;
                }

                public int getIconHeight() {
                    return 11;
                }
            });
            setText(_colorValueVisible ? color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() : "");
        } else {
            setIcon(null);
            setText(value == null ? "" : value.toString());
        }
        return this;
    }

    private boolean _colorIconVisible = true;

    public boolean isColorIconVisible() {
        return _colorIconVisible;
    }

    public void setColorIconVisible(boolean colorIconVisible) {
        _colorIconVisible = colorIconVisible;
    }
}
