/* Stand-in for JIDE's commercial component AutoFilterBox, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.JPanel;

/** The popup list of a column's values offered by an auto filter header. */
public class AutoFilterBox extends JPanel {

    private boolean _allowCustomFilter;

    public boolean isAllowCustomFilter() {
        return _allowCustomFilter;
    }

    public void setAllowCustomFilter(boolean allowCustomFilter) {
        _allowCustomFilter = allowCustomFilter;
    }
}
