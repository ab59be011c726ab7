/*
 * Date subclass built from a text timestamp: each constructor parses the string with a
 * SimpleDateFormat (day/month/year hour:minute:second by default, or one the caller supplies), and
 * toString prints the value back in that same pattern.
 */
package net.torlatix.component.sortabletablemodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatSpecial
	extends Date
{
	private static final long serialVersionUID = -662364889170154461L;
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	public DateFormatSpecial(String dateStr) {
		super();
		try {
			// If the string does not match the pattern, the ParseException is ignored and the
			// object keeps the current time that super() set.
			super.setTime(dateFormat.parse(dateStr).getTime());

		} catch (ParseException e) {
		}
	}

	public DateFormatSpecial(String dateStr, SimpleDateFormat s) {
		super();
		dateFormat = s;
		try {
			super.setTime(dateFormat.parse(dateStr).getTime());

		} catch (ParseException e) {
		}
	}

	@Override
	public String toString() {
		return dateFormat.format(this);
	}
}
