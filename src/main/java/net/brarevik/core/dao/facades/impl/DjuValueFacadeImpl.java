/*
 * Stores and reads DJU values through one DjuValueDao, built on first use from the session factory
 * held at that moment. A single create goes straight to the DAO. createDjuValueCollection calls
 * createDjuValue for each value inside one Spring TransactionTemplate, which commits after the
 * loop and rolls back on a runtime exception.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.dao.dju.hibernate.DjuValueDao;
import net.brarevik.core.dao.facades.DjuValueFacade;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.dju.DjuValueId;

import org.hibernate.SessionFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Facade over DjuValueDao; the collection creation runs in one transaction.
 */
public class DjuValueFacadeImpl implements DjuValueFacade, IHibernateSupport {

	private SessionFactory sessionFactory;

	/**
	 * Null until getDjuValueDao first runs, so setSessionFactory has to come before that call.
	 */
	private DjuValueDao djuValueDao;

	@Override
	public DjuValue retrieveDjuValue(DjuValueId djuValueId) {
		return getDjuValueDao().retrieve(djuValueId);
	}

	@Override
	public void createDjuValue(DjuValue djuValue) {
		getDjuValueDao().create(djuValue);
	}

	@Override
	public void createDjuValueCollection(final Collection<DjuValue> djuValues) {
		// The template is built inline from the core facade DAO's transaction manager. The cast
		// throws ClassCastException if that DAO is of another type.
		new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager())
				.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus status) {
						for (DjuValue djuValue : djuValues) {
							// A failing create ends the loop, so values after it are not created.
							createDjuValue(djuValue);
						}
					}
				});
	}

	@Override
	public List<DjuValue> retrieveDjuValueForAPerimeter(String perimeterId, Date beginDate, Date endDate, String period) {
		return getDjuValueDao().retrieveDjuValueForAPerimeter(perimeterId, beginDate, endDate, period);
	}

	@Override
	public List<DjuValue> retrieveAllDjuValues() {
		return getDjuValueDao().retrieveAll();
	}

	@Override
	public List<DjuValue> retrieveAllDjuValuesFromSiteClim(String siteClim) {
		return getDjuValueDao().retrieveDjuValueFromSiteClim(siteClim);
	}

	private DjuValueDao getDjuValueDao() {
		if (djuValueDao == null) {
			djuValueDao = new DjuValueDao();
			djuValueDao.setSessionFactory(sessionFactory);
		}
		return djuValueDao;
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
