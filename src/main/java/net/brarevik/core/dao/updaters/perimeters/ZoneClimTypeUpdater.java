/*
 * Keeps a stored ZoneClimType in step with an incoming one. Both objects and the DAO go to
 * DatasUpdater with a new ZoneClimTypeComparator. Updating copies only the label onto the stored
 * instance, and deletion defers to the base class.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.ZoneClimTypeComparator;
import net.brarevik.core.dao.perimeters.hibernate.ZoneClimTypeDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.ZoneClimType;

public class ZoneClimTypeUpdater extends DatasUpdater<ZoneClimType> {

	public void insertOrUpdateInDB(ZoneClimType objectToCompare, ZoneClimType objectToCompareInDB, ZoneClimTypeDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new ZoneClimTypeComparator());
	}

	/**
	 * Overrides delete only to forward the same arguments to the inherited implementation.
	 */
	@Override
	public void delete(ZoneClimType objectInDB, DatasUpdaterDao<ZoneClimType> dao) {
		super.delete(objectInDB, dao);

	}

	@Override
	protected ZoneClimType buildObjectToUpdate(ZoneClimType object, ZoneClimType objectInDB) {
		objectInDB.setZoneClimTypeLabel(object.getZoneClimTypeLabel());
		// The stored instance is returned after its label is overwritten.
		return objectInDB;
	}

}
