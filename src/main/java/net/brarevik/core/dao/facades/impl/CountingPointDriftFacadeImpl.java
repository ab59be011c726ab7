/*
 * Gives access to counting point drifts by forwarding to one drift DAO, which the class builds on
 * first use from the session factory it was given. Single-item writes go through a new
 * CountingPointDriftUpdater that receives the DAO. The collection methods and the
 * by-counting-point delete wrap their work in a Spring TransactionTemplate built on the core
 * facade DAO's transaction manager. setSessionFactory has to run before the first DAO access,
 * because the factory is read only when the DAO is built.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.dao.countingpoint.hibernate.CountingPointDriftDao;
import net.brarevik.core.dao.facades.CountingPointDriftFacade;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.dao.updaters.points.CountingPointDriftUpdater;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

import org.hibernate.SessionFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Facade over CountingPointDriftDao. The DAO is built lazily on first use and bound to the session
 * factory held at that moment; the "Collection" methods run in one transaction.
 */
public class CountingPointDriftFacadeImpl implements CountingPointDriftFacade, IHibernateSupport {

	/**
	 * Read only by getCountingPointDriftDao when it builds the DAO, so setting it later does not
	 * reach a DAO already built.
	 */
	private SessionFactory sessionFactory;

	/**
	 * Stays null until the first call that needs it, then every method of this instance reuses it.
	 */
	private CountingPointDriftDao countingPointDriftDao;

	@Override
	public List<CountingPointDrift> getDrifts(String countingPointId, Float drift) {
		return getCountingPointDriftDao().getDrifts(countingPointId, drift);
	}

	@Override
	public CountingPointDrift getDrift(String uid) {
		return getCountingPointDriftDao().retrieve(uid);
	}

	@Override
	public void createOrUpdateDriftCollection(final Collection<CountingPointDrift> drifts) {
		// The template commits when the loop returns. On a runtime exception it rolls back and
		// rethrows, so items after the failing one are not processed. An empty collection gives an
		// empty transaction.
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (CountingPointDrift drift : drifts) {
					createOrUpdateDrift(drift);
				}
			}
		});
	}

	@Override
	public void createOrUpdateDrift(CountingPointDrift drift) {
		// The updater compares the incoming drift with the one stored for its counting point, whose id it takes.
		List<CountingPointDrift> driftsInDB = getCountingPointDriftDao().getDrifts(drift.getCountingPoint().getCountingPointId(), null);
		// Only the first stored drift is used. When none is stored, null goes to the updater as
		// the stored version.
		CountingPointDrift driftInDB = driftsInDB.isEmpty() ? null : driftsInDB.get(0);
		if (driftInDB != null) {
			drift.setCountingPointDriftId(driftInDB.getCountingPointDriftId());
		}
		// A fresh updater is built for each call, and it gets the same DAO instance used for the
		// lookup above.
		new CountingPointDriftUpdater().insertOrUpdateInDB(drift, driftInDB, getCountingPointDriftDao());
	}

	@Override
	public void deleteDrifts(final Collection<CountingPointDrift> drifts) {
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (CountingPointDrift drift : drifts) {
					deleteDrift(drift);
				}
			}
		});
	}

	@Override
	public void deleteDrift(CountingPointDrift drift) {
		new CountingPointDriftUpdater().delete(drift, getCountingPointDriftDao());
	}

	@Override
	public void deleteDriftsFromCountingPointId(final String countingPointId) {
		// The bulk delete query runs in the session of this transaction.
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				getCountingPointDriftDao().deleteDriftsFromCountingPointId(countingPointId);
			}
		});
	}

	/**
	 * A new template is built on each call. The cast throws ClassCastException if the factory's
	 * core facade DAO is of another type.
	 */
	private TransactionTemplate newTransactionTemplate() {
		return new TransactionTemplate(
				((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
	}

	private CountingPointDriftDao getCountingPointDriftDao() {
		if (countingPointDriftDao == null) {
			countingPointDriftDao = new CountingPointDriftDao();
			countingPointDriftDao.setSessionFactory(sessionFactory);
		}
		return countingPointDriftDao;
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
