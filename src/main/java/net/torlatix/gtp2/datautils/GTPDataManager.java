package net.torlatix.gtp2.datautils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.UUID;

import nanoxml.XMLElement;

import net.torlatix.facade.TransactionFacade;
import net.torlatix.facade.UtilsFacade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.core.GTPCore;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.objectversion.IGTPObjectVersion;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPCoreObserver;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Composant servant d'interface pour l'accès aux données de l'application (lecture,écriture)
 * Il délègue l'accès aux données sous-jacentes au GTPCoreDataManager.
 */
public class GTPDataManager implements IGTPDataManager {
	
	/** logger de la classe */
	private static final Logger logger = Logger.getLogger(GTPDataManager.class);

	/**
	 * Single shared instance, created lazily by getGTPDataManager() and reused for every later
	 * call.
	 */
	protected static IGTPDataManager gtpDataManager;

	/** Référence sur le GTPCoreDataManager */
	protected IGTPCoreDataManager coreDataManager=null;
	
	/** Manager de transactions */
	protected TransactionFacade transactionManager = null;

	/** Liste des Domaines existant en base */
	protected Map<String, IGTPDomain> domainMap = null;



	/**
	 * Constructeur par défaut
	 *  - récupère le GTPCoreDataManager
	 *  - initialise le facade des transactions
	 */
	protected GTPDataManager(){
		// A failure here is only logged, so the instance is still built and returned with
		// coreDataManager and/or transactionManager left null; every later delegating call then
		// depends on those fields being set.
		try{
			// Récupération du GTPCoreDataManager
			coreDataManager = GTPCore.getGTPCoreDataManagerConnector(this);
			// Initialisation du facade des transactions
			transactionManager = Factory.getFacadeFactory().getTransactionFacade();

		}catch(Exception e){
			logger.fatal("Impossible de g\u00e9n\u00e9rer la classe GTPDataManager");
		}
	}

	/**
	 * Récupère l'instance de Gestionnaire des datas en cours. Si le Gestionnaire des datas n'a pas encore été chargé
	 * en mémoire, il le créée
	 * @return retourne l'implémentation du GTPDataManager
	 */
	protected static IGTPDataManager getGTPDataManager(){
		// Built on first request only; later calls return the same object, so state held in fields
		// such as domainMap is shared by all callers.
		if (gtpDataManager == null){
			gtpDataManager = new GTPDataManager();
		}
		return gtpDataManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
			// Cloning is always refused so no second GTPDataManager can exist beside the shared
			// instance; the fatal log records the attempt before the exception is thrown.
			logger.fatal("Tentative de contournement m\u00e9moire pour appropriation du GTPDataManager. Contactez l'administrateur");
			throw new CloneNotSupportedException();
	}

	/**
	 * Démarre une transaction regroupant plusieurs opérations (start, commit, rollback)
	 */
	@Override
	public boolean startTransaction() {
		// The transaction facade signals a failed begin by returning the string "-1"; any other
		// value counts as a started transaction.
		return !transactionManager.begin().equals("-1");
	}

	@Override
	public boolean commitTransaction() {
		// A failed commit is rolled back right away, so callers that see false never need to roll
		// back themselves.
		boolean commit = transactionManager.commit();
		if (!commit) {
			rollbackTransaction();
		}		
		return commit;
	}

	@Override
	public boolean rollbackTransaction() {
		// Always reports success; the result of the facade rollback is not inspected.
		transactionManager.rollback();
		return true;
	}
	/**
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#cleanCore()
	 */
	@Override
	public void cleanCore() {
		coreDataManager.cleanCore();
	}

