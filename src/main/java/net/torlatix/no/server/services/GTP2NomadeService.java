/*
 * Answers the nomade-mode GTP operations, each returning a Response whose payload sits under the
 * "QueryNomade" element. Most operations forward their arguments unchanged to a delegation object
 * or to the shared nomade facade and return its Response as it is. The list operations that nest
 * data run a first facade query, then for each row of its rowset run one or two more queries keyed
 * by that row's columns and append their rowsets as children of the row. A few operations rebuild
 * the payload and pass it through answer, which empties the Response and sets the new QueryNomade
 * element.
 */
package net.torlatix.no.server.services;

import java.io.File;
import java.util.Enumeration;
import java.util.List;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

/**
 * GTP service of the nomade mode: the GTP2 nomade facade calls its operations by name
 * ("GTP2NomadeService.method"), with the runtime types of its arguments. Each operation hands on to
 * the delegation that runs it on the local base, or to the nomade facade's query for the
 * single-query operations.
 */
public class GTP2NomadeService extends AbstractNomadeService {

	/**
	 * Static, so it is looked up once when the class is initialised and shared by all instances;
	 * every facade-backed operation below goes through this one reference.
	 */
	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Each service instance gets its own final delegation objects, created with it. Some serve
	 * several operations: deleg165 handles both getObjectTypeComposition and
	 * getObjectTypeConstraintsList, and deleg1089 handles both upload and download. Delegations
	 * 153 and 211 are called through static methods, so they have no field here.
	 */
	private final DelegationGTP154NomadeService deleg154 = new DelegationGTP154NomadeService();
	private final DelegationGTP164NomadeService deleg164 = new DelegationGTP164NomadeService();
	private final DelegationGTP165NomadeService deleg165 = new DelegationGTP165NomadeService();
	private final DelegationGTP166NomadeService deleg166 = new DelegationGTP166NomadeService();
	private final DelegationGTP25NomadeService deleg25 = new DelegationGTP25NomadeService();
	private final DelegationGTP30NomadeService deleg30 = new DelegationGTP30NomadeService();
	private final DelegationGTP33NomadeService deleg33 = new DelegationGTP33NomadeService();
	private final DelegationGTP34NomadeService deleg34 = new DelegationGTP34NomadeService();
	private final DelegationGTP41NomadeService deleg41 = new DelegationGTP41NomadeService();
	private final DelegationGTP4NomadeService deleg4 = new DelegationGTP4NomadeService();
	private final DelegationGTP69NomadeService deleg69 = new DelegationGTP69NomadeService();
	private final DelegationGTP72NomadeService deleg72 = new DelegationGTP72NomadeService();
	private final DelegationGTP15NomadeService deleg15 = new DelegationGTP15NomadeService();
	private final DelegationGTP24NomadeService deleg24 = new DelegationGTP24NomadeService();
	private final DelegationGTP35NomadeService deleg35 = new DelegationGTP35NomadeService();
	private final DelegationGTP70NomadeService deleg70 = new DelegationGTP70NomadeService();
	private final DelegationGTP77NomadeService deleg77 = new DelegationGTP77NomadeService();
	private final DelegationGTP94NomadeService deleg94 = new DelegationGTP94NomadeService();
	private final DelegationGTP156NomadeService deleg156 = new DelegationGTP156NomadeService();
	private final DelegationGTP163NomadeService deleg163 = new DelegationGTP163NomadeService();
	private final DelegationGTP167NomadeService deleg167 = new DelegationGTP167NomadeService();
	private final DelegationGTP170NomadeService deleg170 = new DelegationGTP170NomadeService();
	private final DelegationGTP180NomadeService deleg180 = new DelegationGTP180NomadeService();
	private final DelegationGTP1089NomadeService deleg1089 = new DelegationGTP1089NomadeService();

	public Response loadObjectListComposition(String objIdList) {
		// A static delegation method, so no instance field is involved.
		return DelegationGTP153NomadeService.loadObjectListComposition(objIdList);
	}

