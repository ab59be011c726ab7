/*
 * Updates stored measure units: insertOrUpdateInDB passes a new MeasureUnitComparator to the
 * inherited routine, delete calls the dao directly, and buildObjectToUpdate copies the unit name
 * onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.MeasureUnitComparator;
import net.brarevik.core.dao.countingpoint.hibernate.MeasureUnitDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.MeasureUnit;

public class MeasureUnitUpdater extends DatasUpdater<MeasureUnit> {

	public void insertOrUpdateInDB(MeasureUnit objectToCompare, MeasureUnit objectToCompareInDB,
			MeasureUnitDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new MeasureUnitComparator());
	}

	/**
	 * Overrides the inherited delete with a single dao.delete call.
	 */
	@Override
	public void delete(MeasureUnit objectInDB, DatasUpdaterDao<MeasureUnit> dao) {
		dao.delete(objectInDB);
	}

	/**
	 * Returns objectInDB itself; the name is the only field overwritten.
	 */
	@Override
	protected MeasureUnit buildObjectToUpdate(MeasureUnit object, MeasureUnit objectInDB) {
		objectInDB.setMeasureUnitName(object.getMeasureUnitName());
		return objectInDB;
	}
}
