package net.brarevik.core.commons.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.brarevik.core.commons.StorageInterval;

import org.apache.commons.lang.time.DateUtils;

/**
 * Puts the dates of the consumption values at the beginning of their interval.
 */
public class DateFormalizer {

	/**
	 * @return the beginning of the interval that holds the date, e.g. 08:00 for 08:30 in "heure"
	 */
	public static Date recalculateBeginDate(Date date, String interval) {
		return truncate(date, StorageInterval.retrieve(interval));
	}

	/**
	 * @return the beginning of the parent interval that holds the date, e.g. the first of the month
	 *         for a value of interval "jour"
	 */
	public static Date retrieveParentConsumptionBeginIntervalDate(Date date, String interval) {
		String parentInterval = IntervalManipulation.retrieveParentConsumptionInterval(interval);
		// The widest interval has no parent, so the date is truncated to its own interval instead.
		return parentInterval == null ? recalculateBeginDate(date, interval) : recalculateBeginDate(date,
				parentInterval);
	}

	/**
	 * @return the beginning of the next value of the interval
	 */
	public static Date retrieveNextDateConsumption(Date date, String interval) {
		return StorageInterval.retrieve(interval).addStorageIntervalToDate(date);
	}

	/**
	 * @return the beginning of the interval nbIntervals intervals before the one holding the date
	 */
	public static Date getBeginDate(int nbIntervals, Date date, StorageInterval interval) {
		Date beginDate = truncate(date, interval);
		for (int i = 0; i < nbIntervals; i++) {
			// Stepping back one millisecond always lands in the previous interval, whatever its
			// length, so months of 28 to 31 days need no arithmetic. For example, going back 2
			// months from 15 March gives 1 March, then 1 February, then 1 January.
			beginDate = truncate(new Date(beginDate.getTime() - 1), interval);
		}
		return beginDate;
	}

	public static int retrieveCurrentYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	public static int retrieveNbHourBetweenInterval(Date beginDate, Date endDate) {
		// Integer division drops partial hours, so 90 minutes give 1.
		return (int) ((endDate.getTime() - beginDate.getTime()) / DateUtils.MILLIS_PER_HOUR);
	}

	public static int retrieveNbDayBetweenInterval(Date beginDate, Date endDate) {
		TimeZone zone = TimeZone.getDefault();
		// Adding each date's local offset makes a day that crosses a daylight-saving change count
		// as 24 hours. For example, midnight to midnight over a 23-hour day still gives 1.
		long begin = beginDate.getTime() + zone.getOffset(beginDate.getTime());
		long end = endDate.getTime() + zone.getOffset(endDate.getTime());
		return (int) ((end - begin) / DateUtils.MILLIS_PER_DAY);
	}

	public static int retrieveNbMonthBetweenInterval(Date beginDate, Date endDate) {
		Calendar begin = Calendar.getInstance();
		begin.setTime(beginDate);
		Calendar end = Calendar.getInstance();
		end.setTime(endDate);
		// This counts calendar month boundaries, not elapsed time, so 31 January to 1 February
		// gives 1.
		return (end.get(Calendar.YEAR) - begin.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH)
				- begin.get(Calendar.MONTH);
	}

	public static int retrieveNbYearBetweenInterval(Date beginDate, Date endDate) {
		// Only calendar years count, so 31 December to 1 January gives 1.
		return retrieveCurrentYear(endDate) - retrieveCurrentYear(beginDate);
	}

	private static Date truncate(Date date, StorageInterval interval) {
		switch (interval) {
		case TEN_SECONDS:
			// This works on epoch milliseconds, not calendar fields, so 12:00:37.5 becomes
			// 12:00:30.
			return new Date(date.getTime() - date.getTime() % (10 * DateUtils.MILLIS_PER_SECOND));
		case MINUTE:
			return DateUtils.truncate(date, Calendar.MINUTE);
		case TEN_MINUTES:
			Date minute = DateUtils.truncate(date, Calendar.MINUTE);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(minute);
			// Integer division floors the minute to its ten, so 37 becomes 30.
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 10 * 10);
			return calendar.getTime();
		case HOUR:
			return DateUtils.truncate(date, Calendar.HOUR_OF_DAY);
		case DAY:
			return DateUtils.truncate(date, Calendar.DATE);
		case MONTH:
			return DateUtils.truncate(date, Calendar.MONTH);
		// Any other interval, including YEAR, truncates to 1 January 00:00.
		default:
			return DateUtils.truncate(date, Calendar.YEAR);
		}
	}
}
