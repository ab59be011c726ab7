/* Stand-in for JIDE's commercial component (filters), not served: a small replacement written from this project's callers. */
package com.jidesoft.filter;

public abstract class AbstractFilter<T> implements Filter<T> {
    private String _name;
    private boolean _enabled = true;

    public AbstractFilter() {
    }

    public AbstractFilter(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }
}
