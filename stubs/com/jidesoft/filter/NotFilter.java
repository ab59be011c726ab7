/* Stand-in for JIDE's commercial component (filters), not served: a small replacement written from this project's callers. */
package com.jidesoft.filter;

/** Filters out what the inner filter keeps, and keeps what it filters out. */
public class NotFilter<T> extends AbstractFilter<T> {
    private Filter<T> _filter;

    public NotFilter(Filter<T> filter) {
        _filter = filter;
    }

    public Filter<T> getFilter() {
        return _filter;
    }

    public boolean isValueFiltered(T value) {
        return !_filter.isValueFiltered(value);
    }
}
