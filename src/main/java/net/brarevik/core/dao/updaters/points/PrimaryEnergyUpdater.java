/*
 * Updates stored primary energies: insertOrUpdateInDB passes a new PrimaryEnergyComparator to the
 * inherited routine, delete calls the dao directly, and buildObjectToUpdate copies the label and
 * the kWh-to-CO2 conversion ratio onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.PrimaryEnergyComparator;
import net.brarevik.core.dao.countingpoint.hibernate.PrimaryEnergyDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;

public class PrimaryEnergyUpdater extends DatasUpdater<PrimaryEnergy> {

	public void insertOrUpdateInDB(PrimaryEnergy objectToCompare, PrimaryEnergy objectToCompareInDB,
			PrimaryEnergyDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new PrimaryEnergyComparator());
	}

	/**
	 * Overrides the inherited delete with a single dao.delete call.
	 */
	@Override
	public void delete(PrimaryEnergy objectInDB, DatasUpdaterDao<PrimaryEnergy> dao) {
		dao.delete(objectInDB);
	}

	/**
	 * Mutates and returns objectInDB; only the label and the conversion ratio change.
	 */
	@Override
	protected PrimaryEnergy buildObjectToUpdate(PrimaryEnergy object, PrimaryEnergy objectInDB) {
		objectInDB.setPrimaryEnergyLabel(object.getPrimaryEnergyLabel());
		objectInDB.setKwhToCo2ConversionRatio(object.getKwhToCo2ConversionRatio());
		return objectInDB;
	}
}
