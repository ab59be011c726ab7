package net.brarevik.core.commons;

import java.util.Date;

import net.brarevik.core.commons.exception.UnsupportedStorageInterval;

import org.apache.commons.lang.time.DateUtils;

/**
 * <p>
 * 
 * Store the interval.
 * 
 * </p>
 * 
 */
public enum StorageInterval {

	/**
	 * MONTH is a fixed 30 days and YEAR 365 days in getTime, while addStorageIntervalToDate uses
	 * calendar months and years. These long values stay in range because each product ends in the
	 * long literal 1000L.
	 */
	TEN_SECONDS("10 secondes", "Toutes les 10 secondes", 10 * 1000L), MINUTE(
			"minute", "Toutes les minutes", 60 * 1000L), TEN_MINUTES(
			"10 minutes", "Toutes les 10 minutes", 10 * 60 * 1000L), HOUR(
			"heure", "horaire", 60 * 60 * 1000L), DAY("jour", "quotidienne",
			24 * 60 * 60 * 1000L), MONTH("mois", "mensuelle",
			30 * 24 * 60 * 60 * 1000L), YEAR("année", "annuelle",
			365 * 24 * 60 * 60 * 1000L);

	/**
	 * value doubles as the lookup key for retrieve, getIntInterval and getValueFromString, and as
	 * toString output.
	 */
	private String value;
	private final String frequencyName;
	private long time;

	/**
	 * Instantiates a new storage interval.
	 * 
	 * @param value
	 *            the value
	 * @param frequencyName
	 *            Plain French name of the frequency
	 * @param time
	 *            The time interval in ms
	 */
	private StorageInterval(String value, String frequencyName, long time) {
		this.value = value;
		this.frequencyName = frequencyName;
		this.time = time;
	}

	/**
	 * Gets the instance corresponding to the value.
	 * 
	 * @param val
	 *            the value
	 * @return the corresponding instance Throw exception when the value is not
	 *         handled
	 */
	public static StorageInterval retrieve(String val) {
		// null throws UnsupportedStorageInterval.
		if (TEN_SECONDS.getValue().equals(val)) {
			return TEN_SECONDS;
		} else if (MINUTE.getValue().equals(val)) {
			return MINUTE;
		} else if (TEN_MINUTES.getValue().equals(val)) {
			return TEN_MINUTES;
		} else if (HOUR.getValue().equals(val)) {
			return HOUR;
		} else if (DAY.getValue().equals(val)) {
			return DAY;
		} else if (MONTH.getValue().equals(val)) {
			return MONTH;
		}else if (YEAR.getValue().equals(val)) {
			return YEAR;
		}

		throw new UnsupportedStorageInterval("Storage interval is invalid : "+val);
	}

	/**
	 * Add to beginDate the storage interval.
	 * 
	 * @param beginDate
	 *            the begin date
	 * @return the new date
	 */
	public Date addStorageIntervalToDate(Date beginDate) {
		if (this.equals(TEN_SECONDS)) {
			return DateUtils.addSeconds(beginDate, 10);
		} else if (this.equals(MINUTE)) {
			return DateUtils.addMinutes(beginDate, 1);
		} else if (this.equals(TEN_MINUTES)) {
			return DateUtils.addMinutes(beginDate, 10);
		} else if (this.equals(HOUR)) {
			return DateUtils.addHours(beginDate, 1);
		} else if (this.equals(DAY)) {
			return DateUtils.addDays(beginDate, 1);
		} else if (this.equals(MONTH)) {
			return DateUtils.addMonths(beginDate, 1);
		} else if (this.equals(YEAR)) {
			return DateUtils.addYears(beginDate, 1);
		}
		return beginDate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.getValue();
	}

	/**
	 * Gets the int value corresponding to the interval used by reporting
	 * 
	 * @param interval
	 *            the interval
	 * @return the int interval
	 */
	public static int getIntInterval(String interval) {

		// Throws NullPointerException on null. The codes are not in enum order: TEN_MINUTES is 1
		// and TEN_SECONDS is 6. MINUTE throws UnsupportedStorageInterval.
		if (interval.equals(StorageInterval.TEN_SECONDS.getValue())) {
			return 6;
		} else if (interval.equals(StorageInterval.TEN_MINUTES.getValue())) {
			return 1;
		} else if (interval.equals(StorageInterval.HOUR.getValue())) {
			return 2;
		} else if (interval.equals(StorageInterval.DAY.getValue())) {
			return 3;
		} else if (interval.equals(StorageInterval.MONTH.getValue())) {
			return 4;
		} else if (interval.equals(StorageInterval.YEAR.getValue())) {
			return 5;
		}

		throw new UnsupportedStorageInterval("Storage interval is invalid : "+interval);
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Plain french name of <i>this</i> frequency
	 * @return A plain French frequency name : horaire, quotidienne, mensuelle,...
	 */
	public String retrieveCorrespondingFrequencyName() {
		return frequencyName;
	}

	/**
	 * Gets the time
	 * 
	 * @return the time
	 */
	public long getTime() {
		return this.time;
	}

	/**
	 * Gets the value from string.
	 * 
	 * @param str
	 *            the str
	 * @return the value from string
	 */
	public static StorageInterval getValueFromString(String str) {
		// Unlike retrieve, returns null for unknown values, and throws NullPointerException on null
		// input.
		if (str.equals(StorageInterval.HOUR.getValue())) {
			return StorageInterval.HOUR;
		} else if (str.equals(StorageInterval.MINUTE.getValue())) {
			return StorageInterval.MINUTE;
		} else if (str.equals(StorageInterval.DAY.getValue())) {
			return StorageInterval.DAY;
		} else if (str.equals(StorageInterval.MONTH.getValue())) {
			return StorageInterval.MONTH;
		} else if (str.equals(StorageInterval.TEN_MINUTES.getValue())) {
			return StorageInterval.TEN_MINUTES;
		} else if (str.equals(StorageInterval.TEN_SECONDS.getValue())) {
			return StorageInterval.TEN_SECONDS;
		} else if (str.equals(StorageInterval.YEAR.getValue())) {
			return StorageInterval.YEAR;
		}
		return null;
	}

}
