/*
 * Declares one large contract of server calls. Most methods return a nanoxml XMLElement. Some
 * return a W3C DOM NodeList or Node, and loadMapFile returns a String. The void methods report
 * nothing through their return value and instead take an UploadThread, a DownloadThread or nothing
 * extra. Identifiers come in mixed forms: primitive int in some methods (idEtp, and idUser in a
 * few), boxed Integer in the V2 request and state methods, and String elsewhere, so callers
 * convert per method. The interface holds no state and fixes no call order, so any sequencing
 * belongs to implementations.
 */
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

public interface GtpFacade {
	/**
	 * The user id is a primitive int here, while many later methods take idUser as a String, so a
	 * caller holding one form must convert before calling.
	 */
	public XMLElement loadVisibleWorkspaces(
			int idUser);

	public XMLElement loadDomain();

	/**
	 * Takes the id as a String, unlike loadUnit and loadAttType nearby, which take the int idEtp,
	 * so the two parameters cannot be passed for one another without conversion.
	 */
	public XMLElement attTypeHaveDepend(String id);

	public XMLElement loadUnit(int idEtp);

	public XMLElement loadFilteredEnum(int idEtp);

	/**
	 * Takes a boxed Integer, so null compiles as an argument here, which the int-typed siblings
	 * cannot receive; how null is handled is up to the implementation.
	 */
	public XMLElement loadEnumValuesByAttParentId(Integer id);
	
	public XMLElement loadAttType(int idEtp);

	public XMLElement loadAttCatalogue(int idEtp);

	/**
	 * Input arrives as a HashMap of string keys to string values rather than typed parameters, so
	 * the compiler checks neither key names nor their presence; the implementation decides which
	 * keys are read.
	 */
	public XMLElement addAttType(HashMap<String, String> param);

	public XMLElement loadAttTypeData(String id);

	/**
	 * Uses the same untyped key and value map as addAttType, so callers of both must agree with
	 * the implementation on the same key names.
	 */
	public XMLElement saveAttType(HashMap<String, String> param);

	public XMLElement delInfoAttType(String idAt);

	public XMLElement delAttType(String idAt);

	public XMLElement getAttTypeInfos(String idAt);

	public XMLElement addUnit(String name, int idEtp);

	public XMLElement updateUnit(String code, String newVal);

	public XMLElement delUnit(String code);

	public XMLElement loadAttCategory(String id);

	/**
	 * Mixes String ids with a primitive int idEtp, so the workspace argument cannot be null while
	 * the others can.
	 */
	public XMLElement saveCategory(String id, String name,
			String idParent, String type, int idEtp);

	public XMLElement delCat(String id, String type);

	public XMLElement getRequete(String Requete_Creator, int idEtp);

	public XMLElement addAttCategory(String idAtt, String idCat, String attOrder);

	/**
	 * The category move needs both the old and the new category id in one call, so the caller must
	 * already know where the attribute currently sits.
	 */
	public XMLElement moveAttCategory(String idAtt, String idCatOld,
			String idCatNew);

	public XMLElement removeAttCat(String idAtt, String idCat);

	public XMLElement loadLinks(int idUser);

	public XMLElement loadAllObjType(int idEtp, int idUser);

	public XMLElement loadObjCatalogue(int idEtp);

	public XMLElement saveObjetType(int idCreator, int idEtp);

	public XMLElement loadObjTypeData(String id, String idCat, String idUser);

	public XMLElement delObjType(String id, int idEtp);

	public XMLElement addAttObj(String idObj, String idAtt,
			String idCat);

	public XMLElement setAttTypeVisible(String idObjType, String idAttType, String idCatType, int idEtp);

	public XMLElement delAttObj(String idObj, String idAtt,
			String idCat);