	/**
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#cleanCoreForSync()
	 */
	@Override
	public void cleanCoreForSync() {
		coreDataManager.cleanCoreForSync();
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#cleanCoreMemory()
	 */
	@Override
	public void cleanCoreMemory() {
		coreDataManager.cleanCoreMemory();
	}


	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getLstWorkspace()
	 */
	@Override
	public List<IGTPWorkspace> getLstWorkspace() {
		return coreDataManager.getLstWorkspace();
	}
	/**
	 * Permet de récupérer une liste de workspace à partir d'une liste d'ids
	 * 
	 * Il faut si possible utiliser la méthode sans idList
	 * 
	 * @param idList : Map dont les clés et les valeurs sont des string
	 * 
	 * @return la liste des workspaces
	 */
	public List<IGTPWorkspace> getLstWorkspace(Map<String, String> idList) { 	
		return coreDataManager.getLstWorkspace(idList);
	}



	/**
	 * Réunit les listes pour former l'arbre de vues
	 */
	protected void assignViewListToViewTypeList(
			List<IGTPView> viewList,
			List<IGTPViewType> viewTypeList) {
		// Et on remonte les views dans la liste des types de vues
		// Tout d'abord tous les FullLoaded
		if (viewTypeList != null) {
			// View types are marked fully loaded before the views are attached, so addNewView
			// works on a list already treated as complete rather than triggering a separate load.
			for (IGTPViewType current : viewTypeList) {
				((GTPViewType) current).setViewListStateToFullLoaded();
			}	
		}
		if (viewList != null) {
			// Each view is attached to the view type it reports itself, so views whose type is
			// absent from viewTypeList are still attached, just without the full-loaded marking.
			for (IGTPView current : viewList) {
				current.getViewType().addNewView(current);
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getViewType(java.lang.String)
	 */
	@Override
	public IGTPViewType getViewType(String id) {
		return coreDataManager.getViewType(id);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getRelationType(java.lang.String)
	 */
	@Override
	public IGTPRelationType getRelationType(String id) {
		return coreDataManager.getRelationType(id);
	}

	/**
	 * /!\ this function do not check right, this is only for technical use
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getRelationTypeWithoutRight(java.lang.String)
	 */
	@Override
	public IGTPRelationType getRelationTypeWithoutRight(String id) {
		return coreDataManager.getRelationType(id);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getView(java.lang.String)
	 */
	@Override
	public IGTPView getView(String id) {
		return coreDataManager.getView(id);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getObject(java.lang.String)
	 */
	@Override
	public IGTPObject getObject(String id) {
		return coreDataManager.getObject(id);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getObjectXML(java.lang.String)
	 */
	@Override
	public NodeList getObjectXML(String id) {
		return coreDataManager.getObjectXML(id);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getWorkspace(java.lang.String)
	 */
	@Override
	public IGTPWorkspace getWorkspace(String id) {
		return coreDataManager.getWorkspace(id);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getAttributeType(java.lang.String)
	 */
	@Override
	public IGTPAttributeType getAttributeType(String id) {
		return coreDataManager.getAttributeType(id);
	}
	
	
	/**
	 * /!\ this function do not check right, this is only for technical use
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getAttributeTypeWithoutRight(java.lang.String)
	 */
	@Override
	public IGTPAttributeType getAttributeTypeWithoutRight(String id) {
		return coreDataManager.getAttributeType(id);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getRequest(java.lang.String)
	 */
	@Override
	public IGTPRequest getRequest(String id) {
		return coreDataManager.getRequest(id);
	}
	
	/**
	 * /!\ this function do not check right, this is only for technical use
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getRequestWithoutRight(java.lang.String)
	 */
	@Override	
	public IGTPRequest getRequestWithoutRight(String id){
		return coreDataManager.getRequest(id);
	}
	
	/**
	 * /!\ this function do not check right, this is only for technical use
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getRequestByNameWithoutRight(java.lang.String)
	 */
	@Override
	public IGTPRequest getRequestByNameWithoutRight(String name) {
		return coreDataManager.getRequestByName(name);
	}



	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#saveObjectType(java.lang.String, net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType)
	 */
	@Override
	public Node saveObjectType(String userId, IGTPObjectType objType) {
		return coreDataManager.saveObjectType(userId, objType);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#saveWorkspace(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Node saveWorkspace(String id, String name, String userId) {
		return coreDataManager.saveWorkspace(id, name, userId);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#saveViewTypeNode(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public NodeList saveViewTypeNode(
			String viewTypeId, 
			String viewTypeNodeId,
			String pereId, 
			String type, 
			String contenuId, 
			String requestId,
			String position,
			String desc) {
		return coreDataManager.saveViewTypeNode(viewTypeId, 
				viewTypeNodeId, 
				pereId, 
				type, 
				contenuId, 
				requestId,
				position,
				desc);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#saveView(java.lang.String, net.torlatix.gtp2.interfaces.objects.view.IGTPView)
	 */
	@Override
	public NodeList saveView(
			String userId, 
			IGTPView view){
		return coreDataManager.saveView(userId, view);
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#isViewSavable(net.torlatix.gtp2.interfaces.objects.view.IGTPView)
	 */
	@Override
	public NodeList isViewSavable(IGTPView view){
		return coreDataManager.isViewSavable(view);
	}

	/**
	 * Implémentation de la méthode de sauvegarde d'une catégorie d'objet type.
	 * 
	 * @param id : cst_EmptyString pour une création
	 * @param workspaceId : id du workspace où est nécessaire la catégorie (peut être vide dans le cas d'une création)
	 * @param name : nom de la catégorie
	 * @param userId : Utilisateur à l'origine de la sauvegarde
	 * 
	 * @return retour de la sauvegarde de la catégorie
	 */
	@Override
	public String saveObjectTypeCategory(String id, String workspaceId, String name, String userId){
		return coreDataManager.saveObjectTypeCategory(id, workspaceId, name, userId);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#isObjectTypeSavable(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType)
	 */
	@Override
	public NodeList isObjectTypeSavable(IGTPObjectType obj) {
		return coreDataManager.isObjectTypeSavable(obj);
	}


	@Override
	public IGTPQuickSearchManager executeQuickSearch(
			String workspaceId,
			String viewTypeId,
			String textArea,
			String lstId,
			String lstObjId,
			String lstObjTypeId,
			String archivedStatus,
			String skipKeyWords,
			boolean exactSearch,
			boolean searchOnlyOnObjectName,
			int maxResults) {
		// The manager is created unregistered and only filled from the XML answer, so each search
		// gets a fresh result holder.
		GTPQuickSearchManager manager = 
			(GTPQuickSearchManager) GTPDataFactory.getGTPDataFactory().createUnregisteredQuickSearchManager();
		
		NodeList xmlResponse = coreDataManager.executeQuickSearch(
				workspaceId,
				viewTypeId,
				textArea,
				lstId,
				lstObjId,
				lstObjTypeId,
				archivedStatus,
				skipKeyWords,
				exactSearch,
				searchOnlyOnObjectName,
				maxResults);
		
		// The core answer is parsed into the manager before it is handed back, so callers receive
		// populated results.
		manager.initiateNodeParser(xmlResponse);
		// On rend visible le resultat
		return manager;
	}


	@Override
	public IGTPQuickSearchManager executeQuickSearch(
		String wkId, 
		String vtId,
		String throughObjIdList, 
		String searchOTIdList, 
		String searchObjIdList,
		String archivedStatus) {
		GTPQuickSearchManager manager = 
			(GTPQuickSearchManager) GTPDataFactory.getGTPDataFactory().createUnregisteredQuickSearchManager();		
		NodeList xmlResponse =
			coreDataManager.executeQuickSearch(wkId, vtId, throughObjIdList, searchOTIdList, searchObjIdList, archivedStatus) ;
		manager.initiateNodeParser(xmlResponse);
		// On rend visible le resultat
		return manager;
	}
	
	/**
	 * Shorthand for the full search: empty text, id list and object id list, the given object
	 * type, archivedStatus "0", skipKeyWords "1", exact search on, name-only search off, and
	 * maxResults -1.
	 */
	@Override
	public IGTPQuickSearchManager executeQuickSearch(
			IGTPViewType viewType, 
			String objTypeId) {
		// On fait appel à la méthode complète
		return executeQuickSearch(
				viewType.getWorkspaceId(), 
				viewType.getId(),
				"", "", "", objTypeId,
				"0", "1", true, false, -1);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPCoreDataManager#getObjectType(java.lang.String)
	 */
	@Override
	public IGTPObjectType getObjectType(String id) {
		return coreDataManager.getObjectType(id);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPCoreDataManager#getRelationTypeGroup(java.lang.String)
	 */
	@Override
	public IGTPRelationTypeGroup getRelationTypeGroup(String id) {
		return coreDataManager.getRelationTypeGroup(id);
	}

	/**
	 * Sauvegarde la contrainte de calcul donnée dans la base
	 * 
	 * @param cstr : Contrainte de calcul à sauvegarder 
	 * 
	 * @return Node de la contrainte sauvegardée
	 */
	@Override
	public Node saveCalculConstraint(IGTPCalculConstraint cstr){
		return coreDataManager.saveCalculConstraint(cstr);
	}

	/**
	 * Sauvegarde l'action spécifique fournie dans la base
	 * 
	 * @param action : action spécifique à sauvegarder 
	 * 
	 * @return retour de la sauvegarde de l'action
	 */
	@Override
	public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction action){
		return coreDataManager.saveSpecificAction(action);
	}
	
	/**
	 * Sauvegarde la contrainte d'affichage donnée dans la base
	 * 
	 * @param cstr : Contrainte d'affichage à sauvegarder 
	 * 
	 * @return Node de la contrainte sauvegardée
	 */
	@Override
	public Node saveQueryConstraint(IGTPQueryConstraint cstr){
		return coreDataManager.saveQueryConstraint(cstr);
	}

	/**
	 * Sauvegarde la contrainte de report donnée dans la base
	 * 
	 * @param cstr : Contrainte de report à sauvegarder 
	 * 
	 * @return Node de la contrainte sauvegardée
	 */
	@Override
	public Node saveReportConstraint(IGTPReportConstraint cstr){
		return coreDataManager.saveReportConstraint(cstr);
	}

	/**
	 * Upload le fichier souhaité et renvoie son DocNumId
	 * 
	 * @param file : fichier à uploader
	 * 
	 * @return DOC_NUM_ID du fichier uploadé
	 */
	@Override
	public String uploadFile(
			String userId, 
			String extension, 
			File file,
			List<Observer> observers) {
		Node node = coreDataManager.uploadFile(userId, extension, file, observers);
		return (node != null) ? A3DXMLUtils.tryToGetValue(node, "DOC_NUM_ID") : null;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.IGTPCoreDataManager#downloadFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public String downloadFile(
			String userId,
			String idDoc,
			String fileName,
			String destinationPath,
			List<Observer> observers) {		
		return coreDataManager.downloadFile(userId, idDoc, fileName, destinationPath, observers);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#saveViewType(java.lang.String, net.torlatix.gtp2.interfaces.objects.IGTPViewType)
	 */
	@Override
	public NodeList saveViewType(String userId, IGTPViewType viewType) {
		return coreDataManager.saveViewType(userId, viewType);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#isViewTypeSavable(net.torlatix.gtp2.interfaces.objects.IGTPViewType)
	 */
	@Override
	public NodeList isViewTypeSavable(IGTPViewType viewType) {
		return coreDataManager.isViewTypeSavable(viewType);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPCoreDataManager#removeFile(java.lang.String)
	 */
	@Override
	public Node removeFile(String idDoc) {
		return coreDataManager.removeFile(idDoc);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPCoreDataManager#getLstGTPUser()
	 */
	@Override
	public Map<String, IGTPUser> getLstGTPUser() {
		return coreDataManager.getLstGTPUser();
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#cancelFileTransfer()
	 */
	@Override
	public void cancelFileTransfer() {
		coreDataManager.cancelFileTransfer();
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#pauseFileTransfer(long)
	 */
	@Override
	public void pauseFileTransfer(long timeOut) {
		coreDataManager.pauseFileTransfer(timeOut);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#resumeFileTransfer()
	 */
	@Override
	public void resumeFileTransfer() {
		coreDataManager.resumeFileTransfer();
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#createOrUpdateRelationDescBetweenObjects(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(
			String userId,
			String workspaceId, 
			String pereId, 
			String relTypeId,
			String sonId,
			boolean useTarget) {
		// Single-child form: the son id is wrapped in a one-element list and handled by the list
		// overload, including the perimeter check.
		List<String> lst = new ArrayList<String>();
		lst.add(sonId);
		return createOrUpdateRelationDescBetweenObjects(
				userId, workspaceId, pereId, relTypeId, lst, useTarget);
	}
	
	/**
	 * Calculate a map of error if i want to link the object in parameter to the perimeter
	 * 
	 * @param pereId
	 * 		The perimeter object id
	 * @param relTypeId
	 * 		The relation type to check
	 * @param sonIdList
	 * 		The object to check link to the perimeter
	 * @return
	 * 		A map of error or null if everything is OK
	 */
	@Override
	public Map<String, Collection<String>> isObjectLinkedToPerimeter(String pereId, String relTypeId,
			List<String> sonIdList) {
		
		// Stays null when no conflict is found; a conflict is reported under key "-90" with the
		// name of the other perimeter as its only value.
		Map<String, Collection<String>> res = null;
		UtilsFacade uFacade = Factory.getFacadeFactory().getUtilsFacade();

		//Get the relation type used for this action
		String relationTypeId = null;
		IGTPObject cFather = getObject(pereId);
		IGTPObject cSon = null;
		// Every son is fetched and checked; a son id that resolves to no object makes cSon null
		// here.
		for(String cId : sonIdList){
			cSon = getObject(cId);
			// Only sons whose type maps to a spatial relation type equal to relTypeId are checked;
			// all other sons are skipped.
			relationTypeId = uFacade.getEFSpatialObjectRelationType(cSon.getTheObjectType().getId());
			//If there is a relation to check
			if(A3DStringUtils.stringNotNullOrEmpty(relationTypeId) && relationTypeId.equals(relTypeId)){
				//Get the list of related object
				Map<String, IGTPRelation> tmpRelMap =
					cSon.getContentRelationMap(GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(relationTypeId));
				
				//Check if the child is not linked to another perimeter
				IGTPObject parentPerimeter = null;
				if(A3DUtils.mapNotNullOrEmpty(tmpRelMap)){
					for(IGTPRelation cRel : tmpRelMap.values()){
						parentPerimeter = cRel.getContainer();
						if(parentPerimeter != null){
							// A conflict means the existing container has a type from the
							// comma-separated spatial list, the same type as the new father, but a
							// different id than pereId.
							String parentObjTypeId = parentPerimeter.getTheObjectType().getId();
							//Look only for spatial perimeter
							for(String objTypeId : uFacade.getEFSpatialObjectTypeList().split(",")){
								//If we find the same type of perimeter
								if(parentObjTypeId.equals(objTypeId)
										&& cFather.getTheObjectType().getId().equals(parentObjTypeId) 
										&& !pereId.equals(parentPerimeter.getId())){
									//Stop search
									res = new HashMap<String, Collection<String>>();
									res.put(String.valueOf(-90),
											Arrays.asList(new String[]{parentPerimeter.getName()}));
									// This break only leaves the type loop, and the break below
									// only leaves the relation loop; the son loop keeps running,
									// so with several conflicts the last one found is the one
									// returned.
									break;
								}
							}
						}
						//If res is not null, we can stop search
						if(res != null){
							break;
						}
					}
				}
			}
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#createOrUpdateRelationDescBetweenObjects(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.List, boolean)
	 */
	@Override
	public Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(
			String userId,
			String workspaceId, 
			String pereId, 
			String relTypeId, 
			List<String> sonIdList,
			boolean useTarget) {
		// Null on success; otherwise an error map keyed by error code.
		Map<String, Collection<String>> res = null;
		//If we have the energy module
		if(A3DProperties.haveEFModule()){
			// The perimeter check only runs when the energy module is present; without it linking
			// goes straight to the core.
			res = isObjectLinkedToPerimeter(pereId, relTypeId, sonIdList);
		}
		//If res is not null, there is an error else link the objects
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			// The core answer is turned into a map whose first key is read as the new relation id;
			// sons are sent as one joined string.
			res = A3DXMLUtils.buildErrorMap(
					coreDataManager.createOrUpdateRelationDescBetweenObjects(
							userId, 
							workspaceId, 
							pereId, 
							relTypeId,
							A3DUtils.listToString(sonIdList),
							useTarget));
			if(A3DUtils.mapNotNullOrEmpty(res)){
				String relId = res.keySet().iterator().next();
				if (A3DStringUtils.stringNotNullOrEmpty(relId) &&
					(Integer.valueOf(relId).intValue() > 1)) {
					IGTPRelation rel = coreDataManager.getRelation(relId);
					for (String current : sonIdList) {
						rel.addContent(getObject(current));
					}				
					res = null;
				}
			}else{
				// An empty or null core answer is reported as error "-217" with an empty value
				// list.
				res = new HashMap<String, Collection<String>>();
				res.put("-217", new ArrayList<String>());
			}
		}
		return res;
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#unlinkObjects(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public Map<String, Collection<String>> unlinkObjects(
			String userId,
			String workspaceId, 
			String fatherId, 
			String relTypeId, 
			String sonId,
			boolean useTarget) {
		// Returns null when the father, the container relation for that type, or the son cannot be
		// found; otherwise whatever deleteContent reports.
		Map<String, Collection<String>> res = null;
		IGTPObject pere = coreDataManager.getObject(fatherId);
		if (pere != null) {
			IGTPRelation rel = pere.getContainerRelation(getRelationType(relTypeId));
			if (rel != null) {
				IGTPObject fils = coreDataManager.getObject(sonId);
				if (fils != null) {
					res = rel.deleteContent(fils);
				}
			}
		}
		return res;
	}





	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#generateAuditCampainGedProject(java.lang.String)
	 */
	@Override
	public Node generateAuditCampainGedProject(String xml) {
		return coreDataManager.generateAuditCampainGedProject(xml);
	} 




	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#getA3DObjectType(java.lang.String, java.lang.String)
	 */
	@Override
	public IGTPObjectType getA3DObjectType(String workspaceId, String id) {
		return coreDataManager.getA3DObjectType(workspaceId,id);
	}
	
	@Override
	public Map<String, IGTPObject> getObjectsFromObjectTypeByIndex(String objTypeID, int minIndex, int maxIndex, String order, int archivatedStatus) {
		return coreDataManager.getObjectsFromObjectTypeByIndex(objTypeID, minIndex, maxIndex, order, archivatedStatus);
	}
	
	@Override
	public int getNbObjectsFromObjectType(String objTypeID, int archivatedStatus) {
		return coreDataManager.getNbObjectsFromObjectType(objTypeID,archivatedStatus);
	}


	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#getA3DObjectTypeList(java.lang.String, java.util.List)
	 */
	@Override
	public List<IGTPObjectType> getA3DObjectTypeList(String workspaceId, List<String> lstA3dId) {
		// One entry per requested id in the same order; ids that resolve to nothing add null
		// entries rather than being skipped.
		List<IGTPObjectType> res = new ArrayList<IGTPObjectType>();
		for (String igtpObjectType : lstA3dId) {
			res.add(getA3DObjectType(workspaceId, igtpObjectType));
		}
		return res;
	}


	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#getA3DViewType(java.lang.String, java.lang.String)
	 */
	@Override
	public IGTPViewType getA3DViewType(String workspaceId, String a3dId) {
		return coreDataManager.getA3DViewType(workspaceId, a3dId);
	}


	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#getA3DEnumValue(java.lang.String, java.lang.String)
	 */
	@Override
	public IGTPEnumValue getA3DEnumValue(String workspaceId, String a3dId) {
		return coreDataManager.getA3DEnumValue(workspaceId, a3dId);
	}


	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#getA3DAttributeType(java.lang.String, java.lang.String)
	 */
	@Override
	public IGTPAttributeType getA3DAttributeType(String workspaceId, String id) {
		return coreDataManager.getA3DAttributeType(workspaceId, id);
	}


	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#getA3DAttributeTypeCategory(java.lang.String, java.lang.String)
	 */
	@Override
	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String workspaceId, String id) {
		return coreDataManager.getA3DAttributeTypeCategory(workspaceId, id);
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#getA3DRelationTypeGroup(java.lang.String, java.lang.String)
	 */
	@Override
	public IGTPRelationTypeGroup getA3DRelationTypeGroup(String workspaceId, String a3dId) {
		return coreDataManager.getA3DRelationTypeGroup(workspaceId, a3dId);
	}

	/**
	 * Envoie le fichier sur le serveur
	 * 
	 * @return toujours une chaîne vide
	 */
	@Override
	public String uploadFileToServer(
			String userId, 
			String extension, 
			File file,
			List<Observer> observers) {
		coreDataManager.uploadFileToServer(userId, extension, file, observers);
		// The core call's result is discarded; this always returns an empty string.
		return "";
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#addGTPCoreObserver(net.torlatix.gtp2.interfaces.observers.IGTPCoreObserver)
	 */
	@Override
	public void addGTPCoreObserver(IGTPCoreObserver obs) {
		coreDataManager.addGTPCoreObserver(obs);
	}

	/**
	 * Sauvegarde une liste d'objets dans une transaction unique.
	 * Chaque objet doit être sauvegardable, sinon les erreurs du premier objet non sauvegardable sont retournées.
	 * 
	 * @param userId : Utilisateur à l'origine de la sauvegarde
	 * @param workspaceId : workspace des objets
	 * @param objectList : objets à sauvegarder
	 * @param useTarget : Définit si les cibles doivent ou non être prises en compte
	 * 
	 * @return Une map des erreurs ou null
	 */
	@Override
	public Map<String, Collection<String>> saveObjectList(
			String userId,
			String workspaceId,
			Collection<IGTPObject> objectList,
			boolean useTarget) {
		// Null on success. Validation runs on every object before any transaction is started, and
		// the first object that is not savable stops the whole call with its own error map.
		Map<String, Collection<String>> res = null;
		if (objectList != null) {
			Map<String, IGTPObject> objectMap = new HashMap<String, IGTPObject>();
			XMLElement root = A3DXMLUtils.createXMLElement("ROOT", null);
			root.addChild(A3DXMLUtils.createXMLElement("USER_NUM_ID", userId));
			XMLElement objects = A3DXMLUtils.createXMLElement("OBJECTS", null);
			root.addChild(objects);
			for (IGTPObject obj : objectList) {
				res = obj.isSavable(false);
				if (res != null) {
					return res;
				}
				objects.addChild(obj.toXML(false));
				// Objects are indexed by GUID so the save answer, which carries GUIDs, can be
				// matched back; two objects with the same GUID leave only the later one in the
				// map.
				objectMap.put(obj.getGuid(), obj);
			}
			boolean errorDuringTx = false;
			// Failure to begin and exceptions during the save are both reported as key "0" with a
			// null value.
			if (!startTransaction()) {
				logger.error("Erreur du d\u00e9marrage de la transaction lors du lancement de la sauvegarde d'une liste d'objets");
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			} else {
				NodeList saveRes = null;
				try {
					saveRes = coreDataManager.saveObjectList(userId, workspaceId, root.toString(), useTarget);
				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde d'une liste d'objets", e);
					errorDuringTx = true;
				}
				if (errorDuringTx) {
					// A thrown save is rolled back explicitly since no commit has been attempted
					// yet.
					rollbackTransaction();
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} else if (A3DUtils.nodeListNotNullOrEmpty(saveRes)) {
					if (commitTransaction()) {
						// Mise à jour de chaque objet sauvegardé à partir de son GUID
						String guid = null;
						// Results are read as siblings starting from the first node; each must
						// carry a GUID of one of the submitted objects.
						for (Node current = saveRes.item(0); current != null; current = current.getNextSibling()) {
							guid = A3DXMLUtils.tryToGetValue(current, "GUID");
							if (A3DStringUtils.stringNotNullOrEmpty(guid)) {
								((GTPObject) objectMap.get(guid)).manageObjectSaveReturn(current);
							} else {
								logger.error("Attention, GUID de l'objet sauvegard\u00e9 nulle.");
							}
						}
					} else {
						// A failed commit has already been rolled back inside commitTransaction;
						// it is reported as key "0" with a null value.
						logger.error("Erreur pendant la sauvegarde d'une liste d'objets - le commit de la transaction n'a pas pu \u00eatre effectu\u00e9");
						res = new HashMap<String, Collection<String>>();
						res.put("0", null);
					}
				} else {
					// An empty answer is rolled back and reported as key "0" with a null value.
					rollbackTransaction();
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}
			}
		}
		return res;
	}

	@Override
	public List<IGTPObject> getObjectList(Collection<String> idList) {
		return coreDataManager.getObjectList(idList);
	}
	
	/**
	 * Permet de dupliquer un objet indiqué sous un nouvel objet du même type sous le parent indiqué
	
	 * @param userId : Utilisateur à l'origine de la duplication
	 * @param objToCopy : Objet à dupliquer
	 * @param parent : Parent optionnel de l'objet créé par la duplication
	 * @param rt : Relation type optionnelle
	 * @param useTarget : Définit si les cibles doivent ou non être prises en compte dans la conservation des users 
	 * if this parameter is true, so only users that on target will be kept
	 * 
	 * @return une map contenant l'id du nouvel objet si la duplication s'est bien déroulée, sinon les erreurs
	 */
	@Override
	public Map<String, Collection<String>> duplicateObject(
			String userId, 
			IGTPObject objToCopy, 
			IGTPObject parent, 
			IGTPRelationType rt,
			boolean useTarget) {
		// Null when objToCopy is null; on success a map whose single key is the new object's id;
		// on any failure key "0" with a null value.
		Map<String, Collection<String>> res = null;
		if (objToCopy != null) {
			// Démarre la transaction
			if (!startTransaction()) {
				logger.error("Erreur du d\u00e9marrage de la transaction lors de la duplication d'un objet");
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			} else {
				NodeList tmp = null;
				try {
					tmp = coreDataManager.duplicateObject(userId, objToCopy, parent, rt, useTarget);
					// Errors returned by the core are turned into a map; a non-empty map stops the
					// commit in the finally block.
					res = A3DXMLUtils.buildErrorMap(tmp);					
				} catch (Exception e) {
					// Une erreur s'est produite -> rollback
					logger.error("Erreur pendant la duplication de l'objet " + objToCopy.getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// Commit only when the core returned nodes and reported no errors; every other
					// path, including exceptions, ends in a rollback.
					if ((!A3DUtils.mapNotNullOrEmpty(res)) && (tmp != null)) {
						if (commitTransaction()) {
							res = new HashMap<String, Collection<String>>();
							IGTPObject newObj = 
								GTPCoreDataTransformer.getGtpCoreDataTransformer().getOrCreateIGTPObject(tmp.item(0));
							if (newObj != null) {
								res.put(newObj.getId(), null);
							} else {
								res.put("0", null);
								logger.error("Impossible d'initialiser le nouvel objet dupliqu\u00e9");
							}
						} else {
							logger.error("Erreur pendant la duplication de l'objet " + objToCopy.getName()
									+ " - le commit de la transaction n'a pas pu \u00eatre effectu\u00e9");
							res = new HashMap<String, Collection<String>>();
							res.put("0", null);							
							logger.error("Impossible d'initialiser le nouvel objet dupliqu\u00e9");
							rollbackTransaction();
						}
					} else {
						rollbackTransaction();
					}
				}
			}
		}		
		return res;
	}


	@Override
	public IGTPObject createObjectWithSon(String userId, String objTypeId, String relTypeId, String sonId, String objId) {
		// On an empty core answer initializeNewObject returns null and lstNode.item(0) is then
		// read from that answer.
		NodeList lstNode = coreDataManager.createNewObject(userId, objTypeId, relTypeId, sonId, objId);
		IGTPObject res = initializeNewObject(lstNode, objTypeId);
		Node resNode = lstNode.item(0);
		String relId = A3DXMLUtils.tryToGetValue(resNode, "REL_NUM_ID");
		// Without a REL_NUM_ID in the answer the result is null, even though the object may
		// already be registered.
		if(A3DStringUtils.stringNotNullOrEmpty(relId)){
			IGTPRelation rel = coreDataManager.getRelation(relId);
			rel.setContainer(res);
			IGTPObject son = getObject(sonId); 
			rel.addContent(son);
			// Chargement des relations du fils avant l'ajout de la nouvelle
			son.getContentRelationMap();
			son.addContentRelation(rel);
		}else{
			res = null;
		}
		return res;
	}



	@Override
	public IGTPObject createObjectWithSon(String userId, String objTypeId, String relTypeId, String sonId) {
		// Delegates with a null objId.
		return createObjectWithSon(userId, objTypeId, relTypeId, sonId, null);
	}


	/**
	 * Initialise les attributs CIC de l'objet à partir des valeurs de l'objet CIC de son type
	 */
	protected void initCICInstance(IGTPObject obj) {
		// Only objects whose type is flagged CIC are touched; the values are read from the CIC
		// object of that type.
		if (obj.getTheObjectType() != null && obj.getTheObjectType().isCIC()) {
			IGTPObject cic = getObject(obj.getTheObjectType().getCICId());
			String defaultGamme = cic.getA3DAttributeStringValue("1", "323");
			String warrantyPeriod = cic.getA3DAttributeStringValue("1", "51");
			// Copied values are written only when non-empty, so an empty value on the CIC object
			// leaves the target attribute as it was.
			if (A3DStringUtils.stringNotNullOrEmpty(defaultGamme)) {
				obj.setA3DAttributeStringValue("7", "85", defaultGamme);
			}
			if (A3DStringUtils.stringNotNullOrEmpty(warrantyPeriod)) {
				obj.setA3DAttributeStringValue("7", "333", warrantyPeriod);
			}
			// This attribute is always reset to the fixed string "0$0$0$0" for CIC instances,
			// whatever the source object holds.
			obj.setA3DAttributeStringValue("7", "60", "0$0$0$0");
		}
	}

	/**
	 * This method permit to initialise the new object by
	 * 		Register it to the coreDataManager
	 * 		Parse the root node with the initiateNodeParser() method of the object
	 * 		Initialise the object by the initiateComposition() method
	 * 		Register the relation to the coreDataManager
	 * 		Activate the changeRelationMapStateToFullLoaded() method
	 */
	protected IGTPObject initializeNewObject(NodeList lstNode, String objTypeId){
		// Returns null for an empty answer, an id already known to the core, or an id that is not
		// positive.
		IGTPObject res = null;
		if (A3DUtils.nodeListNotNullOrEmpty(lstNode)){
			Node resNode = lstNode.item(0);
			String id = A3DXMLUtils.tryToGetValue(resNode, "OBJ_NUM_ID");				
			// An id already in the core is refused so an existing cached object is never replaced
			// by a new one.
			if (coreDataManager.getObjectWithoutLoading(id) == null) {
				// A non-positive id is an error code; it is passed to getErrorLibelleBis for the
				// log message. A non-numeric id makes Integer.valueOf throw NumberFormatException.
				if(A3DStringUtils.stringNotNullOrEmpty(id) && 
						Integer.valueOf(id).intValue() > 0){
					// Création de l'objet 
					res = GTPDataFactory.getGTPDataFactory().createUnregisteredObject();
					// The object is flagged as in creation before parsing, and the type is set
					// between parsing and composition setup because composition is built for that
					// type.
					res.setIsInCreation(true);
					((GTPObject)res).initiateNodeParser(resNode);
					res.setObjectType(getObjectType(objTypeId));
					((GTPObject)res).initiateComposition(resNode);
					((GTPObject)res).changeCompositionStateToFullLoaded();
					// The object is registered before the on-create constraints and CIC setup run,
					// so lookups made during them can find it through the core.
					coreDataManager.registerObject(res);
					// Awaken the on Creation constraints
					((GTPObject)res).executeOnCreateCalculConstraints();
					//Initialise the object CIC attributes with the CIC object value
					initCICInstance(res);
					// Chargement de la relation
					String relId = A3DXMLUtils.tryToGetValue(resNode, "REL_NUM_ID");
					if(A3DStringUtils.stringNotNullOrEmpty(relId)){
						// The relation is fetched only so the core loads and holds it; the return
						// value is not used here.
						coreDataManager.getRelation(relId);
					}
					((GTPObject)res).changeRelationMapStateToFullLoaded();
				}else{
					logger.error("Erreur lors de la cr\u00e9ation de l'objet" +
							((A3DStringUtils.stringNotNullOrEmpty(id)?(" (" + A3DConstants.getErrorLibelleBis(id) + ")"):"") + "."));
					res = null;
				}
			} else {
				logger.error("Tentative de cr\u00e9ation d'un objet avec un id existant d\u00e9j\u00e0");
			}
		}
		return res;
	}

	@Override
	public IGTPObject createObjectWithParent(String userId, String objTypeId, String relTypeId, String parentId, String objId) {
		NodeList lstNode = coreDataManager.createNewObject(userId, objTypeId, relTypeId, parentId, objId);
		IGTPObject res = initializeNewObject(lstNode, objTypeId);
		// Linking happens only for a created object and a non-empty parentId; if the parent has no
		// container relation of that type the object is created but left unlinked.
		if(res != null && A3DStringUtils.stringNotNullOrEmpty(parentId)){
			IGTPObject parent = getObject(parentId); 
			IGTPRelationType rt = getRelationType(relTypeId);
			IGTPRelation rel = parent.getContainerRelation(rt);
			if(rel != null){
				rel.addContent(res);
			}
		}
		return res;
	}


	@Override
	public IGTPObject createObjectWithParent(String userId, String objTypeId, String relTypeId, String parentId) {
		return createObjectWithParent(userId, objTypeId, relTypeId, parentId, null);
	}

	@Override
	public IGTPObject createObject(String userId, String objTypeId, String objId) {
		// Creation without parent: empty relation type and parent id skip the linking step.
		return createObjectWithParent(userId, objTypeId, "", "", objId);
	}

	@Override
	public IGTPObject createObject(String userId, String objTypeId) {
		// Delegates with a null objId.
		return createObject(userId, objTypeId, null);
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.IGTPCoreDataManager#getEnumValue(java.lang.String)
	 */
	@Override
	public IGTPEnumValue getEnumValue(String id) {
		return coreDataManager.getEnumValue(id);
	}

	/**
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getAttributeTypeCategory(java.lang.String)
	 */
	@Override
	public IGTPAttributeTypeCategory getAttributeTypeCategory(String id) {
		return coreDataManager.getAttributeTypeCategory(id);
	}

	/**
	 * @param workspaceId L'identifiant du workspace dont les requêtes sont chargées
	 * @param id L'identifiant de la IGTPRequestGroup souhaitée
	 * @return la IGTPRequestGroup retenue
	 */
	@Override
	public IGTPRequestGroup getRequestGroup(String workspaceId, String id) {
		IGTPWorkspace wk = getWorkspace(workspaceId);
		// The workspace request list is loaded first so the group is present in the core before it
		// is looked up; an unknown workspaceId makes wk null here.
		wk.getLstRequest();
		return coreDataManager.getRequestGroup(id);
	}

	/**
	 * @param id L'id de l'état demandée 
	 * @return l'EReport souhaité
	 */
	@Override
	public IGTPEReport getEReport(String id) {
		return coreDataManager.getEReport(id);
	}


	/**
	 * @param id L'id de l'utilisateur demandé 
	 * @return l'IGTPUser souhaité
	 */
	@Override
	public IGTPUser getGTPUser(String id) {
		// The user list is loaded first so the core can answer the single-user lookup from memory.
		getLstGTPUser();
		return coreDataManager.getGTPUserFromCore(id);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPCoreDataManager#getA3DRelationType(java.lang.String, java.lang.String)
	 */
	@Override
	public IGTPRelationType getA3DRelationType(String workspaceId, String id) {
		// A null or empty id returns null without calling the core.
		return A3DStringUtils.stringNotNullOrEmpty(id)?coreDataManager.getA3DRelationType(workspaceId, id):null;
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPDataManager#getRelationContenu(java.lang.String, java.lang.String)
	 */
	@Override
	public Map<String, IGTPObject> getRelationContenu(String pereId, String relTypeId) {
		return coreDataManager.getRelationContenu(pereId, relTypeId);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getObjRelationContainers(java.util.Collection, java.util.Collection)
	 */
	@Override
	public Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> lstContentId, Collection<String> lstRelTypeId) {
		return coreDataManager.getObjRelationContainers(lstContentId, lstRelTypeId);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getObjRelationContainers(java.util.Collection, java.util.Collection)
	 */
	@Override
	public Map<String, Map<String, IGTPObject>> getObjRelationContainersWithoutRight(Collection<String> lstContentId, Collection<String> lstRelTypeId) {
		return coreDataManager.getObjRelationContainers(lstContentId, lstRelTypeId);
	}



	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getRelationContenu(java.lang.String, java.lang.String)
	 */
	@Override
	public Map<String, IGTPObject> getRelationContenuWithoutRights(String pereId, String relTypeId) {
		return coreDataManager.getRelationContenu(pereId, relTypeId);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager#getDomainMap()
	 */
	@Override
	public Map<String, IGTPDomain> getDomainMap() {
		// Cached on first call and kept for the life of this instance; later changes in the core
		// are not picked up here.
		if (domainMap == null) {
			domainMap = coreDataManager.getDomainMap();
		}
		return domainMap;
	}

	/**
	 * Retourne les domaines de type énumération
	 */
	@Override
	public Map<String, IGTPDomain> getEnumerationDomainMap() {
		// Ensures domainMap is filled before it is read directly below.
		getDomainMap();
		Map<String, IGTPDomain> res = new LinkedHashMap<String, IGTPDomain>();
		for (IGTPDomain current : domainMap.values()) {
			// Only types 5, 10 and 11 are kept, keyed by type string, so two domains of the same
			// type keep only the later one. Order follows domainMap's iteration order.
			switch (A3DGTPUtils.getTypeAsInt(current.getType())) {
			case 5:
			case 10:
			case 11:
				res.put(current.getType(), current);
				break;
			default: break;
			}
		}

		return res;
	}
	
	/**
	 * Retourne tous les domaines sauf les types 13, 14 et 16
	 */
	@Override
	public Map<String, IGTPDomain> getArrayDomainMap() {
		getDomainMap();
		Map<String, IGTPDomain> res = new LinkedHashMap<String, IGTPDomain>();
		for (IGTPDomain current : domainMap.values()) {
			// Types 13, 14 and 16 are dropped; all others are kept keyed by type string.
			switch (A3DGTPUtils.getTypeAsInt(current.getType())) {
			case 13:
			case 14:
			case 16:
				break;
			default:
				res.put(current.getType(), current);
				break;
			}
		}

		return res;
	}


	@Override
	public String saveAttributeTypeCategory(String id, String workspaceId, 
			String name, String userId) {
		return coreDataManager.saveAttributeTypeCategory(id, workspaceId, name, userId);
	}

	/**
	 * Sauvegarde la catégorie d'unité de mesure.
	 * 
	 * @param catId : Id de la cat
	 * @param workspaceId : Id du workspace
	 * @param name : Nom de la catégorie
	 * @param userId : Utilisateur à l'origine de la sauvegarde
	 * 
	 * @return retour de la sauvegarde de la catégorie
	 */
	@Override
	public String saveUnitCategory(String catId, String workspaceId, String name, String userId) {
		return coreDataManager.saveUnitCategory(catId, workspaceId, name, userId);
	}

	@Override
	public Node saveRelationTypeGroup(String workspaceId, String id, String name, String userId) {
		return coreDataManager.saveRelationTypeGroup(workspaceId, id, name, userId);
	}

	@Override
	public NodeList isRelationTypeSavable(IGTPRelationType rel) {
		return coreDataManager.isRelationTypeSavable(rel);
	}

	@Override
	public NodeList saveRelationType(IGTPRelationType relType, String userId) {
		return coreDataManager.saveRelationType(relType, userId);
	}

	@Override
	public List<IGTPAttributeType> getAttributeTypeListForType(List<String> typeList, List<IGTPAttributeType> baseList) {
		// Returns an empty list, never null, when typeList is empty or baseList is null.
		List<IGTPAttributeType> res = new ArrayList<IGTPAttributeType>();
		if (A3DUtils.listNotNullOrEmpty(typeList)) {
			// The map is used only as a set of wanted types for constant-time lookups.
			Map<String, String> mapType = new HashMap<String, String>();
			for (String type : typeList) {
				mapType.put(type, type);
			}
			List<IGTPAttributeType> allAttType = baseList;
			if (allAttType != null) {
				for (IGTPAttributeType current : allAttType) {
					if (mapType.containsKey(current.getType())) {
						res.add(current);
					}
				}
			}
		}

		return res;
	}

	@Override
	public Map<String,Collection<String>> isRelationContentDeletable(String pereId,	String relTypeId, String 
			sonId, boolean checkStillLinked, boolean checkSillLinkedWithSameRelation) {
		// Codes "-43" and "-175" are removed unless the matching check flag is true; other errors
		// always remain.
		Map<String,Collection<String>> res =
			A3DXMLUtils.buildErrorMap(coreDataManager.isRelationContentDeletable(pereId,	relTypeId, sonId));
		// On doit gérer le retour de la requête
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			if (!checkStillLinked) {
				res.remove("-43");
			}
			if (!checkSillLinkedWithSameRelation) {
				res.remove("-175");
			}
		}
		return res;
	}



	@Override
	public NodeList isAttributeTypeSavable(IGTPAttributeType attType){
		return coreDataManager.isAttributeTypeSavable(attType);
	}

	@Override
	public NodeList isEnumValueDeletable(String enumValId) {
		return A3DStringUtils.stringNotNullOrEmpty(enumValId)?coreDataManager.isEnumValueDeletable(enumValId):null;
	}

	@Override
	public NodeList isEnumValueSavable(
			String enumId,
			String enumValId,
			String value,
			String parentId) {
		return A3DStringUtils.stringNotNullOrEmpty(enumId)?coreDataManager.isEnumValueSavable(enumId, enumValId,value,parentId):null;
	}

	@Override
	public NodeList saveAttributeType(IGTPAttributeType attType, String userId) {
		return coreDataManager.saveAttributeType(attType, userId);
	}

	@Override
	public NodeList isUnitSavable(String unitId, String workspaceId, String unitName, String unitRefId, String unitFactor) {
		return coreDataManager.isUnitSavable(unitId, workspaceId, unitName, unitRefId, unitFactor);
	}

	@Override
	public NodeList saveUnit(String unitId, String workspaceId, String unitName, String unitRefId, String unitFactor, String unitInfo, String catId) {

		return coreDataManager.saveUnit(unitId, workspaceId, unitName, unitRefId, unitFactor, unitInfo, catId);
	}

	@Override
	public IGTPObject getFirstA3DGTPObject(IGTPWorkspace workspace, String a3dOTId) {
		return coreDataManager.getFirstA3DGTPObject(workspace, a3dOTId);
	}

	@Override
	public boolean activateObjectList(
			Collection<String> idList, 
			String userId, 
			String workspaceId,
			boolean useTarget) {
		boolean res = 
			coreDataManager.activateObjectList(A3DUtils.collectionToString(idList), userId, workspaceId, useTarget);
		// In-memory archived flags change only when the core reports success, and each id is
		// fetched, so an id the core cannot resolve gives a null object here.
		if (res) {
			for (String id : idList) {
				getObject(id).setIsArchived(false);
			}
		}
		return res;
	}

	@Override
	public boolean archivateObjectList(
			Collection<String> idList, 
			String userId, 
			String workspaceId,
			boolean useTarget) {
		boolean res = 
			coreDataManager.archivateObjectList(A3DUtils.collectionToString(idList), userId, workspaceId, useTarget);
		if (res) {
			for (String id : idList) {
				getObject(id).setIsArchived(true);
			}
		}
		return res;
	}

	@Override
	public Map<String, IGTPObject> getObjectMap(
			String otId,
			String catId,
			String attTypeId,
			String value) {
		// Case-sensitive check by default.
		return getObjectMap(otId, catId, attTypeId, value, true);
	}

	@Override
	public Map<String, IGTPObject> getObjectMap(
			String otId,
			String catId,
			String attTypeId,
			String value,
			boolean checkCase) {
		List<String> catIdList = new ArrayList<String>();
		catIdList.add(catId);
		List<String> attTypeIdList = new ArrayList<String>();
		attTypeIdList.add(attTypeId);
		List<String> valueList = new ArrayList<String>();
		valueList.add(value);
		List<Boolean> checkCaseList = new ArrayList<Boolean>();
		checkCaseList.add(checkCase);
		// A single criterion is wrapped in one-element lists; isAnd has no effect with one
		// condition.
		return getObjectMap(otId, catIdList, attTypeIdList, valueList, checkCaseList, true);
	}

	@Override
	public Map<String, IGTPObject> getObjectMap(
			String otId,
			List<String> catIdList,
			List<String> attTypeIdList,
			List<String> valueList,
			List<Boolean> checkCaseList,
			boolean isAnd){
		return coreDataManager.getObjectMap(
				otId, 
				catIdList, 
				attTypeIdList, 
				valueList, 
				checkCaseList,
				isAnd);
	}

	@Override
	public Map<String, IGTPObject> getAllObjectMap(
			List<String> otIdList,
			List<String> catIdList,
			List<String> attTypeIdList,
			List<String> valueList,
			List<Boolean> checkCaseList,
			boolean isAnd){
		return coreDataManager.getAllObjectMap(
				otIdList, 
				catIdList, 
				attTypeIdList, 
				valueList, 
				checkCaseList,
				isAnd);
	}

	@Override
	public Map<String, IGTPObject> getAllObjectMap(
			List<String> otIdList, 
			String catId, 
			String attTypeId,
			String value, 
			boolean checkCase){
		List<String> catIdList = new ArrayList<String>();
		catIdList.add(catId);
		List<String> attTypeIdList = new ArrayList<String>();
		attTypeIdList.add(attTypeId);
		List<String> valueList = new ArrayList<String>();
		valueList.add(value);
		List<Boolean> checkCaseList = new ArrayList<Boolean>();
		checkCaseList.add(checkCase);
		// Same wrapping as for the single object type form.
		return getAllObjectMap(otIdList, catIdList, attTypeIdList, valueList, checkCaseList, true);
	}

	@Override
	public Map<String, IGTPObject> getObjectMap(
			String workspaceId,
			String a3dOtId,
			String a3dCatId,
			String a3dAttTypeId,
			String value) {
		IGTPObjectType ot = coreDataManager.getA3DObjectType(workspaceId, a3dOtId);
		IGTPAttributeTypeCategory cat = coreDataManager.getA3DAttributeTypeCategory(workspaceId, a3dCatId);
		IGTPAttributeType att = coreDataManager.getA3DAttributeType(workspaceId, a3dAttTypeId);
		// Null if any of the three a3d ids does not resolve in that workspace.
		return (ot != null) && (cat != null) && (att != null) ?
				getObjectMap(ot.getId(),
						cat.getId(),
						att.getId(),
						value) : null;
	}

	@Override
	public String getUserId(String login) {
		return coreDataManager.getUserId(login);
	}

	@Override
	public IGTPWorkspace getWorkspaceWithName(String name) {
		List<IGTPWorkspace> lst = getLstWorkspace();
		if (A3DUtils.listNotNullOrEmpty(lst)) {
			for(IGTPWorkspace current : lst) {
				// Returns the first workspace with an exactly matching name, or null.
				if (current.getName().equals(name)) {
					return current;
				}
			}
		}
		return null;
	}

	@Override
	public IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String workspaceId,
			String name) {
		return coreDataManager.getAttributeTypeCategoryWithName(workspaceId, name);

	}

	@Override
	public IGTPAttributeType getAttributeTypeWithName(String workspaceId,
			String name) {

		return coreDataManager.getAttributeTypeWithName(workspaceId, name);
	}

	@Override
	public IGTPObjectType getObjectTypeWithName(String workspaceId, String name) {
		return coreDataManager.getObjectTypeWithName(workspaceId, name);
	}

	@Override
	public void loadObjectMapComposition(Map<String, IGTPObject> objMap) {
		coreDataManager.loadObjectMapComposition(objMap);
	}

	@Override
	public void loadA3DObjectTypeListComposition(String wkId, List<String> idList) {
		coreDataManager.loadA3DObjectTypeListComposition(wkId, idList);

	}

	@Override
	public void loadObjectTypeListComposition(List<String> idList) {
		coreDataManager.loadObjectTypeListComposition(idList);
	}

	@Override
	public void loadObjectMapRelationMap(Map<String, IGTPObject> objMap){
		coreDataManager.loadObjectMapRelationMap(objMap);
	}

	@Override
	public IGTPQuickSearchManager executeFilteredQuickSearch(
			IGTPViewType viewType,
			String objTypeId,
			String throughObjIds,
			String filter,
			int minIndex,
			int endIndex,
			int archivedStatus) {
		GTPQuickSearchManager manager = 
				(GTPQuickSearchManager) GTPDataFactory.getGTPDataFactory().createUnregisteredQuickSearchManager();
		NodeList responseXML = coreDataManager.executeFilteredQuickSearch(viewType, objTypeId, throughObjIds, filter, minIndex, endIndex, archivedStatus, null);
		manager.initiateNodeParser(responseXML);		
		return manager;
	}
	
	@Override
	public IGTPQuickSearchManager executeFilteredQuickSearch(
			IGTPViewType viewType,
			String objTypeId,
			String throughObjIds,
			String filter,
			int minIndex,
			int endIndex,
			int archivedStatus,
			Collection<String> searchObjIdList) {
		GTPQuickSearchManager manager = 
				(GTPQuickSearchManager) GTPDataFactory.getGTPDataFactory().createUnregisteredQuickSearchManager();
		// The id collection is sent to the core as one comma-joined string.
		NodeList responseXML = coreDataManager.executeFilteredQuickSearch(viewType, objTypeId, throughObjIds, filter, minIndex, endIndex, archivedStatus, A3DUtils.join(searchObjIdList, ","));
		manager.initiateNodeParser(responseXML);		
		return manager;
	}

	@Override
	public String generateObjectId() {
		return coreDataManager.generateObjectId();
	}

	/**
	 * @param id L'identifiant de l'unité demandée
	 * @return l'unité souhaitée
	 */
	@Override
	public IGTPUnit getUnit(String id) {
		return coreDataManager.getUnit(id);
	}

	/**
	 * @param id L'identifiant de la catégorie d'unité demandée
	 * @return la catégorie d'unité souhaitée
	 */
	@Override
	public IGTPUnitCategory getUnitCategory(String id) {
		return coreDataManager.getUnitCategory(id);
	}

	/**
	 * @param id L'identifiant de la relation demandée
	 * @return la relation souhaitée
	 */
	@Override
	public IGTPRelation getRelation(String id) {
		return coreDataManager.getRelation(id);
	}

	/**
	 * Retourne les types d'objet trouvés pour la liste d'ids fournie
	 */
	@Override
	public List<IGTPObjectType> getObjectTypeList(List<String> lstId) {
		List<IGTPObjectType> res = new ArrayList<IGTPObjectType>();
		IGTPObjectType curOt = null;
		for (String id : lstId) {
			// Ids that resolve to no object type are skipped, so the result can be shorter than
			// lstId.
			if ((curOt = getObjectType(id)) != null) {
				res.add(curOt);
			}
		}
		return res;
	}


	@Override
	public Map<String,IGTPObject> getMatchingObjectMap(Map<String,IGTPObject> testMap, String condition) {
		return coreDataManager.getMatchingObjectMap(testMap, condition);
	}


	@Override
	public NodeList getTableLines(
			String selectStatement, 
			String tableName,
			String condition,
			Collection<String> idList,
			String wkId) {
		return coreDataManager.getTableLines(selectStatement, tableName, condition, idList, wkId);
	}


	@Override
	public NodeList getTableLines(
			String selectStatement,
			String tableName,
			String condition,
			Collection<String> idList) {
		// Same query with no workspace filter.
		return coreDataManager.getTableLines(selectStatement, tableName, condition, idList, null);
	}


	@Override
	public IGTPObject getObjectFromGUID(String wkId, String guid) {
		return coreDataManager.getObjectFromGUID(wkId, guid);
	}

	@Override
	public Map<String, IGTPObject> getObjectMapFromGuid(String wkId, List<String> lstGuid) {
		return coreDataManager.getObjectMapFromGuid(wkId, lstGuid);
	}


	@Override
	public Map<String, Collection<String>> changeAttributeObjectList(
			String userId,
			String workspaceId,
			List<IGTPObject> objList,
			String a3dCatId,
			String a3dAttId,
			String attributeValue) {
		// Only ids are collected; the change is sent to the core by id.
		List<String>idObjList = new ArrayList<String>();
		for(IGTPObject obj:objList){
			idObjList.add(obj.getId());
		}
		return changeAttributeObjectIdList(userId, workspaceId, idObjList, a3dCatId, a3dAttId, attributeValue);
	}

	@Override
	public Map<String, Collection<String>> changeAttributeObjectIdList(
			String userId,
			String workspaceId,
			List<String> idObjList,
			String a3dCatId,
			String a3dAttId,
			String attributeValue) {
		// The whole change is sent as one XML document: ids joined by commas plus user, category,
		// attribute template, value and workspace.
		XMLElement xml = A3DXMLUtils.createXMLElement("ROOT", null);
		xml.addChild(A3DXMLUtils.createXMLElement("OBJ_ID_LIST", A3DUtils.join(idObjList, ",")));
		xml.addChild(A3DXMLUtils.createXMLElement("USER_NUM_ID", userId));
		xml.addChild(A3DXMLUtils.createXMLElement("CATEGORY_A3D_NUM_ID", a3dCatId));
		xml.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_A3D_NUM_ID", a3dAttId));
		xml.addChild(A3DXMLUtils.createXMLElement("ATT_VALUE", attributeValue));
		xml.addChild(A3DXMLUtils.createXMLElement(A3DGTPConstants.CST_WORKSPACE_ID, workspaceId));
		NodeList nodeList = coreDataManager.changeAttributeObjectList(xml.toString());
		return A3DXMLUtils.buildErrorMap(nodeList);
	}


	@Override
	public Map<String, Collection<String>> deleteContents(IGTPRelation rel, List<IGTPObject> objList) {
		return A3DXMLUtils.buildErrorMap(coreDataManager.deleteContents(rel, objList));
	}

	@Override
	public void loadObjectMapComposition(Map<String, IGTPObject> objMap, boolean forceLoading) {
		coreDataManager.loadObjectMapComposition(objMap, forceLoading);	
	}

	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getObjectSonEnginePositionList(java.util.List)
	 */
	@Override
	public NodeList getObjectSonEnginePositionList(List<IGTPObject> parentList) {
		return coreDataManager.getObjectSonEnginePositionList(parentList);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getObjectsLastVersion(java.util.Collection)
	 */
	@Override
	public Map<IGTPObjectVersionResponse, IGTPObjectVersion> getObjectsLastVersion(Collection<String> objectsIds){
		return coreDataManager.getObjectsLastVersion(objectsIds);
	}

	@Override
	public Map<String, String> getParamVersion(String wkId, Collection<String> typeFuncLst) {
		return coreDataManager.getParamVersion(wkId, typeFuncLst);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getParamVersion(java.lang.String, java.lang.String)
	 */
	@Override
	public String getParamVersion(String wkId, String typeFunc) {
		// Single-key form of the batch lookup; null when the core answer lacks that key.
		Map<String, String> map = getParamVersion(wkId, Arrays.asList(typeFunc));
		return (A3DUtils.mapNotNullOrEmpty(map) && map.containsKey(typeFunc)) ? map.get(typeFunc) : null;
	}

	@Override
	public void loadRelationTypeContent(Map<String, IGTPRelationType> relTypeMap) {
		coreDataManager.loadRelationTypeContent(relTypeMap);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getZoneClimDataInfo(java.lang.String)
	 */
	@Override
	public NodeList getZoneClimDataInfo(String idZoneClim) {
		return coreDataManager.getZoneClimDataInfo(idZoneClim);
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getSiteClimDataInfo(java.lang.String)
	 */
	@Override
	public NodeList getSiteClimDataInfo(String idClimaticSite) {
		return coreDataManager.getSiteClimDataInfo(idClimaticSite);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getContractIdFromContractPerimeter(java.lang.String)
	 */
	@Override
	public NodeList getContractIdFromContractPerimeter(String objId) {
		return coreDataManager.getContractIdFromContractPerimeter(objId);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getProviderIdFromContract(java.lang.String)
	 */
	@Override
	public NodeList getProviderIdFromContract(String idContract) {
		return coreDataManager.getProviderIdFromContract(idContract);
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getProviderInfo(java.lang.String)
	 */
	@Override
	public NodeList getProviderInfo(String idProvider) {
		return coreDataManager.getProviderInfo(idProvider);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getDeliveryPointIdFromContractEFPerimeter(java.lang.String)
	 */
	@Override
	public NodeList getDeliveryPointIdFromContractEFPerimeter(
			String idPerimeter) {
		return coreDataManager.getDeliveryPointIdFromContractEFPerimeter(idPerimeter);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getEFPerimeterFromContract(java.lang.String)
	 */
	@Override
	public NodeList getEFPerimeterFromContract(String idContract) {
		return coreDataManager.getEFPerimeterFromContract(idContract);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getContractInfo(java.lang.String)
	 */
	@Override
	public NodeList getContractInfo(String idContract) {
		return coreDataManager.getContractInfo(idContract);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getCountingPointInfo(java.lang.String)
	 */
	@Override
	public NodeList getCountingPointInfo(String countingPointId) {
		return coreDataManager.getCountingPointInfo(countingPointId);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getPerimeterCountedFromCountingPoint(java.lang.String)
	 */
	@Override
	public NodeList getPerimeterCountedFromCountingPoint(String countingPointId) {
		return coreDataManager.getPerimeterCountedFromCountingPoint(countingPointId);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getClimaticSiteIdFromPerimeter(java.lang.String)
	 */
	@Override
	public NodeList getClimaticSiteIdFromPerimeter(String idPerimeter) {
		return coreDataManager.getClimaticSiteIdFromPerimeter(idPerimeter);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getPerimeterInfo(java.lang.String)
	 */
	@Override
	public NodeList getPerimeterInfo(String idPerimeter) {
		return coreDataManager.getPerimeterInfo(idPerimeter);
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getParentPerimeterFromRelType(java.lang.String,java.lang.String)
	 */
	@Override
	public NodeList getParentPerimeterFromRelType(String idPerimeter, String relationTypeId) {
		return coreDataManager.getParentPerimeterFromRelType(idPerimeter, relationTypeId);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getEnergyInfo(java.lang.String)
	 */
	@Override
	public NodeList getEnergyInfo(String idEnergy) {
		return coreDataManager.getEnergyInfo(idEnergy);
	}
	

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getEnumStringValue(java.lang.String)
	 */
	@Override
	public NodeList getEnumStringValue(String idEnum) {
		return coreDataManager.getEnumStringValue(idEnum);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getEnergyFamilyInfo(java.lang.String)
	 */
	@Override
	public NodeList getEnergyFamilyInfo(String idEnergyFamily) {
		return coreDataManager.getEnergyFamilyInfo(idEnergyFamily);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getFlatRateFromEFPerimeterContract(java.lang.String)
	 */
	@Override
	public NodeList getFlatRateFromEFPerimeterContract(String idEFPerimeter) {
		return coreDataManager.getFlatRateFromEFPerimeterContract(idEFPerimeter);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getFlatRateInfo(java.lang.String)
	 */
	@Override
	public NodeList getFlatRateInfo(String idFlatRate) {
		return coreDataManager.getFlatRateInfo(idFlatRate);
	}

	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getRatePeriodFromFlatRate(java.lang.String)
	 */
	@Override
	public NodeList getRatePeriodFromFlatRate(String idFlatRate) {
		return coreDataManager.getRatePeriodFromFlatRate(idFlatRate);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getRatePeriodInfo(java.lang.String)
	 */
	@Override
	public NodeList getRatePeriodInfo(String idRatePeriod) {
		return coreDataManager.getRatePeriodInfo(idRatePeriod);
	}
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getRateSubPeriodFromRatePeriod(java.lang.String)
	 */
	@Override
	public NodeList getRateSubPeriodFromRatePeriod(String idRatePeriod) {
		return coreDataManager.getRateSubPeriodFromRatePeriod(idRatePeriod);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getTrancheInfoFromRateSubPeriod(java.lang.String,java.lang.String)
	 */
	@Override
	public NodeList getTrancheInfoFromRateSubPeriod(String idRateSubPeriod, String a3dIdTypeTranche) {
		return coreDataManager.getTrancheInfoFromRateSubPeriod(idRateSubPeriod, a3dIdTypeTranche);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getTrancheQuantiteeInfoFromRateSubPeriod(java.lang.String)
	 */
	@Override
	public NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String idRateSubPeriod) {
		return coreDataManager.getTrancheQuantiteeInfoFromRateSubPeriod(idRateSubPeriod);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getContractPerimeterIdFromFlatRate(java.lang.String)
	 */
	@Override
	public NodeList getContractPerimeterIdFromFlatRate(String idRate) {
		return coreDataManager.getContractPerimeterIdFromFlatRate(idRate);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getPrimaryEnergyIdFromEnergyFamily(java.lang.String)
	 */
	@Override
	public NodeList getPrimaryEnergyIdFromEnergyFamily(String energyFamilyId) {
		return coreDataManager.getPrimaryEnergyIdFromEnergyFamily(energyFamilyId);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getPrimaryEnergyInfo(java.lang.String)
	 */
	@Override
	public NodeList getPrimaryEnergyInfo(String primaryEnergyId) {
		return coreDataManager.getPrimaryEnergyInfo(primaryEnergyId);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getEnergyFamilyFromEnergy(java.lang.String)
	 */
	@Override
	public NodeList getEnergyFamilyFromEnergy(String idEnergy) {
		return coreDataManager.getEnergyFamilyFromEnergy(idEnergy);
	}
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getDriftInfo(java.lang.String)
	 */
	@Override
	public NodeList getDriftInfo(String idDrift) {
		return coreDataManager.getDriftInfo(idDrift);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getCounterFromDrift(java.lang.String)
	 */
	@Override
	public NodeList getCounterFromDrift(String idDrift) {
		return coreDataManager.getCounterFromDrift(idDrift);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getVirtualCountingPointInfo(java.lang.String)
	 */
	@Override
	public NodeList getVirtualCountingPointInfo(String virtualCountingPointId) {
		return coreDataManager.getVirtualCountingPointInfo(virtualCountingPointId);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getUsagesFromCountingPoint(java.lang.String)
	 */
	@Override
	public NodeList getUsagesFromCountingPoint(String countingPointId) {
		return coreDataManager.getUsagesFromCountingPoint(countingPointId);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getUsageInfo(java.lang.String)
	 */
	@Override
	public NodeList getUsageInfo(String usageId) {
		return coreDataManager.getUsageInfo(usageId);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getCountingPointParentFromCountingPoint(java.lang.String)
	 */
	@Override
	public NodeList getCountingPointParentFromCountingPoint(
			String countingPointId) {
		return coreDataManager.getCountingPointParentFromCountingPoint(countingPointId);
	}
	

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getObjTypeIdFromObjId(java.lang.String)
	 */
	@Override
	public NodeList getObjTypeIdFromObjId(String objId) {
		return coreDataManager.getObjTypeIdFromObjId(objId);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getAttributValueFromObject(java.lang.String,java.lang.String,java.lang.String)
	 */
	@Override
	public NodeList getAttributValueFromObject(String objId, String catId, String attId) {
		return coreDataManager.getAttributValueFromObject(objId, catId, attId);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getInvoiceInfo(java.lang.String)
	 */
	@Override
	public NodeList getInvoiceInfo(String objId) {
		return coreDataManager.getInvoiceInfo(objId);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getDeliveryPointIdFromInvoice(java.lang.String)
	 */
	@Override
	public NodeList getDeliveryPointIdFromInvoice(String objId) {
		return coreDataManager.getDeliveryPointIdFromInvoice(objId);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getA3DIdFromRelationType(java.lang.String)
	 */
	@Override
	public NodeList getA3DIdFromRelationType(String rtId){
		return coreDataManager.getA3DIdFromRelationType(rtId);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getRelationInfo(java.lang.String)
	 */
	@Override
	public NodeList getRelationInfo(String relId) {
		return coreDataManager.getRelationInfo(relId);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getContentFromRelation(java.lang.String,java.lang.String)
	 */
	@Override
	public NodeList getContentFromRelation(String containerId, String relId) {
		return coreDataManager.getContentFromRelation(containerId, relId);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#getPartialObjectList(java.lang.String)
	 */
	@Override
	public NodeList getPartialObjectList(String idList){
		return coreDataManager.getPartialObjectList(idList);
	}

	/**
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#executeQuickSearchList(java.util.List)
	 */
	@Override
	public Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> lst) {
		return coreDataManager.executeQuickSearchList(lst);
	}

	/**
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#updateQuickSearchCache(java.lang.String, java.util.Collection)
	 */
	@Override
	public void updateQuickSearchCache(
			final String viewTypeId,
			final Collection<String> lstObjectTypeA3dId){
		coreDataManager.updateQuickSearchCache(viewTypeId, lstObjectTypeA3dId);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#saveObjectTypeSequence(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence)
	 */
	@Override
	public Node saveObjectTypeSequence(IGTPObjectTypeSequence sequence) {
		return coreDataManager.saveObjectTypeSequence(sequence);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#deleteObjectTypeSequence(java.lang.String)
	 */
	@Override
	public boolean deleteObjectTypeSequence(String id) {
		return coreDataManager.deleteObjectTypeSequence(id);
	}
	
	/**
	 * Permet de récupérer les contraintes de calcul automatiques ou à exécuter à la création pour les attributs de
	 * l'objet
	 * 
	 * @param cObject : Objet en cours à vérifier.
	 * 
	 * @return Une map des attributs / contraintes automatiques ou à la création
	 */
	@Override
	public Map<IGTPAttribute, IGTPCalculConstraint> extractAutomaticAndOnCreationCalculConstraints(IGTPObject cObject) {
		// Keyed by attribute; only constraints flagged automatic or run-on-creation are kept.
		Map<IGTPAttribute, IGTPCalculConstraint> res = new HashMap<IGTPAttribute, IGTPCalculConstraint>();
		
		IGTPCalculConstraint constraint = null;
		IGTPAttributeTypeCategory category = null;
		IGTPAttribute attribute = null;
		
		for (Map.Entry<String, Map<String, IGTPAttribute>> currentCat : cObject.getComposition().entrySet()) {
			// Composition keys are category ids, resolved here so the object type can find the
			// constraint for category and attribute type.
			category = getAttributeTypeCategory(currentCat.getKey());
			for (Map.Entry<String, IGTPAttribute> currentAtt : currentCat.getValue().entrySet()) {
				attribute = currentAtt.getValue();
				constraint = cObject.getTheObjectType().getCalculConstraint(category, attribute.getAttributeType());
				if ((constraint != null))	{
					if ((constraint.isAutomatic()) || (constraint.isExecOnCreation())) {
						res.put(attribute, constraint);
					}
				}
			}
		}
		
		return res;
	}

	/**
	 * Execute les contraintes de l'objet passé en paramètre et s'il y a des erreurs les retourne, sinon procède à la sauvegarde en base
	 * 
	 * @param userId : Id du user qui sauve l'objet
	 * @param reinitCompo : Définit si la composition de l'objet doit être réinitialisée avant la sauvegarde
	 * @param useTarget : target must be honored
	 * @param cObject : Objet qui doit être sauvegardé
	 * 
	 * @return Une map d'une liste des erreurs ou le retour de la sauvegarde
	 */
	@Override
	public Map<String, Collection<String>> executeObjectConstraintsWithSave(
			String userId, 
			boolean reinitCompo, 
			boolean useTarget, 
			IGTPObject cObject) {
		// Execute the Automatic and execute-on-creation contraints of the object
		cObject.executeOnCreateAndAutomaticCalculConstraints();
		// Check the validity of the object values
		Map<String, Collection<String>> res = cObject.checkValues();
		// Save the object
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			res = cObject.save(userId, reinitCompo, useTarget, false);
		}
		return res;
	}

	/**
	 * Permet de renvoyer les objets filtrés sur l'attribut indiqué
	 * 
	 * @param otId : type d'objets à rechercher
	 * @param catId : catégorie de l'attribut à rechercher
	 * @param attTypeId : attribute type de l'attribut
	 * @param attValueList : liste des valeurs permise pour l'attribut
	 * 
	 * @return La Map des objets trouvés
	 */	
	@Override
	public Map<String, Collection<String>> getFilteredObjectMap(String otId,
			String catId,
			String attTypeId,
			Collection<String> attValueList){
		return coreDataManager.getFilteredObjectMap(otId, catId, attTypeId, attValueList);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#checkAttributValueSynchroWithBase(java.lang.String,java.util.Collection,java.lang.String,java.lang.String)
	 */
	@Override
	public Map<String, Collection<String>> checkAttributValueSynchroWithBase(
			String workId,
			Collection<? extends IGTPObject> objectList,
			String a3dIdCat,
			String a3dIdAtt) {
		// Empty map when every value matches; "0" when the category or attribute cannot be
		// resolved; "-216" with the ids of objects whose stored value differs.
		Map<String,Collection<String>> res = new HashMap<String, Collection<String>>();
		List<String> objIdLstNotSynchro = new ArrayList<String>();
		IGTPAttributeTypeCategory cat = getA3DAttributeTypeCategory(workId, a3dIdCat);
		String catId;
		if (cat == null) {
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
			logger.error("Impossible de r\u00e9cup\u00e9rer la cat\u00e9gorie d'attribut type avec l'a3dId : " + a3dIdCat + " sur le workspace " + workId);
		} else {
			catId = cat.getId();
			IGTPAttributeType attType = getA3DAttributeType(workId, a3dIdAtt);
			if (attType == null) {
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
				logger.error("Impossible de r\u00e9cup\u00e9rer l'attribut type avec l'a3dId : " + a3dIdAtt + " sur le workspace " + workId);
			} else {
				String attTypeId = attType.getId();
				NodeList nodeList;
				for (IGTPObject obj: objectList) {
					// workId is overwritten per object but the category and attribute ids were
					// already resolved, so it only affects nothing further in this loop.
					workId = obj.getWorkspaceId();
					String currentAttValue = obj.getA3DAttributeStringValue(a3dIdCat, a3dIdAtt);
					nodeList = getAttributValueFromObject(obj.getId(), catId, attTypeId);
					// Compares the database value with the in-memory string value; each object
					// costs one core call.
					String attValue = A3DXMLUtils.tryToGetValue(nodeList.item(0), "ATT_VALUE");
					if(!attValue.equals(currentAttValue)){
						objIdLstNotSynchro.add(obj.getId());
					}
				}
				if(objIdLstNotSynchro.size()>0){
					res.put("-216", objIdLstNotSynchro);
				}
			}
		}
		return res;
	}

	/**
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.IGTPDataManager#checkAttributListValueSynchroWithBase(java.lang.String, java.util.Collection, java.util.Map)
	 */
	@Override
	public Map<String,Collection<String>> checkAttributListValueSynchroWithBase(
			String workId,
			Collection<? extends IGTPObject> objectList,
			Map<String,Collection<String>> a3dIdAttByA3dIdCatMap){	
		// Unlike the single-attribute form, unresolved categories or attributes add "0" but the
		// check carries on with the remaining ones.
		Map<String,Collection<String>> res = new HashMap<String, Collection<String>>();
		List<String> objIdLstNotSynchro = new ArrayList<String>();			
		for(Map.Entry<String, Collection<String>> catEntry : a3dIdAttByA3dIdCatMap.entrySet()){	
			String catA3dId = catEntry.getKey();
			IGTPAttributeTypeCategory cat = getA3DAttributeTypeCategory(workId, catA3dId);
			String catId;
			if (cat == null) {
				res.put("0", null);
				logger.warn("Impossible de r\u00e9cup\u00e9rer la cat\u00e9gorie d'attribut type avec l'a3dId : " + catA3dId + " sur le workspace " + workId);
			} else {
				catId = cat.getId();
				Collection<String> a3dIdAttLst = catEntry.getValue();
				for(String a3dIdAtt : a3dIdAttLst){
					IGTPAttributeType attType = getA3DAttributeType(workId, a3dIdAtt);
					if (attType == null) {
						res.put("0", null);
						logger.warn("Impossible de r\u00e9cup\u00e9rer l'attribut type avec l'a3dId : " + a3dIdAtt + " sur le workspace " + workId);
					} else {
						String attTypeId = attType.getId();
						NodeList nodeList;
						for (IGTPObject obj: objectList) {
							String currentAttValue = obj.getA3DAttributeStringValue(catA3dId, a3dIdAtt);
							nodeList = getAttributValueFromObject(obj.getId(), catId, attTypeId);
							String attValueInBase = A3DXMLUtils.tryToGetValue(nodeList.item(0), "ATT_VALUE");
							if(!attValueInBase.equals(currentAttValue)){
								// Entries here are "type name : object name" labels, not ids, and
								// one object can appear several times if several attributes
								// differ.
								objIdLstNotSynchro.add(getObjectType(getObject(obj.getId()).getObjectTypeId()).getName() + " : " + getObject(obj.getId()).getName()); 
							}
						}
					}
				}
			}
		}
		if(objIdLstNotSynchro.size()>0){
			res.put("-216", objIdLstNotSynchro);
		}
		return res;
	}
	
	/**
	 * Call the core for object locking
	 * 
	 * @param objIdsLst : comma separated list of object ids
	 * 
	 * @return A Map of errors if didn't then null
	 */
	@Override
	public Map<String, Collection<String>> lockObjList(String objIdsLst) {
		// The comma-separated ids are passed as given; the core answer is turned into an error
		// map.
		return A3DXMLUtils.buildErrorMap(coreDataManager.lockObjList(objIdsLst));
	}
}
