/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.scale;

import java.text.DateFormat;
import java.util.Date;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/** Writes a period's start date: short form on the scale, long form in tooltips. */
public class DatePeriodConverter implements ObjectConverter {
    private final String _name;
    private final DateFormat _format;
    private final DateFormat _longFormat;

    public DatePeriodConverter(String name, DateFormat format, DateFormat longFormat) {
        _name = name;
        _format = format;
        _longFormat = longFormat;
    }

    public String getName() {
        return _name;
    }

    public String toString(Object object, ConverterContext context) {
        return object instanceof Date ? _format.format((Date) object) : String.valueOf(object);
    }

    public String toLongString(Object object) {
        return object instanceof Date ? _longFormat.format((Date) object) : String.valueOf(object);
    }

    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    public Object fromString(String string, ConverterContext context) {
        try {
            return _format.parse(string);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }
}
