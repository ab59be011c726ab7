/*
 * Synchronizes real counting points between an incoming object and its stored counterpart.
 * insertOrUpdateInDB supplies a new CountingPointRealComparator to the inherited routine together
 * with both objects and the dao. delete forwards to the inherited delete. buildObjectToUpdate
 * overwrites twenty-two fields of the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.CountingPointRealComparator;
import net.brarevik.core.dao.countingpoint.hibernate.CountingPointRealDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.countingpoint.CountingPointReal;

public class CountingPointRealUpdater extends DatasUpdater<CountingPointReal> {

	public void insertOrUpdateInDB(CountingPointReal objectToCompare, CountingPointReal objectToCompareInDB,
			CountingPointRealDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new CountingPointRealComparator());
	}
	
	/**
	 * Overload that narrows the dao to CountingPointRealDao and forwards unchanged to the
	 * inherited delete.
	 */
	public void delete(CountingPointReal objectToDelete, CountingPointRealDao dao) {
		super.delete(objectToDelete, dao);
	}

	/**
	 * Copies the ten fields the plain counting point updater also copies, then twelve more, such
	 * as status, precision class, location, drift parameters, index values and intervals; any
	 * field not set here keeps its stored value.
	 */
	@Override
	protected CountingPointReal buildObjectToUpdate(CountingPointReal object, CountingPointReal objectInDB) {
		// The id is overwritten as well, so after the copy objectInDB carries the incoming id.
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
		objectInDB.setCurrentStatusIsActive(object.isCurrentStatusIsActive());
		objectInDB.setPrecisionClass(object.getPrecisionClass());
		objectInDB.setLocation(object.getLocation());
		objectInDB.setNbAvailableStatement(object.getNbAvailableStatement());
		objectInDB.setDriftParameters(object.getDriftParameters());
		objectInDB.setImpulseWeight(object.getImpulseWeight());
		objectInDB.setStatementLink(object.getStatementLink());
		objectInDB.setWaitedStatementInterval(object.getWaitedStatementInterval());
		objectInDB.setLastIndexValue(object.getLastIndexValue());
		objectInDB.setLastIndexValueDate(object.getLastIndexValueDate());
		objectInDB.setStorageInterval(object.getStorageInterval());
		objectInDB.setMaxIndexValue(object.getMaxIndexValue());
		
		// Returns the same stored instance that was just mutated, not a new object.
		return objectInDB;
	}
}
