package net.torlatix.ged2.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.ged2.interfaces.IGEDDataLoad;
import net.torlatix.ged2.interfaces.IGEDDataSave;
import net.torlatix.ged2.interfaces.core.IGEDCoreDataFactory;
import net.torlatix.ged2.interfaces.core.IGEDCoreDataManager;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;
import net.torlatix.ged2.objects.gedoperation.GEDOperation;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Cette classe fournis les connecteurs permettant de récupérer les objets de types
 * IGEDCoreDataGateway. Elle conteint aussi les Map permettant de stocker les données
 * déjà chargées en mémoire.
 * Une instance est unique dans l'application.
 * Elle est généré à la première invocation de la méthode statique permettant d'obtenir
 * l'instance de la classe. 
 */


public class GEDCore {
	
	//Classe n'hérite de rien
	//La méthode clone est redéfinie pour interdire son utilisation
	
	/**
	 * Elements nécessaires au loggage de l'application.
	 * Un logger est unique par classe
	 */
	private final static Logger logger = Logger.getLogger(GEDCore.class);
	
	/**
	 * unique instance de la classe GEDCore
	 */
	private static GEDCore gedCore = null;
	
	/**
	 * Connecteur de récupération des données en provenance de la source 
	 * de données.
	 * Stocké ici, le connecteur pourras fonctionner indépendemment du 
	 * mode de connection (SOAP, HTTP, direct, ...)
	 */
	private IGEDDataLoad gedDataLoad = null;
	
	/**
	 * Connecteur de sauvegarde des données en provenace du logiciel, de 
	 * l'applicatif 
	 * vers la source de données.
	 * Stocké ici, le connecteur pourras fonctionner indépendemment du 
	 * mode de connection (SOAP, HTTP, direct, ...)
	 */
	private IGEDDataSave gedDataSave = null;
	
	/**
	 * map contenant les opération déjà chargées
	 * La clé correspond à l'identifiant de l'opération 
	 */
	private Map<String,IGEDOperation> mapOperation;
	
	/**
	 * map contenant les document déjà chargés liés avec leur identifiant
	 * La clé correspond à l'identifiant du document 
	 */
	private Map<String,IGEDDocument> mapDocument;
	
	/**
	 * Constructeur privé
	 * Permet d'initialiser les objets de la classe GEDCore
	 */
	private GEDCore(){
		// All state setup lives in init() so that cleanCore() can reuse it; the connectors are not
		// set here.
		init();
	}
	
