/*
 * Sensor-value counterpart of the consumption handler: batch create or update, lookups by sensor
 * over a period and storage interval, counting and deletion. Sensors are keyed by Integer ids.
 */
package net.brarevik.core.handler;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.sensor.SensorValue;

public interface SensorHandlerFacade {

	public List<SensorValue> retrieveSensorsToUpdate(List<SensorValue> pSensorValue);

	public List<Error> createSensorValues(List<SensorValue> sensorValue);

	public List<Error> createOrUpdateSensorValues(List<SensorValue> sensorValue, boolean deltaChecked);

	/**
	 * Paged lookup over several intervals; the page number picks which slice of the results comes
	 * back.
	 */
	public Collection<? extends SensorValue> getSensorValueForSensorAndPeriod(
			Integer sensorId, Date periodDateBegin, Date periodDateEnd,
			List<StorageInterval> intervals, int pageNumber);

	public List<SensorValue> getSensorValueForSensorAndPeriod(Integer sensorId,
			Date periodDateBegin, Date periodDateEnd, StorageInterval interval);

	public SensorValue getSensorValue(Integer sensorValueId);

	public List<Error> deleteSensorValueFromSensor(List<Integer> sensorIds);

	public int getNbSensorValueForSensor(Integer sensorId);

	public List<Object> deleteSensorValuesForSensors(
			Integer sensorId, List<StorageInterval> intervals, Date deleteBeginDate,
			Date deleteEndDate);

	/**
	 * Takes many sensor ids, so several sensors can be read over one period in a single call.
	 */
	public Collection<? extends SensorValue> getSensorValueForSensorAndPeriod(
			Collection<Integer> pSensorIds, Date pPeriodDateBegin,
			Date pPeriodDateEnd, StorageInterval period);

	public int countConsolidation();

}
