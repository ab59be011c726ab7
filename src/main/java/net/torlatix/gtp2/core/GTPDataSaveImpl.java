/*
 * Forwards the IGTPDataSave save, delete and "is ... savable/deletable" checks to one GTP2Facade
 * taken from the facade factory. Most methods pass their arguments straight through and return the
 * facade's DOM Node or NodeList unchanged. Others first flatten domain objects into strings or
 * XML: ids joined with commas, booleans sent as "1"/"0", and object types and constraints
 * serialized through nanoxml. Results come back in three shapes: raw nodes for the caller to read,
 * booleans that are true only when the "RES" value is "1", and the raw "RES" string, which becomes
 * null when the call throws. One shared instance is held in a static field and handed out by
 * getDataSaveImpl.
 */
package net.torlatix.gtp2.core;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.facade.GTP2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.IGTPDataSave;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint.GTPCalculConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpsequenceconstraint.GTPObjectTypeSequence;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no per-call state: each method builds its request from its arguments alone. Every method
 * depends on the facade and transformer fetched once in the private constructor.
 */
public class GTPDataSaveImpl implements IGTPDataSave{
	
	private static final Logger logger = Logger.getLogger(GTPDataSaveImpl.class);
	/**
	 * The single shared instance. It stays null until the first getDataSaveImpl call, and that
	 * call fills it.
	 */
	private static GTPDataSaveImpl soapDataSaveImpl;
	
	/**
	 * Receives every request made by this class. It is set once in the constructor and never
	 * reassigned.
	 */
	private GTP2Facade gtpFacade;
	/**
	 * Used only by saveAttributeType. isObjectTypeSavable fetches the transformer through the
	 * static getter instead of using this field.
	 */
	private GTPCoreDataTransformer dataTransformer;

	
	/**
	 * Private so that getDataSaveImpl is the only way to obtain an instance. If either lookup
	 * throws, the error is logged at fatal level and the instance is still created. Any field not
	 * yet assigned stays null.
	 */
	private GTPDataSaveImpl(){
		try{
			this.gtpFacade = Factory.getFacadeFactory().getGTP2Facade();
			this.dataTransformer = GTPCoreDataTransformer.getGtpCoreDataTransformer();
		}catch(Exception e){
			logger.fatal("Impossible de générer la classe communicant avec le serveur");
		}
	}
	
	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static IGTPDataSave getDataSaveImpl(){
		if(soapDataSaveImpl==null){
			soapDataSaveImpl = new GTPDataSaveImpl();
		}
		return soapDataSaveImpl;
	}
	