	/**
	 * Two attribute ids each travel with a position string as parallel arguments; only argument
	 * order ties pos1 to idAtt1 and pos2 to idAtt2, and since all are Strings a swap still
	 * compiles.
	 */
	public XMLElement moveAttObjType(String idObjType, String idCat,
			String idAtt1, String pos1, String idAtt2,
			String pos2);

	public XMLElement setObjTypeName(String id, String name, String 
			iconCode,String componentId, String maintenanceStrategyId);

	public XMLElement loadAttCategoryConstraints(String id);

	public XMLElement getAttTypeRequest(String attTypeId);

	public XMLElement delObjetTypeComposition(String idOt);

	public XMLElement getObjTypeInfos(String id);

	public XMLElement canModifyAttributeType(String id, int defRes);

	public XMLElement enumValueIsUsed(String enumId, String enumValueId);

	public XMLElement enumValueExist(String enumId, String enumValueId,
			String enumValue);

	public XMLElement loadObjCategory(String id);

	public XMLElement addObjCategory(String idObj, String idCat, String objOrder);

	public XMLElement removeObjCat(String idObj, String idCat);

	public XMLElement loadRelType(int idEtp);

	public XMLElement delRegle(String id);

	public XMLElement addRelType(String name, int idEtp);

	public XMLElement majRegle(String idRel, String idObjetConteneur,
			String objContenus);

	public XMLElement loadConteneurs(String id);

	public XMLElement loadContenu(String id);

	public XMLElement loadRequestConstraint(String objId, String catId, String attId);

	public XMLElement setRelTypeName(String id,String name);

	public XMLElement delRelType(String id);

	public XMLElement getCategoriesFromOt(String idOt, String nameOt);

	public XMLElement delCatObj(String idObj, String idCat);

	public XMLElement loadVueType(int idEtp);

	public XMLElement loadVueTypeData(String idVueType, String idRoot);

	public XMLElement addVueType(String name, int idEtp);

	public XMLElement delVueType(String id);

	public XMLElement setNodeType(String idVueType, String idNodePere, String idRule,
			String idObjOUidNode, String codeTypeNode);

	public XMLElement loadObjTypeMenu(String idObjType);

	public XMLElement delNodeType(String idVueType, String idNode);

	public XMLElement moveNode(String idVueType, String idNode, String up_down);

	/**
	 * Takes nine Strings: old and new link names, two groups of object, category and attribute
	 * ids, and a mode. A misordered argument is not caught at compile time.
	 */
	public XMLElement setLink(String oldLinkName, String newLinkName, String idObj1,
			String idCat1, String idAtt1, String idObj2,
			String idCat2, String idAtt2, String mode);

	public XMLElement delLink(String LinkName);

	public XMLElement loadViewAdmin(String NUMADM, int idEtp);

	public XMLElement loadAdminFromView(String idView);

	public XMLElement loadIntervenantFromView(String idView);

	/**
	 * Declared void, so unlike most methods here no XML result comes back and the caller gets no
	 * outcome through the return value.
	 */
	public void setIntervView(String INTERVENANTS, String COMPANIES,
			String S_USERID, String CODE_PRF);

	public XMLElement supIntervenant(String numOpe, String numInt);

	public XMLElement loadObjTypeRight(String idObjType);

	public XMLElement loadIntervenantByUserGroup(int idEtp);

	/**
	 * listInsert is a Hashtable, which throws NullPointerException when given a null key or value,
	 * so callers must leave nulls out while filling it. bRight is passed as a String, not a
	 * boolean.
	 */
	public XMLElement addUserObjRight(String idObjet, Hashtable<String, String> listInsert,
			String bRight);

	public XMLElement setUserObjRight(String idObjet, Hashtable<String, String> listUpdate, String bRight);

	public XMLElement addUGObjRight(String idObjet, Hashtable<String, String> listInsert,
			String bRight);

	public XMLElement setUGObjRight(String idObjet, Hashtable<String, String> listUpdate, String bRight);

	public XMLElement loadUserObjRight(String idUser, String idObjet);

