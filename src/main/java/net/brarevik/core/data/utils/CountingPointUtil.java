package net.brarevik.core.data.utils;

import java.util.Date;

import net.brarevik.core.data.consumption.ConsumptionValue;

/**
 * Utilities for the values of the counting points.
 */
public class CountingPointUtil {

	/**
	 * Builds a consumption value of a counting point; its identifier is derived from the counting
	 * point, the begin date and the interval.
	 */
	public static ConsumptionValue createConsumptionValue(String consumptionInterval, Date beginIntervalDate,
			Float activeValue, Float reactiveValue, String countingPointId, Date storageDate, String origin,
			Float convertedKwhValue, Float quality, String status) {
		// The parameter order differs from createSensorValue: here storageDate comes before
		// origin.
		ConsumptionValue consumptionValue = new ConsumptionValue();
		consumptionValue.setConsumptionInterval(consumptionInterval);
		consumptionValue.setBeginIntervalDate(beginIntervalDate);
		consumptionValue.setActiveValue(activeValue);
		consumptionValue.setReactiveValue(reactiveValue);
		consumptionValue.setCountingPointId(countingPointId);
		consumptionValue.setStorageDate(storageDate);
		consumptionValue.setOrigin(origin);
		consumptionValue.setConvertedKwhValue(convertedKwhValue);
		consumptionValue.setQuality(quality);
		consumptionValue.setStatus(status);
		// This must stay last: the id is built from the counting point, begin date and interval
		// set above, so running it earlier would put null into the id.
		consumptionValue.setConsumptionValueId(ConsumptionValueUtils.retrieveIdForConsumptionValue(consumptionValue));
		return consumptionValue;
	}
}
