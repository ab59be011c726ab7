/*
 * Sets up the alert facade and transaction manager in static fields. It either builds its own
 * container from connection parameters, read from a property file when given a file, or takes the
 * beans from a supplied Spring application context. Because the fields are static, every instance
 * returns what the last successful setup stored. The getters return null until a setup succeeds.
 */
package net.brarevik.alert.dao.factory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.brarevik.alert.dao.contextloading.DaoContext;
import net.brarevik.alert.dao.facades.AlertFacade;
import net.brarevik.alert.dao.facades.IAlertFacadesDao;
import net.brarevik.alert.dao.facades.impl.AlertFacadeImpl;
import net.brarevik.core.commons.dao.DataBaseConnectionParameters;
import net.brarevik.core.commons.dao.DataBaseConnectionParametersLoader;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.dao.facades.IHibernateSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;

public class HibernateAlertFacadesDao implements IAlertFacadesDao {

	private static PlatformTransactionManager transactionManager;
	private static AlertFacade alertFacadeImpl;
	private static DaoContext context;
	private final Log logger = LogFactory.getLog(HibernateAlertFacadesDao.class);
	
	@Override
	public void createDao(File file) {
		createDao(retrieveDataBaseConnectionFromPropertyFile( file));
	}
	
	private DataBaseConnectionParameters retrieveDataBaseConnectionFromPropertyFile(File file) {
		DataBaseConnectionParametersLoader dataBaseConnectionParametersLoader = new DataBaseConnectionParametersLoader();
		// A null file gives null parameters, and the createDao call that follows then throws
		// NullPointerException when it reads the URL for logging.
		return file!=null?dataBaseConnectionParametersLoader.load(file):null;
	}

	@Override
	public void createDao(DataBaseConnectionParameters databaseConnectionParameters) {
		logger.info("["+new SimpleDateFormat("HH:mm:ss").format(new Date())+"]>>>>> init hibernate with params : "+databaseConnectionParameters.getUrl()+"<< ");	
		// The container is built at most once per process. Later calls with other parameters only
		// log and keep the first connection. On failure, the error is recorded in ErrorsManager
		// and context is reset to null, so that a later call can try again.
		if (context==null) {
			try {
				context = DaoContext.loadContext(databaseConnectionParameters);
				SessionFactory sessionFactory = context.getSessionFactory();
				transactionManager = context.getTransactionManager();
				alertFacadeImpl = new AlertFacadeImpl();
				((IHibernateSupport)alertFacadeImpl).setSessionFactory(sessionFactory);
			} catch (Exception e) {
				e.printStackTrace();
				ErrorsManager.getInstance().addError(new Error("[ERREUR] Connection impossible "+databaseConnectionParameters.getDriverClassName()));
				context = null;
			}
		}
		logger.info("["+new SimpleDateFormat("HH:mm:ss").format(new Date())+"]>>>>> fin init hibernate << ");	
	}
	
	public void createDao(ApplicationContext applicationContext) {
		logger.info("["+new SimpleDateFormat("HH:mm:ss").format(new Date())+"]>>>>> init hibernate");
		// Unlike the parameter path, this path is not guarded by context, so each call replaces
		// the facade and the transaction manager. A null context, or a failing getBean call,
		// leaves both values as they were.
		if (applicationContext!=null) {
			try {
				SessionFactory sessionFactory = (SessionFactory) applicationContext.getBean("sessionFactory");
				transactionManager =(PlatformTransactionManager)applicationContext.getBean("transactionManager");

				alertFacadeImpl = new AlertFacadeImpl();
				((IHibernateSupport)alertFacadeImpl).setSessionFactory(sessionFactory);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		logger.info("["+new SimpleDateFormat("HH:mm:ss").format(new Date())+"]>>>>> fin init hibernate << ");		
	}

	@Override
	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}

	@Override
	public AlertFacade getAlertFacadeDao() {
		return alertFacadeImpl;
	}

}
