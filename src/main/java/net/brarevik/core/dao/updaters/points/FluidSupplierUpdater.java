/*
 * Updates stored fluid suppliers: insertOrUpdateInDB passes a new FluidSupplierComparator to the
 * inherited routine, delete calls the dao directly, and buildObjectToUpdate copies the supplier
 * address and name onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.FluidSupplierComparator;
import net.brarevik.core.dao.countingpoint.hibernate.FluidSupplierDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.FluidSupplier;

public class FluidSupplierUpdater extends DatasUpdater<FluidSupplier> {

	public void insertOrUpdateInDB(FluidSupplier objectToCompare, FluidSupplier objectToCompareInDB,
			FluidSupplierDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new FluidSupplierComparator());
	}

	/**
	 * Overrides the inherited delete; the object is passed straight to dao.delete.
	 */
	@Override
	public void delete(FluidSupplier objectToDelete, DatasUpdaterDao<FluidSupplier> dao) {
		dao.delete(objectToDelete);
	}

	/**
	 * Returns objectInDB itself after the copy; fields other than address and name keep their
	 * stored values.
	 */
	@Override
	protected FluidSupplier buildObjectToUpdate(FluidSupplier object, FluidSupplier objectInDB) {
		objectInDB.setFluidSupplierAddress(object.getFluidSupplierAddress());
		objectInDB.setFluidSupplierName(object.getFluidSupplierName());
		return objectInDB;
	}
}
