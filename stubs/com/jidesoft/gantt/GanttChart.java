/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;

import com.jidesoft.range.Range;
import com.jidesoft.scale.ScaleArea;

/**
 * Draws one bar per row of the gantt model, from the entry's start to its end on the scale area's time span; rows
 * take the heights of the tree table beside it.
 */
public class GanttChart<S, E extends GanttEntry<S>> extends JComponent {
    private GanttModel<S, E> _model;
    private final ScaleArea<S> _scaleArea = new ScaleArea<S>();
    private final CellRendererPane _rendererPane = new CellRendererPane();
    private final DefaultGanttEntryRenderer _defaultRenderer = new DefaultGanttEntryRenderer();
    private GanttEntryRenderer _entryRenderer = _defaultRenderer;
    private boolean _editable = true;
    private boolean _showGrid;
    private boolean _autoResizePeriods;
    private JTable _rowTable;
    private int _rowHeight = 20;

    public GanttChart(GanttModel<S, E> model) {
        _model = model;
        add(_rendererPane);
        setBackground(Color.white);
        setOpaque(true);
        _defaultRenderer.setBackground(new Color(70, 110, 200));
    }

    public GanttModel<S, E> getModel() {
        return _model;
    }

    public void setModel(GanttModel<S, E> model) {
        _model = model;
        repaint();
    }

    public ScaleArea<S> getScaleArea() {
        return _scaleArea;
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean editable) {
        // Only stored: this stub has no mouse handling, so bars cannot be dragged or resized,
        // unlike JIDE Gantt, where an editable chart lets the user move and stretch entries with
        // the mouse.
        _editable = editable;
    }

    public boolean isShowGrid() {
        return _showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        _showGrid = showGrid;
    }

    public void autoResizePeriods(boolean autoResize) {
        _autoResizePeriods = autoResize;
    }

    public GanttEntryRenderer getEntryRenderer() {
        return _entryRenderer;
    }

    public void setEntryRenderer(GanttEntryRenderer entryRenderer) {
        _entryRenderer = entryRenderer;
    }

    /** The table whose rows this chart follows. */
    public void setRowTable(JTable rowTable) {
        _rowTable = rowTable;
    }

    public int getRowHeight() {
        return _rowTable != null ? _rowTable.getRowHeight() : _rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        _rowHeight = rowHeight;
    }

    private Rectangle rowBounds(int row) {
        if (_rowTable != null && row < _rowTable.getRowCount()) {
            Rectangle r = _rowTable.getCellRect(row, 0, true);
            return new Rectangle(0, r.y, getWidth(), r.height);
        }
        return new Rectangle(0, row * getRowHeight(), getWidth(), getRowHeight());
    }

    /** The component that draws a row's bar. */
    public Component prepareRenderer(GanttEntryRenderer renderer, int row, int column, Insets insets) {
        return renderer.getGanttEntryRendererComponent(this, _model.getEntryAt(row), false, false, row, column);
    }

    public Component prepareLabelRenderer(GanttLabelRenderer renderer, int row, int column) {
        // Always null and the renderer is ignored, so the stub draws no labels beside the bars,
        // unlike JIDE Gantt, which takes the label component from the given renderer.
        return null;
    }

    public Component prepareLabelRenderer(GanttLabelRenderer renderer, int row) {
        return null;
    }

    @Override
    public Dimension getPreferredSize() {
        int rows = _model == null ? 0 : _model.getEntryCount();
        int height = _rowTable != null ? _rowTable.getPreferredSize().height : rows * getRowHeight();
        return new Dimension(Math.max(_scaleArea.getPreferredSize().width, 200), height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (_model == null) {
            return;
        }
        _scaleArea.setSize(getWidth(), _scaleArea.getHeight());
        for (int row = 0; row < _model.getEntryCount(); row++) {
            Rectangle r = rowBounds(row);
            if (_showGrid) {
                g.setColor(new Color(230, 230, 230));
                g.drawLine(0, r.y + r.height - 1, getWidth(), r.y + r.height - 1);
            }
            E entry = _model.getEntryAt(row);
            Range<S> range = entry == null ? null : entry.getRange();
            if (range == null) {
                continue;
            }
            int x1 = _scaleArea.positionToX((long) range.minimum(), getWidth());
            int x2 = _scaleArea.positionToX((long) range.maximum(), getWidth());
            Component c = prepareRenderer(_entryRenderer, row, 0, new Insets(0, 0, 0, 0));
            if (c != null) {
                _rendererPane.paintComponent(g, c, this, x1, r.y, Math.max(2, x2 - x1), r.height, true);
            }
        }
    }
}
