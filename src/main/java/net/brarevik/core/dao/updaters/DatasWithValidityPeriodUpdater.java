/*
 * Inserts a dated record among stored records ordered by begin date. After the comparator rules
 * out EQUALS, analyseRecords finds the neighbours around the new begin date and any record sharing
 * it, and updateRecords ends the earlier neighbour at the new begin, ends the new record at the
 * later neighbour's begin, then updates the matching record or creates a new one.
 */
package net.brarevik.core.dao.updaters;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;

public abstract class DatasWithValidityPeriodUpdater {

	private final DatasWithValidityPeriodUpdaterDao dao;
	private ValidityPeriod previousObject;
	private ValidityPeriod nextObject;
	private ValidityPeriod sameObject;

	public DatasWithValidityPeriodUpdater(DatasWithValidityPeriodUpdaterDao dao) {
		super();
		this.dao = dao;
		this.previousObject = null;
		this.nextObject = null;
		this.sameObject = null;
	}

	protected void insertOrUpdateInDB(ValidityPeriod objectToCompare, Comparator<ValidityPeriod> comparator) {
		if (objectToCompare == null) {
			throw new IllegalArgumentException("The first argument should never be null");
		}
		List<ValidityPeriod> list = retrieveRecordsAccordingToPeriod(objectToCompare);
		ResultComparator result = comparator.compareWithList(objectToCompare, list);
		if (ResultComparator.EQUALS.equals(result)) {
			return;
		}
		managePeriod(objectToCompare, list);
	}

	protected abstract ValidityPeriod buildObjectToUpdate(ValidityPeriod object, ValidityPeriod objectInDB);

	private void updateRecords(ValidityPeriod newObject) {
		if (previousObject != null) {
			previousObject.setEndDate(newObject.getBeginDate());
			dao.update(previousObject);
		}
		if (nextObject != null) {
			newObject.setEndDate(nextObject.getBeginDate());
		}
		// The end date set just above reaches the merged object, so it carries the next record's
		// begin as its end.
		if (sameObject != null) {
			dao.update(buildObjectToUpdate(newObject, sameObject));
		} else {
			dao.create(newObject);
		}
	}

	/**
	 * Example: stored begins Jan, Apr and Sep, new begins May: previous is Apr, the last before,
	 * and next is Sep, the first after, so Apr is ended at May and the new record ends at Sep.
	 */
	private void analyseRecords(ValidityPeriod newObject, Map<Date, ValidityPeriod> orderedMap) {
		previousObject = null;
		nextObject = null;
		sameObject = null;
		boolean firstAfterFind = false;
		for (Date beginDate : orderedMap.keySet()) {
			if (beginDate.before(newObject.getBeginDate())) {
				previousObject = orderedMap.get(beginDate);
			}
			if (beginDate.after(newObject.getBeginDate()) && !firstAfterFind) {
				nextObject = orderedMap.get(beginDate);
				firstAfterFind = true;
			}
			if (newObject.getBeginDate().equals(beginDate)) {
				sameObject = orderedMap.get(beginDate);
			}
		}
	}

	/**
	 * A later record with the same begin date replaces an earlier one in the map.
	 */
	private Map<Date, ValidityPeriod> organizeRecords(List<ValidityPeriod> aList) {
		Map<Date, ValidityPeriod> orderedMap = new TreeMap<Date, ValidityPeriod>();
		if (aList == null)
			return orderedMap;
		for (ValidityPeriod validatingPeriod : aList) {
			orderedMap.put(validatingPeriod.getBeginDate(), validatingPeriod);
		}
		return orderedMap;
	}

	private void managePeriod(ValidityPeriod newObject, List<ValidityPeriod> list) {
		Map<Date, ValidityPeriod> orderedMap = organizeRecords(list);
		analyseRecords(newObject, orderedMap);
		updateRecords(newObject);
	}

	private List<ValidityPeriod> retrieveRecordsAccordingToPeriod(ValidityPeriod objectToCompare) {
		return dao.retrieveRecordsAccordingToPeriod(objectToCompare);
	}
}
