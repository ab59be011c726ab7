package net.torlatix.no.facadeimpl;

import net.torlatix.adapter.NomadeFacadeAdapter;

/**
 * Each public method binds its arguments in exactly the order of the "?" placeholders in its SQL,
 * and the element names passed last name the result set and each row in the Response.
 */
public class NomadeImpl extends NomadeFacadeAdapter {


	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP025 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response loadAttributeType_GTP025_8(java.lang.String id,java.lang.String attTemplateNumIdColumn) {
		// The template id is converted to an Integer, so a null or non-numeric id throws
		// NumberFormatException before any query runs. The column template id is bound as text.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(new java.lang.Integer(id));
		params.add(attTemplateNumIdColumn);	
		// The unit comes from the column template linked to template "id" through
		// gtp_att_template_rel_tab, not from the template itself. So a pair with no such link
		// returns an empty UNITS set.
		return getExecutionImpl().executeRequest(  "SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, gat_gau.att_unit_name, gat_gau.att_unit_b_valid, gat_gau.att_unit_a3d_num_id, gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, gat_gau.att_unit_info, gat_gau.att_unit_category_num_id AS category_num_id FROM gtp_att_unit gat_gau, gtp_att_template gat, gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id) WHERE gat_gau.att_unit_num_id = gat_tab.att_unit_num_id AND gatrt.att_template_num_id = gat.att_template_num_id AND gat.att_template_num_id = ? AND gatrt.att_template_num_id_column = ? "
		, params, "UNITS", "UNITS_ROW");
	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP121 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getLstUnitCategory_GTP121_1(java.lang.String workspaceId) {
		// Returns every unit category of one workspace, sorted by name.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		// The workspace id must parse as an integer, or the call fails with NumberFormatException.
		params.add(new java.lang.Integer(workspaceId));	
		return getExecutionImpl().executeRequest(  "SELECT gauc.workspace_num_id, gauc.att_unit_category_num_id AS category_num_id, gauc.att_unit_category_name AS category_name, gauc.att_unit_category_a3d_num_id AS category_a3d_num_id FROM gtp_att_unit_category gauc WHERE gauc.workspace_num_id = ? ORDER BY gauc.att_unit_category_name ASC"
		, params, "ROWSET", "ROW");
	}

	/**
	 * Lists the units of one category. The workspace condition applies to the category row, so a
	 * category id from another workspace yields no rows.
	 */
	public net.torlatix.shared.communication.request.Response getLstUnitCategory_GTP121_2(java.lang.String workspaceId,java.lang.String categoryNumId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(new java.lang.Integer(workspaceId));
		params.add(categoryNumId);	
		return getExecutionImpl().executeRequest(  "SELECT gau.workspace_num_id, gau.att_unit_num_id, gau.att_unit_name, gau.att_unit_b_valid, gau.att_unit_a3d_num_id, gau.att_unit_ref_unit_num_id, gau.att_unit_ref_factor, gau.att_unit_info, gau.att_unit_category_num_id AS category_num_id FROM gtp_att_unit_category gauc, gtp_att_unit gau WHERE (gau.att_unit_category_num_id = gauc.att_unit_category_num_id) AND gauc.workspace_num_id = ? AND gau.att_unit_category_num_id = ? ORDER BY gau.att_unit_name ASC"
		, params, "UNITS", "UNITS_ROW");
	}

	/**
	 * The result is read as a single compressed value under the "QueryNomade" element rather than
	 * as a row set.
	 */
	public net.torlatix.shared.communication.request.Response getViewTypeHierarchy(java.lang.String id){
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(id);
		net.torlatix.shared.communication.request.Response rs= getExecutionImpl().executeRequest(  "SELECT view_template_hierarchy FROM gtp_view_template_hierarchy WHERE view_template_num_id = ? "
		, params, "VIEW",true);
		// the hierarchy is stored compressed; only a non-empty result is uncompressed
		rs.setIsCompressed(true);
		// An unknown view template gives an empty value, and trying to uncompress it would not
		// yield a hierarchy, so the empty Response is returned as it is.
		if(!rs.getElement("QueryNomade").getValue().equals(""))
		rs.uncompress("1", false);
		return rs;
	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP018 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getObjectRelationMap_GTP018_1(java.lang.String objId) {
		// Finds every relation that involves the object, whether as the owner in gtp_rel or as a
		// content in gtp_contenu_rel.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(objId);
		// objId is bound twice, once for each branch of the UNION. The UNION also removes a
		// relation id reached by both branches, so it is listed once.
		params.add(objId);	
		return getExecutionImpl().executeRequest(
		"Select Gr.Rel_num_id, Gr.Rel_template_num_id From Gtp_rel Gr Inner Join (Select Gr.Rel_num_id From Gtp_rel Gr Where Gr.Obj_num_id = ? Union Select Gr.Rel_num_id From Gtp_rel Gr  Inner Join Gtp_contenu_rel Gcr On (Gr.Rel_num_id = Gcr.Rel_num_id) Where Gcr.Obj_num_id = ?  ) All_rel On (Gr.Rel_num_id = All_rel.Rel_num_id) Inner Join Gtp_obj Gob On (Gr.Obj_num_id = Gob.Obj_num_id) order by Gr.Rel_num_id",
		
		   params, "RELATIONS", "RELATIONS_ROW");
	}

	/**
	 * Returns the container object of one relation. Unlike the contents query, it does not filter
	 * on obj_b_valid.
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
	 * Returns the contained objects of one relation, keeping only those with obj_b_valid = 1.
	 * Dates come back as 14-digit yyyyMMddHHmmss strings.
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
		// Next level downward: objects contained in relations whose owner is objId, flagged with
		// node_desc 1. Both arrays fill the TABLE(...=?) sources in the FROM clause, which come
		// before the WHERE placeholders. That is why they are added first.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		// nextNodeIds restricts node_tree_type_num_id and nextObjIds restricts
		// obj_template_num_id. Swapping them silently filters on the wrong column.
		params.add(nextNodeIds);
		params.add(nextObjIds);
		params.add(viewNumId);
		// relNodeIds is a single node type id matched with "=", not a list, despite the plural
		// name.
		params.add(relNodeIds);
		params.add(objId);		
		// ROW_CAT joins the request parameter names and values of each node into comma-separated
		// strings. Their positions line up only as far as both subqueries return rows in the same
		// order.
		return getExecutionImpl().executeRequest(  
		"SELECT obj_template_num_id,obj_num_id, obj_name_fr, obj_guid,FORMATDATETIME(obj_dcre, 'yyyyMMddHHmmss') as obj_dcre, obj_creator, FORMATDATETIME(obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj, obj_modifier, obj_status, obj_a3d_num_id,obj_b_valid  , node_tree_type_num_id, view_template_num_id, view_num_id, node_desc, rel_node_id , req_param_name, req_param_value FROM (SELECT gobc.obj_template_num_id,gobc.obj_num_id, gobc.obj_name_fr, gobc.obj_guid,gobc.obj_dcre, gobc.obj_creator,gobc.obj_dmaj, gobc.obj_modifier, gobc.obj_status, gobc.obj_a3d_num_id,gobc.obj_b_valid, gntt_obj.node_tree_type_num_id, gv.view_template_num_id, gv.view_num_id, 1 AS node_desc, gntt_rel.node_tree_type_num_id AS rel_node_id, ROW_CAT('SELECT view_node_req_param_name FROM gtp_view_node_req_param WHERE view_num_id = ' || gv.view_num_id || ' AND view_template_num_id = '  || gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id,'', ',')  AS req_param_name, ROW_CAT('SELECT view_node_req_param_value FROM gtp_view_node_req_param WHERE view_num_id = ' || gv.view_num_id || ' AND view_template_num_id = '  || gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id,'',',') AS req_param_value FROM gtp_view gv INNER JOIN gtp_node_tree_type gntt_rel ON (gv.view_template_num_id = gntt_rel.view_template_num_id) INNER JOIN gtp_rel gr ON (gntt_rel.rel_template_num_id = gr.rel_template_num_id) INNER JOIN gtp_obj gob ON (gr.obj_num_id = gob.obj_num_id) INNER JOIN gtp_contenu_rel gcr ON (gr.rel_num_id = gcr.rel_num_id) INNER JOIN gtp_obj gobc ON (gcr.obj_num_id = gobc.obj_num_id) INNER JOIN gtp_obj_template gotc ON (gobc.obj_template_num_id = gotc.obj_template_num_id) INNER JOIN gtp_node_tree_type gntt_obj ON (gv.view_template_num_id = gntt_obj.view_template_num_id AND gobc.obj_template_num_id = gntt_obj.obj_template_num_id), TABLE(NODE_TREE_TYPE_NUM_ID CHAR=?) T_OBJ, TABLE(OBJ_TEMPLATE_NUM_ID CHAR=?) T_GNTT_OBJ  WHERE gv.view_num_id = ? AND gntt_rel.node_tree_type_num_id = ? AND gr.obj_num_id = ? AND gob.obj_b_valid = 1 AND gobc.obj_b_valid = 1 AND gntt_obj.node_tree_type_num_id IN ( T_OBJ.NODE_TREE_TYPE_NUM_ID ) AND gntt_obj.obj_template_num_id IN ( T_GNTT_OBJ.OBJ_TEMPLATE_NUM_ID ) )  ORDER BY rel_node_id, node_tree_type_num_id, obj_template_num_id, obj_name_fr ASC"
			
		, params, "ROWSET", "ROW");
	}		

	/**
	 * Next level upward: the containers of relations in which objId is a content, flagged with
	 * node_desc 0. The parameter order is identical to the downward query.
	 */
	public net.torlatix.shared.communication.request.Response getViewNodeNextLevel_GTP041_2(java.lang.String viewNumId,java.lang.String objId,java.lang.String relNodeIds,java.lang.String[] nextObjIds,java.lang.String[] nextNodeIds) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(nextNodeIds);
		params.add(nextObjIds);
		params.add(viewNumId);
		params.add(relNodeIds);
		// Here objId matches gcr.obj_num_id, the content side, where the downward query matches
		// gr.obj_num_id.
		params.add(objId);	
		return getExecutionImpl().executeRequest(  
		"SELECT obj_template_num_id,obj_num_id, obj_name_fr, obj_guid,FORMATDATETIME(obj_dcre, 'yyyyMMddHHmmss') as obj_dcre, obj_creator, FORMATDATETIME(obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj, obj_modifier, obj_status, obj_a3d_num_id,obj_b_valid  , node_tree_type_num_id, view_template_num_id, view_num_id, node_desc, rel_node_id , req_param_name, req_param_value FROM (SELECT gob.obj_num_id,gob.obj_a3d_num_id,gob.obj_b_valid, gob.obj_name_fr, gob.obj_template_num_id, gob.obj_guid, gob.obj_dcre, gob.obj_creator, gob.obj_dmaj, gob.obj_modifier, gob.obj_status ,gntt_obj.node_tree_type_num_id, gv.view_template_num_id, gv.view_num_id, 0 AS node_desc, gntt_rel.node_tree_type_num_id AS rel_node_id, ROW_CAT('SELECT view_node_req_param_name FROM gtp_view_node_req_param WHERE view_num_id = ' || gv.view_num_id || ' AND view_template_num_id = '  || gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id,'', ',')  AS req_param_name, ROW_CAT('SELECT view_node_req_param_value FROM gtp_view_node_req_param WHERE view_num_id = ' || gv.view_num_id || ' AND view_template_num_id = '  || gntt_obj.view_template_num_id || ' AND node_tree_type_num_id = ' || gntt_obj.node_tree_type_num_id,'',',') AS req_param_value FROM gtp_view gv INNER JOIN gtp_node_tree_type gntt_rel ON (gv.view_template_num_id = gntt_rel.view_template_num_id) INNER JOIN gtp_rel gr ON (gntt_rel.rel_template_num_id = gr.rel_template_num_id) INNER JOIN gtp_obj gob ON (gr.obj_num_id = gob.obj_num_id) INNER JOIN gtp_contenu_rel gcr ON (gr.rel_num_id = gcr.rel_num_id) INNER JOIN gtp_obj gobc ON (gcr.obj_num_id = gobc.obj_num_id) INNER JOIN gtp_node_tree_type gntt_obj ON (gv.view_template_num_id = gntt_obj.view_template_num_id AND gob.obj_template_num_id = gntt_obj.obj_template_num_id), TABLE(NODE_TREE_TYPE_NUM_ID CHAR=?) T_OBJ, TABLE(OBJ_TEMPLATE_NUM_ID CHAR=?) T_GNTT_OBJ WHERE gv.view_num_id = ? AND gntt_rel.node_tree_type_num_id = ? AND gcr.obj_num_id = ? AND gob.obj_b_valid = 1 AND gobc.obj_b_valid = 1 AND gntt_obj.node_tree_type_num_id IN ( T_OBJ.NODE_TREE_TYPE_NUM_ID ) AND gob.obj_template_num_id IN ( T_GNTT_OBJ.OBJ_TEMPLATE_NUM_ID ) )  ORDER BY rel_node_id, node_tree_type_num_id, obj_template_num_id, obj_name_fr ASC"			
		, params, "ROWSET", "ROW");
	}

	/**
	 * Sets the status and modifier of every object whose id is in tabIds, and returns the int
	 * given by update.
	 */
	public int changeObjectsStatus_GTP015(java.lang.String[] tabIds,java.lang.String status,java.lang.String userId) {
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(status);
		params.add(userId);
		// The id array is bound last because its placeholder, TABLE(NUM INT=?), comes after the
		// SET values. The ids must be integer strings.
		params.add(tabIds);
		return getExecutionImpl().update( "UPDATE gtp_obj SET obj_status =?, obj_modifier = ? WHERE obj_num_id in (SELECT obj_num_id FROM gtp_obj JOIN TABLE(NUM INT=?) T WHERE obj_num_id in (T.NUM))", params);

	}

	//------------------------------------------------------------------------------------------------------//
	//------------------------------------------------ GTP019 ----------------------------------------------//	
	//------------------------------------------------------------------------------------------------------//			
	public net.torlatix.shared.communication.request.Response getWorkspaceAllAttributeTypeCategoryList_GTP019_1(java.lang.String workspaceId) {
		// Unlike the GTP121 methods, the workspace id is bound here as a String without integer
		// conversion.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);	
		return getExecutionImpl().executeRequest(  "SELECT gatc.workspace_num_id, gatc.att_template_category_num_id AS category_num_id, gatc.att_template_category_name_fr AS category_name, gatc.att_temp_category_a3d_num_id AS category_a3d_num_id FROM gtp_att_template_category gatc WHERE gatc.workspace_num_id = ? ORDER BY gatc.att_template_category_name_fr ASC "
		, params, "CATEGORIES", "CATEGORIES_ROW");
	}

	/**
	 * Attribute templates are linked to a category through gtp_att_template_rel_cat. A template
	 * linked to several categories appears under each of them.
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
		// Lists the object template categories of one workspace, sorted by French name.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);	
		return getExecutionImpl().executeRequest(  "SELECT gotc.workspace_num_id, gotc.obj_template_category_num_id AS category_num_id, gotc.obj_template_category_name_fr AS category_name, gotc.obj_temp_category_a3d_num_id AS category_a3d_num_id FROM gtp_obj_template_category gotc WHERE gotc.workspace_num_id = ? ORDER BY gotc.obj_template_category_name_fr ASC "
		, params, "CATEGORIES", "CATEGORIES_ROW");
	}

	/**
	 * Object templates of one category, joined through gtp_obj_template_rel_cat. Creation and
	 * update dates are formatted as yyyyMMddHHmmss strings.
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
		// Lists the view templates of one workspace, including the hierarchy version stored with
		// each template.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);	
		return getExecutionImpl().executeRequest(  "SELECT gvt.workspace_num_id, gvt.view_template_num_id, gvt.view_template_name_fr, gvt.view_temp_hierarchy_version, gvt.view_template_a3d_num_id FROM gtp_view_template gvt WHERE gvt.workspace_num_id = ? ORDER BY gvt.view_template_name_fr ASC "
		, params, "VIEW_TYPES", "VIEW_TYPES_ROW");
	}

	/**
	 * For each view, NB_FIXED_OBJ counts its fixed objects. NB_REQ_OBJ counts the node types of
	 * its template that have a requete_v2_num_id, so views sharing a template get the same
	 * NB_REQ_OBJ.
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
		// Looks up a relation template by a3dId within one workspace, together with its relation
		// group. The workspace condition applies to the group row.
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		params.add(workspaceId);
		params.add(a3dId);	
		return getExecutionImpl().executeRequest(  "SELECT grgt.workspace_num_id, grgt.rel_group_template_num_id, grgt.rel_group_template_name_fr, grt.rel_template_num_id,grt.rel_template_a3d_num_id  FROM gtp_rel_template grt   INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id) WHERE grgt.workspace_num_id = ? AND grt.rel_template_a3d_num_id = ?"
		, params, "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
	}

}
