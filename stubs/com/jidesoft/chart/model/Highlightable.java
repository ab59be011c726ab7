/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.model;

public interface Highlightable {
    Highlight getHighlight();

    void setHighlight(Highlight highlight);
}
