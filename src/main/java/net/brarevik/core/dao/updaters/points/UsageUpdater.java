/*
 * Adapts the generic updater to Usage records: insert-or-update goes to the base class with a
 * UsageComparator, deletion goes straight to the DAO, and updates copy the label and usage type
 * onto the instance loaded from the database.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.points.UsageComparator;
import net.brarevik.core.dao.countingpoint.hibernate.UsageDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.Usage;

public class UsageUpdater extends DatasUpdater<Usage> {

	
	public void insertOrUpdateInDB(Usage objectToCompare, Usage objectToCompareInDB, UsageDao hibernateDao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, hibernateDao,
				(Comparator<Usage>) new UsageComparator()
		);
	}
	
	@Override
	public void delete(Usage objectInDB, DatasUpdaterDao<Usage> hibernateDao) {
		hibernateDao.delete(objectInDB);
	}

	@Override
	protected Usage buildObjectToUpdate(Usage object, Usage objectInDB) {
		objectInDB.setUsageLabel(object.getUsageLabel());
		// The usage type is assigned by reference, so the stored Usage points at the same
		// UsageType object as the incoming one.
		objectInDB.setUsageType(object.getUsageType());
		return objectInDB;
		
	}

}
