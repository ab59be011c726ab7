/*
 * Updates stored primary energy shares per energy family: insertOrUpdateInDB passes a new
 * PartPrimaryEnergyByFamilyComparator to the inherited routine, delete calls the dao directly, and
 * buildObjectToUpdate copies only the percentage onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.PartPrimaryEnergyByFamilyComparator;
import net.brarevik.core.dao.countingpoint.hibernate.PartPrimaryEnergyByFamilyDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;

public class PartPrimaryEnergyByFamilyUpdater extends DatasUpdater<PartPrimaryEnergyByFamily> {

	public void insertOrUpdateInDB(PartPrimaryEnergyByFamily objectToCompare,
			PartPrimaryEnergyByFamily objectToCompareInDB, PartPrimaryEnergyByFamilyDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new PartPrimaryEnergyByFamilyComparator());
	}

	/**
	 * Overrides the inherited delete; the object goes straight to dao.delete.
	 */
	@Override
	public void delete(PartPrimaryEnergyByFamily objectInDB, DatasUpdaterDao<PartPrimaryEnergyByFamily> dao) {
		dao.delete(objectInDB);
	}

	/**
	 * Only the percentage is copied, so every other field of the stored entry stays as it was; the
	 * same instance is returned.
	 */
	@Override
	protected PartPrimaryEnergyByFamily buildObjectToUpdate(PartPrimaryEnergyByFamily object,
			PartPrimaryEnergyByFamily objectInDB) {
		objectInDB.setPercentage(object.getPercentage());
		return objectInDB;
	}
}
