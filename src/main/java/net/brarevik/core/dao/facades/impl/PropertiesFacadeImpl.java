/*
 * Creates, reads and updates AenProperty records through one AenPropertyDao, built on first use
 * from the session factory held at that moment. No method here opens a transaction itself.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.List;

import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.facades.PropertiesFacade;
import net.brarevik.core.dao.properties.hibernate.AenPropertyDao;
import net.brarevik.core.data.properties.AenProperty;

import org.hibernate.SessionFactory;

/**
 * Facade over AenPropertyDao.
 */
public class PropertiesFacadeImpl implements PropertiesFacade, IHibernateSupport {

	private SessionFactory sessionFactory;

	/**
	 * Stays null until the first call, so setSessionFactory must be called before that call.
	 */
	private AenPropertyDao aenPropertyDao;

	@Override
	public void createProperty(AenProperty property) {
		getAenPropertyDao().create(property);
	}

	@Override
	public AenProperty retrieveAenProperty(String property) {
		return getAenPropertyDao().retrieve(property);
	}

	@Override
	public void updateProperty(AenProperty property) {
		getAenPropertyDao().updateProperty(property);
	}

	@Override
	public void updateProperties(List<AenProperty> aenProperties) {
		// The whole list is handed to the DAO in one call, not looped over here.
		getAenPropertyDao().updateAllProperties(aenProperties);
	}

	@Override
	public List<AenProperty> retrieveAllAenProperties() {
		return getAenPropertyDao().retrieveAll();
	}

	private AenPropertyDao getAenPropertyDao() {
		if (aenPropertyDao == null) {
			aenPropertyDao = new AenPropertyDao();
			aenPropertyDao.setSessionFactory(sessionFactory);
		}
		return aenPropertyDao;
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
