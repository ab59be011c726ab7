/*
 * Connects the rate data layer once per process. createDao loads a context from the connection
 * parameters, keeps its transaction manager, and wires a new facade to its session factory. All of
 * this is held in static fields shared by every instance. The File overload only reads the
 * parameters from a property file and hands them on. The getters return null until one createDao
 * call has succeeded, so createDao must run before them.
 */
package net.brarevik.rate.dao.factory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.brarevik.core.commons.dao.DataBaseConnectionParameters;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.rate.dao.contextloading.DaoRateContext;
import net.brarevik.rate.dao.facades.IRateFacadesDao;
import net.brarevik.rate.dao.facades.RateDaoFacade;
import net.brarevik.rate.dao.facades.impl.RateDaoFacadeImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Builds the rate facade over the rate session factory and gives the transaction manager bound to
 * it. The first successful connection is kept for every later call.
 */
public class HibernateRateFacadesDao implements IRateFacadesDao {

	/**
	 * Static, so a connection made through any instance is seen by all of them.
	 */
	private static PlatformTransactionManager transactionManager;
	private static RateDaoFacade rateDaoFacadeImpl;
	private static DaoRateContext context;
	private final Log logger = LogFactory.getLog(HibernateRateFacadesDao.class);

	@Override
	public void createDao(File file) {
		createDao(DataBaseConnectionParameters.retrieveDataBaseConnectionFromPropertyFile(file));
	}

	@Override
	public void createDao(DataBaseConnectionParameters databaseConnectionParameters) {
		logger.info("[" + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "]>>>>> init hibernate with params : " + databaseConnectionParameters.getUrl() + "<< ");
		// Once context is set, later calls, even with other parameters, only log; the first
		// connection is kept.
		if (context == null) {
			try {
				context = DaoRateContext.loadContext(databaseConnectionParameters);
				transactionManager = context.getTransactionManager();
				rateDaoFacadeImpl = new RateDaoFacadeImpl();
				((IHibernateSupport) rateDaoFacadeImpl).setSessionFactory(context.getSessionFactory());
			} catch (Exception e) {
				// A failure is printed and recorded with the driver class name instead of thrown,
				// so callers see it only through the errors manager.
				e.printStackTrace();
				ErrorsManager.getInstance().addError(new Error("[ERREUR] Connection impossible " + databaseConnectionParameters.getDriverClassName()));
				// A later call may retry after a failed connection.
				context = null;
			}
		}
		logger.info("[" + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "]>>>>> fin init hibernate << ");
	}

	@Override
	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}

	@Override
	public RateDaoFacade getRateDaoFacade() {
		return rateDaoFacadeImpl;
	}
}
