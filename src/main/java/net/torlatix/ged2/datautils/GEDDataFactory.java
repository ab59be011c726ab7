package net.torlatix.ged2.datautils;

import net.torlatix.ged2.core.GEDCore;
import net.torlatix.ged2.interfaces.IGEDDataManager;
import net.torlatix.ged2.interfaces.core.IGEDCoreDataFactory;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;

import org.apache.log4j.Logger;

/**
 * Objet centralisant les besoins de création des objets dans le framework GED
 */
@SuppressWarnings("deprecation")
public class GEDDataFactory
{
	/**
	 * Implementation classes are named only as strings and loaded by reflection, so this package
	 * has no compile-time dependency on them; a rename there only fails at runtime, logged and
	 * returning null.
	 */
	private static final Logger logger = Logger.getLogger(GEDDataFactory.class);
	private final static String GED_DATA_MANAGER = "net.torlatix.ged2.datautils.GEDDataManager";
	private final static String GED_OPERATION = "net.torlatix.ged2.objects.gedoperation.GEDOperation";
	private final static String GED_DOCUMENT = "net.torlatix.ged2.objects.geddocument.GEDDocument";
	private final static String GED_DIRECTORY_NODE = "net.torlatix.ged2.objects.gednode.GEDDirectoryNode";
	private final static String GED_OPERATION_NODE = "net.torlatix.ged2.objects.gednode.GEDOperationNode";
	private final static String GED_DOCUMENT_NODE = "net.torlatix.ged2.objects.gednode.GEDDocumentNode";

	/**
	 * Instance
	 */
	protected static GEDDataFactory gedDataFactory;

	/**
	 * Connecteur fourni par le GEDCore
	 */
	protected IGEDCoreDataFactory coreDataFactory = null;

	/**
	 * Constructeur protégé
	 */
	protected GEDDataFactory()
	{
		try {
			// The core hands out its connector keyed to this instance; if that call throws,
			// coreDataFactory stays null and construction still succeeds.
			coreDataFactory=GEDCore.getGEDCoreDataFactoryConnector(this);
		} catch (Exception e) {
			logger.fatal("Impossible de g\u00e9n\u00e9rer la classe GEDDataManager");
		}
	}

	/**
	 * Accès à l'instance unique
	 * @return l'instance de la fabrique
	 */
	public static GEDDataFactory getGEDDataFactory()
	{
		// Lazy creation without synchronization: two threads arriving together can each build an
		// instance, and only the last assignment is kept.
		if(gedDataFactory==null)
			gedDataFactory=new GEDDataFactory();
		return gedDataFactory;
	}

	/**
	 * Cloning is refused so the single instance cannot be copied.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement m\u00e9moire pour appropriation du GEDDataManager. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}


	/**
	 * Obtention d'un dataManager, riche et pratique
	 * @return le DataManager à s'approprier, null en cas d'erreur
	 */
	public IGEDDataManager getDataManager()
	{
		IGEDDataManager res=null;
		try {
			// The static accessor on GEDDataManager is protected, so it is reached through
			// reflection; invoke(null) works because the method is static.
			res=(IGEDDataManager) Class.forName(GED_DATA_MANAGER).getDeclaredMethod("getGEDDataManager").invoke(null);
		} catch (Exception e) {
			logger.error("Erreur r\u00e9cup\u00e9ration GEDDataManager");
			e.printStackTrace();
		}
		return res;
	}


	/**
	 * Créer une nouvelle opération vide à remplir
	 * @return l'opération générée pour appropriation et remplissage
	 */
	public IGEDOperation createUnregisteredGEDOperation()
	{
		IGEDOperation res=null;
		try {
			// newInstance needs a public no-argument constructor; any failure, including a class
			// that does not implement the interface, is caught and yields null.
			return (IGEDOperation) Class.forName(GED_OPERATION).newInstance();
		} catch (Exception e) {
			logger.error("Erreur cr\u00e9ation GEDOperation");
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Créer un nouveau document vide à remplir
	 * @return le document généré pour appropriation et remplissage
	 */
	public IGEDDocument createUnregisteredGEDDocument()
	{
		// Callers must check for null, since every creation failure is only logged.
		IGEDDocument res=null;
		try {
			return (IGEDDocument) Class.forName(GED_DOCUMENT).newInstance();
		} catch (Exception e) {
			logger.error("Erreur cr\u00e9ation GEDDocument");
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Créer un nouveau noeud répertoire
	 * @return l'instance d'un noeud répertoire initialisé à approprier
	 */
	public IGEDNode createUnregisteredGEDDirectoryNode()
	{
		IGEDNode res=null;
		try {
			return (IGEDNode) Class.forName(GED_DIRECTORY_NODE).newInstance();
		} catch (Exception e) {
			logger.error("Erreur cr\u00e9ation GEDDirectoryNode");
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Créer un nouveau noeud opération
	 * @return l'instance d'un noeud opération initialisé à approprier
	 */
	public IGEDNode createUnregisteredGEDOperationNode()
	{
		IGEDNode res=null;
		try {
			return (IGEDNode) Class.forName(GED_OPERATION_NODE).newInstance();
		} catch (Exception e) {
			logger.error("Erreur cr\u00e9ation GEDOperationNode");
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Créer un nouveau noeud document
	 * @return l'instance d'un noeud document initialisé à approprier
	 */
	public IGEDNode createUnregisteredGEDDocumentNode()
	{
		IGEDNode res=null;
		try {
			return (IGEDNode) Class.forName(GED_DOCUMENT_NODE).newInstance();
		} catch (Exception e) {
			logger.error("Erreur cr\u00e9ation GEDDocumentNode");
			e.printStackTrace();
		}
		return res;
	}
}
