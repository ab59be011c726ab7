/*
 * Implements the alert facade over an AlertDao that is created lazily and bound to the injected
 * session factory. Creation and deletion run inside a TransactionTemplate built from the core
 * facade factory's transaction manager, not the alert one. Reads call the DAO directly without a
 * template. The session factory must be set before the first DAO call, because the DAO captures it
 * when it is created.
 */
package net.brarevik.alert.dao.facades.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.brarevik.alert.dao.facades.AlertFacade;
import net.brarevik.alert.dao.hibernate.AlertDao;
import net.brarevik.alert.data.Alert;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class AlertFacadeImpl implements AlertFacade, IHibernateSupport {

	@Autowired
	private SessionFactory sessionFactory;

	private AlertDao alertDao;

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * The DAO is created once, on first use, and keeps the session factory present at that moment.
	 * A later setSessionFactory call does not reach a DAO that already exists.
	 */
	private AlertDao getAlertDao() {
		if (alertDao == null) {
			alertDao = new AlertDao();
			alertDao.setSessionFactory(sessionFactory);
		}
		return alertDao;
	}

	/**
	 * The loop stops at the first failing alert and wraps its exception into a single Error.
	 * Because the exception is caught inside the callback, the template sees a normal return and
	 * does not roll back on its account. For example, with three alerts where the second fails,
	 * the first stays created, the list holds one Error and the third is never attempted.
	 */
	@Override
	public List<Error> createAlertList(final List<Alert> alertList) {
		TransactionTemplate transactionTemplate = new TransactionTemplate(
				((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
		return transactionTemplate.execute(new TransactionCallback<List<Error>>() {
			public List<Error> doInTransaction(TransactionStatus status) {
				List<Error> result = new ArrayList<>();
				try {
					for (Alert alert : alertList) {
						getAlertDao().create(alert);
					}
				} catch (Exception e) {
					result.add(new Error(e));
				}
				return result;
			}
		});
	}

	@Override
	public List<Alert> retrieveAll() {
		return this.getAlertDao().retrieveAllAlert();
	}

	@Override
	public Alert retrieveAlert(String idAlert) {
		return this.getAlertDao().retrieveAlert(idAlert);
	}

	@Override
	public List<Alert> retrieveAlertsToCoutingPointBetweenToDate(String idCounterPoint, Date begin, Date end) {
		// Looks up the counting point's drifts through the core facade, passing null as the second
		// argument, then hands those drifts and the two dates to the DAO.
		return this.getAlertDao().retrieveAlertsToCoutingPointBetweenToDate(FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointDriftFacadeDao().getDrifts(idCounterPoint, null), begin, end);
	}

	@Override
	public List<Alert> retrieveAlertToCountingPointDrift(List<CountingPointDrift> countingPointDrift) {
		return this.getAlertDao().retrieveAlertToCountingPointDrift(countingPointDrift);
	}
	
	@Override
	public void deleteAlert(final String idAlert) {
		TransactionTemplate transactionTemplate = new TransactionTemplate(
				((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
		// Each single delete runs in its own transaction. A runtime failure inside rolls it back
		// and propagates out of execute.
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				getAlertDao().delete(idAlert);
			}
		});			
		
	}

	@Override
	public void deleteAlert(final List<String> idAlerts) {
		TransactionTemplate transactionTemplate = new TransactionTemplate(
				((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
		// All ids in the list are deleted in one transaction, so the deletions commit or roll back
		// together.
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				getAlertDao().delete(idAlerts);
			}
		});			
		
	}

}
