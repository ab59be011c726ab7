/*
 * Handles PhysicalFeatures records that carry a validity period, on top of
 * DatasWithCompleteValidityPeriodUpdater with a DAO given at construction. insertOrUpdateInDB
 * pairs the incoming record with a new PhysicalFeaturesComparator. createSameObject builds a fresh
 * PhysicalFeatures holding the source's dates, perimeter id, string id, surfaceShon, surfaceSub
 * and volume.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.PhysicalFeaturesComparator;
import net.brarevik.core.dao.updaters.DatasWithCompleteValidityPeriodUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.PhysicalFeatures;

public class PhysicalFeaturesUpdater extends DatasWithCompleteValidityPeriodUpdater {

	public PhysicalFeaturesUpdater(DatasWithValidityPeriodUpdaterDao dao) {
		super(dao);
	}

	/**
	 * Accepts the ValidityPeriod supertype; the comparator is created anew on every call.
	 */
	public void insertOrUpdateInDB(ValidityPeriod objectToCompare) {
		super.insertOrUpdateInDB(objectToCompare, new PhysicalFeaturesComparator());
	}

	@Override
	protected ValidityPeriod createSameObject(ValidityPeriod objectToCopy) {
		// The cast throws ClassCastException if any other ValidityPeriod subtype is passed in.
		PhysicalFeatures physFeaToCopy = (PhysicalFeatures) objectToCopy;
		PhysicalFeatures newPhysFea = new PhysicalFeatures();
		newPhysFea.setBeginDate(physFeaToCopy.getBeginDate());
		newPhysFea.setEndDate(physFeaToCopy.getEndDate());
		newPhysFea.setPerimeterId(physFeaToCopy.getPerimeterId());
		newPhysFea.setActive(physFeaToCopy.isActive());
		newPhysFea.setPhysicalFeaturesStringId(physFeaToCopy.getPhysicalFeaturesStringId());
		newPhysFea.setSurfaceShon(physFeaToCopy.getSurfaceShon());
		newPhysFea.setSurfaceSub(physFeaToCopy.getSurfaceSub());
		newPhysFea.setVolume(physFeaToCopy.getVolume());
		// This runs after the source's flag is copied, so the new object is active even when the
		// source was inactive.
		newPhysFea.setActive(true);
		return newPhysFea;
	}

}
