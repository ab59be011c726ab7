/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.Arrays;

/** Keeps the values equal to one of its values. */
public class MultipleValuesFilter<T> extends AbstractTableFilter<T> {
    private Object[] _values;

    public MultipleValuesFilter() {
        this(new Object[0]);
    }

    public MultipleValuesFilter(Object[] values) {
        _values = values;
    }

    public Object[] getValues() {
        return _values;
    }

    public void setValues(Object[] values) {
        _values = values;
    }

    public boolean isValueFiltered(T value) {
        return _values == null || !Arrays.asList(_values).contains(value);
    }
}
