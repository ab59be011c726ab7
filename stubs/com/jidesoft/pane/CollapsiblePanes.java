/* Stand-in for JIDE's commercial component (JIDE panes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.pane;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** Stacks collapsible panes one under the other. */
public class CollapsiblePanes extends JPanel {
    private int _gap;

    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public int getGap() {
        return _gap;
    }

    /**
     * Stored only; unlike JIDE's, this stub puts no space between panes.
     */
    public void setGap(int gap) {
        _gap = gap;
    }

    /** Adds glue so the panes stay at the top. */
    public void addExpansion() {
        add(javax.swing.Box.createVerticalGlue());
    }
}
