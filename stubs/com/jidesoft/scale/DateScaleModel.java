/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.scale;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** A date scale over the given periods (smallest first). */
public class DateScaleModel implements ScaleModel<Date> {
    private final List<DatePeriod> _periods;

    public DateScaleModel(DatePeriod[] periods) {
        _periods = Arrays.asList(periods);
    }

    public List<DatePeriod> getPeriods() {
        return _periods;
    }

    public long getPosition(Date value) {
        return value == null ? 0 : value.getTime();
    }

    public Date getPeriodStart(Date value, Object period) {
        return new Date(((DatePeriod) period).periodStart(value.getTime()));
    }
}
