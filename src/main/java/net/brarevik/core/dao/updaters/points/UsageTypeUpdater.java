/*
 * Adapts the generic updater to UsageType records: insert-or-update goes to the base class with a
 * UsageTypeComparator, deletion goes straight to the DAO, and updates copy the incoming label onto
 * the instance loaded from the database.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.points.UsageTypeComparator;
import net.brarevik.core.dao.countingpoint.hibernate.UsageTypeDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.UsageType;

public class UsageTypeUpdater extends DatasUpdater<UsageType> {

	public void insertOrUpdateInDB(UsageType objectToCompare, UsageType objectToCompareInDB, UsageTypeDao hibernateDao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, hibernateDao,
				(Comparator<UsageType>) new UsageTypeComparator());
	}

	@Override
	public void delete(UsageType objectInDB, DatasUpdaterDao<UsageType> hibernateDao) {
		hibernateDao.delete(objectInDB);

	}

	@Override
	protected UsageType buildObjectToUpdate(UsageType object, UsageType objectInDB) {
		// Only the label is copied, and the already-persisted instance is returned with it.
		objectInDB.setUsageTypeLabel(object.getUsageTypeLabel());
		return objectInDB;
	}

}
