/*
 * Lets a Hibernate SessionFactory be injected into an implementing DAO.
 */
package net.brarevik.core.dao.facades;

import org.hibernate.SessionFactory;

public interface IHibernateSupport {

	public abstract void setSessionFactory(SessionFactory sessionFactory);

}
