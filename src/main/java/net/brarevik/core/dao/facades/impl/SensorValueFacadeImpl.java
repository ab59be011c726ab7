/*
 * Passes sensor value reads, counts and writes through to one SensorValueDao, built on first use
 * from the session factory held at that moment. Most methods are one-line delegations with the
 * same arguments. Two of them wrap their work in a Spring TransactionTemplate from the core facade
 * DAO's transaction manager. createSensorValues checks each value against the store before
 * creating it and returns the values it skipped. createOrUpdateValues and deleteSensorValues hand
 * whole collections to the DAO without opening a transaction here.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.facades.SensorValueFacade;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.dao.sensorvalue.hibernate.SensorValueDao;
import net.brarevik.core.data.sensor.SensorValue;

import org.hibernate.SessionFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Thin facade over SensorValueDao; the creation of a list and the deletion per sensor run in one
 * transaction.
 */
public class SensorValueFacadeImpl implements SensorValueFacade, IHibernateSupport {

	private SessionFactory sessionFactory;

	/**
	 * Null until getSensorValueDao first runs, then shared by every method, including the
	 * transaction callbacks.
	 */
	private SensorValueDao sensorValueDao;

	@Override
	public SensorValue retrieveSensorValue(Integer sensorValueId) {
		return getSensorValueDao().retrieve(sensorValueId);
	}

	@Override
	public void createSensorValue(SensorValue sensorValue) {
		// Creates with no check for an existing value. createSensorValues adds that check before
		// calling here.
		getSensorValueDao().create(sensorValue);
	}

	@Override
	public List<Integer> retrieveAllSensorValuesId() {
		return getSensorValueDao().retrieveAllSensorValuesIds();
	}

	@Override
	public void deleteSensorValues(List<SensorValue> sensorValues) {
		// The list goes to the DAO in one call, with no transaction opened here.
		getSensorValueDao().delete(sensorValues);
	}

