/*
 * Extends the core facades contract with the alert facade and the transaction manager it uses.
 */
package net.brarevik.alert.dao.facades;

import net.brarevik.core.commons.dao.IFacadesDao;

import org.springframework.transaction.PlatformTransactionManager;

public interface IAlertFacadesDao extends IFacadesDao {

	AlertFacade getAlertFacadeDao();
	
	PlatformTransactionManager getTransactionManager();
}
