/*
 * Brings a stored PerimeterType in line with an incoming one. Both objects, the DAO and a new
 * PerimeterTypeComparator go to the generic DatasUpdater logic. The type-specific part is copying
 * the single label and the label collection onto the stored instance.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.PerimeterTypeComparator;
import net.brarevik.core.dao.perimeters.hibernate.PerimeterTypeDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.perimeters.PerimeterType;

public class PerimeterTypeUpdater extends DatasUpdater<PerimeterType> {

	public void insertOrUpdateInDB(PerimeterType objectToCompare,
			PerimeterType objectToCompareInDB, PerimeterTypeDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao,
				new PerimeterTypeComparator());
	}

	@Override
	protected PerimeterType buildObjectToUpdate(PerimeterType object,
			PerimeterType objectInDB) {
		objectInDB.setPerimeterTypeLabel(object.getPerimeterTypeLabel());
		objectInDB.setPerimeterTypeLabels(object.getPerimeterTypeLabels());
		// Returns the stored instance itself, so it keeps its own identity and every field not
		// copied above.
		return objectInDB;
	}

}