	public Response executeFilteredQuickSearch(String viewTypeId, String objTypeId, String lstObjIds, String filter, String minIndex,
			String endIndex, String archivedStatus, String lstSearchObjIds) {
		return deleg154.executeFilteredQuickSearch(viewTypeId, objTypeId, lstObjIds, filter, minIndex, endIndex, archivedStatus, lstSearchObjIds);
	}

	public Response executeQuickSearchCount(String vtId, String throughObjIdList, String searchOTIdList, String searchObjIdList,
			String archivedStatus) {
		return deleg164.executeQuickSearchCount(vtId, throughObjIdList, searchOTIdList, searchObjIdList, archivedStatus);
	}

	public Response getObjectTypeComposition(String objTypeId) {
		return deleg165.getObjectTypeComposition(objTypeId);
	}

	/** The object's composition, compressed in the OBJECT of an OBJECTS_ROWSET, as the object sheet reads it. */
	public Response getObjectComposition(String objId) {
		// The delegation's uncompressed answer is kept in a local because it is both the input of
		// the conversion and the envelope of the result.
		Response response = deleg166.getObjectComposition(objId);
		// Java evaluates the conversion argument before answer runs, so the compressed form is
		// built from the response before clearElements empties it; the same Response object is
		// then returned with only the compressed payload.
		return answer(response, deleg166.convertCompositionToZipComposition(response));
	}

	public Response loadAttributeType(String objTypeId) {
		return deleg25.loadAttributeType(objTypeId);
	}

	public Response saveObject(String xml) {
		return deleg30.saveObject(xml);
	}

	public Response createOrUpdateRelationAsc(String sonId, String relTypeId, String lstPereId) {
		return deleg33.createOrUpdateRelationAsc(sonId, relTypeId, lstPereId);
	}

	public Response createOrUpdateRelationDesc(String pereId, String relTypeId, String lstSonId) {
		return deleg34.createOrUpdateRelationDesc(pereId, relTypeId, lstSonId);
	}

	public Response getViewNodeNextLevel(String xml) {
		return deleg41.getViewNodeNextLevel(xml);
	}

	public Response deleteObjects(String objIds) {
		return deleg4.deleteObjects(objIds);
	}

	/**
	 * The facade hands the search options as objects; the delegation takes the result count as text.
	 */
	public Response executeQuickSearch(String workspaceId, String viewTypeId, String textSearch, String lstCICId, String lstObjId,
			String lstObjTypeId, String archivedStatus, String skipKeyWords, String onlyValidObjects, Boolean exactSearch,
			Boolean searchOnlyOnObjectName, Integer maxSearchResult) {
		// The facade's argument order differs from the delegation's: the result count is converted
		// to text and passed seventh, before archivedStatus. String.valueOf on a null Integer
		// yields the text "null", not an empty value.
		return deleg69.executeQuickSearch(workspaceId, viewTypeId, textSearch, lstCICId, lstObjId, lstObjTypeId,
				String.valueOf(maxSearchResult), archivedStatus, skipKeyWords, onlyValidObjects);
	}

	public Response getRequestUserCondition(String requestId) {
		return deleg72.getRequestUserCondition(requestId);
	}

	public Response getViewTypeHierarchy(String viewTypeId) {
		// the stored hierarchy, once uncompressed, is the whole answer (VIEW_TYPES: the view type row
		// with its VIEW_TYPE_NODES); a view type with none stored gets an empty VIEW_TYPES
		Response response = nomadeFacade.getViewTypeHierarchy(viewTypeId);
		// The payload is typed Object, so it is tested with instanceof; a null value also fails
		// that test and takes the empty VIEW_TYPES branch.
		Object hierarchy = response.getElement("QueryNomade").getValue();
		// Converting the DOM Document into an XMLElement lets answer place it in the same Response
		// the facade returned.
		return answer(response, hierarchy instanceof org.w3c.dom.Document ? A3DXMLUtils.domToXmlElement((org.w3c.dom.Document) hierarchy)
				: A3DXMLUtils.createXMLElement("VIEW_TYPES", null));
	}

