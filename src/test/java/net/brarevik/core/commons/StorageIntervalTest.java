/*
 * Checks that StorageInterval maps French interval names to constants, refuses an unknown name
 * with UnsupportedStorageInterval, and steps dates by calendar fields, so a month step clamps to
 * the month's last day and an hour step crosses into the next month.
 */
package net.brarevik.core.commons;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import net.brarevik.core.commons.exception.UnsupportedStorageInterval;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

/** The consumption intervals are read from their French names and step the dates by calendar units. */
public class StorageIntervalTest {

	@Test
	public void intervalsAreReadFromTheirNames() {
		assertEquals(StorageInterval.TEN_MINUTES, StorageInterval.retrieve("10 minutes"));
		assertEquals(StorageInterval.YEAR, StorageInterval.retrieve("année"));
	}

	@Test
	public void theMinuteIntervalIsReadFromItsName() {
		assertEquals(StorageInterval.MINUTE, StorageInterval.retrieve("minute"));
		assertEquals(StorageInterval.MINUTE, StorageInterval.getValueFromString("minute"));
	}

	@Test(expected = UnsupportedStorageInterval.class)
	public void anUnknownIntervalIsRefused() {
		StorageInterval.retrieve("semaine");
	}

	/**
	 * The last day of January plus one month clamps to the 29th of February of a leap year. An
	 * hour added at 23:00 on that day gives midnight on the first of March.
	 */
	@Test
	public void aMonthStepFollowsTheCalendar() {
		assertEquals(at(2024, Calendar.FEBRUARY, 29, 0), StorageInterval.MONTH.addStorageIntervalToDate(at(2024,
				Calendar.JANUARY, 31, 0)));
		assertEquals(at(2024, Calendar.MARCH, 1, 0), StorageInterval.HOUR.addStorageIntervalToDate(at(2024,
				Calendar.FEBRUARY, 29, 23)));
	}

	@Test
	public void aMinuteStepAdvancesOneMinute() {
		assertEquals(DateUtils.addMinutes(at(2024, Calendar.MARCH, 1, 8), 1), StorageInterval.MINUTE.addStorageIntervalToDate(at(2024,
				Calendar.MARCH, 1, 8)));
	}

	/**
	 * clear() zeroes every field, milliseconds included, so dates built with the same arguments
	 * are equal. month is the zero-based Calendar constant.
	 */
	private static Date at(int year, int month, int day, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day, hour, 0, 0);
		return calendar.getTime();
	}
}
