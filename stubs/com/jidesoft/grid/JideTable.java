/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** A JTable that tells cell editor listeners when editing starts and ends, with a few display options. */
public class JideTable extends JTable {
    private final EventListenerList _editorListeners = new EventListenerList();
    private boolean _columnAutoResizable;
    private boolean _rowAutoResizes;
    private boolean _variousRowHeights;
    private boolean _fillsGrids;
    private int _clickCountToStart = 2;

    public JideTable() {
        super();
    }

    public JideTable(TableModel model) {
        super(model);
    }

    public JideTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public JideTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    public JideTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    @SuppressWarnings("rawtypes")
    public JideTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
    }

    public void addCellEditorListener(CellEditorListener l) {
        _editorListeners.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        _editorListeners.remove(CellEditorListener.class, l);
    }

    public CellEditorListener[] getCellEditorListeners() {
        return _editorListeners.getListeners(CellEditorListener.class);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (_editorListeners == null) {
            return super.editCellAt(row, column, e);
        }
        ChangeEvent ce = new ChangeEvent(this);
        for (CellEditorListener l : getCellEditorListeners()) {
            if (l instanceof JideCellEditorListener && !((JideCellEditorListener) l).editingStarting(ce)) {
                return false;
            }
        }
        boolean started = super.editCellAt(row, column, e);
        if (started) {
            for (CellEditorListener l : getCellEditorListeners()) {
                if (l instanceof JideCellEditorListener) {
                    ((JideCellEditorListener) l).editingStarted(ce);
                }
            }
        }
        return started;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        ChangeEvent ce = new ChangeEvent(this);
        for (CellEditorListener l : getCellEditorListeners()) {
            if (l instanceof JideCellEditorListener && !((JideCellEditorListener) l).editingStopping(ce)) {
                return;
            }
        }
        super.editingStopped(e);
        for (CellEditorListener l : getCellEditorListeners()) {
            l.editingStopped(ce);
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        super.editingCanceled(e);
        ChangeEvent ce = new ChangeEvent(this);
        for (CellEditorListener l : getCellEditorListeners()) {
            l.editingCanceled(ce);
        }
    }

    /** Lets the row grow to the renderers' preferred heights when row auto resizing is on. */
    @Override
    public Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (_rowAutoResizes && c != null) {
            int h = c.getPreferredSize().height;
            if (h > getRowHeight(row)) {
                setRowHeight(row, h);
            }
        }
        return c;
    }

    public boolean isColumnAutoResizable() {
        return _columnAutoResizable;
    }

    /**
     * Only stores the flag, and nothing in this stub reads it. In JIDE, turning it on makes
     * columns resize automatically.
     */
    public void setColumnAutoResizable(boolean columnAutoResizable) {
        _columnAutoResizable = columnAutoResizable;
    }

    public boolean isRowAutoResizes() {
        return _rowAutoResizes;
    }

    public void setRowAutoResizes(boolean rowAutoResizes) {
        _rowAutoResizes = rowAutoResizes;
    }

    public boolean isVariousRowHeights() {
        return _variousRowHeights;
    }

    public void setVariousRowHeights(boolean variousRowHeights) {
        _variousRowHeights = variousRowHeights;
    }

    public boolean isFillsGrids() {
        return _fillsGrids;
    }

    /**
     * Only stores the flag, so no extra grid is painted. In JIDE, it paints grid lines across the
     * empty area below the last row.
     */
    public void setFillsGrids(boolean fillsGrids) {
        _fillsGrids = fillsGrids;
    }

    public int getClickCountToStart() {
        return _clickCountToStart;
    }

    /**
     * Only stores the count. editCellAt here never reads it, so each editor keeps its own click
     * count as in a plain JTable. In JIDE, this value sets how many clicks start editing.
     */
    public void setClickCountToStart(int clickCountToStart) {
        _clickCountToStart = clickCountToStart;
    }

    private boolean _optimized;
    private boolean _paintMarginBackground = true;
    private boolean _rowResizable;

    public boolean isOptimized() {
        return _optimized;
    }

    public void setOptimized(boolean optimized) {
        _optimized = optimized;
    }

    public boolean isPaintMarginBackground() {
        return _paintMarginBackground;
    }

    public void setPaintMarginBackground(boolean paintMarginBackground) {
        _paintMarginBackground = paintMarginBackground;
    }

    public boolean isRowResizable() {
        return _rowResizable;
    }

    /**
     * Only stores the flag, so rows here cannot be resized with the mouse. In JIDE, it lets the
     * user drag row borders to change row heights.
     */
    public void setRowResizable(boolean rowResizable) {
        _rowResizable = rowResizable;
    }

    /** Scrolls so that a row shows. */
    public void scrollRowToVisible(int row) {
        if (row >= 0 && row < getRowCount()) {
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    /** Repaints one row. */
    public void refreshRow(int row) {
        if (row >= 0 && row < getRowCount()) {
            Rectangle r = getCellRect(row, 0, true);
            repaint(0, r.y, getWidth(), r.height);
        }
    }

    private boolean _columnResizable = true;

    public boolean isColumnResizable() {
        return _columnResizable;
    }

    public void setColumnResizable(boolean columnResizable) {
        _columnResizable = columnResizable;
        if (getTableHeader() != null) {
            getTableHeader().setResizingAllowed(columnResizable);
        }
    }

    /** The cell under a point: x the column, y the row (view indexes), or null. */
    public java.awt.Point getCellAt(java.awt.Point point) {
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        return row < 0 || column < 0 ? null : new java.awt.Point(column, row);
    }

    @Override
    protected javax.swing.ListSelectionModel createDefaultSelectionModel() {
        return new TableSelectionModel();
    }

    /** The row selection model, as a table selection model. */
    public TableSelectionModel getTableSelectionModel() {
        if (!(getSelectionModel() instanceof TableSelectionModel)) {
            setSelectionModel(new TableSelectionModel());
        }
        return (TableSelectionModel) getSelectionModel();
    }

    /** The tooltip of a column's header (a model column); none here. */
    public String getTableHeaderToolTipText(int columnIndex) {
        return null;
    }

    @Override
    protected javax.swing.table.JTableHeader createDefaultTableHeader() {
        return new CellStyleTableHeader(columnModel);
    }

    /** The row under the point, as JTable finds it (no cell span taken into account). */
    public int originalRowAtPoint(java.awt.Point point) {
        return super.rowAtPoint(point);
    }

    /** The column under the point, as JTable finds it (no cell span taken into account). */
    public int originalColumnAtPoint(java.awt.Point point) {
        return super.columnAtPoint(point);
    }
}
