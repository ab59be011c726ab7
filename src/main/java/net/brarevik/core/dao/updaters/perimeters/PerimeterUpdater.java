/*
 * Synchronises a stored Perimeter with an incoming one through the generic DatasUpdater flow,
 * comparing them with PerimeterComparator. An update overwrites the stored entity's parent, label,
 * type, climate data, thermal regulation type, physical features and validity dates with the
 * incoming values. Deletion is a single call on the supplied DAO.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.PerimeterComparator;
import net.brarevik.core.dao.perimeters.hibernate.PerimeterDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.Perimeter;

public class PerimeterUpdater extends DatasUpdater<Perimeter> {

	public void insertOrUpdateInDB(Perimeter objectToCompare, Perimeter objectToCompareInDB, PerimeterDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new PerimeterComparator());
	}

	/**
	 * Overrides the inherited delete so that removal goes straight to dao.delete with the given
	 * stored entity.
	 */
	@Override
	public void delete(Perimeter objectInDB, DatasUpdaterDao<Perimeter> dao) {
		dao.delete(objectInDB);
	}

	@Override
	protected Perimeter buildObjectToUpdate(Perimeter object, Perimeter objectInDB) {
		objectInDB.setParentPerimeter(object.getParentPerimeter());
		objectInDB.setPerimeterLabel(object.getPerimeterLabel());
		objectInDB.setPerimeterType(object.getPerimeterType());
		objectInDB.setClimData(object.getClimData());
		objectInDB.setThermalRegulationType(object.getThermalRegulationType());
		objectInDB.setPhysicalFeatures(object.getPhysicalFeatures());
		objectInDB.setBeginDate(object.getBeginDate());
		objectInDB.setEndDate(object.getEndDate());
		// The stored instance is mutated in place and returned, so any field not set above keeps
		// its stored value.
		return objectInDB;
	}

}
