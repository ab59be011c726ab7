package net.torlatix.no.facadeimpl;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.shared.communication.request.Response;

public class NomadeImpl extends NomadeFacadeAdapter {

	public Response unlinkObjects_GTP035_3(String res) {
		List<Object> params = new ArrayList<Object>();
		params.add(res);
		return getExecutionImpl().executeRequest("SELECT ? AS res, null as msg FROM dual", params, "ROWSET", "ROW");
	}
	public Response loadViewType(String id) {
		List<Object> params = new ArrayList<Object>();
		params.add(id);
		return getExecutionImpl().executeRequest("SELECT gvt.workspace_num_id, gvt.view_template_num_id,gvt.view_template_name_fr,gvt.view_temp_hierarchy_version, gvt.view_template_a3d_num_id  FROM gtp_view_template gvt  WHERE view_template_num_id = ?", params, "ROWSET", "ROW");
	}

	public Response executeQuickSearch_GTP069(String requete, List<Object> params) {
		StringBuffer RequeteSqlCount= new StringBuffer("SELECT COUNT(*) as RES FROM (");
		RequeteSqlCount.append(requete);
		RequeteSqlCount.append(")");
		return getExecutionImpl().executeRequest(RequeteSqlCount.toString(), params, "ROWSET", "ROW");
	}
	
	public int insert_GTP069_QuickSearchPathTab(String id,String viewTemplateId,String objId,String quickSearchPath) {
		List<Object> params = new ArrayList<Object>();
		params.add(id);
		params.add(viewTemplateId);
		params.add(objId);
		params.add(quickSearchPath);
		return getExecutionImpl().insert("INSERT INTO GTP_QUICK_SEARCH_PATH (QUICK_SEARCH_PATH_NUM_ID, VIEW_TEMPLATE_NUM_ID, OBJ_NUM_ID, QUICK_SEARCH_PATH) VALUES (?, ?, ?, ?)", params);
	}

