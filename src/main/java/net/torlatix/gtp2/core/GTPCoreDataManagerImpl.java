/*
 * Wraps the single GTPCore instance behind the IGTPCoreDataManager interface, so callers reach the
 * core through this manager rather than holding the core itself. One lazily created instance,
 * handed out by the static getter, obtains the core once in its private constructor and keeps it
 * in a private field. Nearly every method passes its arguments unchanged to one GTPCore method and
 * returns that method's result unchanged. The exceptions supply a fixed argument (a status code, a
 * default loading flag) or try an in-memory lookup before loading, and clone is overridden to
 * always fail so the instance cannot be copied.
 */
package net.torlatix.gtp2.core;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.UUID;

import net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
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
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPCoreObserver;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GTPCoreDataManager - Gestionnaire qui encapsule les appels au GTPCore
 * pour éviter toute appropriation de sa référence
 *
 */
public class GTPCoreDataManagerImpl implements IGTPCoreDataManager {

	/**
	 * logger interne
	 *
	 */
	private final static Logger logger = Logger.getLogger( GTPCoreDataManagerImpl.class );

	/**
	 * Singleton: reference unique
	 *
	 */
	private static GTPCoreDataManagerImpl gtpCoreDataManagerImpl;

	/**
	 * The one core reference used by every method of this class. It is assigned only in the
	 * constructor and never returned by any method, since each method hands back the core's
	 * results and not the core. If obtaining the core failed, it stays null.
	 */
	private GTPCore gtpCore;

	/**
	 * Constructeur par défaut
	 */
	private GTPCoreDataManagerImpl() {
		try {
			// The core comes from GTPCore's static accessor and is not constructed here, so
			// whatever instance that accessor returns is the one all calls below go through.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			// Only this fixed message is logged: the caught exception is not passed to the logger,
			// and it is not rethrown. Construction therefore completes with gtpCore left null, and
			// any delegating method called afterwards dereferences that null field and throws
			// NullPointerException.
			logger.fatal("Impossible de g\u00e9n\u00e9rer le noyau de la GTP");
		}
	}

	/**
	 * Retourne la reference unique du gestionnaire de données
	 */
	@SuppressWarnings("synthetic-access")
	protected static IGTPCoreDataManager getGTPCoreDataManagerImpl() {
		// The instance is created on the first call only, and later calls return the same object.
		// Because the constructor is private, this is the only place a manager is built. Being
		// protected, the getter is reachable from this package and from subclasses.
		if( GTPCoreDataManagerImpl.gtpCoreDataManagerImpl == null ) {
			GTPCoreDataManagerImpl.gtpCoreDataManagerImpl = new GTPCoreDataManagerImpl();
		}
		// The instance is returned typed as the interface, so callers see only the
		// IGTPCoreDataManager methods.
		return GTPCoreDataManagerImpl.gtpCoreDataManagerImpl;
	}

	/**
	 * retourne une exception pour interdire l'appropriation de la reference du GTPCoredatamanagerImpl
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Overriding clone as public and always throwing means a copy can never be made through
		// clone. The fatal log comes before the throw, so every attempt is recorded even when the
		// caller catches the exception.
		logger.fatal("Tentative de contournement m\u00e9moire pour appropriation du GTPCoreDataManagerImpl. Contactez l'administrateur");
		//exception volontaire pour interdire l'appropriation du gtpcore
		throw new CloneNotSupportedException();
	}

	/**
	 * permet de vider le GTPCore à la demande.
	 */
	@Override
	public void cleanCore(){
		// Each of the three clean methods forwards to a different core method: cleanCore,
		// cleanCoreForSync or cleanCoreMemory. What each one empties is decided in GTPCore, so
		// pick the one whose core counterpart matches the need.
		gtpCore.cleanCore();
	}

	/**
	 * permet de vider le GTPCore à la demande, pour la synchronisation.
	 */
	@Override
	public void cleanCoreForSync(){
		gtpCore.cleanCoreForSync();
	}

	/**
	 * vide la mémoire du GTPCore.
	 */
	@Override
	public void cleanCoreMemory() {
		gtpCore.cleanCoreMemory();
	}

	/**
	 * Retourne la liste de tous les espaces de travail
	 */
	@Override
	public List<IGTPWorkspace> getLstWorkspace(){
		// The no-argument overload calls the core's getAllWorkspaceList, while the overload below
		// with an id map calls getWorkspaceList.
		return gtpCore.getAllWorkspaceList();
	}

	/**
	 * Retourne les espaces de travail dont l'id est dans la map d'entrée
	 */
	@Override
	public List<IGTPWorkspace> getLstWorkspace(Map<String,String> idList){
		// The map is passed as is. Whether the ids are read from its keys or its values is decided
		// by GTPCore.getWorkspaceList.
		return gtpCore.getWorkspaceList(idList);
	}

	@Override
	public List<IGTPView> getLstView(String workspaceId, List<IGTPViewType> viewTypeList) {
		// Without an id map, this calls the core's getViewTypeListAllViewList for the workspace
		// and the given view types. The overload below adds the map and calls
		// getViewTypeListViewList instead.
		return gtpCore.getViewTypeListAllViewList(workspaceId, viewTypeList);
	}

