/*
 * Supplies the core DAO support with the alert transaction manager, fetched from the alert factory
 * and cached in txManager.
 */
package net.brarevik.alert.dao.factory;

import net.brarevik.core.dao.factory.Hibernate4DaoSupport;

import org.springframework.transaction.PlatformTransactionManager;

public class Hibernate4AlertDaoSupport extends Hibernate4DaoSupport {

	protected PlatformTransactionManager getTransactionManager() {
		if (txManager == null) {
			txManager = FacadeAlertDaoFactory.getIAlertFacadeDao().getTransactionManager();
		}
		return txManager;
	}

}
