/*
 * Serves GTP data and changes for the nomade side from a local database link, returning the
 * results as DOM node lists. Reads run in one of three ways: inline SQL passed to the execution
 * helper, named GTP2NomadeService calls through executeService, or reflective static calls through
 * executeClass, which opens, commits and closes its own connection. The engine-representation and
 * position lookups build their rows by hand, adding a separate CLOB query per row. After a change
 * the service reports as successful, the write methods pass the affected object, relation or
 * status ids to the shared delegationSynchro1 tracer. Most reads name the root and row element
 * tags that shape the returned list.
 */
package net.torlatix.no.facadeimpl;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;

import nanoxml.XMLElement;

import net.torlatix.adapter.GTP2FacadeAdapter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.no.server.dao.facade.DaoFacadeNomade;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;
import net.torlatix.no.server.dao.impl.GTPNomadeRequetes;
import net.torlatix.no.server.dao.impl.LinkH2;
import net.torlatix.no.server.services.synchro.DelegationSynchro1NomadeService;
import net.torlatix.no.utils.EnumTypeObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.shared.request.sqlmanager.GTPSQLSharedManager;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Overrides getExecutionImpl with the narrower NomadeExecutionImpl type, so every query method
 * here can reach execRequest, executeRequest, execClob, insert and truncate.
 */
public class GTP2NomadeImpl extends GTP2FacadeAdapter {

	private static final long serialVersionUID = 1L;
	
	/**
	 * One tracer per facade instance, shared by every write method. It receives insert, update,
	 * link/unlink, delete and status-change traces, and is only called once the matching service
	 * call has succeeded.
	 */
	private final DelegationSynchro1NomadeService delegationSynchro1 = new DelegationSynchro1NomadeService();
	/**
	 * Used only by the downloadFile overload that takes observers, which bypasses the execution
	 * helper.
	 */
	private final TransferFileNomadeImpl transferFileNomadeImpl = new TransferFileNomadeImpl();
	
	/**
	 * Calls a public static method by reflection and parses the XML string it returns. The
	 * signature is built as one String per map value, then Boolean for zip, then Connection. For
	 * example, getNextLevel passes six values, so paramNumber is 8 and the lookup is (String x6,
	 * Boolean, Connection). On any exception the error is logged with every key=value pair, the
	 * transaction is rolled back and null is returned.
	 */
	protected NodeList executeClass(String className, String classMethod, LinkedHashMap<String, Object> params, boolean zip) {
	NodeList res = null;
	Connection con = null;
	try {
		con = getConnection();
		// Values are taken in insertion order, which LinkedHashMap preserves. The keys serve only
		// in the error message, so the insertion order must match the target method's parameter
		// order.
		Collection<Object> paramList = A3DUtils.mapNotNullOrEmpty(params) ? params.values() : null;
		// The two fixed slots at the end hold the zip flag and the connection.
		int paramNumber = 2 + (paramList == null ? 1 : paramList.size());
		
		Object[] tabParam = new Object[paramNumber];
		Class<?>[] tabTypeParam = new Class[paramNumber];
		
		if(paramList != null) {
			int i = 0;
			for(Object curr : paramList) {
				tabParam[i] = curr;
				// Every value is declared as String.class whatever its runtime type, and getMethod
				// matches declared types exactly, so the target's leading parameters must all be
				// declared String.
				tabTypeParam[i++] = String.class;
			}
		}
		// Boolean.class rather than boolean.class: the target must declare the wrapper type or
		// getMethod fails. The primitive zip is autoboxed into the argument array.
		tabTypeParam[paramNumber - 2] = Boolean.class;
		tabParam[paramNumber - 2] = zip;
		
		tabTypeParam[paramNumber - 1] = Connection.class;
		tabParam[paramNumber - 1] = con;
		
		// The class is loaded by its fully qualified name, and invoke is called with a null
		// receiver, so the method must be static.
		Class<?> myClass = Class.forName(className);
		Method meth = myClass.getMethod(classMethod, tabTypeParam);
		// The cast requires the method to return its XML as a String. The connection passed in is
		// the same one committed or rolled back here.
		String xml = (String)meth.invoke(null, tabParam);
		Document doc = A3DXMLUtils.stringToDocument(xml);
		// Returns the children of the parsed document's first child, so callers receive the row
		// nodes rather than the wrapper element.
		res = doc.getFirstChild().getChildNodes();
		// Commit comes only after the returned XML has parsed. A parse failure therefore rolls
		// back whatever the reflected method wrote.
		con.commit(); 
	} catch (Exception e) {
		StringBuffer error = new StringBuffer();
		error.append("Erreur lors de l'\u00e9x\u00e9cution de la requ\u00eate nomade \" " + className + "." + classMethod + "\";");
		if(A3DUtils.mapNotNullOrEmpty(params)) {
			for(Map.Entry<String, Object> current : params.entrySet()) {
				error.append(current.getKey() + "=" + current.getValue());
			}
		}
		// The exception text is appended last, after the class.method label and the parameters.
		error.append(e);
		logger.error(error);
		try {
			// Undoes partial writes made through this connection before the finally block closes
			// it.
			con.rollback();
		} catch (SQLException e1) {
			logger.error(e1.getMessage(), e1);
		}
	} finally {
		// The connection is closed on both the success and the failure path, since it belongs to
		// this call alone.
		if(con != null) {
			try {
				con.close();
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
			}
		}
		con = null;
	}	
	return res;
}
	
	
	/**
	 * Looks up the link registered under A3D_NOMADE_MINDEF in the DAO facade's link map and casts
	 * it to LinkH2. Closing the connection it hands out is left to the caller, as executeClass
	 * does.
	 */
	protected Connection getConnection() {
		final DaoFacadeNomade daoFacade = DaoNomadeFactory.getDaoFacadeNomade();
		final LinkH2 link = (LinkH2)daoFacade.getHmLink().get("A3D_NOMADE_MINDEF");
		return link.getConnexion();
	}

	
	public NodeList getWorkspaceList() {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		
		// No bind values, so the list stays empty. FORMATDATETIME turns the creation date into a
		// 14-character year-month-day-hour-minute-second string.
		return getExecutionImpl().execRequest("SELECT WORKSPACE_NUM_ID, WORKSPACE_NAME_FR, FORMATDATETIME(workspace_dcre, 'yyyyMMddHHmmss') as workspace_dcre  FROM GTP_WORKSPACE", params, "WORKSPACES", "WORKSPACES_ROW");
	}

	public NodeList getWorkspaceAllAttributeTypeCategoryList(String workspaceId) {
		// Each executeService call passes the service name, the root tag, the row tag and then the
		// arguments in the order the service expects.
		return getExecutionImpl().executeService("GTP2NomadeService.getWorkspaceAllAttributeTypeCategoryList", "CATEGORIES", "CATEGORIES_ROW", workspaceId);
	}
 
	public NodeList getWorkspaceObjectTypeCategoryList(String workspaceId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getAllObjectTypeCategory", "CATEGORIES", "CATEGORIES_ROW", workspaceId);
	}
	
	public NodeList getWorkspaceViewTypeList(String workspaceId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getWorkspaceViewTypeList", "VIEW_TYPES", "VIEW_TYPES_ROW", workspaceId);
	}