	public Response loadViewType(String viewTypeId) {
		return nomadeFacade.loadViewType(viewTypeId);
	}

	public Response getWorkspaceAllRequestList(String workspaceId) {
		return nomadeFacade.getWorkspaceAllRequestList_GTP036(workspaceId);
	}

	public Response getFirstA3DGTPObject(String workspaceId, String a3dObjectTypeId) {
		return nomadeFacade.getFirstA3DGTPObject_GTP130_1(workspaceId, a3dObjectTypeId);
	}

	public Response getRelationTypeAllContenuList(String relTypeId) {
		return nomadeFacade.getRelationTypeAllContenuList_GTP023(relTypeId);
	}

	public Response getRelationContaintMap(String relId) {
		return nomadeFacade.getRelationContaintMap_GTP131(relId);
	}

	public Response getObjectMap(String objTypeId, String catIdList, String attTypeIdList, String attValueList, String checkCaseList) {
		return nomadeFacade.getObjectMap_155(objTypeId, catIdList, attTypeIdList, attValueList, checkCaseList);
	}

	/** The workspace is the local base's own: only the comma-separated A3D ids select the types. */
	public Response getA3DObjectTypeListComposition(String workspaceId, String a3dIdList) {
		// The list is split on commas with String.split, so "12,34" becomes {"12", "34"} and a
		// trailing comma adds no empty id; a null list throws NullPointerException here.
		return nomadeFacade.getA3DObjectTypeListComposition_GTP146_1(a3dIdList.split(","));
	}

