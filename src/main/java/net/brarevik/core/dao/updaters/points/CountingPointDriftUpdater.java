/*
 * Keeps stored counting point drifts in line with incoming ones: insertOrUpdateInDB passes both
 * objects, the dao and a new CountingPointDriftComparator to the inherited routine,
 * buildObjectToUpdate copies five fields onto the stored instance, and delete goes straight to the
 * dao.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.CountingPointDriftComparator;
import net.brarevik.core.dao.countingpoint.hibernate.CountingPointDriftDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

public class CountingPointDriftUpdater extends DatasUpdater<CountingPointDrift> {

	public void insertOrUpdateInDB(CountingPointDrift objectToCompare, CountingPointDrift objectToCompareInDB,
			CountingPointDriftDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new CountingPointDriftComparator());
	}
	
	/**
	 * Replaces the inherited delete: the object is handed directly to dao.delete with no other
	 * step.
	 */
	@Override
	public void delete(CountingPointDrift objectInDB, DatasUpdaterDao<CountingPointDrift> dao) {
		dao.delete(objectInDB);
	}

	/**
	 * Mutates and returns objectInDB rather than building a new object; fields not set here keep
	 * their stored values.
	 */
	@Override
	protected CountingPointDrift buildObjectToUpdate(CountingPointDrift object, CountingPointDrift objectInDB) {
		objectInDB.setCountingPoint(object.getCountingPoint());
		// The drift id is copied too, so the stored object takes on the incoming id instead of
		// keeping its own.
		objectInDB.setCountingPointDriftId(object.getCountingPointDriftId());
		objectInDB.setHorodate(object.getHorodate());
		objectInDB.setInterval(object.getInterval());
		objectInDB.setFixedValue(object.getFixedValue());
		return objectInDB;
	}
}
