package net.torlatix.shared;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.torlatix.shared.utils.emulate.A3DDurationUtils;

/**
 * Dates as the base stores them (yyyyMMdd, yyyyMMddHHmmss for creation and update dates) and
 * as the screens show them (dd/MM/yyyy), and durations in their stored form
 * "year$month$day$hour" (see A3DDurationUtils).
 */
public class A3DDateUtils {

	/** Format of the dates stored in the base. */
	public static final String BDD_DATE_FORMAT = "yyyyMMdd";

	/** Format of the creation (DCRE) and update (DMAJ) dates stored in the base. */
	public static final String BDD_CRE_DMAJ_DATE_FORMAT = "yyyyMMddHHmmss";

	/** Format of the dates shown to the user. */
	public static final String USER_DATE_FORMAT = "dd/MM/yyyy";

	public static final String USER_DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;
	/**
	 * The conversions below count a month as 30 days and a year as 365, with no leap years.
	 */
	private static final int DAYS_IN_MONTH = 30;
	private static final int DAYS_IN_YEAR = 365;

	/** Forms a stored date may come in: the base's own, then the text that JDBC gives. */
	private static final String[] BDD_FORMATS = { "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMMdd", "yyyy-MM-dd HH:mm:ss.S",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	/** Forms a date typed by the user may come in. */
	private static final String[] USER_FORMATS = { "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy" };

	/**
	 * Strict parsing rejects impossible dates, such as a 31st in a 30-day month, instead of
	 * rolling them into the next month.
	 */
	private static Date parse(String value, String format) {
		if (value == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		try {
			String v = value.trim();
			// parse reads only a prefix, so "yyyyMMdd" alone would accept the first eight digits
			// of a 14-digit text. The length test below rejects that.
			Date res = sdf.parse(v);
			// the whole text must be read, and in the length of the format for the compact forms
			if (sdf.format(res).length() == v.length() || format.indexOf('-') >= 0 || format.indexOf('/') >= 0) {
				return res;
			}
		} catch (ParseException e) {
			// tried with the next format
		}
		return null;
	}

	/**
	 * Formats are tried in order and the first match wins. Longer forms come first, because the
	 * dashed and slashed forms skip the length test and a shorter one would take the date part of
	 * a longer text and drop its time.
	 */
	private static Date parse(String value, String[] formats) {
		if (!A3DStringUtils.stringNotNullOrEmpty(value)) {
			return null;
		}
		for (String format : formats) {
			Date res = parse(value, format);
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	public static String formatDate(Date date, String format) {
		return date != null ? new SimpleDateFormat(format).format(date) : null;
	}

	/** The format of the dates shown to the user (dd/MM/yyyy). */
	public static DateFormat getDateFormat() {
		SimpleDateFormat res = new SimpleDateFormat(USER_DATE_FORMAT);
		res.setLenient(false);
		return res;
	}

	/** Today in the base's format. */
	public static String getDate() {
		return formatDate(new Date(), BDD_DATE_FORMAT);
	}

	/** Now, as yyyy-MM-dd HH:mm:ss. */
	public static String getTime() {
		return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** Now, as dd/MM/yyyy HH:mm:ss. */
	public static String getTimeFrench() {
		return formatDate(new Date(), USER_DATE_TIME_FORMAT);
	}

	public static String formatDateToBDD(Date date) {
		return formatDate(date, BDD_DATE_FORMAT);
	}

	/**
	 * A date typed by the user (dd/MM/yyyy), or already stored, in the base's format; null when
	 * it is not a date.
	 */
	public static String formatDateToBDD(String date) {
		// A text already in a base form fails the user forms and is read by BDD_FORMATS, so
		// converting it twice gives the same result. Any time part is dropped.
		Date d = parse(date, USER_FORMATS);
		if (d == null) {
			d = parse(date, BDD_FORMATS);
		}
		return formatDateToBDD(d);
	}

	/**
	 * A stored date as the user reads it (dd/MM/yyyy); a text that is not a stored date is given
	 * back as it is.
	 */
	public static String formatDateFromBDD(String date) {
		Date d = parse(date, BDD_FORMATS);
		// Null comes back as null, and text that is not a date comes back unchanged for display.
		return d != null ? formatDate(d, USER_DATE_FORMAT) : date;
	}

	/**
	 * A stored date written in format; a text that is not a stored date is given back as it is.
	 */
	public static String formatBDDDate(String date, String format) {
		Date d = parse(date, BDD_FORMATS);
		return d != null ? formatDate(d, format) : date;
	}

	/** A stored date and time as the user reads it (dd/MM/yyyy HH:mm:ss). */
	public static String formatBDDDateForUser(String date) {
		return formatBDDDate(date, USER_DATE_TIME_FORMAT);
	}

	public static boolean verifyBDDDate(String date) {
		// Only the 8-digit form passes. A 14-digit creation date fails the length test.
		return date != null && parse(date, BDD_DATE_FORMAT) != null;
	}

	public static Date createDateFromBDDDate(String date) {
		return parse(date, BDD_FORMATS);
	}

	public static Date createCreDmajDateFromBDDDate(String date) {
		return parse(date, BDD_FORMATS);
	}

	public static Date createDateWithFormat(String date, String format) {
		return parse(date, format);
	}

	public static GregorianCalendar createCalendarFromBDDDate(String date) {
		Date d = createDateFromBDDDate(date);
		if (d == null) {
			return null;
		}
		GregorianCalendar res = new GregorianCalendar();
		res.setTime(d);
		return res;
	}

	/**
	 * Compares two stored dates: negative when the first is before the second, 0 when equal.
	 * Texts that are not dates are compared as texts.
	 */
	public static int compareDate(String date1, String date2) {
		Date d1 = createDateFromBDDDate(date1);
		Date d2 = createDateFromBDDDate(date2);
		// When only one of the two texts parses, the raw texts are compared. String compareTo may
		// return values other than -1 and 1.
		if (d1 != null && d2 != null) {
			return d1.compareTo(d2);
		}
		if (date1 == null) {
			return date2 == null ? 0 : -1;
		}
		return date2 == null ? 1 : date1.compareTo(date2);
	}

	/*
	 * Durations "year$month$day$hour"
	 */

	/** Adds the duration to the calendar. */
	public static void addTimeToCalendar(Calendar calendar, String time) {
		moveCalendar(calendar, time, 1);
	}

	/** Takes the duration off the calendar. */
	public static void substractTimeToCalendar(Calendar calendar, String time) {
		moveCalendar(calendar, time, -1);
	}

	private static void moveCalendar(Calendar calendar, String time, int sign) {
		if (calendar != null && A3DStringUtils.stringNotNullOrEmpty(time)) {
			// The array holds year, month, day and hour. Units go in largest first, and
			// Calendar.add clamps the day of month, so adding a month to a 31st lands on the last
			// day of a shorter month before days are added.
			Integer[] t = A3DDurationUtils.convertTimeValueToArray(time);
			calendar.add(Calendar.YEAR, sign * t[0]);
			calendar.add(Calendar.MONTH, sign * t[1]);
			calendar.add(Calendar.DAY_OF_MONTH, sign * t[2]);
			calendar.add(Calendar.HOUR_OF_DAY, sign * t[3]);
		}
	}

	public static String convertArrayToTimeValue(Integer[] time) {
		if (time == null) {
			return null;
		}
		return A3DDurationUtils.formatDurationForBDD(time.length > 0 ? time[0] : null, time.length > 1 ? time[1] : null,
				time.length > 2 ? time[2] : null, time.length > 3 ? time[3] : null);
	}

	/** The duration in days, a year counting 365 days and a month 30; hours as a fraction. */
	public static Double convertTimeValueToDayDouble(String time) {
		if (!A3DStringUtils.stringNotNullOrEmpty(time)) {
			return 0.0;
		}
		Integer[] t = A3DDurationUtils.convertTimeValueToArray(time);
		// For example, 1 year, 2 months, 3 days and 12 hours gives 365 + 60 + 3 + 0.5 = 428.5.
		return (double) (t[0] * DAYS_IN_YEAR + t[1] * DAYS_IN_MONTH + t[2]) + t[3] / 24.0;
	}

	/** The duration in whole days, a year counting 365 days and a month 30. */
	public static int convertTimeValueToDayInt(String time) {
		// The cast truncates toward zero, so 428.5 gives 428 and -1.5 gives -1.
		return (int) convertTimeValueToDayDouble(time).doubleValue();
	}

	/** The duration in months: years times 12 plus months. */
	public static int getDureeMonth(String time) {
		if (!A3DStringUtils.stringNotNullOrEmpty(time)) {
			return 0;
		}
		Integer[] t = A3DDurationUtils.convertTimeValueToArray(time);
		// Days and hours are ignored, so 1 year and 2 months gives 14.
		return t[0] * 12 + t[1];
	}

	/**
	 * A length of time as a duration, in the units asked for only (a year counting 365 days and a
	 * month 30); what is left below the smallest unit asked for is dropped.
	 */
	public static String convertMillisecondToTimeValue(long ms, boolean year, boolean month, boolean day, boolean hour) {
		// Dividing the magnitude truncates the same way for both signs, and every unit gets the
		// sign. For example, 400 days with all units gives 1 year, 1 month and 5 days. With only
		// day, it gives 400 days.
		int sign = ms < 0 ? -1 : 1;
		long rest = Math.abs(ms);
		long y = 0, m = 0, d = 0, h = 0;
		if (year) {
			// DAY is a long, so the product stays long. 365 days in milliseconds is about 3.2e10,
			// past the int range.
			y = rest / (DAYS_IN_YEAR * DAY);
			rest -= y * DAYS_IN_YEAR * DAY;
		}
		if (month) {
			m = rest / (DAYS_IN_MONTH * DAY);
			rest -= m * DAYS_IN_MONTH * DAY;
		}
		if (day) {
			d = rest / DAY;
			rest -= d * DAY;
		}
		if (hour) {
			// Nothing is subtracted here, so anything below an hour is dropped. For example, 90
			// minutes gives 1 hour.
			h = rest / HOUR;
		}
		return A3DDurationUtils.formatDurationForBDD(sign * y, sign * m, sign * d, sign * h);
	}

	/** date1 less date2, two stored dates, as a duration (negative when date1 is before). */
	public static String substractDates(String date1, String date2) {
		Date d1 = createDateFromBDDDate(date1);
		Date d2 = createDateFromBDDDate(date2);
		if (d1 == null || d2 == null) {
			return null;
		}
		// the hour of a daylight saving change is rounded off
		long diff = d1.getTime() - d2.getTime();
		// For example, a 23-hour day across a change becomes 24 hours, which is 1 day. A 25-hour
		// day becomes 26 hours, still 1 day. Equal dates give 1 hour, which is 0 days.
		diff += diff >= 0 ? HOUR : -HOUR;
		// Hours are not asked for, so the added hour never shows in the result.
		return convertMillisecondToTimeValue(diff, true, true, true, false);
	}
}
