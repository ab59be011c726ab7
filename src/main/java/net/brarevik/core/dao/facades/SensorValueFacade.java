/*
 * Declares storage, lookup, counting and deletion of SensorValue records keyed by an Integer
 * sensor id. Lookups come in several shapes: by sensor, by date range, by a single date, with a
 * number of comparison years, and batches meant for temporal, spatial or rate consolidation. Some
 * range lookups take the period as a free String and others as a StorageInterval. Being an
 * interface, the ordering and paging of each result depend on the implementation.
 */
package net.brarevik.core.dao.facades;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.sensor.SensorValue;

public interface SensorValueFacade {

	SensorValue retrieveSensorValue(Integer sensorValueId);

	void createSensorValue(SensorValue sensorValue);

	List<Integer> retrieveAllSensorValuesId();

	void deleteSensorValues(List<SensorValue> sensorValues);

	void deleteSensorValueFromSensors(List<Integer> sensorId);

	/**
	 * Unlike createSensorValue this bulk variant returns a List, so callers must use the returned
	 * list rather than assume nothing comes back.
	 */
	List<SensorValue> createSensorValues(List<SensorValue> sensorValues);

	void createOrUpdateValues(Collection<SensorValue> sensors);

	/**
	 * Takes the period as a raw String, while retrieveSensorValueForAPeriod further down takes a
	 * StorageInterval and returns Collection<? extends SensorValue>, to which callers cannot add
	 * elements.
	 */
	Collection<SensorValue> retrieveSensorForAPeriod(Date beginDate, Date endDate, String period, Collection<Integer> sensor);

	List<SensorValue> retrieveSensorValueForSensorAndPeriod(Integer sensorId, Date beginDate, Date endDate, StorageInterval period);

	List<SensorValue> retrieveSensorValueForSensor(Integer sensorId);

	SensorValue retrieveSensorValueForSensorAndDate(Integer sensorId, Date horodate, StorageInterval period);

	List<SensorValue> retrieveSensorValueWithComparisonForSensortAndPeriod(Integer sensorId, int nbComparisonYears, Date beginDate, Date endDate,
			StorageInterval period);

	/**
	 * A second comparison variant with the same parameters as the one above; both take the count
	 * of comparison years as a plain int.
	 */
	List<SensorValue> retrieveSensorValueWithComparisonForSensorAndPeriodV2(Integer sensorId, int nbComparisonYears, Date beginDate, Date endDate,
			StorageInterval period);

	List<SensorValue> retrieveAllSensorValuesToConsolidateTemporarily();

    List<SensorValue> retrieveAllSensorValuesToConsolidateSpatially();

    List<SensorValue> retrieveSensorValuesToConsolidateTemporarily(Date lastConsolidationDate);

    List<SensorValue> retrieveSensorValuesToConsolidateSpatially(Date lastConsolidationDate);

    List<SensorValue> retrieveSensorValuesForAPeriod(Date startDate, Date endDate, String dayPeriod, Integer sensorId);

    List<SensorValue> retrieveSensorValuesBetweenDate(Date beginDate, Date lastConsolidationDate, Integer sensorId);

    List<SensorValue> retrieveASensorValueForAPeriodAndADate(Date date, String periodDay, Integer sensorId);

    List<SensorValue> retrieveSensorValuesAfterDate(Date lastConsolidationDate, int indexInmodulo);

    List<SensorValue> retrieveAllSensorValues();

    /**
     * firstIndex and nbMaxResultForRatePreprocessing let callers read the rate-consolidation batch
     * page by page instead of all at once.
     */
    List<SensorValue> retrieveSensorValuesAfterDateToConsolidateRate(Date lastConsolidationDate, int firstIndex, int nbMaxResultForRatePreprocessing);

    int countSensorValueFromSensor(Integer sensorId);

    int countDeletedSensorValuesFromSensor(Integer sensorId);

	List<SensorValue> retrieveSensorValuesToUpdate(List<SensorValue> sensors);

	Collection<? extends SensorValue> retrieveSensorValueForAPeriod(Date beginDate, Date endDate, StorageInterval period, Collection<Integer> sensorsId);

	/**
	 * maxResult caps the number of rows, and periods is a list of period strings rather than a
	 * single StorageInterval.
	 */
	Collection<? extends SensorValue> retrieveSensorValueForSensorAndPeriod(Integer sensorId, Date beginDate, Date endDate, List<String> periods,
			int maxResult);

	int countConsolidation();

}
