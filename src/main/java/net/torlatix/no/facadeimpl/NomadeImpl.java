/*
 * Builds SQL statements over the GTP tables (objects, object and attribute templates, relations,
 * views, quick-search paths and GED documents) and runs each one through the executor returned by
 * getExecutionImpl. Read methods return a Response built by executeRequest; write methods return
 * the int from insert or update. Most methods stand alone, but getOrCreateRelation,
 * createOrUpdateRelContent and isRelContentDeletable chain the createOrUpdateRelationDesc_GTP034
 * queries and nextValSequence, parsing their XML results to decide the next step. The GTP154
 * quick-search methods share two private path-query builders and one parameter helper, so the SQL
 * they build and the values they bind stay aligned. The class keeps no state apart from its
 * serialVersionUID, so every call works only from its arguments.
 */
package net.torlatix.no.facadeimpl;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.no.server.dao.impl.GTPNomadeRequetes;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Class for A3D facade implementation
 *
 * Quick-search query builder and relation lookup, both run through the execution component.
 *
 * Each public method binds its arguments in exactly the order of the "?" placeholders in its SQL,
 * and the element names passed last name the result set and each row in the Response.
 *
 * Each method binds its arguments positionally into a fixed SQL string and hands it to the
 * executor from NomadeFacadeAdapter. The two trailing strings passed to executeRequest name the
 * result set and its rows in the Response.
 *
 * Each method binds its parameters positionally: the order of params.add calls must match the
 * order of the ? placeholders in its SQL, and the two string arguments after sql name the result
 * wrapper and row elements of the returned Response.
 */
public class NomadeImpl extends NomadeFacadeAdapter {
	/**
	 * Fixed serialization version id; it is the only field, so no call depends on earlier calls.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every query method reaches the database through this override. It hands back the result of
	 * the static NomadeExecutionImpl.getExecutionImpl() and keeps no executor field, so each call
	 * asks that accessor again.
	 */
	@Override
	public NomadeExecutionImpl getExecutionImpl() {
		return NomadeExecutionImpl.getExecutionImpl();
	}
	
	/**
	 * Returns the rows of gtp_view matching viewId with two correlated counts. NB_FIXED_OBJ counts
	 * the gtp_view_node_fixed_obj rows of the view. NB_REQ_OBJ counts the node tree types of the
	 * view's template that carry a requete_v2_num_id. The GROUP BY lists every non-count column,
	 * so one view row gives one result row. The single placeholder takes viewId as a String, with
	 * no numeric conversion.
	 */
	public Response getViewRootNodeList_GTP011_0(final String viewId ) {
		String strSQL = "SELECT gv.view_template_num_id, gv.view_num_id, gv.workspace_num_id, gv.view_name_fr,gv.view_a3d_num_id,  ( "
				+ "SELECT count(*)   FROM gtp_view_node_fixed_obj   WHERE view_num_id = gv.view_num_id) AS NB_FIXED_OBJ, ( SELECT count(*)   "
				+ "FROM gtp_view tmp   INNER JOIN gtp_node_tree_type gntt ON (tmp.view_template_num_id = gntt.view_template_num_id)   WHERE "
				+ "tmp.view_num_id = gv.view_num_id   AND gntt.requete_v2_num_id IS NOT null) AS NB_REQ_OBJ  FROM gtp_view gv  WHERE gv.view_num_id = ? GROUP BY gv.view_template_num_id, gv.view_num_id, gv.workspace_num_id, gv.view_name_fr, gv.view_a3d_num_id";
		List<Object> params = new ArrayList<Object>();
		params.add(viewId);
		// ROOT_NODES names the result set and ROOT_NODES_ROW each row;
		// getViewRootNodeList_GTP011_1 uses the same pair, so callers read both with the same
		// element names.
		return getExecutionImpl().executeRequest(strSQL, params, "ROOT_NODES", "ROOT_NODES_ROW");
	}

	/** Root object nodes of the view, optionally restricted to the given node types and object ids.
	 */
	public Response getViewRootNodeList_GTP011_1( String viewId
			,String[] viewTypeNodeList 
			,String[] objIdList ) {
		// The two ROW_CAT calls each receive a SELECT text assembled at run time from the bound
		// view id and the row's template and node type ids, followed by '' and ','. Their two
		// placeholders sit in the select list, ahead of every FROM and WHERE placeholder.
		StringBuilder strSQL11_1 = new StringBuilder("SELECT gob.obj_template_num_id, gob.obj_num_id, gob.obj_name_fr, gob.obj_guid, "
				+ "FORMATDATETIME(gob.obj_dcre, 'yyyyMMddHHmmss') as obj_dcre, gob.obj_creator,  "
				+ "FORMATDATETIME(gob.obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj, gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id, gob.obj_b_valid, gntt_obj.node_tree_type_num_id, "
				+ " gv.view_template_num_id, gv.view_num_id,   "
				+ "ROW_CAT('SELECT view_node_req_param_name FROM gtp_view_node_req_param WHERE view_num_id = ' || ? || ' AND view_template_num_id = ' "
				+ "||  gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id, '', ',') AS req_param_name,  " 
				+ " ROW_CAT('SELECT view_node_req_param_value FROM gtp_view_node_req_param WHERE view_num_id = ' || ? || ' AND view_template_num_id = ' "
				+ "|| gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id, '', ',') AS req_param_value "
				+ " FROM gtp_view_template gvt  INNER JOIN gtp_node_tree_type gntt_obj ON (gvt.view_template_num_id = gntt_obj.view_template_num_id) "
				+ " INNER JOIN gtp_obj gob ON (gntt_obj.obj_template_num_id = gob.obj_template_num_id) "
				+ " INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) ");
		List<Object> params = new ArrayList<Object>();
		// The first two bindings fill the ROW_CAT placeholders of the select list, which is why
		// viewId goes in twice before any optional list.
		params.add(viewId);
		params.add(viewId);
		// Each optional list adds its join and its array binding together. The join for objIdList
		// is appended before the one for viewTypeNodeList, and the bindings follow the same order.
		// With both lists given, params are viewId, viewId, objIdList, viewTypeNodeList, viewId;
		// with neither, only the three viewId values remain.
		if (objIdList != null) {
			// TABLE(ID INT=?) turns the bound array into a one-column row set aliased T_OBJ, so
			// each id must be integer text.
			strSQL11_1.append(" INNER JOIN TABLE(ID INT=?) T_OBJ ");
			params.add(objIdList);
		}
		if (viewTypeNodeList != null) {
			strSQL11_1.append(" INNER JOIN TABLE(X INT=?) T ");
			params.add(viewTypeNodeList);
		}
		// The comma brings gtp_view in as a plain cross join limited by the WHERE. The third
		// viewId binding fills gv.view_num_id. Only valid objects (obj_b_valid = 1) whose node
		// type has no parent node and is of type OBJ are kept.
		strSQL11_1.append(", gtp_view gv ")
				.append(" WHERE  gvt.view_template_num_id = gv.view_template_num_id ")
				.append(" AND gob.obj_b_valid = 1 AND gntt_obj.node_tree_type_num_id_p IS null")
				.append(" AND gntt_obj.type_node_code = 'OBJ' AND  gv.view_num_id = ? ");
		params.add(viewId);
		// The IN conditions refer to the T and T_OBJ aliases created by the joins above, so each
		// one is appended under the same null test as its join. A condition without its join would
		// name an unknown alias.
		if (viewTypeNodeList != null) {
			strSQL11_1.append(" AND gntt_obj.node_tree_type_num_id IN ( T.X ) ");
		}
		if (objIdList != null) {
			strSQL11_1.append(" AND gob.obj_num_id IN (T_OBJ.ID) ");
		}
		// Rows are grouped by node type and then sorted by object name inside each type.
		strSQL11_1.append(" ORDER BY gntt_obj.node_tree_type_num_id, obj_name_fr");
		return getExecutionImpl().executeRequest(strSQL11_1.toString(), params, "ROOT_NODES", "ROOT_NODES_ROW");
	}

	/**
	 * Lists every OBJ node type of the view's template that has no attached request, left-joined
	 * to the fixed objects chosen for that view. A node type without fixed objects still yields
	 * one row, with a null obj_num_id. Both gvo and gv are tied to viewId, hence the two bindings.
	 */
	public Response getViewRootNodeList_GTP011_2( String viewId ) {
		String strSQL11_2 = "SELECT gntt.node_tree_type_num_id, gvnfo.obj_num_id  "
				+ "FROM gtp_node_tree_type gntt "
				+ "INNER JOIN gtp_view gvo ON (gntt.view_template_num_id = gvo.view_template_num_id) "
				+ " LEFT OUTER JOIN gtp_view_node_fixed_obj gvnfo ON (gntt.node_tree_type_num_id = gvnfo.node_tree_type_num_id "
				+ "AND gvo.view_num_id = gvnfo.view_num_id), gtp_view gv   WHERE gntt.view_template_num_id = gv.view_template_num_id  "
				+ "AND gvo.view_num_id = ?  AND gntt.type_node_code = 'OBJ'  AND gntt.requete_v2_num_id IS null  AND  gv.view_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(viewId);
		params.add(viewId);
		return getExecutionImpl().executeRequest(strSQL11_2, params, "VIEW_FIXED_OBJECTS", "VIEW_FIXED_OBJECTS_ROW");
	}

	/**
	 * Returns the OBJ node types of the view's template that are driven by a stored request
	 * (requete_v2_num_id not null). The view is matched through two aliases, gv_param and gv, so
	 * viewId fills both placeholders.
	 */
	public Response getViewRootNodeList_GTP011_3( String viewId ) {
		String strSQL11_3 = "SELECT gntt.node_tree_type_num_id  "
				+ "FROM gtp_node_tree_type gntt "
				+ "INNER JOIN gtp_view gv_param ON (gntt.view_template_num_id = gv_param.view_template_num_id),"
				+ "gtp_view gv   WHERE gntt.view_template_num_id = gv.view_template_num_id  "
				+ "AND gv_param.view_num_id = ? AND gv.view_num_id = ?  "
				+ "AND gntt.type_node_code = 'OBJ'  AND gntt.requete_v2_num_id IS NOT null";
		List<Object> params = new ArrayList<Object>();
		params.add(viewId);
		params.add(viewId);
		return getExecutionImpl().executeRequest(strSQL11_3, params, "VIEW_FIXED_REQUESTS", "VIEW_FIXED_REQUESTS_ROW");
	}

	/**
	 * Fetches the stored request behind one request-driven node type of the view. gr is joined on
	 * the node type's requete_v2_num_id, gv is forced equal to gv_param, and the two placeholders
	 * take viewId and then nodeTreeTypeNumId.
	 */
	public Response getViewRootNodeList_GTP011_4( String viewId
			,String nodeTreeTypeNumId) {
		String strSQL11_4 = "SELECT gr.workspace_num_id, gr.requete_v2_num_id, gr.requete_v2_nom, gr.requete_v2_value  "
				+ "FROM gtp_requete_v2 gr,  gtp_node_tree_type gntt  "
				+ "INNER JOIN gtp_view gv_param ON (gntt.view_template_num_id = gv_param.view_template_num_id),"
				+ "gtp_view gv  WHERE gr.requete_v2_num_id = gntt.requete_v2_num_id "
				+ " AND gntt.view_template_num_id = gv.view_template_num_id  "
				+ "AND gv_param.view_num_id = ? AND gv.view_num_id = gv_param.view_num_id  "
				+ "AND gntt.type_node_code = 'OBJ'  AND gntt.requete_v2_num_id IS NOT null "
				+ " AND gntt.node_tree_type_num_id = ?";
		List<Object> params = new ArrayList<Object>();
		params.add(viewId);
		params.add(nodeTreeTypeNumId);
		return getExecutionImpl().executeRequest(strSQL11_4, params, "REQUESTS", "REQUESTS_ROW");
	}

	/**
	 * Runs the same SQL as getViewRootNodeList_GTP011_4 with the same bindings. Only the element
	 * names REQUEST_PARAMS and REQUEST_PARAMS_ROW differ, so callers find these rows under a
	 * different wrapper.
	 */
	public Response getViewRootNodeList_GTP011_5( String viewId
			,String nodeTreeTypeNumId ) {
		String strSQL11_5 = "SELECT gr.workspace_num_id, gr.requete_v2_num_id, gr.requete_v2_nom, gr.requete_v2_value  "
				+ "FROM gtp_requete_v2 gr,  gtp_node_tree_type gntt  "
				+ "INNER JOIN gtp_view gv_param ON (gntt.view_template_num_id = gv_param.view_template_num_id),"
				+ "gtp_view gv  WHERE gr.requete_v2_num_id = gntt.requete_v2_num_id "
				+ " AND gntt.view_template_num_id = gv.view_template_num_id  "
				+ "AND gv_param.view_num_id = ? AND gv.view_num_id = gv_param.view_num_id  "
				+ "AND gntt.type_node_code = 'OBJ'  AND gntt.requete_v2_num_id IS NOT null "
				+ " AND gntt.node_tree_type_num_id = ?";
		List<Object> params = new ArrayList<Object>();
		params.add(viewId);
		params.add(nodeTreeTypeNumId);
		return getExecutionImpl().executeRequest(strSQL11_5, params, "REQUEST_PARAMS", "REQUEST_PARAMS_ROW");
	}

	/**
	 * Lists the relation templates in which the object template takes part, either as container
	 * (gtp_rel_template.obj_template_num_id) or as content (gtp_contenu_rel_template). The UNION
	 * drops duplicates between the two sides, and the outer join adds the group name and
	 * workspace.
	 */
	public Response getObjectTypeAllRelationTypeList_GTP024_1( String objId ) {
		String strSQL_1 = "SELECT grgt.workspace_num_id, grgt.rel_group_template_num_id, grgt.rel_group_template_name_fr, grt.rel_template_num_id, "
				+ "grt.rel_template_a3d_num_id "
				+ "FROM gtp_rel_template grt "
				+ "INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "INNER JOIN (SELECT DISTINCT rel_template_num_id, rel_template_a3d_num_id "
				+ "FROM (SELECT rel_template_num_id, rel_template_a3d_num_id FROM gtp_rel_template grt "
				+ "INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "WHERE grt.obj_template_num_id = ? UNION SELECT grt.rel_template_num_id, rel_template_a3d_num_id "
				+ "FROM gtp_rel_template grt INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "INNER JOIN gtp_contenu_rel_template gcrt ON (grt.rel_template_num_id = gcrt.rel_template_num_id) "
				+ "WHERE gcrt.obj_template_num_id = ? ) ) rel ON (grt.rel_template_num_id = rel.rel_template_num_id);";
		List<Object> params = new ArrayList<Object>();
		// objId is parsed with new Integer for both union branches, so a null or non-numeric id
		// throws NumberFormatException before any SQL runs.
		params.add(new Integer(objId));
		params.add(new Integer(objId));
		return getExecutionImpl().executeRequest(strSQL_1, params, "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
	}

	/**
	 * Returns the container object template of one relation template, but only when that relation
	 * template is linked to objId as container or content, through the same union sub-select as
	 * getObjectTypeAllRelationTypeList_GTP024_1.
	 */
	public Response getObjectTypeAllRelationTypeList_GTP024_2( String objId
			,String relTemplateNumId ) {
		String strSQL_2 = "SELECT got.workspace_num_id, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, "
				+ "got.component_num_id, got.maintenance_strategy_num_id, FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, "
				+ "got.obj_template_creator, FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, got.obj_template_modifier, got.obj_template_a3d_num_id, "
				+ "got.obj_template_version, got.obj_template_compo_version "
				+ "FROM gtp_obj_template got, gtp_rel_template grt "
				+ "INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "INNER JOIN (SELECT DISTINCT rel_template_num_id, rel_template_a3d_num_id "
				+ "FROM (SELECT rel_template_num_id, rel_template_a3d_num_id "
				+ "FROM gtp_rel_template grt INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "WHERE grt.obj_template_num_id = ?  "
				+ "UNION SELECT grt.rel_template_num_id, rel_template_a3d_num_id "
				+ "FROM gtp_rel_template grt "
				+ "INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "INNER JOIN gtp_contenu_rel_template gcrt ON (grt.rel_template_num_id = gcrt.rel_template_num_id) WHERE gcrt.obj_template_num_id = ? ) ) rel ON "
				+ "(grt.rel_template_num_id = rel.rel_template_num_id) WHERE got.obj_template_num_id = grt.obj_template_num_id "
				+ "AND grt.rel_template_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(objId));
		params.add(new Integer(objId));
		// The two Integer values fill the union branches; relTemplateNumId stays a String and
		// fills the last placeholder, grt.rel_template_num_id.
		params.add(relTemplateNumId);
		return getExecutionImpl().executeRequest(strSQL_2, params, "CONTENEURS", "CONTENEURS_ROW");
	}

	/**
	 * Same relation filter as getObjectTypeAllRelationTypeList_GTP024_2, but returns the content
	 * object templates of the relation template through gtp_contenu_rel_template, one row per
	 * content template, under CONTENUS instead of CONTENEURS.
	 */
	public Response getObjectTypeAllRelationTypeList_GTP024_3( String objId
			,String relTemplateNumId ) {
		String strSQL_3 = "SELECT gotc.workspace_num_id," + "gotc.obj_template_num_id, " + "gotc.obj_template_name_fr, "
				+ "gotc.obj_template_icone, " + "gotc.component_num_id, " + "gotc.maintenance_strategy_num_id, "
				+ "FORMATDATETIME(gotc.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, "
				+ "gotc.obj_template_creator, " + "FORMATDATETIME(gotc.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, "
				+ "gotc.obj_template_modifier, " + "gotc.obj_template_a3d_num_id, " + "gotc.obj_template_version, "
				+ "gotc.obj_template_compo_version " + "FROM gtp_contenu_rel_template gcrt "
				+ "INNER JOIN gtp_obj_template gotc ON (gcrt.obj_template_num_id = gotc.obj_template_num_id), "
				+ "gtp_rel_template grt "
				+ "INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "INNER JOIN (SELECT DISTINCT rel_template_num_id, rel_template_a3d_num_id "
				+ "FROM (SELECT rel_template_num_id, rel_template_a3d_num_id "
				+ " FROM gtp_rel_template grt INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "WHERE grt.obj_template_num_id = ?  "
				+ "UNION SELECT grt.rel_template_num_id, rel_template_a3d_num_id "
				+ "FROM gtp_rel_template grt "
				+ "INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) "
				+ "INNER JOIN gtp_contenu_rel_template gcrt ON (grt.rel_template_num_id = gcrt.rel_template_num_id) WHERE gcrt.obj_template_num_id = ? ) ) rel ON "
				+ "(grt.rel_template_num_id = rel.rel_template_num_id) "
				+ "WHERE gcrt.rel_template_num_id = grt.rel_template_num_id "
				+ "AND grt.rel_template_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(objId));
		params.add(new Integer(objId));
		params.add(relTemplateNumId);
		return getExecutionImpl().executeRequest(strSQL_3, params, "CONTENUS", "CONTENUS_ROW");
	}

	/**
	 * Reads one attribute template row by its numeric id. The id goes through new Integer, so null
	 * or non-numeric input throws NumberFormatException before the query runs.
	 */
	public Response loadAttributeType_GTP025_1( String id ) {
		String strSQL_1 = "SELECT gat.workspace_num_id, gat.att_template_num_id, gat.att_template_domain_code, gat.att_template_name_fr, "
				+ "gat.att_template_a3d_num_id, gat.att_unit_num_id, gat.att_template_default_value, gat.att_template_modifiable, "
				+ "gat.att_template_min, gat.att_template_max, gat.att_template_scale, gat.att_template_size, gat.att_template_obligatoire"
				+ ", gat.att_template_date_format" + ", gat.att_template_enum_parent "
				+ "FROM gtp_att_template gat " + "WHERE gat.att_template_num_id =  ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_1, params, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
	}

	/**
	 * Returns the enumeration (id and domain code) linked to the attribute template through
	 * att_template_enum_num_id. A template without an enumeration gives an empty ENUMS set.
	 */
	public Response loadAttributeType_GTP025_2( String id ) {
		String strSQL_2 = "SELECT gat_gate.att_template_enum_num_id, gat_gate.att_template_domain_code "
				+ "FROM gtp_att_template_enum gat_gate, gtp_att_template gat "
				+ "WHERE gat_gate.att_template_enum_num_id = gat.att_template_enum_num_id "
				+ "AND gat.att_template_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_2, params, "ENUMS", "ENUMS_ROW");
	}

	/**
	 * Lists the values of one enumeration; attTemplateEnumNumId is bound before the integer id to
	 * match the two placeholders. gat_wk joins every attribute template that shares the
	 * enumeration, so one value can appear once per such template, each time with that template's
	 * workspace id.
	 */
	public Response loadAttributeType_GTP025_3( String id
			,String attTemplateEnumNumId ) {
		String strSQL_3 = "SELECT gat_wk.workspace_num_id, "
				+ "gat_gatev.att_template_enum_value_num_id, "
				+ "gat_gatev.att_template_enum_num_id, "
				+ "gat_gatev.att_template_enum_value_value, "
				+ "gat_gatev.att_template_enum_list_order, "
				+ "gat_gatev.att_template_enum_value_is_def, "
				+ "gat_gatev.att_template_enum_value_parent, "
				+ "gat_gatev.att_temp_enum_value_a3d_num_id "
				+ "FROM gtp_att_template gat, gtp_att_template_enum gat_gate, gtp_att_template_enum_value gat_gatev "
				+ "INNER JOIN gtp_att_template gat_wk ON (gat_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id) "
				+ "WHERE gat_gate.att_template_enum_num_id = gat_gatev.att_template_enum_num_id "
				+ "AND gat_gate.att_template_enum_num_id = ? "
				+ "AND gat.att_template_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(attTemplateEnumNumId);
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_3, params, "ENUM_VALUES", "ENUM_VALUES_ROW");
	}

	/**
	 * Fetches the unit of the attribute template. The unit's category column is aliased
	 * category_num_id, the same name the other unit queries in this class return.
	 */
	public Response loadAttributeType_GTP025_4( String id ) {
		String strSQL_4 = "SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, gat_gau.att_unit_name, gat_gau.att_unit_b_valid, "
				+ "gat_gau.att_unit_a3d_num_id, gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, gat_gau.att_unit_info, "
				+ "gat_gau.att_unit_category_num_id AS category_num_id "
				+ "FROM gtp_att_unit gat_gau, gtp_att_template gat "
				+ "WHERE gat_gau.att_unit_num_id = gat.att_unit_num_id AND gat.att_template_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_4, params, "UNITS", "UNITS_ROW");
	}

	/**
	 * Lists the column templates of a table attribute template through gtp_att_template_rel_tab,
	 * sorted by rel_att_template_rel_tab_order. Each row also carries att_template_num_id_column,
	 * the column id that loadAttributeType_GTP025_6 and loadAttributeType_GTP025_8 expect as their
	 * second argument.
	 */
	public Response loadAttributeType_GTP025_5( String id ) {
		String strSQL_5 = "SELECT gat_tab.workspace_num_id, gat_tab.att_template_num_id"
				+ ", gat_tab.att_template_domain_code, gat_tab.att_template_name_fr, gat_tab.att_template_a3d_num_id, gat_tab.att_unit_num_id"
				+ ", gat_tab.att_template_default_value, gat_tab.att_template_modifiable, gat_tab.att_template_min, gat_tab.att_template_max"
				+ ", gat_tab.att_template_scale, gat_tab.att_template_size, gat_tab.att_template_obligatoire, gat_tab.att_template_date_format"
				+ ", gat_tab.att_template_enum_parent, gatrt.att_template_num_id_column "
				+ "FROM gtp_att_template_rel_tab gatrt "
				+ "INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) "
				+ "WHERE gatrt.att_template_num_id = ? ORDER BY gatrt.rel_att_template_rel_tab_order ASC";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_5, params, "TAB_COLS", "TAB_COLS_ROW");
	}

	/**
	 * Returns the enumeration used by one column of a table attribute template. id is parsed to
	 * Integer, while attTemplateNumIdColumn is bound as a String, in placeholder order.
	 */
	public Response loadAttributeType_GTP025_6( String id
			,String attTemplateNumIdColumn ) {
		String strSQL_6 = "SELECT gat_gate.att_template_enum_num_id, gat_gate.att_template_domain_code "
				+ "FROM gtp_att_template_enum gat_gate, gtp_att_template_rel_tab gatrt "
				+ "INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) "
				+ "WHERE gat_gate.att_template_enum_num_id = gat_tab.att_template_enum_num_id "
				+ "AND gatrt.att_template_num_id = ? AND gatrt.att_template_num_id_column = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		params.add(attTemplateNumIdColumn);
		return getExecutionImpl().executeRequest(strSQL_6, params, "ENUMS", "ENUMS_ROW");
	}

