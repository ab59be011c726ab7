/*
 * Plugs Contract into the inherited insert-or-update step with a new Comparator on each call, and
 * copies the incoming values onto the stored row on update.
 */
package net.brarevik.rate.dao.updaters;

import net.brarevik.comparator.Comparator;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.rate.dao.hibernate.ContractDao;
import net.brarevik.rate.data.Contract;

/**
 * Updater for Contract rows; every value but the id is carried onto the stored row.
 */
public class ContractUpdater extends DatasUpdater<Contract> {

	public void insertOrUpdateInDB(Contract objectToCompare, Contract objectToCompareInDB, ContractDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new Comparator<Contract>());
	}

	@Override
	protected Contract buildObjectToUpdate(Contract object, Contract objectInDB) {
		// All five values are overwritten, nulls included, so an incoming contract with no end
		// date clears the stored end date.
		objectInDB.setContractLabel(object.getContractLabel());
		objectInDB.setContractType(object.getContractType());
		objectInDB.setBeginDate(object.getBeginDate());
		objectInDB.setEndDate(object.getEndDate());
		objectInDB.setContractAvailablePower(object.getContractAvailablePower());
		return objectInDB;
	}
}
