/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

public interface Node {
    Expandable getParent();

    void setParent(Expandable parent);

    int getLevel();

    Node getNextSibling();

    Node getPreviousSibling();
}