	public int insert_GTP069_QuickSearchNodeTab(String objId,String objTemplateId,String nodeTreeTypeId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objId);
		params.add(objTemplateId);
		params.add(nodeTreeTypeId);
		return getExecutionImpl().insert("INSERT INTO QUICKSEARCH_NODE_TABLE_NO (OBJID, OBJTEMPLATEID, NODETREETYPEID) VALUES (?, ?, ?)", params);
	}

	public int insert_GTP069_QuickSearchObj(String quickSearchPathId,String objId) {
		List<Object> params = new ArrayList<Object>();
		params.add(quickSearchPathId);
		params.add(objId);
		
		return getExecutionImpl().insert("INSERT INTO GTP_QUICK_SEARCH_OBJ (QUICK_SEARCH_PATH_NUM_ID, OBJ_NUM_ID) VALUES (?, ?)", params);
	}
	
	public Response select_GTP069_QuickSearchNodeTab(String objId,String objTemplateId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objId);
		params.add(objTemplateId);
		return getExecutionImpl().executeRequest("SELECT OBJID, OBJTEMPLATEID, NODETREETYPEID FROM QUICKSEARCH_NODE_TABLE_NO WHERE OBJID = ? AND OBJTEMPLATEID = ?", params, "ROWSET", "ROW");
	}	

	public Response select_GTP069_QuickSearchPathExist(String objId,String idViewTemplate,String quickSearchPath) {
		List<Object> params = new ArrayList<Object>();
		params.add(idViewTemplate);
		params.add(objId);
		params.add(quickSearchPath);
		return getExecutionImpl().executeRequest("SELECT COUNT(*) AS PATH FROM GTP_QUICK_SEARCH_PATH WHERE VIEW_TEMPLATE_NUM_ID = ? AND OBJ_NUM_ID = ? AND QUICK_SEARCH_PATH = ?", params, "ROWSET", "ROW");
	}

	public void truncate_GTP069(String tableName) {
		getExecutionImpl().truncate(tableName);
	}

	public Response executeQuickSearch_GTP069_1(String workspaceId, String viewTypeId, String modifiedSearch,int isArchived, String onlyValidObjects) {


		StringBuilder strSQL69_1 = new StringBuilder(
				"SELECT DISTINCT UPPER (REGEXP_SUBSTR (ga.att_value,?)) as keyword FROM gtp_att_template gat INNER JOIN gtp_obj_composition goc ON (gat.att_template_num_id = goc.att_template_num_id)"
						+ " INNER JOIN gtp_obj gobj ON (goc.obj_num_id = gobj.obj_num_id) INNER JOIN gtp_node_tree_type gntt ON (gobj.obj_template_num_id = gntt.obj_template_num_id)"
						+ " INNER JOIN gtp_att ga on (goc.att_num_id = ga.att_num_id) WHERE gntt.view_template_num_id = ?"
						+ " AND gat.att_template_domain_code NOT IN ('ENU','ENF','ENM')");

		List<Object> params = new ArrayList<Object>();
		// Extracts the whole word surrounding the searched text
		params.add("[^[ \\t\\r\\n\\v\\f]]*" + modifiedSearch + "[^[ \\t\\r\\n\\v\\f]]*");
		params.add(viewTypeId);
		if (onlyValidObjects.equals("1"))
			strSQL69_1.append(" AND gobj.obj_b_valid = 1 ");

		strSQL69_1.append(" AND UPPER(gatev.att_template_enum_value_value) LIKE UPPER(?) ESCAPE '\\'");
		params.add("%" + modifiedSearch + "%");
		if (isArchived == 1) {
			strSQL69_1.append(" AND gobj.OBJ_STATUS = ?");
			params.add(isArchived + "");
		}
		if (isArchived==-1) {
			strSQL69_1.append(" AND gobj.OBJ_STATUS = 0");
		}
		
		params.add("[^[ \\t\\r\\n\\v\\f]]*" + modifiedSearch + "[^[ \\t\\r\\n\\v\\f]]*");
		params.add(viewTypeId);
		if (onlyValidObjects.equals("1"))
			strSQL69_1.append(" AND gobj.obj_b_valid = 1 ");

		strSQL69_1.append(" AND UPPER(gatev.att_template_enum_value_value) LIKE UPPER(?) ESCAPE '\\'");
		params.add("%" + modifiedSearch + "%");

		strSQL69_1.append(" ORDER BY KEYWORD ASC");
		return getExecutionImpl().executeRequest(strSQL69_1.toString(),params,"ROWSET","ROW");
	
	}

	public Response executeQuickSearch_Generique(String requete,List<Object> params) {
		return getExecutionImpl().executeRequest(requete, params, "ROWSET", "ROW");
	}

	public Response executeQuickSearch_GTP069_2Bis(String requete,List<Object> params) {
		return getExecutionImpl().executeRequest(requete, params, "ROWSET", "ROW");
	}

	public Response executeQuickSearch_GTP069_3(String objTypeId, String objId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objTypeId);
		params.add(objId);
		return getExecutionImpl().executeRequest("SELECT grt.rel_template_num_id, grgt.rel_group_template_name_fr, grt.obj_template_num_id, go.obj_num_id, go.obj_name_fr, gntt.view_template_num_id FROM gtp_rel_group_template grgt INNER JOIN gtp_rel_template grt ON grt.rel_group_template_num_id = grgt.rel_group_template_num_id INNER JOIN gtp_contenu_rel_template gcrt ON gcrt.rel_template_num_id = grt.rel_template_num_id INNER JOIN gtp_rel gr ON gr.rel_template_num_id = gcrt.rel_template_num_id INNER JOIN gtp_contenu_rel gcr ON gcr.rel_num_id = gr.rel_num_id INNER JOIN gtp_obj go ON go.obj_num_id = gr.obj_num_id INNER JOIN gtp_node_tree_type gntt ON (go.obj_template_num_id = gntt.obj_template_num_id AND gntt.type_node_code = 'OBJ') WHERE gcrt.obj_template_num_id = ? AND gcr.obj_num_id = ?", params, "ROWSET","ROW");
	}

	public Response executeQuickSearch_GTP069_4(String objTypeId, String viewTemplateId) {
		List<Object> params = new ArrayList<Object>();
		params.add(objTypeId);
		params.add(viewTemplateId);
		return getExecutionImpl().executeRequest("SELECT DISTINCT 1 as RELATION FROM GTP_REL gr INNER JOIN GTP_OBJ gobj ON (gr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt ON (gobj.OBJ_TEMPLATE_NUM_ID = gntt.OBJ_TEMPLATE_NUM_ID) WHERE got.OBJ_TEMPLATE_NUM_ID = ? AND gntt.VIEW_TEMPLATE_NUM_ID = ? AND NODE_TREE_TYPE_NUM_ID_P IS NULL AND rownum=1",params,"ROWSET","ROW");
	}

	public Response executeQuickSearch_GTP069_4Bis(String relNumId, String viewTemplateId, String relTemplateNumId) {		
		// Same parameters for each side of the UNION
		List<Object> params = new ArrayList<Object>();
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
}
