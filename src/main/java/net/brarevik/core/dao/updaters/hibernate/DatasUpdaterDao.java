/*
 * Writes through the base class's Hibernate template: create saves, update calls saveOrUpdate,
 * which also inserts unsaved objects.
 */
package net.brarevik.core.dao.updaters.hibernate;

import net.brarevik.core.dao.factory.Hibernate4DaoSupport;

public class DatasUpdaterDao<T> extends Hibernate4DaoSupport implements IDatasUpdaterDao<T> {

	@Override
	public void create(T dataToCreate) {
		getHibernateTemplate().save(dataToCreate);
	}

	@Override
	public void update(T dataToUpdate) {
		getHibernateTemplate().saveOrUpdate(dataToUpdate);
	}

}
