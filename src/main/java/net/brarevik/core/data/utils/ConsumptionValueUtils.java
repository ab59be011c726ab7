package net.brarevik.core.data.utils;

import java.text.SimpleDateFormat;

import net.brarevik.core.data.consumption.ConsumptionValue;

/**
 * Utilities for the consumption values.
 */
public class ConsumptionValueUtils {

	/**
	 * Builds the identifier of a consumption value from its counting point, the begin date of its
	 * interval and its interval, e.g. "CP1_20240305083000_HOUR"; spaces become underscores.
	 */
	public static String retrieveIdForConsumptionValue(ConsumptionValue consumptionValue) {
		// A new SimpleDateFormat is built per call because it is not thread-safe; it formats in
		// the JVM default time zone.
		String beginDate = consumptionValue.getBeginIntervalDate() == null ? null
				: new SimpleDateFormat("yyyyMMddHHmmss").format(consumptionValue.getBeginIntervalDate());
		// String concatenation turns any null part into the text null, e.g. "CP1_null_HOUR" for a
		// missing begin date.
		return (consumptionValue.getCountingPointId() + "_" + beginDate + "_"
				+ consumptionValue.getConsumptionInterval()).replaceAll(" ", "_");
	}
}
