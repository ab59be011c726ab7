package net.torlatix.no.facadeimpl;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.shared.communication.request.Response;

public class NomadeImpl extends NomadeFacadeAdapter {
	private static final long serialVersionUID = 1L;

	@Override
	public NomadeExecutionImpl getExecutionImpl() {
		// Every query in this class runs through this shared execution object.
		return NomadeExecutionImpl.getExecutionImpl();
	}
	
	public Response getViewRootNodeList_GTP011_0(final String viewId ) {
		// Returns one row for the view, with two counts. NB_FIXED_OBJ counts the fixed objects
		// attached to the view. NB_REQ_OBJ counts the node types of the view's template that are
		// backed by a query.
		String strSQL = "SELECT gv.view_template_num_id, gv.view_num_id, gv.workspace_num_id, gv.view_name_fr,gv.view_a3d_num_id,  ( "
				+ "SELECT count(*)   FROM gtp_view_node_fixed_obj   WHERE view_num_id = gv.view_num_id) AS NB_FIXED_OBJ, ( SELECT count(*)   "
				+ "FROM gtp_view tmp   INNER JOIN gtp_node_tree_type gntt ON (tmp.view_template_num_id = gntt.view_template_num_id)   WHERE "
				+ "tmp.view_num_id = gv.view_num_id   AND gntt.requete_v2_num_id IS NOT null) AS NB_REQ_OBJ  FROM gtp_view gv  WHERE gv.view_num_id = ? GROUP BY gv.view_template_num_id, gv.view_num_id, gv.workspace_num_id, gv.view_name_fr, gv.view_a3d_num_id";
		List<Object> params = new ArrayList<Object>();
		// The id is bound as a string. The methods that wrap the id in Integer parse it first
		// instead.
		params.add(viewId);
		// The last two arguments name the result element and the element of each row in the
		// response.
		return getExecutionImpl().executeRequest(strSQL, params, "ROOT_NODES", "ROOT_NODES_ROW");
	}

	/** Root object nodes of the view, optionally restricted to the given node types and object ids.
	 */
	public Response getViewRootNodeList_GTP011_1( String viewId
			,String[] viewTypeNodeList 
			,String[] objIdList ) {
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
		// These two values fill the placeholders inside the two ROW_CAT sub-queries, which come
		// before any other "?" in the statement.
		params.add(viewId);
		params.add(viewId);
		// A null objIdList adds neither the join nor the IN filter below, so all valid root
		// objects of the view are returned. An empty array still adds both.
		if (objIdList != null) {
			// The order of these blocks fixes the order of the placeholders, so each value must be
			// added right after the SQL text that holds its "?". Here the object ids come before
			// the node types because their TABLE join is appended first.
			strSQL11_1.append(" INNER JOIN TABLE(ID INT=?) T_OBJ ");
			params.add(objIdList);
		}
		// A null viewTypeNodeList leaves every root node type of the view in play. This must stay
		// paired with the matching IN filter further down, which reads column T.X.
		if (viewTypeNodeList != null) {
			strSQL11_1.append(" INNER JOIN TABLE(X INT=?) T ");
			params.add(viewTypeNodeList);
		}
		strSQL11_1.append(", gtp_view gv ")
				.append(" WHERE  gvt.view_template_num_id = gv.view_template_num_id ")
				.append(" AND gob.obj_b_valid = 1 AND gntt_obj.node_tree_type_num_id_p IS null")
				.append(" AND gntt_obj.type_node_code = 'OBJ' AND  gv.view_num_id = ? ");
		// This value fills the gv.view_num_id placeholder. It is added after the optional TABLE
		// parameters because its "?" comes later in the SQL text.
		params.add(viewId);
		// This filter is valid only when the T join was appended above. Both checks must test the
		// same null condition.
		if (viewTypeNodeList != null) {
			strSQL11_1.append(" AND gntt_obj.node_tree_type_num_id IN ( T.X ) ");
		}
		if (objIdList != null) {
			strSQL11_1.append(" AND gob.obj_num_id IN (T_OBJ.ID) ");
		}
		// Rows are grouped by node type and then sorted by name inside each type.
		strSQL11_1.append(" ORDER BY gntt_obj.node_tree_type_num_id, obj_name_fr");
		return getExecutionImpl().executeRequest(strSQL11_1.toString(), params, "ROOT_NODES", "ROOT_NODES_ROW");
	}

	public Response getViewRootNodeList_GTP011_2( String viewId ) {
		// Lists the OBJ node types of the view's template that have no query. The left outer join
		// keeps a node type that has no fixed object, with a null obj_num_id.
		String strSQL11_2 = "SELECT gntt.node_tree_type_num_id, gvnfo.obj_num_id  "
				+ "FROM gtp_node_tree_type gntt "
				+ "INNER JOIN gtp_view gvo ON (gntt.view_template_num_id = gvo.view_template_num_id) "
				+ " LEFT OUTER JOIN gtp_view_node_fixed_obj gvnfo ON (gntt.node_tree_type_num_id = gvnfo.node_tree_type_num_id "
				+ "AND gvo.view_num_id = gvnfo.view_num_id), gtp_view gv   WHERE gntt.view_template_num_id = gv.view_template_num_id  "
				+ "AND gvo.view_num_id = ?  AND gntt.type_node_code = 'OBJ'  AND gntt.requete_v2_num_id IS null  AND  gv.view_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		// The same view id fills both the gvo and gv placeholders.
		params.add(viewId);
		params.add(viewId);
		return getExecutionImpl().executeRequest(strSQL11_2, params, "VIEW_FIXED_OBJECTS", "VIEW_FIXED_OBJECTS_ROW");
	}

