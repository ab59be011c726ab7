/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.border.Border;

/** How one cell is drawn: colours, font, alignment, icon, text, tooltip, border, overlay painter. */
public class CellStyle {
    private Color _background;
    private Color _foreground;
    private Color _selectionBackground;
    private Color _selectionForeground;
    private Font _font;
    private int _fontStyle = -1;
    private int _horizontalAlignment = -1;
    private int _verticalAlignment = -1;
    private Icon _icon;
    private String _text;
    private String _toolTipText;
    private Border _border;
    private CellPainter _overlayCellPainter;
    private int _priority;

    public Color getBackground() {
        return _background;
    }

    public void setBackground(Color background) {
        _background = background;
    }

    public Color getForeground() {
        return _foreground;
    }

    public void setForeground(Color foreground) {
        _foreground = foreground;
    }

    public Color getSelectionBackground() {
        return _selectionBackground;
    }

    public void setSelectionBackground(Color selectionBackground) {
        _selectionBackground = selectionBackground;
    }

    public Color getSelectionForeground() {
        return _selectionForeground;
    }

    public void setSelectionForeground(Color selectionForeground) {
        _selectionForeground = selectionForeground;
    }

    public Font getFont() {
        return _font;
    }

    public void setFont(Font font) {
        _font = font;
    }

    public int getFontStyle() {
        return _fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        _fontStyle = fontStyle;
    }

    public int getHorizontalAlignment() {
        return _horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        _horizontalAlignment = horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return _verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        _verticalAlignment = verticalAlignment;
    }

    public Icon getIcon() {
        return _icon;
    }

    public void setIcon(Icon icon) {
        _icon = icon;
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text;
    }

    public String getToolTipText() {
        return _toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        _toolTipText = toolTipText;
    }

    public Border getBorder() {
        return _border;
    }

    public void setBorder(Border border) {
        _border = border;
    }

    public CellPainter getOverlayCellPainter() {
        return _overlayCellPainter;
    }

    public void setOverlayCellPainter(CellPainter overlayCellPainter) {
        _overlayCellPainter = overlayCellPainter;
    }

    public int getPriority() {
        return _priority;
    }

    public void setPriority(int priority) {
        _priority = priority;
    }
}
