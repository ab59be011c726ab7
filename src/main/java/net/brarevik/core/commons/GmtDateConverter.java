/*
 * Shifts an epoch-millisecond instant by the default time zone's zone and daylight offsets at that
 * instant, subtracting them to move toward GMT and adding them to move toward local time.
 */
package net.brarevik.core.commons;

import java.util.Calendar;
import java.util.Date;

/**
 * Date utils to a GMT format
 *
 */
public class GmtDateConverter {

	public static Date convertToGmtDate(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		// Both offsets are read at the given instant, so a zone at plus one hour with daylight
		// time in effect gives 3600000 + 3600000 = 7200000 ms.
		int gmtoffset = cal.get(Calendar.DST_OFFSET)
				+ cal.get(Calendar.ZONE_OFFSET);
		return new Date(timeInMillis - gmtoffset);
	}

	public static Date convertToLocalDate(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		int gmtoffset = cal.get(Calendar.DST_OFFSET)
				+ cal.get(Calendar.ZONE_OFFSET);
		return new Date(timeInMillis + gmtoffset);

	}
}