	public XMLElement loadUserObjRightFromCat(String idUser, String idCat);

	public XMLElement loadCatAttFromObjtForThisETP(String idObj, int idEtp);

	public XMLElement loadProfilObjRight(String idProfil, String idObjet);

	public XMLElement loadUgObjRightFromCat(String idUg, String idCat);

	/**
	 * listObjets is a Vector<?>, so its element type is not checked at compile time and the
	 * implementation decides what each entry must be.
	 */
	public XMLElement setObjRightUg(String idUg, Vector<?> listObjets, String droit, String bRight);

	public XMLElement setObjRightUser(String idUser, Vector<?> listObjets, String droit, String bRight);

	public XMLElement addObjRightUg(String idUg, Vector<?> listObjets, String droit, String bRight);

	public XMLElement changeObjetStatut(String idObj);

	public XMLElement setUserRightWorkspace(Vector<?> vecUsers, String right, int idEtp);

	public XMLElement setUser(String idUser,String name, String firstName, String idGroup);

	public XMLElement setGroup(String idGroup, String name);

	public XMLElement updateWorkspace(String idWs, String nameWs, String shortName);

	public XMLElement loadAttSimple(String idObj, int idEtp);

	public XMLElement delAttTabLine(String idAtt, String idAttTabLine);

	public XMLElement getEnumValues(String att_type);

	public XMLElement addWorkspace(String name, String shortname, int idUser);

	/**
	 * Takes an ArrayList<?>, so several workspaces go in one call, but the element type is
	 * unchecked at compile time.
	 */
	public XMLElement deleteWorkspace(ArrayList<?> tabWs);

	public XMLElement addUserAttRight(String idAtt, String idCat, String idObjet, Hashtable<String, String> listInsert);

	public XMLElement deleteRequestConstraint(String reqCstrId);

	public XMLElement loadRequestConstraintMappings(String reqCstrId);

	public XMLElement addUGAttRight(String idAtt, String idCat, String idObjet,
									Hashtable<String,String> listUpdate);

	public XMLElement addObjRightUser(String idUser, Vector<?> listObjets, String droit, String bRight);

	public XMLElement addAttRightUg(String idUg, String idObjet, Hashtable<String, String> listAtts, String droit);

	/**
	 * Returns a W3C DOM NodeList rather than an XMLElement, as do the other verify methods below
	 * it, so callers read results with the DOM API instead of nanoxml.
	 */
	public NodeList verifyContrainteCalcul(String reqId);

	public NodeList verifyAttributRequete(String reqId);

	public NodeList verifyEtat(String reqId);

	public NodeList verifyVueDynamique(String reqId);

	public NodeList verifyAttributEtat(String etatId);

	/**
	 * Overloaded with the Integer form on the next declaration; a call whose first argument is a
	 * bare null literal is ambiguous between String and Integer and does not compile without a
	 * cast.
	 */
	public XMLElement getResRequestV2(String xmlRequest, String xmlParam);
	
	public XMLElement getResRequestV2(Integer RequestNumnber, String xmlParam);

	public XMLElement saveRequestConstraint(String xml);

	/**
	 * All eight arguments are Strings and the result is a NodeList, whereas setAttSimpleClob takes
	 * an int idEtp and returns an XMLElement, so the two are not drop-in replacements.
	 */
	public NodeList setAttSimple(String idWorkspace, String idObj, String idAtt, String idCatAtt,
			String idUser, String idAttType, String attValue, String attValueCondition);
	
	/**
	 * Ten String parameters with no type distinction between ids and values, so argument order is
	 * the only safeguard.
	 */
	public NodeList setAttTabValue(String workspace,	String objId, 
			String attId, String catId,String userId, 
			String attTypeId,String attValue,String attInTabId,String lineId,String attTypeInTabId);

	public XMLElement replaceArrayLines(String xml);

	public XMLElement addArrayLines(String xml);

	public NodeList loadRequestConstraints(String objId);

