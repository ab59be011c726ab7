/*
 * Synchronizes virtual counting points with the same flow as the other counting point updaters:
 * insertOrUpdateInDB uses a new CountingPointVirtualComparator, delete forwards to the inherited
 * delete, and buildObjectToUpdate copies the ten common counting point fields plus the formula for
 * the virtual value.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.CountingPointVirtualComparator;
import net.brarevik.core.dao.countingpoint.hibernate.CountingPointVirtualDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;

public class CountingPointVirtualUpdater extends DatasUpdater<CountingPointVirtual> {

	public void insertOrUpdateInDB(CountingPointVirtual objectToCompare, CountingPointVirtual objectToCompareInDB,
			CountingPointVirtualDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new CountingPointVirtualComparator());
	}
	
	/**
	 * Narrows the dao type to CountingPointVirtualDao and forwards to the inherited delete
	 * unchanged.
	 */
	public void delete(CountingPointVirtual objectToDelete, CountingPointVirtualDao dao) {
		super.delete(objectToDelete, dao);
	}

	/**
	 * Mutates and returns objectInDB; the id is copied along with the other fields.
	 */
	@Override
	protected CountingPointVirtual buildObjectToUpdate(CountingPointVirtual object, CountingPointVirtual objectInDB) {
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
		// The formula is the only field copied here beyond those the plain counting point updater
		// copies.
		objectInDB.setFormulaForVirtualValue(object.getFormulaForVirtualValue());
		return objectInDB;
	}
}
