/*
 * Plugs PropRate into the inherited insert-or-update step with a new Comparator on each call, and
 * copies the incoming part's values onto the stored row on update.
 */
package net.brarevik.rate.dao.updaters;

import net.brarevik.comparator.Comparator;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.rate.dao.hibernate.PropRateDao;
import net.brarevik.rate.data.PropRate;

/**
 * Updater for PropRate rows; every value but the id is carried onto the stored row.
 */
public class PropRateUpdater extends DatasUpdater<PropRate> {

	public void insertOrUpdateInDB(PropRate objectToCompare, PropRate objectToCompareInDB, PropRateDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new Comparator<PropRate>());
	}

	@Override
	protected PropRate buildObjectToUpdate(PropRate object, PropRate objectInDB) {
		// The rate reference is replaced too, so an update can move a stored PropRate under
		// another flat rate.
		objectInDB.setRate(object.getRate());
		objectInDB.setLabel(object.getLabel());
		objectInDB.setPropAmount(object.getPropAmount());
		// The min and max 10Mn values are copied as given; nothing here checks that min is not
		// above max.
		objectInDB.setMin10MnValue(object.getMin10MnValue());
		objectInDB.setMax10MnValue(object.getMax10MnValue());
		objectInDB.setLevel(object.getLevel());
		// Rules and amounts are copied unchanged, nulls included, so the incoming object must
		// carry every value the row should keep.
		objectInDB.setScopeRule(object.getScopeRule());
		objectInDB.setPeriodRule(object.getPeriodRule());
		objectInDB.setSupAmount(object.getSupAmount());
		objectInDB.setReductAmount(object.getReductAmount());
		objectInDB.setReactiveAmount(object.getReactiveAmount());
		objectInDB.setReactiveRule(object.getReactiveRule());
		return objectInDB;
	}
}