	public NodeList loadIdDoc(String idOperation, String idNode, String version,	String deleted);

	public XMLElement addExistingObj(String idRegleType, String sensRegle, String idUser,String idObjPere, String idObjFils, String idVue);

	/**
	 * Accepts Hashtable<?, ?>, looser than the Hashtable<String, String> of addUserAttRight, so
	 * any key and value types compile here, though Hashtable still rejects nulls.
	 */
	public XMLElement addAttRightUser(String idUser, String idObjet, Hashtable<?, ?> listAtts, String droit);

	public XMLElement majObjetGid(String idObj, String gid);

	public XMLElement moveCatObjType(String idObjType, String idCat1, String pos1, String idCat2,String pos2);
	
	public XMLElement addVue(String name, String idUser,String idVueType, String shortname,int idEtp);
	
	public XMLElement renVue(String idVue, String newname,String newshortname);

	public XMLElement delVue(String id);

	public XMLElement loadVues(String idUser, int idEtp);

	public XMLElement addObj(String idRegleType, String sensRegle,String idUser, String idObjType, String idObjPere,
			String idVue, String gUID);

	/**
	 * nbClones is a String rather than a number, so nothing at compile time checks that it holds a
	 * valid count; idEtp alone is a primitive int.
	 */
	public XMLElement duplicateObj(String idObj, String idRegleType,String sensRegle, String idUser, String idObjType, String idObjPere,
			String idVue, String nbClones, int idEtp);

	public XMLElement addObjAlone(String idUser, String idObjType,	String idVue, String gUID);

	public XMLElement deleteUserRightWorkspace(ArrayList<?> tabUsers, String idWs);
	
	public XMLElement loadRootVue(String idVue); 
	
	public XMLElement loadAttSimpleValue(String idAtt, String idObj, int idEtp);

	public XMLElement setLinkAtt(String idObj1, String idObj2, String linkName, int idEtp, int idUser);

	public XMLElement setAttSimpleClob(String idObj, String idAtt, String idCatAtt, String idUser,String idAttType, String attValue,
			String attValueCondition, int idEtp);

	public XMLElement loadGtpDocInfos(String idDoc);

	public XMLElement loadObj(String idObjType);

	public XMLElement loadAttTabData(String idAtt, int idEtp);

	public XMLElement loadProfilAttRight(	String idProfil,String idObjet, String idAtt, String idCat);

	public XMLElement loadSousObj(String idObj, String idRegleType,String sensRegleType);

	public XMLElement loadUgAttRightFromCat(String idUg,String idObjet, String idCat);

	public XMLElement loadUserAttRight(String idUser, String idObjet, String idAtt,String idCat);

	public XMLElement loadUserAttRightFromCat(String idUser,	String idObjet, String idCat);

	public XMLElement loadUsersForThisWorkspace(String idETP);

	public XMLElement setCatObjRightUg(Vector<?> listUg, String idCat, String droit, String bRight);

	public XMLElement setCatObjRightUser(Vector<?> listUsers, String idCat, String droit, String bRight);

	public XMLElement setUGAttRight(String idAtt, String idCat, String idObjet, Hashtable<?, ?> listUpdate);

	public XMLElement setUgCatAttRight(	String idObjet, String idCat,Vector<?> listUpdate, String droit);

	public XMLElement setUserAttRight(String idAtt, String idCat, String idObjet,Hashtable<?, ?> listInsert);

	public XMLElement setUserCatAttRight(String idObjet, String idCat, Vector<?> listUpdate, String droit);

	public XMLElement setAttRightUg(String idUg, String idObjet, Hashtable<?,?> listAtts,
									String droit);

	public XMLElement setAttRightUser(String idUser, String idObjet,
									  Hashtable<?,?> listAtts, String droit);

	public XMLElement loadAttByCatForThisETP(String idObj,
			String idCat, int idEtp);