	/**
	 * Initialiser les objets de la classe GEDCore.
	 */
	private void init(){
		// A failure here is only logged and the constructor still returns, so the maps can stay
		// null on this instance.
		try{
			this.mapOperation = new HashMap<String,IGEDOperation>();
			this.mapDocument = new HashMap<String,IGEDDocument>();
		}catch(Exception e){
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * Cette méthode permet de récupérer l'instance unique de l'objet GEDCore.
	 * @retour l'instance unique de GEDCore
	 */
	protected static GEDCore getGEDCore(){
		// The instance is created lazily on the first call, and every later call returns that same
		// object.
		if(gedCore == null){
			gedCore = new GEDCore();
			// The connectors are assigned after construction, outside init(), so cleanCore()
			// resets the caches but keeps both connectors.
			gedCore.gedDataLoad = GEDDataLoadSoapImpl.getGEDDataLoadImpl();
			gedCore.gedDataSave = GEDDataSaveSoapImpl.getGEDDataSaveImpl();
		}
		return gedCore;
	}
	
	/**
	 * Redéfinition de la méthode clone.
	 * 
	 * @exception CloneNotSupportedException génère une exception si clone
	 * est utilisée.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Always throws after logging, so the single GEDCore instance cannot be duplicated through
		// clone.
		logger.fatal("Tentative de contournement mémoire pour appropriation du gedCore. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	//La méthode end() n'est pas redéfini et ne peut être appelé
	
	/**
	 * Cette méthode protected permet à la classe ayant accès à 
	 * GEDCore de vider complètement la mémoire cache des données
	 * stockées.
	 * Cette méthode peut être lourde en ressources...
	 */
	protected void cleanCore(){
		// Replaces both caches with new empty maps. Objects handed out earlier stay valid for
		// their holders, but lookups through the core miss until they are registered again.
		this.init();
	}
	
	/**
	 * Récupère le connecteur donnant l'accès aux méthodes de 
	 * consultation des données de l'applicatif.
	 * 
	 * @param srcObj un object de classe non définie (Object) 
	 * contenant l'appel à l'objet GTPDataGateway 
	 * 
	 * @return l'objet de type IGEDCoreDataGateway donnant accès aux méthodes 
	 * de consultation des données.
	 */
	public static final IGEDCoreDataManager getGEDCoreDataManagerConnector(Object srcObj){
		// srcObj must not be null: getClass() would throw NullPointerException before any
		// connector is returned.
		logger.debug("La classe " + srcObj.getClass().getName() + " a effectué une demande de récupération de IGEDCoreDataManager");
		return GEDCoreDataManagerImpl.getGEDCoreDataManagerImpl();
	}

	/**
	 * Récupère le connecteur donnant l'accès aux méthodes de 
	 * de l'applicatif liées à la création et à la sauvegarde des 
	 * objets métiers et de leur données.
	 * 
	 * @param srcObj un object de classe non définie (Object) 
	 * contenant l'appel à l'objet GTPDataGateway 
	 * 
	 * @return l'objet de type IGEDCoreDataFactory donnant accès aux méthodes 
	 * de création des données.
	 */
	public static final IGEDCoreDataFactory getGEDCoreDataFactoryConnector(Object srcObj){
		// srcObj must not be null here either; it is read only to log the caller's class name.
		logger.debug("La classe " + srcObj.getClass().getName() + " a effectué une demande de récupération de IGEDCoreDataFactory");
		return GEDCoreDataFactoryImpl.getGEDCoreDataFactoryImpl();
	}
	
	/**
	 * Permet d'enregistrer l'instace GEDOperation.
	 * 
	 * @param op l'instance de classe GEDOperation à
	 * enregistrer.
	 */
	protected void registerGEDOperation(GEDOperation op){
		// A null operation is ignored without a log entry.
		if(op != null){
			// The key is op.getId(), so registering a second operation with the same id replaces
			// the first one in the cache.
			this.mapOperation.put(op.getId(), op);
			//On positionne une instance de son Facade dans op
			op.setGEDOperationCoreFacade(GEDOperationCoreImpl.getGEDOperationCoreFacade());
		}
	}
	
	/**
	 * Permet d'enregistrer l'instace GEDDocument.
	 * 
	 * @param doc l'instance de classe GEDDocument à
	 * enregistrer.
	 */
	protected void registerGEDDocument(IGEDDocument doc){
		if(doc != null){
			// mapDocument is filled only through this method; a document with an existing id
			// replaces the earlier entry.
			this.mapDocument.put(doc.getId(), doc);
		}
	}
	
	/**
	 * Récupère une opération (GEDOperation).
	 * Si l'opération a déjà été instancié, une référence
	 * vers cette instance est renvoyé sinon elle fait appel au
	 * connecteur SOAP.
	 * 
	 * @param id l'identifiant de l'opération à instancier
	 */
	protected IGEDOperation getOperation(String id){
		//On essaie de récupérer l'opération
		IGEDOperation res = this.getOperationFromCore(id);
		//L'opération n'a pas encore été instanciée
		if(res == null){
			//Nécessite une connection au serveur
			res = this.gedDataLoad.getOperation(id);
		}
		// A result loaded from gedDataLoad is not put into mapOperation here. Until
		// registerGEDOperation is called for it, each request for that id goes back to the data
		// source.
		return res;
	}
	
	/**
	 * Permet de récupérer les informations de base de toutes 
	 * les opérations dont l'identifiant utilisateur est connu.
	 * Cette méthode utilise le connecteur SOAP pour récupérer les
	 * informations présentes sur le serveur.
	 * 
	 * @param userId l'identifiant de l'utilisateur.
	 * 
	 * @return une Map (java.util.Map) contenant des GEDOperation instanciées 
	 * avec les informations de bases de l'opération.
	 */
	protected Map<String,IGEDOperation> getOperationMap(String userId){
		// Always goes to the data source; the result is neither read from nor added to
		// mapOperation.
		return this.gedDataLoad.getOperationMap(userId);
	}
	
	/**
	 * Permet de récupérer une instance de GEDOperation depuis 
	 * l'objet GEDCore.
	 * Si l'objet n'a pas été préalablement instancié, la méthode renvoie null.
	 * 
	 * @param id l'identifiant de l'opération à récupérer.
	 * 
	 * @return l'objet GEDOperation déjà instancié ou null
	 */
	protected IGEDOperation getOperationFromCore(String id){
		// Returns null for an unknown id and for every id after cleanCore().
		return this.mapOperation.get(id);
	}
	
	/**
	 * Permet de récupérer une instance de GEDDocument depuis 
	 * l'objet GEDCore.
	 * Si l'objet n'a pas été préalablement instancié, la méthode renvoie null.
	 * 
	 * @param id l'identifiant du document à récupérer.
	 * 
	 * @return l'objet GEDDocument déjà instancié ou null
	 */
	protected IGEDDocument getDocumentFromCore(String id){
		return this.mapDocument.get(id);
	} 
	
	/**
	 * Permet de récupérer l'ensemble des éléments composant la structure
	 * d'une opération à partir de la source de données.
	 * 
	 * @param operationId l'identifiant de l'opération dont on souhaite 
	 * récupérer la structure.
	 * 
	 * @return une map contenant les noeuds n'ayant pas de parent. Les autres
	 * sont y sont liés.
	 */
	protected Map<String,IGEDNode> getOperationHierarchy(String operationId){
		// This is not cached, so each call reloads the structure from the data source.
		return this.gedDataLoad.getOperationHierarchy(operationId);
	}
	
	/**
	 * Permet d'obtenir la liste des documents liés au noeud voulu.
	 * 
	 * @param operationId l'identifiant de l'opération
	 * 
	 * @param nodeId l'identifiant du noeud
	 * 
	 * @return une map contenant l'ensemble des GEDDocument associés au noeud.
	 */
	protected Map<String,IGEDDocument> getDocumentNodeDocumentMap(String operationId, String nodeId){
		// This reads from the data source, not from mapDocument, so documents registered in the
		// core are not used here.
		return this.gedDataLoad.getDocumentNodeDocumentMap(operationId, nodeId);
	}
	
	/**
	 * Permet de récupérer un tableau à partir des paramètres passés en appel.
	 * 
	 * @param sqlSelect la ligne SELECT de la requête
	 * @param sqlFrom la ligne FROM de la requête
	 * @param sqlWhere la ligne WHERE de la requête
	 * @param idList la liste des identifiants des objets qui sont liés à la 
	 * requête
	 * 
	 * @return le résultat de la requête
	 */
	public NodeList getTableLines(String sqlSelect, String sqlFrom, String sqlWhere, Collection<String> idList){
		// The id collection is turned into a single string by A3DUtils.collectionToString before
		// it reaches the connector, whose signature takes a String.
		return this.gedDataLoad.getTableLines(sqlSelect, sqlFrom, sqlWhere, A3DUtils.collectionToString(idList));
	}
	
}
