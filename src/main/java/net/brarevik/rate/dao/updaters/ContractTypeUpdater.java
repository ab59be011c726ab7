/*
 * Plugs ContractType into the inherited insert-or-update step with a new Comparator on each call;
 * an update takes only the label from the incoming object.
 */
package net.brarevik.rate.dao.updaters;

import net.brarevik.comparator.Comparator;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.rate.dao.hibernate.ContractTypeDao;
import net.brarevik.rate.data.ContractType;

/**
 * Updater for ContractType rows; the label is carried onto the stored row.
 */
public class ContractTypeUpdater extends DatasUpdater<ContractType> {

	public void insertOrUpdateInDB(ContractType objectToCompare, ContractType objectToCompareInDB, ContractTypeDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new Comparator<ContractType>());
	}

	@Override
	protected ContractType buildObjectToUpdate(ContractType object, ContractType objectInDB) {
		// The stored object is changed in place and returned, so its other fields keep their
		// stored values.
		objectInDB.setContractTypeLabel(object.getContractTypeLabel());
		return objectInDB;
	}
}
