package net.brarevik.core.dao.factory;

import java.io.File;

import net.brarevik.core.commons.dao.DataBaseConnectionParameters;
import net.brarevik.core.dao.facades.ICoreFacadesDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;
import org.springframework.context.ApplicationContext;

/**
 * Classe utilisée pour accéder aux DAO au travers des facades.<br/>
 * Les implémentations sous-jacentes peuvent être reliées à différents DAO
 * (objets, fichiers...).
 * 
 */
public class FacadeDaoFactory {

	/**
	 * Fabrique des différentes facades... (singleton pattern)
	 */
	private static ICoreFacadesDao facadeImport;

	/**
	 * Instance d'un logger de trace.
	 */
	private static Log logger = new SimpleLog("FacadeDaoFactory");

	/**
	 * Retourne la FacadeDao dédiée à Hibernate (null si non initialisée).
	 * 
	 * @return le container contenant les facadeDao liées à Hibernate
	 */
	public static synchronized ICoreFacadesDao getICoreFacadeDao() {
		// A missing init is only logged, never thrown: callers get null and fail later on first
		// use, so one of the initCoreFacadeDao methods must run first.
		if (FacadeDaoFactory.facadeImport == null) {
			FacadeDaoFactory.logger.error("La dao n'est pas initisalisée");
		}
		return FacadeDaoFactory.facadeImport;
	}

	/**
	 * Initialise la démarche pour Hibernate avec les informations issues du
	 * dataBaseConf.
	 * 
	 * @param confDataBase
	 *            config des informations de connexion au serveur de Db ainsi que
	 *            les informations des domaines et composant en Db
	 */
	public static void initCoreFacadeDao(final File confDataBase) {
		// Each call replaces the shared facade with a new instance, so earlier facade references
		// held elsewhere keep the old session factory.
		facadeImport = new HibernateCoreFacadesDao();
		// If this throws DaoInitializationException the field already points at the half-built
		// instance, so the getter returns it, not null.
		facadeImport.createDao(confDataBase);
	}

	/**
	 * Initialise la démarche pour Hibernate avec les paramètres donnés.
	 * 
	 * @param databaseConnectionParameters
	 *            paramètres de connexion à la base de données
	 */
	public static void initCoreFacadeDao(
			final DataBaseConnectionParameters databaseConnectionParameters) {
		facadeImport = new HibernateCoreFacadesDao();
		facadeImport.createDao(databaseConnectionParameters);
	}

	/**
	 * Initialise la démarche pour Hibernate avec un main spring contenu dans le
	 * {@link ApplicationContext}
	 * 
	 * @param applicationContext
	 *            Contexte de Spring. (à null si non utilisé)
	 */
	public static void initCoreFacadeDao(
			final ApplicationContext applicationContext) {
		// The cast is needed because the Spring context overload is not part of ICoreFacadesDao; a
		// null context leaves every facade unset without error.
		facadeImport = new HibernateCoreFacadesDao();
		((HibernateCoreFacadesDao) facadeImport)
				.createDao(applicationContext);
	}

}
