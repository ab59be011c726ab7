/*
 * Client stub for the GTP2 facade with no state of its own beyond what it inherits. Each service
 * method builds a fresh HashMap of named arguments and hands it to the inherited executionImpl
 * under "GTP2Service." followed by the method's own name. It then returns the answer whole, cuts
 * it to its first row with firstNode, or reads it as text with firstValue. Non-string arguments
 * are flattened first: booleans to "1" or "0", int, long and Integer values to decimal text, Lists
 * and Maps through toRList, while the two Document arguments go in unconverted. Overloads that
 * share a Java name therefore reach one service and differ only in the keys they send.
 */
package net.torlatix.adapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.facade.GTP2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Client-side adapter that turns each GTP2Facade call into a "GTP2Service.*" service call sent
 * through executionImpl, the arguments going as named elements of the request (a boolean as "1" or
 * "0", a list or a map as a list). The result is the "response" element as a ROWSET/ROW NodeList;
 * a Node, String, int or boolean result is read from its first row. Files go up and down through
 * the transfer-file facade.
 */
public abstract class GTP2FacadeAdapter extends FacadeAdapter implements GTP2Facade {

	/**
	 * Only used by Java serialization; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 4417722351963150870L;

	/**
	 * First row of a result, or null when there is none.
	 */
	protected Node firstNode(NodeList res) {
		// Only item(0) is read, so a null list and an empty one both give null. Callers of the
		// Node-returning methods must handle null even when the service call itself went through.
		// For example, a three-row answer yields its first row, and the other two are dropped.
		return res != null && res.getLength() > 0 ? res.item(0) : null;
	}

	/**
	 * Text of the first row of a result, or null when there is none.
	 */
	protected String firstValue(NodeList res) {
		// getTextContent joins the text of the node and all its descendants. A row with child
		// elements such as <ID>7</ID><LBL>x</LBL> therefore comes back as "7x", and whitespace
		// between children is kept too. Callers that expect one value rely on the row holding
		// plain text.
		Node node = firstNode(res);
		return node != null ? node.getTextContent() : null;
	}

