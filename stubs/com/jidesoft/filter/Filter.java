/* Stand-in for JIDE's commercial component (filters), not served: a small replacement written from this project's callers. */
package com.jidesoft.filter;

/** Says whether a value is filtered out (hidden). */
public interface Filter<T> {
    boolean isValueFiltered(T value);

    String getName();

    void setName(String name);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
