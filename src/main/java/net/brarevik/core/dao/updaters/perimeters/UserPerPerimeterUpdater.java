/*
 * Handles UserPerPerimeter records with a validity period through
 * DatasWithCompleteValidityPeriodUpdater, with the DAO fixed at construction. insertOrUpdateInDB
 * pairs each incoming record with a new UserPerPerimeterComparator. createSameObject builds a
 * fresh UserPerPerimeter with the source's dates, active flag, perimeter id and user type id.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.UserPerPerimeterComparator;
import net.brarevik.core.dao.updaters.DatasWithCompleteValidityPeriodUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.UserPerPerimeter;

public class UserPerPerimeterUpdater extends DatasWithCompleteValidityPeriodUpdater {

	public UserPerPerimeterUpdater(DatasWithValidityPeriodUpdaterDao dao) {
		super(dao);
	}

	public void insertOrUpdateInDB(ValidityPeriod objectToCompare) {
		super.insertOrUpdateInDB(objectToCompare, new UserPerPerimeterComparator());
	}

	@Override
	protected ValidityPeriod createSameObject(ValidityPeriod objectToCopy) {
		// Throws ClassCastException when given any ValidityPeriod that is not a UserPerPerimeter.
		UserPerPerimeter userToCopy = (UserPerPerimeter) objectToCopy;
		UserPerPerimeter newUserPerPerimeter = new UserPerPerimeter();
		newUserPerPerimeter.setBeginDate(userToCopy.getBeginDate());
		newUserPerPerimeter.setEndDate(userToCopy.getEndDate());
		// The source's active flag is kept as is, so an inactive source yields an inactive copy.
		newUserPerPerimeter.setActive(userToCopy.isActive());
		newUserPerPerimeter.setPerimeterId(userToCopy.getPerimeterId());
		newUserPerPerimeter.setUserTypeId(userToCopy.getUserTypeId());
		return newUserPerPerimeter;
	}

}
