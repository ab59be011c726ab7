package net.brarevik.core.commons.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the dates that the data processors store as text in the properties (yyyy-MM-dd HH:mm:ss).
 */
public class PreprocessorDate {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * @return the date, null when the text is no such date
	 */
	public static Date parse(String date) {
		if (date == null) {
			return null;
		}
		try {
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
			// Parsing is lenient and uses the default time zone.
			return new SimpleDateFormat(DATE_FORMAT).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
