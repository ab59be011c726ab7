/*
 * Plugs ContractPower into the inherited insert-or-update step, passing a new Comparator on each
 * call, and supplies the copy of incoming values onto a stored row.
 */
package net.brarevik.rate.dao.updaters;

import net.brarevik.comparator.Comparator;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.rate.dao.hibernate.ContractPowerDao;
import net.brarevik.rate.data.ContractPower;

/**
 * Updater for ContractPower rows; every value but the id is carried onto the stored row.
 */
public class ContractPowerUpdater extends DatasUpdater<ContractPower> {

	/**
	 * Taking a ContractPowerDao lets only that dao be passed; the inherited method makes the
	 * choice between insert and update.
	 */
	public void insertOrUpdateInDB(ContractPower objectToCompare, ContractPower objectToCompareInDB, ContractPowerDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new Comparator<ContractPower>());
	}

	@Override
	protected ContractPower buildObjectToUpdate(ContractPower object, ContractPower objectInDB) {
		// Values are written onto the stored instance, which is then returned, so the persisted
		// object is changed in place.
		objectInDB.setContract(object.getContract());
		objectInDB.setPropRate(object.getPropRate());
		objectInDB.setPowerValue(object.getPowerValue());
		return objectInDB;
	}
}
