/*
 * Handles StaffPerPerimeter records with a validity period through
 * DatasWithCompleteValidityPeriodUpdater, using a DAO passed at construction. insertOrUpdateInDB
 * supplies a new StaffPerPerimeterComparator for each call. createSameObject produces a fresh
 * StaffPerPerimeter carrying the source's dates, active flag, perimeter id, staff type id and
 * staff value.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.StaffPerPerimeterComparator;
import net.brarevik.core.dao.updaters.DatasWithCompleteValidityPeriodUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;

public class StaffPerPerimeterUpdater extends DatasWithCompleteValidityPeriodUpdater {

	public StaffPerPerimeterUpdater(DatasWithValidityPeriodUpdaterDao dao) {
		super(dao);
	}

	public void insertOrUpdateInDB(ValidityPeriod objectToCompare) {
		super.insertOrUpdateInDB(objectToCompare, new StaffPerPerimeterComparator());
	}

	@Override
	protected ValidityPeriod createSameObject(ValidityPeriod objectToCopy) {
		// Any ValidityPeriod that is not a StaffPerPerimeter makes this cast throw
		// ClassCastException.
		StaffPerPerimeter staffToCopy = (StaffPerPerimeter) objectToCopy;
		StaffPerPerimeter newStaff = new StaffPerPerimeter();
		newStaff.setBeginDate(staffToCopy.getBeginDate());
		newStaff.setEndDate(staffToCopy.getEndDate());
		// The active flag is copied unchanged, so an inactive source yields an inactive copy.
		newStaff.setActive(staffToCopy.isActive());
		newStaff.setPerimeterId(staffToCopy.getPerimeterId());
		newStaff.setStaffTypeId(staffToCopy.getStaffTypeId());
		newStaff.setStaffValue(staffToCopy.getStaffValue());
		return newStaff;
	}

}
