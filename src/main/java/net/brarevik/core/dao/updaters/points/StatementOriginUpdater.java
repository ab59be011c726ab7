/*
 * Updates stored statement origins: insertOrUpdateInDB passes a new StatementOriginComparator to
 * the inherited routine, and buildObjectToUpdate copies the label onto the stored instance.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.StatementOriginComparator;
import net.brarevik.core.dao.countingpoint.hibernate.StatementOriginDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.countingpoint.StatementOrigin;

public class StatementOriginUpdater extends DatasUpdater<StatementOrigin> {

	public void insertOrUpdateInDB(StatementOrigin objectToCompare, StatementOrigin objectToCompareInDB,
			StatementOriginDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new StatementOriginComparator());
	}

	/**
	 * Returns objectInDB itself; the label is the only field overwritten.
	 */
	@Override
	protected StatementOrigin buildObjectToUpdate(StatementOrigin object, StatementOrigin objectInDB) {
		objectInDB.setStatementOriginLabel(object.getStatementOriginLabel());
		return objectInDB;
	}
}
