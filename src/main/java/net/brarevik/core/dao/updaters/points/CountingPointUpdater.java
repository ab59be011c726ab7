/*
 * Synchronizes counting points: insertOrUpdateInDB hands the incoming object, the stored one, the
 * dao and a new CountingPointComparator to the inherited routine, delete forwards to the inherited
 * delete, and buildObjectToUpdate copies ten common fields onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.CountingPointComparator;
import net.brarevik.core.dao.countingpoint.hibernate.CountingPointDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.countingpoint.CountingPoint;

public class CountingPointUpdater extends DatasUpdater<CountingPoint> {

	public void insertOrUpdateInDB(CountingPoint objectToCompare, CountingPoint objectToCompareInDB,
			CountingPointDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new CountingPointComparator());
	}
	
	/**
	 * Narrows the dao type to CountingPointDao; the behaviour is that of the inherited delete.
	 */
	public void delete(CountingPoint objectToDelete, CountingPointDao dao) {
		super.delete(objectToDelete, dao);
	}

	/**
	 * Only these ten fields are copied, the id among them; any other field on objectInDB stays as
	 * stored, and the same instance is returned.
	 */
	@Override
	protected CountingPoint buildObjectToUpdate(CountingPoint object, CountingPoint objectInDB) {
		objectInDB.setCountingPointId(object.getCountingPointId());
		objectInDB.setCountingPointName(object.getCountingPointName());
		objectInDB.setCountingPointCode(object.getCountingPointCode());
		objectInDB.setParentCountPoint(object.getParentCountPoint());
		objectInDB.setPerimeter(object.getPerimeter());
		objectInDB.setEnergy(object.getEnergy());
		objectInDB.setCounterType(object.getCounterType());
		objectInDB.setMeasureUnit(object.getMeasureUnit());
		objectInDB.setBeginDate(object.getBeginDate());
		objectInDB.setEndDate(object.getEndDate());
		
		return objectInDB;
	}
}
