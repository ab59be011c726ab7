/*
 * Hibernate custom type that maps a java.util.Date property to a TIMESTAMP column, reading and
 * writing it through a UTC calendar so stored instants do not depend on the JVM default time zone.
 * Because the type declares itself mutable, the cache and merge callbacks (assemble, disassemble,
 * replace) all hand out cloned Dates, so no two owners share one Date instance.
 */
package net.brarevik.core.dao.utils;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.usertype.UserType;

/**
 * UserType that ensures that any datetime stored in or retrieved from the database is in UTC
 * 
 *
 */
public class UtcTimestampType implements UserType {

    /**
     * Template calendar, copied for each JDBC call so timestamps are read and written as UTC
     * regardless of the JVM default time zone.
     */
    private static final Calendar UTC_CALENDAR = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    public Object assemble(Serializable cachedValue, Object owner) throws HibernateException {
        if (cachedValue != null) {
            return deepCopy(cachedValue);
        }
        else {
            return null;
        }
    }

    public Object deepCopy(Object value) throws HibernateException {
        if (value != null) {
            Date date = (Date) value;
            return date.clone();
        }
        else {
            return null;
        }
    }

    public Serializable disassemble(Object value) throws HibernateException {
        if (value != null) {
            return (Serializable) deepCopy(value);
        }
        else {
            return null;
        }
    }

    /**
     * Two nulls are equal and a single null is not; non-null values use Date.equals, so they match
     * only on the same millisecond.
     */
    public boolean equals(Object x, Object y) throws HibernateException {
        if (x != null && y != null) {
            Date dx = (Date) x;
            return dx.equals(y);
        }
        else {
            return x == null && y == null;
        }
    }

    public int hashCode(Object value) throws HibernateException {
        if (value != null) {
            return ((java.util.Date) value).hashCode();
        }
        else {
            return 0;
        }
    }

    public boolean isMutable() {
        return true;
    }

    public Object nullSafeGet(ResultSet resultSet, String[] names, SessionImplementor session, Object owner) throws HibernateException, SQLException {
        // The template calendar is cloned per call because Calendar is not thread-safe;
        // getTimestamp returns null for SQL NULL, so wasNull is checked before the value is used.
        Timestamp timestamp = resultSet.getTimestamp(names[0], (Calendar) UTC_CALENDAR.clone());
        if (!resultSet.wasNull()) {
            // A plain Date is returned, matching returnedClass, rather than the Timestamp, whose
            // equals is false against any non-Timestamp even for the same instant.
            return new Date(timestamp.getTime());
        }
        return null;
    }

    public void nullSafeSet(PreparedStatement statement, Object value, int index, SessionImplementor session) throws HibernateException, SQLException {
        if (value != null) {
            Date date = (Date) value;
            // The same cloned UTC calendar is used as on read, so a value written and read back
            // keeps its millisecond time.
            statement.setTimestamp(index, new Timestamp(date.getTime()), (Calendar) UTC_CALENDAR.clone());
        }
        else {
            // Null is bound with the TIMESTAMP SQL type, matching sqlTypes.
            statement.setNull(index, Types.TIMESTAMP);
        }
    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        if (original != null) {
            Date date = (Date) original;
            return date.clone();
        }
        else {
            return null;
        }
    }

    public Class returnedClass() {
        return java.util.Date.class;
    }

    public int[] sqlTypes() {
        return new int[] { Types.TIMESTAMP };
    }
}
