package net.torlatix.no.server.services;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

/**
 * GTP service of the nomade mode: the GTP2 nomade facade calls its operations by name
 * ("GTP2NomadeService.method"), with the runtime types of its arguments. Each operation hands on to
 * the delegation that runs it on the local base, or to the nomade facade's query for the
 * single-query operations.
 */
public class GTP2NomadeService extends AbstractNomadeService {

	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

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

	public Response loadObjectListComposition(String objIdList) {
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

	public Response getObjectComposition(String objId) {
		return deleg166.getObjectComposition(objId);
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
		return deleg69.executeQuickSearch(workspaceId, viewTypeId, textSearch, lstCICId, lstObjId, lstObjTypeId,
				String.valueOf(maxSearchResult), archivedStatus, skipKeyWords, onlyValidObjects);
	}

	public Response getRequestUserCondition(String requestId) {
		return deleg72.getRequestUserCondition(requestId);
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
		return nomadeFacade.getA3DObjectTypeListComposition_GTP146_1(a3dIdList.split(","));
	}

	/** The view types of a workspace, each with its views (VIEWS) nested in its row. */
	public Response getWorkspaceViewTypeList(String workspaceId) {
		Response response = nomadeFacade.getWorkspaceViewTypeList_GTP005_1(workspaceId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			row.addChild(nomadeFacade.getWorkspaceViewTypeList_GTP005_2(workspaceId, value(row, "VIEW_TEMPLATE_NUM_ID"))
					.getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The object type categories of a workspace, each with its object types (OBJECTS_TYPE). */
	public Response getAllObjectTypeCategory(String workspaceId) {
		Response response = nomadeFacade.getAllObjectTypeCategory_GTP020_1(workspaceId);
		XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
		for (Enumeration<XMLElement> rows = rowset.enumerateChildren(); rows.hasMoreElements();) {
			XMLElement row = rows.nextElement();
			row.addChild(nomadeFacade.getAllObjectTypeCategory_GTP020_2(workspaceId, value(row, "CATEGORY_NUM_ID"))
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
			row.addChild(nomadeFacade.getWorkspaceAllAttributeTypeCategoryList_GTP019_2(workspaceId, value(row, "CATEGORY_NUM_ID"))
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
			row.addChild(nomadeFacade.getLstUnitCategory_GTP121_2(workspaceId, value(row, "CATEGORY_NUM_ID"))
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
			row.addChild(nomadeFacade.getWorkspaceRelationTypeList_GTP017_2(workspaceId, value(row, "REL_TEMPLATE_NUM_ID"))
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
			String relId = value(row, "REL_NUM_ID");
			String relTypeId = value(row, "REL_TEMPLATE_NUM_ID");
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
			String id = value(row, "REL_NUM_ID");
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
			row.addChild(nomadeFacade.loadA3DRelationType_GTP088_2(workspaceId, a3dId).getElement("QueryNomade").getXMLElementValue());
			row.addChild(nomadeFacade.loadA3DRelationType_GTP088_3(workspaceId, a3dId).getElement("QueryNomade").getXMLElementValue());
		}
		return answer(response, rowset);
	}

	/** The facade passes the link check as an Integer (1: also tell when the content belongs to no other relation). */
	public Response isRelContentDeletable(String pereId, String relTypeId, String sonId, Integer checkLink) {
		return nomadeFacade.isRelContentDeletable(pereId, relTypeId, sonId, checkLink.intValue());
	}

	/** Text of the column tag of a row, null when the row has none. */
	private static String value(XMLElement row, String tag) {
		for (Enumeration<XMLElement> columns = row.enumerateChildren(); columns.hasMoreElements();) {
			XMLElement column = columns.nextElement();
			if (tag.equalsIgnoreCase(column.getName())) {
				return column.getContent();
			}
		}
		return null;
	}

	private static Response answer(Response response, XMLElement rowset) {
		response.clearElements();
		response.addElement(new RElement("QueryNomade", rowset));
		return response;
	}
}
