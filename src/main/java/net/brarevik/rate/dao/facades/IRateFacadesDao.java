/*
 * Extends the shared facades DAO contract with access to the rate transaction manager and the rate
 * DAO facade.
 */
package net.brarevik.rate.dao.facades;

import net.brarevik.core.commons.dao.IFacadesDao;

import org.springframework.transaction.PlatformTransactionManager;

public interface IRateFacadesDao extends IFacadesDao {

  public abstract PlatformTransactionManager getTransactionManager();

  public abstract RateDaoFacade getRateDaoFacade();
}
