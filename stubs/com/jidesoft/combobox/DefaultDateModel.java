/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.text.DateFormat;

public class DefaultDateModel implements DateModel {
    private DateFormat _dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

    public DateFormat getDateFormat() {
        return _dateFormat;
    }

    public void setDateFormat(DateFormat format) {
        _dateFormat = format;
    }
}
