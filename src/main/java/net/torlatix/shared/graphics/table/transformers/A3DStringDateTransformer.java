/*
 * Parses a short French-style date string into a Date, using one DateFormat that every instance
 * shares.
 */
package net.torlatix.shared.graphics.table.transformers;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DStringDateTransformer implements Transformer {

	private static DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,
			Locale.FRANCE);

	/**
	 * @param obj
	 *            the date string to parse
	 * @return the parsed date, or null
	 */
	public Object format(Object obj) {
		try {
			Date date = df.parse(obj.toString());
			// The time zone is set only after parsing, so the change affects later parses and not
			// this one.
			df.setTimeZone(TimeZone.getDefault());
			return date;
		} catch (ParseException e) {
			// Text that cannot be parsed prints a stack trace and returns null.
			e.printStackTrace();
			return null;
		}
	}

	public String getName() {
		return null;
	}

}
