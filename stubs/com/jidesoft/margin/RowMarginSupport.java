/* Stand-in for JIDE's commercial component RowMarginSupport, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.margin;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/** Shows a margin beside a component's rows in its scroll pane (the row header). */
public class RowMarginSupport {
    private final JComponent _component;
    private final JScrollPane _scrollPane;

    /**
     * Only keeps both; unlike JIDE's, adds no margin to the row header.
     */
    public RowMarginSupport(JComponent component, JScrollPane scrollPane) {
        _component = component;
        _scrollPane = scrollPane;
    }

    public JComponent getComponent() {
        return _component;
    }

    public JScrollPane getScrollPane() {
        return _scrollPane;
    }
}
