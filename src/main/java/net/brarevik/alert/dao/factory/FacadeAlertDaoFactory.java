/*
 * Holds one process-wide alert facades instance. The getter creates an unconfigured instance on
 * demand. Each init method replaces the instance and configures it from a property file,
 * connection parameters or an existing Spring context. The configured facade and transaction
 * manager live in static fields of the implementation and so are shared across instances.
 */
package net.brarevik.alert.dao.factory;

import java.io.File;

import net.brarevik.alert.dao.facades.IAlertFacadesDao;
import net.brarevik.core.commons.dao.DataBaseConnectionParameters;

import org.springframework.context.ApplicationContext;

public class FacadeAlertDaoFactory {

	private static IAlertFacadesDao facadeImport;

	public synchronized static IAlertFacadesDao getIAlertFacadeDao() {
		if (facadeImport==null) facadeImport = new HibernateAlertFacadesDao();
		return facadeImport;
	}
	
	public static void initAlertFacadeDao(File confDataBase) {
		facadeImport = new HibernateAlertFacadesDao();
		facadeImport.createDao(confDataBase);
	}

	public static void initAlertFacadeDao(DataBaseConnectionParameters databaseConnectionParameters) {
		facadeImport = new HibernateAlertFacadesDao();
		facadeImport.createDao(databaseConnectionParameters);
	}
	
	public static void initAlertFacadeDao(ApplicationContext applicationContext) {
		facadeImport = new HibernateAlertFacadesDao();
		((HibernateAlertFacadesDao)facadeImport).createDao(applicationContext);
	}
}
