/*
 * Keeps a stored ThermalRegulationType in step with an incoming one. Both objects and the DAO go
 * to DatasUpdater with a new ThermalRegulationTypeComparator. Updating copies only the thermal
 * regulation label onto the stored instance.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.ThermalRegulationTypeComparator;
import net.brarevik.core.dao.perimeters.hibernate.ThermalRegulationTypeDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.perimeters.ThermalRegulationType;

public class ThermalRegulationTypeUpdater extends DatasUpdater<ThermalRegulationType> {

	public void insertOrUpdateInDB(ThermalRegulationType objectToCompare, ThermalRegulationType objectToCompareInDB, ThermalRegulationTypeDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new ThermalRegulationTypeComparator());
	}

	@Override
	protected ThermalRegulationType buildObjectToUpdate(ThermalRegulationType object, ThermalRegulationType objectInDB) {
		objectInDB.setThermalRegulationLabel(object.getThermalRegulationLabel());
		// The stored object is mutated and returned rather than the incoming one.
		return objectInDB;
	}

}
