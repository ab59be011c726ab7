package net.brarevik.core.dao.consumptionvalue.hibernate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.Constants;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.constants.consumption.ConsumptionConstants;
import net.brarevik.core.dao.factory.Hibernate4DaoSupport;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPoint;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.jdbc.TooManyRowsAffectedException;

/**
 * Dao working on {@link ConsumptionValue}, keyed by the consumption value id built from the
 * counting point, the begin date and the interval.
 */
public class ConsumptionValueDao extends Hibernate4DaoSupport {

	/**
	 * Number of ids put in one "in" restriction, to stay under the data bases' list limits.
	 */
	private static final int IN_LIST_SIZE = 500;

	/**
	 * Moves the date back by whole calendar years in the default time zone.
	 */
	private Date retrieveComparisonDate(Date date, int nbYearsToRemove) {
		// Calendar.getInstance uses the default time zone, so a year shift keeps the local
		// wall-clock time, and a 29 February date lands on 28 February of a non-leap year.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Negated so that nbYearsToRemove 2 moves the date back two years; a negative count moves
		// it forward.
		cal.add(Calendar.YEAR, 0 - nbYearsToRemove);
		return cal.getTime();
	}

	/**
	 * @return the consumption value of this id, whatever its status, or null
	 */
	public ConsumptionValue retrieve(String consumptionValueId) {
		return getHibernateTemplate().get(ConsumptionValue.class, consumptionValueId);
	}

	public void create(ConsumptionValue consumptionValue) {
		getHibernateTemplate().save(consumptionValue);
	}

	public void delete(List<ConsumptionValue> consumptionValues) {
		getHibernateTemplate().deleteAll(consumptionValues);
	}

	/**
	 * Removes every consumption value of the given counting points, one bulk delete per point.
	 */
	public void deleteFromCountingPoints(List<CountingPoint> countingPoints) {
		for (CountingPoint countingPoint : countingPoints) {
			// A bulk HQL delete does not remove or update instances already loaded in the current
			// session; an empty list runs no query.
			getHibernateTemplate().createQuery("delete from ConsumptionValue where countingPointId = ?")
					.setParameter(0, countingPoint.getCountingPointId()).executeUpdate();
		}
	}

	/**
	 * Saves or updates each value; every 100 values the session is flushed and cleared.
	 */
	public void createOrUpdateAll(Collection<ConsumptionValue> consumptionValues) {
		int compteur = 0;
		for (ConsumptionValue entity : consumptionValues) {
			getHibernateTemplate().saveOrUpdate(entity);
			// Flushing and clearing every 100 values bounds the session's memory; with 250 values
			// the flushes happen after the 100th and 200th, and the last 50 are written only at
			// the session's next flush.
			if (++compteur == 100) {
				getHibernateTemplate().flush();
				// After clear, the values already processed are detached from the session.
				getHibernateTemplate().clear();
				compteur = 0;
			}
		}
	}

	public List<String> retrieveAllConsumptionValuesId() {
		return getHibernateTemplate().find("select consumptionValueId from ConsumptionValue");
	}

