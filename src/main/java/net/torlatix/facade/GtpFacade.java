package net.torlatix.facade;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import nanoxml.XMLElement;

import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Replies come back in two XML models: most methods return a nanoxml XMLElement, while the
 * verify*, setAttSimple, setAttTabValue, loadRequestConstraints, loadIdDoc,
 * isObjetTypeInstanciated, getFirstLineTab, getAttributsValues and getObjTypeListConstraint
 * methods return a W3C DOM NodeList. Callers must read each kind with its own API.
 */
public interface GtpFacade {
	public XMLElement loadVisibleWorkspaces(
			int _langId);

	public XMLElement loadDomain();

	public XMLElement attTypeHaveDepend(String attTypeToLoad);

	public XMLElement loadUnit(int langId);

	public XMLElement loadFilteredEnum(int langId);

	public XMLElement loadEnumValuesByAttParentId(Integer id);
	
	public XMLElement loadAttType(int langId);

	public XMLElement loadAttCatalogue(int langId);

	/**
	 * Takes a HashMap, so null keys and null values are accepted by the map itself. Any handling
	 * of them is left to the implementation.
	 */
	public XMLElement addAttType(HashMap<String, String> attTypeData);

	public XMLElement loadAttTypeData(String attTypeToLoad);

	public XMLElement saveAttType(HashMap<String, String> attTypeData);

	public XMLElement delInfoAttType(String attTypeToLoad);

	public XMLElement delAttType(String attTypeToLoad);

	public XMLElement getAttTypeInfos(String attType);

	public XMLElement addUnit(String unitAbbr, int langId);

	public XMLElement updateUnit(String unitId, String unitAbbr);

	public XMLElement delUnit(String unitId);

	public XMLElement loadAttCategory(String langId);

	public XMLElement saveCategory(String langId, String idRequest,
			String name, String comment, int typeParent);

	public XMLElement delCat(String idCategory, String typeParent);

	public XMLElement getRequete(String name, int type);

	public XMLElement addAttCategory(String name, String parentId, String lang);

	public XMLElement moveAttCategory(String categoryId, String parentId,
			String direction);

	public XMLElement removeAttCat(String pCatId, String pCatParentId);

	public XMLElement loadLinks(int langId);

	public XMLElement loadAllObjType(int objTypeKind, int requestType);

	public XMLElement loadObjCatalogue(int langId);

	public XMLElement saveObjetType(int workspaceId, int langId);

	public XMLElement loadObjTypeData(String objToLoad, String workspaceId, String langId);

	public XMLElement delObjType(String objTypeId, int workspaceId);

	public XMLElement addAttObj(String objType, String objTypeParent,
			String attType);

	public XMLElement setAttTypeVisible(String attType, String isVisible, String isShort, int isEditable);

	public XMLElement delAttObj(String objType, String attType,
			String objTypeParent);

	public XMLElement moveAttObjType(String typeAttId, String parentAttId,
			String oldObjTypeId, String newObjTypeId, String direction,
			String isShortCut);

	public XMLElement setObjTypeName(String _objTypeName, String _objTypeModel, String 
			_objTypeComment,String langId, String objTypeId);

	public XMLElement loadAttCategoryConstraints(String langId);

	public XMLElement getAttTypeRequest(String objTypeId);

	public XMLElement delObjetTypeComposition(String sousOTId);

	public XMLElement getObjTypeInfos(String objType);

	public XMLElement canModifyAttributeType(String idAttType, int langId);

	public XMLElement enumValueIsUsed(String idAttType, String idEnumValue);

	public XMLElement enumValueExist(String enumValue, String idAttType,
			String lang);

	public XMLElement loadObjCategory(String langId);

	public XMLElement addObjCategory(String name, String parentId, String lang);

	public XMLElement removeObjCat(String pCatId, String pCatParentId);

	public XMLElement loadRelType(int langId);

	public XMLElement delRegle(String pRuleId);

	public XMLElement addRelType(String pRelTypeName, int pWorkspaceId);

	public XMLElement majRegle(String pRuleId, String pRuleName,
			String pConstraintValue);

	public XMLElement loadConteneurs(String langId);

	public XMLElement loadContenu(String pContainerId);

