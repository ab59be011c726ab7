package net.brarevik.core.facades.sensor;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.sensor.SensorValue;

/**
 * Facade over stored sensor values. Import, create, update and delete methods report their
 * problems as a returned list of Error values rather than by throwing, so callers must inspect
 * that list. Two overloads share the name getSensorValueForSensorAndPeriod: one takes a single
 * sensor id with one storage interval, the other a list of intervals and a result cap. A third
 * overload takes a collection of ids and returns values keyed by sensor id. Because the names
 * match, a change to one signature can silently rebind callers to another overload.
 */
public interface CoreSensorFacade
{
    /**
     * Import sensor values of importer object representing imported CSV file
     *
     * @param importerobj
     *            importer object representing imported CSV file
     * @param overwriteExisting
     *            if true overwrite existing sensor values
     * @return {@link List<Error>} list of message error occurred but processing is continue
     */
    public List<Error> importSensorValueDatas(final ImporterObject importerobj, final boolean overwriteExisting);

    /**
     * Returns sensor value data corresponding to sensor id, start date, end date and storage interval
     *
     * @param sensorId
     *            Id of sensor
     * @param startDate
     *            start date of sensor value
     * @param endDate
     *            end date of sensor value
     * @param storageInterval
     *            interval of sensor value
     * @return {@link List<SensorValue>} list of sensor value for sensor id, start date, end date et sensor interval
     */
    public List<SensorValue> getSensorValueForSensorAndPeriod(final Integer sensorId, final Date startDate,
            final Date endDate, final StorageInterval storageInterval);

    /**
     * Returns Map<sensorId, List<SensorValue>> of sensor values for sensorid and period
     *
     * @param concernedSensorIds
     *            map of <sensorId,sensorId>
     *
     * @param refDates
     *            map of reference dates per storage interval
     *
     * @param referenceDate
     *            reference date
     * @param storageInterval
     *            map of storage interval lists
     * @return {@link Map<sensorId, List<SensorValue>>}
     */
    public Map<Integer, List<SensorValue>> getSensorValueForSensorsAndPeriod(
            final Map<Integer, Integer> concernedSensorIds, final Map<String, Map<StorageInterval, Date>> refDates,
            final Date referenceDate, final Map<String, List<StorageInterval>> storageInterval);

    /**
     * Find sensor Value with given Id
     *
     * @param sensorValueId
     *            id of sensor value
     * @return {@link SensorValue}
     */

    public SensorValue getSensorValue(final Integer sensorValueId);

    /**
     * Returns Map<sensorId,List<SensorValue>> of sensor values for sensorid and period
     *
     * @param concernedSensorIds
     *            collection of sensorIds
     * @param startDate
     *            start date of the period
     * @param endDate
     *            end date of the period
     * @param storageInterval
     *            interval of storage
     * @return Map<Integer,List<SensorValue>>
     */
    public Map<Integer, List<SensorValue>> getSensorValueForSensorAndPeriod(Collection<Integer> concernedSensorIds,
            Date startDate, Date endDate, StorageInterval storageInterval);

    /**
     * Returns the number of values of a sensor
     *
     * @param sensorId
     *            id of sensor
     *
     * @return number of values {@link int}
     */
    public int getNbSensorValueFromSensor(final Integer sensorId);

    /**
     * Delete all sensorvalue of a sensor
     *
     * @param sensorsId
     *            id of sensors
     *
     * @return list of {@link Error}
     */
    public List<Error> deleteSensorValueFromSensors(List<Integer> sensorsId);

    /**
     * Delete sensor values for a sensor Id and a period of time
     *
     * @param sensorId
     *            id of sensor
     * @param storageIntervals
     *            list of storage interval
     * @param startDate
     *            start date
     * @param endDate
     *            end date
     * @return list of {@link Object}
     */
    public List<Object> deleteSensorValuesForSensor(final Integer sensorId, final List<StorageInterval> storageIntervals,
            final Date startDate, final Date endDate);

    /**
     * Create the Sensor Values given in parameters.
     *
     * @param sensorValues
     *            The Sensor Values to create.
     */
    public List<Error> createSensorValues(final List<SensorValue> sensorValues);

    /**
     * Create or update sensor value : if an existing sensor value with same date exists on the same day and if overwrite is choosed, update this existing value
     * else nothing
     *
     * @param sensorValues
     *            sensor values to create or update
     * @param overwriteExisting
     *            if true overwrite existing sensor values
     * @return {@link List<Error>}
     */

    public List<Error> createOrUpdateSensorValues(final List<SensorValue> sensorValues, final boolean overwriteExisting);

    /**
     * Returns nb last sensor value data corresponding to sensor id, start date, end date and storage interval
     *
     * @param sensorId
     *            Id of sensor
     * @param startDate
     *            start date of sensor value
     * @param endDate
     *            end date of sensor value
     * @param storageInterval
     *            interval of sensor value
     * @param maxResult
     *            maximum number of sensor values returned
     * @return {@link List<SensorValue>} list of sensor value for sensor id, start date, end date et sensor interval
     */
    public List<SensorValue> getSensorValueForSensorAndPeriod(final Integer sensorId, final Date startDate, final Date endDate,
            final List<StorageInterval> storageInterval, final int maxResult);

    /**
     * Returns the number of sensor values for sensors with different values for raw and scd
     *
     * @return number of sensor values
     */
    public int countConsolidation();
}
