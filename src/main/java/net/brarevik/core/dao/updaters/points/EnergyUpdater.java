/*
 * Updates stored energies: insertOrUpdateInDB passes a new EnergyComparator to the inherited
 * routine, delete calls the dao directly, and buildObjectToUpdate copies label, family, measure
 * unit and kWh conversion ratio onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.EnergyComparator;
import net.brarevik.core.dao.countingpoint.hibernate.EnergyDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.Energy;

public class EnergyUpdater extends DatasUpdater<Energy> {

	public void insertOrUpdateInDB(Energy objectToCompare, Energy objectToCompareInDB, EnergyDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new EnergyComparator());
	}

	/**
	 * Overrides the inherited delete with a single dao.delete call.
	 */
	@Override
	public void delete(Energy objectInDB, DatasUpdaterDao<Energy> dao) {
		dao.delete(objectInDB);
	}

	/**
	 * Mutates and returns objectInDB rather than building a new object; only these four fields
	 * change.
	 */
	@Override
	protected Energy buildObjectToUpdate(Energy object, Energy objectInDB) {
		objectInDB.setEnergyLabel(object.getEnergyLabel());
		objectInDB.setEnergyFamily(object.getEnergyFamily());
		objectInDB.setMeasureUnit(object.getMeasureUnit());
		objectInDB.setToKwhConversionRatio(object.getToKwhConversionRatio());
		return objectInDB;
	}
}
