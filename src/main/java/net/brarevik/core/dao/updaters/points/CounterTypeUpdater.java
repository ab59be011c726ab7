/*
 * Updates stored counter types: insertOrUpdateInDB hands the incoming object, the stored one, the
 * dao and a new CounterTypeComparator to the inherited routine, and buildObjectToUpdate copies the
 * label onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.CounterTypeComparator;
import net.brarevik.core.dao.countingpoint.hibernate.CounterTypeDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.countingpoint.CounterType;

public class CounterTypeUpdater extends DatasUpdater<CounterType> {

	public void insertOrUpdateInDB(CounterType objectToCompare, CounterType objectToCompareInDB, CounterTypeDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new CounterTypeComparator());
	}

	/**
	 * Mutates and returns objectInDB itself; only the label changes, and every other stored field
	 * keeps its value.
	 */
	@Override
	protected CounterType buildObjectToUpdate(CounterType object, CounterType objectInDB) {
		objectInDB.setCounterTypeLabel(object.getCounterTypeLabel());
		return objectInDB;
	}
}
