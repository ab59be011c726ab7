/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

public interface HierarchicalTableModel {
    boolean hasChild(int row);

    boolean isHierarchical(int row);

    Object getChildValueAt(int row);

    boolean isExpandable(int row);
}
