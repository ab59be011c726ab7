/*
 * Writes, reads, counts and marks as deleted sensor values through the sensor value DAO, taken
 * from FacadeDaoFactory on each call; the class keeps no state of its own. Writes go through
 * status handling: when an incoming value comes from XL_IMPORT and its stored parent at the next
 * coarser interval came from TEMP_CONSOLIDATION, its status is derived from its stored copy. Its
 * finer child values are then set back to up to date. Deletion gives XL_IMPORT values the DELETED
 * status and saves them, then resets their children the same way. Each value passed to
 * createOrUpdateSensorValues, and each value marked deleted, gets the current time as its storage
 * date.
 */
package net.brarevik.core.target.sensor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.constants.sensor.SensorConstants;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.errorhandling.xls.sensor.XlsSensorValuesErrorFactory;
import net.brarevik.core.commons.tmp.AenProperties;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.commons.utils.IntervalManipulation;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.core.commons.utils.PreprocessorDate;
import net.brarevik.core.dao.facades.SensorValueFacade;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.properties.AenProperty;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.data.sensor.SensorValuesManager;
import net.brarevik.core.data.utils.SensorValueUtils;
import net.brarevik.core.handler.SensorHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetSensorImpl implements TargetHandlerFacade,
                SensorHandlerFacade {

	@Override
	public void setArgs(List<String> args) {
	}

	/**
	 * The DAO returns the stored values that match the given ones; createOrUpdateSensorValues uses
	 * the same call to find stored copies.
	 */
	public List<SensorValue> retrieveSensorsToUpdate(
			List<SensorValue> sensorValues) {
		return FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao()
				.retrieveSensorValuesToUpdate(sensorValues);
	}

	/**
	 * Inserts all values in one DAO call, which returns the values it found already stored. Each
	 * of those becomes one error, keyed by the entry that maps to that value in the
	 * SensorValuesManager extraction result. Any exception adds one generic error after whatever
	 * was already collected.
	 */
	public List<Error> createSensorValues(List<SensorValue> sensorValues) {
		List<Error> listError = new ArrayList<Error>();

		try {
			List<SensorValue> sensorValueAlreadyIn = FacadeDaoFactory
					.getICoreFacadeDao().getSensorValueFacadeDao()
					.createSensorValues(sensorValues);

			for (SensorValue sensorValue : sensorValueAlreadyIn) {
				// The check is made for each value, so any error already held by the ErrorsManager
				// singleton suppresses all the already-present errors of this call.
				if (ErrorsManager.getInstance().getErrors().size() == 0) {
					listError
							.add(XlsSensorValuesErrorFactory
									.getXlsSensorValueErrorFactoryInstance()
									.createSensorValueAlreadyInError(
											MapUtils
													.getKeyMapFromValue(
															sensorValue,
															SensorValuesManager
																	.getInstance()
																	.getSensorValuesExtractionResult()
																	.getSensorValues())));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			listError.add(new Error(
					"Une valeur a déjà été insérée."));
		}

		return listError;
	}

	/**
	 * Looks up the stored copy of every incoming value and the stored parents of the non-yearly
	 * ones. It then runs each value through updateModifiedSensor to set its status and storage
	 * date, and saves them all in one batch. Only a failure of that final save is caught, and it
	 * comes back as one error carrying the exception text; failures during the lookups propagate.
	 */
	public List<Error> createOrUpdateSensorValues(
			List<SensorValue> sensorValues, boolean allErrors) {

		List<Error> listError = new ArrayList<Error>();

		List<SensorValue> sensorValuesToCreateOrUpdate = new ArrayList<>();

		Map<Integer, Integer> sensorIds = new HashMap<>();
		Map<Integer, Integer> sensorValuesId = new HashMap<>();

		for (SensorValue sensorValue : sensorValuesToCreateOrUpdate) {
			sensorIds.put(sensorValue.getSensorId(), sensorValue.getSensorId());
			sensorValuesId.put(sensorValue.getId(), sensorValue.getId());
		}

		Map<Integer, Integer> mapSensorId = new HashMap<>();
		for (SensorValue sensorValue : sensorValues) {
			mapSensorId.put(sensorValue.getSensorId(), sensorValue.getSensorId());
		}

		Map<Integer, SensorValue> mapDbSensorValue = new HashMap<>();
		List<SensorValue> dbSensorValues = FacadeDaoFactory
				.getICoreFacadeDao()
				.getSensorValueFacadeDao()
				.retrieveSensorValuesToUpdate(sensorValues);

		// Stored values are indexed by id and those without an id are skipped, so an incoming
		// value finds its stored copy only through its own id.
		for (SensorValue dbSensorValue : dbSensorValues) {
			if (dbSensorValue.getId() != null)
				mapDbSensorValue.put(dbSensorValue.getId(), dbSensorValue);
		}

		List<SensorValue> listParentSensorValuesId = new ArrayList<SensorValue>();
		// A yearly value has no coarser parent and is left out. For each other value, a probe is
		// built with the parent interval, the parent begin date derived from the value's begin
		// date and interval, a zero value and the up-to-date status.
		for (SensorValue sensorValue : sensorValues) {
			if (!sensorValue.getInterval().equals(StorageInterval.YEAR.getValue())) {
				listParentSensorValuesId.add(SensorValueUtils.createSensorValue(IntervalManipulation.retrieveParentConsumptionInterval(sensorValue
						.getInterval()), DateFormalizer
						.retrieveParentConsumptionBeginIntervalDate(
								sensorValue.getBeginIntervalDate(),
								sensorValue.getInterval()), 0F, 
								sensorValue.getSensorId(), null, null,
								SensorConstants.CST_SENSOR_VALUE_STATUS_UPTODATE));
			}
		}

		// The parents are fetched in one DAO call and indexed by id, in the same way as the stored
		// copies above.
		List<SensorValue> parentSensorValues = FacadeDaoFactory
				.getICoreFacadeDao().getSensorValueFacadeDao()
				.retrieveSensorValuesToUpdate(listParentSensorValuesId);

		Map<Integer, SensorValue> mapParentSensorValues = new HashMap<Integer, SensorValue>();
		for (SensorValue parentSensorValue : parentSensorValues) {
			if (parentSensorValue.getId() != null)
				mapParentSensorValues.put(parentSensorValue.getId(), parentSensorValue);
		}

		// Every incoming value is saved, whether or not it was already stored, and the list order
		// is kept.
		for (SensorValue sensorValue : sensorValues) {
				updateModifiedSensor(sensorValue,
						mapDbSensorValue, mapParentSensorValues);

				sensorValuesToCreateOrUpdate.add(sensorValue);
		}

		try {
			FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao()
					.createOrUpdateValues(sensorValuesToCreateOrUpdate);
		}
		catch (Exception e) {
			e.printStackTrace();
			listError.add(new Error(
					"[ERROR] on A3dEnDBTargetSensorImpl -> createOrUpdateSensorValues -> " + e));
		}
		return listError;
	}

	/**
	 * Sets the status and storage date of one incoming value before it is saved. Status handling
	 * applies only when the interval is not yearly, a stored copy exists, the stored parent came
	 * from TEMP_CONSOLIDATION and the value comes from XL_IMPORT. Otherwise only the storage date
	 * changes.
	 */
	private void updateModifiedSensor(
			SensorValue sensorValue,
			Map<Integer, SensorValue> mapDbSensorValue,
			Map<Integer, SensorValue> mapParentSensorValues)
	{
			if (!sensorValue.getInterval().equals(
					StorageInterval.YEAR.toString())) {
				FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao();

				SensorValue dbSensorValue = mapDbSensorValue.get(sensorValue
						.getId());

				// A value not yet in the database has no earlier status to adjust; it still gets
				// its storage date before returning.
				if (dbSensorValue == null) {
					sensorValue.setStorageDate(new Date());
					return;
				}

				// Need to create a property centralizing the following information
				AenProperty temporalProperty = FacadeDaoFactory.getICoreFacadeDao().getPropertiesFacadeDao().retrieveAenProperty(AenProperties.LAST_TEMP_SENSOR_DATA_PROCESSOR_READ_VALUE_DATE.toString());
				Date temporalPropertyDate = null;
				if(temporalProperty != null){
					temporalPropertyDate = PreprocessorDate.parse(temporalProperty.getPropertyValue());
				}

				// Only the sensor id, begin date and interval of this probe are used, for the
				// lookup below.
				SensorValue parentSensorValue = SensorValueUtils.createSensorValue(
						IntervalManipulation.retrieveParentConsumptionInterval(sensorValue
								.getInterval()),
						DateFormalizer.retrieveParentConsumptionBeginIntervalDate(
								sensorValue.getBeginIntervalDate(),
								sensorValue.getInterval()),
						0F, sensorValue.getSensorId(),null, null,
						SensorConstants.CST_SENSOR_VALUE_STATUS_UPTODATE);
				
				// The stored parent is looked up by the sensor, interval and begin date of the newly
				// built value.
				parentSensorValue = FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao().retrieveSensorValueForSensorAndDate(
						parentSensorValue.getSensorId(), parentSensorValue.getBeginIntervalDate(),
						StorageInterval.retrieve(parentSensorValue.getInterval()));
				// Parent consumption comes from TEMP_CONSOLIDATION and this value from XL_IMPORT:
				// do status management
				if (parentSensorValue != null && parentSensorValue.getOrigin().equals("TEMP_CONSOLIDATION") && sensorValue.getOrigin().equals("XL_IMPORT")) {
					if (dbSensorValue != null) {
						// The status starts from the stored copy, so any status on the incoming
						// value is replaced. It becomes MODIFIED when there is no cutoff date,
						// when the stored copy was saved before the cutoff, or when the stored
						// copy itself came from TEMP_CONSOLIDATION. For example, a stored
						// XL_IMPORT copy saved after the cutoff keeps its stored status.
						Integer status = dbSensorValue.getStatus();
						
						if(temporalPropertyDate == null){
							status = SensorConstants.CST_SENSOR_VALUE_STATUS_MODIFIED;
						} else {
							if(dbSensorValue.getStorageDate().before(temporalPropertyDate) || (dbSensorValue.getOrigin().equals("TEMP_CONSOLIDATION"))){
								status = SensorConstants.CST_SENSOR_VALUE_STATUS_MODIFIED;
							}
						}
						sensorValue.setStatus(status);
					}
					// The children are reset after the status is chosen and are saved straight
					// away, before the batch that holds this value.
					updateStatusChildOfDeletedOrModifiedSensorValues(sensorValue);
				}
			}

			// Reached for yearly values and for every stored value that did not return early, so
			// each value passed in leaves with the current time as its storage date.
			sensorValue.setStorageDate(new Date());
	}

	/**
	 * Fetches the values of the same sensor at the next finer interval, dated from this value's
	 * begin date up to the start of its next interval. Each one not in the DELETED status is set
	 * back to up to date, and the whole list is saved, deleted ones unchanged. The value's own
	 * status is never read here, so callers decide when a reset is needed.
	 */
	private void updateStatusChildOfDeletedOrModifiedSensorValues(
			SensorValue sensorValue) {

		SensorValueFacade sensorValueDaoFacade = FacadeDaoFactory
				.getICoreFacadeDao().getSensorValueFacadeDao();

		List<SensorValue> childSensorValueList = sensorValueDaoFacade
				.retrieveSensorValueForSensorAndPeriod(sensorValue
						.getSensorId(), sensorValue
						.getBeginIntervalDate(), DateFormalizer
						.retrieveNextDateConsumption(
								sensorValue.getBeginIntervalDate(),
								sensorValue.getInterval()),
						IntervalManipulation
								.retrieveChildConsumptionInterval(sensorValue
										.getInterval()));

		for (SensorValue childValue : childSensorValueList) {
            if (!childValue.getStatus().equals(SensorConstants.CST_SENSOR_VALUE_STATUS_DELETED)) {
				childValue.setStatus(SensorConstants.CST_SENSOR_VALUE_STATUS_UPTODATE);
			}
		}

		sensorValueDaoFacade.createOrUpdateValues(childSensorValueList);
	}

	/**
	 * Converts each interval to its stored string value so the DAO can filter on several intervals
	 * in one query; maxResult is passed through unchanged.
	 */
	public Collection<? extends SensorValue> getSensorValueForSensorAndPeriod(
			Integer sensorId, Date beginDate, Date endDate,
			List<StorageInterval> period, int maxResult) {
		List<String> convertedPeriod = new ArrayList<String>();

		for (StorageInterval interval : period) {
			convertedPeriod.add(interval.getValue());
		}

		return FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao()
				.retrieveSensorValueForSensorAndPeriod(sensorId, beginDate,
						endDate, convertedPeriod, maxResult);
	}

	public List<SensorValue> getSensorValueForSensorAndPeriod(Integer sensorId,
			Date beginDate, Date endDate, StorageInterval period) {
		return FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao()
				.retrieveSensorValueForSensorAndPeriod(sensorId, beginDate,
						endDate, period);
	}

	public SensorValue getSensorValue(Integer sensorValueId) {
		return FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao()
				.retrieveSensorValue(sensorValueId);
	}

	/**
	 * Deletion is left to the DAO. Nothing adds to the returned error list, so it comes back
	 * empty.
	 */
	public List<Error> deleteSensorValueFromSensor(List<Integer> sensorIds) {
		List<Error> errorList = new ArrayList<>();

		FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao()
				.deleteSensorValueFromSensors(sensorIds);

		return errorList;
	}

	/**
	 * Live values are the sensor's total less the DAO's count of deleted ones; for example, 10
	 * stored and 3 deleted gives 7.
	 */
	public int getNbSensorValueForSensor(Integer sensorId) {
		int nbSensorValuesTotal = FacadeDaoFactory.getICoreFacadeDao()
				.getSensorValueFacadeDao()
				.countSensorValueFromSensor(sensorId);

		int nbDeletedSensorValues = FacadeDaoFactory.getICoreFacadeDao()
				.getSensorValueFacadeDao()
				.countDeletedSensorValuesFromSensor(sensorId);

		return nbSensorValuesTotal - nbDeletedSensorValues;
	}

	/**
	 * Marks as deleted the sensor's XL_IMPORT values in the date range for each given interval,
	 * and leaves values of other origins alone. Returns a two-element list: index 0 holds an error
	 * list that nothing fills, and index 1 holds the number of values marked. Each marked value
	 * resets and saves its children at once, but the marked values themselves are saved in one
	 * batch at the end.
	 */
	public List<Object> deleteSensorValuesForSensors(Integer sensorId,
			List<StorageInterval> intervals, Date beginDate, Date endDate) {
		List<Error> errorList = new ArrayList<>();
		List<Object> resList = new ArrayList<>();
		Integer deletedSensorValuesCount = 0;

		List<SensorValue> updateDeleteSensorValueList = new ArrayList<>();

		SensorValueFacade sensorValueFacadeDao = FacadeDaoFactory
				.getICoreFacadeDao().getSensorValueFacadeDao();

		List<SensorValue> sensorValues;
		for (StorageInterval interval : intervals) {
			sensorValues = sensorValueFacadeDao
					.retrieveSensorValueForSensorAndPeriod(sensorId, beginDate,
							endDate, interval);

			for (SensorValue sensorValue : sensorValues) {
				if (sensorValue.getOrigin().equals("XL_IMPORT")){
					// Values already carrying the DELETED constant are skipped and not counted
					// again.
					if(sensorValue.getStatus() != SensorConstants.CST_SENSOR_VALUE_STATUS_DELETED){
						updateDeletedSensorValue(sensorValue);
						updateDeleteSensorValueList.add(sensorValue);
					}
				}
			}

		}

		sensorValueFacadeDao.createOrUpdateValues(updateDeleteSensorValueList);
		deletedSensorValuesCount = updateDeleteSensorValueList.size();

		resList.add(0, errorList);
		resList.add(1, deletedSensorValuesCount);

		return resList;
	}

	/**
	 * Sets DELETED and the current storage date, then resets the children. The value itself is not
	 * saved here; the caller's batch saves it.
	 */
	private void updateDeletedSensorValue(SensorValue sensorValue) {
		sensorValue.setStatus(SensorConstants.CST_SENSOR_VALUE_STATUS_DELETED);
		sensorValue.setStorageDate(new Date());

		updateStatusChildOfDeletedOrModifiedSensorValues(sensorValue);
	}

	/**
	 * Same query for several sensors; the DAO method takes the dates and interval before the
	 * sensor ids.
	 */
	public Collection<? extends SensorValue> getSensorValueForSensorAndPeriod(
			Collection<Integer> sensorIds, Date beginDate, Date endDate,
			StorageInterval period) {

		return FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao()
				.retrieveSensorValueForAPeriod(beginDate, endDate, period,
						sensorIds);
	}

	public int countConsolidation() {
		return FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao()
				.countConsolidation();
	}
}
