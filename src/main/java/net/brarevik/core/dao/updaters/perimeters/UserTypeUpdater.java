/*
 * Keeps a stored UserType in step with an incoming one via DatasUpdater and a new
 * UserTypeComparator per call. Updating copies only the label onto the stored instance.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.UserTypeComparator;
import net.brarevik.core.dao.perimeters.hibernate.UserTypeDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.perimeters.UserType;

public class UserTypeUpdater extends DatasUpdater<UserType> {

	public void insertOrUpdateInDB(UserType objectToCompare, UserType objectToCompareInDB, UserTypeDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new UserTypeComparator());
	}

	@Override
	protected UserType buildObjectToUpdate(UserType object, UserType objectInDB) {
		objectInDB.setUserTypeLabel(object.getUserTypeLabel());
		// Returns the stored instance, which keeps its identity and every field not copied.
		return objectInDB;
	}

}
