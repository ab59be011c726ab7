/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/** Filters a tree table's rows; may keep the parents of a kept row and all children of a kept row. */
public class FilterableTreeTableModel<T> extends FilterableTableModel {
    private boolean _keepParentNode = true;
    private boolean _keepAllChildren;

    public FilterableTreeTableModel(TableModel model) {
        super(model);
    }

    public boolean isKeepParentNode() {
        return _keepParentNode;
    }

    public void setKeepParentNode(boolean keepParentNode) {
        _keepParentNode = keepParentNode;
    }

    public boolean isKeepAllChildren() {
        return _keepAllChildren;
    }

    public void setKeepAllChildren(boolean keepAllChildren) {
        _keepAllChildren = keepAllChildren;
    }

    private boolean _adjusting;
    private boolean _clearFiltersOnStructureChanged;

    /**
     * While adjusting, changes of the inner model are not followed (no filtering of half-built rows, no event); when
     * it ends, the rows kept are computed again, and the caller tells the listeners.
     */
    public void setAdjusting(boolean adjusting) {
        _adjusting = adjusting;
        if (!adjusting) {
            rebuild();
        }
    }

    /** Whether a change of the inner model's structure (its columns) removes every filter. */
    public void setClearFiltersOnStructureChanged(boolean clear) {
        _clearFiltersOnStructureChanged = clear;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (_adjusting) {
            return;
        }
        if (_clearFiltersOnStructureChanged && e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            removeAllFilters();
        }
        super.tableChanged(e);
    }

    @Override
    protected void adjustKept(boolean[] kept) {
        int[] levels = TreeRowLevels.levels(_model);
        boolean[] matched = kept.clone();
        for (int i = 0; i < kept.length; i++) {
            if (!matched[i]) {
                continue;
            }
            if (_keepAllChildren) {
                for (int j = i + 1; j < kept.length && levels[j] > levels[i]; j++) {
                    kept[j] = true;
                }
            }
            if (_keepParentNode) {
                int level = levels[i];
                for (int j = i - 1; j >= 0 && level > 0; j--) {
                    if (levels[j] < level) {
                        kept[j] = true;
                        level = levels[j];
                    }
                }
            }
        }
    }
}