	public NodeList getWorkspaceViewList(String workspaceId) {
		// Each view row carries two counts: its fixed objects, and the node tree types of its
		// template that have a request attached.
		String sqlViewList = "SELECT gv.view_template_num_id, gv.view_num_id, gv.workspace_num_id, gv.view_name_fr, gv.view_a3d_num_id, "
				+ "(SELECT count(*) FROM gtp_view_node_fixed_obj WHERE view_num_id = gv.view_num_id) AS NB_FIXED_OBJ, "
				+ "( SELECT count(*) FROM gtp_view tmp INNER JOIN gtp_node_tree_type gntt ON (tmp.view_template_num_id = gntt.view_template_num_id)  "
				+ "WHERE tmp.view_num_id = gv.view_num_id AND gntt.requete_v2_num_id IS NOT null) AS NB_REQ_OBJ  "
				+ "FROM gtp_view gv ";
		List<Object> params = new ArrayList<Object>();
		// A null or empty workspace id adds no filter, so views from all workspaces are listed.
		// ORDER BY is appended after the optional WHERE so the clause order stays valid.
		if (A3DStringUtils.stringNotNullOrEmpty(workspaceId)) {
			sqlViewList += " WHERE workspace_num_id = ? ";
			params.add(workspaceId);
		}
		sqlViewList += " ORDER BY view_name_fr ASC";

		return getExecutionImpl().execRequest(sqlViewList, params, "ROWSET", "ROW");
	}

	public NodeList getViewTypeViewList(String viewTypeId, String idList) {
		List<Object> params = new ArrayList<Object>();
		// viewTypeId is the only value bound, while idList goes to the shared SQL manager, which
		// builds the statement text.
		params.add(viewTypeId);
		return getExecutionImpl().execRequest(GTPSQLSharedManager.getGTPSQLSharedManager().getViewList(idList), params, "ROWSET", "ROW");
	}

	public NodeList getLstAllGTPUser() {
		List<Object> params = new ArrayList<Object>();
		String sql = "SELECT user_num_id, user_civility, user_name, user_firstname FROM gtp_user ORDER BY user_name ASC ";
		return getExecutionImpl().execRequest(sql, params, "ROWSET", "ROW");
	}
	
	public NodeList getAllObjects(String objTypeID) {
		List<Object> params = new ArrayList<Object>();
		params.add(objTypeID);
		// Only valid objects (obj_b_valid = 1) of the given template are returned. The inner join
		// also drops objects whose template row is missing.
		return getExecutionImpl().execRequest("SELECT gob.obj_template_num_id, gob.obj_num_id, gob.obj_name_fr, gob.obj_guid, FORMATDATETIME(gob.obj_dcre, 'yyyyMMddHHmmss') as obj_dcre, gob.obj_creator, FORMATDATETIME(gob.obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj, gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id, gob.obj_b_valid FROM gtp_obj gob INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) WHERE gob.obj_template_num_id = ? AND gob.obj_b_valid = 1", params, "OBJECTS", "OBJECTS_ROW");
	}

	public NodeList getObjectTypeComposition(String objId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getObjectTypeComposition", "OBJECTS_TYPE", "OBJECTS_TYPE_ROW", objId);
	}

	public NodeList getObjectComposition(String id) {
		// An empty row tag is passed, unlike the other composition lookups.
		return getExecutionImpl().executeService("GTP2NomadeService.getObjectComposition", "OBJECTS_ROWSET", "", id);
	}

	public NodeList getObjectTypeAllRelationTypeList(String objId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getObjectTypeAllRelationTypeList", "RELATIONS_TYPE", "RELATIONS_TYPE_ROW", objId);
	}

	public NodeList getObjectRelationMap(String objId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getObjectRelationMap", "RELATIONS", "RELATIONS_ROW", objId);
	}
	
	public NodeList getViewTypeHierarchy(String id) {
		return getExecutionImpl().executeService("GTP2NomadeService.getViewTypeHierarchy", "VIEW_TYPES", "VIEW_TYPES_ROW", id);
	}

	public NodeList loadViewType(String id) {
		return getExecutionImpl().executeService("GTP2NomadeService.loadViewType", "ROWSET", "ROW", id);
	}

	public NodeList getViewNodeNextLevel(String xml) {
		// The prebuilt XML request goes to the service as is, with ROW as both root and row tag.
		return getExecutionImpl().executeService("GTP2NomadeService.getViewNodeNextLevel", "ROW", "ROW", xml);
	}

	/**
	 * Turns four parallel comma lists into the XML request for the single-string overload. For
	 * example, relNodeIds "5,7", tabSens "1,0", nextObjTypeIds "12,14" and nextNodeIds "8,9" give
	 * two RELATIONS_ROW entries: (5,1,12,8) and (7,0,14,9).
	 */
	public NodeList getViewNodeNextLevel(String viewId, String objId, String relNodeIds, String nextObjTypeIds,
			String nextNodeIds, String tabSens) {
		XMLElement root = A3DXMLUtils.createXMLElement("ROOT", null);
		root.addChild(A3DXMLUtils.createXMLElement(A3DGTPConstants.CST_VIEW_ID, viewId));
		root.addChild(A3DXMLUtils.createXMLElement("OBJ_NUM_ID", objId));
		XMLElement rels = A3DXMLUtils.createXMLElement("RELATIONS", null);
		root.addChild(rels);
		// String.split drops trailing empty items, so "5,7," yields two ids. The loop follows
		// relNodeIdTab, so each of the other lists needs at least as many items.
		String[] relNodeIdTab = relNodeIds.split(",");
		String[] nextObjTypeTab = nextObjTypeIds.split(",");
		String[] nextNodeIdTab = nextNodeIds.split(",");
		String[] sensTab = tabSens.split(","); 
		for(int i = 0; i < relNodeIdTab.length; i++) {
			XMLElement xmlRel = A3DXMLUtils.createXMLElement("RELATIONS_ROW", null);
			xmlRel.addChild(A3DXMLUtils.createXMLElement("NODE_TREE_TYPE_NUM_ID", relNodeIdTab[i]));
			xmlRel.addChild(A3DXMLUtils.createXMLElement("REL_SENS", sensTab[i]));
			xmlRel.addChild(A3DXMLUtils.createXMLElement("NEXT_OBJ_IDS", nextObjTypeTab[i]));
			xmlRel.addChild(A3DXMLUtils.createXMLElement("NEXT_NODE_IDS", nextNodeIdTab[i]));
			rels.addChild(xmlRel);
		}
		// The element tree is serialized to text and handed to the service-based overload.
		return getViewNodeNextLevel(root.toString());
	}