	public Response getViewRootNodeList_GTP011_3( String viewId ) {
		// Lists the OBJ node types of the view's template that are backed by a query. This is the
		// complement of the list in getViewRootNodeList_GTP011_2.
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

	public Response getViewRootNodeList_GTP011_4( String viewId
			,String nodeTreeTypeNumId) {
		// Returns the query attached to one query-backed node type of the view.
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
		// The node type id is bound as a string, in the order of the two placeholders.
		params.add(nodeTreeTypeNumId);
		return getExecutionImpl().executeRequest(strSQL11_4, params, "REQUESTS", "REQUESTS_ROW");
	}

	public Response getViewRootNodeList_GTP011_5( String viewId
			,String nodeTreeTypeNumId ) {
		// This is the same query as in getViewRootNodeList_GTP011_4. Only the response tag names
		// differ.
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

	public Response getObjectTypeAllRelationTypeList_GTP024_1( String objId ) {
		// Returns the relation templates linked to an object template, either as the container or
		// as a content through gtp_contenu_rel_template. UNION and DISTINCT keep each relation
		// template only once.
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
		// new Integer throws NumberFormatException when objId is null or not a number. The value
		// is bound twice, once for each side of the UNION.
		params.add(new Integer(objId));
		params.add(new Integer(objId));
		return getExecutionImpl().executeRequest(strSQL_1, params, "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
	}

	public Response getObjectTypeAllRelationTypeList_GTP024_2( String objId
			,String relTemplateNumId ) {
		// Returns the container object template of one relation template. The inner join limits
		// the result to relations that the given object template takes part in.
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
		// The relation template id is bound as a string, after the two integer object ids, in
		// placeholder order.
		params.add(relTemplateNumId);
		return getExecutionImpl().executeRequest(strSQL_2, params, "CONTENEURS", "CONTENEURS_ROW");
	}

	public Response getObjectTypeAllRelationTypeList_GTP024_3( String objId
			,String relTemplateNumId ) {
		// Returns the content object templates of one relation template, under the same limit to
		// relations of the given object template.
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

	public Response loadAttributeType_GTP025_1( String id ) {
		// Returns the definition of one attribute template. The id must parse as an int.
		String strSQL_1 = "SELECT gat.workspace_num_id, gat.att_template_num_id, gat.att_template_domain_code, gat.att_template_name_fr, "
				+ "gat.att_template_a3d_num_id, gat.att_unit_num_id, gat.att_template_default_value, gat.att_template_modifiable, "
				+ "gat.att_template_min, gat.att_template_max, gat.att_template_scale, gat.att_template_size, gat.att_template_obligatoire"
				+ ", gat.att_template_date_format" + ", gat.att_template_enum_parent "
				+ "FROM gtp_att_template gat " + "WHERE gat.att_template_num_id =  ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_1, params, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
	}

	public Response loadAttributeType_GTP025_2( String id ) {
		// Returns the enumeration linked to the attribute template, if there is one. An attribute
		// without an enumeration gives no rows.
		String strSQL_2 = "SELECT gat_gate.att_template_enum_num_id, gat_gate.att_template_domain_code "
				+ "FROM gtp_att_template_enum gat_gate, gtp_att_template gat "
				+ "WHERE gat_gate.att_template_enum_num_id = gat.att_template_enum_num_id "
				+ "AND gat.att_template_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_2, params, "ENUMS", "ENUMS_ROW");
	}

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
		// The enumeration id comes first because its placeholder comes before the attribute id in
		// the SQL. It is bound as a string.
		params.add(attTemplateEnumNumId);
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_3, params, "ENUM_VALUES", "ENUM_VALUES_ROW");
	}

	public Response loadAttributeType_GTP025_4( String id ) {
		// Returns the unit of the attribute template. An attribute without a unit gives no rows.
		String strSQL_4 = "SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, gat_gau.att_unit_name, gat_gau.att_unit_b_valid, "
				+ "gat_gau.att_unit_a3d_num_id, gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, gat_gau.att_unit_info, "
				+ "gat_gau.att_unit_category_num_id AS category_num_id "
				+ "FROM gtp_att_unit gat_gau, gtp_att_template gat "
				+ "WHERE gat_gau.att_unit_num_id = gat.att_unit_num_id AND gat.att_template_num_id = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		return getExecutionImpl().executeRequest(strSQL_4, params, "UNITS", "UNITS_ROW");
	}

	public Response loadAttributeType_GTP025_5( String id ) {
		// Returns the column attributes of a table attribute, sorted by their position in the
		// table.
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

	public Response loadAttributeType_GTP025_6( String id
			,String attTemplateNumIdColumn ) {
		// Returns the enumeration of one column of a table attribute.
		String strSQL_6 = "SELECT gat_gate.att_template_enum_num_id, gat_gate.att_template_domain_code "
				+ "FROM gtp_att_template_enum gat_gate, gtp_att_template_rel_tab gatrt "
				+ "INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) "
				+ "WHERE gat_gate.att_template_enum_num_id = gat_tab.att_template_enum_num_id "
				+ "AND gatrt.att_template_num_id = ? AND gatrt.att_template_num_id_column = ? ";
		List<Object> params = new ArrayList<Object>();
		params.add(new Integer(id));
		// The column id stays a string, while the table attribute id is parsed to an int.
		params.add(attTemplateNumIdColumn);
		return getExecutionImpl().executeRequest(strSQL_6, params, "ENUMS", "ENUMS_ROW");
	}

	public Response loadAttributeType_GTP025_7( String id
			,String attTemplateEnumNumId
			,String attTemplateNumIdColumn ) {
		// Returns the enumeration values of one column of a table attribute. Table attribute,
		// enumeration and column are bound in placeholder order.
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
		return getExecutionImpl().executeRequest(strSQL_7, params, "ENUM_VALUES", "ENUM_VALUES");
	}
}
