/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;

/** Paints rows in turn with the given background colours. */
public class RowStripeTableStyleProvider implements TableStyleProvider {
    private final Color[] _colors;
    private final CellStyle _style = new CellStyle();

    public RowStripeTableStyleProvider() {
        this(new Color[] { Color.white, new Color(235, 240, 248) });
    }

    public RowStripeTableStyleProvider(Color[] colors) {
        _colors = colors;
    }

    public CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex) {
        _style.setBackground(_colors == null || _colors.length == 0 ? null : _colors[rowIndex % _colors.length]);
        return _style;
    }

    public Color[] getAlternativeBackgroundColors() {
        return _colors;
    }
}