	@Override
	public List<IGTPView> getLstView(String workspaceId, List<IGTPViewType> viewTypeList, Map<String, String> idList) {
		return gtpCore.getViewTypeListViewList(workspaceId, viewTypeList, idList);
	}

	/**
	 * Calls the core's getAttributeTypeFromCore. This is a separate core entry point from
	 * getAttributeType further down, which calls the core's getAttributeType.
	 */
	public IGTPAttributeType getAttributeTypeFromCore(String id) {
		return gtpCore.getAttributeTypeFromCore(id);
	}

	/**
	 * Calls the core's getAttributeTypeCategoryFromCore. This is a separate entry point from
	 * getAttributeTypeCategory further down, which calls the core's getAttributeTypeCategory.
	 */
	public IGTPAttributeTypeCategory getAttributeTypeCategoryFromCore(String id) {
		return gtpCore.getAttributeTypeCategoryFromCore(id);
	}

	@Override
	public IGTPObject getObject(String id) {
		return gtpCore.getObject(id);
	}

	@Override
	public NodeList getObjectXML(String id) {
		// The method name speaks of XML, but the NodeList comes from the core's
		// getObjectComposition for the given id.
		return gtpCore.getObjectComposition(id);
	}
	/**
	 * on va evite de charger si possible
	 */
	@Override
	public IGTPWorkspace getWorkspace(String id) {
		// The first lookup asks the core for a workspace it already holds.
		IGTPWorkspace res = gtpCore.getWorkspaceFromCore(id);
		//l'objet ne faisait pas parti de la collection donc on le cherche
		if (res==null) {
			// The core's loadWorkspace is called only when that lookup returned null. If loading
			// also yields null, null is returned to the caller.
			res = gtpCore.loadWorkspace(id);
		}

		return res;
	}

	@Override
	public IGTPAttributeType getAttributeType(String id) {
		return gtpCore.getAttributeType(id);
	}

	@Override
	public IGTPRequest getRequest(String id) {
		return gtpCore.getRequest(id);
	}

	@Override
	public IGTPRequest getRequestByName(String name) {
		return gtpCore.getRequestByName(name);
	}

	/**
	 * userId, workspaceId, the xml text and the useTarget flag are all forwarded unchanged. The
	 * returned Node is whatever the core's saveObject produces.
	 */
	public Node saveObject(String userId, String workspaceId, String xml, boolean useTarget) {
		return gtpCore.saveObject(userId, workspaceId, xml, useTarget);
	}

	@Override
	public Node saveObjectType(String userId, IGTPObjectType objType) {
		return gtpCore.saveObjectType(userId, objType);
	}

	/**
	 * Creation / Modification des noeuds du UI
	 */
	@Override
	public NodeList saveViewTypeNode(String viewTypeId, String viewTypeNodeId, String pereId,
			String type, String contenuId, String requestId, String position, String desc) {
		// All eight string arguments are passed positionally in the same order. The core's
		// saveViewTypeNode therefore relies on this order: viewTypeId, viewTypeNodeId, pereId,
		// type, contenuId, requestId, position, desc.
		return gtpCore.saveViewTypeNode(viewTypeId, viewTypeNodeId, pereId, type, contenuId, requestId, position, desc);
	}

	/**
	 * Sauvegarde les nouvelles informations de vues
	 */
	@Override
	public NodeList saveView(String userId, IGTPView view) {
		// Pairs with isViewSavable below. Both forward the same IGTPView to the core and return
		// the core's NodeList without inspecting it.
		return gtpCore.saveView(userId, view);
	}

	/**
	 * Vérifie si la vue peut être sauvegardée
	 */
	@Override
	public NodeList isViewSavable(IGTPView view) {
		return gtpCore.isViewSavable(view);
	}

	@Override
	public String saveObjectTypeCategory(String id, String workspaceId, String name,
			String userId) {
		return gtpCore.saveObjectTypeCategory(id, workspaceId, name, userId);
	}

	@Override
	public NodeList isObjectTypeSavable(IGTPObjectType obj) {
		return gtpCore.isObjectTypeSavable(obj);
	}

	@Override
	public NodeList executeQuickSearch(String workspaceId, String viewTypeId, String textArea, String lstId, String lstObjId, String lstObjTypeId, String archivedStatus, String skipKeyWords, boolean exactSearch, boolean searchOnlyOnObjectName, int maxSearchResult) {
		// This eleven-argument overload forwards every value in the same order to the core's
		// matching executeQuickSearch. The six-string overload further down reaches a different
		// core overload.
		return gtpCore.executeQuickSearch(workspaceId,viewTypeId,textArea,lstId,lstObjId,lstObjTypeId,archivedStatus,skipKeyWords,exactSearch,searchOnlyOnObjectName,maxSearchResult);
	}

	@Override
	public IGTPRelationTypeGroup getRelationTypeGroup(String id) {
		return gtpCore.getRelationTypeGroup(id);
	}

