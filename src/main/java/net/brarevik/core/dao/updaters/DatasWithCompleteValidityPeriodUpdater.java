/*
 * Places a new validity period among stored records, splitting or retiring the ones it covers.
 * insertOrUpdateInDB fetches the records and stops on EQUALS; otherwise managePeriod sorts them by
 * begin date, analyseRecords picks the record to trim before the new period, the record to split
 * after it and the records to deactivate, and updateRecords writes these through the DAO. These
 * choices are held in instance fields, so calls on one instance share them.
 */
package net.brarevik.core.dao.updaters;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;

public abstract class DatasWithCompleteValidityPeriodUpdater {

	private final DatasWithValidityPeriodUpdaterDao dao;
	/**
	 * These fields and periodToDesactivate are reset at the start of each call, so no state is
	 * carried from one call into the next.
	 */
	private ValidityPeriod previousObject;
	private ValidityPeriod nextObject;
	private final List<ValidityPeriod> periodToDesactivate;

	public DatasWithCompleteValidityPeriodUpdater(DatasWithValidityPeriodUpdaterDao dao) {
		super();
		this.dao = dao;
		this.previousObject = null;
		this.nextObject = null;
		this.periodToDesactivate = new LinkedList<ValidityPeriod>();
	}

	protected void insertOrUpdateInDB(ValidityPeriod objectWithValidityPeriod, Comparator<ValidityPeriod> comparator) {
		List<ValidityPeriod> recordsAccordingToPeriod = dao.retrieveRecordsAccordingToPeriod(objectWithValidityPeriod);
		ResultComparator result = comparator.compareWithList(objectWithValidityPeriod, recordsAccordingToPeriod);
		if (ResultComparator.EQUALS.equals(result))
			return;
		managePeriod(objectWithValidityPeriod, recordsAccordingToPeriod);
	}

	/**
	 * Must return a new object; updateRecords gives it the new period's end date as its begin date
	 * and creates it as a separate record.
	 */
	protected abstract ValidityPeriod createSameObject(ValidityPeriod objectToCreate);

	private void managePeriod(ValidityPeriod objectToCompare, List<ValidityPeriod> recordsAccordingToPeriod) {
		previousObject = null;
		nextObject = null;
		periodToDesactivate.clear();
		Map<Date, ValidityPeriod> recordsByBeginDate = organizeRecords(recordsAccordingToPeriod);
		analyseRecords(objectToCompare, recordsByBeginDate);
		updateRecords(objectToCompare);
	}

	/**
	 * Example: stored [Jan, open) and new [Mar, Jun): the stored record is both previous and next,
	 * so it ends at Mar and is deactivated, a copy starting Jun is created, and the new period is
	 * created active.
	 */
	private void updateRecords(ValidityPeriod newObject) {
		// Copied before the previous period is trimmed, as both may be the same record.
		ValidityPeriod newNextObject = nextObject != null ? createSameObject(nextObject) : null;
		if (previousObject != null) {
			previousObject.setEndDate(newObject.getBeginDate());
			previousObject.setActive(false);
			dao.update(previousObject);
		}
		if (nextObject != null) {

			newNextObject.setBeginDate(newObject.getEndDate());
			nextObject.setActive(false);
			dao.create(newNextObject);
			dao.update(nextObject);
		}
		newObject.setActive(true);
		dao.create(newObject);

		for (ValidityPeriod period : periodToDesactivate) {
			period.setActive(false);
			dao.update(period);
		}
	}

	/**
	 * Tests run in order on each record, so later ones can undo earlier ones: an equal begin date
	 * clears previousObject, and an equal end date clears nextObject.
	 */
	private void analyseRecords(ValidityPeriod newObject, Map<Date, ValidityPeriod> orderedMap) {
		boolean firstAfterFind = false;
		for (Map.Entry<Date, ValidityPeriod> entry : orderedMap.entrySet()) {
			Date beginDate = entry.getKey();
			if (isPreviousObjectWhoNeedsToBeModified(newObject, entry.getValue())) {
				previousObject = entry.getValue();
			}
			// An open-ended new period leaves nothing after it to split, and setting
			// firstAfterFind also skips the end-date comparisons that would read its null end.
			if (isNewObjectValidityIndefinite(newObject)) {
				nextObject = null;
				firstAfterFind = true;
			}
			// The first record still valid after the new end is taken whatever its begin date, so
			// the record covering the new begin can be chosen here too.
			if (isExistingAPeriodAfter(newObject, entry.getValue(), firstAfterFind, beginDate)) {
				nextObject = entry.getValue();
				firstAfterFind = true;
			}
			if (hasSameBeginDate(newObject, beginDate)) {
				previousObject = null;
			}
			// A record ending with the new period is retired outright when no earlier record is
			// being trimmed.
			if (!firstAfterFind && hasSameEndDate(newObject, entry.getValue().getEndDate())) {
				if (previousObject == null)
					periodToDesactivate.add(entry.getValue());
				nextObject = null;
				firstAfterFind = true;
			}
			if (isItAPeriodToDesactivate(newObject, entry.getValue(), beginDate)) {
				periodToDesactivate.add(entry.getValue());
			}
		}
	}

	/**
	 * A record that starts strictly before the new period and is still valid at its begin; the
	 * last such record in begin order wins.
	 */
	private boolean isPreviousObjectWhoNeedsToBeModified(ValidityPeriod newObject,
			ValidityPeriod validityPeriod) {
		return validityPeriod.getBeginDate().before(newObject.getBeginDate())
				&& (validityPeriod.getEndDate() == null || validityPeriod.getEndDate().after(
						newObject.getBeginDate()));
	}

	/**
	 * A record with no end is retired only when the new period is open-ended too.
	 */
	private boolean isItAPeriodToDesactivate(ValidityPeriod newObject,
			ValidityPeriod validityPeriod, Date beginDate) {
		return !beginDate.before(newObject.getBeginDate())
				&& (isNewObjectValidityIndefinite(newObject) || (validityPeriod.getEndDate() != null && validityPeriod
						.getEndDate().before(newObject.getEndDate())));
	}

	private boolean hasSameBeginDate(ValidityPeriod newObject, Date beginDate) {
		return newObject.getBeginDate().equals(beginDate);
	}

	private boolean hasSameEndDate(ValidityPeriod newObject, Date endDate) {
		return newObject.getEndDate().equals(endDate);
	}

	private boolean isExistingAPeriodAfter(ValidityPeriod newObject, ValidityPeriod validityPeriod,
			boolean firstAfterFind, Date beginDate) {
		return !firstAfterFind
				&& (validityPeriod.getEndDate() == null || validityPeriod.getEndDate().after(
						newObject.getEndDate()));
	}

	private boolean isNewObjectValidityIndefinite(ValidityPeriod newObject) {
		return newObject.getEndDate() == null;
	}

	/**
	 * Records sharing a begin date collapse to the last in the list; iteration follows ascending
	 * begin date.
	 */
	private Map<Date, ValidityPeriod> organizeRecords(List<ValidityPeriod> aList) {
		Map<Date, ValidityPeriod> orderedMap = new TreeMap<Date, ValidityPeriod>();
		if (aList == null)
			return orderedMap;
		for (ValidityPeriod validatingPeriod : aList) {
			if (validatingPeriod != null)
				orderedMap.put(validatingPeriod.getBeginDate(), validatingPeriod);
		}
		return orderedMap;
	}
}
