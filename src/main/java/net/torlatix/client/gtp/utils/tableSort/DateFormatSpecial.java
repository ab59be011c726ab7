/*
 * A Date that is built from text and printed back as day/month/year hours:minutes:seconds.
 */
package net.torlatix.client.gtp.utils.tableSort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatSpecial extends Date {
	private static final long serialVersionUID = -3535742313604308161L;
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	public DateFormatSpecial(String s) {
		super();
		try {
			// parse reads only a leading match, so any text after the seconds is ignored.
			super.setTime((dateFormat.parse(s)).getTime());
		} catch (ParseException ex) {
			// unparsable text keeps the current time
		}
	}

	@Override
	public String toString() {
		return dateFormat.format(this);
	}
}