	public List<ConsumptionValue> retrieveAllConsumptionvalues() {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.addOrder(Order.asc("storageDate"));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	public List<ConsumptionValue> retrieveConsumptionValueForCountingPoint(String countingPointId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Values of one interval whose begin date is in [beginDate, endDate[, for the counting points
	 * given.
	 */
	public List<ConsumptionValue> retrieveConsumptionForAPeriod(Date beginDate, Date endDate, String period,
			List<String> countingPointsId) {
		List<ConsumptionValue> result = new ArrayList<ConsumptionValue>();
		// Ids go in chunks of IN_LIST_SIZE: 1201 ids run three queries of 500, 500 and 201; an
		// empty list runs none and returns an empty list. Results keep chunk order with no overall
		// sort.
		for (int i = 0; i < countingPointsId.size(); i += IN_LIST_SIZE) {
			DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
			criteria.add(Restrictions.eq("consumptionInterval", period));
			criteria.add(Restrictions.in("countingPointId",
					countingPointsId.subList(i, Math.min(i + IN_LIST_SIZE, countingPointsId.size()))));
			criteria.add(Restrictions.ge("beginIntervalDate", beginDate));
			// The end is excluded so that consecutive periods sharing a boundary never both return
			// the same value.
			criteria.add(Restrictions.lt("beginIntervalDate", endDate));
			result.addAll(getHibernateTemplate().findByCriteria(criteria));
		}
		return result;
	}

	/**
	 * Values of one interval whose begin date is in [beginDate, endDate[, for one counting point.
	 */
	public List<ConsumptionValue> retrieveConsumptionForAPeriod(Date beginDate, Date endDate, String period,
			String countingPointId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.eq("consumptionInterval", period));
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.ge("beginIntervalDate", beginDate));
		criteria.add(Restrictions.lt("beginIntervalDate", endDate));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * A delivery point is a counting point, so its values are those of its counting point id.
	 */
	public List<ConsumptionValue> retrieveConsumptionValueForDeliveryPointAndPeriod(String deliveryPointId,
			Date beginDate, Date endDate, StorageInterval period) {
		return retrieveConsumptionValueForCountingPointAndPeriod(deliveryPointId, beginDate, endDate, period);
	}

	/**
	 * Values of one interval whose begin date is between both dates included, by begin date.
	 */
	public List<ConsumptionValue> retrieveConsumptionValueForCountingPointAndPeriod(String countingPointId,
			Date beginDate, Date endDate, StorageInterval period) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("consumptionInterval", period.getValue()));
		// Unlike retrieveConsumptionForAPeriod, between includes endDate.
		criteria.add(Restrictions.between("beginIntervalDate", beginDate, endDate));
		criteria.addOrder(Order.asc("beginIntervalDate"));
		// Storage date orders the values sharing a begin date.
		criteria.addOrder(Order.asc("storageDate"));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Values of several intervals between both dates included, at most maxResult of them.
	 */
	public Collection<? extends ConsumptionValue> retrieveConsumptionValueForCountingPointAndPeriod(
			String countingPointId, Date beginDate, Date endDate, List<String> periods, int maxResult) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.in("consumptionInterval", periods));
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.between("beginIntervalDate", beginDate, endDate));
		criteria.addOrder(Order.asc("beginIntervalDate"));
		// The limit applies after sorting, so the earliest begin dates are kept.
		return getHibernateTemplate().findByCriteria(criteria, 0, maxResult);
	}

	/**
	 * @return the value of the counting point for this begin date and interval, or null
	 * @throws TooManyRowsAffectedException when several values match
	 */
	public ConsumptionValue retrieveConsumptionValueForCountingPointAndDate(String countingPointId, Date horodate,
			StorageInterval period) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("consumptionInterval", period.getValue()));
		criteria.add(Restrictions.eq("beginIntervalDate", horodate));
		List<ConsumptionValue> values = getHibernateTemplate().findByCriteria(criteria);
		if (values.size() == 0) {
			return null;
		} else if (values.size() > 1) {
			throw new TooManyRowsAffectedException("Plus d'une valeur retournée :" + values.size(), 1, values.size());
		}
		return values.get(0);
	}

	/**
	 * Values of the period and of the same period 1 to nbComparisonYears years before (always at
	 * least one year before), by begin date.
	 */
	public List<ConsumptionValue> retrieveConsumptionValueWithComparisonForCountingPointAndPeriod(
			String countingPointId, int nbComparisonYears, Date beginDate, Date endDate, StorageInterval period) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("consumptionInterval", period.getValue()));
		criteria.add(retrieveComparisonCriterion(beginDate, endDate, Math.max(1, nbComparisonYears)));
		criteria.addOrder(Order.asc("beginIntervalDate"));
		criteria.addOrder(Order.asc("storageDate"));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Values of the period and of the same period 1 to nbComparisonYears years before (none when
	 * nbComparisonYears is below 1), the newest begin dates first.
	 */
	public List<ConsumptionValue> retrieveConsumptionValueWithComparisonForCountingPointAndPeriodV2(
			String countingPointId, int nbComparisonYears, Date beginDate, Date endDate, StorageInterval period) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("consumptionInterval", period.getValue()));
		criteria.add(retrieveComparisonCriterion(beginDate, endDate, nbComparisonYears));
		criteria.addOrder(Order.desc("beginIntervalDate"));
		criteria.addOrder(Order.asc("storageDate"));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	private Criterion retrieveComparisonCriterion(Date beginDate, Date endDate, int nbComparisonYears) {
		Criterion dateCriterion = Restrictions.between("beginIntervalDate", beginDate, endDate);
		// With nbComparisonYears 2 the criterion becomes [begin, end] OR [begin-1y, end-1y] OR
		// [begin-2y, end-2y], each bound shifted separately. Ranges overlap when the period spans
		// more than a year, yet a matching value is still returned once.
		for (int i = 1; i <= nbComparisonYears; i++) {
			dateCriterion = Restrictions.or(dateCriterion, Restrictions.between("beginIntervalDate",
					retrieveComparisonDate(beginDate, i), retrieveComparisonDate(endDate, i)));
		}
		return dateCriterion;
	}

	public List<ConsumptionValue> retrieveAConsumptionForAPeriodAndADate(Date beginDate, String period,
			String countingPointId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.eq("consumptionInterval", period));
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("beginIntervalDate", beginDate));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Values of the counting point whose begin date is between both dates included.
	 */
	public List<ConsumptionValue> retrieveConsumptionBetweenDate(Date beginDate, Date endDate, String countingPointId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.ge("beginIntervalDate", beginDate));
		criteria.add(Restrictions.le("beginIntervalDate", endDate));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Values that are not themselves the result of the given consolidation origins, by storage
	 * date; only those stored after the date when a date is given, and a page of them when a
	 * maximum is given.
	 */
	private List<ConsumptionValue> retrieveValuesToConsolidate(Date storedAfter, int firstIndex, int maxResult,
			String... excludedOrigins) {
		DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
		if (storedAfter != null) {
			// Strictly after: a value stored exactly at storedAfter is left out, so passing the
			// latest handled storage date does not return it again.
			criteria.add(Restrictions.gt("storageDate", storedAfter));
		}
		for (String origin : excludedOrigins) {
			// Each origin adds origin <> value; in SQL a null origin fails this test, so values
			// without origin are left out whenever an origin is excluded.
			criteria.add(Restrictions.ne("origin", origin));
		}
		criteria.addOrder(Order.asc("storageDate"));
		// With maxResult 0 or less every match is returned and firstIndex is ignored; paging
		// relies on the storage date order set above.
		if (maxResult > 0) {
			// Pending saves are flushed first so the page query sees them and the offsets count
			// them.
			getHibernateTemplate().flush();
			return getHibernateTemplate().findByCriteria(criteria, firstIndex, maxResult);
		}
		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Raw values only: neither temporal nor spatial consolidation results.
	 */
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidateTemporarily() {
		return retrieveValuesToConsolidate(null, 0, 0, Constants.ORIGIN_TEMP_CONSOLIDATION,
				Constants.ORIGIN_SPACE_CONSOLIDATION);
	}

	public List<ConsumptionValue> retrieveConsumptionValuesToConsolidateTemporarily(Date lastConsolidationDate,
			int firstIndex, int nbMaxResultForRatePreprocessing) {
		return retrieveValuesToConsolidate(lastConsolidationDate, firstIndex, nbMaxResultForRatePreprocessing,
				Constants.ORIGIN_TEMP_CONSOLIDATION, Constants.ORIGIN_SPACE_CONSOLIDATION);
	}

	/**
	 * Temporal consolidation results are kept, so spatial consolidation also runs on them.
	 */
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidateSpatially() {
		return retrieveValuesToConsolidate(null, 0, 0, Constants.ORIGIN_SPACE_CONSOLIDATION);
	}

	public List<ConsumptionValue> retrieveConsumptionValuesToConsolidateSpatially(Date lastConsolidationDate,
			int firstIndex, int nbMaxResultForRatePreprocessing) {
		return retrieveValuesToConsolidate(lastConsolidationDate, firstIndex, nbMaxResultForRatePreprocessing,
				Constants.ORIGIN_SPACE_CONSOLIDATION);
	}

	/**
	 * Spatial sums are left out, so a usage share is counted once, on the counting point itself.
	 */
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidatePerUsage() {
		return retrieveValuesToConsolidate(null, 0, 0, Constants.ORIGIN_SPACE_CONSOLIDATION);
	}

	public List<ConsumptionValue> retrieveConsumptionValuesAfterDateForUsageConsolidation(Date lastConsolidationDate,
			int maxResult) {
		// The first index is always 0 here, so only maxResult bounds the result.
		return retrieveValuesToConsolidate(lastConsolidationDate, 0, maxResult, Constants.ORIGIN_SPACE_CONSOLIDATION);
	}

	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidateRate() {
		return retrieveValuesToConsolidate(null, 0, 0, Constants.ORIGIN_RATE_CONSOLIDATION);
	}

	public List<ConsumptionValue> retrieveConsumptionValuesAfterDateToConsolidateRate(Date date, int firstIndex,
			int nbMaxResultForRatePreprocessing) {
		return retrieveValuesToConsolidate(date, firstIndex, nbMaxResultForRatePreprocessing,
				Constants.ORIGIN_RATE_CONSOLIDATION);
	}

	/**
	 * Every value stored after the date, at most maxResult of them.
	 */
	public List<ConsumptionValue> retrieveConsumptionValuesAfterDate(Date lastConsolidationDate, int maxResult) {
		// No origin is excluded, so consolidation results are returned too.
		return retrieveValuesToConsolidate(lastConsolidationDate, 0, maxResult);
	}

	/**
	 * @return the latest storage date of the consumption values, null when there is none
	 */
	public Date retrieveLatestConsumptionStorageDate() {
		List<Date> dates = getHibernateTemplate().find("select max(storageDate) from ConsumptionValue");
		// max over no rows still yields one row holding null, so an empty table returns null
		// through dates.get(0).
		return dates.isEmpty() ? null : dates.get(0);
	}

	public int countConsumptionFromCountingPoint(String countingPointId) {
		List<Long> result = getHibernateTemplate().find(
				"select count(*) from ConsumptionValue where countingPointId = ?", countingPointId);
		// count(*) always yields one row; intValue wraps counts above Integer.MAX_VALUE.
		return result.get(0).intValue();
	}

	/**
	 * Counts the values of the counting point whose status marks them deleted.
	 */
	public int countDeletedConsumptionFromCountingPoint(String countingPointId) {
		List<Long> result = getHibernateTemplate().find(
				"select count(*) from ConsumptionValue where countingPointId = ? and status like ?", countingPointId,
				"%" + ConsumptionConstants.CONSUMPTION_DELETED + "%");
		return result.get(0).intValue();
	}

	/**
	 * Counts the values waiting for consolidation: the values that are no consolidation result and
	 * were stored after the latest temporal consolidation result (all of them when there is none).
	 */
	public int countConsolidation() {
		List<Date> lastConsolidation = getHibernateTemplate().find(
				"select max(storageDate) from ConsumptionValue where origin = ?", Constants.ORIGIN_TEMP_CONSOLIDATION);
		List<Long> result;
		// As with Restrictions.ne, a row with a null origin fails origin <> ? and is never
		// counted.
		String query = "select count(*) from ConsumptionValue where origin <> ? and origin <> ?";
		// max gives a null row rather than no row when no temporal result exists, so both checks
		// lead to counting every non-consolidated value.
		if (lastConsolidation.isEmpty() || lastConsolidation.get(0) == null) {
			result = getHibernateTemplate().find(query, Constants.ORIGIN_TEMP_CONSOLIDATION,
					Constants.ORIGIN_SPACE_CONSOLIDATION);
		} else {
			// Strictly after, so values stored at the same instant as the latest temporal result
			// are not counted; parameters follow the marker order, two origins then the date.
			result = getHibernateTemplate().find(query + " and storageDate > ?", Constants.ORIGIN_TEMP_CONSOLIDATION,
					Constants.ORIGIN_SPACE_CONSOLIDATION, lastConsolidation.get(0));
		}
		return result.get(0).intValue();
	}

	/**
	 * Returns the stored values that the given values would overwrite, matched on their ids.
	 */
	public List<ConsumptionValue> retrieveConsumptionsToUpdate(List<ConsumptionValue> consumptionValues) {
		List<String> ids = new ArrayList<String>();
		for (ConsumptionValue consumptionValue : consumptionValues) {
			// Ids keep input order; a duplicate id matches its stored row once, and values not yet
			// stored are simply absent, so the result can be shorter than the input.
			ids.add(consumptionValue.getConsumptionValueId());
		}
		List<ConsumptionValue> result = new ArrayList<ConsumptionValue>();
		for (int i = 0; i < ids.size(); i += IN_LIST_SIZE) {
			DetachedCriteria criteria = DetachedCriteria.forClass(ConsumptionValue.class);
			// Chunked like retrieveConsumptionForAPeriod to keep each in list at IN_LIST_SIZE ids
			// or fewer.
			criteria.add(Restrictions.in("consumptionValueId", ids.subList(i, Math.min(i + IN_LIST_SIZE, ids.size()))));
			result.addAll(getHibernateTemplate().findByCriteria(criteria));
		}
		return result;
	}
}