	public XMLElement loadRequestConstraint(String pRequestId, String pAttId, String langId);

	public XMLElement setRelTypeName(String relationName,String relationTypeId);

	public XMLElement delRelType(String relationTypeId);

	public XMLElement getCategoriesFromOt(String catalogueId, String objTypeId);

	public XMLElement delCatObj(String categoryId, String objId);

	public XMLElement loadVueType(int language);

	public XMLElement loadVueTypeData(String viewType, String lang);

	public XMLElement addVueType(String viewTypeName, int lang);

	public XMLElement delVueType(String id);

	public XMLElement setNodeType(String id, String title, String objId,
			String action, String parentId);

	public XMLElement loadObjTypeMenu(String objId);

	public XMLElement delNodeType(String id, String parentId);

	public XMLElement moveNode(String direction, String id, String categoryId);

	public XMLElement setLink(String id, String sourceRole, String targetRole,
			String constraintRef, String comment, String targetCardinality,
			String childrenViewId, String workspaceId, String langId);

	public XMLElement delLink(String id);

	public XMLElement loadViewAdmin(String viewId, int group_flag);

	public XMLElement loadAdminFromView(String viewId);

	public XMLElement loadIntervenantFromView(String viewId);

	/**
	 * Returns void, so the caller gets no reply element and cannot see the outcome through this
	 * call.
	 */
	public void setIntervView(String intervenantId, String intervenantType,
			String rightId, String viewId);

	public XMLElement supIntervenant(String intervenantId, String viewId);

	public XMLElement loadObjTypeRight(String userId);

	public XMLElement loadIntervenantByUserGroup(int usergroupId);

	/**
	 * The forbidden rights come in a Hashtable. Hashtable throws NullPointerException on a null
	 * key or value, so callers must drop null entries before filling it.
	 */
	public XMLElement addUserObjRight(String necessaryRight, Hashtable<String, String> forbiddenRights,
			String rightId);

	public XMLElement setUserObjRight(String rightId, Hashtable<String, String> hashForbiddenRights, String objTypeId);

	public XMLElement addUGObjRight(String necessaryRight, Hashtable<String, String> forbiddenRights,
			String rightId);

	public XMLElement setUGObjRight(String rightId, Hashtable<String, String> hashForbiddenRights, String objTypeId);

	public XMLElement loadUserObjRight(String objetCatId, String userId);

	public XMLElement loadUserObjRightFromCat(String userId, String categoryId);

	public XMLElement loadCatAttFromObjtForThisETP(String currentRight, int idAttTypeCat);

	public XMLElement loadProfilObjRight(String userId, String idObjType);

	public XMLElement loadUgObjRightFromCat(String userGroupId, String id);

	/**
	 * Rights are passed as Vector<?>, so an implementation can read the elements only as Object
	 * and must cast them. The compiler does not check the element type at the call site.
	 */
	public XMLElement setObjRightUg(String rightId, Vector<?> hashRights, String categoryId, String workspaceId);

	public XMLElement setObjRightUser(String rightId, Vector<?> hashRights, String categoryId, String workspaceId);

	public XMLElement addObjRightUg(String rightId, Vector<?> hashRights, String categoryId, String workspaceId);

	public XMLElement changeObjetStatut(String objId);

	public XMLElement setUserRightWorkspace(Vector<?> hashRights, String userId, int workspaceId);

	public XMLElement setUser(String userId,String user_Name, String longName, String password);

	public XMLElement setGroup(String _groupId, String groupName);

	public XMLElement updateWorkspace(String _workspaceId, String workspaceName, String workspaceComment);

	public XMLElement loadAttSimple(String currentRight, int attTypeId);

	public XMLElement delAttTabLine(String lineId, String lineNumericId);

	public XMLElement getEnumValues(String idAttType);

	public XMLElement addWorkspace(String workspaceName, String workspaceComment, int user);

	/**
	 * Takes ArrayList<?>, so the element type is not checked at compile time. The implementation
	 * has to cast what it reads.
	 */
	public XMLElement deleteWorkspace(ArrayList<?> selectedElements);

	public XMLElement addUserAttRight(String rightId, String typeAttId, String userId, Hashtable<String, String> hashRights);