	@Override
	public void deleteSensorValueFromSensors(final List<Integer> sensorIds) {
		// The bulk delete queries run in the session of this transaction.
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// All sensor ids go to the DAO in one call. A runtime exception rolls the
				// transaction back and reaches the caller.
				getSensorValueDao().deleteValuesFromSensors(sensorIds);
			}
		});
	}

	/**
	 * Creates the values not stored yet, in one transaction.
	 * @return the values left out because a live value is already stored for the same sensor, date and interval
	 */
	@Override
	public List<SensorValue> createSensorValues(final List<SensorValue> sensorValues) {
		// The list the callback returns becomes the result of execute. On a runtime exception the
		// template rolls back and rethrows, so no list is returned.
		return newTransactionTemplate().execute(new TransactionCallback<List<SensorValue>>() {
			@Override
			public List<SensorValue> doInTransaction(TransactionStatus status) {
				// Collects the skipped values, and stays empty when every value is created.
				List<SensorValue> alreadyIn = new ArrayList<SensorValue>();
				for (SensorValue sensorValue : sensorValues) {
					// The value's interval is converted with StorageInterval.retrieve before the
					// lookup, and any non-null result counts as already stored. Example: for three
					// values where only the second matches a stored one, the first and third are
					// created and a list holding only the second is returned.
					if (getSensorValueDao().retrieveSensorValueForSensorAndDateAndNotDeleted(sensorValue.getSensorId(),
							sensorValue.getBeginIntervalDate(), StorageInterval.retrieve(sensorValue.getInterval())) != null) {
						alreadyIn.add(sensorValue);
					} else {
						// Goes through createSensorValue, so the create runs in the same
						// transaction as the checks.
						createSensorValue(sensorValue);
					}
				}
				return alreadyIn;
			}
		});
	}

	@Override
	public void createOrUpdateValues(Collection<SensorValue> sensors) {
		// The whole collection goes to the DAO in one call, outside any transaction opened here.
		getSensorValueDao().createOrUpdateAll(sensors);
	}

	@Override
	public Collection<SensorValue> retrieveSensorForAPeriod(Date beginDate, Date endDate, String period, Collection<Integer> sensor) {
		return getSensorValueDao().retrieveSensorValueForAPeriod(beginDate, endDate, period, sensor);
	}

	@Override
	public List<SensorValue> retrieveSensorValueForSensorAndPeriod(Integer sensorId, Date beginDate, Date endDate, StorageInterval period) {
		return getSensorValueDao().retrieveSensorValueForSensorAndPeriod(sensorId, beginDate, endDate, period);
	}

	@Override
	public List<SensorValue> retrieveSensorValueForSensor(Integer sensorId) {
		return getSensorValueDao().retrieveSensorValueForSensor(sensorId);
	}

	@Override
	public SensorValue retrieveSensorValueForSensorAndDate(Integer sensorId, Date horodate, StorageInterval period) {
		return getSensorValueDao().retrieveSensorValueForSensorAndDate(sensorId, horodate, period);
	}

	@Override
	public List<SensorValue> retrieveSensorValueWithComparisonForSensortAndPeriod(Integer sensorId, int nbComparisonYears, Date beginDate,
			Date endDate, StorageInterval period) {
		return getSensorValueDao().retrieveSensorValueWithComparisonForSensortAndPeriod(sensorId, nbComparisonYears, beginDate, endDate, period);
	}

	@Override
	public List<SensorValue> retrieveSensorValueWithComparisonForSensorAndPeriodV2(Integer sensorId, int nbComparisonYears, Date beginDate,
			Date endDate, StorageInterval period) {
		return getSensorValueDao().retrieveSensorValueWithComparisonForSensorAndPeriodV2(sensorId, nbComparisonYears, beginDate, endDate, period);
	}

	@Override
	public List<SensorValue> retrieveAllSensorValuesToConsolidateTemporarily() {
		return getSensorValueDao().retrieveAllSensorValuesToConsolidateTemporarily();
	}

	@Override
	public List<SensorValue> retrieveAllSensorValuesToConsolidateSpatially() {
		return getSensorValueDao().retrieveAllSensorValuesToConsolidateSpatially();
	}

	@Override
	public List<SensorValue> retrieveSensorValuesToConsolidateTemporarily(Date lastConsolidationDate) {
		return getSensorValueDao().retrieveSensorValuesToConsolidateTemporarily(lastConsolidationDate);
	}

	@Override
	public List<SensorValue> retrieveSensorValuesToConsolidateSpatially(Date lastConsolidationDate) {
		return getSensorValueDao().retrieveSensorValuesToConsolidateSpatially(lastConsolidationDate);
	}

	@Override
	public List<SensorValue> retrieveSensorValuesForAPeriod(Date startDate, Date endDate, String dayPeriod, Integer sensorId) {
		return getSensorValueDao().retrieveSensorValuesForAPeriod(startDate, endDate, dayPeriod, sensorId);
	}

	@Override
	public List<SensorValue> retrieveSensorValuesBetweenDate(Date beginDate, Date lastConsolidationDate, Integer sensorId) {
		return getSensorValueDao().retrieveSensorValuesBetweenDate(beginDate, lastConsolidationDate, sensorId);
	}

	@Override
	public List<SensorValue> retrieveASensorValueForAPeriodAndADate(Date date, String periodDay, Integer sensorId) {
		return getSensorValueDao().retrieveASensorValueForAPeriodAndADate(date, periodDay, sensorId);
	}

	@Override
	public List<SensorValue> retrieveSensorValuesAfterDate(Date lastConsolidationDate, int indexInmodulo) {
		return getSensorValueDao().retrieveSensorValuesAfterDate(lastConsolidationDate, indexInmodulo);
	}

	@Override
	public List<SensorValue> retrieveAllSensorValues() {
		return getSensorValueDao().retrieveAllSensorValues();
	}

	@Override
	public List<SensorValue> retrieveSensorValuesAfterDateToConsolidateRate(Date lastConsolidationDate, int firstIndex,
			int nbMaxResultForRatePreprocessing) {
		return getSensorValueDao().retrieveSensorValuesAfterDateToConsolidateRate(lastConsolidationDate, firstIndex,
				nbMaxResultForRatePreprocessing);
	}

	@Override
	public int countSensorValueFromSensor(Integer sensorId) {
		return getSensorValueDao().countSensorValueFromSensor(sensorId);
	}

	@Override
	public int countDeletedSensorValuesFromSensor(Integer sensorId) {
		// Delegates to the DAO's countDeletedConsumptionFromSensor, whose name differs from this
		// method's.
		return getSensorValueDao().countDeletedConsumptionFromSensor(sensorId);
	}

	@Override
	public List<SensorValue> retrieveSensorValuesToUpdate(List<SensorValue> sensors) {
		return getSensorValueDao().retrieveSensorValuesToUpdate(sensors);
	}

	@Override
	public Collection<? extends SensorValue> retrieveSensorValueForAPeriod(Date beginDate, Date endDate, StorageInterval period,
			Collection<Integer> sensorsId) {
		// Overload taking a StorageInterval. retrieveSensorForAPeriod calls the same-named DAO
		// method with a String period instead.
		return getSensorValueDao().retrieveSensorValueForAPeriod(beginDate, endDate, period, sensorsId);
	}

	@Override
	public Collection<? extends SensorValue> retrieveSensorValueForSensorAndPeriod(Integer sensorId, Date beginDate, Date endDate,
			List<String> periods, int maxResult) {
		return getSensorValueDao().retrieveSensorValueForSensorAndPeriod(sensorId, beginDate, endDate, periods, maxResult);
	}

	@Override
	public int countConsolidation() {
		return getSensorValueDao().countConsolidation();
	}

	/**
	 * Built anew for each transactional call. The cast throws ClassCastException if the factory's
	 * core facade DAO is of another type.
	 */
	private TransactionTemplate newTransactionTemplate() {
		return new TransactionTemplate(
				((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
	}

	/**
	 * Hands the DAO the session factory held at the first call, and a later setSessionFactory does
	 * not reach it.
	 */
	private SensorValueDao getSensorValueDao() {
		if (sensorValueDao == null) {
			sensorValueDao = new SensorValueDao();
			sensorValueDao.setSessionFactory(sessionFactory);
		}
		return sensorValueDao;
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
