/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import java.util.Date;

import javax.swing.table.TableModel;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;
import com.jidesoft.scale.ScaleModel;

/** Gantt entries read from a tree table model (maybe through sort and filter wrappers). */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class DefaultGanttModel<S, E extends GanttEntry<S>> implements GanttModel<S, E> {
    private TableModel _treeTableModel;
    private ScaleModel<S> _scaleModel;
    private boolean _autoUpdateRange;
    private Range<S> _range;

    public DefaultGanttModel() {
    }

    public TableModel getTreeTableModel() {
        return _treeTableModel;
    }

    public void setTreeTableModel(TableModel treeTableModel) {
        _treeTableModel = treeTableModel;
    }

    public ScaleModel<S> getScaleModel() {
        return _scaleModel;
    }

    public void setScaleModel(ScaleModel<S> scaleModel) {
        _scaleModel = scaleModel;
    }

    public boolean isAutoUpdateRange() {
        return _autoUpdateRange;
    }

    public void setAutoUpdateRange(boolean autoUpdateRange) {
        _autoUpdateRange = autoUpdateRange;
    }

    public int getEntryCount() {
        return _treeTableModel == null ? 0 : _treeTableModel.getRowCount();
    }

    public E getEntryAt(int row) {
        TableModel actual = TableModelWrapperUtils.getActualTableModel(_treeTableModel);
        if (actual instanceof TreeTableModel) {
            return (E) ((TreeTableModel) actual).getRowAt(TableModelWrapperUtils.getActualRowAt(_treeTableModel, row));
        }
        return null;
    }

    /** Adds an entry as a top row of the tree table model. */
    public void addGanttEntry(E entry) {
        TableModel actual = TableModelWrapperUtils.getActualTableModel(_treeTableModel);
        if (actual instanceof TreeTableModel) {
            ((TreeTableModel) actual).addRow(entry);
        }
    }

    public void setRange(Range<S> range) {
        _range = range;
    }

    /** The set range, or when the range follows the entries, from the earliest start to the latest end. */
    public Range<S> getRange() {
        if (!_autoUpdateRange && _range != null) {
            return _range;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < getEntryCount(); i++) {
            E e = getEntryAt(i);
            if (e != null && e.getRange() != null) {
                min = Math.min(min, e.getRange().minimum());
                max = Math.max(max, e.getRange().maximum());
            }
        }
        if (min > max) {
            return _range;
        }
        return (Range<S>) new TimeRange(new Date((long) min), new Date((long) max));
    }
}