	public XMLElement deleteRequestConstraint(String constraintId);

	public XMLElement loadRequestConstraintMappings(String constraintId);

	public XMLElement addUGAttRight(String necessaryRight, String workspaceId, String rightId,
									Hashtable<String,String> forbiddenRights);

	public XMLElement addObjRightUser(String currentRight, Vector<?> hashForbiddenRights, String userId, String workspaceId);

	public XMLElement addAttRightUg(String rightId, String objTypeId, Hashtable<String, String> forbiddenRights, String workspaceId);

	public NodeList verifyContrainteCalcul(String constraintId);

	public NodeList verifyAttributRequete(String requestId);

	public NodeList verifyEtat(String etatId);

	public NodeList verifyVueDynamique(String vueId);

	public NodeList verifyAttributEtat(String attributId);

	/**
	 * This overload and the next differ only in the type of the first parameter (String or
	 * Integer). A call whose first argument is a bare null literal matches both, so it will not
	 * compile without a cast.
	 */
	public XMLElement getResRequestV2(String workspaceId, String parentId);
	
	public XMLElement getResRequestV2(Integer idRequest, String langId);

	public XMLElement saveRequestConstraint(String constraintData);

	public NodeList setAttSimple(String _objTypeId, String _workspaceId, String _attTypeName, String _objTypeName,
			String _docId, String _oldFileName, String _state, String langId);
	
	public NodeList setAttTabValue(String col1Value,	String col2Id, 
			String col2Value, String col3Id,String col3Value, 
			String col4Id,String line1Id,String line1Value,String attTypeName,String attParentName);

	public XMLElement replaceArrayLines(String strLines);

	public XMLElement addArrayLines(String strAddLines);

	public NodeList loadRequestConstraints(String attId);

	public NodeList loadIdDoc(String idAttType, String langId, String objectId,	String parentId);

	public XMLElement addExistingObj(String objId, String targetName, String parentId,String origId, String workspaceId, String objTypeName);

	public XMLElement addAttRightUser(String rightId, String objTypeId, Hashtable<?, ?> hashRights, String workspaceId);

	public XMLElement majObjetGid(String parentId, String newParentId);

	public XMLElement moveCatObjType(String oldCategoryId, String oldParentId, String newCategoryId, String newParentId,String direction);
	
	public XMLElement addVue(String viewName, String parentId,String anObjTypeName, String workspaceId,int type);
	
	public XMLElement renVue(String _viewId, String _viewName,String _viewComment);

	public XMLElement delVue(String _viewId);

	public XMLElement loadVues(String _workspaceId, int _userId);

	public XMLElement addObj(String _objTypeName, String _objName,String _parentId, String _workspaceId, String _layerId,
			String _parentTypeId, String _attIdForCopy);

	public XMLElement duplicateObj(String _objId, String _objTypeName,String _objName, String _parentId, String _viewId, String _workspaceId,
			String _langId, String _originObj, int _dupToCut);

	public XMLElement addObjAlone(String _objName, String _workspaceId,	String _langId, String _objTypeName);

	public XMLElement deleteUserRightWorkspace(ArrayList<?> selectedElements, String userId);
	
	public XMLElement loadRootVue(String workspaceId); 
	
	public XMLElement loadAttSimpleValue(String objId, String attId, int currentRightLevel);

	public XMLElement setLinkAtt(String targetId, String stateId, String selectedId, int currentRightLevel, int mode);

	public XMLElement setAttSimpleClob(String _objTypeId, String _workspaceId, String _attTypeName, String _objTypeName,String langId, String _comment,
			String _oldFileName, int maxVersion);

	public XMLElement loadGtpDocInfos(String objId);

	public XMLElement loadObj(String objId);

	public XMLElement loadAttTabData(String objId, int attId);

	public XMLElement loadProfilAttRight(	String userId,String userG, String objTypeId, String viewId);

	public XMLElement loadSousObj(String objId, String objParentTypeId,String workspaceId);

	public XMLElement loadUgAttRightFromCat(String objParentTypeId,String currentAtt, String currentObj);

	public XMLElement loadUserAttRight(String objParentTypeId, String objId, String objTypeId,String selectedNodeId);