	/**
	 * A list of values as a request list; a map as a list of (key, value) lists.
	 */
	protected RList toRList(Object values) {
		// A null argument yields null rather than an empty list, so the request then carries a
		// null value under that key; HashMap accepts null values.
		if (values == null) {
			return null;
		}
		RList list = new RList();
		// Maps are tested first; any argument that is neither a Map nor a List fails with
		// ClassCastException at the List cast below. Each entry becomes a two-element list [key,
		// value] in the map's iteration order, which is unspecified for a HashMap. For example,
		// {"a"=1} gives [["a", "1"]].
		if (values instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) values).entrySet()) {
				RList pair = new RList();
				// String.valueOf turns a null key or value into the text "null" rather than
				// dropping the entry, and a File key gives its path through File.toString.
				pair.add(String.valueOf(entry.getKey()));
				pair.add(String.valueOf(entry.getValue()));
				list.add(pair);
			}
		} else {
			// List order is kept, one string per element, so [3, null] becomes ["3", "null"].
			for (Object value : (List<?>) values) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	/**
	 * Sends a file to the server for a GTP object; the result is the first row of the answer.
	 */
	protected Node upload(String service, String serverFolder, String objectId, File file, List<Observer> watchers) {
		Request req = new Request("", service);
		// The folder and object id go as plain elements, and the file itself is wrapped in an
		// RFile under "pFile". The service name passed by the caller is what tells
		// uploadFileToServer and uploadFile apart.
		req.addElement(new RElement("pServerFolder", serverFolder));
		req.addElement(new RElement("pGTPObjectID", objectId));
		req.addElement(new RElement("pFile", new RFile(file)));
		// The watcher list is passed through untouched to the transfer-file facade; this method
		// registers no observer itself.
		Response response = Factory.getFacadeFactory().getTransferFileFacade().uploadFile(req, watchers);
		// A null response and a response without an "xml" element both end in null, the same
		// result as an answer with no rows.
		RElement xml = response != null ? response.getElement("xml") : null;
		if (xml == null) {
			return null;
		}
		// The "xml" element may hold either a nanoxml XMLElement or a DOM document. The document
		// branch collects ROW children of ROWSET, while the XMLElement branch converts the whole
		// element. In both cases only the first resulting node is kept.
		return firstNode(xml.getValue() instanceof XMLElement ? A3DXMLUtils.convertXMLElementToNodeList(xml.getXMLElementValue())
				: A3DXMLUtils.convertNodeToNodeList(xml.getDocumentValue(), "ROWSET", "ROW"));
	}

	/**
	 * Takes no arguments but still sends an empty map rather than null, the same as the other
	 * parameterless calls in this class.
	 */
	public NodeList getWorkspaceList() {
		Map<String, Object> param = new HashMap<String, Object>();
		return executionImpl.executeService("GTP2Service.getWorkspaceList", param, "response");
	}

	/**
	 * The id goes in as given; a null workspaceId is stored as a null map value instead of being
	 * left out.
	 */
	public NodeList getWorkspaceAttributeTypeList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceAttributeTypeList", param, "response");
	}

	public NodeList getWorkspaceViewTypeList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceViewTypeList", param, "response");
	}

	public NodeList getWorkspaceObjectTypeList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceObjectTypeList", param, "response");
	}

	/**
	 * idList is a single String, not a List, so joining several ids is left to the caller; it does
	 * not pass through toRList.
	 */
	public NodeList getViewTypeViewList(String viewTypeId, String idList) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewTypeId", viewTypeId);
		param.put("idList", idList);
		return executionImpl.executeService("GTP2Service.getViewTypeViewList", param, "response");
	}

	public NodeList getViewTypeHierarchy(String viewTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewTypeId", viewTypeId);
		return executionImpl.executeService("GTP2Service.getViewTypeHierarchy", param, "response");
	}

	/**
	 * Returns the full answer unreduced, so callers walk the rows themselves, unlike the
	 * Node-returning save and delete methods further down.
	 */
	public NodeList getFixedObjectsAndParamsRequestViews(String viewId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		return executionImpl.executeService("GTP2Service.getFixedObjectsAndParamsRequestViews", param, "response");
	}

	public NodeList getCategoryAllAttributeTypeList(String attributeTypeCategoryId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeCategoryId", attributeTypeCategoryId);
		return executionImpl.executeService("GTP2Service.getCategoryAllAttributeTypeList", param, "response");
	}

	/**
	 * getObjectTypeComposition and getObjectComposition differ only in service name and key:
	 * objectTypeId here, objectId in the next method.
	 */
	public NodeList getObjectTypeComposition(String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getObjectTypeComposition", param, "response");
	}

	public NodeList getObjectComposition(String objectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		return executionImpl.executeService("GTP2Service.getObjectComposition", param, "response");
	}

	public NodeList getWorkspaceAllAttributeTypeCategoryList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceAllAttributeTypeCategoryList", param, "response");
	}

	public NodeList getWorkspaceObjectTypeCategoryList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceObjectTypeCategoryList", param, "response");
	}

	public NodeList getWorkspaceRelationTypeGroupList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceRelationTypeGroupList", param, "response");
	}

	public NodeList getWorkspaceRelationTypeList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceRelationTypeList", param, "response");
	}

	public NodeList getRelationTypeGroupRelationTypeList(String relationTypeGroupId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeGroupId", relationTypeGroupId);
		return executionImpl.executeService("GTP2Service.getRelationTypeGroupRelationTypeList", param, "response");
	}

	public NodeList getRelationTypeAllContenuList(String relationTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		return executionImpl.executeService("GTP2Service.getRelationTypeAllContenuList", param, "response");
	}

	public NodeList getObjectTypeAllRelationTypeList(String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getObjectTypeAllRelationTypeList", param, "response");
	}

	/**
	 * Uses the same relationTypeGroupId key as getRelationTypeGroupRelationTypeList, but calls a
	 * different service.
	 */
	public NodeList getRelationTypeGroupListAllRelationTypeList(String relationTypeGroupId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeGroupId", relationTypeGroupId);
		return executionImpl.executeService("GTP2Service.getRelationTypeGroupListAllRelationTypeList", param, "response");
	}

	public NodeList getLstGEDExtension() {
		Map<String, Object> param = new HashMap<String, Object>();
		return executionImpl.executeService("GTP2Service.getLstGEDExtension", param, "response");
	}

	/**
	 * The save answer is reduced to its first row through firstNode, so a missing answer and an
	 * empty one both give null.
	 */
	public Node saveObject(String pObjectID, String pObjectType, String pXml, boolean versionningOnly) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectID", pObjectID);
		param.put("pObjectType", pObjectType);
		param.put("pXml", pXml);
		// The flag crosses the wire as text: true is "1" and false is "0". Every boolean parameter
		// in this class uses the same encoding.
		param.put("versionningOnly", versionningOnly ? "1" : "0");
		return firstNode(executionImpl.executeService("GTP2Service.saveObject", param, "response"));
	}

	public NodeList getAllObjects(String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getAllObjects", param, "response");
	}

	/**
	 * The date is sent as whatever string the caller formatted; no parsing or format check happens
	 * here.
	 */
	public NodeList getAllObjectsAfterDateModif(String objectType, String date) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectType", objectType);
		param.put("date", date);
		return executionImpl.executeService("GTP2Service.getAllObjectsAfterDateModif", param, "response");
	}

	/**
	 * The three int arguments are sent as decimal strings, so pNodeDescID 42 gives "42" and
	 * sortOrder -1 gives "-1". lstIndex is already a string and goes as is.
	 */
	public NodeList getObjectsByIndex(String pObjectType, int pNodeDescID, int startValue, String lstIndex, int sortOrder) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectType", pObjectType);
		param.put("pNodeDescID", String.valueOf(pNodeDescID));
		param.put("startValue", String.valueOf(startValue));
		param.put("lstIndex", lstIndex);
		param.put("sortOrder", String.valueOf(sortOrder));
		return executionImpl.executeService("GTP2Service.getObjectsByIndex", param, "response");
	}

	/**
	 * Only the first row of the save answer comes back, or null when there is none.
	 */
	public Node saveViewRootNodes(String viewId, String pXML) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		param.put("pXML", pXML);
		return firstNode(executionImpl.executeService("GTP2Service.saveViewRootNodes", param, "response"));
	}

	/**
	 * createOrUpdateRelationAsc, createOrUpdateRelationDesc and unlinkObjects send the same six
	 * keys with the same "1"/"0" flag encoding. Only the service name differs among the three.
	 */
	public NodeList createOrUpdateRelationAsc(String relationTypeId, String sourceObjectTypeId, String sourceObjectId, String targetObjectTypeId, String targetObjectId, boolean versionningOnly) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		param.put("sourceObjectTypeId", sourceObjectTypeId);
		param.put("sourceObjectId", sourceObjectId);
		param.put("targetObjectTypeId", targetObjectTypeId);
		param.put("targetObjectId", targetObjectId);
		param.put("versionningOnly", versionningOnly ? "1" : "0");
		return executionImpl.executeService("GTP2Service.createOrUpdateRelationAsc", param, "response");
	}

	public NodeList createOrUpdateRelationDesc(String relationTypeId, String sourceObjectTypeId, String sourceObjectId, String targetObjectTypeId, String targetObjectId, boolean versionningOnly) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		param.put("sourceObjectTypeId", sourceObjectTypeId);
		param.put("sourceObjectId", sourceObjectId);
		param.put("targetObjectTypeId", targetObjectTypeId);
		param.put("targetObjectId", targetObjectId);
		param.put("versionningOnly", versionningOnly ? "1" : "0");
		return executionImpl.executeService("GTP2Service.createOrUpdateRelationDesc", param, "response");
	}

	public NodeList unlinkObjects(String relationTypeId, String sourceObjectTypeId, String sourceObjectId, String targetObjectTypeId, String targetObjectId, boolean versionningOnly) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		param.put("sourceObjectTypeId", sourceObjectTypeId);
		param.put("sourceObjectId", sourceObjectId);
		param.put("targetObjectTypeId", targetObjectTypeId);
		param.put("targetObjectId", targetObjectId);
		param.put("versionningOnly", versionningOnly ? "1" : "0");
		return executionImpl.executeService("GTP2Service.unlinkObjects", param, "response");
	}

	/**
	 * The view definition travels as a raw string under "xml", and nothing here checks that it is
	 * well formed.
	 */
	public NodeList saveView(String viewId, String labelView, String viewTypeId, String classId, String xml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		param.put("labelView", labelView);
		param.put("viewTypeId", viewTypeId);
		param.put("classId", classId);
		param.put("xml", xml);
		return executionImpl.executeService("GTP2Service.saveView", param, "response");
	}

	/**
	 * Keys here are viewID and viewTypeID with a capital ID, while saveView uses viewId. Map keys
	 * are case sensitive, so each spelling must stay exactly as written.
	 */
	public NodeList isViewSavable(String viewID, String viewTypeID, String label) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewID", viewID);
		param.put("viewTypeID", viewTypeID);
		param.put("label", label);
		return executionImpl.executeService("GTP2Service.isViewSavable", param, "response");
	}

	/**
	 * delComposition uses the "1"/"0" encoding, and xmlData travels as an unchecked string.
	 */
	public NodeList deleteObjects(String objectTypeId, String label, String xmlData, boolean delComposition) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("label", label);
		param.put("xmlData", xmlData);
		param.put("delComposition", delComposition ? "1" : "0");
		return executionImpl.executeService("GTP2Service.deleteObjects", param, "response");
	}

	/**
	 * Saves from a single xml string and keeps only the first row of the answer.
	 */
	public Node saveObjectType(String xml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xml", xml);
		return firstNode(executionImpl.executeService("GTP2Service.saveObjectType", param, "response"));
	}

	/**
	 * All eight arguments are strings, orderValue and minNum included, so any number formatting is
	 * left to the caller.
	 */
	public NodeList saveViewTypeNode(String viewTypeNodeId, String viewTypeNodeLabel, String viewTypeId, String viewId, String objectTypeId, String parentAtomId, String orderValue, String minNum) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewTypeNodeId", viewTypeNodeId);
		param.put("viewTypeNodeLabel", viewTypeNodeLabel);
		param.put("viewTypeId", viewTypeId);
		param.put("viewId", viewId);
		param.put("objectTypeId", objectTypeId);
		param.put("parentAtomId", parentAtomId);
		param.put("orderValue", orderValue);
		param.put("minNum", minNum);
		return executionImpl.executeService("GTP2Service.saveViewTypeNode", param, "response");
	}

	public NodeList loadObject(String objectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		return executionImpl.executeService("GTP2Service.loadObject", param, "response");
	}

	/**
	 * Keys are put in a different order than the arguments. This has no effect, because a HashMap
	 * keeps no order and only the key names matter.
	 */
	public NodeList loadObjectFromGUID(String workSpaceId, String guid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("guid", guid);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadObjectFromGUID", param, "response");
	}

	/**
	 * guidList is one string, so the separator between GUIDs is whatever the caller used.
	 */
	public NodeList loadObjectMapFromGUID(String workSpaceId, String guidList) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("guidList", guidList);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadObjectMapFromGUID", param, "response");
	}

	/**
	 * loadA3DObject, loadA3DObjectType, loadA3DAttributeType, loadA3DAttributeTypeCategory and
	 * loadA3DEnumValue all send anAtomId together with workSpaceId and return the raw answer.
	 * Non-A3D loaders such as loadObjectType send anAtomId alone.
	 */
	public NodeList loadA3DObject(String workSpaceId, String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadA3DObject", param, "response");
	}

	public NodeList loadObjectType(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadObjectType", param, "response");
	}

	public NodeList loadA3DObjectType(String workSpaceId, String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadA3DObjectType", param, "response");
	}

	public NodeList loadA3DAttributeType(String workSpaceId, String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadA3DAttributeType", param, "response");
	}

	public NodeList loadA3DAttributeTypeCategory(String workSpaceId, String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadA3DAttributeTypeCategory", param, "response");
	}

	public NodeList loadA3DEnumValue(String workSpaceId, String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadA3DEnumValue", param, "response");
	}

	/**
	 * loadView, loadViewType, loadWorkspace and loadAttributeType each send anAtomId alone, with
	 * no workspace key.
	 */
	public NodeList loadView(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadView", param, "response");
	}

	public NodeList loadViewType(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadViewType", param, "response");
	}

	public NodeList loadWorkspace(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadWorkspace", param, "response");
	}

	public NodeList loadAttributeType(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadAttributeType", param, "response");
	}

	/**
	 * The key is spelled anAtomID with a capital D, unlike the anAtomId used by the load methods;
	 * the two spellings are different keys.
	 */
	public NodeList getObjectTypeConstraintsList(String anAtomID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomID", anAtomID);
		return executionImpl.executeService("GTP2Service.getObjectTypeConstraintsList", param, "response");
	}

	public NodeList getWorkspaceAllRequestGroupList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceAllRequestGroupList", param, "response");
	}

	public NodeList getWorkspaceAllEReportList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceAllEReportList", param, "response");
	}

	/**
	 * getWorkspaceEReportList and getWorkspaceEReportGroupList filter by groupLabel next to
	 * workspaceId, while the "All" variants send workspaceId alone.
	 */
	public NodeList getWorkspaceEReportList(String workspaceId, String groupLabel) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		param.put("groupLabel", groupLabel);
		return executionImpl.executeService("GTP2Service.getWorkspaceEReportList", param, "response");
	}

	public NodeList getWorkspaceAllEReportGroupList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceAllEReportGroupList", param, "response");
	}

	public NodeList getWorkspaceEReportGroupList(String workspaceId, String groupLabel) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		param.put("groupLabel", groupLabel);
		return executionImpl.executeService("GTP2Service.getWorkspaceEReportGroupList", param, "response");
	}

	public NodeList getWorkspaceAllRequestList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceAllRequestList", param, "response");
	}

	public NodeList loadRequest(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadRequest", param, "response");
	}

	public NodeList getRequestByName(String requestName) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("requestName", requestName);
		return executionImpl.executeService("GTP2Service.getRequestByName", param, "response");
	}

	/**
	 * deleteView and deleteViewWithoutDeletableTest send the same viewID key and differ only in
	 * service name. isViewDeletable, just below, uses the spelling viewId.
	 */
	public NodeList deleteView(String viewID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewID", viewID);
		return executionImpl.executeService("GTP2Service.deleteView", param, "response");
	}

	public NodeList deleteViewWithoutDeletableTest(String viewID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewID", viewID);
		return executionImpl.executeService("GTP2Service.deleteViewWithoutDeletableTest", param, "response");
	}

	public NodeList isViewDeletable(String viewId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		return executionImpl.executeService("GTP2Service.isViewDeletable", param, "response");
	}

	/**
	 * Node-returning: only the first row of the answer is kept.
	 */
	public Node addObjectTypeToObjectTypeCategory(String objectTypeId, String categId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("categId", categId);
		return firstNode(executionImpl.executeService("GTP2Service.addObjectTypeToObjectTypeCategory", param, "response"));
	}

	/**
	 * The workspace key is WsID with a capital W, here and in saveAttributeTypeCategory, while
	 * most other methods use workspaceId.
	 */
	public Node saveObjectTypeCategory(String objectTypeCategId, String WsID, String label, String colorGUI) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeCategId", objectTypeCategId);
		param.put("WsID", WsID);
		param.put("label", label);
		param.put("colorGUI", colorGUI);
		return firstNode(executionImpl.executeService("GTP2Service.saveObjectTypeCategory", param, "response"));
	}

	/**
	 * Keys are the short names atype, cat and ws, exactly as written.
	 */
	public Node addAttributeTypeToAttributeTypeCategory(String atype, String cat, String ws) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("atype", atype);
		param.put("cat", cat);
		param.put("ws", ws);
		return firstNode(executionImpl.executeService("GTP2Service.addAttributeTypeToAttributeTypeCategory", param, "response"));
	}

	public Node saveAttributeTypeCategory(String attributeTypeCategId, String WsID, String label, String backgroundColor) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeCategId", attributeTypeCategId);
		param.put("WsID", WsID);
		param.put("label", label);
		param.put("backgroundColor", backgroundColor);
		return firstNode(executionImpl.executeService("GTP2Service.saveAttributeTypeCategory", param, "response"));
	}

	/**
	 * Both deletes here, of a category and of an object type, hand back only the first row through
	 * firstNode.
	 */
	public Node deleteObjectTypeCategory(String categId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("categId", categId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteObjectTypeCategory", param, "response"));
	}

	public Node deleteObjectType(String objectTypeID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeID", objectTypeID);
		return firstNode(executionImpl.executeService("GTP2Service.deleteObjectType", param, "response"));
	}

	public NodeList isObjectTypeDeletable(String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.isObjectTypeDeletable", param, "response");
	}

	/**
	 * The three ids are sent under p-prefixed keys. isObjectTypeAttributeTypeUsedInRequest below
	 * sends the same three values under unprefixed keys, so the two methods cannot share one map.
	 */
	public NodeList isObjectTypeAttributeTypeDeletable(String pObjectTypeId, String pAttributeTypeId, String pWorkSpaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectTypeId", pObjectTypeId);
		param.put("pAttributeTypeId", pAttributeTypeId);
		param.put("pWorkSpaceId", pWorkSpaceId);
		return executionImpl.executeService("GTP2Service.isObjectTypeAttributeTypeDeletable", param, "response");
	}

	public NodeList isObjectTypeAttributeTypeUsedInRequest(String objectTypeId, String attributeTypeId, String workSpaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("attributeTypeId", attributeTypeId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.isObjectTypeAttributeTypeUsedInRequest", param, "response");
	}

	/**
	 * The Document goes into the map as the object itself, with no conversion in this class. The
	 * String overload below reaches the same service with three separate keys.
	 */
	public NodeList isObjectTypeSavable(Document objectType) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectType", objectType);
		return executionImpl.executeService("GTP2Service.isObjectTypeSavable", param, "response");
	}

	public NodeList isObjectTypeSavable(String objectTypeId, String workspaceId, String typeLabel) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("workspaceId", workspaceId);
		param.put("typeLabel", typeLabel);
		return executionImpl.executeService("GTP2Service.isObjectTypeSavable", param, "response");
	}

	/**
	 * The two booleans become "1" or "0", and tWorkspace becomes its decimal string, so 5 gives
	 * "5". The five-argument overload below calls the same service but leaves seven keys out of
	 * the map entirely rather than sending them as null: tDomainId, tObjectTypeCategoryId,
	 * tObjectTypeId, tAttributeList, tStrong, tApprox and tWorkspace.
	 */
	public NodeList executeQuickSearch(String tKeyWordsString, String tMode, String tContext, String tFilters, String tDomainId, String tDisplayQuantity, String tObjectTypeCategoryId, String tObjectTypeId, String tAttributeList, boolean tStrong, boolean tApprox, int tWorkspace) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tKeyWordsString", tKeyWordsString);
		param.put("tMode", tMode);
		param.put("tContext", tContext);
		param.put("tFilters", tFilters);
		param.put("tDomainId", tDomainId);
		param.put("tDisplayQuantity", tDisplayQuantity);
		param.put("tObjectTypeCategoryId", tObjectTypeCategoryId);
		param.put("tObjectTypeId", tObjectTypeId);
		param.put("tAttributeList", tAttributeList);
		param.put("tStrong", tStrong ? "1" : "0");
		param.put("tApprox", tApprox ? "1" : "0");
		param.put("tWorkspace", String.valueOf(tWorkspace));
		return executionImpl.executeService("GTP2Service.executeQuickSearch", param, "response");
	}

	/**
	 * tDisplayQuantity stays a String in both overloads, so it is never converted here.
	 */
	public NodeList executeQuickSearch(String tKeyWordsString, String tMode, String tContext, String tFilters, String tDisplayQuantity) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tKeyWordsString", tKeyWordsString);
		param.put("tMode", tMode);
		param.put("tContext", tContext);
		param.put("tFilters", tFilters);
		param.put("tDisplayQuantity", tDisplayQuantity);
		return executionImpl.executeService("GTP2Service.executeQuickSearch", param, "response");
	}

	/**
	 * Saves from one string argument and keeps only the first row of the answer.
	 */
	public Node saveCalculConstraint(String tCalculatedAttribute) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tCalculatedAttribute", tCalculatedAttribute);
		return firstNode(executionImpl.executeService("GTP2Service.saveCalculConstraint", param, "response"));
	}

	/**
	 * imagedata is passed as a string, so any encoding of the image bytes is done by the caller.
	 */
	public NodeList saveSpecificAction(String objectTypeId, String actionId, String colorGUI, String errorMessage, String imagedata) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("actionId", actionId);
		param.put("colorGUI", colorGUI);
		param.put("errorMessage", errorMessage);
		param.put("imagedata", imagedata);
		return executionImpl.executeService("GTP2Service.saveSpecificAction", param, "response");
	}

	public Node deleteCalculConstraint(String calculatedConstraintId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("calculatedConstraintId", calculatedConstraintId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteCalculConstraint", param, "response"));
	}

	/**
	 * tIsError is a String and is sent as given, not through the "1"/"0" boolean encoding. Only
	 * the first row of the answer is kept.
	 */
	public Node saveQueryConstraint(String objectTypeId, String tQueryId, String tConstraintId, String tLabel, String tRequestId, String tLibl, String tAttId, String tIsError) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("tQueryId", tQueryId);
		param.put("tConstraintId", tConstraintId);
		param.put("tLabel", tLabel);
		param.put("tRequestId", tRequestId);
		param.put("tLibl", tLibl);
		param.put("tAttId", tAttId);
		param.put("tIsError", tIsError);
		return firstNode(executionImpl.executeService("GTP2Service.saveQueryConstraint", param, "response"));
	}

	/**
	 * tAttIdList and tRecipientList are single strings; unlike in saveAttributes, no toRList
	 * conversion happens here.
	 */
	public Node saveReportConstraint(String objectTypeId, String tQueryId, String tConstraintId, String tLabel, String tRequestId, String tAttIdList, String tSubjectPattern, String tMessagePattern, String tRecipientList) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("tQueryId", tQueryId);
		param.put("tConstraintId", tConstraintId);
		param.put("tLabel", tLabel);
		param.put("tRequestId", tRequestId);
		param.put("tAttIdList", tAttIdList);
		param.put("tSubjectPattern", tSubjectPattern);
		param.put("tMessagePattern", tMessagePattern);
		param.put("tRecipientList", tRecipientList);
		return firstNode(executionImpl.executeService("GTP2Service.saveReportConstraint", param, "response"));
	}

	public Node deleteQueryConstraint(String queryId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("queryId", queryId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteQueryConstraint", param, "response"));
	}

	public Node deleteReportConstraint(String reportId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("reportId", reportId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteReportConstraint", param, "response"));
	}

	/**
	 * Both upload methods delegate to upload and differ only in the service name they pass, so
	 * request building and answer reading live in one place.
	 */
	public Node uploadFileToServer(String pServerFolder, String pGTPObjectID, File pFile, List<Observer> pWatchers) {
		return upload("GTP2Service.uploadFileToServer", pServerFolder, pGTPObjectID, pFile, pWatchers);
	}

	public Node uploadFile(String pServerFolder, String pGTPObjectID, File pFile, List<Observer> pWatchers) {
		return upload("GTP2Service.uploadFile", pServerFolder, pGTPObjectID, pFile, pWatchers);
	}

	public String downloadFile(String pServerFolder, String pGTPObjectID, String filePathSrc, String pUserLogin, List<Observer> pWatchers) {
		// Besides the uploads, this is the only call that builds a Request itself. It returns the
		// transfer facade's String as is, with no firstValue step.
		Request req = new Request("", "GTP2Service.downloadFile");
		req.addElement(new RElement("pServerFolder", pServerFolder));
		req.addElement(new RElement("pGTPObjectID", pGTPObjectID));
		req.addElement(new RElement("filePathSrc", filePathSrc));
		req.addElement(new RElement("pUserLogin", pUserLogin));
		// DOC_FILE is the last path element of filePathSrc, so "/docs/plan/a.pdf" gives "a.pdf".
		// new File(null) throws NullPointerException, so filePathSrc must not be null.
		req.addElement(new RElement("DOC_FILE", new File(filePathSrc).getName()));
		// The destination folder comes from the fixed constant DIRRECUPDOC, not from any argument.
		req.addElement(new RElement("DOC_DEST_PATH", A3DSystemConstants.DIRRECUPDOC));
		return Factory.getFacadeFactory().getTransferFileFacade().downloadFile(req, pWatchers);
	}

	/**
	 * Removes by path and returns only the first row of the answer.
	 */
	public Node removeFile(String pFilePath) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pFilePath", pFilePath);
		return firstNode(executionImpl.executeService("GTP2Service.removeFile", param, "response"));
	}

	/**
	 * isViewTypeDeletable and deleteViewType share the viewTypeId key. Nothing here makes the
	 * check run before the delete, so callers choose the order.
	 */
	public NodeList isViewTypeDeletable(String viewTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewTypeId", viewTypeId);
		return executionImpl.executeService("GTP2Service.isViewTypeDeletable", param, "response");
	}

	public NodeList deleteViewType(String viewTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewTypeId", viewTypeId);
		return executionImpl.executeService("GTP2Service.deleteViewType", param, "response");
	}

	/**
	 * descripId and viewGroupId are sent even when null, as null map values.
	 */
	public NodeList saveViewType(String viewTypeId, String viewTypeLbl, String workSpaceId, String descripId, String viewGroupId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewTypeId", viewTypeId);
		param.put("viewTypeLbl", viewTypeLbl);
		param.put("workSpaceId", workSpaceId);
		param.put("descripId", descripId);
		param.put("viewGroupId", viewGroupId);
		return executionImpl.executeService("GTP2Service.saveViewType", param, "response");
	}

	/**
	 * getViewFixedObjectMap and getViewFixedRequestMap both pair viewId with a second id: an
	 * object type id here, a request id in the next method.
	 */
	public NodeList getViewFixedObjectMap(String viewId, String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getViewFixedObjectMap", param, "response");
	}

	public NodeList getViewFixedRequestMap(String viewId, String requestId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		param.put("requestId", requestId);
		return executionImpl.executeService("GTP2Service.getViewFixedRequestMap", param, "response");
	}

	public NodeList getWorkspaceViewList(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceViewList", param, "response");
	}

	/**
	 * The dynamic parameters arrive as one xml string, and the answer is cut to its first row.
	 */
	public Node saveDynamicViewParams(String xml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xml", xml);
		return firstNode(executionImpl.executeService("GTP2Service.saveDynamicViewParams", param, "response"));
	}

	public NodeList getViewNodeNextLevel(String viewNodeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewNodeId", viewNodeId);
		return executionImpl.executeService("GTP2Service.getViewNodeNextLevel", param, "response");
	}

	/**
	 * direction is a free string passed through unchanged; no set of allowed values is checked
	 * here.
	 */
	public NodeList getNextLevel(String viewId, String viewTypeNodeId, String parentObjectId, String objectTypeId, String relationTypeId, String direction) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		param.put("viewTypeNodeId", viewTypeNodeId);
		param.put("parentObjectId", parentObjectId);
		param.put("objectTypeId", objectTypeId);
		param.put("relationTypeId", relationTypeId);
		param.put("direction", direction);
		return executionImpl.executeService("GTP2Service.getNextLevel", param, "response");
	}

	/**
	 * The keys here are nodeID and viewTypeID, while isViewTypeNodeDeletable uses nodeId and
	 * viewTypeId; each method must keep its own spelling.
	 */
	public NodeList deleteViewTypeNode(String nodeID, String viewTypeID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("nodeID", nodeID);
		param.put("viewTypeID", viewTypeID);
		return executionImpl.executeService("GTP2Service.deleteViewTypeNode", param, "response");
	}

	public NodeList isViewTypeNodeDeletable(String nodeId, String viewTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("nodeId", nodeId);
		param.put("viewTypeId", viewTypeId);
		return executionImpl.executeService("GTP2Service.isViewTypeNodeDeletable", param, "response");
	}

	/**
	 * changeVersion uses the "1"/"0" encoding, and only the first row of the answer is returned.
	 */
	public Node changeObjectsStatus(String objectTypeId, String workSpaceId, String idAttributeType, String idEnumValue, boolean changeVersion) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("workSpaceId", workSpaceId);
		param.put("idAttributeType", idAttributeType);
		param.put("idEnumValue", idEnumValue);
		param.put("changeVersion", changeVersion ? "1" : "0");
		return firstNode(executionImpl.executeService("GTP2Service.changeObjectsStatus", param, "response"));
	}

	public NodeList getLstAllGTPUser() {
		Map<String, Object> param = new HashMap<String, Object>();
		return executionImpl.executeService("GTP2Service.getLstAllGTPUser", param, "response");
	}

	/**
	 * The answer is discarded, so the void caller learns nothing about the outcome from this
	 * method.
	 */
	public void cancelFileTransfer() {
		Map<String, Object> param = new HashMap<String, Object>();
		executionImpl.executeService("GTP2Service.cancelFileTransfer", param, "response");
	}

	/**
	 * pauseTime travels as its decimal string, so 5000L gives "5000"; no unit conversion is done
	 * here.
	 */
	public void pauseFileTransfer(long pauseTime) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pauseTime", String.valueOf(pauseTime));
		executionImpl.executeService("GTP2Service.pauseFileTransfer", param, "response");
	}

	/**
	 * As with cancelFileTransfer, the answer is dropped.
	 */
	public void resumeFileTransfer() {
		Map<String, Object> param = new HashMap<String, Object>();
		executionImpl.executeService("GTP2Service.resumeFileTransfer", param, "response");
	}

	/**
	 * Only the first row of the answer comes back, or null when there is none.
	 */
	public Node generateAuditCampain(String viewTypeNodeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewTypeNodeId", viewTypeNodeId);
		return firstNode(executionImpl.executeService("GTP2Service.generateAuditCampain", param, "response"));
	}

	/**
	 * The key is atid, the same short name used by the fifteen-argument saveAttributeType
	 * overload.
	 */
	public NodeList loadAttributeTypeCategory(String atid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("atid", atid);
		return executionImpl.executeService("GTP2Service.loadAttributeTypeCategory", param, "response");
	}

	/**
	 * isAttributTypeDeletable, spelled without the e, is a separate service from
	 * isAttributeTypeDeletable further down, which also takes a workspace id.
	 */
	public NodeList isAttributTypeDeletable(String attributeTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeId", attributeTypeId);
		return executionImpl.executeService("GTP2Service.isAttributTypeDeletable", param, "response");
	}

	/**
	 * Reads the first row as text through firstValue. This gives null when there is no row, and
	 * the joined text of all descendants when the row has child elements.
	 */
	public String getRequestUserCondition(String requestId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("requestId", requestId);
		return firstValue(executionImpl.executeService("GTP2Service.getRequestUserCondition", param, "response"));
	}

	/**
	 * Goes through executeServiceWithoutTag and returns its nanoxml XMLElement directly. It is the
	 * only method here that returns that type instead of a DOM result.
	 */
	public XMLElement executeGTPRequest(String pRequestId, String pParamValues) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRequestId", pRequestId);
		param.put("pParamValues", pParamValues);
		return executionImpl.executeServiceWithoutTag("GTP2Service.executeGTPRequest", param, "response");
	}

	/**
	 * tCheckLock follows the "1"/"0" encoding, and the whole object list is one xml string.
	 */
	public NodeList saveObjectList(String objectListXml, String workspaceId, String objectTypeId, boolean tCheckLock) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectListXml", objectListXml);
		param.put("workspaceId", workspaceId);
		param.put("objectTypeId", objectTypeId);
		param.put("tCheckLock", tCheckLock ? "1" : "0");
		return executionImpl.executeService("GTP2Service.saveObjectList", param, "response");
	}

	public NodeList getObjectList(String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getObjectList", param, "response");
	}

	/**
	 * objectListXml and objectCompositionList are strings the caller prepares, and nothing in them
	 * is converted here.
	 */
	public NodeList createNewObject(String objectTypeId, String objectListXml, String objectCompositionList, String workspaceId, String rootObjectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		param.put("objectListXml", objectListXml);
		param.put("objectCompositionList", objectCompositionList);
		param.put("workspaceId", workspaceId);
		param.put("rootObjectId", rootObjectId);
		return executionImpl.executeService("GTP2Service.createNewObject", param, "response");
	}

	public NodeList loadRelationTypeGroup(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadRelationTypeGroup", param, "response");
	}

	/**
	 * The two loadRelationType overloads reach one service. The one-argument form leaves
	 * workSpaceId out of the map instead of sending it as null.
	 */
	public NodeList loadRelationType(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadRelationType", param, "response");
	}

	public NodeList loadRelationType(String anAtomId, String workSpaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadRelationType", param, "response");
	}

	public NodeList loadEnumValue(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadEnumValue", param, "response");
	}

	public NodeList loadRequestGroup(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadRequestGroup", param, "response");
	}

	public NodeList loadEReport(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadEReport", param, "response");
	}

	/**
	 * loadEReport and loadEReportQueries send the same anAtomId key to different services.
	 */
	public NodeList loadEReportQueries(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.loadEReportQueries", param, "response");
	}

	public NodeList getViewFixedParams(String viewId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		return executionImpl.executeService("GTP2Service.getViewFixedParams", param, "response");
	}

	/**
	 * The four version getters from here to getViewTypeNodeVersion all return only the first row
	 * of their answers.
	 */
	public Node getObjectTypeVersion(String objectType) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectType", objectType);
		return firstNode(executionImpl.executeService("GTP2Service.getObjectTypeVersion", param, "response"));
	}

	public Node getObjectTypeCompositionVersion(String objectType) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectType", objectType);
		return firstNode(executionImpl.executeService("GTP2Service.getObjectTypeCompositionVersion", param, "response"));
	}

	public Node getViewTypeHierarchyVersion(String viewType) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewType", viewType);
		return firstNode(executionImpl.executeService("GTP2Service.getViewTypeHierarchyVersion", param, "response"));
	}

	public Node getViewTypeNodeVersion(String nodeID, String nodeType) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("nodeID", nodeID);
		param.put("nodeType", nodeType);
		return firstNode(executionImpl.executeService("GTP2Service.getViewTypeNodeVersion", param, "response"));
	}

	/**
	 * The id key is pA3DRelationTypeId, not the anAtomId used by the other A3D loaders.
	 */
	public NodeList loadA3DRelationType(String workSpaceId, String pA3DRelationTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pA3DRelationTypeId", pA3DRelationTypeId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadA3DRelationType", param, "response");
	}

	public NodeList loadRelationContenu(String pRelationContainerId, String workSpaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRelationContainerId", pRelationContainerId);
		param.put("workSpaceId", workSpaceId);
		return executionImpl.executeService("GTP2Service.loadRelationContenu", param, "response");
	}

	public NodeList getDomainList() {
		Map<String, Object> param = new HashMap<String, Object>();
		return executionImpl.executeService("GTP2Service.getDomainList", param, "response");
	}

	/**
	 * Both workspace methods, deleteWorkspace and saveWorkspace, keep only the first row of the
	 * answer.
	 */
	public Node deleteWorkspace(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteWorkspace", param, "response"));
	}

	/**
	 * The workspace definition goes as one xml string beside its id and name.
	 */
	public Node saveWorkspace(String workspaceId, String workspaceName, String workspaceXml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		param.put("workspaceName", workspaceName);
		param.put("workspaceXml", workspaceXml);
		return firstNode(executionImpl.executeService("GTP2Service.saveWorkspace", param, "response"));
	}

	public Node deleteAttributeTypeCategory(String attributeTypeCategId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeCategId", attributeTypeCategId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteAttributeTypeCategory", param, "response"));
	}

	public Node deleteUnitCategory(String unitCategoryId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("unitCategoryId", unitCategoryId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteUnitCategory", param, "response"));
	}

	public NodeList getLstUnit(String workspaceId, String unitCategoryId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		param.put("unitCategoryId", unitCategoryId);
		return executionImpl.executeService("GTP2Service.getLstUnit", param, "response");
	}

	/**
	 * saveUnitCategory uses the grandeur keys grandeurId, grandeurLbl and grandeurXml, while
	 * deleteUnitCategory and getLstUnit use unitCategoryId.
	 */
	public Node saveUnitCategory(String grandeurId, String workspaceId, String grandeurLbl, String grandeurXml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("grandeurId", grandeurId);
		param.put("workspaceId", workspaceId);
		param.put("grandeurLbl", grandeurLbl);
		param.put("grandeurXml", grandeurXml);
		return firstNode(executionImpl.executeService("GTP2Service.saveUnitCategory", param, "response"));
	}

	/**
	 * Same four-part shape as saveUnitCategory: id, workspace, label and an xml string, with only
	 * the first row of the answer returned.
	 */
	public Node saveRelationTypeGroup(String relationTypeGroupId, String workspaceId, String relationTypeGroupLbl, String relationTypeGroupXml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeGroupId", relationTypeGroupId);
		param.put("workspaceId", workspaceId);
		param.put("relationTypeGroupLbl", relationTypeGroupLbl);
		param.put("relationTypeGroupXml", relationTypeGroupXml);
		return firstNode(executionImpl.executeService("GTP2Service.saveRelationTypeGroup", param, "response"));
	}

	/**
	 * The check and the delete for a relation type group are separate calls with the same key, and
	 * no order between them is enforced here.
	 */
	public NodeList isRelationTypeGroupDeletable(String relationTypeGroupId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeGroupId", relationTypeGroupId);
		return executionImpl.executeService("GTP2Service.isRelationTypeGroupDeletable", param, "response");
	}

	public NodeList deleteRelationTypeGroup(String relationTypeGroupId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeGroupId", relationTypeGroupId);
		return executionImpl.executeService("GTP2Service.deleteRelationTypeGroup", param, "response");
	}

	public NodeList isRelationTypeDeletable(String relationTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		return executionImpl.executeService("GTP2Service.isRelationTypeDeletable", param, "response");
	}

	public NodeList deleteRelationType(String relationTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		return executionImpl.executeService("GTP2Service.deleteRelationType", param, "response");
	}

	/**
	 * isRelationTypeSavable and saveRelationType share relationTypeId, workspaceId and
	 * relationTypeLbl; the save adds the group id and the xml.
	 */
	public NodeList isRelationTypeSavable(String relationTypeId, String workspaceId, String relationTypeLbl) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		param.put("workspaceId", workspaceId);
		param.put("relationTypeLbl", relationTypeLbl);
		return executionImpl.executeService("GTP2Service.isRelationTypeSavable", param, "response");
	}

	public NodeList saveRelationType(String relationTypeId, String workspaceId, String relationTypeLbl, String relationTypeGroupId, String relationTypeXml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		param.put("workspaceId", workspaceId);
		param.put("relationTypeLbl", relationTypeLbl);
		param.put("relationTypeGroupId", relationTypeGroupId);
		param.put("relationTypeXml", relationTypeXml);
		return executionImpl.executeService("GTP2Service.saveRelationType", param, "response");
	}

	public NodeList getFilteredSonsAttributeType(String pObjectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectTypeId", pObjectTypeId);
		return executionImpl.executeService("GTP2Service.getFilteredSonsAttributeType", param, "response");
	}

	/**
	 * relationTypeContenuId is a single string in both the check and the delete that follows.
	 */
	public NodeList areRelationTypeContenusDeletable(String relationTypeId, String relationTypeContenuId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		param.put("relationTypeContenuId", relationTypeContenuId);
		return executionImpl.executeService("GTP2Service.areRelationTypeContenusDeletable", param, "response");
	}

	public NodeList deleteRelationTypeContenus(String relationTypeId, String relationTypeContenuId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationTypeId", relationTypeId);
		param.put("relationTypeContenuId", relationTypeContenuId);
		return executionImpl.executeService("GTP2Service.deleteRelationTypeContenus", param, "response");
	}

	public NodeList getLstUnitCategory(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		return executionImpl.executeService("GTP2Service.getLstUnitCategory", param, "response");
	}

	/**
	 * The two deleteAttributeType overloads call the same service with different keys:
	 * attributeTypeId here, pAttributeTypeId with pWorkspaceId below.
	 */
	public NodeList deleteAttributeType(String attributeTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeId", attributeTypeId);
		return executionImpl.executeService("GTP2Service.deleteAttributeType", param, "response");
	}

	public NodeList isAttributeTypeDeletable(String pAttributeTypeId, String pWorkspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pAttributeTypeId", pAttributeTypeId);
		param.put("pWorkspaceId", pWorkspaceId);
		return executionImpl.executeService("GTP2Service.isAttributeTypeDeletable", param, "response");
	}

	public NodeList deleteAttributeType(String pAttributeTypeId, String pWorkspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pAttributeTypeId", pAttributeTypeId);
		param.put("pWorkspaceId", pWorkspaceId);
		return executionImpl.executeService("GTP2Service.deleteAttributeType", param, "response");
	}

	/**
	 * The enum value is described by its id, owning atom, label and code, and the raw answer is
	 * returned for the caller to read.
	 */
	public NodeList isEnumValueSavable(String enumValueId, String atomId, String libl, String code) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("enumValueId", enumValueId);
		param.put("atomId", atomId);
		param.put("libl", libl);
		param.put("code", code);
		return executionImpl.executeService("GTP2Service.isEnumValueSavable", param, "response");
	}

	public NodeList isEnumValueDeletable(String enumvalID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("enumvalID", enumvalID);
		return executionImpl.executeService("GTP2Service.isEnumValueDeletable", param, "response");
	}

	public NodeList isAttributeTypeSavable(String attributeTypeId, String atomId, String callName, String atFamilyId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeId", attributeTypeId);
		param.put("atomId", atomId);
		param.put("callName", callName);
		param.put("atFamilyId", atFamilyId);
		return executionImpl.executeService("GTP2Service.isAttributeTypeSavable", param, "response");
	}

	public NodeList isAttributeTypeArrayColumnSavable(String attributeTypeId, String columnId, String label) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeId", attributeTypeId);
		param.put("columnId", columnId);
		param.put("label", label);
		return executionImpl.executeService("GTP2Service.isAttributeTypeArrayColumnSavable", param, "response");
	}

	public NodeList isAttributeTypeArrayColumnDeletable(String attributeTypeId, String columnId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeId", attributeTypeId);
		param.put("columnId", columnId);
		return executionImpl.executeService("GTP2Service.isAttributeTypeArrayColumnDeletable", param, "response");
	}

	public NodeList getObjectRelationMap(String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getObjectRelationMap", param, "response");
	}

	public NodeList getRelationContaintMap(String relationId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationId", relationId);
		return executionImpl.executeService("GTP2Service.getRelationContaintMap", param, "response");
	}

	/**
	 * isUnitDeletable and deleteUnit share the unitId key, and calling the check first is left to
	 * the caller.
	 */
	public NodeList isUnitDeletable(String unitId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("unitId", unitId);
		return executionImpl.executeService("GTP2Service.isUnitDeletable", param, "response");
	}

	public NodeList deleteUnit(String unitId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("unitId", unitId);
		return executionImpl.executeService("GTP2Service.deleteUnit", param, "response");
	}

	/**
	 * isUnitSavable sends five of the seven values that saveUnit sends; reference and newGrandeur
	 * go only with the save.
	 */
	public NodeList isUnitSavable(String unitId, String workspaceId, String unitOfMeasure, String label, String grandeur) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("unitId", unitId);
		param.put("workspaceId", workspaceId);
		param.put("unitOfMeasure", unitOfMeasure);
		param.put("label", label);
		param.put("grandeur", grandeur);
		return executionImpl.executeService("GTP2Service.isUnitSavable", param, "response");
	}

	public NodeList saveUnit(String unitId, String workspaceId, String unitOfMeasure, String reference, String label, String grandeur, String newGrandeur) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("unitId", unitId);
		param.put("workspaceId", workspaceId);
		param.put("unitOfMeasure", unitOfMeasure);
		param.put("reference", reference);
		param.put("label", label);
		param.put("grandeur", grandeur);
		param.put("newGrandeur", newGrandeur);
		return executionImpl.executeService("GTP2Service.saveUnit", param, "response");
	}

	/**
	 * Document overload: the document goes into the map unconverted. The fifteen-string overload
	 * further down reaches the same service.
	 */
	public NodeList saveAttributeType(Document document) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("document", document);
		return executionImpl.executeService("GTP2Service.saveAttributeType", param, "response");
	}

	public NodeList saveEnumeration(String enumeration, String atomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("enumeration", enumeration);
		param.put("atomId", atomId);
		return executionImpl.executeService("GTP2Service.saveEnumeration", param, "response");
	}

	/**
	 * enumValOrder is a string, so formatting the position is up to the caller.
	 */
	public NodeList saveEnumerationValue(String enumValId, String atomId, String libl, String code, String enumValParentId, String enumValOrder) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("enumValId", enumValId);
		param.put("atomId", atomId);
		param.put("libl", libl);
		param.put("code", code);
		param.put("enumValParentId", enumValParentId);
		param.put("enumValOrder", enumValOrder);
		return executionImpl.executeService("GTP2Service.saveEnumerationValue", param, "response");
	}

	/**
	 * disableEnumerationValues and deleteDisabledEnumerationValues are two separate calls. This
	 * class keeps nothing between them, so the id list for the delete must come from the caller.
	 */
	public NodeList disableEnumerationValues(String anAtomId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("anAtomId", anAtomId);
		return executionImpl.executeService("GTP2Service.disableEnumerationValues", param, "response");
	}

	public NodeList deleteDisabledEnumerationValues(String enumValIdList) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("enumValIdList", enumValIdList);
		return executionImpl.executeService("GTP2Service.deleteDisabledEnumerationValues", param, "response");
	}

	/**
	 * Every flag here, such as isHighCardinality, visibleChronicles and isHighVol, is already a
	 * String. Each is sent as given, not through the "1"/"0" encoding used for boolean parameters.
	 */
	public NodeList saveAttributeType(String atid, String ws, String lbl, String description, String code, String isHighCardinality, String visibleChronicles, String horsicNavigation, String genDev, String idCateg, String savesearch, String idType, String idUnit, String idGrandeur, String isHighVol) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("atid", atid);
		param.put("ws", ws);
		param.put("lbl", lbl);
		param.put("description", description);
		param.put("code", code);
		param.put("isHighCardinality", isHighCardinality);
		param.put("visibleChronicles", visibleChronicles);
		param.put("horsicNavigation", horsicNavigation);
		param.put("genDev", genDev);
		param.put("idCateg", idCateg);
		param.put("savesearch", savesearch);
		param.put("idType", idType);
		param.put("idUnit", idUnit);
		param.put("idGrandeur", idGrandeur);
		param.put("isHighVol", isHighVol);
		return executionImpl.executeService("GTP2Service.saveAttributeType", param, "response");
	}

	public NodeList deleteRelation(String pRelationId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRelationId", pRelationId);
		return executionImpl.executeService("GTP2Service.deleteRelation", param, "response");
	}

	/**
	 * The answer is discarded, as in the other void calls.
	 */
	public void launchMaintenanceAlertEngine(String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workspaceId", workspaceId);
		executionImpl.executeService("GTP2Service.launchMaintenanceAlertEngine", param, "response");
	}

	/**
	 * deleteRelationContents takes idRelation and localId, while deleteRelation above takes
	 * pRelationId alone.
	 */
	public NodeList deleteRelationContents(String idRelation, String localId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("idRelation", idRelation);
		param.put("localId", localId);
		return executionImpl.executeService("GTP2Service.deleteRelationContents", param, "response");
	}

	public NodeList getRelation(String relationId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationId", relationId);
		return executionImpl.executeService("GTP2Service.getRelation", param, "response");
	}

	/**
	 * recursiveCall is a String, not a boolean, so it bypasses the "1"/"0" encoding and is sent as
	 * the caller wrote it.
	 */
	public NodeList isObjectAttributeValueUnique(String objectId, String attributeValue, String sAttTypeID, String oldValue, String recursiveCall) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		param.put("attributeValue", attributeValue);
		param.put("sAttTypeID", sAttTypeID);
		param.put("oldValue", oldValue);
		param.put("recursiveCall", recursiveCall);
		return executionImpl.executeService("GTP2Service.isObjectAttributeValueUnique", param, "response");
	}

	public NodeList isRelationContentDeletable(String relationId, String relationContentId, String objectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationId", relationId);
		param.put("relationContentId", relationContentId);
		param.put("objectId", objectId);
		return executionImpl.executeService("GTP2Service.isRelationContentDeletable", param, "response");
	}

	/**
	 * getObjectMap and getAllObjectMap send identical maps and differ only in service name. level
	 * is a string, and forcedRelationWeight is encoded as "1" or "0".
	 */
	public NodeList getObjectMap(String objectId, String rootObjectId, String relationTypeId, String direction, String level, boolean forcedRelationWeight) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		param.put("rootObjectId", rootObjectId);
		param.put("relationTypeId", relationTypeId);
		param.put("direction", direction);
		param.put("level", level);
		param.put("forcedRelationWeight", forcedRelationWeight ? "1" : "0");
		return executionImpl.executeService("GTP2Service.getObjectMap", param, "response");
	}

	public NodeList getAllObjectMap(String objectId, String rootObjectId, String relationTypeId, String direction, String level, boolean forcedRelationWeight) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		param.put("rootObjectId", rootObjectId);
		param.put("relationTypeId", relationTypeId);
		param.put("direction", direction);
		param.put("level", level);
		param.put("forcedRelationWeight", forcedRelationWeight ? "1" : "0");
		return executionImpl.executeService("GTP2Service.getAllObjectMap", param, "response");
	}

	/**
	 * The keys are the short, all-lowercase typeid and wid.
	 */
	public NodeList isViewTypeSavable(String typeid, String wid, String label) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("typeid", typeid);
		param.put("wid", wid);
		param.put("label", label);
		return executionImpl.executeService("GTP2Service.isViewTypeSavable", param, "response");
	}

	/**
	 * The three WithName lookups pair a label with workspaceID. getObjectTypeWithName keeps the
	 * capitalised key ObjectTypeLabel exactly as written.
	 */
	public NodeList getAttributeTypeWithName(String attributeTypeLabel, String workspaceID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeLabel", attributeTypeLabel);
		param.put("workspaceID", workspaceID);
		return executionImpl.executeService("GTP2Service.getAttributeTypeWithName", param, "response");
	}

	public NodeList getAttributeTypeCategoryWithName(String attributeTypeCategoryLabel, String workspaceID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeTypeCategoryLabel", attributeTypeCategoryLabel);
		param.put("workspaceID", workspaceID);
		return executionImpl.executeService("GTP2Service.getAttributeTypeCategoryWithName", param, "response");
	}

	public NodeList getObjectTypeWithName(String ObjectTypeLabel, String workspaceID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ObjectTypeLabel", ObjectTypeLabel);
		param.put("workspaceID", workspaceID);
		return executionImpl.executeService("GTP2Service.getObjectTypeWithName", param, "response");
	}

	public NodeList loadObjectListComposition(String sObjectID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sObjectID", sObjectID);
		return executionImpl.executeService("GTP2Service.loadObjectListComposition", param, "response");
	}

	/**
	 * The three int limits go as decimal strings, so pageNumberLimit 0 gives "0". The other
	 * parameters keep their generic names as keys.
	 */
	public NodeList executeFilteredQuickSearch(String parameter1, String reportId2, String parameter3, String parameter4, int pageNumberLimit, int reportLineLimit, int reportCriteria, String criterionAttId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("parameter1", parameter1);
		param.put("reportId2", reportId2);
		param.put("parameter3", parameter3);
		param.put("parameter4", parameter4);
		param.put("pageNumberLimit", String.valueOf(pageNumberLimit));
		param.put("reportLineLimit", String.valueOf(reportLineLimit));
		param.put("reportCriteria", String.valueOf(reportCriteria));
		param.put("criterionAttId", criterionAttId);
		return executionImpl.executeService("GTP2Service.executeFilteredQuickSearch", param, "response");
	}

	public NodeList isTableLineDeletable(String tableId, String lineId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tableId", tableId);
		param.put("lineId", lineId);
		return executionImpl.executeService("GTP2Service.isTableLineDeletable", param, "response");
	}

	public NodeList getGtpParam(String pParamId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pParamId", pParamId);
		return executionImpl.executeService("GTP2Service.getGtpParam", param, "response");
	}

	/**
	 * all is encoded as "1" or "0".
	 */
	public NodeList loadObjectMapRelationMap(String objectId, boolean all) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		param.put("all", all ? "1" : "0");
		return executionImpl.executeService("GTP2Service.loadObjectMapRelationMap", param, "response");
	}

	/**
	 * Returns the first row's text, or null when the answer has no row, so callers must check for
	 * null before using the value as an id.
	 */
	public String generateObjectId() {
		Map<String, Object> param = new HashMap<String, Object>();
		return firstValue(executionImpl.executeService("GTP2Service.generateObjectId", param, "response"));
	}

	public NodeList getUnitCategory(String pUnitCategId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pUnitCategId", pUnitCategId);
		return executionImpl.executeService("GTP2Service.getUnitCategory", param, "response");
	}

	public NodeList getUnit(String pUnitId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pUnitId", pUnitId);
		return executionImpl.executeService("GTP2Service.getUnit", param, "response");
	}

	public NodeList getObjectTypeEngineRepresentationList(String pObjectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectTypeId", pObjectTypeId);
		return executionImpl.executeService("GTP2Service.getObjectTypeEngineRepresentationList", param, "response");
	}

	public NodeList getObjectEnginePositionMap(String pObjectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectId", pObjectId);
		return executionImpl.executeService("GTP2Service.getObjectEnginePositionMap", param, "response");
	}

	public NodeList getWorkspaceEngineRepresentationList(String pWorkspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pWorkspaceId", pWorkspaceId);
		return executionImpl.executeService("GTP2Service.getWorkspaceEngineRepresentationList", param, "response");
	}

	public int synchronizesSpatialElements(String xmlFileFullPath) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xmlFileFullPath", xmlFileFullPath);
		// A null or blank answer becomes 0. Otherwise the trimmed text is parsed, so " 12 " gives
		// 12, and non-numeric text throws NumberFormatException to the caller.
		String res = firstValue(executionImpl.executeService("GTP2Service.synchronizesSpatialElements", param, "response"));
		return res != null && res.trim().length() > 0 ? Integer.parseInt(res.trim()) : 0;
	}

	/**
	 * Only the first row comes back through firstNode, or null when there is none. The keys keep
	 * their exact spellings.
	 */
	public Node getFirstA3DGTPObject(String pWorkspaceId, String pObjectTypeCoutrellaId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectTypeCoutrellaId", pObjectTypeCoutrellaId);
		param.put("pWorkspaceId", pWorkspaceId);
		return firstNode(executionImpl.executeService("GTP2Service.getFirstA3DGTPObject", param, "response"));
	}

	/**
	 * The A3D variant adds pWorkspaceId, while getObjectTypeListComposition sends pObjectTypeId
	 * alone.
	 */
	public NodeList getA3DObjectTypeListComposition(String pWorkspaceId, String pObjectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectTypeId", pObjectTypeId);
		param.put("pWorkspaceId", pWorkspaceId);
		return executionImpl.executeService("GTP2Service.getA3DObjectTypeListComposition", param, "response");
	}

	public NodeList getObjectTypeListComposition(String pObjectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectTypeId", pObjectTypeId);
		return executionImpl.executeService("GTP2Service.getObjectTypeListComposition", param, "response");
	}

	public NodeList getMatchingObjectMap(String objectId, String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getMatchingObjectMap", param, "response");
	}

	/**
	 * index and filters are plain strings; no paging or filter syntax is built here.
	 */
	public NodeList getTableLines(String tableId, String relationTypeId, String parentObjectId, String index, String filters) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tableId", tableId);
		param.put("relationTypeId", relationTypeId);
		param.put("parentObjectId", parentObjectId);
		param.put("index", index);
		param.put("filters", filters);
		return executionImpl.executeService("GTP2Service.getTableLines", param, "response");
	}

	public NodeList changeAttributeObjectList(String xmlAttributeList) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xmlAttributeList", xmlAttributeList);
		return executionImpl.executeService("GTP2Service.changeAttributeObjectList", param, "response");
	}

	/**
	 * Both lists pass through toRList, so a null list becomes a null value and null elements
	 * become the text "null". Nothing here checks that attributeIds and values have the same size,
	 * so keeping them paired by position is up to the caller.
	 */
	public NodeList saveAttributes(List<String> attributeIds, List<String> values) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeIds", toRList(attributeIds));
		param.put("values", toRList(values));
		return executionImpl.executeService("GTP2Service.saveAttributes", param, "response");
	}

	/**
	 * Same conversion as saveAttributes, sent to the table service.
	 */
	public NodeList saveAttributesTable(List<String> attributeIds, List<String> values) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attributeIds", toRList(attributeIds));
		param.put("values", toRList(values));
		return executionImpl.executeService("GTP2Service.saveAttributesTable", param, "response");
	}

	public boolean deletesUnusedLines(List<String> idsList, String objId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("idsList", toRList(idsList));
		param.put("objId", objId);
		String res = firstValue(executionImpl.executeService("GTP2Service.deletesUnusedLines", param, "response"));
		// The result is true only when the first row reads "1" or, ignoring case, "true", so
		// "TRUE" gives true. "0", "yes", an empty answer and a missing row all give false.
		return "1".equals(res) || "true".equalsIgnoreCase(res);
	}

	public NodeList getObjRelationContainers(String objectId, String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getObjRelationContainers", param, "response");
	}

	public NodeList getObjectSonEnginePositionList(String rootElementId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("rootElementId", rootElementId);
		return executionImpl.executeService("GTP2Service.getObjectSonEnginePositionList", param, "response");
	}

	public NodeList getCatAndAttTest(String sObjectID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sObjectID", sObjectID);
		return executionImpl.executeService("GTP2Service.getCatAndAttTest", param, "response");
	}

	/**
	 * getLastVersion uses the key objectId, while getLastVersions uses sObjectID.
	 */
	public NodeList getLastVersion(String objectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		return executionImpl.executeService("GTP2Service.getLastVersion", param, "response");
	}

	public NodeList getLastVersions(String sObjectID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sObjectID", sObjectID);
		return executionImpl.executeService("GTP2Service.getLastVersions", param, "response");
	}

	/**
	 * Sends the object id with a version id and returns the raw answer.
	 */
	public NodeList isInConflict(String objectId, String versionId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		param.put("versionId", versionId);
		return executionImpl.executeService("GTP2Service.isInConflict", param, "response");
	}

	public NodeList isObjectDeletable(String pObjectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectId", pObjectId);
		return executionImpl.executeService("GTP2Service.isObjectDeletable", param, "response");
	}

	/**
	 * all uses the "1"/"0" encoding, while score is a string passed through unchanged.
	 */
	public NodeList duplicateObject(String typeID, String atomId, String ws, String score, String xmldata, boolean all) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("typeID", typeID);
		param.put("atomId", atomId);
		param.put("ws", ws);
		param.put("score", score);
		param.put("xmldata", xmldata);
		param.put("all", all ? "1" : "0");
		return executionImpl.executeService("GTP2Service.duplicateObject", param, "response");
	}

	public NodeList getLstViewRootNodes(String viewId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("viewId", viewId);
		return executionImpl.executeService("GTP2Service.getLstViewRootNodes", param, "response");
	}

	public NodeList getParamVersion(String paramId, String objectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("paramId", paramId);
		param.put("objectId", objectId);
		return executionImpl.executeService("GTP2Service.getParamVersion", param, "response");
	}

	public NodeList getConstraintInfoUsingAtt(String attId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attId", attId);
		return executionImpl.executeService("GTP2Service.getConstraintInfoUsingAtt", param, "response");
	}

	/**
	 * Returns the first row's text through firstValue, or null when there is no row.
	 */
	public String saveAttributeValue(String objectId, String atomid, String sValue, String unitId, String quoi, String sAttTypeID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectId", objectId);
		param.put("atomid", atomid);
		param.put("sValue", sValue);
		param.put("unitId", unitId);
		param.put("quoi", quoi);
		param.put("sAttTypeID", sAttTypeID);
		return firstValue(executionImpl.executeService("GTP2Service.saveAttributeValue", param, "response"));
	}

	/**
	 * Two overloads reach one service. The three-argument form leaves relTypeId out of the map
	 * instead of sending null.
	 */
	public NodeList getA3DContentsFromContainer(String relationId, String objectId, String context, String relTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationId", relationId);
		param.put("objectId", objectId);
		param.put("context", context);
		param.put("relTypeId", relTypeId);
		return executionImpl.executeService("GTP2Service.getA3DContentsFromContainer", param, "response");
	}

	public NodeList getA3DContentsFromContainer(String relationId, String objectId, String context) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relationId", relationId);
		param.put("objectId", objectId);
		param.put("context", context);
		return executionImpl.executeService("GTP2Service.getA3DContentsFromContainer", param, "response");
	}

	public NodeList getObjComposition(String pObjectId, String context) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectId", pObjectId);
		param.put("context", context);
		return executionImpl.executeService("GTP2Service.getObjComposition", param, "response");
	}

	/**
	 * nbMax becomes its decimal string, so 100 gives "100".
	 */
	public NodeList getNbObjectsFromObjectType(String pObjectType, int nbMax) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjectType", pObjectType);
		param.put("nbMax", String.valueOf(nbMax));
		return executionImpl.executeService("GTP2Service.getNbObjectsFromObjectType", param, "response");
	}

	public NodeList getZoneClimDataInfo(String pZoneClimDataId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pZoneClimDataId", pZoneClimDataId);
		return executionImpl.executeService("GTP2Service.getZoneClimDataInfo", param, "response");
	}

	public NodeList getSiteClimDataInfo(String pClimSiteId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pClimSiteId", pClimSiteId);
		return executionImpl.executeService("GTP2Service.getSiteClimDataInfo", param, "response");
	}

	/**
	 * Each of these lookups returns the raw answer. Any id needed for a next lookup, such as
	 * getProviderIdFromContract, has to be read out of the rows by the caller.
	 */
	public NodeList getContractIdFromContractPerimeter(String pPerimeterId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pPerimeterId", pPerimeterId);
		return executionImpl.executeService("GTP2Service.getContractIdFromContractPerimeter", param, "response");
	}

	public NodeList getProviderIdFromContract(String pContractId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pContractId", pContractId);
		return executionImpl.executeService("GTP2Service.getProviderIdFromContract", param, "response");
	}

	public NodeList getProviderInfo(String pProviderId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pProviderId", pProviderId);
		return executionImpl.executeService("GTP2Service.getProviderInfo", param, "response");
	}

	public NodeList getDeliveryPointIdFromContractEFPerimeter(String pPerimeterId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pPerimeterId", pPerimeterId);
		return executionImpl.executeService("GTP2Service.getDeliveryPointIdFromContractEFPerimeter", param, "response");
	}

	public NodeList getEFPerimeterFromContract(String pContractId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pContractId", pContractId);
		return executionImpl.executeService("GTP2Service.getEFPerimeterFromContract", param, "response");
	}

	public NodeList getContractInfo(String pContractId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pContractId", pContractId);
		return executionImpl.executeService("GTP2Service.getContractInfo", param, "response");
	}

	public NodeList getCountingPointInfo(String pCountingPointId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pCountingPointId", pCountingPointId);
		return executionImpl.executeService("GTP2Service.getCountingPointInfo", param, "response");
	}

	public NodeList getPerimeterCountedFromCountingPoint(String pCountingPointId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pCountingPointId", pCountingPointId);
		return executionImpl.executeService("GTP2Service.getPerimeterCountedFromCountingPoint", param, "response");
	}

	public NodeList getClimaticSiteIdFromPerimeter(String pPerimeterId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pPerimeterId", pPerimeterId);
		return executionImpl.executeService("GTP2Service.getClimaticSiteIdFromPerimeter", param, "response");
	}

	public NodeList getPerimeterInfo(String pPerimeterId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pPerimeterId", pPerimeterId);
		return executionImpl.executeService("GTP2Service.getPerimeterInfo", param, "response");
	}

	public NodeList getParentPerimeterFromRelType(String pRelTypeId, String pObjectId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRelTypeId", pRelTypeId);
		param.put("pObjectId", pObjectId);
		return executionImpl.executeService("GTP2Service.getParentPerimeterFromRelType", param, "response");
	}

	public NodeList getContentRelTypeList(String pRelTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRelTypeId", pRelTypeId);
		return executionImpl.executeService("GTP2Service.getContentRelTypeList", param, "response");
	}

	public NodeList getAllRelTypeContentList(String pRelTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRelTypeId", pRelTypeId);
		return executionImpl.executeService("GTP2Service.getAllRelTypeContentList", param, "response");
	}

	public NodeList getEnergyInfo(String pEnergyId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pEnergyId", pEnergyId);
		return executionImpl.executeService("GTP2Service.getEnergyInfo", param, "response");
	}

	public NodeList getEnumStringValue(String pEnumStringId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pEnumStringId", pEnumStringId);
		return executionImpl.executeService("GTP2Service.getEnumStringValue", param, "response");
	}

	public NodeList getEnergyFamilyInfo(String pEnergyFamilyId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pEnergyFamilyId", pEnergyFamilyId);
		return executionImpl.executeService("GTP2Service.getEnergyFamilyInfo", param, "response");
	}

	public NodeList getFlatRateFromEFPerimeterContract(String pEfPerimeterId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pEfPerimeterId", pEfPerimeterId);
		return executionImpl.executeService("GTP2Service.getFlatRateFromEFPerimeterContract", param, "response");
	}

	public NodeList getFlatRateInfo(String pFlatRateId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pFlatRateId", pFlatRateId);
		return executionImpl.executeService("GTP2Service.getFlatRateInfo", param, "response");
	}

	public NodeList getRatePeriodFromFlatRate(String pFlatRateId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pFlatRateId", pFlatRateId);
		return executionImpl.executeService("GTP2Service.getRatePeriodFromFlatRate", param, "response");
	}

	public NodeList getRatePeriodInfo(String pRatePeriodId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRatePeriodId", pRatePeriodId);
		return executionImpl.executeService("GTP2Service.getRatePeriodInfo", param, "response");
	}

	public NodeList getRateSubPeriodFromRatePeriod(String pRatePeriodId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRatePeriodId", pRatePeriodId);
		return executionImpl.executeService("GTP2Service.getRateSubPeriodFromRatePeriod", param, "response");
	}

	/**
	 * tranche is sent beside the sub-period id, while getTrancheQuantiteeInfoFromRateSubPeriod
	 * below sends the id alone.
	 */
	public NodeList getTrancheInfoFromRateSubPeriod(String pRateSubPeriodId, String tranche) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRateSubPeriodId", pRateSubPeriodId);
		param.put("tranche", tranche);
		return executionImpl.executeService("GTP2Service.getTrancheInfoFromRateSubPeriod", param, "response");
	}

	public NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String pRateSubPeriodId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRateSubPeriodId", pRateSubPeriodId);
		return executionImpl.executeService("GTP2Service.getTrancheQuantiteeInfoFromRateSubPeriod", param, "response");
	}

	public NodeList getContractPerimeterIdFromFlatRate(String pFlatRateId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pFlatRateId", pFlatRateId);
		return executionImpl.executeService("GTP2Service.getContractPerimeterIdFromFlatRate", param, "response");
	}

	public NodeList getPrimaryEnergyIdFromEnergyFamily(String pEnergyFamilyId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pEnergyFamilyId", pEnergyFamilyId);
		return executionImpl.executeService("GTP2Service.getPrimaryEnergyIdFromEnergyFamily", param, "response");
	}

	/**
	 * The key is pEnergieId, spelled with "ie", unlike the pEnergyId used by getEnergyInfo and
	 * getEnergyFamilyFromEnergy.
	 */
	public NodeList getPrimaryEnergyInfo(String pEnergieId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pEnergieId", pEnergieId);
		return executionImpl.executeService("GTP2Service.getPrimaryEnergyInfo", param, "response");
	}

	public NodeList getEnergyFamilyFromEnergy(String pEnergyId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pEnergyId", pEnergyId);
		return executionImpl.executeService("GTP2Service.getEnergyFamilyFromEnergy", param, "response");
	}

	public NodeList getDriftInfo(String pDriftId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pDriftId", pDriftId);
		return executionImpl.executeService("GTP2Service.getDriftInfo", param, "response");
	}

	public NodeList getCounterFromDrift(String pCountingPointId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pCountingPointId", pCountingPointId);
		return executionImpl.executeService("GTP2Service.getCounterFromDrift", param, "response");
	}

	public NodeList getVirtualCountingPointInfo(String pVcountingPointId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pVcountingPointId", pVcountingPointId);
		return executionImpl.executeService("GTP2Service.getVirtualCountingPointInfo", param, "response");
	}

	public NodeList getUsagesFromCountingPoint(String pCountingPointId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pCountingPointId", pCountingPointId);
		return executionImpl.executeService("GTP2Service.getUsagesFromCountingPoint", param, "response");
	}

	public NodeList getUsageInfo(String pUsageId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pUsageId", pUsageId);
		return executionImpl.executeService("GTP2Service.getUsageInfo", param, "response");
	}

	public NodeList getCountingPointParentFromCountingPoint(String pCountingPointId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pCountingPointId", pCountingPointId);
		return executionImpl.executeService("GTP2Service.getCountingPointParentFromCountingPoint", param, "response");
	}

	public NodeList getObjTypeIdFromObjId(String pObjId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjId", pObjId);
		return executionImpl.executeService("GTP2Service.getObjTypeIdFromObjId", param, "response");
	}

	/**
	 * Three ids are sent, for the object, the attribute and the workspace, under pObjId, pAttrId
	 * and pWorkspaceId.
	 */
	public NodeList getAttributValueFromObject(String pObjId, String pAttrId, String pWorkspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pObjId", pObjId);
		param.put("pAttrId", pAttrId);
		param.put("pWorkspaceId", pWorkspaceId);
		return executionImpl.executeService("GTP2Service.getAttributValueFromObject", param, "response");
	}

	public NodeList getInvoiceInfo(String pInvoiceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pInvoiceId", pInvoiceId);
		return executionImpl.executeService("GTP2Service.getInvoiceInfo", param, "response");
	}

	public NodeList getDeliveryPointIdFromInvoice(String pInvoiceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pInvoiceId", pInvoiceId);
		return executionImpl.executeService("GTP2Service.getDeliveryPointIdFromInvoice", param, "response");
	}

	public NodeList getA3DIdFromRelationType(String relTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("relTypeId", relTypeId);
		return executionImpl.executeService("GTP2Service.getA3DIdFromRelationType", param, "response");
	}

	public NodeList getRelationInfo(String pRelationId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pRelationId", pRelationId);
		return executionImpl.executeService("GTP2Service.getRelationInfo", param, "response");
	}

	public NodeList getContentFromRelation(String idRelation, String idRelationType) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("idRelation", idRelation);
		param.put("idRelationType", idRelationType);
		return executionImpl.executeService("GTP2Service.getContentFromRelation", param, "response");
	}

	public NodeList getPartialObjectList(String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getPartialObjectList", param, "response");
	}

	/**
	 * parameter is one string, so any list inside it is formatted by the caller.
	 */
	public NodeList executeQuickSearchList(String parameter) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("parameter", parameter);
		return executionImpl.executeService("GTP2Service.executeQuickSearchList", param, "response");
	}

	/**
	 * Both maps are flattened by toRList into lists of [key, value] pairs in the maps' iteration
	 * order, and the File keys of fromRegion become their path strings. The two ints go as decimal
	 * text, and only the first row of the answer is returned.
	 */
	public Node transfertImportDSPFiles(int levelInfo, int levelPath, Map<File,String> fromRegion, Map<String,String> fromImport) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("levelInfo", String.valueOf(levelInfo));
		param.put("levelPath", String.valueOf(levelPath));
		param.put("fromRegion", toRList(fromRegion));
		param.put("fromImport", toRList(fromImport));
		return firstNode(executionImpl.executeService("GTP2Service.transfertImportDSPFiles", param, "response"));
	}

	/**
	 * Returns the first row's text, or null when there is no row.
	 */
	public String launchImportDSP(String workSpaceId, String importFolder, String importFile, String logFolder, String attachmentDirectory) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("workSpaceId", workSpaceId);
		param.put("importFolder", importFolder);
		param.put("importFile", importFile);
		param.put("logFolder", logFolder);
		param.put("attachmentDirectory", attachmentDirectory);
		return firstValue(executionImpl.executeService("GTP2Service.launchImportDSP", param, "response"));
	}

	public NodeList updateQuickSearchCache(String parameter1, String parameter2) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("parameter1", parameter1);
		param.put("parameter2", parameter2);
		return executionImpl.executeService("GTP2Service.updateQuickSearchCache", param, "response");
	}

	public Node saveObjectTypeSequence(String objectTypeSequenceId, String objectTypeSequenceXML, String objectTypeSequenceLabel, String objectTypeId, String objectTypeSequencePattern, Integer startValue, Integer incrementValue, String customFormat) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeSequenceId", objectTypeSequenceId);
		param.put("objectTypeSequenceXML", objectTypeSequenceXML);
		param.put("objectTypeSequenceLabel", objectTypeSequenceLabel);
		param.put("objectTypeId", objectTypeId);
		param.put("objectTypeSequencePattern", objectTypeSequencePattern);
		// A null Integer is sent as a null value, otherwise as its decimal text, so 1 gives "1".
		// Each value is tested before toString because calling it on null would throw
		// NullPointerException.
		param.put("startValue", startValue != null ? startValue.toString() : null);
		param.put("incrementValue", incrementValue != null ? incrementValue.toString() : null);
		param.put("customFormat", customFormat);
		return firstNode(executionImpl.executeService("GTP2Service.saveObjectTypeSequence", param, "response"));
	}

	/**
	 * Only the first row of the answer is returned, as for the specific-action delete below.
	 */
	public Node deleteObjectTypeSequence(String objectTypeSequenceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeSequenceId", objectTypeSequenceId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteObjectTypeSequence", param, "response"));
	}

	public NodeList getObjectTypeSpecificActionList(String objectTypeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectTypeId", objectTypeId);
		return executionImpl.executeService("GTP2Service.getObjectTypeSpecificActionList", param, "response");
	}

	public Node deleteObjectTypeSpecificAction(String actionId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("actionId", actionId);
		return firstNode(executionImpl.executeService("GTP2Service.deleteObjectTypeSpecificAction", param, "response"));
	}

	/**
	 * The keys sFIlterTypeList and vViewID are kept exactly as spelled.
	 */
	public NodeList getFilteredObjectMap(String sObjectID, String sWorkspaceID, String sFIlterTypeList, String vViewID) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sObjectID", sObjectID);
		param.put("sWorkspaceID", sWorkspaceID);
		param.put("sFIlterTypeList", sFIlterTypeList);
		param.put("vViewID", vViewID);
		return executionImpl.executeService("GTP2Service.getFilteredObjectMap", param, "response");
	}

	/**
	 * These parameterless calls still send an empty map and return the raw answer.
	 */
	public NodeList getCompletelyFixedViewTypeList() {
		Map<String, Object> param = new HashMap<String, Object>();
		return executionImpl.executeService("GTP2Service.getCompletelyFixedViewTypeList", param, "response");
	}

	public NodeList launchJobAnalyzeSchema() {
		Map<String, Object> param = new HashMap<String, Object>();
		return executionImpl.executeService("GTP2Service.launchJobAnalyzeSchema", param, "response");
	}

	public NodeList launchJobDeleteInvalidGTPObjects() {
		Map<String, Object> param = new HashMap<String, Object>();
		return executionImpl.executeService("GTP2Service.launchJobDeleteInvalidGTPObjects", param, "response");
	}

	public NodeList getDirectoryPath(String referenceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("referenceId", referenceId);
		return executionImpl.executeService("GTP2Service.getDirectoryPath", param, "response");
	}

	/**
	 * objectList is a single string naming the objects to lock, and the raw answer is returned.
	 */
	public NodeList lockObjList(String objectList) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("objectList", objectList);
		return executionImpl.executeService("GTP2Service.lockObjList", param, "response");
	}

	/**
	 * Sends an empty map and discards the answer.
	 */
	public void updateAllCasaceConstraintInfo() {
		Map<String, Object> param = new HashMap<String, Object>();
		executionImpl.executeService("GTP2Service.updateAllCasaceConstraintInfo", param, "response");
	}
}
