/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.axis;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.jidesoft.range.TimeRange;

/** An axis over a time range; ticks show dates. */
public class TimeAxis extends Axis {
    private DateFormat _dateFormat;

    public TimeAxis() {
        super(new TimeRange());
    }

    public TimeAxis(TimeRange range) {
        super(range);
    }

    public TimeAxis(TimeRange range, String label) {
        super(range, label);
    }

    public void setRange(long from, long to) {
        setRange(new TimeRange(from, to));
    }

    public void setRange(Date from, Date to) {
        setRange(new TimeRange(from, to));
    }

    public TimeRange getTimeRange() {
        return getRange() instanceof TimeRange ? (TimeRange) getRange() : null;
    }

    public void setTimeRange(TimeRange range) {
        setRange(range);
    }

    public DateFormat getDateFormat() {
        return _dateFormat;
    }

    public void setDateFormat(DateFormat dateFormat) {
        _dateFormat = dateFormat;
    }

    @Override
    protected String formatTick(double value) {
        DateFormat f = _dateFormat;
        if (f == null) {
            f = maximum() - minimum() > 2L * 24 * 3600 * 1000 ? new SimpleDateFormat("dd/MM/yy") : new SimpleDateFormat("dd/MM HH:mm");
        }
        return f.format(new Date((long) value));
    }
}