	public XMLElement loadUserAttRightFromCat(String currentAtt,	String objParentTypeId, String objId);

	public XMLElement loadUsersForThisWorkspace(String workspaceId);

	public XMLElement setCatObjRightUg(Vector<?> hashRights, String objId, String rightId, String categoryId);

	public XMLElement setCatObjRightUser(Vector<?> hashRights, String objId, String rightId, String categoryId);

	public XMLElement setUGAttRight(String objTypeId, String attId, String rightId, Hashtable<?, ?> hashRights);

	public XMLElement setUgCatAttRight(	String rightId, String currentAtt,Vector<?> hashRights, String categoryId);

	public XMLElement setUserAttRight(String objTypeId, String attId, String rightId,Hashtable<?, ?> hashRights);

	public XMLElement setUserCatAttRight(String categoryId, String userId, Vector<?> hashRights, String rightId);

	public XMLElement setAttRightUg(String objTypeId, String workspaceId, Hashtable<?,?> hashRights,
									String attId);

	public XMLElement setAttRightUser(String objTypeId, String workspaceId,
									  Hashtable<?,?> hashRights, String attId);

	public XMLElement loadAttByCatForThisETP(String objTypeId,
			String workspaceId, int currentRightLevel);

	public XMLElement delObjRule(String id, String objTypeId, String newFGAtt,
			String otLien, String typeLien);

	public XMLElement delObj(String _objId, int _langId);

	public XMLElement delObjs(String _objIds);

	public XMLElement getObjName(String objId);

	public XMLElement getExistingObjWithGUID(String guid);

	public XMLElement setRequete(String rqtComment, String requestName, String requestId,
			String requestGoId, int requestOwnerId);

	public XMLElement delRequete(String idRequest);

	public XMLElement getObjsName(String workspaceId, Hashtable<String, String> hashObjList,
			Hashtable<String, String> hashObjTypList);

	public XMLElement getRequete2(String idRequest);

	public XMLElement getAlert(String typeRequest);

	public XMLElement insertEtat(String wksId, String objTypeCurrentId,	String stateName, String stateComment, String langId);

	public XMLElement getEtatWS(String workspaceId);

	public XMLElement delEtat(String idEtat);

	public XMLElement getEtatDLastGen(String dummy);

	public XMLElement getCategoryPath(String idCategory);

	public XMLElement delRelationTypeComposition(String idRelTypeComp);

	public XMLElement delViewTypeComposition(String idViewTypeComp);

	public XMLElement unvalidJrxml(String etatId);

	public XMLElement getJrxml(String etatId);

	public XMLElement majJRXML(String etatId, String fileName);

	public XMLElement getMapFileWS(String workspaceId);

	public XMLElement unvalidMapFile(String workspaceId);

	public XMLElement majMapFile(String workspaceId, String folderName);

	public XMLElement getObjectListForRequeteV2(Integer objTypeId, Integer requestId);

	public XMLElement getObjectLinkListForRequeteV2(Integer relTypeId);

	public XMLElement getAttributeListForRequeteV2(Integer objTypeId, Integer workspaceId);

	public XMLElement getAttributeListCorrectionForRequeteV2(Integer numId, Integer idObjType);

	public XMLElement getRequestListForRequeteV2(Integer langId);
	
	public XMLElement getRequestDataForRequeteV2(Integer requestId);

	public XMLElement getUserConditionList(Integer requestId);

	public XMLElement getRequestAttributeDescription(Integer atttId);

	public XMLElement deleteRequest(Integer requestId);

	public XMLElement updateRequestNameComment(Integer requestId, String name, String comment);

	public XMLElement updateGroupName(Integer groupId, String name);

	public XMLElement deleteRequestGroup(Integer requestGroupId);

	public XMLElement getRequestAndGroupName(Integer requestGroupId);

	public XMLElement getRequestGroups(Integer workspaceId);

	public XMLElement getStatesGroups(Integer workspaceId);

	/**
	 * Three saveRequest overloads exist: seven Strings, (String, Integer, String, String) and
	 * (String, Integer, String). They are chosen by argument count and types. A null passed where
	 * the Integer is expected still resolves, because only one overload has that arity.
	 */
	public XMLElement saveRequest(String requestDescription, String requestComment, String requestName, 
								  String userCond, String requestGoName, String workspaceId, String requestId);

