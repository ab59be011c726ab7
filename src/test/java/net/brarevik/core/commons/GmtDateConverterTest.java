/*
 * Checks GmtDateConverter under the Europe/Paris zone. A local winter noon loses one hour and a
 * summer noon loses two. Converting the result back to local time restores the original instant.
 */
package net.brarevik.core.commons;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Consumption dates are stored in GMT: the conversion takes off (and puts back) the zone and DST offsets. */
public class GmtDateConverterTest {

	private TimeZone saved;

	@Before
	public void setZone() {
		saved = TimeZone.getDefault();
		// The default zone applies to the whole JVM, so it is set before each test and restored
		// afterwards, leaving other tests with their own zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(saved);
	}

	/**
	 * Gives the epoch millis of the given local hour in the default zone; month is the 0-based
	 * Calendar constant.
	 */
	private static long at(int year, int month, int day, int hour) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day, hour, 0, 0);
		return cal.getTimeInMillis();
	}

	@Test
	public void winterAndSummerOffsetsAreTakenOffAndPutBack() {
		long winterNoon = at(2020, Calendar.JANUARY, 15, 12);
		long summerNoon = at(2020, Calendar.JULY, 15, 12);
		// Paris is UTC+1 in January and UTC+2 in July, hence 3,600,000 and 7,200,000 ms.
		assertEquals(new Date(winterNoon - 3600000L), GmtDateConverter.convertToGmtDate(winterNoon));
		assertEquals(new Date(summerNoon - 7200000L), GmtDateConverter.convertToGmtDate(summerNoon));
		assertEquals(new Date(winterNoon),
				GmtDateConverter.convertToLocalDate(GmtDateConverter.convertToGmtDate(winterNoon).getTime()));
	}
}
