/*
 * Updates stored invoicing data: insertOrUpdateInDB passes a new InvoicingDataComparator to the
 * inherited routine, and buildObjectToUpdate copies the invoicing address and name onto the stored
 * instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.InvoicingDataComparator;
import net.brarevik.core.dao.countingpoint.hibernate.InvoicingDataDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.countingpoint.InvoicingData;

public class InvoicingDataUpdater extends DatasUpdater<InvoicingData> {

	public void insertOrUpdateInDB(InvoicingData objectToCompare, InvoicingData objectToCompareInDB,
			InvoicingDataDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new InvoicingDataComparator());
	}

	/**
	 * Mutates and returns objectInDB; only address and name change, and every other stored field
	 * is kept.
	 */
	@Override
	protected InvoicingData buildObjectToUpdate(InvoicingData object, InvoicingData objectInDB) {
		objectInDB.setInvoicingAddress(object.getInvoicingAddress());
		objectInDB.setInvoicingName(object.getInvoicingName());
		return objectInDB;
	}
}