	@Override
	public Node saveCalculConstraint(IGTPCalculConstraint cstr){
		// The constraint save methods here and below, for calcul, query and report constraints,
		// each forward the constraint object alone, with no user or workspace id.
		return gtpCore.saveCalculConstraint(cstr);
	}

	/**
	 * Retourne les informations de sauvegarde des actions spécifiques
	 * @param action
	 * @return
	 */
	@Override
	public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction action) {
		// The result is the NodeList from the core's saveSpecificAction for the given action.
		return gtpCore.saveSpecificAction(action);
	}

	@Override
	public Node saveQueryConstraint(IGTPQueryConstraint cstr) {
		return gtpCore.saveQueryConstraint(cstr);
	}

	@Override
	public Node saveReportConstraint(IGTPReportConstraint cstr) {
		return gtpCore.saveReportConstraint(cstr);
	}

	@Override
	public Node uploadFile(String userId, String extension, File file, List<Observer> observers) {
		// uploadFile and uploadFileToServer further down take the same arguments. They call
		// different core methods, uploadFile and uploadFileToServer, with the observer list passed
		// through unchanged.
		return gtpCore.uploadFile(userId,extension, file, observers);
	}

	@Override
	public String downloadFile(String userId, String idDoc, String fileName,String destinationPath,List<Observer> observers) {
		// Unlike the upload methods, which return a Node, this returns the String produced by the
		// core's downloadFile. The source id, file name and destination path are passed in that
		// order, along with the observers.
		return gtpCore.downloadFile(userId,idDoc,fileName,destinationPath,observers);
	}

	@Override
	public NodeList saveViewType(String userId, IGTPViewType viewType) {
		// Pairs with isViewTypeSavable below. Both forward the view type unchanged and return the
		// core's NodeList.
		return gtpCore.saveViewType(userId, viewType);
	}

	@Override
	public NodeList isViewTypeSavable(IGTPViewType viewType) {
		return gtpCore.isViewTypeSavable(viewType);
	}

	@Override
	public IGTPView getView(String id) {
		return gtpCore.getView(id);
	}

	/**
	 * @param idDoc
	 * @return
	 */
	@Override
	public Node removeFile(String idDoc) {
		// Only the document id is forwarded. The Node returned is the core's removeFile result.
		return gtpCore.removeFile(idDoc);
	}

	@Override
	public IGTPUser getGTPUserFromCore(String id) {
		// Calls the core's getUserFromCore, not a loading variant.
		return gtpCore.getUserFromCore(id);
	}

	/**
	 * Permet de recuperer tout les GTPUser du systeme.
	 */
	@Override
	public Map<String, IGTPUser> getLstGTPUser() {
		// Calls the core's getLstAllGTPUser. The map and its key scheme come straight from the
		// core.
		return gtpCore.getLstAllGTPUser();
	}

	@Override
	public void cancelFileTransfer() {
		// The cancel, pause and resume transfer methods take no transfer id and forward straight
		// to the core. Any transfer they act on is therefore tracked inside GTPCore.
		gtpCore.cancelFileTransfer();
	}

	@Override
	public void pauseFileTransfer(long timeOut) {
		// timeOut is passed unchanged as a long. Its unit and its meaning at zero or below are
		// defined by the core's pauseFileTransfer.
		gtpCore.pauseFileTransfer(timeOut);		
	}

	@Override
	public void resumeFileTransfer() {
		gtpCore.resumeFileTransfer();		
	}


	@Override
	public NodeList createOrUpdateRelationDescBetweenObjects(String userId, String workspaceId, String pereId, String relTypeId, String sonId, boolean useTarget) {
		// This method's name differs from its target. It calls the core's
		// createOrUpdateRelationDesc, with pereId as the container side and sonId as the content
		// side of relTypeId.
		return gtpCore.createOrUpdateRelationDesc(userId, workspaceId, pereId, relTypeId, sonId, useTarget);
	}

	@Override
	public NodeList unlinkObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean useTarget) {
		// fatherId and sonId fill the same positions that pereId and sonId fill in
		// createOrUpdateRelationDescBetweenObjects, so links are created and removed with matching
		// argument order.
		return gtpCore.unlinkObjects(userId, workspaceId, fatherId, relTypeId, sonId, useTarget);
	}

	@Override
	public IGTPViewType getViewType(String id) {
		return gtpCore.getViewType(id);
	}

	@Override
	public IGTPRelationType getRelationType(String id) {
		return gtpCore.getRelationType(id);
	}

	@Override
	public Node generateAuditCampainGedProject(String xml) {
		// The xml string is forwarded unparsed. The returned Node is built by the core.
		return gtpCore.generateAuditCampainGedProject(xml);
	}

	@Override
	public IGTPObjectType getA3DObjectType(String workspaceId, String id) {
		// The A3D lookups here and below take a workspace id first and then an A3D id. They call
		// the core method with the same name, keeping that order.
		return gtpCore.getA3DObjectType(workspaceId,id);
	}

	@Override
	public IGTPViewType getA3DViewType(String workspaceId, String id) {
		return gtpCore.getA3DViewType(workspaceId, id);
	}


	@Override
	public Node uploadFileToServer(String userId, String extension, File file, List<Observer> observers) {
		return gtpCore.uploadFileToServer(userId, extension, file, observers);
	}

	@Override
	public void addGTPCoreObserver(IGTPCoreObserver obs) {
		// The observer is registered through the core's addObserver, so it is attached to GTPCore
		// itself and not to this manager.
		gtpCore.addObserver(obs);
	}


	@Override
	public NodeList saveObjectList(String userId, String workspaceId, String xml, boolean useTarget) {
		// This is the list form of saveObject. It takes the same four arguments but returns a
		// NodeList from the core's saveObjectList.
		return gtpCore.saveObjectList(userId, workspaceId, xml, useTarget);
	}


	@Override
	public List<IGTPObject> getObjectList(Collection<String> idList) {
		// Any Collection of ids is accepted and forwarded unchanged to the core's getObjectList.
		return gtpCore.getObjectList(idList);
	}

	@Override
	public NodeList createNewObject(String userId, String objTypeId, String relTypeId, String parentId, String objId) {
		// The five ids are forwarded in order: user, object type, relation type, parent, object.
		// The NodeList is the core's createNewObject result.
		return gtpCore.createNewObject(userId, objTypeId, relTypeId, parentId, objId);
	}

	@Override
	public IGTPObjectType getObjectType(String id) {
		return gtpCore.getObjectType(id);
	}

	@Override
	public boolean registerObject(IGTPObject obj) {
		// Calls the core's registerGTPObject and returns its boolean unchanged.
		return gtpCore.registerGTPObject(obj);
	}

	@Override
	public IGTPEnumValue getEnumValue(String id) {
		return gtpCore.getEnumValue(id);
	}

	@Override
	public IGTPAttributeTypeCategory getAttributeTypeCategory(String id) {
		return gtpCore.getAttributeTypeCategory(id);
	}

	@Override
	public IGTPRequestGroup getRequestGroup(String id) {
		return  gtpCore.getRequestGroup(id);
	}

	@Override
	public IGTPEReport getEReport(String id) {
		return gtpCore.getEReport(id);
	}

	@Override
	public IGTPAttributeType getA3DAttributeType(String workspaceId, String id) {
		return gtpCore.getA3DAttributeType(workspaceId, id);
	}

	@Override
	public IGTPEnumValue getA3DEnumValue(String workspaceId, String a3dId) {
		return gtpCore.getA3DEnumValue(workspaceId, a3dId);
	}

	@Override
	public IGTPRelationTypeGroup getA3DRelationTypeGroup(String workspaceId, String a3dId) {
		return gtpCore.getA3DRelationTypeGroup(workspaceId, a3dId);
	}

	@Override
	public IGTPRelationType getA3DRelationType(String workspaceId, String a3dId) {
		return gtpCore.getA3DRelationType(workspaceId, a3dId);
	}

	@Override
	public Map<String, IGTPObject> getRelationContenu(String pereId, String relTypeId) {
		// pereId and relTypeId identify the container and relation type. The map of contents comes
		// from the core's getRelationContenu.
		return gtpCore.getRelationContenu(pereId,relTypeId);
	}

	@Override
	public Map<String, IGTPDomain> getDomainMap() {
		return gtpCore.getDomainMap();
	}

	@Override
	public Node saveWorkspace(String id, String name, String userId) {
		// The workspace, category, unit category and relation type group save methods pass their
		// id, name and user values through. Note that saveRelationTypeGroup takes workspaceId
		// before id, unlike the category saves, which take id first.
		return gtpCore.saveWorkspace(id, name, userId);
	}

	@Override
	public String saveAttributeTypeCategory(String id, String workspaceId, String name, String userId) {
		return gtpCore.saveAttributeTypeCategory(id, workspaceId, name, userId);
	}

	@Override
	public String saveUnitCategory(String id, String workspaceId, String name, String userId) {
		return gtpCore.saveUnitCategory(id, workspaceId, name, userId);
	}

	@Override
	public Node saveRelationTypeGroup(String workspaceId, String id, String name, String userId) {
		return gtpCore.saveRelationTypeGroup(workspaceId, id, name, userId);
	}

	/**
	 * Vérification de la sauvegarde des types de relations
	 */
	@Override
	public NodeList isRelationTypeSavable(IGTPRelationType rel) {
		return gtpCore.isRelationTypeSavable(rel);
	}

	/**
	 * Retourne les informations relatives à la sauvegarde des types de relations
	 */
	@Override
	public NodeList saveRelationType(IGTPRelationType relType, String userId) {

		// Argument order here is relType then userId, the same order saveAttributeType below uses.
		return gtpCore.saveRelationType(relType, userId);
	}

	@Override
	public NodeList isAttributeTypeSavable(IGTPAttributeType attType) {
		return gtpCore.isAttributeTypeSavable(attType);
	}

	@Override
	public NodeList isEnumValueDeletable(String enumValId) {
		// Only the enum value id is forwarded. isEnumValueSavable below additionally forwards the
		// enum id, the new value text and the parent id.
		return gtpCore.isEnumValueDeletable(enumValId);
	}

	/**
	 * Retourne la validité de la sauvegarde de l'énum value
	 */
	@Override
	public NodeList isEnumValueSavable(String enumId, String enumValId, String value, String parentId) {
		return gtpCore.isEnumValueSavable(enumId, enumValId, value, parentId);
	}

	@Override
	public NodeList saveAttributeType(IGTPAttributeType attType, String userId) {
		return gtpCore.saveAttributeType(attType, userId);
	}

	@Override
	public NodeList isUnitSavable(String unitId, String workspaceId, String unitName, String unitRefId, String unitFactor) {
		// unitFactor is passed as a String. Both isUnitSavable and saveUnit send the same first
		// five arguments, and saveUnit adds unitInfo and catId.
		return gtpCore.isUnitSavable(unitId, workspaceId, unitName, unitRefId, unitFactor);
	}

	@Override
	public NodeList saveUnit(String unitId, String workspaceId, String unitName, String unitRefId, String unitFactor, String unitInfo, String catId) {
		return gtpCore.saveUnit(unitId, workspaceId, unitName, unitRefId, unitFactor, unitInfo, catId);
	}

	@Override
	public IGTPRelation getRelation(String id) {
		return gtpCore.getRelation(id);
	}

	@Override
	public NodeList isRelationContentDeletable(String pereId, String relTypeId, String sonId) {
		// The container, relation type and content ids are forwarded in that order to the core's
		// isRelationContentDeletable.
		return gtpCore.isRelationContentDeletable(pereId, relTypeId, sonId);
	}

	@Override
	public boolean archivateObjectList(String objIds,String userId, String workspaceId, boolean notify) {
		// Archiving goes through the core's changeObjectsStatus with the status string "0". For
		// example, archivateObjectList("a,b", u, w, true) calls changeObjectsStatus("a,b", "0", u,
		// w, true). The id string is forwarded as one value, with no splitting done here.
		return gtpCore.changeObjectsStatus(objIds, "0", userId, workspaceId, notify);
	}

	@Override
	public boolean activateObjectList(String objIds,String userId,String workspaceId, boolean notify) {
		// Activating uses the same core method with status "1", so archiving and activating differ
		// only in this literal.
		return gtpCore.changeObjectsStatus(objIds, "1", userId, workspaceId, notify);
	}

	@Override
	public Map<String, IGTPObject> getObjectMap(String otId,
			List<String> catIdList, List<String> attTypeIdList,
			List<String> valueList, List<Boolean> checkCaseList,
			boolean isAnd) {
		// catIdList, attTypeIdList, valueList and checkCaseList are forwarded as separate lists.
		// How their positions are matched up, and how isAnd combines the conditions, is done in
		// the core's getObjectMap.
		return gtpCore.getObjectMap(otId, catIdList, attTypeIdList, valueList, checkCaseList, isAnd);
	}

	@Override
	public Map<String, IGTPObject> getAllObjectMap(List<String> otIdList, List<String> catIdList,
			List<String> attTypeIdList, List<String> valueList, List<Boolean> checkCaseList,
			boolean isAnd) {
		
		// This is the multi-type form of getObjectMap: it takes a list of object type ids and
		// calls the core's getAllObjectMap with the same filter lists and isAnd flag.
		return gtpCore.getAllObjectMap(otIdList, catIdList, attTypeIdList, valueList, checkCaseList, isAnd);
	}

	@Override
	public String getUserId(String login){
		return gtpCore.getUserId(login);
	}

	@Override
	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String workspaceId, String a3dId) {
		return gtpCore.getA3DAttributeTypeCategory(workspaceId,a3dId);
	}

	@Override
	public IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String workspaceId, String name) {
		// The three WithName lookups here and below search by workspace id and name, calling the
		// core's method of the same name.
		return gtpCore.getAttributeTypeCategoryWithName(workspaceId, name);
	}

	@Override
	public IGTPAttributeType getAttributeTypeWithName(String workspaceId, String name) {
		return gtpCore.getAttributeTypeWithName(workspaceId, name);
	}

	@Override
	public IGTPObjectType getObjectTypeWithName(String workspaceId, String name) {
		return gtpCore.getObjectTypeWithName(workspaceId, name);
	}

	/**
	 * @param objMap
	 */
	@Override
	public void loadObjectMapComposition(Map<String, IGTPObject> objMap){
		// This one-argument overload always passes false as the core's loading flag. Call the
		// two-argument overload further down to pass true.
		gtpCore.loadObjectMapComposition(objMap,false);

	}
	/**
	 * @param wkId
	 * @param idList
	 */
	@Override
	public void loadA3DObjectTypeListComposition(String wkId,List<String> idList){
		// wkId and the id list are forwarded to the core's loadA3DObjectTypeListComposition. The
		// method returns nothing, so any effect is on the core's side.
		gtpCore.loadA3DObjectTypeListComposition(wkId, idList);

	}
	/**
	 * @param idList
	 */
	@Override
	public void loadObjectTypeListComposition(List<String> idList){
		gtpCore.loadObjectTypeListComposition(idList);
	}

	/**
	 * On souhaite faire une recherche filtrée rapide
	 */
	@Override
	public NodeList executeFilteredQuickSearch(IGTPViewType viewType,
			String objTypeId,
			String throughObjIds,
			String filter,
			int minIndex,
			int endIndex,
			int archivedStatus,
			String searchObjIdList) {
		// minIndex, endIndex and archivedStatus are forwarded as ints without range checks. Any
		// bounds handling is left to the core's executeFilteredQuickSearch.
		return gtpCore.executeFilteredQuickSearch(viewType,objTypeId,throughObjIds, filter, minIndex, endIndex, archivedStatus, searchObjIdList);
	}

	@Override
	public NodeList executeQuickSearch(String wkId,String vtId,
			String throughObjIdList,String searchOTIdList,
			String searchObjIdList,
			String archivedStatus) {
		// This six-string overload reaches a different core executeQuickSearch than the
		// eleven-argument one above. The id lists and archivedStatus arrive as strings here.
		return gtpCore.executeQuickSearch(wkId,vtId,throughObjIdList,searchOTIdList,searchObjIdList,archivedStatus);
	}

	@Override
	public void loadObjectMapRelationMap(Map<String, IGTPObject> objMap) {
		gtpCore.loadObjectMapRelationMap(objMap);
	}

	/**
	 * retourne un identifiant d'objet généré
	 */
	@Override
	public String generateObjectId(){
		// Id generation is delegated entirely to the core's generateObjectId.
		return gtpCore.generateObjectId();
	}

	@Override
	public IGTPUnit getUnit(String id){
		return gtpCore.getUnit(id);

	}

	@Override
	public IGTPUnitCategory getUnitCategory(String id){
		return gtpCore.getUnitCategory(id);
	}

	@Override
	public IGTPObject getFirstA3DGTPObject(IGTPWorkspace workspace, String a3dOTId) {
		// The workspace is passed as an object, not an id, together with an A3D object type id, to
		// the core's getFirstA3DGTPObject.
		return gtpCore.getFirstA3DGTPObject(workspace, a3dOTId);
	}

	@Override
	public Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> testMap, String condition) {
		return gtpCore.getMatchingObjectMap(testMap,condition);
	}

	@Override
	public NodeList getTableLines(String selectStatement, String tableName, String condition,
			Collection<String> idList, String wkId) {
		// selectStatement, tableName and condition are forwarded as raw strings with the id
		// collection and workspace id. Nothing is assembled here.
		return gtpCore.getTableLines(selectStatement, tableName, condition, idList, wkId);
	}

	@Override
	public IGTPObject getObjectFromGUID(String wkId, String guid) {
		// The GUID lookups here and below pair a workspace id with one GUID or a list of GUIDs,
		// calling the core's getObjectFromGUID or getObjectMapFromGuid.
		return gtpCore.getObjectFromGUID(wkId,guid);
	}

	@Override
	public Map<String, IGTPObject> getObjectMapFromGuid(String wkId, List<String> lstGuid) {
		return gtpCore.getObjectMapFromGuid(wkId,lstGuid);
	}

	@Override
	public NodeList changeAttributeObjectList(String xml) {
		return gtpCore.changeAttributeObjectList(xml);
	}

	@Override
	public NodeList deleteContents(IGTPRelation rel, List<IGTPObject> objList) {
		// This method's name differs from its target. It calls the core's deleteRelationContents
		// with the relation and the objects to remove.
		return gtpCore.deleteRelationContents(rel,objList);
	}

	/**
	 * @param objMap
	 * @param forceLoading
	 */
	@Override
	public void loadObjectMapComposition(Map<String, IGTPObject> objMap, boolean forceLoading) {
		// Passes forceLoading through unchanged. The one-argument overload above is equivalent to
		// calling this one with false.
		gtpCore.loadObjectMapComposition(objMap,forceLoading);
	}

	@Override
	public Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> lstContentId, Collection<String> lstRelTypeId) {
		return gtpCore.getObjRelationContainers(lstContentId, lstRelTypeId);
	}

	@Override
	public IGTPObject getObjectWithoutLoading(String id){
		// Calls the core's getObjectFromCore, not getObject, which is what getObject above calls.
		return gtpCore.getObjectFromCore(id);
	}

	@Override
	public NodeList getObjectSonEnginePositionList(List<IGTPObject> parentList){
		return gtpCore.getObjectSonEnginePositionList(parentList);
	}

	@Override
	public Map<IGTPObjectVersionResponse,IGTPObjectVersion> getObjectsLastVersion(Collection<String> objectsIds) {
		// The map is keyed by the response objects, with versions as values, exactly as the core's
		// getObjectsLastVersion builds it.
		return gtpCore.getObjectsLastVersion(objectsIds);
	}

	@Override
	public NodeList duplicateObject(String userId, IGTPObject objToCopy,IGTPObject parent,IGTPRelationType rt,boolean useTarget){
		// The object to copy, the target parent and the relation type are forwarded with useTarget
		// to the core's duplicateObject.
		return gtpCore.duplicateObject(userId, objToCopy, parent, rt, useTarget);
	}

	@Override
	public Map<String,String> getParamVersion(String wkId,Collection<String> typeFuncLst){
		return gtpCore.getParamVersion(wkId, typeFuncLst);
	}

	@Override
	public void loadRelationTypeContent(Map<String, IGTPRelationType> relTypeMap) {
		gtpCore.loadRelationTypeContent(relTypeMap);
	}

	@Override
	public Map<String, IGTPObject> getObjectsFromObjectTypeByIndex(String objTypeID, int minIndex, int maxIndex, String order, int archivatedStatus) {
		// This method's name differs from its target. It calls the core's getObjectsByIndex,
		// passing minIndex, maxIndex, order and archivatedStatus unchanged.
		return gtpCore.getObjectsByIndex(objTypeID, minIndex, maxIndex, order, archivatedStatus);
	}

	@Override
	public int getNbObjectsFromObjectType(String objTypeID, int archivatedStatus) {
		// This counts the objects of the same type and archivatedStatus that the index-based fetch
		// above pages through.
		return gtpCore.getNbObjectsFromObjectType(objTypeID, archivatedStatus);
	}

	@Override
	public NodeList getZoneClimDataInfo(String idZoneClim) {
		// This method and the info and lookup methods that follow, down to getPartialObjectList,
		// each forward one or two string ids to the core method of the same name. Each returns the
		// core's NodeList unchanged.
		return gtpCore.getZoneClimDataInfo(idZoneClim);
	}

	@Override
	public NodeList getSiteClimDataInfo(String idClimaticSite) {
		return gtpCore.getSiteClimDataInfo(idClimaticSite);
	}

	@Override
	public NodeList getContractIdFromContractPerimeter(String objId) {
		return gtpCore.getContractIdFromContractPerimeter(objId);
	}

	@Override
	public NodeList getProviderIdFromContract(String idContract) {
		return gtpCore.getProviderIdFromContract(idContract);
	}

	@Override
	public NodeList getProviderInfo(String idProvider) {
		return gtpCore.getProviderInfo(idProvider);
	}

	@Override
	public NodeList getDeliveryPointIdFromContractEFPerimeter(String idPerimeter) {
		return gtpCore.getDeliveryPointIdFromContractEFPerimeter(idPerimeter);
	}

	@Override
	public NodeList getEFPerimeterFromContract(String idContract) {
		return gtpCore.getEFPerimeterFromContract(idContract);
	}

	@Override
	public NodeList getContractInfo(String idContract) {
		return gtpCore.getContractInfo(idContract);
	}

	@Override
	public NodeList getCountingPointInfo(String countingPointId) {
		return gtpCore.getCountingPointInfo(countingPointId);
	}

	@Override
	public NodeList getPerimeterCountedFromCountingPoint(String countingPointId) {
		return gtpCore.getPerimeterCountedFromCountingPoint(countingPointId);
	}

	@Override
	public NodeList getClimaticSiteIdFromPerimeter(String idPerimeter) {
		return gtpCore.getClimaticSiteIdFromPerimeter(idPerimeter);
	}

	@Override
	public NodeList getPerimeterInfo(String idPerimeter) {
		return gtpCore.getPerimeterInfo(idPerimeter);
	}

	@Override
	public NodeList getParentPerimeterFromRelType(String idPerimeter, String relationTypeId) {
		return gtpCore.getParentPerimeterFromRelType(idPerimeter, relationTypeId);
	}

	@Override
	public NodeList getEnergyInfo(String idEnergy) {
		return gtpCore.getEnergyInfo(idEnergy);
	}

	@Override
	public NodeList getEnumStringValue(String idEnum) {
		return gtpCore.getEnumStringValue(idEnum);
	}

	@Override
	public NodeList getEnergyFamilyInfo(String idEnergyFamily) {
		return gtpCore.getEnergyFamilyInfo(idEnergyFamily);
	}

	@Override
	public NodeList getFlatRateFromEFPerimeterContract(String idEFPerimeter) {
		return gtpCore.getFlatRateFromEFPerimeterContract(idEFPerimeter);
	}

	@Override
	public NodeList getFlatRateInfo(String idFlatRate) {
		return gtpCore.getFlatRateInfo(idFlatRate);
	}

	@Override
	public NodeList getRatePeriodFromFlatRate(String idFlatRate) {
		return gtpCore.getRatePeriodFromFlatRate(idFlatRate);
	}

	@Override
	public NodeList getRatePeriodInfo(String idRatePeriod) {
		return gtpCore.getRatePeriodInfo(idRatePeriod);
	}

	@Override
	public NodeList getRateSubPeriodFromRatePeriod(String idRatePeriod) {
		return gtpCore.getRateSubPeriodFromRatePeriod(idRatePeriod);
	}

	@Override
	public NodeList getTrancheInfoFromRateSubPeriod(String idRateSubPeriod, String a3dIdTypeTranche) {
		// Unlike its neighbours, this lookup takes a second, A3D tranche type id alongside the
		// rate sub-period id.
		return gtpCore.getTrancheInfoFromRateSubPeriod(idRateSubPeriod, a3dIdTypeTranche);
	}

	@Override
	public NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String idRateSubPeriod) {
		return gtpCore.getTrancheQuantiteeInfoFromRateSubPeriod(idRateSubPeriod);
	}

	@Override
	public NodeList getContractPerimeterIdFromFlatRate(String idRate) {
		return gtpCore.getContractPerimeterIdFromFlatRate(idRate);
	}

	@Override
	public NodeList getPrimaryEnergyIdFromEnergyFamily(String energyFamilyId) {
		return gtpCore.getPrimaryEnergyIdFromEnergyFamily(energyFamilyId);
	}

	@Override
	public NodeList getPrimaryEnergyInfo(String primaryEnergyId) {
		return gtpCore.getPrimaryEnergyInfo(primaryEnergyId);
	}

	@Override
	public NodeList getEnergyFamilyFromEnergy(String idEnergy) {
		return gtpCore.getEnergyFamilyFromEnergy(idEnergy);
	}

	@Override
	public NodeList getDriftInfo(String idDrift) {
		return gtpCore.getDriftInfo(idDrift);
	}

	@Override
	public NodeList getCounterFromDrift(String idDrift) {
		return gtpCore.getCounterFromDrift(idDrift);
	}

	@Override
	public NodeList getVirtualCountingPointInfo(String virtualCountingPointId) {
		return gtpCore.getVirtualCountingPointInfo(virtualCountingPointId);
	}

	@Override
	public NodeList getUsagesFromCountingPoint(String countingPointId) {
		return gtpCore.getUsagesFromCountingPoint(countingPointId);
	}

	@Override
	public NodeList getUsageInfo(String usageId) {
		return gtpCore.getUsageInfo(usageId);
	}

	@Override
	public NodeList getCountingPointParentFromCountingPoint(String countingPointId) {
		return gtpCore.getCountingPointParentFromCountingPoint(countingPointId);
	}

	@Override
	public NodeList getObjTypeIdFromObjId(String objId) {
		return gtpCore.getObjTypeIdFromObjId(objId);
	}

	@Override
	public NodeList getAttributValueFromObject(String objId, String catId, String attId) {
		// The object, category and attribute type ids are forwarded in that order to the core's
		// getAttributValueFromObject.
		return gtpCore.getAttributValueFromObject(objId, catId, attId);
	}

	@Override
	public NodeList getInvoiceInfo(String objId) {
		return gtpCore.getInvoiceInfo(objId);
	}

	@Override
	public NodeList getDeliveryPointIdFromInvoice(String objId) {
		return gtpCore.getDeliveryPointIdFromInvoice(objId);
	}

	@Override
	public NodeList getA3DIdFromRelationType(String rtId) {
		return gtpCore.getA3DIdFromRelationType(rtId);
	}

	@Override
	public NodeList getRelationInfo(String relId) {
		return gtpCore.getRelationInfo(relId);
	}

	@Override
	public NodeList getContentFromRelation(String containerId, String relId) {
		return gtpCore.getContentFromRelation(containerId, relId);
	}

	@Override
	public NodeList getPartialObjectList(String idList) {
		// idList is a single String here, unlike the Collection taken by getObjectList.
		return gtpCore.getPartialObjectList(idList);
	}

	@Override
	public Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> lst){
		// Each search in the list gets a GTPQuickSearchManager, keyed by UUID in the map the
		// core's executeQuickSearchList returns.
		return this.gtpCore.executeQuickSearchList(lst);
	}


	@Override
	public void updateQuickSearchCache(String viewTypeId, Collection<String> lstObjectTypeA3dId){
		// The view type id and the A3D object type ids are forwarded to the core's
		// updateQuickSearchCache. Nothing is returned.
		this.gtpCore.updateQuickSearchCache(viewTypeId, lstObjectTypeA3dId);
	}

	@Override
	public Node saveObjectTypeSequence(IGTPObjectTypeSequence sequence){
		return this.gtpCore.saveObjectTypeSequence(sequence);
	}

	@Override
	public boolean deleteObjectTypeSequence(String id){
		// Deletion is by id and returns the core's boolean. Saving above takes the whole sequence
		// object and returns a Node.
		return this.gtpCore.deleteObjectTypeSequence(id);
	}

	@Override
	public Map<String, Collection<String>> getFilteredObjectMap(String otId, String catId, String attTypeId,
			Collection<String> attValueList) {
		// One category, one attribute type and a collection of accepted values are forwarded. The
		// map of string collections comes from the core's getFilteredObjectMap.
		return this.gtpCore.getFilteredObjectMap(otId, catId, attTypeId, attValueList);
	}

	@Override
	public NodeList lockObjList(String objIdsLst) {
		// The object ids arrive as one string and are forwarded unsplit to the core's lockObjList.
		return this.gtpCore.lockObjList(objIdsLst);
	}
}
