/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * A table whose rows can open a child component (made by the component factory from the model's child value) right
 * under them. A click on the expand icon in the hierarchical column opens or closes it.
 */
public class HierarchicalTable extends SortableTable {
    private static final int ICON_WIDTH = 16;

    private HierarchicalTableComponentFactory _componentFactory;
    private final Map<Integer, Component> _children = new LinkedHashMap<Integer, Component>();
    private int _hierarchicalColumn;
    private boolean _singleExpansion;
    private boolean _expandIconVisible = true;
    private boolean _expandAllAllowed = true;

    public HierarchicalTable() {
        super();
    }

    public HierarchicalTable(TableModel model) {
        super(model);
    }

    @Override
    protected boolean isAutoWrapModel() {
        return false;
    }

    public HierarchicalTableComponentFactory getComponentFactory() {
        return _componentFactory;
    }

    public void setComponentFactory(HierarchicalTableComponentFactory componentFactory) {
        _componentFactory = componentFactory;
    }

    public int getHierarchicalColumn() {
        return _hierarchicalColumn;
    }

    public void setHierarchicalColumn(int hierarchicalColumn) {
        _hierarchicalColumn = hierarchicalColumn;
    }

    public boolean isSingleExpansion() {
        return _singleExpansion;
    }

    public void setSingleExpansion(boolean singleExpansion) {
        _singleExpansion = singleExpansion;
    }

    public boolean isExpandIconVisible() {
        return _expandIconVisible;
    }

    public void setExpandIconVisible(boolean expandIconVisible) {
        _expandIconVisible = expandIconVisible;
    }

    public boolean isExpandAllAllowed() {
        return _expandAllAllowed;
    }

    public void setExpandAllAllowed(boolean expandAllAllowed) {
        _expandAllAllowed = expandAllAllowed;
    }

    private HierarchicalTableModel hierarchicalModel() {
        TableModel m = getModel();
        while (m != null && !(m instanceof HierarchicalTableModel)) {
            m = m instanceof TableModelWrapper ? ((TableModelWrapper) m).getActualModel() : null;
        }
        return (HierarchicalTableModel) m;
    }

    private int modelRow(int row) {
        TableModel m = getModel();
        HierarchicalTableModel hm = hierarchicalModel();
        return hm == null ? row : TableModelWrapperUtils.getActualRowAt(m, row, (TableModel) hm);
    }

    public boolean isExpandable(int row) {
        HierarchicalTableModel m = hierarchicalModel();
        int r = modelRow(row);
        return m != null && r >= 0 && m.hasChild(r) && m.isExpandable(r);
    }

    public boolean isExpanded(int row) {
        return _children.containsKey(row);
    }

    public Component getChildComponentAt(int row) {
        return _children.get(row);
    }

    public void expandRow(int row) {
        if (row < 0 || row >= getRowCount() || isExpanded(row) || !isExpandable(row) || _componentFactory == null) {
            return;
        }
        if (_singleExpansion) {
            collapseAllRows();
        }
        HierarchicalTableModel m = hierarchicalModel();
        int r = modelRow(row);
        Component child = _componentFactory.createChildComponent(this, m.getChildValueAt(r), r);
        if (child == null) {
            return;
        }
        _children.put(row, child);
        add(child);
        updateRowHeight(row);
    }

    public void collapseRow(int row) {
        Component child = _children.remove(row);
        if (child == null) {
            return;
        }
        remove(child);
        if (_componentFactory != null) {
            _componentFactory.destroyChildComponent(this, child, modelRow(row));
        }
        if (row < getRowCount()) {
            setRowHeight(row, getRowHeight());
        }
        revalidate();
        repaint();
    }

    public void toggleRow(int row) {
        boolean expand = !isExpanded(row);
        TreeExpansionEvent event = new TreeExpansionEvent(this, new TreePath(Integer.valueOf(row)));
        try {
            for (TreeWillExpandListener l : listenerList.getListeners(TreeWillExpandListener.class)) {
                if (expand) {
                    l.treeWillExpand(event);
                } else {
                    l.treeWillCollapse(event);
                }
            }
        } catch (ExpandVetoException e) {
            return;
        }
        if (expand) {
            expandRow(row);
        } else {
            collapseRow(row);
        }
        if (_selectRowWhenToggling && row < getRowCount()) {
            getSelectionModel().setSelectionInterval(row, row);
        }
    }

    public void addTreeWillExpandListener(TreeWillExpandListener l) {
        listenerList.add(TreeWillExpandListener.class, l);
    }

    public void removeTreeWillExpandListener(TreeWillExpandListener l) {
        listenerList.remove(TreeWillExpandListener.class, l);
    }

    /** True when some row shows its child component. */
    public boolean isAnyExpanded() {
        return !_children.isEmpty();
    }

    private boolean _selectRowWhenToggling = true;

    public boolean isSelectRowWhenToggling() {
        return _selectRowWhenToggling;
    }

    public void setSelectRowWhenToggling(boolean selectRowWhenToggling) {
        _selectRowWhenToggling = selectRowWhenToggling;
    }

    public void expandAllRows() {
        for (int r = 0; r < getRowCount(); r++) {
            expandRow(r);
        }
    }

    public void collapseAllRows() {
        for (Integer r : new ArrayList<Integer>(_children.keySet())) {
            collapseRow(r);
        }
    }

    private void updateRowHeight(int row) {
        Component child = _children.get(row);
        if (child != null) {
            setRowHeight(row, getRowHeight() + child.getPreferredSize().height);
            revalidate();
            repaint();
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        boolean cellsOnly = e.getType() == TableModelEvent.UPDATE && e.getFirstRow() != TableModelEvent.HEADER_ROW
                && e.getLastRow() != Integer.MAX_VALUE;
        if (_children != null && !_children.isEmpty() && !cellsOnly) {
            // rows may have moved: the child components are closed
            collapseAllRows();
        }
        super.tableChanged(e);
    }

    /** A cell is the upper part of its row; the child component fills the rest. */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        if (_children != null && _children.containsKey(row)) {
            r.height = Math.min(r.height, getRowHeight());
        }
        return r;
    }

    @Override
    public void doLayout() {
        super.doLayout();
        List<Integer> rows = new ArrayList<Integer>(_children.keySet());
        for (Integer row : rows) {
            if (row >= getRowCount()) {
                continue;
            }
            Rectangle cell = super.getCellRect(row, 0, true);
            Component child = _children.get(row);
            int h = child.getPreferredSize().height;
            if (cell.height != getRowHeight() + h) {
                setRowHeight(row, getRowHeight() + h);
                cell = super.getCellRect(row, 0, true);
            }
            child.setBounds(0, cell.y + getRowHeight(), getWidth(), h);
            child.validate();
        }
    }

    /** Leaves room for the expand icon in the hierarchical column. */
    @Override
    public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
        java.awt.Component c = super.prepareRenderer(renderer, row, column);
        if (c instanceof javax.swing.JComponent && ((javax.swing.JComponent) c).getBorder() instanceof IconRoom) {
            javax.swing.JComponent jc = (javax.swing.JComponent) c;
            jc.setBorder(((IconRoom) jc.getBorder()).getInsideBorder());
        }
        if (_expandIconVisible && c instanceof javax.swing.JComponent && convertColumnIndexToModel(column) == _hierarchicalColumn
                && !(renderer instanceof HierarchicalTableCellRenderer)) {
            javax.swing.JComponent jc = (javax.swing.JComponent) c;
            javax.swing.border.Border b = jc.getBorder();
            if (!(b instanceof IconRoom)) {
                jc.setBorder(new IconRoom(b));
            }
        }
        return c;
    }

    private static class IconRoom extends javax.swing.border.CompoundBorder {
        IconRoom(javax.swing.border.Border inside) {
            super(javax.swing.BorderFactory.createEmptyBorder(0, ICON_WIDTH, 0, 0), inside);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int viewColumn = convertColumnIndexToView(_hierarchicalColumn);
        if (!_expandIconVisible || viewColumn < 0) {
            return;
        }
        Icon expanded = UIManager.getIcon("Tree.expandedIcon");
        Icon collapsed = UIManager.getIcon("Tree.collapsedIcon");
        Rectangle clip = g.getClipBounds();
        int first = clip == null ? 0 : Math.max(0, rowAtPoint(new java.awt.Point(0, clip.y)));
        int last = clip == null ? -1 : rowAtPoint(new java.awt.Point(0, clip.y + clip.height));
        if (last < 0) {
            last = getRowCount() - 1;
        }
        for (int r = first; r <= last; r++) {
            Rectangle cell = getCellRect(r, viewColumn, false);
            if (!isExpandable(r)) {
                continue;
            }
            Icon icon = isExpanded(r) ? expanded : collapsed;
            if (icon != null) {
                icon.paintIcon(this, g, cell.x + (ICON_WIDTH - icon.getIconWidth()) / 2, cell.y + (cell.height - icon.getIconHeight()) / 2);
            }
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            if (row >= 0 && column >= 0 && convertColumnIndexToModel(column) == _hierarchicalColumn && isExpandable(row)) {
                Rectangle cell = getCellRect(row, column, false);
                if (e.getX() - cell.x < ICON_WIDTH && e.getY() < cell.y + cell.height) {
                    toggleRow(row);
                    e.consume();
                    return;
                }
            }
        }
        super.processMouseEvent(e);
    }

    /** The view index of the hierarchical column, -1 when it is hidden. */
    public int getHierarchicalColumnViewIndex() {
        return convertColumnIndexToView(getHierarchicalColumn());
    }
}
