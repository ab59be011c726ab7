/*
 * Updates stored energy families: insertOrUpdateInDB supplies a new EnergyFamilyComparator to the
 * inherited routine, delete calls the dao directly, and buildObjectToUpdate copies the label and
 * the renewable part onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.EnergyFamilyComparator;
import net.brarevik.core.dao.countingpoint.hibernate.EnergyFamilyDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.EnergyFamily;

public class EnergyFamilyUpdater extends DatasUpdater<EnergyFamily> {

	public void insertOrUpdateInDB(EnergyFamily objectToCompare, EnergyFamily objectToCompareInDB, EnergyFamilyDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new EnergyFamilyComparator());
	}

	/**
	 * Overrides the inherited delete; the object goes straight to dao.delete with nothing else
	 * done.
	 */
	@Override
	public void delete(EnergyFamily objectInDB, DatasUpdaterDao<EnergyFamily> dao) {
		dao.delete(objectInDB);
	}

	/**
	 * Returns the mutated objectInDB; all stored fields other than these two are kept.
	 */
	@Override
	protected EnergyFamily buildObjectToUpdate(EnergyFamily object, EnergyFamily objectInDB) {
		objectInDB.setEnergyFamilyLabel(object.getEnergyFamilyLabel());
		objectInDB.setFamilyRenewablePart(object.getFamilyRenewablePart());
		return objectInDB;
	}
}