	public XMLElement delObjRule(String idRegle, String sensRegle, String idObjPere,
			String idObjFils, String idVue);

	public XMLElement delObj(String idObj, int idEtp);

	public XMLElement delObjs(String idsObj);

	public XMLElement getObjName(String idObj);

	public XMLElement getExistingObjWithGUID(String gidObj);

	public XMLElement setRequete(String Requete_ID, String Requete_Name, String Requete_Val,
			String Requete_Creator, int idEtp);

	public XMLElement delRequete(String Requete_ID);

	/**
	 * tguid and tStatus are both Hashtable<String, String>, so neither can hold null keys or
	 * values.
	 */
	public XMLElement getObjsName(String idObj, Hashtable<String, String> tguid,
			Hashtable<String, String> tStatus);

	public XMLElement getRequete2(String Requete_ID);

	public XMLElement getAlert(String idUser);

	public XMLElement insertEtat(String etatId, String etatName,	String etatVal, String etatCr, String Ws_Id);

	public XMLElement getEtatWS(String Ws_Id);

	public XMLElement delEtat(String ETAT_ID);

	public XMLElement getEtatDLastGen(String S_ETAT_ID);

	public XMLElement getCategoryPath(String catId);

	public XMLElement delRelationTypeComposition(String idRt);

	public XMLElement delViewTypeComposition(String idVt);

	public XMLElement unvalidJrxml(String JRXML_ID);

	public XMLElement getJrxml(String etatId);

	public XMLElement majJRXML(String jrxmlID, String jrxmlRoot);

	public XMLElement getMapFileWS(String Ws_Id);

	public XMLElement unvalidMapFile(String mapFileID);

	public XMLElement majMapFile(String mapFileID, String mapFileDesc);

	public XMLElement getObjectListForRequeteV2(Integer workspaceId, Integer userId);

	public XMLElement getObjectLinkListForRequeteV2(Integer workspaceId);

	public XMLElement getAttributeListForRequeteV2(Integer objectId, Integer userId);

	public XMLElement getAttributeListCorrectionForRequeteV2(Integer objectId, Integer userId);

	public XMLElement getRequestListForRequeteV2(Integer workspaceId);
	
	public XMLElement getRequestDataForRequeteV2(Integer requestId);

	public XMLElement getUserConditionList(Integer requestId);

	public XMLElement getRequestAttributeDescription(Integer requestId);

	public XMLElement deleteRequest(Integer idReq);

	public XMLElement updateRequestNameComment(Integer idReq, String newName, String newComment);

	public XMLElement updateGroupName(Integer idGroup, String newName);

	public XMLElement deleteRequestGroup(Integer idGroup);

	public XMLElement getRequestAndGroupName(Integer RequestId);

	public XMLElement getRequestGroups(Integer workspaceId);

	public XMLElement getStatesGroups(Integer workspaceId);

	/**
	 * One of three saveRequest overloads. This one takes every field as a String, including
	 * requestId, while the other two take the request id as an Integer, so the id type selects the
	 * overload.
	 */
	public XMLElement saveRequest(String request, String requestId, String name, 
								  String comment, String listGroup, String userId, String A3DID);

	/**
	 * Differs from the next overload only by listGroup; calling the three-argument form passes no
	 * group list at all.
	 */
	public XMLElement saveRequest(String request, Integer idRequest, String listGroup, String userId);

	public XMLElement saveRequest(String request, Integer idRequest, String userId);

	public XMLElement getAssociatedGroupId(Integer idRequest);

	public XMLElement getEtatList(Integer workspaceId);

	public XMLElement createNewGroup(Integer workspaceId, String GroupName);

	public XMLElement deleteEtat(Integer etatId);

	public XMLElement getEtatAndGroupName(Integer WorkspaceId);

	public XMLElement updateEtatGroupName(Integer groupId, String newGroupName);

	public XMLElement deleteEtatGroup(Integer groupId);

