/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/** Draws cells with the styles of the table style provider and of the first style model in the model chain. */
public class CellStyleTable extends ContextSensitiveTable {
    private TableStyleProvider _tableStyleProvider;
    private boolean _fillsViewportWithStripe;

    public CellStyleTable() {
        super();
    }

    public CellStyleTable(TableModel model) {
        super(model);
    }

    public CellStyleTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public TableStyleProvider getTableStyleProvider() {
        return _tableStyleProvider;
    }

    public void setTableStyleProvider(TableStyleProvider tableStyleProvider) {
        _tableStyleProvider = tableStyleProvider;
        repaint();
    }

    public boolean isFillsViewportWithStripe() {
        return _fillsViewportWithStripe;
    }

    public void setFillsViewportWithStripe(boolean fillsViewportWithStripe) {
        // In this stub the flag is only stored and changes no painting; in JIDE it makes the table
        // paint its row stripes down the empty viewport area below the last row.
        _fillsViewportWithStripe = fillsViewportWithStripe;
    }

    /** The style model's style for a cell of this table, the row mapped through the wrapper models. */
    public CellStyle getModelCellStyleAt(int row, int column) {
        TableModel m = getModel();
        int r = row;
        int c = convertColumnIndexToModel(column);
        while (m != null) {
            if (m instanceof StyleModel) {
                StyleModel sm = (StyleModel) m;
                return sm.isCellStyleOn() ? sm.getCellStyleAt(r, c) : null;
            }
            if (!(m instanceof TableModelWrapper) || r < 0) {
                return null;
            }
            r = ((TableModelWrapper) m).getActualRowAt(r);
            m = ((TableModelWrapper) m).getActualModel();
        }
        return null;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (renderer instanceof DefaultTableCellRenderer && ((DefaultTableCellRenderer) renderer).getClientProperty(STYLED) != null) {
            // a style set the renderer's colours for the last cell: back to the table's colours first
            ((DefaultTableCellRenderer) renderer).putClientProperty(STYLED, null);
            ((DefaultTableCellRenderer) renderer).setBackground(null);
            ((DefaultTableCellRenderer) renderer).setForeground(null);
        }
        Component comp = super.prepareRenderer(renderer, row, column);
        boolean selected = isCellSelected(row, column);
        if (_tableStyleProvider != null && !selected) {
            applyStyle(comp, _tableStyleProvider.getCellStyleAt(this, row, column), false);
        }
        applyStyle(comp, getModelCellStyleAt(row, column), selected);
        if (_focusCellStyle != null && row == getSelectionModel().getLeadSelectionIndex()
                && column == getColumnModel().getSelectionModel().getLeadSelectionIndex() && hasFocus()) {
            applyStyle(comp, _focusCellStyle, selected);
        }
        return comp;
    }

    private static final String STYLED = "CellStyleTable.styled";

    private void applyStyle(Component comp, CellStyle style, boolean selected) {
        if (style == null || comp == null) {
            return;
        }
        if (comp instanceof JComponent) {
            ((JComponent) comp).putClientProperty(STYLED, Boolean.TRUE);
        }
        Color bg = selected ? style.getSelectionBackground() : style.getBackground();
        if (bg != null) {
            comp.setBackground(bg);
            if (comp instanceof JComponent) {
                ((JComponent) comp).setOpaque(true);
            }
        }
        Color fg = selected ? style.getSelectionForeground() : style.getForeground();
        if (fg != null) {
            comp.setForeground(fg);
        }
        if (style.getFont() != null) {
            comp.setFont(style.getFont());
        } else if (style.getFontStyle() >= 0) {
            Font f = comp.getFont();
            if (f != null) {
                comp.setFont(f.deriveFont(style.getFontStyle()));
            }
        }
        if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            if (style.getHorizontalAlignment() >= 0) {
                label.setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() >= 0) {
                label.setVerticalAlignment(style.getVerticalAlignment());
            }
            if (style.getIcon() != null) {
                label.setIcon(style.getIcon());
            }
            if (style.getText() != null) {
                label.setText(style.getText());
            }
        }
        if (comp instanceof JComponent) {
            if (style.getBorder() != null) {
                ((JComponent) comp).setBorder(style.getBorder());
            }
            if (style.getToolTipText() != null) {
                ((JComponent) comp).setToolTipText(style.getToolTipText());
            }
        }
    }

    /** Paints the styles' overlay painters over their cells. */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle clip = g.getClipBounds();
        if (clip == null || getRowCount() == 0 || getColumnCount() == 0) {
            return;
        }
        int first = Math.max(0, rowAtPoint(clip.getLocation()));
        int last = rowAtPoint(new java.awt.Point(clip.x, clip.y + clip.height - 1));
        if (last < 0) {
            last = getRowCount() - 1;
        }
        for (int r = first; r <= last; r++) {
            for (int c = 0; c < getColumnCount(); c++) {
                CellStyle style = getModelCellStyleAt(r, c);
                if (style != null && style.getOverlayCellPainter() != null) {
                    style.getOverlayCellPainter().paint(g, this, r, c, getCellRect(r, c, false), getValueAt(r, c));
                }
            }
        }
    }

    @Override
    public String getToolTipText(java.awt.event.MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        if (row >= 0 && column >= 0) {
            TableModel m = getModel();
            int r = row;
            while (m != null) {
                if (m instanceof ToolTipSupport) {
                    String tip = ((ToolTipSupport) m).getToolTipText(r);
                    if (tip != null) {
                        return tip;
                    }
                    break;
                }
                if (!(m instanceof TableModelWrapper) || r < 0) {
                    break;
                }
                r = ((TableModelWrapper) m).getActualRowAt(r);
                m = ((TableModelWrapper) m).getActualModel();
            }
        }
        return super.getToolTipText(event);
    }

    /** The style the model gives a cell, else the one the table's style provider gives it, or null. */
    public CellStyle getCellStyleAt(int row, int column) {
        CellStyle style = getModelCellStyleAt(row, column);
        return style == null && _tableStyleProvider != null ? _tableStyleProvider.getCellStyleAt(this, row, column) : style;
    }

    private CellStyle _focusCellStyle;

    public CellStyle getFocusCellStyle() {
        return _focusCellStyle;
    }

    /** The style of the cell that has the focus. */
    public void setFocusCellStyle(CellStyle focusCellStyle) {
        _focusCellStyle = focusCellStyle;
    }
}
