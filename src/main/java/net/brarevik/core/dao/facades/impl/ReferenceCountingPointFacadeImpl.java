/*
 * Reads and writes reference counting points through one ReferenceCountingPointDao, built on first
 * use from the session factory held at that moment. Most methods pass their arguments straight
 * through. The single-result lookup reduces the DAO's list to its first element. Only the deletion
 * by counting points opens a Spring transaction, using the core facade DAO's transaction manager.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.dao.countingpoint.hibernate.ReferenceCountingPointDao;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.facades.ReferenceCountingPointFacade;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;

import org.hibernate.SessionFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Facade over ReferenceCountingPointDao.
 */
public class ReferenceCountingPointFacadeImpl implements ReferenceCountingPointFacade, IHibernateSupport {

	private SessionFactory sessionFactory;

	/**
	 * Null until getReferenceCountingPointDao first runs. After that, the same instance serves
	 * every call.
	 */
	private ReferenceCountingPointDao referenceCountingPointDao;

	@Override
	public List<ReferenceCountingPoint> retrieveAll() {
		return getReferenceCountingPointDao().retrieveAll();
	}

	/**
	 * @return the first reference counting point of the perimeter for the energy, null if none
	 */
	@Override
	public ReferenceCountingPoint retrieveReferenceCountingPointForAPerimeterAndAnEnergy(String perimeterId, String energy) {
		List<ReferenceCountingPoint> references = getReferenceCountingPointDao()
				.retrieveReferenceCountingPointForAPerimeterAndAnEnergy(perimeterId, energy);
		// When several match, the others are dropped, and which one is first follows the order the
		// DAO returns.
		return references.isEmpty() ? null : references.get(0);
	}

	@Override
	public List<ReferenceCountingPoint> retrieveCountingPointForAPerimeterAndEnergyList(String perimeterId, List<String> energyList) {
		return getReferenceCountingPointDao().retrieveCountingPointForAPerimeterAndEnergyList(perimeterId, energyList);
	}

	@Override
	public List<ReferenceCountingPoint> retrieveReferenceCountingPointForAPerimeter(String perimeterId) {
		return getReferenceCountingPointDao().retrieveReferenceCountingPointForAPerimeter(perimeterId);
	}

	@Override
	public List<ReferenceCountingPoint> retrieveReferenceCountingPointForAPerimeters(Collection<String> perimeterId) {
		return getReferenceCountingPointDao().retrieveReferenceCountingPointForAPerimeters(perimeterId);
	}

	@Override
	public void createReferenceCountingPoints(List<ReferenceCountingPoint> toCreate) {
		// Unlike the deletion below, this write opens no transaction here.
		getReferenceCountingPointDao().createOrUpdateAll(toCreate);
	}

	@Override
	public void deleteReferenceCountingPointsFromCountingPoints(final List<CountingPoint> countingPoints) {
		// The bulk delete queries run in the session of this transaction.
		new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager())
				.execute(new TransactionCallbackWithoutResult() {
					// A runtime exception from the DAO makes the template roll back and rethrow it
					// to the caller.
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus status) {
						getReferenceCountingPointDao().deleteFromCountingPoints(countingPoints);
					}
				});
	}

	/**
	 * Builds the DAO once and gives it the current session factory, which is still null if
	 * setSessionFactory has not run yet.
	 */
	private ReferenceCountingPointDao getReferenceCountingPointDao() {
		if (referenceCountingPointDao == null) {
			referenceCountingPointDao = new ReferenceCountingPointDao();
			referenceCountingPointDao.setSessionFactory(sessionFactory);
		}
		return referenceCountingPointDao;
	}

	/**
	 * Has no effect on a DAO already built.
	 */
	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
