/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.List;

public interface Expandable extends Node {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean isExpandable();

    void setExpandable(boolean expandable);

    boolean hasChildren();

    List<?> getChildren();

    void setChildren(List<?> children);

    int getChildrenCount();

    Object getChildAt(int index);

    int getChildIndex(Object child);

    Object addChild(Object child);

    Object addChild(int index, Object child);

    void addChildren(List<?> children);

    boolean removeChild(Object child);

    void removeAllChildren();

    boolean removeChildren(List<? extends Row> rows);
}
