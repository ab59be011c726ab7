/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.scale;

import java.util.Calendar;

/** A calendar period of a date scale: a calendar field and an amount. */
public class DatePeriod {
    public static final DatePeriod YEAR = new DatePeriod("YEAR", Calendar.YEAR);
    public static final DatePeriod MONTH = new DatePeriod("MONTH", Calendar.MONTH);
    public static final DatePeriod WEEK_OF_YEAR = new DatePeriod("WEEK_OF_YEAR", Calendar.WEEK_OF_YEAR);
    public static final DatePeriod DAY_OF_MONTH = new DatePeriod("DAY_OF_MONTH", Calendar.DAY_OF_MONTH);

    private final String _name;
    private final int _field;

    public DatePeriod(String name, int field) {
        _name = name;
        _field = field;
    }

    public int getField() {
        return _field;
    }

    /** The start of the period holding a time. */
    public long periodStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (_field == Calendar.WEEK_OF_YEAR) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        } else if (_field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (_field == Calendar.YEAR) {
            c.set(Calendar.DAY_OF_YEAR, 1);
        }
        return c.getTimeInMillis();
    }

    /** The start of the next period. */
    public long next(long periodStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(periodStart);
        c.add(_field, 1);
        return c.getTimeInMillis();
    }

    @Override
    public String toString() {
        return _name;
    }
}
