/*
 * Plugs FlatRate into the inherited insert-or-update step with a new Comparator on each call, and
 * copies the incoming rate's values onto the stored row on update.
 */
package net.brarevik.rate.dao.updaters;

import net.brarevik.comparator.Comparator;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.rate.dao.hibernate.RateDao;
import net.brarevik.rate.data.FlatRate;

/**
 * Updater for FlatRate rows; every value but the id is carried onto the stored row.
 */
public class FlatRateUpdater extends DatasUpdater<FlatRate> {

	public void insertOrUpdateInDB(FlatRate objectToCompare, FlatRate objectToCompareInDB, RateDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new Comparator<FlatRate>());
	}

	@Override
	protected FlatRate buildObjectToUpdate(FlatRate object, FlatRate objectInDB) {
		objectInDB.setRateLabel(object.getRateLabel());
		objectInDB.setBaseAmount(object.getBaseAmount());
		objectInDB.setEnergy(object.getEnergy());
		objectInDB.setSupplier(object.getSupplier());
		objectInDB.setMinPower(object.getMinPower());
		objectInDB.setMaxPower(object.getMaxPower());
		objectInDB.setActive(object.isActive());
		// Null dates are copied too; ContractPowerDao treats a null bound as open, so clearing the
		// end date here leaves the rate in force with no end.
		objectInDB.setBeginDate(object.getBeginDate());
		objectInDB.setEndDate(object.getEndDate());
		return objectInDB;
	}
}
