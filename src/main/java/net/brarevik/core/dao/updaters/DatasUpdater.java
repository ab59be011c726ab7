/*
 * Decides, for one object and its stored counterpart, whether to insert, update or leave the
 * database alone. insertOrUpdateInDB asks the comparator for a ResultComparator,
 * retrieveObjectToInsertOrUpdate picks the object to persist, and createOrUpdateObject passes it
 * to the DAO. Subclasses supply buildObjectToUpdate to merge the new values into the stored
 * object.
 */
package net.brarevik.core.dao.updaters;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.dao.updaters.hibernate.IDatasUpdaterDao;

public abstract class DatasUpdater<T> {

	protected void insertOrUpdateInDB(T objectToCompare, T objectToCompareInDB, IDatasUpdaterDao<T> dao,
			Comparator<T> comparator) {
		if (objectToCompare == null) {
			throw new IllegalArgumentException("The first argument should never be null");
		}
		ResultComparator result = comparator.compare(objectToCompare, objectToCompareInDB);
		createOrUpdateObject(result, retrieveObjectToInsertOrUpdate(objectToCompare, objectToCompareInDB, result), dao);
	}

	/**
	 * Results other than DO_NOT_EXIST and MODIFIED, such as EQUALS, write nothing.
	 */
	protected void createOrUpdateObject(ResultComparator result, T object, IDatasUpdaterDao<T> dao) {
		if (ResultComparator.DO_NOT_EXIST.equals(result)) {
			create(object, dao);
		} else if (ResultComparator.MODIFIED.equals(result)) {
			update(object, dao);
		}
	}

	protected abstract T buildObjectToUpdate(T object, T objectInDB);

	protected void create(T objectToCreate, IDatasUpdaterDao<T> dao) {
		dao.create(objectToCreate);
	}

	protected void update(T objectInDB, IDatasUpdaterDao<T> dao) {
		dao.update(objectInDB);
	}

	protected void delete(T objectInDB, DatasUpdaterDao<T> dao) {
		dao.delete(objectInDB);
	}

	/**
	 * DO_NOT_EXIST returns the new object, MODIFIED returns the object merged by
	 * buildObjectToUpdate, and any other result returns the stored object unchanged.
	 */
	protected T retrieveObjectToInsertOrUpdate(T object, T objectInDB, ResultComparator comparatorResult) {
		if (object == null) {
			throw new IllegalArgumentException("The first argument should never be null");
		}
		if (ResultComparator.DO_NOT_EXIST.equals(comparatorResult)) {
			return object;
		} else if (ResultComparator.MODIFIED.equals(comparatorResult)) {
			return buildObjectToUpdate(object, objectInDB);
		}
		return objectInDB;
	}
}