	public XMLElement createEtatNewGroup(Integer workspaceId, String newGroupName);

	public XMLElement getEtatAssociatedGroupId(Integer etatId);

	public XMLElement updateEtatNameComment(Integer idEtat, String newName,String newComment);

	/**
	 * workspaceId and etatId are Strings here, while getEtatList, deleteEtat and the other state
	 * group methods take Integer ids, so values read from one must be converted for the other.
	 */
	public XMLElement saveEtatV2(String workspaceId, String etatId,String etatName, 
								 String etatComment, String etatGroup, String xmlRequestToTable, String xmlJrxml, String listRessourceIds);

	public XMLElement loadEtatV2(String etatId);

	public XMLElement loadAttTypeRight(String idObjType, String idAttType,String idCatAtt);

	public void setIntervETP(String INTERVENANTS, String COMPANIES, String S_USERID,	String CODE_PRF);

	public XMLElement loadAttsSimple(String idObj, int idEtp);

	public XMLElement executeRequete(XMLElement requete);

	/**
	 * Returns nothing; the only object the caller shares with this call is the UploadThread it
	 * passes in.
	 */
	public void saveEtat(String idEtat, String fileName, UploadThread uploadThread);

	public void loadDernierEtat(String idEtat, String nameEtat,	DownloadThread downloadThread);

	/**
	 * fileLenght is a long, so sizes beyond the int range can be given; results travel only
	 * through the DownloadThread argument, since the method is void.
	 */
	public void loadJrxml(String idJrxml, String nameJrxml, String destPath,long fileLenght, DownloadThread downloadThread);
	
	public void saveJrxml(String idEtat, String idJrxml, String fileName,String jrxmlRoot, UploadThread uploadThread);

	/**
	 * Unlike the thread-based transfer methods, this one returns a String and takes a list of
	 * java.util.Observer instead of a thread object.
	 */
	public String loadMapFile(String idMapFile, String fileName,String destPath, long fileLenght, List<Observer> observers);

	/**
	 * Takes the content as a java.io.File rather than a file name and returns a single DOM Node,
	 * not a NodeList.
	 */
	public Node saveMapFile(String wsId, String userId, String idMapFile,File file, String description, List<Observer> observers);

	public void loadGtpDoc(String idDoc, String fileName,String destPath, long fileLenght, DownloadThread downloadThread);
	/**
	 * Each String[] in infoDocList describes one document. The signature does not fix the array
	 * layout, so caller and implementation must agree on it. Unlike loadGtpDoc, it takes no
	 * per-file path or length.
	 */
	public void loadGtpDocList(List<String[]> infoDocList, DownloadThread downloadThread);

	public XMLElement getInfoObjet(String idObj, Hashtable<?, ?> attributs,	String s);

	public NodeList isObjetTypeInstanciated(String objTypeId);
	
	public NodeList getFirstLineTab(String attId);
	
	public NodeList getAttributsValues(String constraintFormule, String idObject);

	public NodeList getObjTypeListConstraint(String idObjTypes);

	public void addEtatRessource(String fileName, UploadThread uploadThread);

	/**
	 * Both numeric ids are primitive int, so neither can be null, while attValue stays a String.
	 */
	public XMLElement getAttNumID(int ObjNumID, int AttTypeNumId, String attValue);

	/**
	 * Takes a boxed Integer like loadEnumValues, while getChildrenValues takes its ids as Strings.
	 */
	public XMLElement hasChildren(Integer id);

	public XMLElement loadEnumValues(Integer id);

	public XMLElement getChildrenValues(String id, String enumId);

	public XMLElement getObjectsUseFilteredEnum(String id);

	public XMLElement getExistingObjWithGuidWs(String gid, String idWs);

	public XMLElement getIdAtInTab(String idObj, String idAtTab, String idAtColIdent, String aValueIdent, String idAtColToRet);

	public XMLElement majAtValue(String idUser, String idAt, String atValue);
}
