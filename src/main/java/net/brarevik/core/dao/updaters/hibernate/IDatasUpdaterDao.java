/*
 * Write operations the updaters call to persist their chosen objects.
 */
package net.brarevik.core.dao.updaters.hibernate;

public interface IDatasUpdaterDao<T> {

	void create(T dataToCreate);

	void update(T dataToUpdate);

}