	/**
	 * Lists the values of a column's enumeration. gatrt and gat_tab check that the enumeration id
	 * really belongs to that column of the given table template, so a mismatched enumeration id
	 * returns nothing.
	 */
	public Response loadAttributeType_GTP025_7( String id
			,String attTemplateEnumNumId
			,String attTemplateNumIdColumn ) {
		String strSQL_7 = "SELECT gat_wk.workspace_num_id, "
				+ "gat_gatev.att_template_enum_value_num_id, "
				+ "gat_gatev.att_template_enum_num_id, "
				+ "gat_gatev.att_template_enum_value_value, "
				+ "gat_gatev.att_template_enum_list_order, "
				+ "gat_gatev.att_template_enum_value_is_def, "
				+ "gat_gatev.att_template_enum_value_parent, "
				+ "gat_gatev.att_temp_enum_value_a3d_num_id "
				+ "FROM gtp_att_template_enum gat_gate, gtp_att_template_enum_value gat_gatev "
				+ "INNER JOIN gtp_att_template gat_wk ON (gat_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id), "
				+ "gtp_att_template_rel_tab gatrt "
				+ "INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) "
				+ "WHERE gat_gate.att_template_enum_num_id = gat_gatev.att_template_enum_num_id "
				+ "AND gat_gate.att_template_enum_num_id = gat_tab.att_template_enum_num_id "
				+ "AND gatrt.att_template_num_id = ? AND gat_gate.att_template_enum_num_id = ?  "
				+ "AND gatrt.att_template_num_id_column = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		params.add(attTemplateEnumNumId);
		params.add(attTemplateNumIdColumn);
		// Both the result set and its rows are named ENUM_VALUES here, so readers must look for
		// ENUM_VALUES at both levels.
		return getExecutionImpl().executeRequest(strSQL_7, params, "ENUM_VALUES", "ENUM_VALUES");
	}


	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP025 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response loadAttributeType_GTP025_8(java.lang.String id,java.lang.String attTemplateNumIdColumn) {
		// Returns the unit of one column of a table attribute: gat is the table template given by
		// id, gatrt links it to the column, and gat_tab supplies the column's unit. id is parsed
		// to Integer; the column id stays a String.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(new java.lang.Integer(id));
		params.add(attTemplateNumIdColumn);	
		return getExecutionImpl().executeRequest(  "SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, gat_gau.att_unit_name, gat_gau.att_unit_b_valid, gat_gau.att_unit_a3d_num_id, gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, gat_gau.att_unit_info, gat_gau.att_unit_category_num_id AS category_num_id FROM gtp_att_unit gat_gau, gtp_att_template gat, gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) WHERE gat_gau.att_unit_num_id = gat_tab.att_unit_num_id AND gatrt.att_template_num_id = gat.att_template_num_id AND gat.att_template_num_id = ? AND gatrt.att_template_num_id_column = ? "
		, params, "UNITS", "UNITS_ROW");
	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP121 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getLstUnitCategory_GTP121_1(java.lang.String workspaceId) {
		// Lists the unit categories of a workspace sorted by name. The workspace id goes through
		// new Integer, so a non-numeric id throws NumberFormatException.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(new java.lang.Integer(workspaceId));	
		return getExecutionImpl().executeRequest(  "SELECT gauc.workspace_num_id, gauc.att_unit_category_num_id AS category_num_id, gauc.att_unit_category_name AS category_name, gauc.att_unit_category_a3d_num_id AS category_a3d_num_id FROM gtp_att_unit_category gauc WHERE gauc.workspace_num_id = ? ORDER BY gauc.att_unit_category_name ASC"
		, params, "ROWSET", "ROW");
	}

	/**
	 * Lists the units of one category, sorted by unit name. The category is matched through
	 * gtp_att_unit_category, so a category from another workspace yields no rows.
	 */
	public net.torlatix.shared.communication.request.Response getLstUnitCategory_GTP121_2(java.lang.String workspaceId,java.lang.String categoryNumId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(new java.lang.Integer(workspaceId));
		params.add(categoryNumId);	
		return getExecutionImpl().executeRequest(  "SELECT gau.workspace_num_id, gau.att_unit_num_id, gau.att_unit_name, gau.att_unit_b_valid, gau.att_unit_a3d_num_id, gau.att_unit_ref_unit_num_id, gau.att_unit_ref_factor, gau.att_unit_info, gau.att_unit_category_num_id AS category_num_id FROM gtp_att_unit_category gauc, gtp_att_unit gau WHERE (gau.att_unit_category_num_id = gauc.att_unit_category_num_id) AND gauc.workspace_num_id = ? AND gau.att_unit_category_num_id = ? ORDER BY gau.att_unit_name ASC"
		, params, "UNITS", "UNITS_ROW");
	}

	/**
	 * Reads the stored hierarchy of a view template through the executeRequest overload that takes
	 * a single element name and a boolean, unlike the row/record-name form used elsewhere.
	 */
	public net.torlatix.shared.communication.request.Response getViewTypeHierarchy(java.lang.String id){
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(id);
		net.torlatix.shared.communication.request.Response rs= getExecutionImpl().executeRequest(  "SELECT view_template_hierarchy FROM gtp_view_template_hierarchy WHERE view_template_num_id = ? "
		, params, "VIEW",true);
		// the hierarchy is stored compressed; only a non-empty result is uncompressed
		rs.setIsCompressed(true);
		if(!rs.getElement("QueryNomade").getValue().equals(""))
		rs.uncompress("1", false);
		return rs;
	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP018 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getObjectRelationMap_GTP018_1(java.lang.String objId) {
		// Collects every relation the object is involved in, as owner (gtp_rel.obj_num_id) or as
		// content (gtp_contenu_rel). The UNION deduplicates them and the result is ordered by
		// relation id. objId fills both sides of the union. The inner join on Gtp_obj drops
		// relations whose owner object row is missing.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(objId);
		params.add(objId);	
		return getExecutionImpl().executeRequest(
		"Select Gr.Rel_num_id, Gr.Rel_template_num_id From Gtp_rel Gr Inner Join (Select Gr.Rel_num_id From Gtp_rel Gr Where Gr.Obj_num_id = ? Union Select Gr.Rel_num_id From Gtp_rel Gr  Inner Join Gtp_contenu_rel Gcr On (Gr.Rel_num_id = Gcr.Rel_num_id) Where Gcr.Obj_num_id = ?  ) All_rel On (Gr.Rel_num_id = All_rel.Rel_num_id) Inner Join Gtp_obj Gob On (Gr.Obj_num_id = Gob.Obj_num_id) order by Gr.Rel_num_id",
		
		   params, "RELATIONS", "RELATIONS_ROW");
	}

	/**
	 * Returns the owner object of one relation, with dates formatted as yyyyMMddHHmmss. relNumId
	 * and relTemplateNumId must both match the same gtp_rel row, otherwise the set is empty.
	 */
	public net.torlatix.shared.communication.request.Response getObjectRelationMap_GTP018_2(java.lang.String relNumId,java.lang.String relTemplateNumId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(relNumId);
		params.add(relTemplateNumId);	
		return getExecutionImpl().executeRequest(  
		"Select Gob_rel.Obj_template_num_id, Gob_rel.Obj_num_id, Gob_rel.Obj_name_fr as Obj_name_fr, Gob_rel.Obj_guid, FORMATDATETIME(Gob_rel.Obj_dcre, 'yyyyMMddHHmmss') as Obj_dcre, Gob_rel.Obj_creator, FORMATDATETIME(Gob_rel.Obj_dmaj, 'yyyyMMddHHmmss') as Obj_dmaj, Gob_rel.Obj_modifier, Gob_rel.Obj_status, Gob_rel.Obj_a3d_num_id,Gob_rel.Obj_b_valid From Gtp_obj Gob_rel, Gtp_rel Gr Where Gob_rel.Obj_num_id = Gr.Obj_num_id And Gr.Rel_num_id = ? And Gr.Rel_template_num_id = ? order by Gr.Rel_num_id asc"
		, params, "CONTENEURS", "CONTENEURS_ROW");
	}

	/**
	 * Returns the valid content objects (obj_b_valid = 1) of one relation, matched by relation id
	 * and relation template. Invalid contents are left out silently.
	 */
	public net.torlatix.shared.communication.request.Response getObjectRelationMap_GTP018_3(java.lang.String relNumId,java.lang.String relTemplateNumId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(relNumId);
		params.add(relTemplateNumId);	
		return getExecutionImpl().executeRequest(  
		"Select Gob_content.Obj_template_num_id, Gob_content.Obj_num_id,Gob_content.Obj_name_fr as Obj_name_fr, Gob_content.Obj_guid, FORMATDATETIME(Gob_content.Obj_dcre, 'yyyyMMddHHmmss') as Obj_dcre, Gob_content.Obj_creator, FORMATDATETIME(Gob_content.Obj_dmaj, 'yyyyMMddHHmmss') Obj_dmaj, Gob_content.Obj_modifier, Gob_content.Obj_status, Gob_content.Obj_a3d_num_id,Gob_content.Obj_b_valid From Gtp_rel Gr, Gtp_contenu_rel Gcr Inner Join Gtp_obj Gob_content On (Gcr.Obj_num_id = Gob_content.Obj_num_id) Where Gcr.Rel_num_id = Gr.Rel_num_id And Gob_content.Obj_b_valid = 1 And Gr.Rel_num_id = ? And Gr.Rel_template_num_id = ? "
		, params, "CONTENUS", "CONTENUS_ROW");
	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP041 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getViewNodeNextLevel_GTP041_1(java.lang.String viewNumId,java.lang.String objId,java.lang.String relNodeIds,java.lang.String[] nextObjIds,java.lang.String[] nextNodeIds) {
		// The two arrays are bound first because the TABLE(...=?) functions sit in the FROM
		// clause, ahead of the WHERE placeholders. nextNodeIds feeds T_OBJ (node tree type ids)
		// and nextObjIds feeds T_GNTT_OBJ (object template ids). viewNumId, relNodeIds and objId
		// then fill the WHERE in that order.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(nextNodeIds);
		params.add(nextObjIds);
		params.add(viewNumId);
		params.add(relNodeIds);
		params.add(objId);		
		// Walks downward from the object: gob owns a relation of the relation node's template,
		// gobc is each of its content objects, and node_desc is 1 for this direction. Only
		// contents whose node type and template are in the two bound lists are returned, with both
		// objects valid, and each row carries its ROW_CAT parameter strings.
		return getExecutionImpl().executeRequest(  
		"SELECT obj_template_num_id,obj_num_id, obj_name_fr, obj_guid,FORMATDATETIME(obj_dcre, 'yyyyMMddHHmmss') as obj_dcre, obj_creator, FORMATDATETIME(obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj, obj_modifier, obj_status, obj_a3d_num_id,obj_b_valid  , node_tree_type_num_id, view_template_num_id, view_num_id, node_desc, rel_node_id , req_param_name, req_param_value FROM (SELECT gobc.obj_template_num_id,gobc.obj_num_id, gobc.obj_name_fr, gobc.obj_guid,gobc.obj_dcre, gobc.obj_creator,gobc.obj_dmaj, gobc.obj_modifier, gobc.obj_status, gobc.obj_a3d_num_id,gobc.obj_b_valid, gntt_obj.node_tree_type_num_id, gv.view_template_num_id, gv.view_num_id, 1 AS node_desc, gntt_rel.node_tree_type_num_id AS rel_node_id, ROW_CAT('SELECT view_node_req_param_name FROM gtp_view_node_req_param WHERE view_num_id = ' || gv.view_num_id || ' AND view_template_num_id = '  || gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id,'', ',')  AS req_param_name, ROW_CAT('SELECT view_node_req_param_value FROM gtp_view_node_req_param WHERE view_num_id = ' || gv.view_num_id || ' AND view_template_num_id = '  || gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id,'',',') AS req_param_value FROM gtp_view gv INNER JOIN gtp_node_tree_type gntt_rel ON (gv.view_template_num_id = gntt_rel.view_template_num_id) INNER JOIN gtp_rel gr ON (gntt_rel.rel_template_num_id = gr.rel_template_num_id) INNER JOIN gtp_obj gob ON (gr.obj_num_id = gob.obj_num_id) INNER JOIN gtp_contenu_rel gcr ON (gr.rel_num_id = gcr.rel_num_id) INNER JOIN gtp_obj gobc ON (gcr.obj_num_id = gobc.obj_num_id) INNER JOIN gtp_obj_template gotc ON (gobc.obj_template_num_id = gotc.obj_template_num_id) INNER JOIN gtp_node_tree_type gntt_obj ON (gv.view_template_num_id = gntt_obj.view_template_num_id AND gobc.obj_template_num_id = gntt_obj.obj_template_num_id), TABLE(NODE_TREE_TYPE_NUM_ID CHAR=?) T_OBJ, TABLE(OBJ_TEMPLATE_NUM_ID CHAR=?) T_GNTT_OBJ  WHERE gv.view_num_id = ? AND gntt_rel.node_tree_type_num_id = ? AND gr.obj_num_id = ? AND gob.obj_b_valid = 1 AND gobc.obj_b_valid = 1 AND gntt_obj.node_tree_type_num_id IN ( T_OBJ.NODE_TREE_TYPE_NUM_ID ) AND gntt_obj.obj_template_num_id IN ( T_GNTT_OBJ.OBJ_TEMPLATE_NUM_ID ) )  ORDER BY rel_node_id, node_tree_type_num_id, obj_template_num_id, obj_name_fr ASC"
			
		, params, "ROWSET", "ROW");
	}		

	/**
	 * Mirror of getViewNodeNextLevel_GTP041_1 in the other direction: objId is matched as content
	 * (gcr.obj_num_id), the owner gob is returned with node_desc 0, and the template list filters
	 * the owner's template. The parameter order is identical.
	 */
	public net.torlatix.shared.communication.request.Response getViewNodeNextLevel_GTP041_2(java.lang.String viewNumId,java.lang.String objId,java.lang.String relNodeIds,java.lang.String[] nextObjIds,java.lang.String[] nextNodeIds) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(nextNodeIds);
		params.add(nextObjIds);
		params.add(viewNumId);
		params.add(relNodeIds);
		params.add(objId);	
		return getExecutionImpl().executeRequest(  
		"SELECT obj_template_num_id,obj_num_id, obj_name_fr, obj_guid,FORMATDATETIME(obj_dcre, 'yyyyMMddHHmmss') as obj_dcre, obj_creator, FORMATDATETIME(obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj, obj_modifier, obj_status, obj_a3d_num_id,obj_b_valid  , node_tree_type_num_id, view_template_num_id, view_num_id, node_desc, rel_node_id , req_param_name, req_param_value FROM (SELECT gob.obj_num_id,gob.obj_a3d_num_id,gob.obj_b_valid, gob.obj_name_fr, gob.obj_template_num_id, gob.obj_guid, gob.obj_dcre, gob.obj_creator, gob.obj_dmaj, gob.obj_modifier, gob.obj_status ,gntt_obj.node_tree_type_num_id, gv.view_template_num_id, gv.view_num_id, 0 AS node_desc, gntt_rel.node_tree_type_num_id AS rel_node_id, ROW_CAT('SELECT view_node_req_param_name FROM gtp_view_node_req_param WHERE view_num_id = ' || gv.view_num_id || ' AND view_template_num_id = '  || gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id,'', ',')  AS req_param_name, ROW_CAT('SELECT view_node_req_param_value FROM gtp_view_node_req_param WHERE view_num_id = ' || gv.view_num_id || ' AND view_template_num_id = '  || gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id,'',',') AS req_param_value FROM gtp_view gv INNER JOIN gtp_node_tree_type gntt_rel ON (gv.view_template_num_id = gntt_rel.view_template_num_id) INNER JOIN gtp_rel gr ON (gntt_rel.rel_template_num_id = gr.rel_template_num_id) INNER JOIN gtp_obj gob ON (gr.obj_num_id = gob.obj_num_id) INNER JOIN gtp_contenu_rel gcr ON (gr.rel_num_id = gcr.rel_num_id) INNER JOIN gtp_obj gobc ON (gcr.obj_num_id = gobc.obj_num_id) INNER JOIN gtp_node_tree_type gntt_obj ON (gv.view_template_num_id = gntt_obj.view_template_num_id AND gob.obj_template_num_id = gntt_obj.obj_template_num_id), TABLE(NODE_TREE_TYPE_NUM_ID CHAR=?) T_OBJ, TABLE(OBJ_TEMPLATE_NUM_ID CHAR=?) T_GNTT_OBJ WHERE gv.view_num_id = ? AND gntt_rel.node_tree_type_num_id = ? AND gcr.obj_num_id = ? AND gob.obj_b_valid = 1 AND gobc.obj_b_valid = 1 AND gntt_obj.node_tree_type_num_id IN ( T_OBJ.NODE_TREE_TYPE_NUM_ID ) AND gob.obj_template_num_id IN ( T_GNTT_OBJ.OBJ_TEMPLATE_NUM_ID ) )  ORDER BY rel_node_id, node_tree_type_num_id, obj_template_num_id, obj_name_fr ASC"			
		, params, "ROWSET", "ROW");
	}

	/**
	 * Sets status and modifier on every object whose id is in tabIds. The sub-select expands the
	 * array with TABLE(NUM INT=?), so the binding order is status, userId, then the array. Ids
	 * with no object row simply match nothing, and the executor's update count is returned.
	 */
	public int changeObjectsStatus_GTP015(java.lang.String[] tabIds,java.lang.String status,java.lang.String userId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(status);
		params.add(userId);
		params.add(tabIds);
		return getExecutionImpl().update( "UPDATE gtp_obj SET obj_status =?, obj_modifier = ? WHERE obj_num_id in (SELECT obj_num_id FROM gtp_obj JOIN TABLE(NUM INT=?) T WHERE obj_num_id in (T.NUM))", params);

	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP019 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getWorkspaceAllAttributeTypeCategoryList_GTP019_1(java.lang.String workspaceId) {
		// Lists the attribute template categories of a workspace sorted by French name. The
		// columns are aliased to the generic category_num_id, category_name and
		// category_a3d_num_id, the same names as the unit and object category queries.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);	
		return getExecutionImpl().executeRequest(  "SELECT gatc.workspace_num_id, gatc.att_template_category_num_id AS category_num_id, gatc.att_template_category_name_fr AS category_name, gatc.att_temp_category_a3d_num_id AS category_a3d_num_id FROM gtp_att_template_category gatc WHERE gatc.workspace_num_id = ? ORDER BY gatc.att_template_category_name_fr ASC "
		, params, "CATEGORIES", "CATEGORIES_ROW");
	}

	/**
	 * Lists the attribute templates filed under one category through gtp_att_template_rel_cat. The
	 * category must belong to the given workspace, otherwise no row is returned.
	 */
	public net.torlatix.shared.communication.request.Response getWorkspaceAllAttributeTypeCategoryList_GTP019_2(java.lang.String workspaceId,java.lang.String categoryNumId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);
		params.add(categoryNumId);	
		return getExecutionImpl().executeRequest(  "SELECT gatrc.att_temp_rel_cat_a3d_num_id, gat.workspace_num_id, gat.att_template_num_id, gat.att_template_domain_code, gat.att_template_name_fr, gat.att_template_a3d_num_id FROM gtp_att_template gat INNER JOIN gtp_att_template_rel_cat gatrc ON (gat.att_template_num_id = gatrc.att_template_num_id), gtp_att_template_category gatc WHERE gatrc.att_template_category_num_id = gatc.att_template_category_num_id AND gatc.workspace_num_id = ? AND gatc.att_template_category_num_id = ? ORDER BY gat.att_template_name_fr ASC "
		, params, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP020 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getAllObjectTypeCategory_GTP020_1(java.lang.String workspaceId) {
		// Lists the object template categories of a workspace sorted by French name, using the
		// same category_* aliases as the attribute category query.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);	
		return getExecutionImpl().executeRequest(  "SELECT gotc.workspace_num_id, gotc.obj_template_category_num_id AS category_num_id, gotc.obj_template_category_name_fr AS category_name, gotc.obj_temp_category_a3d_num_id AS category_a3d_num_id FROM gtp_obj_template_category gotc WHERE gotc.workspace_num_id = ? ORDER BY gotc.obj_template_category_name_fr ASC "
		, params, "CATEGORIES", "CATEGORIES_ROW");
	}

	/**
	 * Lists the object templates filed under one category of the workspace through
	 * gtp_obj_template_rel_cat, sorted by name, with creation and update dates formatted as
	 * yyyyMMddHHmmss.
	 */
	public net.torlatix.shared.communication.request.Response getAllObjectTypeCategory_GTP020_2(java.lang.String workspaceId,java.lang.String categoryNumId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);
		params.add(categoryNumId);	
		return getExecutionImpl().executeRequest(  
		"SELECT got.workspace_num_id, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, got.component_num_id, got.maintenance_strategy_num_id, FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') obj_template_dcre, got.obj_template_creator, FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') obj_template_dmaj, got.obj_template_modifier, got.obj_template_a3d_num_id, got.obj_template_version, got.obj_template_compo_version FROM gtp_obj_template got INNER JOIN gtp_obj_template_rel_cat gotrc ON (got.obj_template_num_id = gotrc.obj_template_num_id), gtp_obj_template_category gotc WHERE gotrc.obj_template_category_num_id = gotc.obj_template_category_num_id AND gotc.workspace_num_id = ? AND gotc.obj_template_category_num_id = ? ORDER BY got.obj_template_name_fr ASC "
		, params, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW");
	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP005 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getWorkspaceViewTypeList_GTP005_1(java.lang.String workspaceId) {
		// Lists the view templates of a workspace sorted by French name, with the hierarchy
		// version of each.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);	
		return getExecutionImpl().executeRequest(  "SELECT gvt.workspace_num_id, gvt.view_template_num_id, gvt.view_template_name_fr, gvt.view_temp_hierarchy_version, gvt.view_template_a3d_num_id FROM gtp_view_template gvt WHERE gvt.workspace_num_id = ? ORDER BY gvt.view_template_name_fr ASC "
		, params, "VIEW_TYPES", "VIEW_TYPES_ROW");
	}

	/**
	 * Lists the views of one view template in a workspace, with the same NB_FIXED_OBJ and
	 * NB_REQ_OBJ counts that getViewRootNodeList_GTP011_0 computes for a single view.
	 */
	public net.torlatix.shared.communication.request.Response getWorkspaceViewTypeList_GTP005_2(java.lang.String workspaceId,java.lang.String viewTemplateNumId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);
		params.add(viewTemplateNumId);	
		return getExecutionImpl().executeRequest(  "SELECT gv.view_template_num_id, gv.view_num_id, gv.workspace_num_id, gv.view_name_fr, gv.view_a3d_num_id, ( SELECT count(*)   FROM gtp_view_node_fixed_obj WHERE view_num_id = gv.view_num_id) AS NB_FIXED_OBJ,  ( SELECT count(*)   FROM gtp_view tmp INNER JOIN gtp_node_tree_type gntt ON (tmp.view_template_num_id = gntt.view_template_num_id)  WHERE tmp.view_num_id = gv.view_num_id   AND gntt.requete_v2_num_id IS NOT null) AS NB_REQ_OBJ  FROM gtp_view gv, gtp_view_template gvt  WHERE gv.view_template_num_id = gvt.view_template_num_id  AND gvt.workspace_num_id = ? AND gv.view_template_num_id = ? "
		, params, "VIEWS", "VIEWS_ROW");
	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP088 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response loadA3DRelationType_GTP088_1(java.lang.String workspaceId,java.lang.String a3dId) {
		// Finds relation templates by their A3D id within one workspace. Workspace and A3D id are
		// bound in placeholder order; several templates sharing that A3D id would each give a row.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);
		params.add(a3dId);	
		return getExecutionImpl().executeRequest(  "SELECT grgt.workspace_num_id, grgt.rel_group_template_num_id, grgt.rel_group_template_name_fr, grt.rel_template_num_id,grt.rel_template_a3d_num_id  FROM gtp_rel_template grt   INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) WHERE grgt.workspace_num_id = ? AND grt.rel_template_a3d_num_id = ?"
		, params, "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
	}

	/**
	 * Returns the container object template of the relation template that carries the given A3D id
	 * in the workspace.
	 */
	@Override
	public Response loadA3DRelationType_GTP088_2(String gtpWorkspaceNumId, String gafRelationIdentifier) {
		StringBuilder request = new StringBuilder();

		request.append("SELECT got.workspace_num_id,");
		request.append("got.obj_template_num_id, ");
		request.append("got.obj_template_name_fr, ");
		request.append("got.obj_template_icone, ");
		request.append("got.component_num_id, ");
		request.append("got.maintenance_strategy_num_id, ");
		request.append("FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, ");
		request.append("got.obj_template_creator, ");
		request.append("FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, ");
		request.append("got.obj_template_modifier,");
		request.append("got.obj_template_a3d_num_id,");
		request.append("got.obj_template_version,");
		request.append("got.obj_template_compo_version ");

		// gtp_obj_template and gtp_rel_template are listed with a comma, so they are tied only by
		// the obj_template_num_id condition appended last; without it every template would pair
		// with every relation.
		request.append("FROM gtp_obj_template got, gtp_rel_template grt ");
		request.append(" INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) ");
		request.append("WHERE ");
		request.append("grgt.workspace_num_id = ? ");
		request.append("AND ");
		request.append("grt.rel_template_a3d_num_id = ? ");
		request.append(" AND got.obj_template_num_id = grt.obj_template_num_id");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gtpWorkspaceNumId);
		executionParams.add(gafRelationIdentifier);
		String rowName = "CONTENEURS";
		String recordName = "CONTENEURS_ROW";
		return getExecutionImpl().executeRequest(request.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Content-side counterpart of loadA3DRelationType_GTP088_2: returns each content object
	 * template of the relation template with that A3D id, plus the contenu_rel_temp_a3d_num_id of
	 * the link.
	 */
	@Override
	public Response loadA3DRelationType_GTP088_3(String gtpWorkspaceNumId, String gafRelationIdentifier) {
		StringBuilder request = new StringBuilder();

		request.append(" SELECT contenu_rel_temp_a3d_num_id, ");
		request.append("got_cont.workspace_num_id,");
		request.append("got_cont.obj_template_num_id, ");
		request.append("got_cont.obj_template_name_fr, ");
		request.append("got_cont.obj_template_icone, ");
		request.append("got_cont.component_num_id, ");
		request.append("got_cont.maintenance_strategy_num_id, ");
		request.append("FORMATDATETIME(got_cont.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, ");
		request.append("got_cont.obj_template_creator, ");
		request.append("FORMATDATETIME(got_cont.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, ");
		request.append("got_cont.obj_template_modifier,");
		request.append("got_cont.obj_template_a3d_num_id,");
		request.append("got_cont.obj_template_version,");
		request.append("got_cont.obj_template_compo_version ");

		request.append("FROM gtp_contenu_rel_template gcrt ");
		// The comma after this join starts a second FROM item, so gcrt and grt are tied only by
		// the rel_template_num_id condition appended at the end of the WHERE.
		request.append("INNER JOIN gtp_obj_template got_cont ON (gcrt.obj_template_num_id = got_cont.obj_template_num_id), ");
		request.append("gtp_rel_template grt ");
		request.append(" INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) ");
		request.append("WHERE ");
		request.append("grgt.workspace_num_id = ? ");
		request.append("AND ");
		request.append("grt.rel_template_a3d_num_id = ? ");
		request.append("AND gcrt.rel_template_num_id = grt.rel_template_num_id");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gtpWorkspaceNumId);
		executionParams.add(gafRelationIdentifier);
		String rowName = "CONTENUS";
		String recordName = "CONTENUS_ROW";
		return getExecutionImpl().executeRequest(request.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Inserts a new object row. obj_name_fr is written as null, and both dates are SYSDATE
	 * formatted as yyyy-MM-dd, so they carry the day only.
	 */
	@Override
	public int createNewObject_GTP077_1(String gafUserIdentifier, String objectTemplateNumId,
			String gafUserIdentifier2, String user_login) {
		StringBuilder request = new StringBuilder();

		// The A3D fields are left null
		request.append(" INSERT INTO gtp_obj(obj_num_id, obj_template_num_id, obj_guid, obj_name_fr, obj_creator, obj_a3d_num_id,obj_dcre,obj_dmaj,obj_modifier) ");
		request.append(" VALUES (?, ?, ?, null, ?, null,FORMATDATETIME(SYSDATE,'yyyy-MM-dd'),FORMATDATETIME(SYSDATE,'yyyy-MM-dd'),?)");

		List<Object> executionParams = new ArrayList<Object>();
		// The five bindings follow the VALUES placeholders: the first argument becomes obj_num_id,
		// then the template id, the third argument becomes obj_guid, and user_login fills both
		// obj_creator and obj_modifier.
		executionParams.add(gafUserIdentifier);
		executionParams.add(objectTemplateNumId);
		executionParams.add(gafUserIdentifier2);
		executionParams.add(user_login);
		executionParams.add(user_login);

		return getExecutionImpl().insert(request.toString(), executionParams);
	}

	/**
	 * Draws the next value of the named sequence as column SEQUENCE through the boolean
	 * executeRequest overload. getOrCreateRelation reads the QueryNomade element's value of this
	 * Response as a String and uses it as the new relation id.
	 */
	@Override
	public Response nextValSequence(String sequence) {
		StringBuilder request = new StringBuilder();
		request.append("SELECT ");
		request.append("NEXTVAL(?)");
		request.append(" as SEQUENCE FROM DUAL;");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(sequence);

		return this.getExecutionImpl().executeRequest(request.toString(), executionParams, "ROWSET", true);
	}

	/**
	 * Lists every stored request of a workspace, each column aliased to its own name, sorted by
	 * request name.
	 */
	@Override
	public Response getWorkspaceAllRequestList_GTP036(String gtpWorkspaceNumId) {
		StringBuilder request = new StringBuilder();

		request.append("SELECT ");
		request.append("grv.requete_v2_num_id AS requete_v2_num_id,");
		request.append("grv.workspace_num_id AS workspace_num_id, ");
		request.append("grv.requete_v2_nom AS requete_v2_nom, ");
		request.append("grv.requete_v2_value AS requete_v2_value,");
		request.append("grv.requete_v2_comment AS requete_v2_comment ");
		request.append("  FROM gtp_requete_v2 grv ");
		request.append(" WHERE workspace_num_id = ? ");
		request.append(" ORDER BY requete_v2_nom");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gtpWorkspaceNumId);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(request.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Returns the stored SQL text of one request under the column alias Request.
	 */
	@Override
	public Response getUserConditionList_GTP072_1(String requete_v2_num_id) {
		StringBuilder request = new StringBuilder();

		request.append("Select GTP_REQUETE_V2.REQUETE_V2_VALUE as Request");
		request.append(" from GTP_REQUETE_V2");
		request.append(" where GTP_REQUETE_V2.REQUETE_V2_NUM_ID = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(requete_v2_num_id);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(request.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Reads only the domain code of the attribute template whose id is given in item_ref.
	 */
	@Override
	public Response getUserConditionList_GTP072_2(String item_ref) {
		StringBuilder request = new StringBuilder();
		request.append("Select ATT_TEMPLATE_DOMAIN_CODE");
		request.append(" from GTP_ATT_TEMPLATE");
		request.append(" where ATT_TEMPLATE_NUM_ID = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(item_ref);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(request.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Lists the enumeration values of an attribute template, sorted by their text. Templates
	 * without an enumeration give an empty set.
	 */
	@Override
	public Response getUserConditionList_GTP072_3(String att_template_num_id) {
		StringBuilder request = new StringBuilder();

		request.append("SELECT ");
		request.append("gatev.att_template_enum_value_num_id");
		request.append(" as att_template_enum_value_num_id, ");
		request.append("gatev.att_template_enum_value_value ");
		request.append("as att_template_enum_value_value ");
		request.append("FROM gtp_att_template_enum_value gatev, gtp_att_template gat ");
		request.append(" WHERE gat.att_template_enum_num_id = gatev.att_template_enum_num_id ");
		request.append("AND ");
		request.append("gat.att_template_num_id = ? ");
		request.append(" ORDER BY gatev.att_template_enum_value_value ");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(att_template_num_id);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(request.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Reads only: when the object has a non-null obj_a3d_num_id, it returns one row with res -3
	 * and that A3D id as msg; otherwise the ROWSET is empty.
	 */
	@Override
	public Response deleteObjects_GTP004_1(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("SELECT -3 AS res, obj_a3d_num_id AS msg FROM gtp_obj ");
		deleteRequest.append("WHERE obj_num_id = ? AND obj_a3d_num_id IS NOT null");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(deleteRequest.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Deletes the relations the object owns in gtp_rel. Rows of gtp_contenu_rel pointing at those
	 * relations are not part of this statement.
	 */
	@Override
	public int deleteObjects_GTP004_2(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("DELETE FROM gtp_rel WHERE obj_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);

		return getExecutionImpl().update(deleteRequest.toString(), executionParams);
	}

	/**
	 * Removes the object from every relation in which it is content, returning the executor's
	 * update count.
	 */
	@Override
	public int deleteObjects_GTP004_3(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("DELETE FROM gtp_contenu_rel ");
		deleteRequest.append("WHERE obj_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);

		return getExecutionImpl().update(deleteRequest.toString(), executionParams);
	}

	/**
	 * Aggregates all of the object's att_num_id values into one comma-separated RES value with
	 * GROUP_CONCAT. With no composition rows the aggregate is null.
	 */
	@Override
	public Response deleteObjects_GTP004_4(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("SELECT distinct GROUP_CONCAT(att_num_id separator ',') as RES FROM gtp_obj_composition ");
		deleteRequest.append("WHERE obj_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(deleteRequest.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Deletes the object's composition links. The gtp_att rows they pointed at stay in place;
	 * deleteObjects_GTP004_7 removes attributes separately.
	 */
	@Override
	public int deleteObjects_GTP004_5(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("DELETE FROM gtp_obj_composition ");
		deleteRequest.append("WHERE obj_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);

		return getExecutionImpl().update(deleteRequest.toString(), executionParams);
	}

	/**
	 * Removes the object from every view's fixed-object list.
	 */
	@Override
	public int deleteObjects_GTP004_6(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("DELETE FROM gtp_view_node_fixed_obj ");
		deleteRequest.append("WHERE obj_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);

		return getExecutionImpl().update(deleteRequest.toString(), executionParams);
	}

	/**
	 * The same array fills both TABLE(NUM INT=?) placeholders, one choosing the rows to delete and
	 * one feeding the reference count. The count is taken over all listed attributes together, so
	 * if any of them is still in gtp_obj_composition none are deleted. For example, ids {5, 6}
	 * with only 6 still composed give a count of 1 and delete nothing.
	 */
	@Override
	public int deleteObjects_GTP004_7(String[] gafDeleteitem) {
		int nb = 0;
		List<Object> executionParams2 = new ArrayList<Object>();
		executionParams2.add(gafDeleteitem);
		executionParams2.add(gafDeleteitem);

		// Deletes the given attributes only when no object composition still refers to them
		StringBuilder request = new StringBuilder();
		request.append("DELETE FROM gtp_att ");
		request.append("WHERE att_num_id in ");
		request.append("(SELECT att_num_id ");
		request.append("FROM gtp_att ");
		request.append("JOIN TABLE(NUM INT=?) T ");
		request.append("WHERE att_num_id in (T.NUM)) ");
		request.append("AND ");
		request.append("(");
		request.append("SELECT count(*) ");
		request.append("FROM gtp_obj_composition ");
		request.append("WHERE att_num_id in ");
		request.append("(SELECT att_num_id ");
		request.append("FROM gtp_att ");
		request.append("JOIN TABLE(NUM INT=?) T ");
		request.append("WHERE att_num_id in (T.NUM))");
		request.append(") = 0");

		// The executor's update count is returned as is, so 0 covers both an empty list and a list
		// still referenced.
		nb = getExecutionImpl().update(request.toString(), executionParams2);

		return nb;
	}

	/**
	 * Deletes the object row itself by id and returns the executor's update count.
	 */
	@Override
	public int deleteObjects_GTP004_8(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("DELETE FROM gtp_obj ");
		deleteRequest.append("WHERE obj_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);

		return getExecutionImpl().update(deleteRequest.toString(), executionParams);
	}

	/**
	 * Echoes res back as column RES in a single-row ROWSET; dual is used so that no table is read.
	 */
	@Override
	public Response deleteObjects_GTP004_9(String res) {
		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(res);
		StringBuilder request = new StringBuilder();
		request.append("SELECT ? as RES FROM dual");
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(request.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Counts whether the attribute template, in that category, is declared in the object's
	 * template composition. IS_IN_COMPO is 0 when the object's template lacks that attribute.
	 */
	@Override
	public Response setAttributeValue_GTP030_1(String gafObjectIdentifier, String gafAttributeCategoryIdentifier,
			String gafAttributeTypeIdentifier) {
		StringBuilder requestIsObjectComposition = new StringBuilder();
		requestIsObjectComposition.append("SELECT count(*) as IS_IN_COMPO ");
		requestIsObjectComposition.append("FROM gtp_obj gob ");
		requestIsObjectComposition
				.append(" INNER JOIN gtp_obj_template_composition gotc ON (gob.obj_template_num_id = gotc.obj_template_num_id) ");
		requestIsObjectComposition.append(" WHERE gob.obj_num_id = ? ");
		requestIsObjectComposition.append(" AND ");
		requestIsObjectComposition.append("gotc.att_template_category_num_id = ? ");
		requestIsObjectComposition.append("AND gotc.att_template_num_id = ?;");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafObjectIdentifier);
		executionParams.add(gafAttributeCategoryIdentifier);
		executionParams.add(gafAttributeTypeIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(requestIsObjectComposition.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Finds the existing attribute instance of the object for the category and attribute template.
	 * An empty ROWSET means the object has no value for it yet.
	 */
	@Override
	public Response setAttributeValue_GTP030_2(String gafObjectIdentifier, String gafAttributeCategoryIdentifier,
			String gafAttributeTypeIdentifier) {
		StringBuilder requestIsObjectComposition = new StringBuilder();
		requestIsObjectComposition.append("SELECT att_num_id ");
		requestIsObjectComposition.append("FROM gtp_obj_composition ");
		requestIsObjectComposition.append("WHERE obj_num_id = ? ");
		requestIsObjectComposition.append("AND att_template_category_num_id = ? ");
		requestIsObjectComposition.append("AND att_template_num_id = ?;");
		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafObjectIdentifier);
		executionParams.add(gafAttributeCategoryIdentifier);
		executionParams.add(gafAttributeTypeIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(requestIsObjectComposition.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Inserts a new attribute value row. The id must come from the caller, and att_dcre and
	 * att_dmaj are both set to SYSDATE formatted yyyy-MM-dd.
	 */
	@Override
	public int setAttributeValue_GTP030_3(String gafAttributeNumId, String gafAttributeValue, String user_login) {
		StringBuilder requestInsertValueInObjectComposition = new StringBuilder();
		requestInsertValueInObjectComposition.append("INSERT INTO gtp_att");
		requestInsertValueInObjectComposition.append("(att_num_id,att_value, att_creator,att_dcre,att_dmaj) ");
		requestInsertValueInObjectComposition
				.append("VALUES (?,?, ?,FORMATDATETIME(SYSDATE,'yyyy-MM-dd'),FORMATDATETIME(SYSDATE,'yyyy-MM-dd'))");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		executionParams.add(gafAttributeValue);
		executionParams.add(user_login);

		return getExecutionImpl().insert(requestInsertValueInObjectComposition.toString(), executionParams);
	}

	/**
	 * Links an attribute instance to the object under a category and attribute template. The
	 * bindings follow the column order of the INSERT.
	 */
	@Override
	public int setAttributeValue_GTP030_4(String gafAttributeNumId, String gafObjectIdentifier,
			String gafAttributeCategoryIdentifier, String gafAttributeTypeIdentifier) {
		StringBuilder requestInsertValueInObjectComposition = new StringBuilder();
		requestInsertValueInObjectComposition.append("INSERT INTO gtp_obj_composition");
		requestInsertValueInObjectComposition
				.append("(att_num_id, obj_num_id, att_template_category_num_id, att_template_num_id)");
		requestInsertValueInObjectComposition.append(" VALUES (?, ?, ?, ?)");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		executionParams.add(gafObjectIdentifier);
		executionParams.add(gafAttributeCategoryIdentifier);
		executionParams.add(gafAttributeTypeIdentifier);
		return getExecutionImpl().insert(requestInsertValueInObjectComposition.toString(), executionParams);
	}

	/**
	 * Reads back one gtp_att row by id: creator and modifier, and creation and update dates
	 * formatted as yyyyMMddHHmmss.
	 */
	@Override
	public Response setAttributeValue_GTP030_5(String gafAttributeNumId) {
		StringBuilder getIdSql = new StringBuilder();
		getIdSql.append(
				" SELECT att_num_id, FORMATDATETIME(att_dcre,'yyyyMMddHHmmss') att_dcre, att_creator, FORMATDATETIME(att_dmaj,'yyyyMMddHHmmss') att_dmaj, att_modifier FROM gtp_att WHERE att_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdSql.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Finds the cell attribute of a table: the column template, the parent table attribute
	 * (att_num_id_tab) and the line index together pick one cell.
	 */
	@Override
	public Response setAttributeValue_GTP030_9(String tableau_att_template_num_id, String father_att_num_id,
			String line_idx) {
		StringBuilder requestIsObjectComposition = new StringBuilder();
		requestIsObjectComposition.append("SELECT ga_col.att_num_id FROM gtp_obj_composition goc_col ");
		requestIsObjectComposition.append(" INNER JOIN gtp_att ga_col ON (goc_col.att_num_id = ga_col.att_num_id) ");
		requestIsObjectComposition.append(" WHERE ");
		requestIsObjectComposition
				.append("goc_col.att_template_num_id = ? AND ga_col.att_num_id_tab = ? AND ga_col.att_ligne_tab_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(tableau_att_template_num_id);
		executionParams.add(father_att_num_id);
		executionParams.add(line_idx);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return this.getExecutionImpl().executeRequest(requestIsObjectComposition.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Counts the gtp_att_ligne_tab rows for the table attribute and line index. NB_LIGNE is 0 when
	 * that line has not been registered yet.
	 */
	@Override
	public Response setAttributeValue_GTP030_10(String gafAttributeNumId, String line_idx) {
		StringBuilder requestIsObjectComposition = new StringBuilder();
		requestIsObjectComposition.append("SELECT count(*) as NB_LIGNE ");
		requestIsObjectComposition.append("FROM gtp_att_ligne_tab ");
		requestIsObjectComposition.append("WHERE att_num_id = ? AND att_ligne_tab_num_id = ?;");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		executionParams.add(line_idx);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(requestIsObjectComposition.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Registers a table line for the table attribute; the two bindings are the attribute id and
	 * then the line index.
	 */
	@Override
	public int setAttributeValue_GTP030_11(String gafAttributeNumId, String line_idx) {
		StringBuilder requestIsObjectComposition = new StringBuilder();
		requestIsObjectComposition.append(" INSERT INTO gtp_att_ligne_tab");
		requestIsObjectComposition.append("(att_num_id, att_ligne_tab_num_id) ");
		requestIsObjectComposition.append(" VALUES (? , ?)");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		executionParams.add(line_idx);
		return getExecutionImpl().insert(requestIsObjectComposition.toString(), executionParams);
	}

	/**
	 * Inserts a cell attribute with its parent table attribute and line index. The five bindings
	 * follow the column list, and both dates come from SYSDATE formatted yyyy-MM-dd.
	 */
	@Override
	public int setAttributeValue_GTP030_12(String gafAttributeNumId, String gafAttributeNumId_Father, String line_idx,
			String gafAttributeValue, String user_login) {
		StringBuilder requestIsObjectComposition = new StringBuilder();
		requestIsObjectComposition.append(" INSERT INTO gtp_att");
		requestIsObjectComposition
				.append("(att_num_id,att_num_id_tab, att_ligne_tab_num_id, att_value, att_creator,att_dcre,att_dmaj) ");
		requestIsObjectComposition
				.append(" VALUES (?,?, ?, ?, ?,FORMATDATETIME(SYSDATE,'yyyy-MM-dd'),FORMATDATETIME(SYSDATE,'yyyy-MM-dd'))");

		List<Object> executionParams = new ArrayList<Object>();

		executionParams.add(gafAttributeNumId);
		executionParams.add(gafAttributeNumId_Father);
		executionParams.add(line_idx);
		executionParams.add(gafAttributeValue);
		executionParams.add(user_login);

		return getExecutionImpl().insert(requestIsObjectComposition.toString(), executionParams);
	}

	/**
	 * Variant of setAttributeValue_GTP030_4 without a category: att_template_category_num_id is
	 * not in the column list, so it stays unset.
	 */
	@Override
	public int setAttributeValue_GTP030_13(String gafAttributeNumId, String gafObjectIdentifier,
			String gafAttributeTypeIdentifier) {
		StringBuilder requestInsertValueInObjectComposition = new StringBuilder();
		requestInsertValueInObjectComposition.append("INSERT INTO gtp_obj_composition");
		requestInsertValueInObjectComposition.append("(att_num_id, obj_num_id, att_template_num_id) ");
		requestInsertValueInObjectComposition.append(" VALUES (?, ?, ?)");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		executionParams.add(gafObjectIdentifier);
		executionParams.add(gafAttributeTypeIdentifier);
		return getExecutionImpl().insert(requestInsertValueInObjectComposition.toString(), executionParams);
	}

	/**
	 * Reads back one gtp_att row by id with its dates formatted as yyyyMMddHHmmss, in the same
	 * column set as setAttributeValue_GTP030_5.
	 */
	@Override
	public Response setAttributeValue_GTP030_15(String gafAttributeNumId) {
		StringBuilder getIdSql = new StringBuilder();
		getIdSql.append(" SELECT att_num_id, FORMATDATETIME(att_dcre,'yyyyMMddHHmmss') att_dcre, ");
		getIdSql.append("att_creator, FORMATDATETIME(att_dmaj,'yyyyMMddHHmmss') att_dmaj, FORMATDATETIME(att_dmaj,'yyyyMMddHHmmss') att_modifier ");
		getIdSql.append(" FROM gtp_att ");
		getIdSql.append("WHERE att_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdSql.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Reads the composition visibility flag for the object's template, category and attribute
	 * template. The unqualified WHERE columns resolve by name to gob (obj_num_id) and goc (the
	 * category and template ids).
	 */
	@Override
	public Response setAttributeValue_GTP030_7(String gafObjectIdentifier, String gafAttributeCategoryIdentifier,
			String gafAttributeTypeIdentifier) {
		StringBuilder requestIsObjectComposition = new StringBuilder();
		requestIsObjectComposition.append("SELECT obj_template_composition_visib ");
		requestIsObjectComposition.append("FROM gtp_obj_template_composition goc ");
		requestIsObjectComposition.append(" INNER JOIN gtp_obj gob ON (goc.obj_template_num_id = gob.obj_template_num_id) ");
		requestIsObjectComposition.append(" WHERE ");
		requestIsObjectComposition.append("obj_num_id = ? ");
		requestIsObjectComposition.append("AND att_template_category_num_id = ? ");
		requestIsObjectComposition.append("AND att_template_num_id = ?;");
		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafObjectIdentifier);
		executionParams.add(gafAttributeCategoryIdentifier);
		executionParams.add(gafAttributeTypeIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(requestIsObjectComposition.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Copies an attribute value into the object's name column. The value is bound first, then the
	 * object id.
	 */
	@Override
	public int setAttributeValue_GTP030_8(String gafAttributeValue, String gafObjectIdentifier) {
		StringBuilder requestUpdateObject = new StringBuilder();
		requestUpdateObject.append("UPDATE gtp_obj SET obj_name_fr = ? WHERE obj_num_id = ?;");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeValue);
		executionParams.add(gafObjectIdentifier);
		return getExecutionImpl().update(requestUpdateObject.toString(), executionParams);
	}

	/**
	 * Updates the value, line index and modifier of one attribute and sets att_dmaj to SYSDATE as
	 * yyyy-MM-dd. The bindings follow the placeholders: value, line, user, then attribute id.
	 */
	@Override
	public int setAttributeValue_GTP030_14(String gafAttributeValue, String line_idx, String user_login,
			String gafAttributeNumId_curr) {
		StringBuilder requestUpdateAttributeValueFromIdentifier = new StringBuilder();
		requestUpdateAttributeValueFromIdentifier
				.append(" UPDATE gtp_att SET att_value = ?, ");
		requestUpdateAttributeValueFromIdentifier.append(" att_ligne_tab_num_id = ?, ");
		requestUpdateAttributeValueFromIdentifier
				.append(" att_modifier = ?, att_dmaj = FORMATDATETIME(SYSDATE,'yyyy-MM-dd') WHERE att_num_id = ?;");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeValue);
		executionParams.add(line_idx);
		executionParams.add(user_login);
		executionParams.add(gafAttributeNumId_curr);
		return getExecutionImpl().update(requestUpdateAttributeValueFromIdentifier.toString(), executionParams);
	}

	@Override
	public int setAttributeValue_GTP030_16(String gafAttributeNumId, String gafAttributeNumId_tab, String line_idx) {
		StringBuilder requestUpdateAttributeValueFromIdentifier = new StringBuilder();
		requestUpdateAttributeValueFromIdentifier
				.append("DELETE FROM gtp_obj_composition WHERE obj_num_id = ? AND ");
		requestUpdateAttributeValueFromIdentifier
				.append("att_num_id IN ( SELECT att_num_id  ");
		requestUpdateAttributeValueFromIdentifier.append("FROM gtp_att  ");
		requestUpdateAttributeValueFromIdentifier.append("WHERE att_num_id_tab = ? AND ");
		requestUpdateAttributeValueFromIdentifier.append("att_ligne_tab_num_id > ?);");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		executionParams.add(gafAttributeNumId_tab);
		executionParams.add(line_idx);
		getExecutionImpl().insert(requestUpdateAttributeValueFromIdentifier.toString(), executionParams);
		return 1;
	}

	/**
	 * Deletes the registered lines above line_idx for the table attribute, the line-register
	 * counterpart of setAttributeValue_GTP030_16, and returns 1 whatever the count.
	 */
	@Override
	public int setAttributeValue_GTP030_17(String gafAttributeNumId_tab, String line_idx) {
		StringBuilder requestUpdateAttributeValueFromIdentifier = new StringBuilder();
		requestUpdateAttributeValueFromIdentifier
				.append("DELETE FROM gtp_att_ligne_tab WHERE att_num_id = ? AND ");
		requestUpdateAttributeValueFromIdentifier.append("att_ligne_tab_num_id > ?;");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId_tab);
		executionParams.add(line_idx);
		getExecutionImpl().insert(requestUpdateAttributeValueFromIdentifier.toString(), executionParams);
		return 1;
	}

	/**
	 * Updates one attribute's value and modifier and sets att_dmaj to SYSDATE as yyyy-MM-dd,
	 * returning the update count; an unknown id gives 0.
	 */
	@Override
	public int setAttributeValue_GTP030_6(String gafAttributeValue, String user_login, String gafAttributeNumId) {
		StringBuilder requestUpdateAttributeValueFromIdentifier = new StringBuilder();
		requestUpdateAttributeValueFromIdentifier
				.append("UPDATE gtp_att SET att_value = ?, att_modifier = ?, att_dmaj = FORMATDATETIME(SYSDATE,'yyyy-MM-dd') WHERE att_num_id = ?;");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeValue);
		executionParams.add(user_login);
		executionParams.add(gafAttributeNumId);
		return getExecutionImpl().update(requestUpdateAttributeValueFromIdentifier.toString(), executionParams);
	}

	/**
	 * Returns the relation template id only when that relation type is defined for the template of
	 * the given object. An empty ROWSET therefore means the object's template cannot own the
	 * relation, which isRelationSavable turns into -37.
	 */
	@Override
	public Response createOrUpdateRelationDesc_GTP034_1(String gafCurrentObjectIdentifier,
			String gafRelationTypeIdentifier) {
		StringBuilder getIdValue = new StringBuilder();
		getIdValue.append("SELECT rel_template_num_id ");
		getIdValue.append("FROM gtp_rel_template grt ");
		getIdValue.append("INNER JOIN gtp_obj gob ON (grt.obj_template_num_id = gob.obj_template_num_id) ");
		getIdValue.append("WHERE ");
		getIdValue.append("rel_template_num_id = ? ");
		getIdValue.append("AND ");
		getIdValue.append("gob.obj_num_id = ?");
		List<Object> executionParams = new ArrayList<Object>();
		// The relation type is bound before the object, the reverse of the argument order, because
		// the placeholders come in that order.
		executionParams.add(gafRelationTypeIdentifier);
		executionParams.add(gafCurrentObjectIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdValue.toString(), executionParams, rowName, recordName);

	}

	/**
	 * Looks up the object's existing relation of that template. getOrCreateRelation takes the
	 * first ROW's text as the relation id, or creates one when there is no ROW.
	 */
	@Override
	public Response createOrUpdateRelationDesc_GTP034_2(String gafCurrentObjectIdentifier,
			String gafRelationTypeIdentifier) {
		StringBuilder getIdValue2 = new StringBuilder();
		getIdValue2.append("SELECT rel_num_id ");
		getIdValue2.append("FROM gtp_rel ");
		getIdValue2.append("WHERE ");
		getIdValue2.append("rel_template_num_id = ? ");
		getIdValue2.append("AND obj_num_id = ?");
		List<Object> executionParams2 = new ArrayList<Object>();
		executionParams2.add(gafRelationTypeIdentifier);
		executionParams2.add(gafCurrentObjectIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdValue2.toString(), executionParams2, rowName, recordName);
	}

	/**
	 * Creates a valid relation (rel_b_valid 1) with the id given by the caller and both dates from
	 * SYSDATE. The relation type is bound before the object, although the arguments come the other
	 * way.
	 */
	@Override
	public int createOrUpdateRelationDesc_GTP034_3(String gafLinkIdentifier, String gafCurrentObjectIdentifier,
			String gafRelationTypeIdentifier) {
		StringBuilder insertQuery = new StringBuilder();
		insertQuery.append("INSERT INTO gtp_rel");
		insertQuery.append("(rel_num_id, rel_template_num_id, obj_num_id, rel_dcre, rel_dmaj, rel_b_valid) ");
		insertQuery.append(
				"VALUES (?, ?, ?, FORMATDATETIME(SYSDATE,'yyyy-MM-dd'), FORMATDATETIME(SYSDATE,'yyyy-MM-dd'), 1)");
		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafLinkIdentifier);
		executionParams.add(gafRelationTypeIdentifier);
		executionParams.add(gafCurrentObjectIdentifier);
		int rc = getExecutionImpl().insert(insertQuery.toString(), executionParams);
		return rc;
	}

	/**
	 * Checks that relation gafLinkIdentifier has a template whose container template is the
	 * object's and whose content template is the child's. A row means the child may be added;
	 * isRelationContentSavable maps the row to 1 and its absence to -38.
	 */
	@Override
	public Response createOrUpdateRelationDesc_GTP034_4(String gafLinkIdentifier,
			String gafCurrentObjectIdentifier, String gafChildIdentifier) {
		StringBuilder getIdValue3 = new StringBuilder();
		getIdValue3.append("SELECT gr.rel_template_num_id ");
		getIdValue3.append("FROM gtp_rel gr ");
		getIdValue3.append("INNER JOIN gtp_rel_template grt ON (gr.rel_template_num_id = grt.rel_template_num_id) ");
		getIdValue3.append("INNER JOIN gtp_obj gob ON (grt.obj_template_num_id = gob.obj_template_num_id) ");
		getIdValue3
				.append("INNER JOIN gtp_contenu_rel_template gcrt ON (grt.rel_template_num_id = gcrt.rel_template_num_id) ");
		getIdValue3.append("INNER JOIN gtp_obj gob_c ON (gcrt.obj_template_num_id = gob_c.obj_template_num_id) ");
		getIdValue3
				.append("WHERE gr.rel_num_id = ? AND gob.obj_num_id = ? AND gob_c.obj_num_id = ?");
		List<Object> executionParams3 = new ArrayList<Object>();
		executionParams3.add(gafLinkIdentifier);
		executionParams3.add(gafCurrentObjectIdentifier);
		executionParams3.add(gafChildIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdValue3.toString(), executionParams3, rowName, recordName);
	}

	/**
	 * Tests whether the child is already content of the relation, which lets
	 * createOrUpdateRelContent skip a second insert of the same link.
	 */
	@Override
	public Response createOrUpdateRelationDesc_GTP034_5(String gafLinkIdentifier,
			String gafChildIdentifier) {
		StringBuilder getIdValue4 = new StringBuilder();
		getIdValue4.append("SELECT rel_num_id ");
		getIdValue4.append("FROM gtp_contenu_rel WHERE rel_num_id = ? AND obj_num_id = ?");
		List<Object> executionParams4 = new ArrayList<Object>();
		executionParams4.add(gafLinkIdentifier);
		executionParams4.add(gafChildIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdValue4.toString(), executionParams4, rowName, recordName);
	}

	/**
	 * Inserts the content link with a null contenu_rel_a3d_num_id.
	 */
	@Override
	public int createOrUpdateRelationDesc_GTP034_6(String gafLinkIdentifier,
			String gafChildIdentifier) {
		StringBuilder insertQuery2 = new StringBuilder();
		insertQuery2.append("INSERT INTO gtp_contenu_rel");
		insertQuery2.append("(rel_num_id, obj_num_id, contenu_rel_a3d_num_id) VALUES (?, ?, null)");
		List<Object> executionParams2 = new ArrayList<Object>();
		executionParams2.add(gafLinkIdentifier);
		executionParams2.add(gafChildIdentifier);
		return getExecutionImpl().insert(insertQuery2.toString(), executionParams2);
	}

	/**
	 * Returns -38 as res with the child's name as msg, the same code createOrUpdateRelContent
	 * returns when content is refused.
	 */
	@Override
	public Response createOrUpdateRelationDesc_GTP034_7(String gafChildIdentifier) {
		StringBuilder getIdValue5 = new StringBuilder();
		getIdValue5.append("SELECT -38 AS res, obj_name_fr AS msg FROM gtp_obj ");
		getIdValue5.append("WHERE obj_num_id = ?");
		List<Object> executionParams5 = new ArrayList<Object>();
		executionParams5.add(gafChildIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdValue5.toString(), executionParams5, rowName, recordName);
	}

	/**
	 * Finds the relation of the given template owned by the father object; an empty ROWSET means
	 * the father has no such relation.
	 */
	@Override
	public Response unlinkObjects_GTP035_1(String gafRelationTypeIdentifier,
			String gafFatherObjectIdentifier) {
		StringBuilder getIdSql = new StringBuilder();
		getIdSql.append("SELECT rel_num_id ");
		getIdSql.append("FROM gtp_rel ");
		getIdSql.append("WHERE rel_template_num_id = ? ");
		getIdSql.append("AND obj_num_id = ?");
		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafRelationTypeIdentifier);
		executionParams.add(gafFatherObjectIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdSql.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Removes the child from the relation's contents and returns the int given back by the
	 * executor.
	 */
	@Override
	public int unlinkObjects_GTP035_2(String gafLinkIdentifier, String gafChildObjectIdentifier) {
		StringBuilder deleteQuery = new StringBuilder();
		deleteQuery.append("DELETE FROM gtp_contenu_rel ");
		deleteQuery.append("WHERE rel_num_id = ? AND obj_num_id = ?");
		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafLinkIdentifier);
		executionParams.add(gafChildObjectIdentifier);
		return getExecutionImpl().insert(deleteQuery.toString(), executionParams);
	}

	/**
	 * Echoes res as column res, with a null msg column, from dual.
	 */
	public Response unlinkObjects_GTP035_3(String res) {
		List<Object> params = new ArrayList<Object>();
		params.add(res);
		return getExecutionImpl().executeRequest("SELECT ? AS res, null as msg FROM dual", params, "ROWSET", "ROW");
	}
	/**
	 * Reads one view template row by id, including its hierarchy version.
	 */
	public Response loadViewType(String id) {
		List<Object> params = new ArrayList<Object>();
		params.add(id);
		return getExecutionImpl().executeRequest("SELECT gvt.workspace_num_id, gvt.view_template_num_id,gvt.view_template_name_fr,gvt.view_temp_hierarchy_version, gvt.view_template_a3d_num_id  FROM gtp_view_template gvt  WHERE view_template_num_id = ?", params, "ROWSET", "ROW");
	}

	/**
	 * Wraps the caller's query as SELECT COUNT(*) ... FROM (requete), so RES is the number of rows
	 * that query would return. No placeholder is added by the wrapper, so params must already
	 * match requete.
	 */
	public Response executeQuickSearch_GTP069(String requete, List<Object> params) {
		StringBuffer RequeteSqlCount= new StringBuffer("SELECT COUNT(*) as RES FROM (");
		RequeteSqlCount.append(requete);
		RequeteSqlCount.append(")");
		return getExecutionImpl().executeRequest(RequeteSqlCount.toString(), params, "ROWSET", "ROW");
	}
	
	/**
	 * Stores one quick-search path for a view template and object, with the path id supplied by
	 * the caller.
	 */
	public int insert_GTP069_QuickSearchPathTab(String id,String viewTemplateId,String objId,String quickSearchPath) {
		List<Object> params = new ArrayList<Object>();
		params.add(id);
		params.add(viewTemplateId);
		params.add(objId);
		params.add(quickSearchPath);
		return getExecutionImpl().insert("INSERT INTO GTP_QUICK_SEARCH_PATH (QUICK_SEARCH_PATH_NUM_ID, VIEW_TEMPLATE_NUM_ID, OBJ_NUM_ID, QUICK_SEARCH_PATH) VALUES (?, ?, ?, ?)", params);
	}

	/**
	 * Stores an (object, template, node type) triple in QUICKSEARCH_NODE_TABLE_NO, the working
	 * table that the three-argument executeQuickSearch_GTP069_4 joins as OI; truncate_GTP069 can
	 * empty it by name.
	 */
	public int insert_GTP069_QuickSearchNodeTab(String objId,String objTemplateId,String nodeTreeTypeId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objId);
		params.add(objTemplateId);
		params.add(nodeTreeTypeId);
		return getExecutionImpl().insert("INSERT INTO QUICKSEARCH_NODE_TABLE_NO (OBJID, OBJTEMPLATEID, NODETREETYPEID) VALUES (?, ?, ?)", params);
	}

	/**
	 * Records that a quick-search path passes through an object, the link that the GTP154_01
	 * builder joins as gqso when noObjThrough is given.
	 */
	public int insert_GTP069_QuickSearchObj(String quickSearchPathId,String objId) {
		List<Object> params = new ArrayList<Object>();
		params.add(quickSearchPathId);
		params.add(objId);
		
		return getExecutionImpl().insert("INSERT INTO GTP_QUICK_SEARCH_OBJ (QUICK_SEARCH_PATH_NUM_ID, OBJ_NUM_ID) VALUES (?, ?)", params);
	}
	
	/**
	 * Reads the node types staged for one object and template in QUICKSEARCH_NODE_TABLE_NO.
	 */
	public Response select_GTP069_QuickSearchNodeTab(String objId,String objTemplateId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objId);
		params.add(objTemplateId);
		return getExecutionImpl().executeRequest("SELECT OBJID, OBJTEMPLATEID, NODETREETYPEID FROM QUICKSEARCH_NODE_TABLE_NO WHERE OBJID = ? AND OBJTEMPLATEID = ?", params, "ROWSET", "ROW");
	}	

	/**
	 * Counts existing paths with the same view template, object and text; PATH is 0 when the path
	 * is new. The bindings go view template, object, path, unlike the argument order.
	 */
	public Response select_GTP069_QuickSearchPathExist(String objId,String idViewTemplate,String quickSearchPath) {
		List<Object> params = new ArrayList<Object>();
		params.add(idViewTemplate);
		params.add(objId);
		params.add(quickSearchPath);
		return getExecutionImpl().executeRequest("SELECT COUNT(*) AS PATH FROM GTP_QUICK_SEARCH_PATH WHERE VIEW_TEMPLATE_NUM_ID = ? AND OBJ_NUM_ID = ? AND QUICK_SEARCH_PATH = ?", params, "ROWSET", "ROW");
	}

	/**
	 * Delegates to the executor's truncate with the table name exactly as given.
	 */
	public void truncate_GTP069(String tableName) {
		getExecutionImpl().truncate(tableName);
	}

	/**
	 * Collects distinct upper-cased keywords from attribute values of objects shown by the view
	 * template. The first branch searches plain values; the UNION branch searches the labels of
	 * attributes with domain ENU, ENF or ENM, whose stored value is the enumeration value id. Each
	 * branch binds its own regex, view template and LIKE pattern, in that order.
	 */
	public Response executeQuickSearch_GTP069_1(String workspaceId, String viewTypeId, String modifiedSearch,int isArchived, String onlyValidObjects) {


		StringBuilder strSQL69_1 = new StringBuilder(
				"SELECT DISTINCT UPPER (REGEXP_SUBSTR (ga.att_value,?)) as keyword FROM gtp_att_template gat INNER JOIN gtp_obj_composition goc ON (gat.att_template_num_id = goc.att_template_num_id)"
						+ " INNER JOIN gtp_obj gobj ON (goc.obj_num_id = gobj.obj_num_id) INNER JOIN gtp_node_tree_type gntt ON (gobj.obj_template_num_id = gntt.obj_template_num_id)"
						+ " INNER JOIN gtp_att ga on (goc.att_num_id = ga.att_num_id) WHERE gntt.view_template_num_id = ?"
						+ " AND gat.att_template_domain_code NOT IN ('ENU','ENF','ENM')");

		List<Object> params = new ArrayList<Object>();
		// Extracts the whole word surrounding the searched text
		params.add("[^[ \\t\\r\\n\\v\\f]]*" + modifiedSearch + "[^[ \\t\\r\\n\\v\\f]]*");
		// The view template binding fills gntt.view_template_num_id, so only objects whose
		// template is a node type of that view count.
		params.add(viewTypeId);
		// onlyValidObjects is compared with equals on the String, so a null value throws
		// NullPointerException; any value other than "1" keeps invalid objects too.
		if (onlyValidObjects.equals("1"))
			strSQL69_1.append(" AND gobj.obj_b_valid = 1 ");

		// ESCAPE '\\' in Java source becomes ESCAPE '\' in SQL, so a modifiedSearch that already
		// carries backslash-escaped % or _ has them matched literally.
		strSQL69_1.append(" AND UPPER(ga.att_value) LIKE UPPER(?) ESCAPE '\\'");
		params.add("%" + modifiedSearch + "%");
		// isArchived 1 keeps only status 1 through a bound value, and -1 keeps only status 0
		// written inline; any other value, such as 0, applies no status filter. These filters are
		// added only to the first branch of the UNION.
		if (isArchived == 1) {
			strSQL69_1.append(" AND gobj.OBJ_STATUS = ?");
			params.add(isArchived + "");
		}
		if (isArchived==-1) {
			strSQL69_1.append(" AND gobj.OBJ_STATUS = 0");
		}
		// The enumeration branch converts the value id to VARCHAR so it can be compared with the
		// text stored in ga.att_value.
		strSQL69_1.append(" UNION SELECT DISTINCT UPPER (REGEXP_SUBSTR (gatev.att_template_enum_value_value,?)) as keyword FROM gtp_att_template gat INNER JOIN gtp_obj_composition goc ON (gat.att_template_num_id = goc.att_template_num_id)"
				+ " INNER JOIN gtp_obj gobj ON (goc.obj_num_id = gobj.obj_num_id) INNER JOIN gtp_node_tree_type gntt ON (gobj.obj_template_num_id = gntt.obj_template_num_id)"
				+ " INNER JOIN gtp_att ga on (goc.att_num_id = ga.att_num_id) INNER JOIN gtp_att_template_enum_value gatev ON (ga.att_value = CONVERT(gatev.att_template_enum_value_num_id, VARCHAR))"
				+ " WHERE gntt.view_template_num_id = ? AND gat.att_template_domain_code IN ('ENU','ENF','ENM')");
		
		// The second branch repeats the regex and view template bindings, because its placeholders
		// come after all of the first branch's.
		params.add("[^[ \\t\\r\\n\\v\\f]]*" + modifiedSearch + "[^[ \\t\\r\\n\\v\\f]]*");
		params.add(viewTypeId);
		if (onlyValidObjects.equals("1"))
			strSQL69_1.append(" AND gobj.obj_b_valid = 1 ");

		strSQL69_1.append(" AND UPPER(gatev.att_template_enum_value_value) LIKE UPPER(?) ESCAPE '\\'");
		params.add("%" + modifiedSearch + "%");

		// ORDER BY after the UNION sorts the merged keywords of both branches.
		strSQL69_1.append(" ORDER BY KEYWORD ASC");
		return getExecutionImpl().executeRequest(strSQL69_1.toString(),params,"ROWSET","ROW");
	
	}

	/**
	 * Runs a caller-built query unchanged, with the result named ROWSET and ROW; the caller owns
	 * both the SQL and its bindings.
	 */
	public Response executeQuickSearch_Generique(String requete,List<Object> params) {
		return getExecutionImpl().executeRequest(requete, params, "ROWSET", "ROW");
	}

	/**
	 * Same pass-through as executeQuickSearch_Generique, kept as a separately named entry point.
	 */
	public Response executeQuickSearch_GTP069_2Bis(String requete,List<Object> params) {
		return getExecutionImpl().executeRequest(requete, params, "ROWSET", "ROW");
	}

	/**
	 * Lists the relations in which the object is content, for content template objTypeId, with the
	 * owner object, the relation group name and each view template where the owner's template is
	 * an OBJ node. The result holds one row per such view template.
	 */
	public Response executeQuickSearch_GTP069_3(String objTypeId, String objId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objTypeId);
		params.add(objId);
		return getExecutionImpl().executeRequest("SELECT grt.rel_template_num_id, grgt.rel_group_template_name_fr, grt.obj_template_num_id, go.obj_num_id, go.obj_name_fr, gntt.view_template_num_id FROM gtp_rel_group_template grgt INNER JOIN gtp_rel_template grt ON grt.rel_group_template_num_id = grgt.rel_group_template_num_id INNER JOIN gtp_contenu_rel_template gcrt ON gcrt.rel_template_num_id = grt.rel_template_num_id INNER JOIN gtp_rel gr ON gr.rel_template_num_id = gcrt.rel_template_num_id INNER JOIN gtp_contenu_rel gcr ON gcr.rel_num_id = gr.rel_num_id INNER JOIN gtp_obj go ON go.obj_num_id = gr.obj_num_id INNER JOIN gtp_node_tree_type gntt ON (go.obj_template_num_id = gntt.obj_template_num_id AND gntt.type_node_code = 'OBJ') WHERE gcrt.obj_template_num_id = ? AND gcr.obj_num_id = ?", params, "ROWSET","ROW");
	}

	/**
	 * Returns a single RELATION = 1 row when some object of the template owns a relation and the
	 * template is a root node (no parent) of the view template. rownum=1 stops after the first
	 * match, and the set is empty otherwise.
	 */
	public Response executeQuickSearch_GTP069_4(String objTypeId, String viewTemplateId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objTypeId);
		params.add(viewTemplateId);
		return getExecutionImpl().executeRequest("SELECT DISTINCT 1 as RELATION FROM GTP_REL gr INNER JOIN GTP_OBJ gobj ON (gr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt ON (gobj.OBJ_TEMPLATE_NUM_ID = gntt.OBJ_TEMPLATE_NUM_ID) WHERE got.OBJ_TEMPLATE_NUM_ID = ? AND gntt.VIEW_TEMPLATE_NUM_ID = ? AND NODE_TREE_TYPE_NUM_ID_P IS NULL AND rownum=1",params,"ROWSET","ROW");
	}

	/**
	 * Finds the parent node types of node types that hold an object of relation relNumId in the
	 * view template, where a child node type of the same view carries relTemplateNumId. The first
	 * branch matches the relation's owner and the second its contents.
	 */
	public Response executeQuickSearch_GTP069_4Bis(String relNumId, String viewTemplateId, String relTemplateNumId) {		
		// Same parameters for each side of the UNION
		List<Object> params = new ArrayList<Object>();
		// Each UNION branch takes relation, view template twice, relation template, so the four
		// values are added twice in that order.
		params.add(relNumId);
		params.add(viewTemplateId);
		params.add(viewTemplateId);
		params.add(relTemplateNumId);
		params.add(relNumId);
		params.add(viewTemplateId);
		params.add(viewTemplateId);
		params.add(relTemplateNumId);
		return getExecutionImpl().executeRequest("SELECT DISTINCT gntt.NODE_TREE_TYPE_NUM_ID_P FROM GTP_REL gr INNER JOIN GTP_OBJ gobj ON (gr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt ON (gobj.OBJ_TEMPLATE_NUM_ID = gntt.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt2 ON (gntt.NODE_TREE_TYPE_NUM_ID = gntt2.NODE_TREE_TYPE_NUM_ID_P) WHERE gr.REL_NUM_ID = ? AND gntt.VIEW_TEMPLATE_NUM_ID = ? AND gntt2.VIEW_TEMPLATE_NUM_ID = ? AND gntt2.REL_TEMPLATE_NUM_ID = ? UNION SELECT DISTINCT gntt.NODE_TREE_TYPE_NUM_ID_P FROM GTP_CONTENU_REL gcr INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt ON (gobj.OBJ_TEMPLATE_NUM_ID = gntt.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt2 ON (gntt.NODE_TREE_TYPE_NUM_ID= gntt2.NODE_TREE_TYPE_NUM_ID_P) WHERE gcr.REL_NUM_ID = ? AND gntt.VIEW_TEMPLATE_NUM_ID = ? AND gntt2.VIEW_TEMPLATE_NUM_ID = ? AND gntt2.REL_TEMPLATE_NUM_ID = ?", params,"ROWSET","ROW");
	}
	
	/**
	 * Builds a four-branch UNION ALL over the objects staged in QUICKSEARCH_NODE_TABLE_NO (alias
	 * OI). For each it returns the relation to its father object, the father, both templates and
	 * the grand-mother node type when there is one. Branches 1 and 2 cover REL_SENS 1 where the
	 * staged object is content (rule or object nodes, then link nodes); branches 3 and 4 cover
	 * REL_SENS 0 where it owns the relation.
	 */
	public Response executeQuickSearch_GTP069_4(String viewTemplateId, String onlyValidObjs, String isFirst) {
		
		ArrayList<Object> parameters = new ArrayList<>();
		
		String SQL_GTP069_SUB_1 = 
			"SELECT DISTINCT(gcr.OBJ_NUM_ID), gntt_obj.NODE_TREE_TYPE_NUM_ID, gcr.REL_NUM_ID, grgt.REl_GROUP_TEMPLATE_NAME_FR, gr.REL_TEMPLATE_NUM_ID, gr.OBJ_NUM_ID AS ID_PERE"
			+ ", gobj.OBJ_NAME_FR AS OBJ_NAME_FR_FILS, got.OBJ_TEMPLATE_NUM_ID AS OBJ_TEMPLATE_NUM_ID_FILS, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt_father_obj.NODE_TREE_TYPE_NUM_ID, gntt_obj.LNK_TEMPLATE_NUM_ID"
			+ ", gobj2.OBJ_NAME_FR AS OBJ_NAME_FR_PERE, got2.OBJ_TEMPLATE_NUM_ID AS OBJ_TEMPLATE_NUM_ID_PERE, got2.OBJ_TEMPLATE_NAME_FR AS OBJ_TEMPLATE_NAME_FR_PERE"
			+ ", got2.OBJ_TEMPLATE_ICONE, gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID"
			+ " FROM QUICKSEARCH_NODE_TABLE_NO OI INNER JOIN GTP_CONTENU_REL gcr ON OI.OBJID = gcr.OBJ_NUM_ID INNER JOIN GTP_REL gr ON (gcr.REL_NUM_ID = gr.REL_NUM_ID) INNER JOIN GTP_REL_TEMPLATE grt ON (gr.REL_TEMPLATE_NUM_ID = grt.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_REL_GROUP_TEMPLATE grgt ON (grt.REL_GROUP_TEMPLATE_NUM_ID = grgt.REL_GROUP_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_mother_rule ON (gr.REL_TEMPLATE_NUM_ID = gntt_mother_rule.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID = gntt_obj.NODE_TREE_TYPE_NUM_ID_P AND (gntt_obj.TYPE_NODE_CODE='RUL' OR gntt_obj.TYPE_NODE_CODE='OBJ'))";
		// Any isFirst value other than "0" skips this restriction in all four branches, and a null
		// isFirst throws NullPointerException.
		if(isFirst.equals("0")){ // Restrict to the searched node tree type
			SQL_GTP069_SUB_1 += " AND gntt_obj.NODE_TREE_TYPE_NUM_ID = OI.NODETREETYPEID ";
		}
		// SUB_2 opens with AND, so it continues the ON clause of the gntt_obj join that SUB_1
		// leaves open; the pieces therefore only make valid SQL when concatenated from SUB_1 to
		// END in order.
		String SQL_GTP069_SUB_2 = " AND OI.OBJTEMPLATEID = gntt_obj.OBJ_TEMPLATE_NUM_ID INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_OBJ gobj2 ON (gr.OBJ_NUM_ID = gobj2.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got2 ON (gobj2.OBJ_TEMPLATE_NUM_ID = got2.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_father_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID_P=gntt_father_obj.NODE_TREE_TYPE_NUM_ID AND gobj2.OBJ_TEMPLATE_NUM_ID = gntt_father_obj.OBJ_TEMPLATE_NUM_ID)"
			// Add grand mother node
			+ " LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt_grand_mother_rule ON (gntt_grand_mother_rule.VIEW_TEMPLATE_NUM_ID = ? "
			+ " AND gntt_father_obj.node_tree_type_num_id_p IS NOT NULL AND gntt_father_obj.NODE_TREE_TYPE_NUM_ID_P = gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID)"
			+ " WHERE gntt_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_mother_rule.VIEW_TEMPLATE_NUM_ID_P = ?"
			+ " AND gntt_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_mother_rule.REL_SENS=1";
		// Seven bindings match the grand-mother ON clause and the six WHERE placeholders of this
		// branch. Every placeholder takes the same value, so order inside the block does not
		// matter, but the count does: the list always holds 28 values whatever the flags.
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		// In the REL_SENS 1 branches the validity filter covers both the content (gobj) and the
		// father (gobj2); in the REL_SENS 0 branches it covers gobj only.
		if(onlyValidObjs.equals("1")){
			SQL_GTP069_SUB_2 += " AND gobj.OBJ_B_VALID = 1 AND gobj2.OBJ_B_VALID = 1 ";
		}
		
		// UNION ALL keeps duplicates across branches; the DISTINCT in the first branch applies
		// only inside it.
		String SQL_GTP069_SUB_3 = 
				" UNION ALL SELECT gcr.OBJ_NUM_ID, gntt_obj.NODE_TREE_TYPE_NUM_ID, gcr.REL_NUM_ID, grgt.REl_GROUP_TEMPLATE_NAME_FR, gr.REL_TEMPLATE_NUM_ID, gr.OBJ_NUM_ID AS ID_PERE"
				+ ", gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE,gntt_father_obj.NODE_TREE_TYPE_NUM_ID, gntt_obj.LNK_TEMPLATE_NUM_ID"
				+ ", gobj2.OBJ_NAME_FR, got2.OBJ_TEMPLATE_NUM_ID, got2.OBJ_TEMPLATE_NAME_FR, got2.OBJ_TEMPLATE_ICONE, gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID"
				+ " FROM QUICKSEARCH_NODE_TABLE_NO OI INNER JOIN GTP_CONTENU_REL gcr ON gcr.OBJ_NUM_ID = OI.OBJID INNER JOIN GTP_REL gr ON (gcr.REL_NUM_ID = gr.REL_NUM_ID) INNER JOIN GTP_REL_TEMPLATE grt ON (gr.REL_TEMPLATE_NUM_ID = grt.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_REL_GROUP_TEMPLATE grgt ON (grt.REL_GROUP_TEMPLATE_NUM_ID = grgt.REL_GROUP_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_mother_rule ON (gr.REL_TEMPLATE_NUM_ID = gntt_mother_rule.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID = gntt_obj.NODE_TREE_TYPE_NUM_ID_P AND gntt_obj.TYPE_NODE_CODE='LNK')";
		// Link-node branches compare LNK_TEMPLATE_NUM_ID with the staged node type, not the node
		// type id itself.
		if(isFirst.equals("0")){ // Restrict to the searched node tree type
    		SQL_GTP069_SUB_3 += " AND (gntt_obj.LNK_TEMPLATE_NUM_ID = OI.NODETREETYPEID)";
    	}
		// gntt_lnk resolves the link node to the node type it points at and requires that node's
		// object template to equal the staged template.
		String SQL_GTP069_SUB_4 = " INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_OBJ gobj2 ON (gr.OBJ_NUM_ID = gobj2.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got2 ON (gobj2.OBJ_TEMPLATE_NUM_ID = got2.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_father_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID_P=gntt_father_obj.NODE_TREE_TYPE_NUM_ID AND gobj2.OBJ_TEMPLATE_NUM_ID = gntt_father_obj.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_lnk ON (gntt_obj.lnk_template_num_id=gntt_lnk.node_tree_type_num_id and gntt_lnk.OBJ_TEMPLATE_NUM_ID = OI.OBJTEMPLATEID AND gntt_lnk.view_template_num_id=gntt_obj.view_template_num_id)"
				// Add grand mother node
				+ " LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt_grand_mother_rule ON (gntt_grand_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.node_tree_type_num_id_p IS NOT NULL AND gntt_father_obj.NODE_TREE_TYPE_NUM_ID_P = gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID)"
				+ " WHERE gntt_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_mother_rule.VIEW_TEMPLATE_NUM_ID_P = ?"
				+ " AND gntt_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_mother_rule.REL_SENS=1";
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		if(onlyValidObjs.equals("1")){
			SQL_GTP069_SUB_4 += " AND gobj.OBJ_B_VALID = 1 AND gobj2.OBJ_B_VALID = 1 ";
		}
		
		// Here the staged object owns the relation: gr joins on OI.OBJID and the column roles
		// swap, so ID_PERE is the content object and the first name and template columns come from
		// gobj2, the owner.
		String SQL_GTP069_SUB_5 = 
				" UNION ALL SELECT gr.OBJ_NUM_ID, gntt_obj.NODE_TREE_TYPE_NUM_ID, gr.REL_NUM_ID, grgt.REl_GROUP_TEMPLATE_NAME_FR, gr.REL_TEMPLATE_NUM_ID, gcr.OBJ_NUM_ID AS ID_PERE"
				+ ", gobj2.OBJ_NAME_FR, got2.OBJ_TEMPLATE_NUM_ID, got2.OBJ_TEMPLATE_NAME_FR, got2.OBJ_TEMPLATE_ICONE, gntt_father_obj.NODE_TREE_TYPE_NUM_ID, gntt_obj.LNK_TEMPLATE_NUM_ID"
				+ ", gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID"
				+ " FROM QUICKSEARCH_NODE_TABLE_NO OI INNER JOIN GTP_REL gr ON gr.OBJ_NUM_ID= OI.OBJID INNER JOIN GTP_REL_TEMPLATE grt ON (gr.REL_TEMPLATE_NUM_ID = grt.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_REL_GROUP_TEMPLATE grgt ON (grt.REL_GROUP_TEMPLATE_NUM_ID = grgt.REL_GROUP_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_mother_rule ON (gr.REL_TEMPLATE_NUM_ID = gntt_mother_rule.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID = gntt_obj.NODE_TREE_TYPE_NUM_ID_P AND (gntt_obj.TYPE_NODE_CODE='RUL' OR gntt_obj.TYPE_NODE_CODE='OBJ'))";
		if(isFirst.equals("0")){ // Restrict to the searched node tree type
    		SQL_GTP069_SUB_5 += " AND (gntt_obj.NODE_TREE_TYPE_NUM_ID = OI.NODETREETYPEID)";
    	}
		// The father node type is matched against gobj, the content object, because in this
		// direction the content plays the father.
		String SQL_GTP069_SUB_6 = " AND (OI.OBJTEMPLATEID = gntt_obj.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_CONTENU_REL gcr ON (gr.REL_NUM_ID = gcr.REL_NUM_ID) INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_OBJ gobj2 ON (gr.OBJ_NUM_ID = gobj2.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got2 ON (gobj2.OBJ_TEMPLATE_NUM_ID = got2.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_father_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID_P=gntt_father_obj.NODE_TREE_TYPE_NUM_ID AND gobj.OBJ_TEMPLATE_NUM_ID = gntt_father_obj.OBJ_TEMPLATE_NUM_ID)"
				// Add grand mother node
				+ " LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt_grand_mother_rule ON (gntt_grand_mother_rule.VIEW_TEMPLATE_NUM_ID = ?"
				+ " AND gntt_father_obj.node_tree_type_num_id_p IS NOT NULL AND gntt_father_obj.NODE_TREE_TYPE_NUM_ID_P = gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID)"
				+ " WHERE gntt_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_mother_rule.VIEW_TEMPLATE_NUM_ID_P = ?"
				+ " AND gntt_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_mother_rule.REL_SENS=0";
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		if(onlyValidObjs.equals("1")){
			SQL_GTP069_SUB_6 += " AND gobj.OBJ_B_VALID = 1 ";
		}
		
		String SQL_GTP069_SUB_7 = 
				" UNION ALL SELECT gr.OBJ_NUM_ID, gntt_obj.NODE_TREE_TYPE_NUM_ID, gr.REL_NUM_ID, grgt.REl_GROUP_TEMPLATE_NAME_FR, gr.REL_TEMPLATE_NUM_ID, gcr.OBJ_NUM_ID AS ID_PERE"
				+ ", gobj2.OBJ_NAME_FR, got2.OBJ_TEMPLATE_NUM_ID, got2.OBJ_TEMPLATE_NAME_FR, got2.OBJ_TEMPLATE_ICONE, gntt_father_obj.NODE_TREE_TYPE_NUM_ID, gntt_obj.LNK_TEMPLATE_NUM_ID"
				+ ", gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID"
				+ " FROM QUICKSEARCH_NODE_TABLE_NO OI INNER JOIN GTP_REL gr ON gr.OBJ_NUM_ID = OI.OBJID INNER JOIN GTP_REL_TEMPLATE grt ON (gr.REL_TEMPLATE_NUM_ID = grt.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_REL_GROUP_TEMPLATE grgt ON (grt.REL_GROUP_TEMPLATE_NUM_ID = grgt.REL_GROUP_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_mother_rule ON (gr.REL_TEMPLATE_NUM_ID = gntt_mother_rule.REL_TEMPLATE_NUM_ID)  INNER JOIN GTP_NODE_TREE_TYPE gntt_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID = gntt_obj.NODE_TREE_TYPE_NUM_ID_P AND gntt_obj.TYPE_NODE_CODE='LNK')";
		if(isFirst.equals("0")){ // Restrict to the searched node tree type
    		SQL_GTP069_SUB_7 += " AND (gntt_obj.LNK_TEMPLATE_NUM_ID = OI.NODETREETYPEID)";
    	}
		// Last piece, closing the fourth branch; its validity filter is appended only to this
		// string, after the final seven bindings.
		String SQL_GTP069_END = " INNER JOIN GTP_CONTENU_REL gcr ON (gr.REL_NUM_ID = gcr.REL_NUM_ID) INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_OBJ gobj2 ON (gr.OBJ_NUM_ID = gobj2.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got2 ON (gobj2.OBJ_TEMPLATE_NUM_ID = got2.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_father_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID_P=gntt_father_obj.NODE_TREE_TYPE_NUM_ID AND gobj.OBJ_TEMPLATE_NUM_ID = gntt_father_obj.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_lnk ON (gntt_obj.lnk_template_num_id=gntt_lnk.node_tree_type_num_id and gntt_lnk.OBJ_TEMPLATE_NUM_ID = OI.OBJTEMPLATEID AND gntt_lnk.view_template_num_id=gntt_obj.view_template_num_id)"
				// Add grand mother node
				+ " LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt_grand_mother_rule ON (gntt_grand_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.node_tree_type_num_id_p IS NOT NULL AND gntt_father_obj.NODE_TREE_TYPE_NUM_ID_P = gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID)"
				+ " WHERE gntt_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_mother_rule.VIEW_TEMPLATE_NUM_ID_P = ?"
				+ " AND gntt_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_mother_rule.REL_SENS=0";
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		if(onlyValidObjs.equals("1")){
			SQL_GTP069_END += " AND gobj.OBJ_B_VALID = 1 ";
		}

		// Building query
		final StringBuilder builder = new StringBuilder(SQL_GTP069_SUB_1);
		builder.append(SQL_GTP069_SUB_2);
		builder.append(SQL_GTP069_SUB_3);
		builder.append(SQL_GTP069_SUB_4);
		builder.append(SQL_GTP069_SUB_5);
		builder.append(SQL_GTP069_SUB_6);
		builder.append(SQL_GTP069_SUB_7);
		builder.append(SQL_GTP069_END);
		
		// All 28 bindings are view template ids, so only their count must agree with the
		// placeholders in the joined text.
		return getExecutionImpl().executeRequest(builder.toString(), parameters, "ROWSET", "ROW");

	}
	
	/**
	 * Reads the id and template of one relation; an unknown id gives an empty RELATIONS set.
	 */
	public Response getRelation_GTP_095_1(String id) {
		
		List<Object> parameters = new ArrayList<Object>();
		
		String query = "SELECT gr.rel_num_id,gr.rel_template_num_id"
					 + " FROM gtp_rel gr  WHERE gr.rel_num_id = ? ";
		parameters.add(id);
		
		return getExecutionImpl().executeRequest(query,parameters, "RELATIONS","RELATIONS_ROW");
  
	}

	/**
	 * Get Relation_GTP-095-2
	 */
	@Override
	public Response getRelation_GTP_095_2( String OBJECT_NUM_ID ) {

		// OBJECT_NUM_ID is matched against gr.rel_num_id. nv_rel is the same relation row joined
		// again to reach its owner object, which is returned with dates formatted yyyyMMddHHmmss.
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OBJECT_NUM_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT " +
														"gob_rel.obj_template_num_id," +
														"gob_rel.obj_num_id, " +
														"gob_rel.obj_name_fr, " +
														"gob_rel.obj_guid, " +
														"FORMATDATETIME(gob_rel.obj_dcre,'yyyyMMddHHmmss') as obj_dcre , " +
														"gob_rel.obj_creator, " +
														"FORMATDATETIME(gob_rel.obj_dmaj,'yyyyMMddHHmmss') as obj_dmaj , " +
														"gob_rel.obj_modifier, " +
														"gob_rel.obj_status, " +
														"gob_rel.obj_a3d_num_id," +
														"gob_rel.obj_b_valid " +
												" FROM gtp_rel nv_rel " +
												" INNER JOIN gtp_obj gob_rel ON (nv_rel.obj_num_id = gob_rel.obj_num_id)," +
												" gtp_rel gr " +
												" WHERE nv_rel.rel_num_id = gr.rel_num_id " +
												" AND gr.rel_num_id = ?" , parameterList, "CONTENEURS", "CONTENEURS_ROW" );
	}
	
	/**
	 * Get Relation_GTP-095-3
	 */
	@Override
	public Response getRelation_GTP_095_3( String OBJECT_NUM_ID ) {

		// OBJECT_NUM_ID is matched against gr.rel_num_id; the valid content objects of that
		// relation are returned under CONTENUS.
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OBJECT_NUM_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT " +
														"gob_content.obj_template_num_id," +
														"gob_content.obj_num_id, " +
														"gob_content.obj_name_fr, " +
														"gob_content.obj_guid," +
														"FORMATDATETIME(gob_content.obj_dcre,'yyyyMMddHHmmss') as obj_dcre , " +
														"gob_content.obj_creator," +
														"FORMATDATETIME(gob_content.obj_dmaj,'yyyyMMddHHmmss') as obj_dmaj , " +
														"gob_content.obj_modifier, " +
														"gob_content.obj_status, " +
														"gob_content.obj_a3d_num_id," +
														"gob_content.obj_b_valid " +
												" FROM gtp_contenu_rel gcr " +
												" INNER JOIN gtp_obj gob_content ON (gcr.obj_num_id = gob_content.obj_num_id)," +
												" gtp_rel gr " +
												" WHERE gcr.rel_num_id = gr.rel_num_id " +
												" AND gob_content.obj_b_valid = 1 " +
												" AND gr.rel_num_id = ?" , parameterList, "CONTENUS", "CONTENUS_ROW" );
	}
	
	/**
	 * getFirstA3DGTPObject_GTP130_1
	 */
	@Override
	public Response getFirstA3DGTPObject_GTP130_1( String PL_WORKSPACE, String PL_OBJECT_A3D_ID ) {

		// Returns every object whose template has the given A3D id in the workspace. No ORDER BY
		// or limit is applied, so the row order is whatever the database gives.
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( PL_WORKSPACE );
		parameterList.add( PL_OBJECT_A3D_ID );
		
		return getExecutionImpl( ).executeRequest( " SELECT obj_num_id, got.obj_template_num_id FROM gtp_obj_template got " + 
				" INNER JOIN gtp_obj gob ON (got.obj_template_num_id = gob.obj_template_num_id) " +
				" WHERE got.workspace_num_id = ? AND got.obj_template_a3d_num_id = ?" , parameterList, "ROWSET", "ROW" );
	}
	
	/**
	 * getA3DObjectTypeListComposition_GTP146_1
	 */
	@Override
	public Response getA3DObjectTypeListComposition_GTP146_1( String[] A3DObjectTypeIdList ) {

		// Returns the stored hierarchy of each object template whose A3D id is in the array. The
		// array is expanded through TABLE(NUM INT=?), so every entry must be integer text.
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( A3DObjectTypeIdList );
		
		return getExecutionImpl( ).executeRequest( "SELECT obj_template_hierarchy FROM gtp_obj_template got " + 
				" INNER JOIN gtp_obj_template_hierarchy gh ON (got.obj_template_num_id = gh.obj_template_num_id) " + 
				" JOIN TABLE(NUM INT=?) T " +
				" WHERE got.obj_template_a3d_num_id in ( T.NUM )", parameterList, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW" );
	}


	/**
	 * isTableLinedeletable_GTP156_1
	 */
	@Override
	public Response isTableLinedeletable_GTP156_1( String PL_GTP_TAB ) {

		// Returns the object template, category and attribute template A3D ids of the table
		// attribute instance PL_GTP_TAB.
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( PL_GTP_TAB );
		
		return getExecutionImpl( ).executeRequest("SELECT obj_template_a3d_num_id, att_temp_category_a3d_num_id, att_template_a3d_num_id " +
														" FROM gtp_obj_composition goc_tab " +
														"INNER JOIN gtp_att_template gat_tab ON (goc_tab.att_template_num_id = gat_tab.att_template_num_id) " +
														" INNER JOIN gtp_att_template_category gatc_tab ON (goc_tab.att_template_category_num_id = gatc_tab.att_template_category_num_id) " +
														" INNER JOIN gtp_obj gob ON (goc_tab.obj_num_id = gob.obj_num_id) " +
														" INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) " +
														" WHERE goc_tab.att_num_id = ? ;", parameterList, "ROWSET", "ROW" );
	}

	/**
	 * isTableLinedeletable_GTP156_2
	 */
	@Override
	public Response isTableLinedeletable_GTP156_2( String PL_GTP_TAB, String PL_LINE_TAB ) {

			List<Object> parameterList = new ArrayList<Object>( );
			
			// Finds the cells on line PL_LINE_TAB of table attribute PL_GTP_TAB whose column
			// template has A3D id 437. That id is written into the SQL, not bound, so callers
			// cannot change it.
			parameterList.add( PL_GTP_TAB );
			parameterList.add( PL_LINE_TAB );
			
			return getExecutionImpl( ).executeRequest(" SELECT ga.att_num_id " + 
					" FROM gtp_obj_composition goc_tab " +
					"INNER JOIN gtp_att_template_rel_tab gatrt ON (goc_tab.att_template_num_id = gatrt.att_template_num_id) " + 
					" INNER JOIN gtp_att_template gat ON (gatrt.att_template_num_id_column = gat.att_template_num_id) " +
					" INNER JOIN gtp_obj_composition goc ON (goc_tab.obj_num_id = goc.obj_num_id AND gat.att_template_num_id = goc.att_template_num_id) " +
					" INNER JOIN gtp_att ga ON (goc.att_num_id = ga.att_num_id AND goc_tab.att_num_id = ga.att_num_id_tab)" +
					" WHERE goc_tab.att_num_id = ? " +
					" AND gat.att_template_a3d_num_id = 437" +
					" AND ga.att_ligne_tab_num_id = ?" , parameterList, "ROWSET", "ROW" );
	}

	/**
	 * getObjectMap_155
	 */
	@Override
	public Response getObjectMap_155( String OT_ID, String CATEGORY_ID, String ATTRIBUTE_TYPE_ID,
			String SEARCH_VALUE_LIST, String CHECK_CASE ) {

		// Builds one INNER JOIN per search criterion onto gtp_obj, each against a sub-select of
		// the template's attribute values, so an object is returned only when it matches every
		// criterion. For example, CATEGORY_ID "3,4", ATTRIBUTE_TYPE_ID "7,8", SEARCH_VALUE_LIST
		// "a,B" and CHECK_CASE "0,1" give vgoc_0 matching UPPER(value) = 'A' on category 3 and
		// attribute 7, and vgoc_1 matching value = 'B' on category 4 and attribute 8.
		String requete = " SELECT gob.obj_template_num_id,gob.obj_num_id, gob.obj_name_fr, gob.obj_guid, " + 
		"FORMATDATETIME(gob.obj_dcre, 'yyyyMMddHHmmss') obj_dcre , " + 
		"gob.obj_creator,  " + 
		"FORMATDATETIME(gob.obj_dmaj, 'yyyyMMddHHmmss')  obj_dmaj , " + 
		"gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id,gob.obj_b_valid "
		+ " FROM gtp_obj gob ";
		
		List<Object> parameterList = new ArrayList<Object>( );
		
		// split(",") drops trailing empty strings, and the other three arrays are read at every
		// index of this one, so a shorter list throws ArrayIndexOutOfBoundsException. A null
		// argument throws NullPointerException.
		String[] SEARCH_VALUE_LIST_T = SEARCH_VALUE_LIST.split( "," );
		String[] CHECK_CASE_T = CHECK_CASE.split( "," );
		String[] CATEGORY_ID_T = CATEGORY_ID.split( "," );
		String[] ATTRIBUTE_TYPE_ID_T = ATTRIBUTE_TYPE_ID.split( "," );
					
					
		// The sub-select carries its own OT_ID placeholder, so each criterion contributes four
		// bindings in the order OT_ID, category, attribute template, value: the sub-select's WHERE
		// first, then the ON conditions.
		String vGTPOtObjComposition = 
				"SELECT gob.obj_num_id, gob.obj_name_fr, " + 
				"gatc.att_template_category_num_id, gatc.att_temp_category_a3d_num_id, gatc.att_template_category_name_fr, " + 
				"gat.att_template_num_id, gat.att_template_a3d_num_id, gat.att_template_name_fr, " + 
				"ga.att_num_id, ga.att_value, " + 
				"got.obj_template_a3d_num_id " + 
				" FROM gtp_obj_composition goc " + 
				" INNER JOIN gtp_obj gob ON (goc.obj_num_id = gob.obj_num_id) " + 
				" INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) " + 
				" INNER JOIN gtp_att_template gat ON (goc.att_template_num_id = gat.att_template_num_id) " + 
				" INNER JOIN gtp_att_template_category gatc ON (goc.att_template_category_num_id = gatc.att_template_category_num_id) " + 
				" INNER JOIN gtp_att ga ON (goc.att_num_id = ga.att_num_id) " +
				" WHERE got.obj_template_num_id = ?";
		
		String strren = null;
		String strChk = null;
		String strInner = null;
		
		// One joined sub-select per search criterion; a check case of "0" compares case-insensitively
		for( int i = 0; i < SEARCH_VALUE_LIST_T.length; i++ ) {
			
			// The alias vgoc_i keeps each joined sub-select distinct, so the i-th ON clause refers
			// only to its own rows.
			strren = "vgoc_"+i;
			
			parameterList.add( OT_ID );
			parameterList.add( CATEGORY_ID_T[i] );
			parameterList.add( ATTRIBUTE_TYPE_ID_T[i] );
			
			if( CHECK_CASE_T[i ].equals( "0" ) ) {
				strChk = " AND UPPER("+strren+".att_value) = ? ";
				// The bound value is upper-cased in Java and the column in SQL, so both sides of
				// the comparison are in upper case.
				parameterList.add( SEARCH_VALUE_LIST_T[i].toUpperCase( ) );
			} else {
				strChk = " AND " + strren + ".att_value = ?";
				parameterList.add( SEARCH_VALUE_LIST_T[i] );
			}
			strInner = " INNER JOIN (" + 
				vGTPOtObjComposition + ")" + strren + " ON (gob.obj_num_id = " + strren + ".obj_num_id "  +
				"                                                       AND " + strren + ".att_template_category_num_id = ?" +
				"                                                       AND " + strren + ".att_template_num_id = ?" +
				strChk + ") ";
			
			requete += strInner;
		}
		
		// The final OT_ID binding fills the outer WHERE, which comes after all the criteria joins.
		requete += " WHERE gob.obj_template_num_id = ?";
		parameterList.add( OT_ID );
		

		return getExecutionImpl( ).executeRequest( requete, parameterList, "OBJECTS", "OBJECTS_ROW" );
	}
	
	
	
	/**
	 * getObjectTypeComposition_GTP-165-0
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_0( final String OT_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );
		
		// Reads the stored hierarchy of the object template through the boolean executeRequest
		// overload, under OBJECTS_TYPE.
		parameterList.add( OT_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT obj_template_hierarchy FROM gtp_obj_template_hierarchy WHERE obj_template_num_id = ?", parameterList, "OBJECTS_TYPE", true );
	}
	
	/**
	 * Counts the hierarchy rows stored for the template; IN_HIER is 0 when none exists, which
	 * tells whether getObjectTypeComposition_GTP165_19 still has a row to add.
	 */
	public Response getObjectTypeComposition_GTP165_0Bis( final String OT_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OT_ID );
		
		return getExecutionImpl( ).executeRequest(
				"SELECT COUNT(*) AS IN_HIER FROM gtp_obj_template_hierarchy WHERE obj_template_num_id = ?", parameterList, "OBJECTS_TYPE", true );
	}

	/**
	 * Reads one object template row with its dates formatted yyyyMMddHHmmss.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_1( String OT_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OT_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT " + 
							"got.workspace_num_id, " + "got.obj_template_num_id, " + "got.obj_template_name_fr, " + 
							"got.obj_template_icone, " + "got.component_num_id, " + "got.maintenance_strategy_num_id, " + 
							"FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, " + 
							"got.obj_template_creator, " + "FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, " + 
							"got.obj_template_modifier, " + "got.obj_template_a3d_num_id, " + "got.obj_template_version, " + 
							"got.obj_template_compo_version " + "FROM gtp_obj_template got " + "WHERE got.obj_template_num_id = ?", parameterList,
				"OBJECTS_TYPE", "OBJECTS_TYPE_ROW" );
	}

	/**
	 * Lists the attribute categories attached to the object template, ordered by
	 * obj_template_rel_cat_att_order.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_2( String OT_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );

		return getExecutionImpl( ).executeRequest( "SELECT gatc.workspace_num_id, " +
		"gatc.att_template_category_num_id AS category_num_id, " + 
		"gatc.att_template_category_name_fr AS category_name,  " +
		"gatc.att_temp_category_a3d_num_id AS category_a3d_num_id " + 
		"FROM gtp_obj_template_rel_cat_att gotrca " + 
		"INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) " + 
		"WHERE gotrca.obj_template_num_id = ? " + 
		"ORDER BY obj_template_rel_cat_att_order ASC", parameterList, "CATEGORIES", "CATEGORIES_ROW" );
	}
	
	/**
	 * Lists the attribute templates of one category in the object template, with composition A3D
	 * id and visibility, in obj_template_composition_order.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_3( String OT_ID, String CATEGORY_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT gotc.obj_temp_compo_a3d_num_id, " +
		"gotc.obj_template_composition_visib, " + 
		"gat.workspace_num_id, " + 
		"gat.att_template_num_id, " + 
		"gat.att_template_domain_code, " + 
		"gat.att_template_name_fr, " + 
		"gat.att_template_a3d_num_id, " + 
		"gat.att_unit_num_id, " + 
		"gat.att_template_default_value, " + 
		"gat.att_template_modifiable, " + 
		"gat.att_template_min, " + 
		"gat.att_template_max, " + 
		"gat.att_template_scale, " + 
		"gat.att_template_size, " + 
		"gat.att_template_obligatoire, " + 
		"gat.att_template_date_format, " + 
		"gat.att_template_enum_parent " + 
		"FROM gtp_obj_template_composition gotc " + 
		"INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) " + 
		"WHERE  gotc.obj_template_num_id = ? " + 
		" AND gotc.att_template_category_num_id = ? " + 
		"ORDER BY gotc.obj_template_composition_order;", parameterList, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW" );
	}

	/**
	 * Returns the enumeration of one attribute template of the category in the object template.
	 * The third argument is bound to gat.att_template_num_id, and DISTINCT removes repeats from
	 * the composition join.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_4(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ENUM_NUM_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_ENUM_NUM_ID );

		return getExecutionImpl( ).executeRequest( "SELECT distinct gat_gate.att_template_enum_num_id, " + 
			"gat_gate.att_template_domain_code " + 
			"FROM gtp_att_template_enum gat_gate, gtp_obj_template_composition gotc " + 
			"INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) " + 
			"WHERE gotc.obj_template_num_id = ? " + 
			" AND gotc.att_template_category_num_id = ? " +
			 "AND gat_gate.att_template_enum_num_id = gat.att_template_enum_num_id " + 
			 "  AND gat.att_template_num_id = ? " , parameterList, "ENUMS", "ENUMS_ROW" );
	}

	/**
	 * Lists enumeration values for an enumerated attribute of the category. gat_wk adds the
	 * workspace of every attribute template sharing the enumeration, so one value can come back
	 * once per such template.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_5(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID, String ATT_TEMPLATE_ENUM_NUM_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_ENUM_NUM_ID );
		
		parameterList.add( ATT_TEMPLATE_ENUM_NUM_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT gat_wk.workspace_num_id, gat_gatev.att_template_enum_value_num_id, " + 
			"gat_gatev.att_template_enum_num_id, gat_gatev.att_template_enum_value_value, gat_gatev.att_template_enum_list_order, " + 
			"gat_gatev.att_template_enum_value_is_def, gat_gatev.att_template_enum_value_parent, " + 
			"gat_gatev.att_temp_enum_value_a3d_num_id " + 
			"FROM gtp_att_template_enum_value gat_gatev " + 
			"INNER JOIN gtp_att_template gat_wk ON (gat_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id), " + 
			"gtp_att_template_enum gat_gate, gtp_obj_template_composition gotc " + 
			"INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) " + 
			"WHERE gotc.obj_template_num_id = ? " + 
			" AND gotc.att_template_category_num_id = ? " +
			 "AND gat.att_template_enum_num_id  = ? " + 
			 "AND gat_gate.att_template_enum_num_id = gat_gatev.att_template_enum_num_id  AND gat_gatev.att_template_enum_num_id =  ? " , parameterList, "ENUM_VALUES", "ENUM_VALUES_ROW" );
	}

	/**
	 * Returns the unit of an attribute template, provided the object template has the category.
	 * The unit is found through gat, whose template id is the third binding.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_6(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, "
		+ "gat_gau.att_unit_name, gat_gau.att_unit_b_valid, gat_gau.att_unit_a3d_num_id,   "
		+ "gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, gat_gau.att_unit_info, " + 
		"gat_gau.att_unit_category_num_id AS category_num_id  " + 
		" FROM gtp_att_unit gat_gau, gtp_att_template gat, " + 
		"  gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id)  " + 
		"WHERE gotrca.obj_template_num_id = ? " + 
		"  AND gatc.att_template_category_num_id = ?" +
		" AND gat_gau.att_unit_num_id = gat.att_unit_num_id AND gat.att_template_num_id = ?" , parameterList, "UNITS", "UNITS_ROW" );
	}

	/**
	 * Lists the distinct column templates of a table attribute in the category, highest column
	 * template id first.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_7(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT DISTINCT gat_tab.att_template_num_id, gat_tab.workspace_num_id, gat_tab.att_template_domain_code, gat_tab.att_template_name_fr, " + 
							" gat_tab.att_template_a3d_num_id, gat_tab.att_unit_num_id, gat_tab.att_template_default_value, gat_tab.att_template_modifiable,  " + 
							"gat_tab.att_template_min, gat_tab.att_template_max, gat_tab.att_template_scale, gat_tab.att_template_size, gat_tab.att_template_obligatoire,  " + 
							"gat_tab.att_template_date_format, gat_tab.att_template_enum_parent  " + 
							"FROM gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id),  " + 
							"gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id),  " +
							"gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id)  " + 
							"WHERE gotrca.obj_template_num_id = ? " + 
							" AND gotc.obj_template_num_id = gotrca.obj_template_num_id  AND gotc.att_template_category_num_id = ? " +
							"AND gatrt.att_template_num_id = gat.att_template_num_id  AND gat.att_template_num_id = ? " + 
								 "ORDER BY gat_tab.att_template_num_id DESC" , parameterList, "TAB_COLS", "TAB_COLS_ROW" );
	}

	/**
	 * Bindings follow the placeholders, not the arguments: OT_ID, ATT_TEMPLATE_ID, CATEGORY_ID,
	 * then the column template ATT_TEMPLATE_NUM_ID.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_8(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID, String ATT_TEMPLATE_NUM_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		parameterList.add( ATT_TEMPLATE_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_NUM_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT DISTINCT (gat_gate.att_template_enum_num_id), gat_gate.att_template_domain_code  " + 
				" FROM gtp_att_template_enum gat_gate,  " + 
				" gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id),  " + 
				" gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id),  " + 
				" gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id)  " + 
				" WHERE gotrca.obj_template_num_id = ? " + 
				"  AND gat_gate.att_template_enum_num_id = gat_tab.att_template_enum_num_id  " + 
				" AND gotc.obj_template_num_id = gotrca.obj_template_num_id  " + 
				" AND gatrt.att_template_num_id = gat.att_template_num_id " + 
				"AND gat.att_template_num_id = ?  " + 
				"AND gotc.att_template_category_num_id = ?  " +
				"AND gatrt.att_template_num_id_column = ? ORDER BY gat_gate.att_template_enum_num_id" , parameterList, "ENUMS", "ENUMS_ROW" );
	}

	/**
	 * Bindings follow the placeholder order: object template, category, column template,
	 * enumeration, then the table attribute template ATT_TEMPLATE_ID_TAB last.
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_9(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID_TAB, String ATT_TEMPLATE_NUM_ID, String ATT_TEMPLATE_ENUM_NUM_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_NUM_ID );
		parameterList.add( ATT_TEMPLATE_ENUM_NUM_ID );
		parameterList.add( ATT_TEMPLATE_ID_TAB );
		
		return getExecutionImpl( ).executeRequest( "SELECT gat_wk.workspace_num_id, gat_gatev.att_template_enum_value_num_id, gat_gatev.att_template_enum_num_id, gat_gatev.att_template_enum_value_value, gat_gatev.att_template_enum_list_order, gat_gatev.att_template_enum_value_is_def,  gat_gatev.att_template_enum_value_parent, gat_gatev.att_temp_enum_value_a3d_num_id  FROM gtp_att_template_enum_value gat_gatev INNER JOIN gtp_att_template gat_wk ON (gat_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id),  gtp_att_template_enum gat_gate,  gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id),  gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id),  gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id)  WHERE gotrca.obj_template_num_id = ?  AND gotc.obj_template_num_id = gotrca.obj_template_num_id  AND gotc.att_template_category_num_id = ? AND gatrt.att_template_num_id_column = ? AND gat_gate.att_template_enum_num_id = gat_gatev.att_template_enum_num_id  AND gat_tab.att_template_enum_num_id = ? AND gatrt.att_template_num_id = gat.att_template_num_id AND gat.att_template_num_id = ?" , parameterList, "ENUM_VALUES", "ENUM_VALUES_ROW" );
	}

	/**
	 * Returns the unit of one column of a table attribute; the column id is bound before the table
	 * template because its placeholder comes first.
	 */
	public Response getObjectTypeComposition_GTP165_10(String objNumId, String categoryNumId, String attTemplateNumId, 
		String attTemplateNumIdTabCols) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumIdTabCols);
	params.add(attTemplateNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, gat_gau.att_unit_name, gat_gau.att_unit_b_valid, gat_gau.att_unit_a3d_num_id,"
					+ "  gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, gat_gau.att_unit_info, gat_gau.att_unit_category_num_id AS category_num_id "
					+ " FROM gtp_att_unit gat_gau,"
					+ "  gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id),"
					+ "  gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id),"
					+ "  gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
					+ " WHERE gotrca.obj_template_num_id = ? " + " AND gotc.obj_template_num_id = gotrca.obj_template_num_id " + " AND gotc.att_template_category_num_id = "
					+ " ? AND gatrt.att_template_num_id = gat.att_template_num_id " + " AND gatrt.att_template_num_id_column = ? AND gat_gau.att_unit_num_id = gat_tab.att_unit_num_id AND gat.att_template_num_id = ? ",
					params, "UNITS", "UNITS_ROW");
		}
	/**
	 * Lists the calculation constraints attached to the composition entries of the object
	 * template, with their flags and formula.
	 */
	public Response getObjectTypeComposition_GTP165_11(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT gotcc.obj_template_num_id, gotcc.att_template_category_num_id AS category_num_id, gotcc.att_template_num_id, gocc.req_obj_compo_cstr_num_id, "
					+ " gocc.req_obj_compo_cstr_recalcul, gocc.req_obj_compo_cstr_auto_load, gocc.req_obj_compo_cstr_exec_on_crt, gocc.req_obj_compo_cstr_read_only, "
					+ " gocc.req_obj_compo_cstr_formule, gocc.req_obj_compo_cstr_automatic "
					+ " FROM gtp_obj_compo_cstr gocc "
					+ " INNER JOIN gtp_obj_template_composition gotcc ON (gocc.obj_template_num_id = gotcc.obj_template_num_id "
					+ " AND gocc.att_template_category_num_id = gotcc.att_template_category_num_id "
					+ " AND gocc.att_template_num_id = gotcc.att_template_num_id) "
					+ " WHERE gocc.obj_template_num_id = ?",
					params, "CALCUL_CONSTRAINTS", "CALCUL_CONSTRAINTS_ROW");
		}
	/**
	 * Returns att_template_num_id and alias of the mappings of constraint reqObjCompoCstrNumId,
	 * with gocc limited to the given object template.
	 */
	public Response getObjectTypeComposition_GTP165_12(String objNumId, String reqObjCompoCstrNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	params.add(reqObjCompoCstrNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT gm.att_template_num_id, gm.cstr_mapping_alias FROM gtp_obj_compo_cstr_map gm, gtp_obj_compo_cstr gocc "
					+ " INNER JOIN gtp_obj_template_composition gotcc ON (gocc.obj_template_num_id = gotcc.obj_template_num_id "
					+ " AND gocc.att_template_category_num_id = gotcc.att_template_category_num_id "
					+ " AND gocc.att_template_num_id = gotcc.att_template_num_id) "
					+ " WHERE gocc.obj_template_num_id = ? "
					+ " AND gm.req_obj_compo_cstr_num_id = ? ",
					params, "MAPPINGS", "MAPPINGS_ROW");
		}
	/**
	 * Lists the query constraints attached to the composition entries of the object template.
	 */
	public Response getObjectTypeComposition_GTP165_16(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT gotcq.obj_template_num_id, gotcq.att_template_category_num_id AS category_num_id, gotcq.att_template_num_id, goqc.obj_compo_query_num_id, "
					+ " goqc.requete_v2_num_id, goqc.obj_compo_query_ctxt, goqc.obj_compo_query_result, goqc.obj_compo_query_height "
					+ " FROM gtp_obj_compo_query goqc "
					+ " INNER JOIN gtp_obj_template_composition gotcq ON (goqc.obj_template_num_id = gotcq.obj_template_num_id "
					+ " AND goqc.att_template_category_num_id = gotcq.att_template_category_num_id AND goqc.att_template_num_id = gotcq.att_template_num_id) "
					+ " WHERE goqc.obj_template_num_id = ? ",
					params, "QUERY_CONSTRAINTS", "QUERY_CONSTRAINTS_ROW");
		}
	/**
	 * Lists the report constraints attached to the composition entries of the object template,
	 * with their format and height.
	 */
	public Response getObjectTypeComposition_GTP165_17(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT gotcr.obj_template_num_id, gotcr.att_template_category_num_id AS category_num_id, gotcr.att_template_num_id, gorc.obj_compo_etat_num_id, "
					+ " gorc.etat_v2_num_id, gorc.obj_compo_etat_ctxt, gorc.obj_compo_etat_result, gorc.obj_compo_etat_format, gorc.obj_compo_etat_height "
					+ " FROM gtp_obj_compo_etat gorc "
					+ " INNER JOIN gtp_obj_template_composition gotcr ON (gorc.obj_template_num_id = gotcr.obj_template_num_id "
					+ " AND gorc.att_template_category_num_id = gotcr.att_template_category_num_id "
					+ " AND gorc.att_template_num_id = gotcr.att_template_num_id) "
					+ " WHERE gorc.obj_template_num_id = ? ",
					params, "REPORT_CONSTRAINTS", "REPORT_CONSTRAINTS_ROW");
		}
	/**
	 * Hands the text write to the executor's updateLob with the type "CLOB"; the table, columns,
	 * id and toInsert flag are passed through unchanged.
	 */
	public int getObjectTypeComposition_GTP165_18(String tableName, List<String> columNames, String clobId, 
		String clobString, boolean toInsert) {
		
		return getExecutionImpl().updateLob(tableName, columNames, clobId, clobString, toInsert,"CLOB");
	
		}
	/**
	 * Stores a hierarchy text for the object template; getObjectTypeComposition_GTP165_0Bis
	 * reports whether one already exists.
	 */
	public int getObjectTypeComposition_GTP165_19(String objTypeId, String otHier) {
	List<Object> params = new ArrayList<Object>();
	params.add(objTypeId);
	params.add(otHier);
	
		return getExecutionImpl().insert("INSERT INTO gtp_obj_template_hierarchy(obj_template_num_id, obj_template_hierarchy)"
					+ " VALUES (?, ?)",
					params);
		}
	/**
	 * Reads the stored hierarchy of one object through the boolean overload; objNumId goes through
	 * new Integer, so non-numeric text throws NumberFormatException.
	 */
	public Response getObjectComposition_GTP166_0(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(new Integer(objNumId));
	
		return getExecutionImpl().executeRequest(
					" SELECT obj_hierarchy FROM gtp_obj_hierarchy WHERE obj_num_id = ? ",
					params, "OBJ_HIERARCHY", true);
		}
	/**
	 * Reads one object row by its Integer id, with dates formatted yyyyMMddHHmmss.
	 */
	public Response getObjectComposition_GTP166_1(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(new Integer(objNumId));
	
		return getExecutionImpl().executeRequest(
					"SELECT gob.obj_template_num_id, gob.obj_num_id, gob.obj_name_fr, gob.obj_guid, FORMATDATETIME(gob.obj_dcre, 'yyyyMMddHHmmss') as obj_dcre, gob.obj_creator, FORMATDATETIME(gob.obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj, gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id, gob.obj_b_valid"
					+ "  From Gtp_obj Gob WHERE gob.obj_num_id = ? ",
					params, "OBJECTS", "OBJECTS_ROW");
		}
	/**
	 * Lists the categories that actually hold attributes for the object. The cat_filter sub-select
	 * deduplicates category and object pairs before the category join.
	 */
	public Response getObjectComposition_GTP166_2(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT gatc.workspace_num_id, gatc.att_template_category_num_id AS category_num_id, gatc.att_template_category_name_fr AS category_name, gatc.att_temp_category_a3d_num_id AS category_a3d_num_id"
					+ "  FROM ("
					+ "   SELECT DISTINCT gotcf.att_template_category_num_id, gotcf.obj_num_id"
					+ "   FROM gtp_obj_composition gotcf"
					+ "   WHERE gotcf.att_template_category_num_id IS NOT null"
					+ "  ) cat_filter"
					+ " INNER JOIN gtp_att_template_category gatc"
					+ " ON (cat_filter.att_template_category_num_id = gatc.att_template_category_num_id)"
					+ "  WHERE cat_filter.obj_num_id = ? ",
					params, "CATEGORIES", "CATEGORIES_ROW");
		}
	/**
	 * Lists the attribute values of the object in one category. The LEFT JOIN keeps attributes
	 * whose template row is missing, with null domain code and name.
	 */
	public Response getObjectComposition_GTP166_3(String objNumId, String categoryNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	params.add(categoryNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT goc.att_template_num_id, gat_tab.att_template_domain_code, gat_tab.att_template_name_fr, ga.att_num_id, ga.att_value, FORMATDATETIME(ga.att_dcre, 'yyyyMMddHHmmss') AS att_dcre,"
					+ " ga.att_creator, FORMATDATETIME(ga.att_dmaj, 'yyyyMMddHHmmss') AS att_dmaj, ga.att_modifier"
					+ "  FROM gtp_obj_composition goc INNER JOIN gtp_att ga ON (goc.att_num_id = ga.att_num_id) "
					+ " LEFT JOIN gtp_att_template gat_tab ON (goc.att_template_num_id = gat_tab.att_template_num_id)"
					+ "  WHERE goc.obj_num_id = ? AND goc.att_template_category_num_id = ? ",
					params, "ATTRIBUTES", "ATTRIBUTES_ROW");
		}
	/**
	 * Returns document details for a file attribute (domain FIL): the attribute value holds the
	 * document id as text and is compared with the id converted by CONVERT(..., VARCHAR). The
	 * bindings go attribute, object, category.
	 */
	public Response getObjectComposition_GTP166_4(String objNumId, String categoryNumId, String attNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(attNumId);
	params.add(objNumId);
	params.add(categoryNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT operation_num_id, document_num_id, document_name, gd.document_tittle, FORMATDATETIME(document_date_creation, 'yyyyMMddHHmmss') as document_date_creation, user_name, gd.document_size"
					+ " FROM gtp_obj_composition goc_file "
					+ " INNER JOIN gtp_att_template gat_file ON (goc_file.att_template_num_id = gat_file.att_template_num_id) "
					+ " INNER JOIN gtp_att ga_file ON (goc_file.att_num_id = ga_file.att_num_id) "
					+ " INNER JOIN ged_document gd ON (ga_file.att_value = CONVERT(gd.document_num_id, VARCHAR)) "
					+ " INNER JOIN ged_user gu ON (gd.user_num_id = gu.user_num_id) "
					+ " INNER JOIN gtp_att ga ON (goc_file.att_num_id = ga.att_num_id) "
					+ " WHERE goc_file.att_num_id = ga.att_num_id "
					+ " AND gat_file.att_template_domain_code = 'FIL' "
					+ " AND ga.att_num_id = ? "
					+ " AND goc_file.obj_num_id = ? "
					+ " AND goc_file.att_template_category_num_id = ?",
					params, "FILE_INFORMATIONS", "FILE_INFORMATIONS_ROW");
		}
	/**
	 * Uses the shared SQL GTPNomadeRequetes.GTP166_5; the values are bound as object, category,
	 * attribute, and that text's placeholders take them in this order.
	 */
	public Response getObjectComposition_GTP166_5(String objNumId, String categoryNumId, String attNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	params.add(categoryNumId);
	params.add(attNumId);
	
		return getExecutionImpl().executeRequest(
					GTPNomadeRequetes.GTP166_5, 
					params, "ARRAY_LINES", "ARRAY_LINES_ROW");
		}
	/**
	 * Lists the cells of one line of a table attribute for the object, selected by object, parent
	 * table attribute and line index.
	 */
	public Response getObjectComposition_GTP166_6(String objNumId, String categoryNumId, String attNumId, 
		String attLigneTabNumID) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	params.add(attNumId);
	params.add(attLigneTabNumID);
	
		return getExecutionImpl().executeRequest(
					"SELECT goc_col.att_template_num_id, ga_col.att_num_id, ga_col.att_value, FORMATDATETIME(ga_col.att_dcre, 'yyyyMMddHHmmss') AS att_dcre, ga_col.att_creator, FORMATDATETIME(ga_col.att_dmaj, 'yyyyMMddHHmmss') AS att_dmaj, ga_col.att_modifier "
					+ " FROM gtp_att ga_col INNER JOIN gtp_obj_composition goc_col ON (ga_col.att_num_id = goc_col.att_num_id)"
					+ " WHERE goc_col.obj_num_id = ? "
					+ " AND ga_col.att_num_id_tab = ? "
					+ " AND ga_col.att_ligne_tab_num_id = ?",
					params, "ATTRIBUTES", "ATTRIBUTES_ROW");
		}
	/**
	 * Returns document details for the file cell on one line of a table attribute. The bindings go
	 * attribute, object, line.
	 */
	public Response getObjectComposition_GTP166_7(String objNumId, String categoryNumId, String attNumId, 
		String attLigneTabNumID) {
	List<Object> params = new ArrayList<Object>();
	params.add(attNumId);
	params.add(objNumId);
	params.add(attLigneTabNumID);
	
		return getExecutionImpl().executeRequest(
					"SELECT operation_num_id, document_num_id, document_name, gd.document_tittle, FORMATDATETIME(document_date_creation, 'yyyyMMddHHmmss') document_date_creation, user_name, gd.document_size "
					+ " FROM gtp_obj_composition goc_file "
					+ " INNER JOIN gtp_att_template gat_file ON (goc_file.att_template_num_id = gat_file.att_template_num_id) "
					+ " INNER JOIN gtp_att ga_file ON (goc_file.att_num_id = ga_file.att_num_id) "
					+ " INNER JOIN ged_document gd ON (ga_file.att_value = CONVERT(gd.document_num_id, VARCHAR)) "
					+ " INNER JOIN ged_user gu ON (gd.user_num_id = gu.user_num_id) "
					+ " WHERE goc_file.att_num_id = ? "
					+ " AND gat_file.att_template_domain_code = 'FIL' "
					+ " AND goc_file.obj_num_id = ? "
					+ " AND ga_file.att_ligne_tab_num_id = ?",
					params, "FILE_INFORMATIONS", "FILE_INFORMATIONS_ROW");
		}
	/**
	 * Returns the template of the given object, found through gob.obj_template_num_id.
	 */
	public Response getObjectComposition_GTP166_8(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT got.workspace_num_id,got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, got.component_num_id, got.maintenance_strategy_num_id, FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') obj_template_dcre, got.obj_template_creator, "
					+ " FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') obj_template_dmaj, got.obj_template_modifier, got.obj_template_a3d_num_id, got.obj_template_version, got.obj_template_compo_version "
					+ " FROM gtp_obj_template got, gtp_obj gob "
					+ " WHERE got.obj_template_num_id = gob.obj_template_num_id AND gob.obj_num_id = ? ",
					params, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW");
		}
	/**
	 * Lists the categories of the object's template in their stored order. The template is bound
	 * before the Integer object id to match the placeholders.
	 */
	public Response getObjectComposition_GTP166_9(String objNumId, String objTemplateNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));
	
		return getExecutionImpl().executeRequest(
					"SELECT gatc.workspace_num_id, gatc.att_template_category_num_id AS category_num_id, gatc.att_template_category_name_fr AS category_name, gatc.att_temp_category_a3d_num_id AS category_a3d_num_id "
					+ " FROM gtp_obj gob, "
					+ " gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
					+ " WHERE gotrca.obj_template_num_id =  ? "
					+ " AND gotrca.obj_template_num_id = gob.obj_template_num_id "
					+ " AND gob.obj_num_id =  ?  "
					+ " ORDER BY obj_template_rel_cat_att_order ASC",
					params, "CATEGORIES", "CATEGORIES_ROW");
		}
	/**
	 * Lists the attribute templates of one category for the object's template, in composition
	 * order, with the object id parsed to Integer.
	 */
	public Response getObjectComposition_GTP166_10(String objNumId, String objTemplateNumId, String categoryNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(new Integer(objNumId));
	
		return getExecutionImpl().executeRequest(
					"SELECT obj_temp_compo_a3d_num_id, obj_template_composition_visib, gat.workspace_num_id, gat.att_template_num_id, gat.att_template_domain_code, gat.att_template_name_fr, gat.att_template_a3d_num_id, gat.att_unit_num_id, gat.att_template_default_value, gat.att_template_modifiable, gat.att_template_min, gat.att_template_max, gat.att_template_scale, gat.att_template_size, gat.att_template_obligatoire, gat.att_template_date_format, gat.att_template_enum_parent "
					+ " FROM gtp_obj gob, "
					+ " gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
					+ " WHERE gotc.obj_template_num_id = ? AND gotc.att_template_category_num_id = ? AND gotc.obj_template_num_id = gob.obj_template_num_id "
					+ " AND gob.obj_num_id = ? ORDER BY gotc.obj_template_composition_order",
					params, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
		}
	/**
	 * Returns the enumeration of one attribute template, reached through the object, its template,
	 * the category and the composition.
	 */
	public Response getObjectComposition_GTP166_11(String objNumId, String objTemplateNumId, String categoryNumId, 
		String attTemplateNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(new Integer(objNumId));
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT gat_gate.att_template_enum_num_id, gat_gate.att_template_domain_code "
					+ " FROM gtp_att_template_enum gat_gate, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got, gtp_obj gob, "
					+ " gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
					+ " WHERE gat_gate.att_template_enum_num_id = gat.att_template_enum_num_id "
					+ " AND gotc.obj_template_num_id = gotrca.obj_template_num_id "
					+ " AND gotrca.obj_template_num_id = got.obj_template_num_id "
					+ " AND got.obj_template_num_id = gob.obj_template_num_id "
					+ " AND gob.obj_num_id = ? "
					+ " AND got.obj_template_num_id = ? "
					+ " AND gotc.att_template_category_num_id = ? "
					+ " AND gat.att_template_num_id = ?",
					params, "ENUMS", "ENUMS_ROW");
		}
	/**
	 * Lists enumeration values of one enumerated attribute of the object, adding the workspace of
	 * each attribute template that shares the enumeration.
	 */
	public Response getObjectComposition_GTP166_12(String objNumId, String objTemplateNumId, String categoryNumId, 
		String attTemplateNumId, String attTemplateEnumNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(new Integer(objNumId));
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);
	params.add(attTemplateEnumNumId);
	
		return getExecutionImpl().executeRequest(
					"SELECT gat_wk.workspace_num_id, gat_gatev.att_template_enum_value_num_id, gat_gatev.att_template_enum_num_id, gat_gatev.att_template_enum_value_value,"
					+ " gat_gatev.att_template_enum_list_order, gat_gatev.att_template_enum_value_is_def, gat_gatev.att_template_enum_value_parent,"
					+ " gat_gatev.att_temp_enum_value_a3d_num_id "
					+ " FROM gtp_att_template_enum_value gat_gatev INNER JOIN gtp_att_template gat_wk ON (gat_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id), "
					+ " gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id), "
					+ " gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got, gtp_obj gob "
					+ " WHERE gotc.obj_template_num_id = gotrca.obj_template_num_id "
					+ " AND gotrca.obj_template_num_id = got.obj_template_num_id "
					+ " AND got.obj_template_num_id = gob.obj_template_num_id "
					+ " AND gat.att_template_enum_num_id = gat_gatev.att_template_enum_num_id "
					+ " AND gob.obj_num_id = ? "
					+ " AND got.obj_template_num_id = ? "
					+ " AND gotc.att_template_category_num_id = ? "
					+ " AND gat.att_template_num_id = ? "
					+ " AND gat_gatev.att_template_enum_num_id = ?",
					params, "ENUM_VALUES", "ENUM_VALUES_ROW");
		}

  /**
   * Returns the unit of one attribute template of the category for the object's template; the four
   * bindings follow the placeholders in argument order.
   */
  public Response getObjectComposition_GTP166_13(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);

	final String sql = "SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, gat_gau.att_unit_name, " +
		"gat_gau.att_unit_b_valid, gat_gau.att_unit_a3d_num_id, gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, " +
		"gat_gau.att_unit_info, gat_gau.att_unit_category_num_id AS category_num_id " +
		" FROM gtp_att_unit gat_gau, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got, gtp_obj gob, " +
		" gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) " +
		" WHERE gat_gau.att_unit_num_id = gat.att_unit_num_id " +
		" AND gotc.obj_template_num_id = gotrca.obj_template_num_id " +
		" AND gotc.obj_template_num_id = gotrca.obj_template_num_id " +
		" AND gotrca.obj_template_num_id = got.obj_template_num_id " +
		" AND gob.obj_num_id = ? " +
		" AND got.obj_template_num_id = ? " +
		" AND gotc.att_template_category_num_id = ? " +
		" AND gat.att_template_num_id = ?";

	return getExecutionImpl().executeRequest(sql, params, "UNITS", "UNITS_ROW");
  }

  /**
   * Lists the column templates of a table attribute for the object's template in
   * rel_att_template_rel_tab_order, so columns come back in their stored order.
   */
  public Response getObjectComposition_GTP166_14(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);

	final String sql = "SELECT gat_tab.workspace_num_id, gat_tab.att_template_num_id, " +
		"gat_tab.att_template_domain_code, gat_tab.att_template_name_fr, gat_tab.att_template_a3d_num_id, " +
		"gat_tab.att_unit_num_id, gat_tab.att_template_default_value, gat_tab.att_template_modifiable, " +
		"gat_tab.att_template_min, gat_tab.att_template_max, gat_tab.att_template_scale, gat_tab.att_template_size, " +
		"gat_tab.att_template_obligatoire, gat_tab.att_template_date_format, gat_tab.att_template_enum_parent " +
		"FROM gtp_obj_template got, gtp_obj gob, gtp_att_template_rel_tab gatrt " +
		"INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id), " +
		"gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id), " +
		"gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) " +
		"WHERE gatrt.att_template_num_id = gat.att_template_num_id " +
		"AND gotc.obj_template_num_id = gotrca.obj_template_num_id " +
		"AND gotc.att_template_category_num_id = gatc.att_template_category_num_id " +
		"AND gotrca.obj_template_num_id = got.obj_template_num_id " +
		"AND got.obj_template_num_id = gob.obj_template_num_id " +
		"AND gob.obj_num_id = ? " +
		"AND got.obj_template_num_id = ? " +
		"AND gotc.att_template_category_num_id = ? " +
		"AND gat.att_template_num_id = ? " +
		"ORDER BY gatrt.rel_att_template_rel_tab_order ASC";

	return getExecutionImpl().executeRequest(sql, params, "TAB_COLS", "TAB_COLS_ROW");
  }

  /**
   * Returns the enumerations of the table column templates reached through the composition, for
   * the object, template, category and template id given.
   */
  public Response getObjectComposition_GTP166_15(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);

	final String sql = "SELECT gat_tab_gate.att_template_enum_num_id, gat_tab_gate.att_template_domain_code " +
		" FROM gtp_att_template_enum gat_tab_gate, gtp_obj_template_composition gotc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got, gtp_obj gob, " +
		" gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) " +
		" WHERE gat_tab_gate.att_template_enum_num_id = gat_tab.att_template_enum_num_id " +
		" AND gotc.att_template_num_id = gat_tab.att_template_num_id " +
		" AND gotc.obj_template_num_id = gotrca.obj_template_num_id " +
		" AND gotrca.obj_template_num_id = got.obj_template_num_id " +
		" AND got.obj_template_num_id = gob.obj_template_num_id " +
		" AND gatrt.att_template_num_id_column = gat_tab.att_template_num_id " +
		" AND gatrt.att_template_num_id = gat_tab.att_template_num_id " +
		" AND gob.obj_num_id = ? " +
		" AND got.obj_template_num_id = ? " +
		" AND gotc.att_template_category_num_id = ? " +
		" AND gat_tab.att_template_num_id = ?";

	return getExecutionImpl().executeRequest(sql, params, "ENUMS", "ENUMS_ROW");
  }

  /**
   * Lists the values of one enumeration used by table column templates, with the enumeration id
   * bound last.
   */
  public Response getObjectComposition_GTP166_16(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId, final String attTemplateEnumNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);
	params.add(attTemplateEnumNumId);

	final String sql = "SELECT gat_wk.workspace_num_id, gat_tab_gatev.att_template_enum_value_num_id, " +
		"gat_tab_gatev.att_template_enum_num_id, gat_tab_gatev.att_template_enum_value_value, " +
		"gat_tab_gatev.att_template_enum_list_order, gat_tab_gatev.att_template_enum_value_is_def, " +
		"gat_tab_gatev.att_template_enum_value_parent, gat_tab_gatev.att_temp_enum_value_a3d_num_id " +
		" FROM gtp_att_template_enum_value gat_tab_gatev INNER JOIN gtp_att_template gat_wk ON (gat_tab_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id), " +
		" gtp_att_template_enum gat_tab_gate, gtp_obj_template_composition gotc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got, gtp_obj gob, " +
		" gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) " +
		" WHERE gat_tab_gate.att_template_enum_num_id = gat_tab_gatev.att_template_enum_num_id " +
		" AND gotc.att_template_num_id = gat_tab.att_template_num_id " +
		" AND gotc.obj_template_num_id = gotrca.obj_template_num_id " +
		" AND gotrca.obj_template_num_id = got.obj_template_num_id " +
		" AND got.obj_template_num_id = gob.obj_template_num_id " +
		" AND gatrt.att_template_num_id_column = gat_tab.att_template_num_id " +
		" AND gatrt.att_template_num_id = gat_tab.att_template_num_id " +
		" AND gob.obj_num_id = ? " +
		" AND got.obj_template_num_id = ? " +
		" AND gotc.att_template_category_num_id = ? " +
		" AND gat_tab.att_template_num_id = ? " +
		" AND gat_tab_gate.att_template_enum_num_id = ?";

	return getExecutionImpl().executeRequest(sql, params, "ENUM_VALUES", "ENUM_VALUES_ROW");
  }

  /**
   * Returns the units of the table column templates for the object, template, category and
   * template id given.
   */
  public Response getObjectComposition_GTP166_17(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);

	final String sql = "SELECT gat_tab_gau.workspace_num_id, gat_tab_gau.att_unit_num_id, gat_tab_gau.att_unit_name, " +
		"gat_tab_gau.att_unit_b_valid, gat_tab_gau.att_unit_a3d_num_id, gat_tab_gau.att_unit_ref_unit_num_id, " +
		"gat_tab_gau.att_unit_ref_factor, gat_tab_gau.att_unit_info, gat_tab_gau.att_unit_category_num_id AS category_num_id " +
		" FROM gtp_att_unit gat_tab_gau, gtp_att_template gat_tab, gtp_obj_template_composition gotc, gtp_obj_template_rel_cat_att gotrca, " +
		"gtp_obj_template got, gtp_obj gob, gtp_att_template_rel_tab gatrt " +
		" WHERE gotc.att_template_num_id = gat_tab.att_template_num_id " +
		" AND gotc.obj_template_num_id = gotrca.obj_template_num_id " +
		" AND gotrca.obj_template_num_id = got.obj_template_num_id " +
		" AND gat_tab_gau.att_unit_num_id = gat_tab.att_unit_num_id " +
		" AND got.obj_template_num_id = gob.obj_template_num_id " +
		" AND gatrt.att_template_num_id_column = gat_tab.att_template_num_id " +
		" AND gatrt.att_template_num_id = gat_tab.att_template_num_id " +
		" AND gob.obj_num_id = ? " +
		" AND got.obj_template_num_id = ? " +
		" AND gotc.att_template_category_num_id = ? " +
		" AND gat_tab.att_template_num_id = ?";

	return getExecutionImpl().executeRequest(sql, params, "UNITS", "UNITS_ROW");
  }

  /**
   * Lists the calculation constraints of the template, limited to the given object's template; the
   * object id is parsed to Integer and bound last.
   */
  public Response getObjectComposition_GTP166_18(final String objNumId, final String objTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	final String sql = "SELECT gotcc.obj_template_num_id, gotcc.att_template_category_num_id AS category_num_id, " +
		"gotcc.att_template_num_id, gocc.req_obj_compo_cstr_num_id, gocc.req_obj_compo_cstr_recalcul, gocc.req_obj_compo_cstr_auto_load, " +
		"  gocc.req_obj_compo_cstr_exec_on_crt, gocc.req_obj_compo_cstr_read_only, gocc.req_obj_compo_cstr_formule, gocc.req_obj_compo_cstr_automatic " +
		"  FROM gtp_obj gob, " +
		"  gtp_obj_compo_cstr gocc " +
		" INNER JOIN gtp_obj_template_composition gotcc ON (gocc.obj_template_num_id = gotcc.obj_template_num_id " +
		" AND gocc.att_template_category_num_id = gotcc.att_template_category_num_id " +
		" AND gocc.att_template_num_id = gotcc.att_template_num_id) " +
		" WHERE gocc.obj_template_num_id = ? AND gocc.obj_template_num_id = gob.obj_template_num_id " +
		" AND gob.obj_num_id = ? ";

	return getExecutionImpl().executeRequest(sql, params, "CALCUL_CONSTRAINTS", "CALCUL_CONSTRAINTS_ROW");
  }

  /**
   * Returns the mappings of one constraint. The result names mappings and mappings_row are lower
   * case, unlike most names here, so readers must use the same case.
   */
  public Response getObjectComposition_GTP166_19(final String objNumId, final String objTemplateNumId,
	  final String reqObjCompoCstrNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(reqObjCompoCstrNumId);
	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	final String sql = "SELECT gm.att_template_num_id, gm.cstr_mapping_alias " +
		" FROM gtp_obj_compo_cstr_map gm, gtp_obj_compo_cstr gocc, gtp_obj gob " +
		" WHERE gm.req_obj_compo_cstr_num_id = gocc.req_obj_compo_cstr_num_id " +
		" AND gm.req_obj_compo_cstr_num_id =  ? " +
		" AND gocc.obj_template_num_id = ? " +
		" AND gocc.obj_template_num_id = gob.obj_template_num_id " +
		" AND gob.obj_num_id = ? ";

	return getExecutionImpl().executeRequest(sql, params, "mappings", "mappings_row");
  }

  /**
   * Lists the rules triggered by the actions of one constraint, under lower-case rules and
   * rules_row.
   */
  public Response getObjectComposition_GTP166_20(final String objNumId, final String objTemplateNumId,
	  final String reqObjCompoCstrNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(reqObjCompoCstrNumId);
	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	final String sql = "SELECT gr.rule_num_id, gr.type_rule_num_id " +
		" FROM gtp_obj gob, gtp_obj_compo_cstr gocc, gtp_action ga INNER JOIN gtp_rule gr ON (ga.rule_num_id = gr.rule_num_id) " +
		" WHERE ga.req_obj_compo_cstr_num_id = gocc.req_obj_compo_cstr_num_id " +
		" AND ga.req_obj_compo_cstr_num_id =  ? " +
		" AND gocc.obj_template_num_id =  ? " +
		" AND gocc.obj_template_num_id = gob.obj_template_num_id" +
		" AND gob.obj_num_id = ? ";
	return getExecutionImpl().executeRequest(sql, params, "rules", "rules_row");
  }

  /**
   * Lists every action of the rule, given that the rule is triggered by the constraint on the
   * object's template; the four bindings are rule, constraint, template, Integer object.
   */
  public Response getObjectComposition_GTP166_21(final String objNumId, final String objTemplateNumId,
	  final String reqObjCompoCstrNumId, final String ruleNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(ruleNumId);
	params.add(reqObjCompoCstrNumId);
	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	final String sql = "SELECT gaa.action_num_id, gaa.req_obj_compo_cstr_num_id, gaa.obj_template_num_id " +
		" FROM gtp_action gaa, gtp_obj_compo_cstr gocc, gtp_obj gob, gtp_action ga INNER JOIN gtp_rule gr ON (ga.rule_num_id = gr.rule_num_id) " +
		" WHERE gaa.rule_num_id = gr.rule_num_id " +
		" AND gr.rule_num_id = ? " +
		" AND ga.req_obj_compo_cstr_num_id = gocc.req_obj_compo_cstr_num_id " +
		" AND ga.req_obj_compo_cstr_num_id =  ? " +
		" AND gocc.obj_template_num_id = gob.obj_template_num_id" +
		" AND gocc.obj_template_num_id = ? " +
		" AND gob.obj_num_id = ? ";

	return getExecutionImpl().executeRequest(sql, params, "actions", "actions_row");
  }

  /**
   * Both UNION branches take rule, constraint, template and object in that order, hence the four
   * values bound twice. The second branch reports object-template launchers with null category and
   * attribute columns.
   */
  public Response getObjectComposition_GTP166_22(final String objNumId, final String objTemplateNumId,
	  final String reqObjCompoCstrNumId, final String ruleNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(ruleNumId);
	params.add(reqObjCompoCstrNumId);
	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));
	params.add(ruleNumId);
	params.add(reqObjCompoCstrNumId);
	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	final String sql = "SELECT gorl.obj_template_num_id, gorl.att_template_category_num_id, gorl.att_template_num_id " +
		" FROM gtp_otc_rule_launcher gorl, gtp_obj_compo_cstr gocc, gtp_obj gob, " +
		" gtp_action ga INNER JOIN gtp_rule gr ON (ga.rule_num_id = gr.rule_num_id) " +
		" WHERE gorl.rule_num_id = gr.rule_num_id " +
		" AND gr.rule_num_id = ? " +
		" AND ga.req_obj_compo_cstr_num_id = gocc.req_obj_compo_cstr_num_id " +
		" AND ga.req_obj_compo_cstr_num_id = ? " +
		" AND gocc.obj_template_num_id = gob.obj_template_num_id " +
		" AND gocc.obj_template_num_id = ? AND gob.obj_num_id = ? " +
		" UNION SELECT gotrl.obj_template_num_id, null AS att_template_category_num_id, null AS att_template_num_id " +
		"FROM gtp_ot_rule_launcher gotrl, gtp_obj_compo_cstr gocc, gtp_obj gob, " +
		" gtp_action ga INNER JOIN gtp_rule gr ON (ga.rule_num_id = gr.rule_num_id) " +
		" WHERE gotrl.rule_num_id = gr.rule_num_id " +
		" AND gr.rule_num_id =  ? " +
		" AND ga.req_obj_compo_cstr_num_id = gocc.req_obj_compo_cstr_num_id " +
		" AND ga.req_obj_compo_cstr_num_id = ? " +
		" AND gocc.obj_template_num_id = gob.obj_template_num_id " +
		" AND gocc.obj_template_num_id = ? " +
		" AND gob.obj_num_id = ? ";

	return getExecutionImpl().executeRequest(sql, params, "rule_launchers", "rule_launchers_row");
  }

  /**
   * Lists the query constraints of the template, limited to the given object's template, with the
   * Integer object id bound last.
   */
  public Response getObjectComposition_GTP166_23(final String objNumId, final String objTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	final String sql = "SELECT gotcq.obj_template_num_id, gotcq.att_template_category_num_id AS category_num_id, " +
		"gotcq.att_template_num_id, goqc.obj_compo_query_num_id, goqc.requete_v2_num_id, goqc.obj_compo_query_ctxt," +
		"goqc.obj_compo_query_result, goqc.obj_compo_query_height " +
		" FROM gtp_obj gob, " +
		" gtp_obj_compo_query goqc " +
		" INNER JOIN gtp_obj_template_composition gotcq ON (goqc.obj_template_num_id = gotcq.obj_template_num_id " +
		" AND goqc.att_template_category_num_id = gotcq.att_template_category_num_id " +
		" AND goqc.att_template_num_id = gotcq.att_template_num_id) " +
		" WHERE goqc.obj_template_num_id =  ? " +
		" AND goqc.obj_template_num_id = gob.obj_template_num_id AND gob.obj_num_id = ? ";

	return getExecutionImpl().executeRequest(sql, params, "QUERY_CONSTRAINTS", "QUERY_CONSTRAINTS_ROW");
  }

  /**
   * Lists the report constraints of the template, limited to the given object's template, with the
   * Integer object id bound last.
   */
  public Response getObjectComposition_GTP166_24(final String objNumId, final String objTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	final String sql = " SELECT gotcr.obj_template_num_id, gotcr.att_template_category_num_id AS category_num_id, gotcr.att_template_num_id, " +
		"gorc.obj_compo_etat_num_id, gorc.etat_v2_num_id, gorc.obj_compo_etat_ctxt, gorc.obj_compo_etat_result, " +
		"gorc.obj_compo_etat_format, gorc.obj_compo_etat_height " +
		" FROM gtp_obj gob, " +
		" gtp_obj_compo_etat gorc " +
		" INNER JOIN gtp_obj_template_composition gotcr ON (gorc.obj_template_num_id = gotcr.obj_template_num_id " +
		" AND gorc.att_template_category_num_id = gotcr.att_template_category_num_id " +
		" AND gorc.att_template_num_id = gotcr.att_template_num_id) " +
		" WHERE gorc.obj_template_num_id = ? AND gorc.obj_template_num_id = gob.obj_template_num_id" +
		" AND gob.obj_num_id = ? ";

	return getExecutionImpl().executeRequest(sql, params, "REPORT_CONSTRAINTS", "REPORT_CONSTRAINTS_ROW");
  }

  /**
   * Lists the sequence constraints of the template's composition entries, with formula, current
   * value, maximum and A3D id.
   */
  public Response getObjectTypeComposition_GTP165_20(final String objTypeId) {
	final List<Object> params = new ArrayList<>();

	params.add(objTypeId);

	final String sql = "SELECT gors.obj_template_num_id, gors.att_template_category_num_id AS category_num_id, " +
		"gors.att_template_num_id, gors.OBJ_COMPO_SEQUENCE_NUM_ID, gors.OBJ_COMPO_SEQUENCE_FORMULA, " +
		"gors.OBJ_COMPO_SEQUENCE_MAX_VAL, gors.OBJ_COMPO_SEQUENCE_VAL, gors.OBJ_COMPO_SEQUENCE_A3D_NUM_ID " +
		"FROM GTP_OBJ_COMPO_SEQUENCE gors " +
		"INNER JOIN gtp_obj_template_composition gotcs ON (gors.obj_template_num_id = gotcs.obj_template_num_id " +
		"    AND gors.att_template_category_num_id = gotcs.att_template_category_num_id " +
		"\tAND gors.att_template_num_id = gotcs.att_template_num_id) " +
		"WHERE gotcs.obj_template_num_id = ? ";

	return getExecutionImpl().executeRequest(sql, params, "SEQUENCE_CONSTRAINTS", "SEQUENCE_CONSTRAINTS_ROW");
  }

  /**
   * Returns the highest node id of the operation as RES; RES is null when the operation has no
   * nodes.
   */
  public Response uploadFile_1089_1(final String idOperation) {
	final List<Object> params = new ArrayList<>();

	params.add(idOperation);

	final String sql = "SELECT MAX(ged_node.node_num_id) as RES FROM ged_node where ged_node.operation_num_id = ?";

	return getExecutionImpl().executeRequest(sql, params, "ROWSET", "ROW");
  }

  /**
   * Returns the highest node position under the parent node of the operation; RES is null when the
   * parent has no children yet.
   */
  public Response uploadFile_1089_2(final String idOperation, final String idNodePere) {
	final List<Object> params = new ArrayList<>();

	params.add(idOperation);
	params.add(idNodePere);

	final String sql = "SELECT MAX(ged_node.node_position) as RES FROM ged_node where ged_node.operation_num_id = ? AND ged_node.node_num_id_pere = ?";

	return getExecutionImpl().executeRequest(sql, params, "ROWSET", "ROW");
  }

  /**
   * Inserts a DOC node: idOperation fills both operation_num_id and operation_num_id_pere, and
   * node_b_valid starts at 0 until uploadFile_1089_6 sets it to 1.
   */
  public int uploadFile_1089_3(final String idOperation, final String idNode, final String idNodePere,
	  final String docTitle, final String posNode) {
	final List<Object> params = new ArrayList<>();

	params.add(idOperation);
	params.add(idNode);
	params.add(idNodePere);
	params.add(idOperation);
	params.add(docTitle);
	params.add(posNode);

	final String sql = "INSERT INTO ged_node(operation_num_id, node_num_id, node_num_id_pere, type_node_code, operation_num_id_pere, node_name, node_position, node_b_valid) values (?,?,?,'DOC',?,?,?,0)";

	return getExecutionImpl().insert(sql, params);
  }
	/**
	 * Inserts a document row with ten bindings for ten placeholders. documentTittle fills both
	 * title and name, the stream fills document_content, userNumId fills both user_num_id and
	 * user_num_id_uploader, and documentExt goes through UPPER(?). document_b_valid starts at 0
	 * until uploadFile_1089_5 sets it to 1.
	 */
	public int uploadFile_1089_4(String idDoc, String userNumId, String operationNumId, String nodeNumId, String documentExt, String documentTittle,FileInputStream fis, String docSize) {
		
		//Ajout dans la table ged_document
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
		params.add(userNumId);
		params.add(operationNumId);
		params.add(nodeNumId);
		params.add(documentExt);
		params.add(documentTittle);
		params.add(documentTittle);
		params.add(fis);
		params.add(docSize);
		params.add(userNumId);
		return getExecutionImpl().insert(
				"INSERT INTO ged_document(document_num_id, "
				+ "document_date_creation, "
				+ "user_num_id, "
				+ "operation_num_id, "
				+ "node_num_id, "
				+ "extension_code, "
				+ "document_tittle, "
				+ "document_name, "
				+ "document_content, "
				+ "document_size, "
				+ "document_b_valid, "
				+ "user_num_id_uploader, "
				+ "document_comment_upload) "
				+ " VALUES(?,"
				+ "FORMATDATETIME(SYSDATE,'yyyy-MM-dd'),"
				+ "?,"
				+ "?,"
				+ "?, UPPER(?),"
				+ "?,"
				+ "?,"
				+ "?,"
				+ "?,"
				+ "0,"
				+ "?,"
				+ "'')", params);
	}
	
	
	/**
	 * Marks the document valid; the UPDATE is sent through the executor's insert call and its int
	 * is returned.
	 */
	public int uploadFile_1089_5(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
		return getExecutionImpl().insert(
				"UPDATE ged_document SET document_b_valid = 1 "
				+ "where document_num_id = ?",
				params);
	}
	
	/**
	 * Marks the node valid, matched by node and operation, which together identify a ged_node row.
	 */
	public int uploadFile_1089_6(String idNode, String operationNumId) {
		List<Object> params = new ArrayList<Object>();
		params.add(idNode);
		params.add(operationNumId);
		return getExecutionImpl().insert(
				"UPDATE ged_node SET node_b_valid = 1 "
				+ "where node_num_id = ? AND operation_num_id = ?",
				params);
	}
	
	/**
	 * Returns the highest node position as RES under the result element MESSAGE, with the two
	 * arguments bound in the order shown.
	 */
	public Response uploadFile_1089_7(String codeMessage, String idNodeParent) {
		List<Object> params = new ArrayList<Object>();
		params.add(idNodeParent);
		params.add(codeMessage);
		return getExecutionImpl().executeRequest(
				"SELECT MAX(ged_node.node_position) as RES "
				+ "FROM ged_node "
				+ "where ged_node.operation_num_id = ? AND ged_node.node_num_id_pere = ?",
				params, "MESSAGE", "ROW");
	}
	
	/**
	 * Echoes the document id back as column DOC_NUM_ID from DUAL.
	 */
	public Response uploadFile_1089_8(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
		return getExecutionImpl().executeRequest(
				"SELECT ? as DOC_NUM_ID "
				+ "FROM DUAL", params, "ROWSET", "ROW");
	}
	
	
	/**
	 * Lists the relation groups and relation templates of a workspace.
	 */
	public Response getWorkspaceRelationTypeList_GTP017_1(String wkid) {
		List<Object> params = new ArrayList<Object>();
		params.add(wkid);
		
		return getExecutionImpl().executeRequest("SELECT grgt.workspace_num_id, grgt.rel_group_template_num_id, grgt.rel_group_template_name_fr, grt.rel_template_num_id, grt.rel_template_a3d_num_id "
				+ " FROM gtp_rel_group_template grgt INNER JOIN gtp_rel_template grt ON (grgt.rel_group_template_num_id = grt.rel_group_template_num_id) "
				+ " WHERE grgt.workspace_num_id = ?", params, "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
	}

	/**
	 * Returns the container object template of one relation template in the workspace.
	 */
	public Response getWorkspaceRelationTypeList_GTP017_2(String wkid, String relTypeId) {
		List<Object> params = new ArrayList<Object>();
		params.add(wkid);
		params.add(relTypeId);
		
		return getExecutionImpl().executeRequest("SELECT got.workspace_num_id, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, got.component_num_id, got.maintenance_strategy_num_id, FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, "
				+ "got.obj_template_creator,  FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, got.obj_template_modifier, got.obj_template_a3d_num_id, got.obj_template_version, got.obj_template_compo_version "
				+ " FROM gtp_obj_template got, gtp_rel_group_template grgt "
				+ " INNER JOIN gtp_rel_template grt ON (grgt.rel_group_template_num_id = grt.rel_group_template_num_id) "
				+ " WHERE got.obj_template_num_id = grt.obj_template_num_id AND grgt.workspace_num_id = ? AND grt.rel_template_num_id = ?", params, "CONTENEURS", "CONTENEURS_ROW");
	}
	
	/**
	 * Runs a caller-supplied query whose single placeholder takes the objIds array, through the
	 * boolean executeRequest overload.
	 */
	public Response getObjectListAttributeList(String sFilteredQuery, String[] objIds) {	
		List<Object> params = new ArrayList<>();
		params.add(objIds);
		return getExecutionImpl().executeRequest(sFilteredQuery,params,"OBJECTS", true);
	}
	/**
	 * Same pass-through as getObjectListAttributeList: the caller's query with objectsTable as its
	 * only binding.
	 */
	public Response getObjectListA3DAttributeList_GMAO053(String query,String[] objectsTable) {
	
		List<Object> params = new ArrayList<Object>();
		params.add(objectsTable);
		return getExecutionImpl().executeRequest(query,params,"OBJECTS",true);
	}

	/**
	 * Reads the DOCUMENT_CONTENT column of one document through the boolean executeRequest
	 * overload.
	 */
	public Response downloadFile(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
			return getExecutionImpl().executeRequest("SELECT DOCUMENT_CONTENT FROM GED_DOCUMENT "
					+ "WHERE DOCUMENT_NUM_ID = ?", 
					params, "ROWSET", true);
	}
	
	/**
	 * Returns the node that holds the document, which removeFile_GTP070_4 and removeFile_GTP070_5
	 * then take as their id.
	 */
	public Response removeFile_GTP070_1(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
			return getExecutionImpl().executeRequest("SELECT NODE_NUM_ID FROM GED_DOCUMENT "
					+ " WHERE DOCUMENT_NUM_ID = ?", 
					params, "ROWSET", "ROW");
	}
	
	/**
	 * Deletes the document's user links in GED_DOC_USER, returning the update count.
	 */
	public int removeFile_GTP070_2(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);


			return getExecutionImpl().update("DELETE FROM GED_DOC_USER WHERE DOCUMENT_NUM_ID = ?", 
					params);
	}
	/**
	 * Deletes the document row itself.
	 */
	public int removeFile_GTP070_3(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
			return getExecutionImpl().update("DELETE FROM GED_DOCUMENT WHERE DOCUMENT_NUM_ID = ?", 
					params);
	}
	/**
	 * Deletes the user rights on the node in GED_RIGHT_USER.
	 */
	public int removeFile_GTP070_4(String idNode) {
		List<Object> params = new ArrayList<Object>();
		params.add(idNode);
			return getExecutionImpl().update("DELETE FROM GED_RIGHT_USER WHERE NODE_NUM_ID = ?", 
					params);
	}
	/**
	 * Deletes the node row itself.
	 */
	public int removeFile_GTP070_5(String nodeNumId) {
		List<Object> params = new ArrayList<Object>();
		params.add(nodeNumId);
			return getExecutionImpl().update("DELETE FROM GED_NODE WHERE NODE_NUM_ID = ?", 
					params);
	}
	
	/**
	 * Echoes the removed document's id back as DOC_NUM_ID in a ROWSET/ROW, as uploadFile_1089_8 does.
	 */
	public Response removeFile_GTP070_6(String objectNumId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objectNumId);
		return getExecutionImpl().executeRequest("SELECT ? as DOC_NUM_ID FROM DUAL", params, "ROWSET", "ROW");
	}

	/**
	 * Lists the content object templates of a relation template, with the A3D id of each content
	 * link.
	 */
	public Response getRelationTypeAllContenuList_GTP023(String relId) {
		List<Object> params = new ArrayList<Object>();
		params.add(relId);
		
		return getExecutionImpl().executeRequest("SELECT contenu_rel_temp_a3d_num_id, got.workspace_num_id, got.obj_template_num_id, "
				+ " got.obj_template_name_fr, got.obj_template_icone, got.component_num_id, got.maintenance_strategy_num_id, "
				+ "FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre , "
				+ "got.obj_template_creator, FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, got.obj_template_modifier, got.obj_template_a3d_num_id, got.obj_template_version, got.obj_template_compo_version "
				+ "FROM gtp_contenu_rel_template gcrt INNER JOIN gtp_obj_template got ON (gcrt.obj_template_num_id = got.obj_template_num_id) "
				+ "WHERE gcrt.rel_template_num_id = ?;"	, params, "CONTENUS", "CONTENUS_ROW");
	}

	/**
	 * Lists the valid content objects of one relation, with dates formatted yyyyMMddHHmmss.
	 */
	public Response getRelationContaintMap_GTP131(String relId) {
		List<Object> params = new ArrayList<Object>();
		params.add(relId);
		
		return getExecutionImpl().executeRequest("SELECT gob.obj_template_num_id, gob.obj_num_id, gob.obj_name_fr, gob.obj_guid, "
				+ "FORMATDATETIME(gob.obj_dcre,'yyyyMMddHHmmss') as obj_dcre, gob.obj_creator, FORMATDATETIME(gob.obj_dmaj,'yyyyMMddHHmmss') as obj_dmaj, "
				+ "gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id, gob.obj_b_valid "
				+ "FROM gtp_contenu_rel gcr INNER JOIN gtp_obj gob ON (gcr.obj_num_id = gob.obj_num_id) "
				+ "WHERE gcr.rel_num_id = ? "
				+ "AND gob.obj_b_valid = 1", params, "CONTENUS", "CONTENUS_ROW");
	}
	
	public Response getObjectTypeListComposition_GTP167_1(String[] idList) {
		List<Object> params = new ArrayList<Object>();
		// The array is modified in place when its only element is blank, so the caller's array
		// sees the new value after the call. A null idList throws NullPointerException.
		if (idList.length == 1 && ! A3DStringUtils.stringNotNullOrEmpty(idList[0])){
			//Pour pas ramener le template par default (id n'existe pas dans la DB)
			idList[0] = "-99999999";
		}
		params.add(idList);
		return getExecutionImpl().executeRequest("SELECT got.workspace_num_id, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, got.component_num_id, got.maintenance_strategy_num_id, "
				+ "FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, got.obj_template_creator, "
				+ "FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj ,got.obj_template_modifier, "
				+ "got.obj_template_a3d_num_id, got.obj_template_version, got.obj_template_compo_version "
				+ "FROM gtp_obj_template got JOIN TABLE(NUM INT=?) T "
				+ "WHERE got.obj_template_num_id IN (T.NUM)", params, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW");
	}

	/**
	 * Lists the categories of one object template in obj_template_rel_cat_att_order.
	 */
	public Response getObjectTypeListComposition_GTP167_2(String objectIdType) {
		List<Object> params = new ArrayList<Object>();
		params.add(objectIdType);
		
		return getExecutionImpl().executeRequest("SELECT gatc.workspace_num_id, gatc.att_template_category_num_id AS category_num_id, gatc.att_template_category_name_fr AS category_name, gatc.att_temp_category_a3d_num_id AS category_a3d_num_id "
				+ "FROM gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE gotrca.obj_template_num_id = got.obj_template_num_id "
				+ "AND got.obj_template_num_id = ? "
				+ "ORDER BY obj_template_rel_cat_att_order ASC;"	, params, "CATEGORIES", "CATEGORIES_ROW");
	}

	/**
	 * objectIdType fills both the rel-cat and the template placeholders, then category_id the
	 * third.
	 */
	public Response getObjectTypeListComposition_GTP167_3(String objectIdType, String category_id) {
		List<Object> params = new ArrayList<Object>();
		params.add(objectIdType);
		params.add(objectIdType);
		params.add(category_id);
		
		return getExecutionImpl().executeRequest("SELECT obj_temp_compo_a3d_num_id, obj_template_composition_visib, gat.workspace_num_id, gat.att_template_num_id, gat.att_template_domain_code, gat.att_template_name_fr, "
				+ "gat.att_template_a3d_num_id , gat.att_unit_num_id, gat.att_template_default_value, gat.att_template_modifiable, "
				+ "gat.att_template_min, gat.att_template_max, gat.att_template_scale, gat.att_template_size, gat.att_template_obligatoire, "
				+ "gat.att_template_date_format, gat.att_template_enum_parent "
				+ "FROM gtp_obj_template_composition gotc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE gotc.obj_template_num_id = gotrca.obj_template_num_id "
				+ "AND gotc.att_template_category_num_id = gatc.att_template_category_num_id "
				+ "AND gotrca.obj_template_num_id = ? "
				+ "AND got.obj_template_num_id = ? "
				+ "AND  gotrca.att_template_category_num_id = ? "
				+ "ORDER BY gotc.obj_template_composition_order;"	, params, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
	}

	/**
	 * Bound in placeholder order: attribute, category, then the template twice, once for gotrca
	 * and once for got.
	 */
	public Response getObjectTypeListComposition_GTP167_4(String objectIdType, String category_id,	String att_id) {
		List<Object> params = new ArrayList<Object>();
		params.add(att_id);
		params.add(category_id);
		params.add(objectIdType);
		params.add(objectIdType);
		
		return getExecutionImpl().executeRequest("SELECT gat_gate.att_template_enum_num_id, gat_gate.att_template_domain_code "
				+ "FROM gtp_att_template_enum gat_gate, gtp_obj_template_composition gotc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got "
				+ "INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE gat_gate.att_template_enum_num_id = gat.att_template_enum_num_id "
				+ "AND gotc.att_template_num_id = ? "
				+ "AND gotrca.att_template_category_num_id = ? "
				+ "AND gotrca.obj_template_num_id = ? "
				+ "AND got.obj_template_num_id = ?;"
				+ "", params, "ENUMS", "ENUMS_ROW");
	}


	/**
	 * Bound as attribute, category, template twice, then enumeration, and the values come back in
	 * att_template_enum_list_order.
	 */
	public Response getObjectTypeListComposition_GTP167_5(String objectIdType, String category_id,	String att_id, String att_enum_id) {
		List<Object> params = new ArrayList<Object>();
		params.add(att_id);
		params.add(category_id);
		params.add(objectIdType);
		params.add(objectIdType);
		params.add(att_enum_id);
		return getExecutionImpl().executeRequest("SELECT gat_wk.workspace_num_id, gat_gatev.att_template_enum_value_num_id, gat_gatev.att_template_enum_num_id, "
				+ "gat_gatev.att_template_enum_value_value, gat_gatev.att_template_enum_list_order, gat_gatev.att_template_enum_value_is_def, "
				+ "gat_gatev.att_template_enum_value_parent, gat_gatev.att_temp_enum_value_a3d_num_id "
				+ "FROM gtp_att_template_enum_value gat_gatev, gtp_att_template_enum gat_gate, gtp_obj_template_composition gotc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got "
				+ "INNER JOIN gtp_att_template gat_wk ON (gat_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id) "
				+ "INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE gat_gate.att_template_enum_num_id = gat_gatev.att_template_enum_num_id "
				+ "AND gotc.att_template_num_id = ? "
				+ "AND gotrca.att_template_category_num_id = ? "
				+ "AND gotrca.obj_template_num_id = ? "
				+ "AND got.obj_template_num_id = ? "
				+ "AND gat_gatev.att_template_enum_num_id = ? "
				+ "ORDER BY gat_gatev.att_template_enum_list_order;"
				+ "", params, "ENUM_VALUES", "ENUM_VALUES_ROW");
	}

	
	
	/**
	 * Returns the unit of the attribute; bindings go attribute, category, template twice.
	 */
	public Response getObjectTypeListComposition_GTP167_6(String objectIdType, String category_id,	String att_id) {
		List<Object> params = new ArrayList<Object>();
		params.add(att_id);
		params.add(category_id);
		params.add(objectIdType);
		params.add(objectIdType);
		return getExecutionImpl().executeRequest("SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, gat_gau.att_unit_name, gat_gau.att_unit_b_valid, gat_gau.att_unit_a3d_num_id, gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, "
				+ "gat_gau.att_unit_info, gat_gau.att_unit_category_num_id AS category_num_id "
				+ "FROM gtp_att_unit gat_gau, gtp_obj_template_composition gotc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got "
				+ "INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE  gat_gau.att_unit_num_id =  gat.att_unit_num_id "
				+ "AND gotc.att_template_num_id = ? "
				+ "AND gotrca.att_template_category_num_id = ? "
				+ "AND gotrca.obj_template_num_id = ? "
				+ "AND got.obj_template_num_id = ?;"
				+ "", params, "UNITS", "UNITS_ROW");
	}

	/**
	 * Lists the column templates of the table attribute in rel_att_template_rel_tab_order;
	 * bindings go attribute, category, template twice.
	 */
	public Response getObjectTypeListComposition_GTP167_7(String objectIdType, String category_id,	String att_id) {
		List<Object> params = new ArrayList<Object>();
		params.add(att_id);
		params.add(category_id);
		params.add(objectIdType);
		params.add(objectIdType);
		return getExecutionImpl().executeRequest("SELECT gat_tab.workspace_num_id, gat_tab.att_template_num_id, gat_tab.att_template_domain_code, gat_tab.att_template_name_fr, gat_tab.att_template_a3d_num_id "
				+ "FROM gtp_att_template_rel_tab gatrt, gtp_obj_template_composition gotc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got "
				+ "INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) "
				+ "INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE gatrt.att_template_num_id = gat.att_template_num_id "
				+ "AND gotc.att_template_num_id = ? "
				+ "AND gotrca.att_template_category_num_id = ? "
				+ "AND gotrca.obj_template_num_id = ? "
				+ "AND got.obj_template_num_id = ? "
				+ "ORDER BY gatrt.rel_att_template_rel_tab_order ASC;"
				+ "", params, "TAB_COLS", "TAB_COLS_ROW");
	}

	/**
	 * Lists the calculation constraints of the object template; its one binding fills
	 * got.obj_template_num_id.
	 */
	public Response getObjectTypeListComposition_GTP167_8(String id) {
		List<Object> params = new ArrayList<Object>();
		params.add(id);

		return getExecutionImpl().executeRequest("SELECT gotcc.obj_template_num_id, gotcc.att_template_category_num_id AS category_num_id, gotcc.att_template_num_id, gocc.req_obj_compo_cstr_num_id, gocc.req_obj_compo_cstr_recalcul, gocc.req_obj_compo_cstr_auto_load, gocc.req_obj_compo_cstr_exec_on_crt, gocc.req_obj_compo_cstr_read_only, gocc.req_obj_compo_cstr_formule, gocc.req_obj_compo_cstr_automatic "
				+ "FROM gtp_obj_compo_cstr gocc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got INNER JOIN gtp_obj_template_composition gotcc ON (gocc.obj_template_num_id = gotcc.obj_template_num_id AND gocc.att_template_category_num_id = gotcc.att_template_category_num_id AND gocc.att_template_num_id = gotcc.att_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE gocc.obj_template_num_id = got.obj_template_num_id "
				+ "AND got.obj_template_num_id = ?;", params, "CALCUL_CONSTRAINTS", "CALCUL_CONSTRAINTS_ROW");
	}


	/**
	 * Lists the query constraints of the object template with a single template binding.
	 */
	public Response getObjectTypeListComposition_GTP167_9(String id) {
		List<Object> params = new ArrayList<Object>();
		params.add(id);

		return getExecutionImpl().executeRequest("SELECT gotcq.obj_template_num_id, gotcq.att_template_category_num_id AS category_num_id, gotcq.att_template_num_id, goqc.obj_compo_query_num_id, goqc.requete_v2_num_id, goqc.obj_compo_query_ctxt, goqc.obj_compo_query_result, goqc.obj_compo_query_height "
				+ "FROM gtp_obj_compo_query goqc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got INNER JOIN gtp_obj_template_composition gotcq ON (goqc.obj_template_num_id = gotcq.obj_template_num_id AND goqc.att_template_category_num_id = gotcq.att_template_category_num_id AND goqc.att_template_num_id = gotcq.att_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE goqc.obj_template_num_id = got.obj_template_num_id "
				+ "AND got.obj_template_num_id = ?;", params, "QUERY_CONSTRAINTS", "QUERY_CONSTRAINTS_ROW");
	}

	/**
	 * Lists the report constraints of the object template with a single template binding.
	 */
	public Response getObjectTypeListComposition_GTP167_10(String id) {
		List<Object> params = new ArrayList<Object>();
		params.add(id);

		return getExecutionImpl().executeRequest("SELECT gotcr.obj_template_num_id, gotcr.att_template_category_num_id AS category_num_id, gotcr.att_template_num_id, gorc.obj_compo_etat_num_id, gorc.etat_v2_num_id, gorc.obj_compo_etat_ctxt, gorc.obj_compo_etat_result, gorc.obj_compo_etat_format, gorc.obj_compo_etat_height "
				+ "FROM gtp_obj_compo_etat gorc, gtp_obj_template_rel_cat_att gotrca, gtp_obj_template got INNER JOIN gtp_obj_template_composition gotcr ON (gorc.obj_template_num_id = gotcr.obj_template_num_id AND gorc.att_template_category_num_id = gotcr.att_template_category_num_id AND gorc.att_template_num_id = gotcr.att_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "WHERE gorc.obj_template_num_id = got.obj_template_num_id "
				+ "AND got.obj_template_num_id = ?;", params, "REPORT_CONSTRAINTS", "REPORT_CONSTRAINTS_ROW");
	}
	/**
	 * Recupere la composition d'une liste d'objets séparés par des "," GTP153
	 *
	 * @param listObjIds Liste d'id d'objets séparés par des virgules
	 * @return une reponse contenant la liste de composition en format XML
	 */
	@Override
	public Response loadObjectListComposition_GTP153(final String listObjIds) {
		// Splits the comma list with StringUtils.stringToArray and binds the array to TABLE(NUM
		// INT=?), giving one stored hierarchy row per listed object that has one.
		final List<Object> params = new ArrayList<Object>();
		params.add(StringUtils.stringToArray(listObjIds, ","));

		return getExecutionImpl().executeRequest("SELECT obj_hierarchy FROM gtp_obj_hierarchy goh JOIN TABLE(NUM INT=?) T "
				+ "WHERE goh.obj_num_id IN (T.NUM)", params, "OBJECTS", "OBJECTS_ROW");
	}
	
	/**
	 * Builds the GTP154_01 path query. An inner sub-select picks distinct path ids for the view
	 * template, limited to paths through the noObjThrough objects when given. The outer query
	 * returns each path text whose object has template obtjTemplateId, filtered by status and by
	 * noSearchedObjIds when given, highest object id first. Placeholder order: noObjThrough array
	 * if any, view template, noSearchedObjIds array if any, template id.
	 */
	private StringBuilder getQuickSearchFilterRequest(final String idViewTemplate, final String archivedStatus,
			final String noObjThrough, final String noSearchedObjIds, final String obtjTemplateId) {
		final StringBuilder request = new StringBuilder(
				"SELECT gqsp.QUICK_SEARCH_PATH FROM GTP_QUICK_SEARCH_PATH gqsp INNER JOIN "
						+ "(SELECT DISTINCT gqsp2.QUICK_SEARCH_PATH_NUM_ID FROM GTP_QUICK_SEARCH_PATH gqsp2");

		// The same emptiness test guards the join and its IN condition, so the obj_father alias
		// never appears alone.
		if (A3DStringUtils.stringNotNullOrEmpty(noObjThrough)) {
			request.append(" INNER JOIN GTP_QUICK_SEARCH_OBJ gqso on "
					+ "gqsp2.quick_search_path_num_id = gqso.quick_search_path_num_id JOIN TABLE(NOTHR INT = ?) obj_father");
		}

		request.append(" WHERE view_template_num_id = ? AND QUICK_SEARCH_PATH IS NOT NULL");
		if (A3DStringUtils.stringNotNullOrEmpty(noObjThrough)) {
			request.append(" AND gqso.obj_num_id IN (obj_father.NOTHR)");
		}
		request.append(" )PATH_ID ON PATH_ID.QUICK_SEARCH_PATH_NUM_ID = gqsp.QUICK_SEARCH_PATH_NUM_ID");

		if (A3DStringUtils.stringNotNullOrEmpty(noSearchedObjIds)) {
			request.append(" JOIN TABLE(NOIDS INT = ?) searchedObj");
		}

		request.append(" INNER JOIN GTP_OBJ gob ON gob.obj_num_id = gqsp.obj_num_id and gob.obj_template_num_id = ?");
		// archivedStatus "1" keeps status 1 and "-1" keeps status 0; any other value adds no
		// filter, and a null archivedStatus throws NullPointerException.
		if (archivedStatus.equals("1")) {
			request.append(" AND gob.obj_status = 1");
		}
		if (archivedStatus.equals("-1")) {
			request.append(" AND gob.obj_status = 0");
		}

		if (A3DStringUtils.stringNotNullOrEmpty(noSearchedObjIds)) {
			request.append(" WHERE gqsp.obj_num_id IN (searchedObj.NOIDS)");
		}

		request.append(" ORDER BY gqsp.OBJ_NUM_ID DESC");

		return request;
	}
	
	/*
	 * Build the request for quick search filtering.
	 */
	private StringBuilder getQuickSearchFilterRequest(final String lstObjTypeId, final String lstObjNumId,
			final String viewTemplateNumId, final String filter) {
		// The filter text is inserted raw right after FROM gtp_obj go, so the AND conditions
		// appended next need it to have opened a WHERE on the go alias.
		final StringBuilder request = new StringBuilder();
		
		request.append("SELECT gqsp.QUICK_SEARCH_PATH FROM GTP_QUICK_SEARCH_PATH gqsp");
		request.append(" INNER JOIN (SELECT go.obj_num_id AS GO_OBJ_NUM_ID, go.obj_template_num_id FROM gtp_obj go ");
		request.append(filter);
		
		// Object ids take precedence over template ids: a non-empty lstObjNumId makes lstObjTypeId
		// ignored. addQuickSearchFilterParams makes the same choice, so the bindings stay in line.
		if (A3DStringUtils.stringNotNullOrEmpty(lstObjNumId)) {
			request.append(" AND go.obj_num_id IN (SELECT NUM FROM TABLE(NUM INT = ?))");
		} else if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeId)) {
			request.append(" AND go.obj_template_num_id IN (SELECT NUM FROM TABLE(NUM INT = ?))");
		}
		
		request.append(") ON GO_OBJ_NUM_ID = gqsp.OBJ_NUM_ID");
		request.append(" WHERE gqsp.VIEW_TEMPLATE_NUM_ID = ?");
		
		return request;
	}
	
	/*
	 * Add the values of the request above to params, in the order of its placeholders.
	 */
	private static void addQuickSearchFilterParams(final List<Object> params, final String lstObjTypeId,
			final String lstObjNumId, final String viewTemplateNumId) {
		// Adds at most one array, chosen the same way as in the builder, then the view template
		// for the trailing WHERE placeholder.
		if (A3DStringUtils.stringNotNullOrEmpty(lstObjNumId)) {
			params.add(StringUtils.stringToArray(lstObjNumId, ","));
		} else if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeId)) {
			params.add(StringUtils.stringToArray(lstObjTypeId, ","));
		}
		params.add(viewTemplateNumId);
	}
	
	/**
	 * Get executeFilteredQuickSearch_GTP154_02 request.
	 *
	 * @param objTypeId
	 *            Type d'objet
	 * @param idViewTemplate
	 *            id du view template depuis lequel la recherche est effectué
	 * @param filter
	 *            la requete SQL correspond a la requete avec fitre
	 * @param archivedStatus
	 *            status de l'objet (archivé ou non ou les 2, par défaut les 2)
	 * @param noObjThrough
	 *            no des objets a travers lequel on veut chercher (par défaut tous les no des book)
	 * @param noSearchedObjIds
	 *            no de l'objet si on veut voir une chemise spéciale
	 * @return the request to filter
	 */
	private String executeFilteredQuickSearch_GTP154_02_Request(final String objTypeId, final String idViewTemplate,
			final String filter, final String archivedStatus,
			final String noObjThrough, final String noSearchedObjIds) {
		
		// Delegates to the four-argument builder with objTypeId as the type list and
		// noSearchedObjIds as the object list, so the returned text equals the SQL that
		// executeFilteredQuickSearch_GTP154_02 runs.
		return getQuickSearchFilterRequest(objTypeId, noSearchedObjIds, idViewTemplate, filter).toString();
	}
	
	/**
	 * Recherche rapide filtree avec nom d'objet GTP154 - 00
	 *
	 * @param objTypeId
	 *            Id du type d'objet
	 * @return la reponse à l'action
	 */
	@Override
	public Response executeFilteredQuickSearch_GTP154_00(final String objTypeId) {
		
		// Returns the workspace of one object template.
		final List<Object> params = new ArrayList<Object>();
		params.add(objTypeId);

		return getExecutionImpl().executeRequest(
				"SELECT got.workspace_num_id FROM gtp_obj_template got "
						+ "WHERE got.obj_template_num_id = ?", params, "ROWSET", "ROW");
	}
	
	/**
	 * Recherche rapide filtree sans nom d'objet GTP154 - 01
	 *
	 * @param idViewTemplate
	 *            id du view template depuis lequel la recherche est effectué
	 * @param archivedStatus
	 *            status de l'objet (archivé ou non ou -1 = les 2, par défaut les 2)
	 * @param noObjThrough
	 *            no des objets a travers lequel on veut chercher (par défaut tous les no des book)
	 * @param noSearchedObjIds
	 *            no de l'objet si on veut voir une chemise spéciale
	 * @param obtjTemplateId
	 *            No du type d'objet
	 * @return Parcours de requete en format XML
	 */
	@Override
	public Response executeFilteredQuickSearch_GTP154_01(final String idViewTemplate,
			final String archivedStatus, final String noObjThrough, final String noSearchedObjIds,
			final String obtjTemplateId) {

		// Parameters are added in the placeholder order of the five-argument builder, with the
		// arrays obtained by splitting the comma lists.
		final List<Object> params = new ArrayList<Object>();

		if (A3DStringUtils.stringNotNullOrEmpty(noObjThrough)) {
			final String[] noObjThroughTab = StringUtils.stringToArray(noObjThrough, ",");

			params.add(noObjThroughTab);

		}
		
		params.add(idViewTemplate);
		
		if (A3DStringUtils.stringNotNullOrEmpty(noSearchedObjIds)) {
			final String[] noSearchedObjIdsTab = StringUtils.stringToArray(noSearchedObjIds, ",");

			params.add(noSearchedObjIdsTab);

		}
		
		params.add(obtjTemplateId);
		
		return getExecutionImpl().executeRequest(
				getQuickSearchFilterRequest(idViewTemplate, archivedStatus, noObjThrough,
						noSearchedObjIds, obtjTemplateId).toString(), params,
				"ROWSET", "ROW");
	}
	
	/**
	 * Recherche rapide filtree avec des chemins et des valeurs d'attributs GTP154 - 02
	 *
	 * @param objTypeId
	 *            Type d'objet ou null
	 * @param idViewTemplate
	 *            id du view template depuis lequel la recherche est effectué
	 * @param filter
	 *            filtre SQL ajouté à la requete
	 * @param archivedStatus
	 *            status de l'objet (archivé ou non ou les 2, par défaut les 2)
	 * @param noObjThrough
	 *            no des objets a travers lequel on veut chercher (par défaut tous les no des book)
	 * @param noSearchedObjIds
	 *            no de l'objet si on veut voir une chemise spéciale
	 * @return une map de taille 1 associant la requete à sa reponse
	 */
	@Override
	public Map<String, Response> executeFilteredQuickSearch_GTP154_02(final String objTypeId, final String idViewTemplate,
			final String filter, final String archivedStatus,
			final String noObjThrough, final String noSearchedObjIds) {
		
		// The map's key is the SQL text and its value the Response, so the same text can later
		// serve as the filter of executeFilteredQuickSearch_GTP154_03.
		final List<Object> params = new ArrayList<Object>();
		
		final Map<String, Response> requRespMap = new HashMap<String, Response>();
		
		final String request = executeFilteredQuickSearch_GTP154_02_Request(objTypeId, idViewTemplate, filter, archivedStatus, noObjThrough, noSearchedObjIds);
		// The helper receives the same three values as the builder, in the same roles, which keeps
		// the bindings aligned with the placeholders.
		addQuickSearchFilterParams(params, objTypeId, noSearchedObjIds, idViewTemplate);
		// The builder is called again rather than reusing request; both calls produce the same
		// text from the same arguments.
		final Response response = getExecutionImpl().executeRequest(
				getQuickSearchFilterRequest(objTypeId, noSearchedObjIds, idViewTemplate, filter).toString(), params,
				"ROWSET", "ROW");

		requRespMap.put(request, response);
		
		return requRespMap;
	}
	
	/**
	 * Recherche rapide filtree GTP154 - 03
	 *
	 * @param idViewTemplate
	 * 			id du view template depuis lequel la recherche est effectué
	 * @param obtjTemplateId
	 * 			id du type d'objet
	 * @param archivedStatus
	 * 			status de l'objet (archivé ou non ou les 2, par défaut les 2)
	 * @param noObjThrough
	 * 			no des objets a travers lequel on veut chercher (par défaut tous les no des book)
	 * @param noSearchedObjIds
	 * 			no de l'objet si on veut voir une chemise spéciale
	 * @param minIndex
	 * 			index min du resultat
	 * @param maxIndex
	 * 			index max du resultat
	 * @param filter
	 * 			la requete sur les attributs si elle existe
	 * @return la reponse à l'action
	 */
	@Override
	public Response executeFilteredQuickSearch_GTP154_03(final String idViewTemplate,
			final String obtjTemplateId, final String archivedStatus,
			final String noObjThrough, final String noSearchedObjIds, final String minIndex,
			final String maxIndex, final String filter) {
		
		// Pages the path query with ROWNUM: the inner query is numbered as rnum, rows up to
		// maxIndex are kept, then those from minIndex on. For example, minIndex 11 and maxIndex 20
		// return rows 11 to 20 in order. The maxIndex and minIndex bindings come last because
		// their placeholders close the wrapper.
		final List<Object> params = new ArrayList<Object>();
		
		final StringBuilder request = new StringBuilder();
		request.append("SELECT quick_search_path FROM (SELECT a.*, ROWNUM rnum from (");
		
		if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
			// the filter is the request of GTP154_02: its values are bound as there
			request.append(filter);
			addQuickSearchFilterParams(params, obtjTemplateId, noSearchedObjIds, idViewTemplate);
		} else {
			// Without a filter the five-argument builder is used, and its values are added in its
			// placeholder order before its SQL is appended.
			if (A3DStringUtils.stringNotNullOrEmpty(noObjThrough)) {
				final String[] noObjThroughTab = StringUtils.stringToArray(noObjThrough, ",");
		
				params.add(noObjThroughTab);
		
			}
			
			params.add(idViewTemplate);
			
			if (A3DStringUtils.stringNotNullOrEmpty(noSearchedObjIds)) {
				final String[] noSearchedObjIdsTab = StringUtils.stringToArray(noSearchedObjIds, ",");
		
				params.add(noSearchedObjIdsTab);
		
			}
			
			params.add(obtjTemplateId);
			
			request.append(
					getQuickSearchFilterRequest(idViewTemplate, archivedStatus, noObjThrough, 
							noSearchedObjIds, obtjTemplateId).toString()); 
		}

		request.append(" ) a where ROWNUM <= ?");
		params.add(maxIndex);
		request.append(" ) where rnum >= ?");
		params.add(minIndex);
		request.append(" ORDER BY rnum ASC");
		
		// Both the result set and its rows are named ROW here.
		return getExecutionImpl().executeRequest(request.toString(), params,
				"ROW", "ROW");
	}
	
	/**
	 * Execute une requette GTP en chargeant dynamiquement les valeurs. GTP073
	 *
	 * @param idReq
	 *            id de la requette
	 * @return une reponse contenant row et rowset en format XML
	 */
	@Override
	public Response executeGTPRequest_GTP073(final String idReq) {
		// Returns the stored text of one request; the wrapper and row names are given as ROW and
		// ROWSET, the reverse of most methods here.
		final List<Object> params = new ArrayList<Object>();
		params.add(idReq);

		return getExecutionImpl().executeRequest(
				"select gtpreq.requete_v2_value from gtp_requete_v2 gtpReq "
				+ "where gtpreq.requete_v2_num_id = ?", params, "ROW", "ROWSET");
	}

	/**
	 * Changement d'attribut sur une liste d'objets <p>
	 * GTP170_01
	 *
	 * @param idList
	 * 			Liste d'identifiant d'objet
	 * @param catId
	 * 			Id categorie d'attribut
	 * @param attId
	 * 			Id attribut
	 * @return la liste des att_num_id correspondants en format XML
	 */
	@Override
	public Response changeAttributeObjectList_GTP170_01(final String[] idList, final String catId, final String attId){
	
		// The object ids become the table tmp, which is joined to a sub-select over the attribute
		// instances of valid objects. The ON clause keeps rows whose category and attribute
		// template A3D ids equal catId and attId, so the result is that attribute's att_num_id for
		// each listed object that has it.
		final List<Object> params = new ArrayList<Object>();
		final StringBuilder request = new StringBuilder();
		
		// Verification attributs (tous les att avec template_name_fr à verifier ?)
		request.append("SELECT att_num_id FROM (SELECT obj_num_id FROM TABLE (obj_num_id INT = ?)) tmp");
		params.add(idList);
		
		request.append(" INNER JOIN(");
		
		request.append("SELECT gob.obj_num_id, gob.obj_name_fr, gatc.att_template_category_num_id, "
			+ "gatc.att_temp_category_a3d_num_id, gatc.att_template_category_name_fr, gat.att_template_num_id, "
			+ "gat.att_template_a3d_num_id, gat.att_template_name_fr, ga.att_num_id, ga.att_value, gob.obj_template_num_id, "
			+ "gat.att_template_domain_code, got.obj_template_a3d_num_id "
			+ "FROM gtp_obj_composition goc INNER JOIN gtp_obj gob ON ( goc.obj_num_id = gob.obj_num_id ) "
			+ "INNER JOIN gtp_obj_template got ON ( gob.obj_template_num_id = got.obj_template_num_id ) "
			+ "INNER JOIN gtp_att_template gat ON ( goc.att_template_num_id = gat.att_template_num_id ) "
			+ "INNER JOIN gtp_att_template_category gatc ON ( goc.att_template_category_num_id = gatc.att_template_category_num_id) "
			+ "INNER JOIN gtp_att ga ON ( goc.att_num_id = ga.att_num_id ) "
			+ "WHERE gob.obj_b_valid = 1"
			+ ") vsta");
		
		request.append(" ON (tmp.obj_num_id = vsta.obj_num_id AND vsta.att_temp_category_a3d_num_id = "
			+ " ? AND vsta.att_template_a3d_num_id = ?)");
		params.add(catId);
		params.add(attId);		
	
		return getExecutionImpl().executeRequest(request.toString(), params, "ROWSET", "ROW");
	}
		
	@Override
	public Response changeAttributeObjectList_GTP170_02(final String[] idList, final String wkId,
			final String catId, final String attId) {
		
		// Counts the composition entries of the listed objects' templates that declare the
		// attribute, matched by workspace and by category and attribute A3D ids. The array is
		// bound first because TABLE(TAB_ID INT = ?) comes before the WHERE.
		final List<Object> params = new ArrayList<Object>();
		params.add(idList);
		params.add(wkId);
		params.add(catId);
		params.add(attId);		

		return getExecutionImpl().executeRequest(
				" SELECT count(*) AS NB "
				+ "FROM gtp_obj gob JOIN TABLE(TAB_ID INT = ?) tmp  INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) "
				+ "INNER JOIN gtp_obj_template_composition gotc ON (got.obj_template_num_id = gotc.obj_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotc.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
				+ "WHERE got.workspace_num_id = ? AND gatc.att_temp_category_a3d_num_id = ? "
				+ "AND gat.att_template_a3d_num_id = ? "
				+ "AND gob.obj_num_id IN (tmp.TAB_ID)", params, "ROWSET", "ROW");		
	}
	
	
	
	@Override
	public int changeAttributeObjectList_GTP170_03(final String attValue, final String userId,
			final String attId) {
		// Sets value and modifier of one attribute instance by att_num_id; att_dmaj is not part of
		// this UPDATE.
		final List<Object> params = new ArrayList<Object>();
		params.add(attValue);
		params.add(userId);
		params.add(attId);

		return getExecutionImpl().update("UPDATE gtp_att SET "
				+ "att_value = ?, "
				+ "att_modifier = ? "
				+ "WHERE att_num_id  = ?", params);
	}
	
	/**
	 * Retrieves the number list of the object template from the selected unit.GTP163_1
	 *
	 * @param wkId
	 *            workspace id
	 * @return XML RowSet containing list of the object template id which have at least an object's representation
	 */
	@Override
	public Response getWorkspaceEngineRepresentationList_GTP163_1(final String wkId) {

		// The sub-select keeps templates with at least one representation in
		// eng_obj_template_reprs_lod; the outer filter on the same workspace repeats wkId.
		final List<Object> params = new ArrayList<Object>();
		params.add(wkId);
		params.add(wkId);
		
		return getExecutionImpl().executeRequest(
				"SELECT got.obj_template_num_id "
				+ " FROM gtp_obj_template got INNER JOIN (SELECT DISTINCT got2.obj_template_num_id"
				+ "\tFROM gtp_obj_template got2 INNER JOIN eng_obj_template_reprs_lod jj ON (got2.obj_template_num_id = jj.obj_template_num_id) "
				+ "WHERE workspace_num_id =  ? ) tmp ON (got.obj_template_num_id = tmp.obj_template_num_id)"
				+ " WHERE got.workspace_num_id =  ? ", params, "ROWSET",
				"ROW");
	}
	
	/**
	 * Retrieves the row list of the object representation from the selected unit.GTP163_2
	 *
	 * @param wkId
	 *            workspace id
	 * @param objTemplateId
	 * 			objec template id
	 * @return XML RowSet containing list of rows which are made by repres_lod_num_id and repres_lod_level
	 */
	@Override
	public Response getWorkspaceEngineRepresentationList_GTP163_2(final String wkId,
			final String objTemplateId) {

		// Lists the representation levels of one object template; the template row is joined only
		// when it belongs to the workspace.
		final List<Object> params = new ArrayList<Object>();
		params.add(wkId);
		params.add(objTemplateId);
		
		return getExecutionImpl().executeRequest(
				"SELECT erl.reprs_lod_num_id, erl.reprs_type_num_id, erl.reprs_lod_level, erl.reprs_lod_color, erl.reprs_lod_a3d_num_id"
				+" FROM eng_obj_template_reprs_lod eotrd INNER JOIN eng_reprs_lod erl ON (eotrd.reprs_lod_num_id = erl.reprs_lod_num_id)"
				+" INNER JOIN gtp_obj_template got ON (got.workspace_num_id = ? AND got.obj_template_num_id = ?)"
				+" WHERE eotrd.obj_template_num_id = got.obj_template_num_id", params, "ROWSET",
				"ROW");
	}

	
	/**
	 * Retrieves the clob from the selected object representation. GTP163_3
	 *
	 * @param reprsLodNumId
	 *           object representation id
	 * @return the mesh data of the object representation
	 */
	@Override
	public String getWorkspaceEngineRepresentationList_GTP163_3(final String reprsLodNumId) {
		
		// Reads the mesh column through execClob, which returns a String directly instead of a
		// Response.
		final List<Object> params = new ArrayList<Object>();
		params.add(reprsLodNumId);

		return getExecutionImpl().execClob("SELECT reprs_lod_mesh_data FROM eng_reprs_lod WHERE reprs_lod_num_id = ?", params, "REPRS_LOD_MESH_DATA");
	}
	
	/**
	 * Recherche rapide filtree avec type d'objet obligatoire et plusieurs conditions facultatives. GTP164 - 00
	 *
	 * @param vtId
	 *            Id du view template depuis lequel la recherche est effectué
	 * @return la reponse à l'action
	 */
	@Override
	public Response executeFilteredQuickSearch_GTP164_00(final String vtId) {
		
		// Returns the workspace of one view template.
		final List<Object> params = new ArrayList<Object>();
		params.add(vtId);

		return getExecutionImpl().executeRequest(
				"SELECT gvt.workspace_num_id FROM gtp_view_template gvt "
						+ "WHERE gvt.view_template_num_id = ?", params, "ROWSET", "ROW");
	}
	
	/**
	 * Suppression d'un objet Qui est contenu dans une relation ou d'un contenu dans une relation <p>
	 * GTP094_0
	 *
	 * @param relId
	 *            id de la relation de niveau 1, correspond a REL_NUM_ID de la table gtp_contenu_rel. Si -1 il faut supprimer tout
	 *            le contenu de la relation indique
	 * @param objList
	 *            tab contenant la liste des objets a supprimer (si Taille 0 il faut supprimer tout le contenu de la relation indique)
	 */
	@Override
	public Response deleteRelationContentsGTP094_0(final String relId, final String objList) {
		// Reads the template and owner object of relation relId; only relId is bound.
		final List<Object> params = new ArrayList<Object>();
		params.add(relId);

		return getExecutionImpl().executeRequest("SELECT rel_template_num_id, obj_num_id FROM gtp_rel "
				+ "WHERE rel_num_id = ?", params, "ROWSET", "ROW");
	}
	
	/**
	 * Suppression d'un objet Qui est contenu dans une relation ou d'un contenu dans une relation <p>
	 * GTP094_1
	 *
	 * @param pereId
	 *            Id de l'objet ayant la relation
	 * @param relTemplateNumId
	 *            Rel_template_num_id de la table gtp_rel de l'objet et de la relation
	 * @param sonId
	 *            Id de l'objet contenu dans la relation si -1 tout le contenu de la relation
	 * @param checkLink
	 *            Si 1 on verifie si le contenu appartient a d'autres relations ; s'il n'appartient a aucune autre,
	 * 			  -43 est ajouté au resultat
	 * @return le xml de reponse contenant les codes de resultat : -20 si le contenu est protégé, -43 si le contenu
	 *         n'appartient a aucune autre relation, -37 (avec un message) si la relation n'existe pas
	 */
	public Response isRelContentDeletable(final String pereId, final String relTemplateNumId, final String sonId,
			final int checkLink) {

		// First resolves the relation id from template and father. Whether it exists picks the
		// query built next, and the final executeRequest returns whatever rows that query yields.
		final List<Object> params = new ArrayList<Object>();
		params.add(relTemplateNumId);
		params.add(pereId);
		
		Response response = getExecutionImpl().executeRequest("SELECT rel_num_id FROM gtp_rel gr "
				+ "WHERE gr.rel_template_num_id = ? AND gr.obj_num_id = ?", params, "ROWSET", "ROW");

		// The QueryNomade value is cast to a nanoxml XMLElement, and the first row's REL_NUM_ID is
		// read by path. stringNotNullOrEmpty then treats null and empty alike, routing both to the
		// -37 branch.
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();

		final String relNumId = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/REL_NUM_ID");

		final StringBuilder request = new StringBuilder();
		final List<Object> requestParams = new ArrayList<Object>();

		if (A3DStringUtils.stringNotNullOrEmpty(relNumId)) {

			// The -20 row appears only when the son is content of the relation with a non-null
			// contenu_rel_a3d_num_id; otherwise this part yields no row.
			request.append("SELECT ").append(-20).append(" AS res, null AS msg");
			request.append(" FROM gtp_contenu_rel").append(" WHERE rel_num_id = ?");
			requestParams.add(relNumId);
			request.append(" AND obj_num_id = ?");
			requestParams.add(sonId);
			request.append(" AND contenu_rel_a3d_num_id IS NOT null");
						
			if (checkLink == 1) {
				
				// params is cleared and reused for the count query, which looks for the son in any
				// other relation.
				params.clear();
				params.add(relNumId);
				params.add(sonId);
				
				Response responseNb = getExecutionImpl().executeRequest(
						"SELECT count(*) AS NB FROM gtp_contenu_rel WHERE rel_num_id != ? AND obj_num_id = ?", params, "ROWSET", "ROW");
				XMLElement xmlNb = (XMLElement) responseNb.getElement("QueryNomade").getValue();
				final String strNb = A3DXMLUtils.getXMLElementValue(xmlNb, "ROWSET/ROW/NB");

				// A count of "0" means the son is in no other relation, so a -43 row is added to
				// the result by UNION.
				if (strNb.equals("0")) {
					request.append(" UNION SELECT ").append(-43).append(" AS res, null AS msg FROM dual");
				}
			}			
		} else {
			// The -37 row's message joins the father's template name, the relation group name and
			// the son's template name. gob_c is matched to pereId and gob to sonId within the
			// relation group's workspace.
			request.append("SELECT ").append(-37).append(
					" AS res, CONCAT(got_c.obj_template_name_fr, ' ', rel_group_template_name_fr, ' ', got.obj_template_name_fr) AS msg");
			request.append(" FROM gtp_rel_template grt");
			request.append(" INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id)");
			request.append(" INNER JOIN gtp_obj_template got_c ON (grgt.workspace_num_id = got_c.workspace_num_id)");
			request.append(" INNER JOIN gtp_obj gob_c ON (got_c.obj_template_num_id = gob_c.obj_template_num_id)");
			request.append(" INNER JOIN gtp_obj_template got ON (grgt.workspace_num_id = got.workspace_num_id)");
			request.append(" INNER JOIN gtp_obj gob ON (got.obj_template_num_id = gob.obj_template_num_id)");
			request.append(" WHERE grt.rel_template_num_id = ?");
			requestParams.add(relTemplateNumId);
			request.append(" AND gob_c.obj_num_id = ?").append(" AND gob.obj_num_id = ?");
			requestParams.add(pereId);
			requestParams.add(sonId);
		}

		// The result can hold zero, one or two rows (-20 and -43), or only the -37 row.
		Response responseResXml = getExecutionImpl().executeRequest(request.toString(), requestParams, "ROWSET", "ROW");

		return responseResXml;
	}
	
	/**
	 * Suppression d'un objet qui est contenu dans une relation ou d'un contenu dans une relation <p>
	 * GTP094_2
	 *
	 * @param relTemplateNumId
	 *            id de la relation, correspond a REL_NUM_ID de la table gtp_contenu_rel
	 * @param objId
	 *            id de l'objet a supprimer du contenu de la relation
	 */
	@Override
	public int deleteRelationContentsGTP094_2(final String relTemplateNumId, final String objId) {
		// Removes one content link, matched by the relation id and object id as bound, and returns
		// the update count.
		final List<Object> params = new ArrayList<Object>();
		params.add(relTemplateNumId);
		params.add(objId);
		
		return getExecutionImpl().update("DELETE FROM gtp_contenu_rel WHERE rel_num_id = ? AND obj_num_id = ?", params);
	}
	
	/**
	 * Suppression d'un objet qui est contenu dans une relation ou d'un contenu dans une relation <p>
	 * GTP094_3
	 *
	 * @return Retourne une ligne
	 */
	@Override
	public Response deleteRelationContentsGTP094_3() {

		final List<Object> params = new ArrayList<Object>();
	
		// Returns a constant res 1 row from dual with an empty parameter list.
		return getExecutionImpl().executeRequest("SELECT 1 AS res FROM dual", params, "ROWSET", "ROW");
	}


	/**
	 * Calls createOrUpdateRelationDesc_GTP034_1 with the arguments in its (object, relation type)
	 * order and converts the XML into a DOM Document. Any ROW element means the object's template
	 * defines that relation type, giving 1; otherwise -37.
	 */
	public int isRelationSavable(final String relTypeId, final String objId) {
		Response response = createOrUpdateRelationDesc_GTP034_1(objId, relTypeId);
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		Document xmlDoc = A3DXMLUtils.xmlElementToDocument(xml);

		final Node xmlNode = xmlDoc.getElementsByTagName("ROW").item(0);

		return (xmlNode != null ? 1 : -37);
	}
	
	/**
	 * Recupere la relation de l'objet ou la cree si elle n'existe pas
	 *
	 * @param relTypeId relTypeId
	 * @param objId objId
	 * @return l'id de la relation, ou -37 si la relation ne peut pas etre enregistree
	 */
	public int getOrCreateRelation(final String relTypeId, final String objId) {
		int res = isRelationSavable(relTypeId, objId);
		String relId = "";

		// The lookup only runs when the relation type is allowed; otherwise the -37 code is
		// returned unchanged.
		if (res == 1) {
			Response response = createOrUpdateRelationDesc_GTP034_2(objId, relTypeId);
			XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
			final Document xmlDoc = A3DXMLUtils.xmlElementToDocument(xml);

			final Node xmlNode = xmlDoc.getElementsByTagName("ROW").item(0);

			if (xmlNode != null) {
				// The first ROW holds only REL_NUM_ID, so its text content is the relation id.
				relId = xmlNode.getTextContent();
			} else {
				// Otherwise the next S_REL_NUM_ID value becomes the id. Here the QueryNomade value
				// is cast to String, unlike the XMLElement casts after the row-element overload,
				// and the new relation is inserted with that id.
				Response respNextValSeq = nextValSequence("S_REL_NUM_ID");
				relId = (String) respNextValSeq.getElement("QueryNomade").getValue();

				createOrUpdateRelationDesc_GTP034_3(relId, objId, relTypeId);
			}

			// Integer.valueOf throws NumberFormatException when the id text is not a plain
			// integer, for example with surrounding whitespace.
			res = Integer.valueOf(relId);
		}

		return res;
	}
	
	/**
	 * Ajoute le contenu a la relation s'il n'y est pas deja
	 *
	 * @param relId relId
	 * @param objId objId 
	 * @param contentId contentId
	 * @return 1 si le contenu est enregistrable, -38 sinon
	 */
	public int createOrUpdateRelContent(final String relId, final String objId, final String contentId) {
		// Refused content returns -38 without touching the database. Accepted content is inserted
		// only when createOrUpdateRelationDesc_GTP034_5 finds no existing link, so calling twice
		// leaves one link and both calls return 1.
		int res = isRelationContentSavable(relId, objId, contentId);

		if (res == 1) {
			Response response = createOrUpdateRelationDesc_GTP034_5(relId, contentId);

			XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
			Document xmlDoc = A3DXMLUtils.xmlElementToDocument(xml);

			Node xmlNode =  xmlDoc.getElementsByTagName("ROW").item(0);

			if (xmlNode == null) {
				createOrUpdateRelationDesc_GTP034_6(relId, contentId);
			}
		} else {
			res = -38;
		}

		return res;
	}
	
	public int isRelationContentSavable(final String relId, final String objId, final String contentId) {
		
		// Delegates to createOrUpdateRelationDesc_GTP034_4 and maps the presence of any ROW
		// element to 1, or to -38 when none exists.
		Response response = createOrUpdateRelationDesc_GTP034_4(relId, objId, contentId);
		
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		Document xmlDoc = A3DXMLUtils.xmlElementToDocument(xml);

		final Node xmlNode = xmlDoc.getElementsByTagName("ROW").item(0);

		return (xmlNode != null ? 1 : -38);
	}
}
