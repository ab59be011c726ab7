package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.StaffTypeComparator;
import net.brarevik.core.dao.perimeters.hibernate.StaffTypeDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.perimeters.StaffType;

/**
 * Keeps a stored StaffType in step with an incoming one via DatasUpdater and a fresh
 * StaffTypeComparator per call. Updating copies only the label onto the stored instance.
 */
public class StaffTypeUpdater extends DatasUpdater<StaffType> {

	public void insertOrUpdateInDB(StaffType objectToCompare, StaffType objectToCompareInDB, StaffTypeDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new StaffTypeComparator());
	}

	@Override
	protected StaffType buildObjectToUpdate(StaffType object, StaffType objectInDB) {
		objectInDB.setStaffTypeLabel(object.getStaffTypeLabel());
		// Returns the stored instance, so its identity and uncopied fields stay as loaded.
		return objectInDB;
	}

}
