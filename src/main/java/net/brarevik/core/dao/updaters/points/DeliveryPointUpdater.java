/*
 * Updates stored delivery points: insertOrUpdateInDB passes a new DeliveryPointComparator to the
 * inherited routine, delete goes straight to the dao, and buildObjectToUpdate copies the customer,
 * fluid supplier and invoicing data references onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.DeliveryPointComparator;
import net.brarevik.core.dao.countingpoint.hibernate.DeliveryPointDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.DeliveryPoint;

public class DeliveryPointUpdater extends DatasUpdater<DeliveryPoint> {

	public void insertOrUpdateInDB(DeliveryPoint objectToCompare, DeliveryPoint objectToCompareInDB,
			DeliveryPointDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new DeliveryPointComparator());
	}

	/**
	 * Replaces the inherited delete with a single direct dao.delete call.
	 */
	@Override
	public void delete(DeliveryPoint objectToDelete, DatasUpdaterDao<DeliveryPoint> dao) {
		dao.delete(objectToDelete);
	}

	/**
	 * Mutates and returns objectInDB; only these three associations change, and every other stored
	 * field is kept.
	 */
	@Override
	protected DeliveryPoint buildObjectToUpdate(DeliveryPoint object, DeliveryPoint objectInDB) {
		objectInDB.setCustomer(object.getCustomer());
		objectInDB.setFluidSupplier(object.getFluidSupplier());
		objectInDB.setInvoicingData(object.getInvoicingData());
		return objectInDB;
	}
}
