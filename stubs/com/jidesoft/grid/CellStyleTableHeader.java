/* Stand-in for JIDE's commercial component CellStyleTableHeader, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table header that draws its cells with the header styles of the model chain's {@link HeaderStyleModel}, and marks
 * the columns a sortable table is sorted on.
 */
public class CellStyleTableHeader extends JTableHeader {
    public CellStyleTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
        wrapRenderer();
    }

    public CellStyleTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        wrapRenderer();
    }

    private void wrapRenderer() {
        final TableCellRenderer inner = getDefaultRenderer();
        if (inner == null) {
            return;
        }
        setDefaultRenderer(new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = inner.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                CellStyle style = headerStyleAt(table, column);
                if (style != null && c != null) {
                    if (style.getBackground() != null) {
                        c.setBackground(style.getBackground());
                        if (c instanceof JComponent) {
                            ((JComponent) c).setOpaque(true);
                        }
                    }
                    if (style.getForeground() != null) {
                        c.setForeground(style.getForeground());
                    }
                    if (style.getFont() != null) {
                        c.setFont(style.getFont());
                    } else if (style.getFontStyle() >= 0 && c.getFont() != null) {
                        c.setFont(c.getFont().deriveFont(style.getFontStyle()));
                    }
                    if (c instanceof JLabel && style.getHorizontalAlignment() >= 0) {
                        ((JLabel) c).setHorizontalAlignment(style.getHorizontalAlignment());
                    }
                    if (c instanceof JLabel && style.getIcon() != null) {
                        ((JLabel) c).setIcon(style.getIcon());
                    }
                }
                return c;
            }
        });
    }

    /** The header style the model chain gives a view column, or null. */
    private static CellStyle headerStyleAt(JTable table, int column) {
        if (table == null || column < 0) {
            return null;
        }
        TableModel m = table.getModel();
        while (m != null && !(m instanceof HeaderStyleModel)) {
            m = m instanceof TableModelWrapper ? ((TableModelWrapper) m).getActualModel() : null;
        }
        if (m == null || !((HeaderStyleModel) m).isHeaderStyleOn()) {
            return null;
        }
        return ((HeaderStyleModel) m).getHeaderStyleAt(0, table.convertColumnIndexToModel(column));
    }

    /** The view column under a point. */
    public int originalColumnAtPoint(java.awt.Point point) {
        return columnAtPoint(point);
    }

    /** Draws a small up or down triangle in the columns the table is sorted on. */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!(getTable() instanceof SortableTable)) {
            return;
        }
        ISortableTableModel model = ((SortableTable) getTable()).getSortableTableModel();
        if (model == null) {
            return;
        }
        for (ISortableTableModel.SortItem item : model.getSortingColumns()) {
            int view = getTable().convertColumnIndexToView(item.getColumn());
            if (view < 0) {
                continue;
            }
            Rectangle r = getHeaderRect(view);
            int x = r.x + r.width - 22;
            int y = r.y + r.height / 2;
            g.setColor(Color.gray);
            if (item.isAscending()) {
                g.fillPolygon(new int[] { x, x + 4, x + 8 }, new int[] { y + 2, y - 3, y + 2 }, 3);
            } else {
                g.fillPolygon(new int[] { x, x + 4, x + 8 }, new int[] { y - 2, y + 3, y - 2 }, 3);
            }
        }
    }

    @Override
    public String getToolTipText(java.awt.event.MouseEvent e) {
        int column = columnAtPoint(e.getPoint());
        if (column >= 0 && getTable() instanceof JideTable) {
            String tip = ((JideTable) getTable()).getTableHeaderToolTipText(getTable().convertColumnIndexToModel(column));
            if (tip != null) {
                return tip;
            }
        }
        CellStyle style = headerStyleAt(getTable(), column);
        if (style != null && style.getToolTipText() != null) {
            return style.getToolTipText();
        }
        return super.getToolTipText(e);
    }
}
