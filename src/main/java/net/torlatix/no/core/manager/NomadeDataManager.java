package net.torlatix.no.core.manager;

import net.torlatix.client.datamanager.DataManager;
import net.torlatix.facade.GTP2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.no.facadeimpl.GtpNomadeImpl;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;

import org.apache.log4j.Logger;

/**
 * Shared base for the nomade managers: holds one remote facade per instance and one local facade
 * shared by the whole class.
 */
public abstract class NomadeDataManager extends DataManager {

	private final GTP2NomadeImpl gtp2Nomade;

	/**
	 * Taken from the factory when the instance is built, before the constructor body runs.
	 */
	private final GTP2Facade gtpFacade = Factory.getFacadeFactory().getGTP2Facade();

	/**
	 * Static but reset by every constructor call, so the last manager created decides which local
	 * facade all subclasses use.
	 */
	protected static GtpNomadeImpl gtpNoImpl = null;

	private static final Logger logger = Logger.getLogger(NomadeDataManager.class);

	protected NomadeDataManager() {
		logger.debug("Initialisation de la facade d'accès aux donnees distantes ");
		gtp2Nomade = new GTP2NomadeImpl();

		logger.debug("Initialisation de la facade d'accès aux donnees locales ");
		// Replaces the shared local facade built by any earlier manager.
		gtpNoImpl = new GtpNomadeImpl();
	}

	/**
	 * Permet de retourner l'objet gtp2Nomade
	 * 
	 * @return le gtp2Nomade
	 */
	protected GTP2NomadeImpl getGtp2Nomade() {
		return gtp2Nomade;
	}

	/**
	 * Permet de retourner l'objet gtpFacade
	 * 
	 * @return le gtpFacade
	 */
	protected GTP2Facade getGtpFacade() {
		return gtpFacade;
	}

	/**
	 * Permet de retourner l'objet RapatriementDataManager
	 * 
	 * @return le RapatriementDataManager
	 */
	public static RapatriementDataManager getRapatriementDataManager() {
		return RapatriementDataManager.getRapatriementDataManager();
	}

	/**
	 * Permet de retourner l'objet SynchronisationDataManager
	 * 
	 * @return le SynchronisationDataManager
	 */
	public static SynchronisationDataManager getSynchronisationDataManager() {
		return SynchronisationDataManager.getSynchronisationDataManager();
	}

	/**
	 * Permet de retourner l'objet PurgeDataManager
	 * 
	 * @return le PurgeDataManager
	 */
	public static PurgeDataManager getPurgeDataManager() {
		return PurgeDataManager.getPurgeDataManager();
	}

	/**
	 * Permet de retourner l'objet OtherNomadeManager
	 * 
	 * @return le OtherNomadeManager
	 */
	public static OtherNomadeManager getOtherNomadeManager() {
		return OtherNomadeManager.getOtherNomadeManager();
	}

	/**
	 * Permet de vérifier que la connexion a la bdd locale s'est bien déroulée
	 * 
	 * @return true si la connexion s'est bien déroulée
	 */
	public static boolean connectToH2() {
		// Returns the result of connecting to the local H2 database; callers must check it before
		// using local data.
		return DaoNomadeFactory.getDaoFacadeNomade().connect();
	}

}