	public XMLElement saveRequest(String requestId, Integer langId, String requestName, String requestComment);

	public XMLElement saveRequest(String requestDescription, Integer workspaceId, String userCond);

	public XMLElement getAssociatedGroupId(Integer requestId);

	public XMLElement getEtatList(Integer idObjType);

	public XMLElement createNewGroup(Integer workspaceId, String goName);

	public XMLElement deleteEtat(Integer etatId);

	public XMLElement getEtatAndGroupName(Integer etatGoId);

	public XMLElement updateEtatGroupName(Integer etatGoId, String goName);

	public XMLElement deleteEtatGroup(Integer etatGoId);

	public XMLElement createEtatNewGroup(Integer workspaceId, String goName);

	public XMLElement getEtatAssociatedGroupId(Integer etatId);

	public XMLElement updateEtatNameComment(Integer etatId, String etatName,String etatComment);

	public XMLElement saveEtatV2(String etatDescription, String etatComment,String etatName, 
								 String etatGoName, String workspaceId, String objTypeCurrentId, String etatId, String langId);

	public XMLElement loadEtatV2(String etatId);

	public XMLElement loadAttTypeRight(String rightId, String idIntervenant,String workspaceId);

	/**
	 * Returns void like setIntervView, so no outcome reaches the caller.
	 */
	public void setIntervETP(String typeId, String id, String rightId,	String objTypeId);

	public XMLElement loadAttsSimple(String objId, int currentObjRightLevel);

	/**
	 * Both the request and the reply are nanoxml elements, so the request is built as an
	 * XMLElement and not as a string.
	 */
	public XMLElement executeRequete(XMLElement data);

	/**
	 * The transfer goes through the given UploadThread and the method returns nothing. Progress or
	 * failure has to be observed through that thread object.
	 */
	public void saveEtat(String etatId, String fileName, UploadThread data);

	/**
	 * The data is delivered through the DownloadThread argument and not returned.
	 */
	public void loadDernierEtat(String etatId, String fileName,	DownloadThread data);

	public void loadJrxml(String idObj, String tpJrxml, String jrxmlPath,long fileSize, DownloadThread downloadData);
	
	public void saveJrxml(String idObj, String tpJrxml, String jrxmlName,String pathName, UploadThread uploadData);

	/**
	 * Log listeners are passed as java.util.Observer instances in a List. The result comes back as
	 * a plain String, not as XML.
	 */
	public String loadMapFile(String workspaceId, String params,String appslocalDirectory, long totalToSend, List<Observer> vLogs);

	/**
	 * Returns a single DOM Node, unlike the NodeList replies elsewhere in this interface.
	 */
	public Node saveMapFile(String let, String desc, String ring,File currentFile, String dir, List<Observer> vLogs);

	public void loadGtpDoc(String objId, String fileName,String options, long totalToDownload, DownloadThread execThread);
	/**
	 * Each String[] in the list describes one file. All of them share the same DownloadThread.
	 */
	public void loadGtpDocList(List<String[]> filesToDownload, DownloadThread execThread);

	public XMLElement getInfoObjet(String objTypeId, Hashtable<?, ?> hashInputAtts,	String attValue);

	public NodeList isObjetTypeInstanciated(String workspaceId);
	
	public NodeList getFirstLineTab(String objId);
	
	public NodeList getAttributsValues(String objId, String objTypeId);

	public NodeList getObjTypeListConstraint(String workspaceId);

	public void addEtatRessource(String etatId, UploadThread uploadData);

	public XMLElement getAttNumID(int lang, int currentRightLevel, String anIdObj);

	public XMLElement hasChildren(Integer attId);

	public XMLElement loadEnumValues(Integer attId);

	public XMLElement getChildrenValues(String parentId, String currentAtt);

	public XMLElement getObjectsUseFilteredEnum(String enumId);

	public XMLElement getExistingObjWithGuidWs(String parentId, String guid);

	public XMLElement getIdAtInTab(String columnId, String newValue, String oldValue, String arrayId, String attId);

	public XMLElement majAtValue(String userId, String ugId, String categoryId);
}
