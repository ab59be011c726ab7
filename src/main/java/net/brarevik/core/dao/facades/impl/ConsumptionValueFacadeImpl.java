/*
 * Implements the consumption-value facade on top of a Hibernate ConsumptionValueDao: nearly every
 * method forwards its arguments unchanged to the DAO from getConsumptionValueDao. That getter
 * builds the DAO lazily and binds it to whatever SessionFactory is set at that moment. Two methods
 * open their own transaction through a TransactionTemplate built from the core facade DAO's
 * transaction manager. Creating a single value also pushes it to a remote server when that sending
 * is activated. Because the DAO keeps the factory it was built with, the session factory has to be
 * injected or set before the first data call.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.dao.consumptionvalue.hibernate.ConsumptionValueDao;
import net.brarevik.core.dao.facades.ConsumptionValueFacade;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.dao.utils.remote.sender.SenderMessageToRemoteServer;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPoint;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class ConsumptionValueFacadeImpl implements ConsumptionValueFacade, IHibernateSupport {

	/**
	 * Stays null until setConsumptionValueDao is called or getConsumptionValueDao first runs;
	 * after that the same instance serves every call on this facade.
	 */
	private ConsumptionValueDao consumptionValueDao;

	/**
	 * Filled by Spring autowiring; setSessionFactory can also replace it, but that only matters
	 * before the DAO is first built.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Creates, in one transaction, each given value whose id is not yet stored, and returns the
	 * values that were already stored. For example, with inputs A, B and C where only B is stored,
	 * A and C are created and the list [B] is returned. The stored ids are read once, on the first
	 * check, and the snapshot is not extended as values are created. So two inputs sharing an id
	 * that is not yet stored both go to createConsumptionValue.
	 */
	@Override
	public List<ConsumptionValue> createConsumptionValuesHandlingConstraintViolation(final List<ConsumptionValue> consumptionValues) {

		// The core facade DAO is cast to HibernateCoreFacadesDao to reach its transaction manager;
		// a different implementation from the factory would make this cast throw
		// ClassCastException.
		TransactionTemplate transactionTemplate = new TransactionTemplate(((HibernateCoreFacadesDao)FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());

		List<ConsumptionValue> listConsumption = new ArrayList<>();

		listConsumption = transactionTemplate.execute(new TransactionCallback<List<ConsumptionValue>>() {
			// The cached id map lives in this anonymous callback, so each call builds its own
			// snapshot and nothing is shared between calls.
			Map<String, String> mapIdConsumption = null;

			@Override
			public List<ConsumptionValue> doInTransaction(TransactionStatus status) {
				// The values already stored are skipped and returned.
				List<ConsumptionValue> aListConsumption = new ArrayList<>();

				for (ConsumptionValue consumptionValue : consumptionValues) {
					if (!isInBD(consumptionValue.getConsumptionValueId())) {
						// Going through createConsumptionValue means each newly stored value also
						// triggers its own remote send when remote sending is activated.
						createConsumptionValue(consumptionValue);
					} else {
						aListConsumption.add(consumptionValue);
					}
				}

				return aListConsumption;
			}

			// Builds the map on first use, mapping each stored id to itself, so a non-null lookup
			// means the id exists. Every stored id is held in memory for the rest of the
			// transaction.
			private Map<String, String> getAllConsumptionValuesId() {
				if (mapIdConsumption == null) {
					// This runs inside execute, so the id query joins the same transaction as the
					// inserts that follow.
					List<String> listConsumptionToCompare = retrieveAllConsumptionValuesId();
					mapIdConsumption = new HashMap<>();
					for (String consumptionId : listConsumptionToCompare) {
						mapIdConsumption.put(consumptionId, consumptionId);
					}
				}
				return mapIdConsumption;
			}

			private boolean isInBD(String idConsumption) {
				// An id missing from the snapshot, including a null id unless null was itself
				// returned as a stored id, counts as not stored and leads to a create.
				return getAllConsumptionValuesId().get(idConsumption) != null;
			}
		});

		return listConsumption;
	}

	@Override
	public void createConsumptionValue(ConsumptionValue consumptionValue) {

		// The DAO write comes first; if create throws, the remote send below is never reached.
		getConsumptionValueDao().create(consumptionValue);
		if (SenderMessageToRemoteServer.isRemoteServerActivated()) {
			// A new sender and a one-element list are built for every value, so bulk creation
			// sends one message per value.
			SenderMessageToRemoteServer senderMessageToRemoteServer = new SenderMessageToRemoteServer();
			List<ConsumptionValue> conso = new ArrayList<>();
			conso.add(consumptionValue);
			senderMessageToRemoteServer.sendConsumptionsToRemoteServer(conso);
		}
	}

	@Override
	public void createOrUpdateValues(Collection<ConsumptionValue> consumptionValues) {
		getConsumptionValueDao().createOrUpdateAll(consumptionValues);
	}

	@Override
	public void deleteConsumptionValues(List<ConsumptionValue> consumptionValues) {
		getConsumptionValueDao().delete(consumptionValues);
	}

	@Override
	public void deleteConsumptionValueFromCountingPoints(final List<CountingPoint> countingPoints) {

		// Wraps the DAO deletion in its own transaction, so all counting points are removed
		// together or rolled back together.
		TransactionTemplate transactionTemplate = new TransactionTemplate(((HibernateCoreFacadesDao)FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				getConsumptionValueDao().deleteFromCountingPoints(countingPoints);
			}
		});
	}

	@Override
	public ConsumptionValue retrieveConsumptionValue(String consumptionValueId) {
		return getConsumptionValueDao().retrieve(consumptionValueId);
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionValueForCountingPoint(String countingPointId) {

		return getConsumptionValueDao().retrieveConsumptionValueForCountingPoint(countingPointId);
	}

	@Override
	public Collection<ConsumptionValue> retrieveConsumptionForAPeriod(Date beginDate, Date endDate, String period, Collection<String> countingPointsId) {
		// Copies the ids into a new ArrayList so the DAO receives a list whatever Collection type
		// the caller passed.
		return getConsumptionValueDao().retrieveConsumptionForAPeriod(beginDate, endDate, period, new ArrayList(countingPointsId));
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionValueForDeliveryPointAndPeriod(String deliveryPointId, Date beginDate, Date endDate,
			StorageInterval period) {
		return getConsumptionValueDao().retrieveConsumptionValueForDeliveryPointAndPeriod(deliveryPointId, beginDate, endDate, period);
	}

    @Override
    public ConsumptionValue retrieveConsumptionValueForCountingPointAndDate(String countingPointId, Date horodate, StorageInterval period) {
        return getConsumptionValueDao().retrieveConsumptionValueForCountingPointAndDate(countingPointId, horodate, period);
    }

    @Override
	public List<ConsumptionValue> retrieveConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate, Date endDate,
			StorageInterval period) {
		return getConsumptionValueDao().retrieveConsumptionValueForCountingPointAndPeriod(countingPointId, beginDate, endDate, period);
	}

	/**
	 * Overload that takes a list of period strings and a row cap instead of a single
	 * StorageInterval; all four arguments after the id go straight to the DAO.
	 */
	@Override
	public Collection<? extends ConsumptionValue> retrieveConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate, Date endDate,
			List<String> periods, int maxResult) {
		return getConsumptionValueDao().retrieveConsumptionValueForCountingPointAndPeriod(countingPointId, beginDate, endDate, periods,
				maxResult);
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionValueWithComparisonForCountingPointAndPeriod(String countingPointId, int nbComparisonYears,
			Date beginDate, Date endDate, StorageInterval period) {
		return getConsumptionValueDao().retrieveConsumptionValueWithComparisonForCountingPointAndPeriod(countingPointId, nbComparisonYears, beginDate,
				endDate, period);
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionForAPeriod(Date beginDate, Date endDate, String period, String countingPointId) {
		return getConsumptionValueDao().retrieveConsumptionForAPeriod(beginDate, endDate, period, countingPointId);
	}

	@Override
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidateTemporarily() {
		return getConsumptionValueDao().retrieveAllConsumptionValuesToConsolidateTemporarily();
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionValuesToConsolidateSpatially(Date lastConsolidationDate, int firstIndex, int nbMaxResultForRatePreprocessing) {
		return getConsumptionValueDao().retrieveConsumptionValuesToConsolidateSpatially(lastConsolidationDate, firstIndex, nbMaxResultForRatePreprocessing);
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionValuesAfterDate(Date lastConsolidationDate, int maxResult) {
		return getConsumptionValueDao().retrieveConsumptionValuesAfterDate(lastConsolidationDate, maxResult);
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionValuesAfterDateForUsageConsolidation(Date lastConsolidationDate, int maxResult) {
		return getConsumptionValueDao().retrieveConsumptionValuesAfterDateForUsageConsolidation(lastConsolidationDate, maxResult);
	}

	@Override
	public List<ConsumptionValue> retrieveAConsumptionForAPeriodAndADate(Date beginDate, String period, String countingPointId) {
		return getConsumptionValueDao().retrieveAConsumptionForAPeriodAndADate(beginDate, period, countingPointId);
	}

	@Override
	public List<ConsumptionValue> retrieveAllConsumptionValues() {
		return getConsumptionValueDao().retrieveAllConsumptionvalues();
	}

	@Override
	public List<String> retrieveAllConsumptionValuesId() {
		return getConsumptionValueDao().retrieveAllConsumptionValuesId();
	}

	@Override
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidateSpatially() {
		return getConsumptionValueDao().retrieveAllConsumptionValuesToConsolidateSpatially();
	}

	@Override
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidatePerUsage() {
		return getConsumptionValueDao().retrieveAllConsumptionValuesToConsolidatePerUsage();
	}

	@Override
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidateRate() {
		return getConsumptionValueDao().retrieveAllConsumptionValuesToConsolidateRate();
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionValuesAfterDateToConsolidateRate(Date date, int firstIndex, int nbMaxResultForRatePreprocessing) {
		return getConsumptionValueDao().retrieveConsumptionValuesAfterDateToConsolidateRate(date, firstIndex, nbMaxResultForRatePreprocessing);
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionValuesToConsolidateTemporarily(Date lastConsolidationDate, int firstIndex,
			int nbMaxResultForRatePreprocessing) {
		return getConsumptionValueDao().retrieveConsumptionValuesToConsolidateTemporarily(lastConsolidationDate, firstIndex, nbMaxResultForRatePreprocessing);
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionBetweenDate(Date beginDate, Date endDate, String countingPointid) {
		return getConsumptionValueDao().retrieveConsumptionBetweenDate(beginDate, endDate, countingPointid);
	}

	@Override
	public Date retrieveLatestConsumptionStorageDate() {
		return getConsumptionValueDao().retrieveLatestConsumptionStorageDate();
	}

	@Override
	public int countConsumptionFromCountingPoint(String countingPointId) {
		return getConsumptionValueDao().countConsumptionFromCountingPoint(countingPointId);
	}

	@Override
	public int countDeletedConsumptionFromCountingPoint(String countingPointId) {
		return getConsumptionValueDao().countDeletedConsumptionFromCountingPoint(countingPointId);
	}

	@Override
	public int countConsolidation() {
		return getConsumptionValueDao().countConsolidation();
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionsToUpdate(List<ConsumptionValue> consumptionValues) {
		return getConsumptionValueDao().retrieveConsumptionsToUpdate(consumptionValues);
	}

	/**
	 * Supplying a DAO here bypasses the lazy construction in getConsumptionValueDao, including its
	 * session factory binding.
	 */
	public void setConsumptionValueDao(ConsumptionValueDao consumptionValueDao) {
		this.consumptionValueDao = consumptionValueDao;
	}

	/**
	 * Creates the DAO on first use and hands it the current sessionFactory; a factory set later
	 * does not reach an already built DAO.
	 */
	public ConsumptionValueDao getConsumptionValueDao() {
		if (consumptionValueDao == null) {
			consumptionValueDao = new ConsumptionValueDao();
			consumptionValueDao.setSessionFactory(sessionFactory);
		}
		return consumptionValueDao;
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;

	}

	/**
	 * Turns the StorageInterval into its string value and reuses the same DAO query as the
	 * String-period overload, again copying the ids into an ArrayList. A null period makes
	 * period.getValue() throw NullPointerException before the DAO is called.
	 */
	@Override
	public Collection<? extends ConsumptionValue> retrieveConsumptionForAPeriod(Date beginDate, Date endDate, StorageInterval period,
			Collection<String> countingPointsId) {
		return getConsumptionValueDao().retrieveConsumptionForAPeriod(beginDate, endDate, period.getValue(), new ArrayList(countingPointsId));
	}

	/**
	 * Forwards every argument unchanged to the DAO's V2 comparison query, which has the same
	 * signature as the non-V2 variant.
	 */
	@Override
	public List<ConsumptionValue> retrieveConsumptionValueWithComparisonForCountingPointAndPeriodV2(String countingPointId, int nbComparisonYears,
			Date beginDate, Date endDate, StorageInterval period) {
		return getConsumptionValueDao().retrieveConsumptionValueWithComparisonForCountingPointAndPeriodV2(countingPointId, nbComparisonYears, beginDate,
				endDate, period);
	}

}
