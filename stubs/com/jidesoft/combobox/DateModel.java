/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.text.DateFormat;

/** What a date chooser may offer: here the date format only. */
public interface DateModel {
    DateFormat getDateFormat();

    void setDateFormat(DateFormat format);
}