	/** The view types of a workspace, each with its views (VIEWS) nested in its row. */
	public Response getWorkspaceViewTypeList(String workspaceId) {
		Response response = nomadeFacade.getWorkspaceViewTypeList_GTP005_1(workspaceId);
		// The rowset is read out of the response before answer clears it; the same object is then
		// put back after being filled in place.
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		// One second-level facade query runs per row, so the cost grows with the number of rows;
		// an empty rowset is returned as it is.
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			// The nested rowset is keyed by the row's VIEW_TEMPLATE_NUM_ID and becomes the last
			// child of that row.
			row.addChild(nomadeFacade.getWorkspaceViewTypeList_GTP005_2(workspaceId, A3DXMLUtils.getXMLElementValue(row, "VIEW_TEMPLATE_NUM_ID"))
					.getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The object type categories of a workspace, each with its object types (OBJECTS_TYPE). */
	public Response getAllObjectTypeCategory(String workspaceId) {
		// Same two-level pattern as the view type list: the first query gives the category rows,
		// and each row is then completed by its own query.
		Response response = nomadeFacade.getAllObjectTypeCategory_GTP020_1(workspaceId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			// The second query is keyed by the workspace and the row's CATEGORY_NUM_ID.
			row.addChild(nomadeFacade.getAllObjectTypeCategory_GTP020_2(workspaceId, A3DXMLUtils.getXMLElementValue(row, "CATEGORY_NUM_ID"))
					.getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The attribute type categories of a workspace, each with its attribute types (ATTRIBUTES_TYPE). */
	public Response getWorkspaceAllAttributeTypeCategoryList(String workspaceId) {
		Response response = nomadeFacade.getWorkspaceAllAttributeTypeCategoryList_GTP019_1(workspaceId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			// Keyed by the workspace and the row's CATEGORY_NUM_ID, as in the object type
			// categories.
			row.addChild(nomadeFacade.getWorkspaceAllAttributeTypeCategoryList_GTP019_2(workspaceId, A3DXMLUtils.getXMLElementValue(row, "CATEGORY_NUM_ID"))
					.getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The unit categories of a workspace, each with its units (UNITS). */
	public Response getLstUnitCategory(String workspaceId) {
		Response response = nomadeFacade.getLstUnitCategory_GTP121_1(workspaceId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			// Keyed by the workspace and the row's CATEGORY_NUM_ID; the units end up nested inside
			// their category row.
			row.addChild(nomadeFacade.getLstUnitCategory_GTP121_2(workspaceId, A3DXMLUtils.getXMLElementValue(row, "CATEGORY_NUM_ID"))
					.getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The relation types of a workspace, each with its container object types (CONTENEURS). */
	public Response getWorkspaceRelationTypeList(String workspaceId) {
		Response response = nomadeFacade.getWorkspaceRelationTypeList_GTP017_1(workspaceId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			// Keyed by the row's REL_TEMPLATE_NUM_ID, so each relation type row carries its own
			// container types.
			row.addChild(nomadeFacade.getWorkspaceRelationTypeList_GTP017_2(workspaceId, A3DXMLUtils.getXMLElementValue(row, "REL_TEMPLATE_NUM_ID"))
					.getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The relations of an object, each with its container (CONTENEURS) and its contents (CONTENUS). */
	public Response getObjectRelationMap(String objId) {
		Response response = nomadeFacade.getObjectRelationMap_GTP018_1(objId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			// Both the relation id and its type id are read before any child is added, and both
			// extra queries use the pair.
			String relId = A3DXMLUtils.getXMLElementValue(row, "REL_NUM_ID");
			String relTypeId = A3DXMLUtils.getXMLElementValue(row, "REL_TEMPLATE_NUM_ID");
			// The order of the two addChild calls fixes the order in the row: the container rowset
			// comes before the contents rowset.
			row.addChild(nomadeFacade.getObjectRelationMap_GTP018_2(relId, relTypeId).getElement("QueryNomade").getXMLElementValue());
			row.addChild(nomadeFacade.getObjectRelationMap_GTP018_3(relId, relTypeId).getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** One relation, with its container (CONTENEURS) and its contents (CONTENUS). */
	public Response getRelation(String relId) {
		Response response = nomadeFacade.getRelation_GTP_095_1(relId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			String id = A3DXMLUtils.getXMLElementValue(row, "REL_NUM_ID");
			// Only the relation id keys these two queries; as above, the container rowset is
			// appended before the contents rowset.
			row.addChild(nomadeFacade.getRelation_GTP_095_2(id).getElement("QueryNomade").getXMLElementValue());
			row.addChild(nomadeFacade.getRelation_GTP_095_3(id).getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The relation type of a workspace with this A3D id, with its container (CONTENEURS) and content (CONTENUS) types. */
	public Response loadA3DRelationType(String workspaceId, String a3dId) {
		Response response = nomadeFacade.loadA3DRelationType_GTP088_1(workspaceId, a3dId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			// These two queries take the workspace and A3D id rather than row values, so each row
			// returned by the first query gets the same kind of lists, fetched again for that row.
			row.addChild(nomadeFacade.loadA3DRelationType_GTP088_2(workspaceId, a3dId).getElement("QueryNomade").getXMLElementValue());
			row.addChild(nomadeFacade.loadA3DRelationType_GTP088_3(workspaceId, a3dId).getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The facade passes the link check as an Integer (1: also tell when the content belongs to no other relation). */
	public Response isRelContentDeletable(String pereId, String relTypeId, String sonId, Integer checkLink) {
		// The Integer is unboxed here, so a null checkLink throws NullPointerException before the
		// facade is reached.
		return nomadeFacade.isRelContentDeletable(pereId, relTypeId, sonId, checkLink.intValue());
	}

	public Response loadObjectMapRelationMap(String idList) {
		// A static delegation method; the id list is passed on as received.
		return DelegationGTP153NomadeService.loadObjectMapRelationMap(idList);
	}

	public Response getObjectTypeConstraintsList(String objTypeId) {
		return deleg165.getObjectTypeConstraintsList(objTypeId);
	}

	public Response changeObjectsStatus(String objIdList, String status, String userId) {
		return deleg15.changeObjectsStatus(objIdList, status, userId);
	}

	public Response getObjectTypeAllRelationTypeList(String objTypeId) {
		return deleg24.getObjectTypeAllRelationTypeList(objTypeId);
	}

	public Response unlinkObjects(String fatherId, String relTypeId, String sonId) {
		return deleg35.unlinkObjects(fatherId, relTypeId, sonId);
	}

	public Response removeFile(String idDoc) {
		return deleg70.removeFile(idDoc);
	}

	public Response createNewObject(String userId, String objTypeId, String relTypeId, String pereId, String objId) {
		return deleg77.createNewObject(userId, objTypeId, relTypeId, pereId, objId);
	}

	public Response deleteRelationContents(String relId, String objList) {
		return deleg94.deleteRelationContents(relId, objList);
	}

	public Response isTableLinedeletable(String tabId, String lineNumber) {
		return deleg156.isTableLinedeletable(tabId, lineNumber);
	}

	public Response getWorkspaceEngineRepresentationList(String wkId) {
		return deleg163.getWorkspaceEngineRepresentationList(wkId);
	}

	public Response getObjectTypeListComposition(String idList) {
		return deleg167.getObjectTypeListComposition(idList);
	}

	/**
	 * The category and attribute type are given as A3D ids, and the value is applied to every
	 * object in the list by the delegation.
	 */
	public Response changeAttributeObjectList(String userId, String wkId, String objIdList, String catA3dId, String attA3dId, String attValue) {
		return deleg170.changeAttributeObjectList(userId, wkId, objIdList, catA3dId, attA3dId, attValue);
	}

	/** The facade sends the notify flag as "1" or "0". */
	public Response duplicateObject(String userId, String wkId, String objToCopy, String parent, String rt, String notify) {
		// A fresh Response carries the result. The delegation's node list is printed as text and
		// wrapped in a ROWSET root so that it parses as one XML element. The notify flag is true
		// only for the exact text "1"; "0", null or any other value gives false.
		return answer(new Response("GTP2NomadeService.duplicateObject"), A3DXMLUtils.stringToXMLElement("<ROWSET>"
				+ A3DXMLUtils.printNodeListe(deleg180.duplicateObject(userId, wkId, objToCopy, parent, rt, "1".equals(notify))) + "</ROWSET>"));
	}

	/** The facade sends the searches as the XML of a GTP_QUICK_SEARCH_ROWS element whose GTP_QUICK_SEARCH_ROW children are the quick searches. */
	public Response executeQuickSearchList(String xml) {
		// The text is parsed into a DOM document and only the child nodes of its root element are
		// handed to the static delegation, which returns the XMLElement placed under QueryNomade.
		return answer(new Response("GTP2NomadeService.executeQuickSearchList"),
				DelegationGTP211NomadeService.executeQuickSearchList(A3DXMLUtils.stringToDocument(xml).getDocumentElement().getChildNodes()));
	}

	public Response uploadFile(String userId, String extension, File file, List<Observer> observers) {
		// The observers are passed through unchanged; this is the same deleg1089 instance that
		// serves downloadFile.
		return deleg1089.uploadFile(userId, extension, file, observers);
	}

	public Response downloadFile(String userId, String idDoc, String fileName, String dstPath) {
		return deleg1089.downloadFile(userId, idDoc, fileName, dstPath);
	}

	/**
	 * Every element the response already carried is removed, not only QueryNomade, so the caller
	 * gets the same Response object with a single payload. When rowset was taken from that same
	 * response, it must be read before this call, as the callers do.
	 */
	private static Response answer(Response response, XMLElement rowset) {
		response.clearElements();
		response.addElement(new RElement("QueryNomade", rowset));
		return response;
	}
}
