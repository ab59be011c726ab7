package net.brarevik.core.data.utils;

import java.util.Date;

import net.brarevik.core.data.sensor.SensorValue;

/**
 * Utilities for the sensor values.
 */
public class SensorValueUtils {

	/**
	 * Builds a sensor value; its identifier is left to the base.
	 */
	public static SensorValue createSensorValue(String interval, Date beginIntervalDate, Float value,
			Integer sensorId, String origin, Date storageDate, Integer status) {
		// No id or nbConsolidated is set, so both stay null; origin precedes storageDate here, the
		// reverse of createConsumptionValue.
		SensorValue sensorValue = new SensorValue();
		sensorValue.setInterval(interval);
		sensorValue.setBeginIntervalDate(beginIntervalDate);
		sensorValue.setValue(value);
		sensorValue.setSensorId(sensorId);
		sensorValue.setOrigin(origin);
		sensorValue.setStorageDate(storageDate);
		sensorValue.setStatus(status);
		return sensorValue;
	}
}
