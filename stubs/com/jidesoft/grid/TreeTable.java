/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * A table over a {@link TreeTableModel} (maybe through sorting and filtering wrappers): the expandable column shows each
 * row indented by its level with an expand/collapse icon; a click on the icon expands or collapses the row.
 */
public class TreeTable extends SortableTable {
    private static final int INDENT = 16;

    private int _expandableColumn;
    private boolean _showTreeLines = true;
    private boolean _expandIconVisible = true;
    private boolean _selectRowWhenToggling = true;
    private boolean _showLeafNodeTreeLines = true;

    public TreeTable() {
        super();
    }

    public TreeTable(TableModel model) {
        super(model);
    }

    /** A model set on the tree table is wrapped to sort rows among their siblings. */
    @Override
    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTreeTableModel<Row>(model);
    }

    /** The tree row shown at a table row, or null. */
    public Row getRowAt(int row) {
        TableModel model = getModel();
        TableModel actual = TableModelWrapperUtils.getActualTableModel(model);
        if (actual instanceof TreeTableModel) {
            return ((TreeTableModel<?>) actual).getRowAt(TableModelWrapperUtils.getActualRowAt(model, row));
        }
        return null;
    }

    /** The table row that shows a tree row, -1 when not shown. */
    public int getRowIndex(Row row) {
        TableModel model = getModel();
        TableModel actual = TableModelWrapperUtils.getActualTableModel(model);
        if (actual instanceof TreeTableModel) {
            int i = ((TreeTableModel<?>) actual).getRowIndex(row);
            return i < 0 ? -1 : TableModelWrapperUtils.getRowAt(model, i);
        }
        return -1;
    }

    public TreeTableModel<?> getTreeTableModel() {
        TableModel actual = TableModelWrapperUtils.getActualTableModel(getModel());
        return actual instanceof TreeTableModel ? (TreeTableModel<?>) actual : null;
    }

    public int getExpandableColumn() {
        return _expandableColumn;
    }

    public void setExpandableColumn(int expandableColumn) {
        _expandableColumn = expandableColumn;
        repaint();
    }

    public boolean isShowTreeLines() {
        return _showTreeLines;
    }

    /**
     * Only stores the flag: this stub's painting draws expand icons and indents but never tree
     * lines, so turning this on or off changes nothing on screen, unlike JIDE's TreeTable, which
     * draws the lines when it is on.
     */
    public void setShowTreeLines(boolean showTreeLines) {
        _showTreeLines = showTreeLines;
    }

    public boolean isShowLeafNodeTreeLines() {
        return _showLeafNodeTreeLines;
    }

    /**
     * Only stores the flag: no leaf lines are drawn in this stub whatever its value, unlike JIDE's
     * TreeTable, where it decides whether leaf rows get tree lines.
     */
    public void setShowLeafNodeTreeLines(boolean showLeafNodeTreeLines) {
        _showLeafNodeTreeLines = showLeafNodeTreeLines;
    }

    public boolean isExpandIconVisible() {
        return _expandIconVisible;
    }

    public void setExpandIconVisible(boolean expandIconVisible) {
        _expandIconVisible = expandIconVisible;
        repaint();
    }

    public boolean isSelectRowWhenToggling() {
        return _selectRowWhenToggling;
    }

    public void setSelectRowWhenToggling(boolean selectRowWhenToggling) {
        _selectRowWhenToggling = selectRowWhenToggling;
    }

    private static boolean canExpand(Row row) {
        return row instanceof Expandable && ((Expandable) row).isExpandable() && ((Expandable) row).hasChildren();
    }

    public boolean isExpanded(int row) {
        Row r = getRowAt(row);
        return r instanceof Expandable && ((Expandable) r).isExpanded();
    }

    public void expandRow(int row) {
        expandRow(row, true);
    }

    public void collapseRow(int row) {
        expandRow(row, false);
    }

    public void expandRow(int row, boolean expanded) {
        setRowExpanded(getRowAt(row), expanded);
    }

    public void toggleRow(int row) {
        Row r = getRowAt(row);
        if (r instanceof Expandable) {
            setRowExpanded(r, !((Expandable) r).isExpanded());
        }
    }

    /** Expands or collapses a row, asking the will-expand listeners first and telling the expansion listeners after. */
    protected boolean setRowExpanded(Row r, boolean expanded) {
        if (!(r instanceof Expandable) || ((Expandable) r).isExpanded() == expanded) {
            return false;
        }
        TreeExpansionEvent event = new TreeExpansionEvent(this, new TreePath(r));
        try {
            for (TreeWillExpandListener l : listenerList.getListeners(TreeWillExpandListener.class)) {
                if (expanded) {
                    l.treeWillExpand(event);
                } else {
                    l.treeWillCollapse(event);
                }
            }
        } catch (ExpandVetoException e) {
            return false;
        }
        ((Expandable) r).setExpanded(expanded);
        for (TreeExpansionListener l : listenerList.getListeners(TreeExpansionListener.class)) {
            if (expanded) {
                l.treeExpanded(event);
            } else {
                l.treeCollapsed(event);
            }
        }
        return true;
    }

    public void addTreeExpansionListener(TreeExpansionListener l) {
        listenerList.add(TreeExpansionListener.class, l);
    }

    public void removeTreeExpansionListener(TreeExpansionListener l) {
        listenerList.remove(TreeExpansionListener.class, l);
    }

    public void addTreeWillExpandListener(TreeWillExpandListener l) {
        listenerList.add(TreeWillExpandListener.class, l);
    }

    public void removeTreeWillExpandListener(TreeWillExpandListener l) {
        listenerList.remove(TreeWillExpandListener.class, l);
    }

    /** Selects the table row showing a tree row (none when null) and scrolls to it. */
    public void setSelectedRow(Row row) {
        int index = row == null ? -1 : getRowIndex(row);
        if (index < 0) {
            clearSelection();
        } else {
            getSelectionModel().setSelectionInterval(index, index);
            scrollRowToVisible(index);
        }
    }

    /** Selects the table rows showing the given tree rows. */
    public void setSelectedRows(java.util.List<? extends Row> rows) {
        clearSelection();
        if (rows != null) {
            for (Row r : rows) {
                int index = getRowIndex(r);
                if (index >= 0) {
                    getSelectionModel().addSelectionInterval(index, index);
                }
            }
        }
    }

    /** Expands, below each expanded row, the rows of the next level. */
    public void expandNextLevel() {
        java.util.List<Row> toExpand = new java.util.ArrayList<Row>();
        for (int i = 0; i < getRowCount(); i++) {
            Row r = getRowAt(i);
            if (canExpand(r) && !((Expandable) r).isExpanded()) {
                toExpand.add(r);
            }
        }
        for (Row r : toExpand) {
            setRowExpanded(r, true);
        }
    }

    private boolean _loadSelectionOnTableDataChanged = true;
    private boolean _doubleClickEnabled = true;
    private boolean _expandAllAllowed = true;
    private boolean _fillsRight;

    public boolean isLoadSelectionOnTableDataChanged() {
        return _loadSelectionOnTableDataChanged;
    }

    public void setLoadSelectionOnTableDataChanged(boolean load) {
        _loadSelectionOnTableDataChanged = load;
    }

    public boolean isDoubleClickEnabled() {
        return _doubleClickEnabled;
    }

    public void setDoubleClickEnabled(boolean doubleClickEnabled) {
        _doubleClickEnabled = doubleClickEnabled;
    }

    public boolean isExpandAllAllowed() {
        return _expandAllAllowed;
    }

    public void setExpandAllAllowed(boolean expandAllAllowed) {
        _expandAllAllowed = expandAllAllowed;
    }

    public boolean isFillsRight() {
        return _fillsRight;
    }

    public void setFillsRight(boolean fillsRight) {
        _fillsRight = fillsRight;
    }

    public void expandAll() {
        TreeTableModel<?> model = getTreeTableModel();
        if (model != null) {
            model.expandAll();
        }
    }

    public void collapseAll() {
        TreeTableModel<?> model = getTreeTableModel();
        if (model != null) {
            model.collapseAll();
        }
    }

    public void expandAllRows() {
        expandAll();
    }

    public void collapseAllRows() {
        collapseAll();
    }

    public void expandFirstLevel() {
        TreeTableModel<?> model = getTreeTableModel();
        if (model != null) {
            for (Object r : model.getOriginalRows()) {
                if (r instanceof Expandable) {
                    ((Expandable) r).setExpanded(true);
                }
            }
        }
    }

    private int levelOf(Row row) {
        return row instanceof Node ? ((Node) row).getLevel() : 0;
    }

    private boolean isTreeColumn(int column) {
        return column >= 0 && convertColumnIndexToModel(column) == _expandableColumn;
    }

    /** The renderer's own border, under the indent this table adds. */
    private static class IndentBorder extends CompoundBorder {
        IndentBorder(Border inside, int indent) {
            super(new EmptyBorder(0, indent, 0, 0), inside);
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component comp = super.prepareRenderer(renderer, row, column);
        if (comp instanceof JComponent) {
            JComponent jc = (JComponent) comp;
            Border border = jc.getBorder();
            if (border instanceof IndentBorder) {
                border = ((IndentBorder) border).getInsideBorder();
            }
            if (isTreeColumn(column)) {
                jc.setBorder(new IndentBorder(border, (levelOf(getRowAt(row)) + 1) * INDENT));
            } else if (border != jc.getBorder()) {
                jc.setBorder(border);
            }
        }
        return comp;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!_expandIconVisible) {
            return;
        }
        int viewColumn = convertColumnIndexToView(_expandableColumn);
        Rectangle clip = g.getClipBounds();
        if (viewColumn < 0 || clip == null) {
            return;
        }
        Icon expanded = UIManager.getIcon("Tree.expandedIcon");
        Icon collapsed = UIManager.getIcon("Tree.collapsedIcon");
        int first = Math.max(0, rowAtPoint(new java.awt.Point(0, clip.y)));
        int last = rowAtPoint(new java.awt.Point(0, clip.y + clip.height));
        if (last < 0) {
            last = getRowCount() - 1;
        }
        for (int r = first; r <= last; r++) {
            Rectangle cell = getCellRect(r, viewColumn, false);
            Row row = getRowAt(r);
            if (!canExpand(row)) {
                continue;
            }
            Icon icon = ((Expandable) row).isExpanded() ? expanded : collapsed;
            if (icon != null) {
                int x = cell.x + levelOf(row) * INDENT + (INDENT - icon.getIconWidth()) / 2;
                icon.paintIcon(this, g, x, cell.y + (cell.height - icon.getIconHeight()) / 2);
            }
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            if (row >= 0 && isTreeColumn(column)) {
                Row r = getRowAt(row);
                Rectangle cell = getCellRect(row, column, false);
                int x = e.getX() - cell.x - levelOf(r) * INDENT;
                if (_expandable && canExpand(r) && ((x >= 0 && x < INDENT) || (_doubleClickEnabled && e.getClickCount() == 2))) {
                    if (isEditing()) {
                        getCellEditor().stopCellEditing();
                    }
                    Row selected = getSelectedRow() >= 0 ? getRowAt(getSelectedRow()) : null;
                    toggleRow(row);
                    int index = getRowIndex(_selectRowWhenToggling ? r : selected);
                    if (index >= 0) {
                        getSelectionModel().setSelectionInterval(index, index);
                    }
                    e.consume();
                    return;
                }
            }
        }
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_PRESSED && !e.isConsumed()) {
            handleMouseEvent(e);
        }
    }

    /** Called on each mouse press in the table, after the selection was updated. */
    protected void handleMouseEvent(MouseEvent e) {
    }

    private boolean _expandable = true;

    /** The renderer of the tree column: its own one, else the table's default for any cell. */
    public TableCellRenderer getDefaultCellRenderer() {
        int column = convertColumnIndexToView(_expandableColumn);
        TableCellRenderer renderer = column < 0 ? null : getColumnModel().getColumn(column).getCellRenderer();
        return renderer != null ? renderer : getDefaultRenderer(Object.class);
    }

    /** The renderer that draws a cell (view row and column). */
    public TableCellRenderer getActualCellRenderer(int row, int column) {
        return getCellRenderer(row, column);
    }

    /**
     * Whether the rows are sorted again when a row changes. The sorting model sorts again on every change of its
     * inner model; turning this on sorts the rows now.
     */
    public void setAutoResort(boolean autoResort) {
        ISortableTableModel sortable = autoResort ? getSortableTableModel() : null;
        if (sortable instanceof SortableTableModel) {
            ((SortableTableModel) sortable).resort();
        }
    }

    public boolean isExpandable() {
        return _expandable;
    }

    /** Whether the user may expand and collapse rows. */
    public void setExpandable(boolean expandable) {
        _expandable = expandable;
    }
}