	@Override
	public Object clone()throws CloneNotSupportedException{
		logger.fatal("Tentative de contournement mémoire pour appropriation du SoapDataSaveImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	@Override
	public Node saveObject(String userId, String workspaceId, String xml, boolean useTarget) {
		return gtpFacade.saveObject(userId, workspaceId, xml, useTarget);
	}

	/**
	 * The boolean wrappers, from this one to changeObjectsStatus, follow one rule. The facade's
	 * reply is read for its "RES" value, and the method returns true only when that value is
	 * exactly "1". Any other text, such as "0", gives false.
	 */
	@Override
	public boolean saveViewRootNodes(String viewId, String lstIds) {
		Node res = gtpFacade.saveViewRootNodes(viewId, lstIds);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}

	@Override
	public NodeList createOrUpdateRelationAsc(String userId,
			String workspaceId, String relTypeId, String sonId, String lstPereId, boolean useTarget) {
		return gtpFacade.createOrUpdateRelationAsc(userId, workspaceId, relTypeId, sonId, lstPereId, useTarget);
	}

	@Override
	public NodeList createOrUpdateRelationDesc(String userId,
			String workspaceId, String pereId, String relTypeId, String lstSonId, boolean useTarget) {
		return gtpFacade.createOrUpdateRelationDesc(userId, workspaceId, pereId, relTypeId, lstSonId, useTarget);
	}

	@Override
	public NodeList unlinkObjects(String userId, String workspaceId, String fatherId,
			String relTypeId, String sonId, boolean useTarget) {
		return gtpFacade.unlinkObjects(userId, workspaceId, fatherId, relTypeId, sonId, useTarget);
	}

	/**
	 * Unpacks the view into its id, view type id, name and A3D id, and passes the caller's userId
	 * alongside them.
	 */
	@Override
	public NodeList saveView(String userId, IGTPView view) {
		return gtpFacade.saveView(view.getId(), view.getViewTypeId(), view.getName(), userId, view.getA3DId());
	}

	/**
	 * Sends only the view type id, the view id and the name. The caller must read the returned
	 * NodeList to learn whether the view can be saved.
	 */
	@Override
	public NodeList isViewSavable(IGTPView view) {
		return gtpFacade.isViewSavable(view.getViewTypeId(), view.getId(), view.getName());
	}

	@Override
	public NodeList deleteObjects(String userId, String workspaceId,
			String xml, boolean useTarget) {
		return gtpFacade.deleteObjects(userId,workspaceId, xml, useTarget);
	}

	/**
	 * Builds an OBJECTS_TYPE element with two children: the object type's own XML, then a
	 * USER_NUM_ID element carrying userId. The whole element is sent as a string. The cast means
	 * objType must be a GTPObjectType instance, or a ClassCastException is thrown before any call
	 * is made.
	 */
	@Override
	public Node saveObjectType(String userId, IGTPObjectType objType) {
		XMLElement xml = A3DXMLUtils.createXMLElement("OBJECTS_TYPE", null);
		xml.addChild(((GTPObjectType)objType).toXML());
		xml.addChild(A3DXMLUtils.createXMLElement("USER_NUM_ID", userId));
		return gtpFacade.saveObjectType(xml.toString());
	}

	@Override
	public NodeList saveViewTypeNode(String viewTypeId, String viewTypeNodeId,
			String pereId, String type, String contenuId,
			String requestId, String position, String desc) {
		return gtpFacade.saveViewTypeNode(viewTypeId, viewTypeNodeId, pereId, type, contenuId, requestId, position, desc);
	}

	@Override
	public NodeList deleteView(String viewId) {
		return gtpFacade.deleteView(viewId);
	}

	@Override
	public boolean addObjectTypeToObjectTypeCategory(String catId, String objId) {
		Node res = gtpFacade.addObjectTypeToObjectTypeCategory(catId, objId);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}

	/**
	 * Returns the raw "RES" text instead of a boolean. Any exception from the facade or from
	 * reading the reply is swallowed, and the method returns null. Callers therefore can't tell a
	 * failure from a reply that has no value.
	 */
	@Override
	public String saveObjectTypeCategory(String id, String workspaceId,
			String name, String userId) {
		String res = null;
		try{
			Node node = gtpFacade.saveObjectTypeCategory(id, workspaceId, name, userId);
			res = A3DXMLUtils.tryToGetValue(node, "RES");
		}catch(Exception e){
		}
		return res;
	}

	@Override
	public boolean addAttributeTypeToAttributeTypeCategory(String catId, String objId,String order) {
		Node res = gtpFacade.addAttributeTypeToAttributeTypeCategory(catId, objId,order);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}
	
	@Override
	public String saveAttributeTypeCategory(String id, String workspaceId,
			String name, String userId) {
		String res = null;
		try{
			Node node = gtpFacade.saveAttributeTypeCategory(id, workspaceId, name, userId);
			res = A3DXMLUtils.tryToGetValue(node, "RES");
		}catch(Exception e){
		}
		return res;
	}

	@Override
	public String deleteObjectTypeCategory(String id) {
		String res = null;
		try{
			Node node =  gtpFacade.deleteObjectTypeCategory(id);
			res = A3DXMLUtils.tryToGetValue(node, "RES");
		}catch(Exception e){
		}
		return res;
	}

	@Override
	public boolean deleteObjectType(String id) {
		Node res = gtpFacade.deleteObjectType(id);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}
	
	@Override
	public NodeList isObjectTypeDeletable(String id) {
		return gtpFacade.isObjectTypeDeletable(id);
	}
	
	@Override
	public NodeList isObjectTypeAttributeTypeDeletable(String objId, String catId, String attId) {
		return gtpFacade.isObjectTypeAttributeTypeDeletable(objId, catId, attId);
	}
	
	@Override
	public NodeList isObjectTypeAttributeTypeUsedInRequest(String objId, String catId, String attId) {
		return gtpFacade.isObjectTypeAttributeTypeUsedInRequest(objId, catId, attId);
	}
	
	/**
	 * Serializes the whole object type through the core data transformer. The resulting XML is
	 * what the facade checks.
	 */
	@Override
	public NodeList isObjectTypeSavable(IGTPObjectType obj) {
		return gtpFacade.isObjectTypeSavable(GTPCoreDataTransformer.getGtpCoreDataTransformer().objectTypeToXML(obj));
	}
	
	/**
	 * Wraps the constraint's XML in a ROOT element before sending it as a string. The cast
	 * requires the GTPCalculConstraint implementation.
	 */
	@Override
	public Node saveCalculConstraint(IGTPCalculConstraint cstr) {
		XMLElement root = A3DXMLUtils.createXMLElement("ROOT", null);
		root.addChild(((GTPCalculConstraint) cstr).toXML());
		return gtpFacade.saveCalculConstraint(root.toString());
	}
	
	/**
	 * Passes the action's fields separately: id, object type id, class to execute, execution order
	 * and execution type.
	 */
	@Override
	public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction action) {
		return gtpFacade.saveSpecificAction(action.getId(), action.getObjectTypeId(), action.getClassExec(), action.getOrderExec(), action.getTypeExec());
	}
	
	@Override
	public boolean deleteCalculConstraint(String id) {
		Node res = gtpFacade.deleteCalculConstraint(id);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}
	
	/**
	 * The facade method called here is deleteObjectTypeSpecificAction, even though this method is
	 * named deleteSpecificAction.
	 */
	@Override
	public boolean deleteSpecificAction(String id) {
		Node res = gtpFacade.deleteObjectTypeSpecificAction(id);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}

	/**
	 * The two flags become "1" or "0". For example, a contextual constraint that isn't a result is
	 * sent as "1" and "0".
	 */
	@Override
	public Node saveQueryConstraint(IGTPQueryConstraint cstr) {
		return gtpFacade.saveQueryConstraint(cstr.getId(), cstr.getObjectTypeId(), cstr.getCategoryId(), 
				cstr.getAttributeTypeId(), cstr.getRequestId(),
				cstr.isContextual()?"1":"0", cstr.isResult()?"1":"0",
						cstr.getHeight());
	}
	
	/**
	 * Works like saveQueryConstraint, except that the request id is replaced by an état id and a
	 * format is sent before the height.
	 */
	@Override
	public Node saveReportConstraint(IGTPReportConstraint cstr) {
		return gtpFacade.saveReportConstraint(cstr.getId(), cstr.getObjectTypeId(), cstr.getCategoryId(), 
				cstr.getAttributeTypeId(), cstr.getEtatId(),
				cstr.isContextual()?"1":"0", cstr.isResult()?"1":"0",
						cstr.getFormat(), cstr.getHeight());
	}
	
	@Override
	public boolean deleteQueryConstraint(String id) {
		Node res = gtpFacade.deleteQueryConstraint(id);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}
	
	@Override
	public boolean deleteReportConstraint(String id) {
		Node res = gtpFacade.deleteReportConstraint(id);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}
	
	/**
	 * The observers are handed to the facade unchanged. Any progress reporting happens on the
	 * facade's side.
	 */
	@Override
	public Node uploadFile(String userId, String extension, File file, List<Observer> observers) {
		return gtpFacade.uploadFile(userId, extension, file, observers);
	}

	@Override
	public NodeList isViewTypeDeletable(String id) {
		return gtpFacade.isViewTypeDeletable(id);
	}

	@Override
	public NodeList deleteViewType(String id) {
		return gtpFacade.deleteViewType(id);
	}

	/**
	 * Sends "1" when the view type is valid and "0" otherwise.
	 */
	@Override
	public NodeList saveViewType(String userId, IGTPViewType viewType) {
		return gtpFacade.saveViewType(viewType.getWorkspaceId(), userId, viewType.getId(), viewType.getName(), !viewType.isValid()?"0":"1");
	}

	@Override
	public NodeList isViewTypeSavable(IGTPViewType viewType) {
		return gtpFacade.isViewTypeSavable(viewType.getWorkspaceId(), viewType.getId(), viewType.getName());
	}

	@Override
	public boolean saveDynamicViewParams(String xml) {
		Node res = gtpFacade.saveDynamicViewParams(xml);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}

	@Override
	public NodeList deleteViewTypeNode(IGTPViewTypeNode node) {
		return gtpFacade.deleteViewTypeNode(node.getViewTypeId(), node.getId());
	}

	@Override
	public NodeList isViewTypeNodeDeletable(IGTPViewTypeNode node) {
		return gtpFacade.isViewTypeNodeDeletable(node.getViewTypeId(), node.getId());
	}

	@Override
	public Node removeFile(String idDoc) {
		return gtpFacade.removeFile(idDoc);
	}

	@Override
	public boolean changeObjectsStatus(String xml, String status, String userId, String workspaceId, boolean useTarget) {
		Node res = gtpFacade.changeObjectsStatus(xml, status, userId, workspaceId, useTarget);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}

	/**
	 * These three transfer controls carry no state of their own; each one only relays the call to
	 * the facade. pauseFileTransfer passes its timeout through as given.
	 */
	@Override
	public void cancelFileTransfer() {
		gtpFacade.cancelFileTransfer();
	}

	@Override
	public void pauseFileTransfer(long timeOut) {
		gtpFacade.pauseFileTransfer(timeOut);
	}

	@Override
	public void resumeFileTransfer() {
		gtpFacade.resumeFileTransfer();
	}

	/**
	 * The method name here differs from the facade's: this calls generateAuditCampain with the XML
	 * unchanged.
	 */
	@Override
	public Node generateAuditCampainGedProject(String xml) {
		return gtpFacade.generateAuditCampain(xml);
	}
	
	@Override
	public NodeList isAttributTypeDeletable(String id) {
		return gtpFacade.isAttributTypeDeletable(id);
	}

	@Override
	public Node uploadFileToServer(String userId, String extension, File file, List<Observer> observers) {
		return gtpFacade.uploadFileToServer(userId, extension, file, observers);
	}

	@Override
	public NodeList saveObjectList(String userId, String workspaceId,
			String xml, boolean useTarget) {
		return gtpFacade.saveObjectList(userId,workspaceId,xml,useTarget);
	}

	@Override
	public NodeList createNewObject(String userId, String objTypeId,
			String relTypeId, String pereId, String objId) {
		return gtpFacade.createNewObject(userId,objTypeId,relTypeId,pereId,objId);
	}

	/**
	 * Returns false in three cases: a null reply, a "RES" value other than "1", and any exception,
	 * which is caught. It is the only boolean wrapper that checks for a null reply first.
	 */
	@Override
	public boolean deleteWorkspace(String id) {
		boolean res = false;
		try{
			Node node = gtpFacade.deleteWorkspace(id);
			res = node!=null?A3DXMLUtils.tryToGetValue(node, "RES").equals("1"):false;
		}catch(Exception e){
			res = false;
		}
		return res;
	}

	@Override
	public Node saveWorkspace(String id, String name,
			String userId) {
		return gtpFacade.saveWorkspace(id, name, userId);
	}

	/**
	 * Follows the same null-on-exception rule as saveObjectTypeCategory. Both deleteUnitCategory
	 * and saveUnitCategory below follow it too.
	 */
	@Override
	public String deleteAttributeTypeCategory(
			String id) {
		String res = null;
		try{
			Node node = gtpFacade.deleteAttributeTypeCategory(id);
			res = A3DXMLUtils.tryToGetValue(node, "RES");
		}catch(Exception e){
		}
		return res;
	}

	@Override
	public String deleteUnitCategory(String id) {
		String res = null;
		try{
			Node node = gtpFacade.deleteUnitCategory(id);
			res = A3DXMLUtils.tryToGetValue(node, "RES");
		}catch(Exception e){
		}
		return res;
	}

	@Override
	public String saveUnitCategory(String id, String workspaceId,
			String name, String userId) {
		String res = null;
		try{
			Node node = gtpFacade.saveUnitCategory(id, workspaceId, name, userId);
			res = A3DXMLUtils.tryToGetValue(node, "RES");
		}catch(Exception e){
		}
		return res;
	}

	@Override
	public Node saveRelationTypeGroup(String workspaceId, String id,
			String name, String userId) {
		return gtpFacade.saveRelationTypeGroup(workspaceId, id, name, userId);
	}

	@Override
	public NodeList isRelationTypeGroupDeletable(
			String groupId) {
		return gtpFacade.isRelationTypeGroupDeletable(groupId);
	}

	@Override
	public NodeList deleteRelationTypeGroup(String groupId) {
		return gtpFacade.deleteRelationTypeGroup(groupId);
	}

	@Override
	public NodeList isRelationTypeDeletable(String relationTypeId) {
		return gtpFacade.isRelationTypeDeletable(relationTypeId);
	}

	@Override
	public NodeList deleteRelationType(String relationTypeId) {
		return gtpFacade.deleteRelationType(relationTypeId);
	}

	/**
	 * The keys of the real content map are the contained object type ids, and they are sent as one
	 * string. When the map is null or empty, an empty string is sent instead. The container's id
	 * is read directly, so the relation type must have a container.
	 */
	@Override
	public NodeList isRelationTypeSavable(IGTPRelationType rel) {
		Map<String, IGTPObjectType> map = rel.getRealContentMap();
		return gtpFacade.isRelationTypeSavable(rel.getRelationTypeGroupId(),
				rel.getContainer().getId(),
				A3DUtils.mapNotNullOrEmpty(map)?A3DUtils.collectionToString(map.keySet()):"");
	}

	/**
	 * Joins the content map's keys the same way isRelationTypeSavable does, so both the check and
	 * the save receive the same content list.
	 */
	@Override
	public NodeList saveRelationType(IGTPRelationType relType, String userId) {
		Map<String, IGTPObjectType> mapContenu = relType.getRealContentMap();
		String contenus = A3DUtils.mapNotNullOrEmpty(mapContenu)?A3DUtils.collectionToString(mapContenu.keySet()):"";
		return gtpFacade.saveRelationType(relType.getRelationTypeGroupId(), relType.getId(),
				relType.getContainer().getId(), contenus, userId);
	}

	/**
	 * Builds a comma-separated id list with no trailing comma. The separator is added only after
	 * something has already been appended. For example, ids A, B and C give "A,B,C", and an empty
	 * list gives "". objList must not be null here, unlike deleteRelationContents, which first
	 * checks the list with listNotNullOrEmpty.
	 */
	@Override
	public NodeList areRelationTypeContenusDeletable(IGTPRelationType relType,
			List<IGTPObjectType> objList) {
		StringBuffer sb = new StringBuffer();
		Iterator<IGTPObjectType> it = objList.iterator();
		while(it.hasNext()){
			IGTPObjectType current = it.next();
			if(sb.length()>0){
				sb.append(",");
			}
			sb.append(current.getId());
		}
		return gtpFacade.areRelationTypeContenusDeletable(relType.getId(), sb.toString());
	}

	/**
	 * Builds the same comma-joined id list as areRelationTypeContenusDeletable, so a check
	 * followed by a delete sends an identical string.
	 */
	@Override
	public NodeList deleteRelationTypeContenus(IGTPRelationType relType,
			List<IGTPObjectType> objList) {
		StringBuffer sb = new StringBuffer();
		Iterator<IGTPObjectType> it = objList.iterator();
		while(it.hasNext()){
			IGTPObjectType current = it.next();
			if(sb.length()>0){
				sb.append(",");
			}
			sb.append(current.getId());
		}
		return gtpFacade.deleteRelationTypeContenus(relType.getId(), sb.toString());
	}

	@Override
	public NodeList deleteAttributeType(String attId) {
		return gtpFacade.deleteAttributeType(attId);
	}

	/**
	 * Overload that scopes the deletion to one category. The single-argument form above sends only
	 * the attribute type id.
	 */
	@Override
	public NodeList deleteAttributeType(String catId, String attId) {
		return gtpFacade.deleteAttributeType(catId,attId);
	}

	@Override
	public NodeList isAttributeTypeDeletable(String catId, String attId) {
		return gtpFacade.isAttributeTypeDeletable(catId, attId);
	}
	
	@Override
	public NodeList isTableLineDeletable(String tabId, String lineNumber) {
		return gtpFacade.isTableLineDeletable(tabId, lineNumber);
	}

	@Override
	public NodeList isAttributeTypeSavable(IGTPAttributeType attType) {
		return gtpFacade.isAttributeTypeSavable(attType.getWorkspaceId(),attType.getId(),attType.getType(),attType.getName());
	}

	@Override
	public NodeList isEnumValueDeletable(String enumValId) {
		return gtpFacade.isEnumValueDeletable(enumValId);
	}
	
	@Override
	public NodeList isEnumValueSavable(String enumId, String enumValId, String value, String parentId) {
		return gtpFacade.isEnumValueSavable(enumId, enumValId, value, parentId);
	}
	
	@Override
	public NodeList isAttributeTypeArrayColumnDeletable(IGTPAttributeType attType, IGTPAttributeType col) {
		return gtpFacade.isAttributeTypeArrayColumnDeletable(attType.getId(), col.getId());
	}

	/**
	 * Sends the array attribute's id, the column's id and the column's order. It relies on the
	 * caller to supply an order that matches how the columns are arranged.
	 */
	@Override
	public NodeList isAttributeTypeArrayColumnSavable(IGTPAttributeType attType, IGTPAttributeType col, String order) {
		return gtpFacade.isAttributeTypeArrayColumnSavable(attType.getId(), col.getId(),order);
	}
	
	/**
	 * The transformer's document has the attribute row as the first child of its first child.
	 * USER_NUM_ID is appended to that row, so the user id travels inside the row itself rather
	 * than as a separate argument. This depends on fullAttributeTypeToXML keeping that nesting.
	 */
	@Override
	public NodeList saveAttributeType(IGTPAttributeType attType, String userId) {
		Document doc = dataTransformer.fullAttributeTypeToXML(attType);
		Node attRow = doc.getFirstChild().getFirstChild();
		A3DXMLUtils.addNode(attRow, "USER_NUM_ID", userId);
		return gtpFacade.saveAttributeType(doc);
	}

	@Override
	public NodeList isUnitDeletable(String unitId) {
		return gtpFacade.isUnitDeletable(unitId);
	}

	@Override
	public NodeList deleteUnit(String unitId) {
		return gtpFacade.deleteUnit(unitId);
	}

	@Override
	public NodeList isUnitSavable(String unitId, String workspaceId, String unitName,
			String unitRefId, String unitFactor) {
		return gtpFacade.isUnitSavable(unitId, workspaceId, unitName, unitRefId, unitFactor);
	}

	/**
	 * Unlike isUnitSavable, which sends the same first five values, this also passes the unit info
	 * and the category id.
	 */
	@Override
	public NodeList saveUnit(String unitId, String workspaceId, String unitName,
			String unitRefId, String unitFactor, String unitInfo, String catId) {
		return gtpFacade.saveUnit(unitId, workspaceId, unitName, unitRefId, unitFactor, unitInfo, catId);
	}

	@Override
	public NodeList deleteRelation(IGTPRelation rel) {
		return gtpFacade.deleteRelation(rel.getId());
	}

	/**
	 * A null or empty objList is skipped by the guard, and an empty id string is sent with the
	 * relation id. Otherwise the ids are comma-joined as in the methods above, for example "X,Y".
	 */
	@Override
	public NodeList deleteRelationContents(IGTPRelation rel,
			List<IGTPObject> objList) {
		StringBuffer sb = new StringBuffer();
		if(A3DUtils.listNotNullOrEmpty(objList)){
			Iterator<IGTPObject> it = objList.iterator();
			while(it.hasNext()){
				IGTPObject current = it.next();
				if(sb.length()>0){
					sb.append(",");
				}
				sb.append(current.getId());
			}
		}
		return gtpFacade.deleteRelationContents(rel.getId(), sb.toString());
	}

	@Override
	public NodeList isObjectDeletable(IGTPObject obj) {
		return gtpFacade.isObjectDeletable(obj.getId());
	}

	@Override
	public NodeList isRelationContentDeletable(String pereId, String relTypeId, String sonId) {
		return gtpFacade.isRelationContentDeletable(pereId, relTypeId, sonId);
	}
	
	@Override
	public NodeList isViewDeletable(String id) {
		return gtpFacade.isViewDeletable(id);
	}

	@Override
	public NodeList changeAttributeObjectList(String xml) {
		return gtpFacade.changeAttributeObjectList(xml);
	}
	
	/**
	 * The A3D ids are joined with "," into one string. The order is whatever order the collection
	 * iterates in.
	 */
	@Override
	public void updateQuickSearchCache(String viewTypeId, Collection<String> lstObjectTypeA3dId) {
		gtpFacade.updateQuickSearchCache(viewTypeId, A3DUtils.join(lstObjectTypeA3dId,","));
	}

	/**
	 * The sequence's fields are sent to the facade one by one, and the final argument is always
	 * null.
	 */
	@Override
	public Node saveObjectTypeSequence(IGTPObjectTypeSequence sequence) {
		XMLElement root = A3DXMLUtils.createXMLElement("ROOT", null);
		root.addChild(((GTPObjectTypeSequence) sequence).toXML());
		return gtpFacade.saveObjectTypeSequence(sequence.getId(), sequence.getObjectTypeId(), sequence.getCategoryId(), 
				sequence.getAttributeTypeId(), sequence.getFormula(), sequence.getInitialValue(), sequence.getMaxValue(), null);
	}

	@Override
	public boolean deleteObjectTypeSequence(String id) {
		Node res = gtpFacade.deleteObjectTypeSequence(id);
		return A3DXMLUtils.tryToGetValue(res, "RES").equals("1");
	}

	/**
	 * objIdsLst is passed as given. The caller is responsible for formatting the id list the way
	 * the facade expects.
	 */
	@Override
	public NodeList lockObjList(String objIdsLst) {
		return gtpFacade.lockObjList(objIdsLst);
	}

}
