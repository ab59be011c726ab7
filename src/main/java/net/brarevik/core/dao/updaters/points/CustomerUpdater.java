/*
 * Updates stored customers: insertOrUpdateInDB passes a new CustomerComparator to the inherited
 * routine, and buildObjectToUpdate copies address and name onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.CustomerComparator;
import net.brarevik.core.dao.countingpoint.hibernate.CustomerDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.countingpoint.Customer;

public class CustomerUpdater extends DatasUpdater<Customer> {

	public void insertOrUpdateInDB(Customer objectToCompare, Customer objectToCompareInDB, CustomerDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new CustomerComparator());
	}

	/**
	 * Returns objectInDB itself; fields other than address and name keep their stored values.
	 */
	@Override
	protected Customer buildObjectToUpdate(Customer object, Customer objectInDB) {
		objectInDB.setCustomerAdress(object.getCustomerAdress());
		objectInDB.setCustomerName(object.getCustomerName());
		return objectInDB;
	}
}