	public NodeList getWorkspaceRelationTypeGroupList(String workspaceId) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		params.add(workspaceId);
		return getExecutionImpl().execRequest("SELECT workspace_num_id, rel_group_template_num_id, rel_group_template_name_fr, rel_group_template_a3d_num_id FROM gtp_rel_group_template WHERE workspace_num_id = ? ORDER BY rel_group_template_name_fr ASC;", params, "ROWSET", "ROW");
	}

	public NodeList getWorkspaceRelationTypeList(String wkId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getWorkspaceRelationTypeList", "RELATIONS_TYPE", "RELATIONS_TYPE_ROW", wkId);
	}

	public NodeList getWorkspaceAttributeTypeList(String workspaceId) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		params.add(workspaceId);
		// The rows are assembled in SQL with XMLNODE and GROUP_CONCAT, so the last argument asks
		// for this prebuilt XML to be used. '&' and '<' are escaped in names so they do not break the
		// concatenated markup. The NULLIF/IFNULL pair turns the node built for a null A3D id into
		// an empty string.
		return getExecutionImpl().execRequest("SELECT GROUP_CONCAT(XMLNODE('ATTRIBUTES_TYPE_ROW', '', XMLNODE('WORKSPACE_NUM_ID', '', workspace_num_id) || XMLNODE('ATT_TEMPLATE_NUM_ID', '', att_template_num_id) || XMLNODE('ATT_TEMPLATE_DOMAIN_CODE', '', att_template_domain_code) || XMLNODE('ATT_TEMPLATE_NAME_FR', '', replace(replace(att_template_name_fr,'&','&amp;'),'<','&lt;')) ||  IFNULL (NULLIF(XMLNODE('ATT_TEMPLATE_A3D_NUM_ID', '', att_template_a3d_num_id) ,XMLNODE('ATT_TEMPLATE_A3D_NUM_ID', '', null)),'') ) separator '')   FROM (     SELECT gat.workspace_num_id , gat.att_template_num_id, gat.att_template_domain_code , gat.att_template_name_fr , gat.att_template_a3d_num_id    FROM gtp_att_template gat  WHERE workspace_num_id = ?  ORDER BY att_template_name_fr ASC )", params, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW", true);
	}

	public NodeList getWorkspaceObjectTypeList(String workspaceId) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		params.add(workspaceId);
		// Dates are formatted as 14-character strings here as well, and the result uses the
		// OBJECTS_TYPE tags shared with loadA3DObjectType.
		return getExecutionImpl().execRequest("SELECT got.workspace_num_id, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, got.component_num_id, got.maintenance_strategy_num_id,  FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, got.obj_template_creator, FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj,  got.obj_template_modifier, got.obj_template_a3d_num_id, got.obj_template_version, got.obj_template_compo_version  FROM gtp_obj_template got  WHERE workspace_num_id = ? ORDER BY obj_template_name_fr ASC;", params, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW");
	}

	public NodeList loadA3DObjectType(String workspaceId, String id) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		params.add(workspaceId);
		params.add(id);
		// Looks up an object type by its A3D id within one workspace. It returns the same columns
		// and tags as getWorkspaceObjectTypeList, so both parse alike.
		return getExecutionImpl().execRequest("SELECT got.workspace_num_id, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, got.component_num_id, got.maintenance_strategy_num_id, FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, got.obj_template_creator, FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, got.obj_template_modifier, got.obj_template_a3d_num_id, got.obj_template_version, got.obj_template_compo_version FROM gtp_obj_template got WHERE workspace_num_id = ? AND obj_template_a3d_num_id = ? ", params, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW");
	}

	public NodeList loadA3DAttributeType(String workspaceId, String id) {
		// the attribute type of the workspace that has this A3D id, as loadAttributeType gives it
		List<Object> params = new ArrayList<Object>();
		params.add(workspaceId);
		params.add(id);
		// The first query only resolves the internal template id; the full record comes from the
		// service call below.
		NodeList rows = getExecutionImpl().execRequest("SELECT att_template_num_id FROM gtp_att_template WHERE workspace_num_id = ? AND att_template_a3d_num_id = ?", params, "ROWSET", "ROW");
		// An empty rowset is returned unchanged. Otherwise only the first matching row's
		// ATT_TEMPLATE_NUM_ID is loaded, even if several templates share the A3D id.
		return rows.getLength() == 0 ? rows : loadAttributeType(A3DXMLUtils.tryToGetValue(rows.item(0), "ATT_TEMPLATE_NUM_ID"));
	}

	public NodeList loadA3DAttributeTypeCategory(String workspaceId, String id) {
		List<Object> params = new ArrayList<Object>();
		params.add(workspaceId);
		params.add(id);
		// Columns are aliased to the category_num_id, category_name and category_a3d_num_id names
		// also used for unit categories in getLstUnit.
		return getExecutionImpl().execRequest("SELECT gatc.workspace_num_id, gatc.att_template_category_num_id AS category_num_id, gatc.att_template_category_name_fr AS category_name, gatc.att_temp_category_a3d_num_id AS category_a3d_num_id FROM gtp_att_template_category gatc WHERE gatc.workspace_num_id = ? AND gatc.att_temp_category_a3d_num_id = ?", params, "CATEGORIES", "CATEGORIES_ROW");
	}

	public NodeList getObjectList(String idList) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		// The comma list becomes a String array bound as the single value of TABLE(NUM INT=?),
		// which yields one integer row per id. For example, "3,8" gives rows 3 and 8, and a
		// repeated id repeats its object row through the join.
		String[] tabIdList = StringUtils.stringToArray(idList, ",");
		params.add(tabIdList);
		return getExecutionImpl().execRequest("SELECT gob.obj_template_num_id,gob.obj_num_id, gob.obj_name_fr, gob.obj_guid,FORMATDATETIME(gob.obj_dcre, 'yyyyMMddHHmmss') as obj_dcre , gob.obj_creator, FORMATDATETIME(gob.obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj , gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id,gob.obj_b_valid FROM gtp_obj gob  JOIN TABLE(NUM INT=?) T  WHERE gob.obj_num_id in ( T.NUM )", params, "OBJECTS", "OBJECTS_ROW");
	}

	public NodeList getPartialObjectList(String idList) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		String[] tabIdList = StringUtils.stringToArray(idList, ",");
		params.add(tabIdList);
		// Same id-table join as getObjectList, but only the template, id, name and status columns
		// are returned.
		return getExecutionImpl().execRequest("SELECT gob.obj_template_num_id,gob.obj_num_id, gob.obj_name_fr, gob.obj_status FROM gtp_obj gob  JOIN TABLE(NUM INT=?) T  WHERE gob.obj_num_id in ( T.NUM )", params, "OBJECTS", "OBJECTS_ROW");

	}
	
	public NodeList loadAttributeType(String id) {
		return getExecutionImpl().executeService("GTP2NomadeService.loadAttributeType", "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW", id);
	}

	public NodeList loadObject(String id) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		params.add(id);
		// Returns the single object with this internal id under the OBJECTS tags, whether or not
		// it is valid.
		return getExecutionImpl().execRequest("SELECT gob.obj_template_num_id,gob.obj_num_id, gob.obj_name_fr, gob.obj_guid,FORMATDATETIME(gob.obj_dcre,'yyyyMMddHHmmss') as obj_dcre, gob.obj_creator,FORMATDATETIME(gob.obj_dmaj,'yyyyMMddHHmmss') as obj_dmaj, gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id,gob.obj_b_valid FROM gtp_obj gob WHERE obj_num_id = ? ", params, "OBJECTS", "OBJECTS_ROW");
	}

	public NodeList getDomainList() {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		// No bind values; domains are ordered by their French name.
		return getExecutionImpl().execRequest("SELECT att_template_domain_code, att_template_domain_name_fr  FROM gtp_att_template_domain ORDER BY att_template_domain_name_fr ASC", params, "DOMAINS", "DOMAINS_ROW");
	}

	public NodeList getLstUnit(String workspaceId, String catId) {
		List<Object> params = new ArrayList<>();
		StringBuilder sqlUnit = new StringBuilder(
				"SELECT gau.workspace_num_id, gau.att_unit_num_id, gau.att_unit_name, gau.att_unit_b_valid, gau.att_unit_a3d_num_id, "
						+ "gau.att_unit_ref_unit_num_id, gau.att_unit_ref_factor, gau.att_unit_info, gau.att_unit_category_num_id as category_num_id, "
						+ " gauc.workspace_num_id, gauc.att_unit_category_num_id as category_num_id, gauc.att_unit_category_name as category_name,"
						+ " gauc.att_unit_category_a3d_num_id as category_a3d_num_id "
						+ " FROM gtp_att_unit gau "
						+ " INNER JOIN gtp_att_unit_category gauc ON (gau.att_unit_category_num_id = gauc.att_unit_category_num_id) ");
		// A workspace id of "0" is treated like an empty one, so no workspace filter is added.
		if (A3DStringUtils.stringNotNullOrEmpty(workspaceId) && !"0".equals(workspaceId)) {
			sqlUnit.append(" WHERE gau.workspace_num_id = ? ");
			params.add(workspaceId);
		}

		if (A3DStringUtils.stringNotNullOrEmpty(catId) && !"0".equals(catId)) {
			// no workspace filter yet: the category filter opens the WHERE clause
			sqlUnit.append(params.isEmpty() ? " WHERE " : " AND ").append("gau.att_unit_category_num_id = ? ");
			// For example, workspaceId "0" with catId "4" gives "WHERE
			// gau.att_unit_category_num_id = ?" with params [4]. Both set gives WHERE ... AND ...
			// with params [workspaceId, catId].
			params.add(catId);
		}
		// Units are sorted by category name first, then by unit name.
		sqlUnit.append(" ORDER BY gauc.att_unit_category_name, gau.att_unit_name ASC");
		return getExecutionImpl().execRequest(sqlUnit.toString(), params, "ROWSET", "ROW");
	}

	public NodeList getLstUnitCategory(String workspaceId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getLstUnitCategory", "ROWSET", "ROW", workspaceId);
	}

	public NodeList loadA3DRelationType(String workspaceId, String a3dId) {
		// Both arguments go to the service in order, workspace first, then the A3D id.
		return getExecutionImpl().executeService("GTP2NomadeService.loadA3DRelationType", "RELATIONS_TYPE", "RELATIONS_TYPE_ROW", workspaceId, a3dId);
	}

	/**
	 * Runs one query for the template's level-of-detail rows, then one CLOB query per row for its
	 * mesh data, so N rows cost N+1 queries. Each output row holds, in order: LOD id,
	 * representation type id, mesh data, level and A3D id.
	 */
	public NodeList getObjectTypeEngineRepresentationList(String objTypeId) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		params.add(objTypeId);

		XMLElement xmlLoads = new XMLElement();
		xmlLoads.setName("ENG_REPRS_LODS");
		Response response_lods = getExecutionImpl().executeRequest("SELECT erl.reprs_lod_num_id, erl.reprs_type_num_id, erl.REPRS_LOD_LEVEL, erl.REPRS_LOD_A3D_NUM_ID   FROM eng_obj_template_reprs_lod eotrd   INNER JOIN eng_reprs_lod erl ON (eotrd.reprs_lod_num_id = erl.reprs_lod_num_id)   WHERE eotrd.obj_template_num_id = ? ", params, "ROWSET", "ROW");

		// The rowset sits in the response element named QueryNomade, with one child per row.
		XMLElement xml_loads = (XMLElement)response_lods.getElement("QueryNomade").getValue();
		//(1) Récupérer l'ensemble des objets présent dans la requête
		@SuppressWarnings("unchecked")
		Enumeration<XMLElement> enumXmlLoads = xml_loads.enumerateChildren();

		while (enumXmlLoads.hasMoreElements()) {
			XMLElement relationType = enumXmlLoads.nextElement();
			// Each row is turned into a DOM so its columns can be read by tag name. item(0)
			// expects every selected column tag to be present in the row.
			Document dom = A3DXMLUtils.xmlElementToDocument(relationType);
			XMLElement perpsLodNumId = A3DXMLUtils.createXMLElement("REPRS_LOD_NUM_ID", dom.getElementsByTagName("REPRS_LOD_NUM_ID").item(0).getTextContent());
			XMLElement perpsTypeNumId = A3DXMLUtils.createXMLElement("REPRS_TYPE_NUM_ID", dom.getElementsByTagName("REPRS_TYPE_NUM_ID").item(0).getTextContent());
			XMLElement perpsLodLevel = A3DXMLUtils.createXMLElement("REPRS_LOD_LEVEL", dom.getElementsByTagName("REPRS_LOD_LEVEL").item(0).getTextContent());
			XMLElement perpsLodA3DNumId = A3DXMLUtils.createXMLElement("REPRS_LOD_A3D_NUM_ID", dom.getElementsByTagName("REPRS_LOD_A3D_NUM_ID").item(0).getTextContent());

			XMLElement xmlEngPreprsLodsRow = new XMLElement();
			xmlEngPreprsLodsRow.setName("ENG_REPRS_LODS_ROW");
			xmlEngPreprsLodsRow.addChild(perpsLodNumId);
			xmlEngPreprsLodsRow.addChild(perpsTypeNumId);
			//partie CLOB
			params.clear();
			params.add(dom.getElementsByTagName("REPRS_LOD_NUM_ID").item(0).getTextContent());
			String strClob = getExecutionImpl().execClob("SELECT REPRS_LOD_MESH_DATA FROM eng_reprs_lod WHERE reprs_lod_num_id = ?", params, "REPRS_LOD_MESH_DATA");

			XMLElement xml_clob = A3DXMLUtils.createXMLElement("REPRS_LOD_MESH_DATA", strClob);
			xmlEngPreprsLodsRow.addChild(xml_clob);

			xmlEngPreprsLodsRow.addChild(perpsLodLevel);
			xmlEngPreprsLodsRow.addChild(perpsLodA3DNumId);
			xmlLoads.addChild(xmlEngPreprsLodsRow);

		}
		// Wraps the assembled rows as a node list under the ENG_REPRS_LODS root and row tags.
		return A3DXMLUtils.convertXMLElementToNodeList(xmlLoads, "ENG_REPRS_LODS", "ENG_REPRS_LODS_ROW");

	}

	public NodeList getWorkspaceAllRequestList(String workspaceId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getWorkspaceAllRequestList", "ROWSET", "ROW", workspaceId);
	}

	public NodeList createNewObject(String userId, String objTypeId, String relTypeId, String pereId, String objId) {
		// The service arguments are user, object type, relation type, parent and object id, in
		// that order.
		NodeList nodeList = getExecutionImpl().executeService("GTP2NomadeService.createNewObject", "ROWSET", "ROW", userId, objTypeId, relTypeId, pereId, objId);
		//Reportage de l'insertion de'lobjet
		String objIdCreated = A3DXMLUtils.stringToDocument(A3DXMLUtils.printNodeListe(nodeList)).getElementsByTagName("OBJ_NUM_ID").item(0).getTextContent();
		if(A3DStringUtils.stringNotNullOrEmpty(objIdCreated)) {
			delegationSynchro1.traceInsertObjNomade(objIdCreated);
		}
		return nodeList;
	}

	public NodeList getObjectTypeConstraintsList(String id) {
		return getExecutionImpl().executeService("GTP2NomadeService.getObjectTypeConstraintsList", "OBJECTS_TYPE", "OBJECTS_TYPE_ROW", id);
	}

	public NodeList getRelation(String id) {
		return getExecutionImpl().executeService("GTP2NomadeService.getRelation", "RELATIONS", "RELATIONS_ROW", id);
	}

	public Node saveObject(String userId, String workspaceId, String xml, boolean useTarget) {
		// The incoming XML is parsed first because OBJ_NUM_ID and OBJ_IS_NEW are read from the
		// request, not from the service result.
		Document document = A3DXMLUtils.stringToDocument(xml);
		Node res = getExecutionImpl().executeService("GTP2NomadeService.saveObject", "ROWSET", "ROW", xml).item(0);
		// Tracing happens only when a result row exists and its RES value is null or empty.
		if(res != null && !A3DStringUtils.stringNotNullOrEmpty(A3DXMLUtils.tryToGetValue(res, "RES"))) {
			//rapatriement de l'identifiant de l'objet
			String objNumId = document.getElementsByTagName("OBJ_NUM_ID").item(0).getTextContent();
			if(A3DStringUtils.stringNotNullOrEmpty(objNumId)) {
				delegationSynchro1.traceUpdateObjNomade(objNumId);
				//cas création obj
				String objNew = document.getElementsByTagName("OBJ_IS_NEW").item(0).getTextContent();
				// For a new object, each relation returned for it is traced as a created link. For
				// example, {10: {R: [20, 21]}} yields the traces (10,R,20,"C") and (10,R,21,"C").
				if(A3DStringUtils.stringNotNullOrEmpty(objNew) && objNew.equals("1")) {
					//Création d'une relation sur l'arbre et donc synho liens enfant & pére 
					Map<String, Map<String, Collection<String>>> relMap = delegationSynchro1.getAllRelationContentOrContainer(objNumId);
					if(A3DUtils.mapNotNullOrEmpty(relMap)) {
						for(Map.Entry<String, Map<String, Collection<String>>> etrContainer : relMap.entrySet()) {
							for(Map.Entry<String, Collection<String>> etrRelType : etrContainer.getValue().entrySet()) {
								for(String content : etrRelType.getValue()) {
									delegationSynchro1.traceLinkUnlinkRelNomade(etrContainer.getKey(), etrRelType.getKey(), content, "C", true);
								}
							}
						}
					}
				}
			}
		}
		return res;
	}

	public NodeList createOrUpdateRelationAsc(String userId, String workspaceId, String relTypeId, String sonId,
			String lstPereId, boolean useTarget) {
		// The service receives the son first, then the relation type, then the fathers.
		NodeList res = getExecutionImpl().executeService("GTP2NomadeService.createOrUpdateRelationAsc", "ROWSET", "ROW", sonId, relTypeId, lstPereId);
		// After an error-free result, each father in the comma list is traced as a link to the one
		// son. For example, fathers "4,6" with son 9 give the traces (4,rt,9) and (6,rt,9).
		if(!A3DUtils.isThereErrorInNodeList(res) && A3DStringUtils.stringNotNullOrEmpty(lstPereId)) {
			String[] fatherIdTab = StringUtils.stringToArray(lstPereId, ",");
			for(int i = 0; i < fatherIdTab.length; i++) {
				delegationSynchro1.traceLinkUnlinkRelNomade(fatherIdTab[i], relTypeId, sonId, "C", true);
			}
		}
		return res;
	}

	public NodeList createOrUpdateRelationDesc(String userId, String workspaceId, String pereId, String relTypeId,
			String lstSonId, boolean useTarget) {
		NodeList res = getExecutionImpl().executeService("GTP2NomadeService.createOrUpdateRelationDesc", "ROWSET", "ROW", pereId, relTypeId, lstSonId);
		// Mirror of the ascending case: one father and many sons, each son traced as (pereId,
		// relTypeId, son, "C", true).
		if(!A3DUtils.isThereErrorInNodeList(res) && A3DStringUtils.stringNotNullOrEmpty(lstSonId)) {
			String[] sonIdTab = StringUtils.stringToArray(lstSonId, ",");
			for(int i = 0; i < sonIdTab.length; i++) {
				delegationSynchro1.traceLinkUnlinkRelNomade(pereId, relTypeId, sonIdTab[i], "C", true);
			}
		}
		return res;
	}

	public NodeList unlinkObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId,
			boolean useTarget) {
		NodeList res = getExecutionImpl().executeService("GTP2NomadeService.unlinkObjects", "ROWSET", "ROW", fatherId, relTypeId, sonId);
		// An unlink is traced with "D" and false, where links use "C" and true.
		if(!A3DUtils.isThereErrorInNodeList(res)) {
			delegationSynchro1.traceLinkUnlinkRelNomade(fatherId, relTypeId, sonId, "D", false);
		}
		return res;
	}

	public NodeList deleteObjects(String userId, String workspaceId, String xml, boolean useTarget) {		
		// Only OBJ_ID_LIST is read from the request XML; it holds the comma list of ids to delete.
		Map<String, String> param = A3DXMLUtils.getParamFromXML(xml, new String[] {"OBJ_ID_LIST"});
		String objIdList = param.get("OBJ_ID_LIST");
		
		//Récupération du type des objets supprimés pour synhcro globale
		Map<String, EnumTypeObject> typeByObjIdMap = new HashMap<String, EnumTypeObject>();
		// Types are read before the delete service runs. Ids the data manager does not return are
		// left out of the map and get no delete trace.
		String[] tabId = StringUtils.stringToArray(objIdList, ",");
		IGTPObject curObj = null;
		for(String objId : tabId) {
			if((curObj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId)) != null) {
				// Three fixed A3D type ids select TYPE_DT, TYPE_VISITE and TYPE_PRT; any other id,
				// or an empty one, maps to TYPE_GTP.
				if(A3DStringUtils.stringNotNullOrEmpty(curObj.getTheObjectType().getA3DId())) {
					if(curObj.getTheObjectType().getA3DId().equals("461")) {
						typeByObjIdMap.put(objId, EnumTypeObject.TYPE_DT);
					} else if(curObj.getTheObjectType().getA3DId().equals("488")) {
						typeByObjIdMap.put(objId, EnumTypeObject.TYPE_VISITE);
					} else if(curObj.getTheObjectType().getA3DId().equals("489")) {
						typeByObjIdMap.put(objId, EnumTypeObject.TYPE_PRT);
					} else {
						typeByObjIdMap.put(objId, EnumTypeObject.TYPE_GTP);
					}
				} else {
					typeByObjIdMap.put(objId, EnumTypeObject.TYPE_GTP);
				}
			}
		}
		
		NodeList res = getExecutionImpl().executeService("GTP2NomadeService.deleteObjects", "ROWSET", "ROW", objIdList);
		// Deletes are traced only for an error-free result, once per mapped object with the type
		// captured above.
		if(!A3DUtils.isThereErrorInNodeList(res) && A3DUtils.mapNotNullOrEmpty(typeByObjIdMap)) {
			for(Map.Entry<String, EnumTypeObject> etrObjType : typeByObjIdMap.entrySet()) {
				delegationSynchro1.traceDeleteObjNomade(etrObjType.getKey(), etrObjType.getValue());
			}
		}
		return res;
	}

	public Node changeObjectsStatus(String xml, String status, String userId, String workspaceId, boolean notify) {
		Map<String, String> param = A3DXMLUtils.getParamFromXML(xml, new String[] {"OBJ_ID_LIST" });
		String objIdList = param.get("OBJ_ID_LIST");		
		// The row tag is null, and only the first node of the result is used.
		Node res = getExecutionImpl().executeService("GTP2NomadeService.changeObjectsStatus", "ROWSET", null, objIdList, status, userId).item(0);
		// RES equal to "1" triggers the status trace. A status of "1" is traced as "AC" and any
		// other status as "AR".
		if(A3DXMLUtils.tryToGetValue(res, "RES").equals("1")) {
			delegationSynchro1.traceChangeStatusObjNomade(objIdList, status.equals("1") ? "AC" : "AR");
		} 
		return res;
	}

	public NodeList saveObjectList(String userId, String workspaceId, String xml, boolean useTarget) {
		return null;
	}	

	public NodeList executeQuickSearch(String workspaceId, String viewTypeId, String textSearch, String lstCICId, String lstObjId, String lstObjTypeId,
			String archivedStatus, String skipKeyWords, String onlyValidObjects, boolean exactSearch, boolean searchOnlyOnObjectName, int maxSearchResult) {
		// The booleans and the int result limit go to the service as is, while
		// executeFilteredQuickSearch turns its ints into strings.
		return getExecutionImpl().executeService("GTP2NomadeService.executeQuickSearch","ROWSET", "ROW", workspaceId, viewTypeId, textSearch, lstCICId, lstObjId, lstObjTypeId, archivedStatus, skipKeyWords, onlyValidObjects, exactSearch, searchOnlyOnObjectName, maxSearchResult);
	}

	public NodeList executeQuickSearch(String vtId, String throughObjIdList, String searchOTIdList, String searchObjIdList, String archivedStatus) {
		// This overload calls the count service, not the search itself.
		return getExecutionImpl().executeService("GTP2NomadeService.executeQuickSearchCount", "ROWSET", "ROW", vtId, throughObjIdList, searchOTIdList, searchObjIdList, archivedStatus);
	}
	
	public NodeList getLstGEDExtension() {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		// No bind values; extensions are ordered by their code.
		return getExecutionImpl().execRequest("SELECT extension_code, extension_software, extension_logo FROM ged_extension ORDER BY extension_code ASC", params, "ROWSET", "ROW");
	}

	public Node uploadFile(String userId, String extension, File file, List<Observer> observers) {
		// The File and its observers go to the service as ordinary arguments, and only the first
		// result node is returned.
		return getExecutionImpl().executeService("GTP2NomadeService.uploadFile", "ROWSET", "ROW", userId, extension, file, observers).item(0);
	}

	public String downloadFile(String userId, String idDoc, String fileName, String destinationPath, List<Observer> observers) {
		// Builds a request for GtpService.getFileFromDB with the document id, user, file name and
		// destination path, and gives it to the transfer helper. The helper's string result is
		// returned unchanged.
		Request req = new Request("", "GtpService.getFileFromDB"); 
		req.addElement(new RElement("DOC_NUM_ID", idDoc));
		req.addElement(new RElement("USER_NUM_ID", userId));
		req.addElement(new RElement("DOC_FILE", fileName));
		req.addElement(new RElement("DOC_DEST_PATH", destinationPath));
		return transferFileNomadeImpl.downloadFile(req, observers);
	}

	public boolean downloadFile(String userId, String idDoc, String fileName, String dstPath) {
		// The service result is ignored. Success is judged only by the downloaded file on disk.
		getExecutionImpl().executeService("GTP2NomadeService.downloadFile", "ROWSET", "ROW", userId, idDoc, fileName, dstPath);
		// The path is plain concatenation with no separator, so dstPath must end with one:
		// "/tmp/docs/" plus "a.pdf" gives "/tmp/docs/a.pdf". A non-empty file already at that path
		// also counts as success.
		File tmpFile = new File(dstPath + fileName);
		if(tmpFile.exists() && tmpFile.length() != 0) {
			return true;
		}
		return false;
	}

	public NodeList getA3DObjectTypeListComposition(String wkId, String idList) {
		return getExecutionImpl().executeService("GTP2NomadeService.getA3DObjectTypeListComposition", "OBJECTS_TYPE", "OBJECTS_TYPE_ROW", wkId, idList);
	}

	public NodeList getObjectMap(String otId, String catIdList, String attTypeIdList, String attValueList, String checkCaseList, boolean isAnd) {
		return getExecutionImpl().executeService("GTP2NomadeService.getObjectMap", "OBJECTS", "OBJECTS_ROW", otId, catIdList, attTypeIdList, attValueList, checkCaseList);
	}
	
	public Node getFirstA3DGTPObject(String workspaceId, String a3dOTId) {
		// Returns only the first row the service gives for the workspace and A3D object type.
		return getExecutionImpl().executeService("GTP2NomadeService.getFirstA3DGTPObject", "ROWSET", "ROW", workspaceId, a3dOTId).item(0);
	}

	public NodeList deleteUnit(String unitId) {
		return null;
	}

	public NodeList saveUnit(String unitId, String workspaceId, String unitName, String unitRefId, String unitFactor, String unitInfo,
			String catId) {
		return null;
	}

	public NodeList deleteRelation(String relId) {
		return null;
	}

	public NodeList deleteRelationContents(String relId, String objList) {
		// Both the relation id and the object list are passed through to the service.
		return getExecutionImpl().executeService("GTP2NomadeService.deleteRelationContents", "ROWSET", "ROW", relId, objList);
	}

	@Override
	public NomadeExecutionImpl getExecutionImpl() {
		// Every query in this facade goes through the object this accessor returns.
		return NomadeExecutionImpl.getExecutionImpl();
	}
	
	public NodeList isTableLineDeletable(String tabId, String lineNumber) {
		return getExecutionImpl().executeService("GTP2NomadeService.isTableLinedeletable", "ROWSET", "ROW", tabId, lineNumber);
	}

	public int insert(String sql) {
		return getExecutionImpl().insert(sql);
	}

	public void truncate(String table) {
		getExecutionImpl().truncate(table);
	}

	public Node removeFile(String idDoc) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("DOC_NUM_ID", idDoc);
		// Only idDoc is sent to the service; the first result node is returned.
		return getExecutionImpl().executeService("GTP2NomadeService.removeFile", "ROWSET", "ROW", idDoc).item(0);
	}

	public NodeList getRelationTypeAllContenuList(String relTypeId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getRelationTypeAllContenuList", "CONTENUS", "CONTENUS_ROW", relTypeId);
	}

	public NodeList getRelationContaintMap(String relId) {
		return getExecutionImpl().executeService("GTP2NomadeService.getRelationContaintMap", "CONTENUS", "CONTENUS_ROW", relId);
	}

	public NodeList getObjectTypeListComposition(String idList) {
		return getExecutionImpl().executeService("GTP2NomadeService.getObjectTypeListComposition", "OBJECTS_TYPE", "OBJECTS_TYPE_ROW", idList);
	}

	public NodeList isObjectDeletable(String id) {
		// Counts every '?' in the shared GTP143 statement and binds the same id once per
		// placeholder. With three placeholders, params becomes [id, id, id].
		int occurance = org.apache.commons.lang.StringUtils.countMatches(GTPNomadeRequetes.GTP143, "?");
		List<Object> params = new ArrayList<Object>();
		for (int i = 0; i < occurance; i++) {
			params.add(id);
		}
		return getExecutionImpl().execRequest(GTPNomadeRequetes.GTP143, params, "ROWSET", "ROW");
	}

	public NodeList isRelationContentDeletable(String pereId, String relTypeId, String sonId) {
			// The trailing 1 is passed as a fourth service argument after father, relation type
			// and son.
			return getExecutionImpl().executeService("GTP2NomadeService.isRelContentDeletable", "ROWSET", "ROW", pereId, relTypeId, sonId, 1);
	}

	public NodeList loadObjectListComposition(String listObjIds) {
		return getExecutionImpl().executeService("GTP2NomadeService.loadObjectListComposition", "OBJECTS", "OBJECTS_ROW", listObjIds);
	}

	public NodeList executeFilteredQuickSearch(String viewTypeId, String objTypeId, String lstObjIds, String filter, int minIndex, int endIndex,
			int archivedStatus, String lstSearchObjIds) {
		// The paging bounds and the archived status are turned into strings before being passed to
		// the service.
		return getExecutionImpl().executeService("GTP2NomadeService.executeFilteredQuickSearch", "ROWSET", "ROW", viewTypeId, objTypeId, lstObjIds, filter, String.valueOf(minIndex), String.valueOf(endIndex),
				String.valueOf(archivedStatus), lstSearchObjIds);
	}

	public NodeList loadObjectMapRelationMap(String idList, boolean useGtpObjRelHierarchy) {
		return getExecutionImpl().executeService("GTP2NomadeService.loadObjectMapRelationMap", "OBJECTS", "OBJECTS_ROW", idList);
	}

	public NodeList loadEnumValue(String id) {
		List<Object> params = new ArrayList<Object>();
		params.add(id);
		// The enum value's A3D id column is returned under the alias A3D_ACTIV_ADR.
		return getExecutionImpl().execRequest("SELECT att_template_enum_num_id, att_template_enum_value_num_id, att_template_enum_value_value, att_template_enum_value_is_def, att_template_enum_value_parent, att_template_enum_list_order, att_temp_enum_value_a3d_num_id A3D_ACTIV_ADR  FROM gtp_att_template_enum_value WHERE att_template_enum_value_num_id = ?", params, "ROWSET", "ROW");
	}

	public NodeList loadA3DEnumValue(String workspaceId, String a3dId) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		params.add(workspaceId);
		params.add(a3dId);
		// The join goes through the attribute template so that only enum values used by a template
		// in the given workspace match the A3D id.
		return getExecutionImpl().execRequest("SELECT workspace_num_id,  gatev.att_template_enum_value_num_id, gatev.att_template_enum_num_id, gatev.att_template_enum_value_value, gatev.att_template_enum_list_order, gatev.att_template_enum_value_is_def, gatev.att_template_enum_value_parent, gatev.att_temp_enum_value_a3d_num_id FROM gtp_att_template gat INNER JOIN gtp_att_template_enum_value gatev ON (gat.att_template_enum_num_id = gatev.att_template_enum_num_id) WHERE gat.workspace_num_id = ? AND gatev.att_temp_enum_value_a3d_num_id = ?", params, "ENUM_VALUES", "ENUM_VALUES_ROW");
	}


	public XMLElement executeGTPRequest(String id, String param) {
		return new XMLElement();
	}

	public String getRequestUserCondition(String id) {
		// Uses transportUserCondition as the root tag with no row tag, and returns the text
		// content of the first node.
		return getExecutionImpl().executeService("GTP2NomadeService.getRequestUserCondition", "transportUserCondition", null , id).item(0).getTextContent();
	}

	public NodeList loadRequest(String workspaceId) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		params.add(workspaceId);
		// Despite the parameter name, the value is matched against requete_v2_num_id.
		return getExecutionImpl().execRequest("SELECT grv.requete_v2_num_id AS requete_v2_num_id,grv.workspace_num_id AS workspace_num_id, grv.requete_v2_nom AS requete_v2_nom, grv.requete_v2_value AS requete_v2_value, grv.requete_v2_comment AS requete_v2_comment FROM gtp_requete_v2 grv  WHERE requete_v2_num_id = ?", params, "ROWSET", "ROW");
	}

	/**
	 * Only the first position row of the object is used. Its column elements are moved into one
	 * ENG_OBJ_POSITIONS_ROW, and the transform matrix is then fetched as a CLOB with the same
	 * object id. With no rows the result is an empty ENG_OBJ_POSITIONS list.
	 */
	public NodeList getObjectEnginePositionMap(String objId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objId);
		XMLElement xmlPositions = new XMLElement();
		xmlPositions.setName("ENG_OBJ_POSITIONS");
		
		Response response_posElt = getExecutionImpl().executeRequest("SELECT eop.obj_position_num_id, eop.obj_num_id, eop.obj_parent_num_id FROM eng_obj_position eop WHERE eop.obj_num_id = ?", params, "ROWSET", "ROW");

		XMLElement xml_posElt = (XMLElement) response_posElt.getElement("QueryNomade").getValue();
		if (xml_posElt.countChildren() > 0) {
			// Takes the column children of the first row so they can be copied into the output
			// row.
			Vector<XMLElement> enumAttribute = ((XMLElement) xml_posElt.getChildren().get(0)).getChildren();
			XMLElement xmlPositionsRow = new XMLElement();
			xmlPositionsRow.setName("ENG_OBJ_POSITIONS_ROW");
			for (XMLElement xmlElement : enumAttribute) {
				xmlPositionsRow.addChild(xmlElement);
			}
			// The params list still holds only objId, so the CLOB query reuses it as is.
			String strClob = getExecutionImpl().execClob("SELECT eop.obj_position_trsfrm_matrix AS obj_position_trsfrm_matrix FROM eng_obj_position eop WHERE eop.obj_num_id = ?", params, "OBJ_POSITION_TRSFRM_MATRIX");
			XMLElement xml_clob = A3DXMLUtils.createXMLElement("OBJ_POSITION_TRSFRM_MATRIX", strClob);
			xmlPositionsRow.addChild(xml_clob);
			xmlPositions.addChild(xmlPositionsRow);
		}
		return A3DXMLUtils.convertXMLElementToNodeList(xmlPositions, "ENG_OBJ_POSITIONS", "ENG_OBJ_POSITIONS_ROW");
	}

	public NodeList changeAttributeObjectList(String xml) {
		// Six named values are pulled from the request XML and passed to the service in the order
		// user, workspace, object ids, category, attribute and value.
		Map<String, String> param = A3DXMLUtils.getParamFromXML(xml, new String[] {"OBJ_ID_LIST", "USER_NUM_ID", 
				"CATEGORY_A3D_NUM_ID", "ATT_TEMPLATE_A3D_NUM_ID", "ATT_VALUE",
				A3DGTPConstants.CST_WORKSPACE_ID});
		// The result uses ROW as the root tag and RES as the row tag.
		return getExecutionImpl().executeService("GTP2NomadeService.changeAttributeObjectList", "ROW", "RES", param.get("USER_NUM_ID"), 
				param.get(A3DGTPConstants.CST_WORKSPACE_ID), param.get("OBJ_ID_LIST"), param.get("CATEGORY_A3D_NUM_ID"),
				param.get("ATT_TEMPLATE_A3D_NUM_ID"), param.get("ATT_VALUE"));
	}

	public NodeList getLastVersion(String objId) {
		return null;
	}

	public NodeList isInConflict(String objId, String numId) {
		return null;
	}
 
	public NodeList getWorkspaceEngineRepresentationList(String wkId) {
		// Uses the OBJECTS_TYPE tags.
		return getExecutionImpl().executeService("GTP2NomadeService.getWorkspaceEngineRepresentationList", "OBJECTS_TYPE", "OBJECTS_TYPE_ROW", wkId);
	}

	/**
	 * For each parent id, one query lists its child positions, then one CLOB query per child
	 * fetches that child's matrix, keyed by parent and position id. Each output row holds the
	 * child id, position id, parent id and matrix. A null or empty id list returns null.
	 */
	public NodeList getObjectSonEnginePositionList(String parentIdList) {
		List<Object> params = new ArrayList<Object>();
		List<String> lstParentIds = A3DStringUtils.stringToList(parentIdList);
		if(A3DUtils.collectionNotNullOrEmpty(lstParentIds)) {
			XMLElement xmlLoads = new XMLElement();
			xmlLoads.setName("ENG_OBJ_POSITIONS");
			for(String cParentId : lstParentIds) {
				// The bind list is cleared on every pass because the inner CLOB query reuses it
				// with two values.
				params.clear();
				params.add(cParentId);
				// With a single bound value, IN ( ? ) behaves as an equality test on the parent
				// id.
				Response response_position = getExecutionImpl().executeRequest(" SELECT OBJ_POSITION_NUM_ID, OBJ_NUM_ID, OBJ_PARENT_NUM_ID FROM eng_obj_position WHERE OBJ_PARENT_NUM_ID IN ( ? )", params, "ROWSET", "ROW");
				XMLElement xml_loads = (XMLElement) response_position.getElement("QueryNomade").getValue();
				@SuppressWarnings("unchecked")
				Enumeration<XMLElement> posXmlNodes = xml_loads.enumerateChildren();

				while (posXmlNodes.hasMoreElements()) {
					XMLElement cPositionNode = posXmlNodes.nextElement();
					Document dom = A3DXMLUtils.xmlElementToDocument(cPositionNode);
					String objSonId = dom.getElementsByTagName("OBJ_NUM_ID").item(0).getTextContent();
					XMLElement objSonXmlElt = A3DXMLUtils.createXMLElement("OBJ_NUM_ID", objSonId);
					String objPosId = dom.getElementsByTagName("OBJ_POSITION_NUM_ID").item(0).getTextContent();
					XMLElement objSonPosXmlElt = A3DXMLUtils.createXMLElement("OBJ_POSITION_NUM_ID", objPosId);
					String objParentId = dom.getElementsByTagName("OBJ_PARENT_NUM_ID").item(0).getTextContent();
					XMLElement objParentXmlElt = A3DXMLUtils.createXMLElement("OBJ_PARENT_NUM_ID", objParentId);

					XMLElement xmlEngPreprsLodsRow = new XMLElement();
					xmlEngPreprsLodsRow.setName("ENG_OBJ_POSITIONS_ROW");
					xmlEngPreprsLodsRow.addChild(objSonXmlElt);
					xmlEngPreprsLodsRow.addChild(objSonPosXmlElt);
					xmlEngPreprsLodsRow.addChild(objParentXmlElt);
					//partie CLOB
					params.clear();
					params.add(objParentId);
					params.add(objPosId);
					String strClob = getExecutionImpl().execClob("SELECT obj_position_trsfrm_matrix AS OBJ_POSITION_TRSFRM_MATRIX FROM eng_obj_position WHERE OBJ_PARENT_NUM_ID = ? AND OBJ_POSITION_NUM_ID = ?", params, "OBJ_POSITION_TRSFRM_MATRIX");

					XMLElement xml_clob = A3DXMLUtils.createXMLElement("OBJ_POSITION_TRSFRM_MATRIX", strClob);
					xmlEngPreprsLodsRow.addChild(xml_clob);

					xmlLoads.addChild(xmlEngPreprsLodsRow);
				}
			}
			lstParentIds.clear();
			// All parents' rows are gathered under one ENG_OBJ_POSITIONS root.
			return A3DXMLUtils.convertXMLElementToNodeList(xmlLoads, "ENG_OBJ_POSITIONS", "ENG_OBJ_POSITIONS_ROW");
		}
		return null;
	}

	public NodeList duplicateObject(String userId, String wkId, String objToCopy, String parent, String rt, boolean notify) {
		// The notify flag is sent to the service as "1" or "0".
		return getExecutionImpl().executeService("GTP2NomadeService.duplicateObject", "ROWSET", "ROW", userId, wkId, objToCopy, parent, rt, notify ? "1" : "0");
	}

	public NodeList getParamVersion(String wkId, String typefuncLst) {
		return null;
	}

	public NodeList getFixedObjectsAndParamsRequestViews(String viewsId) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("viewId", viewsId);
		// The map key is only a label for error logging; the value becomes the reflected method's
		// single String argument.
		return executeClass("net.torlatix.shared.request.viewtype.GetFixedObjectsAndParamsRequest", "getFixedObjectsAndParamsRequestViews" , params, false);
	}

	public NodeList getLstViewRootNodes(String vtId) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("vtId", vtId);
		return executeClass("net.torlatix.shared.request.viewtype.GetViewTypeRootNodes", "getViewTypeRootNodes" , params, false);
	}

	public NodeList getNextLevel(String vtId, String objId, String relNodeIds, String nextObjTypeIds, String nextNodeIds, String tabSens) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("vtId", vtId);
		params.put("objId", objId);
		params.put("relNodeIds", relNodeIds);
		params.put("nextObjTypeIds", nextObjTypeIds);
		params.put("nextNodeIds", nextNodeIds);
		// The six values are inserted in the order of the target's parameters, since executeClass
		// binds them by position.
		params.put("tabSens", tabSens);
		return executeClass("net.torlatix.shared.request.viewtype.GetViewTypeNodeNextLevel", "getNextLevel" , params, false);
	}

	public NodeList getContentRelTypeList(String relTypeIds) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("relTypeIds", relTypeIds);
		return executeClass("net.torlatix.shared.request.relationtype.GetContentRelTypeList", "getContentRelTypeList" , params, false);
	}

	public NodeList getAllRelTypeContentList(String wkId) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put(A3DGTPConstants.CST_WORKSPACE_ID, wkId);
		// The workspace id is the only value passed to the reflected call.
		return executeClass("net.torlatix.shared.request.relationtype.GetAllRelTypeContentList", "getAllRelTypeContentList" , params, false);
	}

	public NodeList executeQuickSearchList(String xml) {
		// The XML request goes to the service unchanged.
		return getExecutionImpl().executeService("GTP2NomadeService.executeQuickSearchList", "ROWSET", "ROW", xml);
	}

	public NodeList updateQuickSearchCache(String viewTypeId, String lstObjectTypeA3dId) {
		return null;
	}

	public NodeList loadObjectMapFromGUID(String wkId, String guidList) {
		//Création des paramètres
		List<Object> params = new ArrayList<Object>();
		// GUIDs are bound as an array to TABLE(NUM VARCHAR=?) and compared as strings, not
		// integers. wkId is added second to match the second placeholder, which restricts the
		// results to templates of that workspace.
		String[] tabIdList = StringUtils.stringToArray(guidList, ",");
		params.add(tabIdList);
		params.add(wkId);
		return getExecutionImpl().execRequest("SELECT gob.obj_template_num_id,gob.obj_num_id, gob.obj_name_fr, gob.obj_guid,FORMATDATETIME(gob.obj_dcre, 'yyyyMMddHHmmss') as obj_dcre , gob.obj_creator, FORMATDATETIME(gob.obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj , gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id,gob.obj_b_valid FROM gtp_obj gob  JOIN TABLE(NUM VARCHAR=?) T  INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id)  WHERE gob.obj_guid in ( T.NUM ) AND got.workspace_num_id = ?", params, "OBJECTS", "OBJECTS_ROW");
	}

	public NodeList getObjectTypeSpecificActionList(String id) {
		return null;
	}

}
