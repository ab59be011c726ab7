package net.torlatix.no.facadeimpl;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.communication.request.Response;

public class NomadeImpl extends NomadeFacadeAdapter {
	/**
	 * Inserts one ged_document row with document_b_valid = 0. The params list is positional and
	 * must follow the "?" placeholders in order. documentTittle is added twice, once for
	 * document_tittle and once for document_name. userNumId is also added twice, once for
	 * user_num_id and once for user_num_id_uploader. The creation date comes from the database
	 * clock, formatted to the day only, so no time of day is kept. document_comment_upload is
	 * always written as an empty string. The return value is whatever insert() reports for the
	 * statement.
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
		// Second copy of the title fills document_name, so the stored name always equals the
		// title.
		params.add(documentTittle);
		// The stream is bound as the document_content value. The stream is not closed here, so the
		// caller still owns it.
		params.add(fis);
		params.add(docSize);
		// Second copy of the user id fills user_num_id_uploader, which comes after document_size
		// in the column list.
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
	 * Marks the document from uploadFile_1089_4 as valid by flipping document_b_valid from 0 to 1.
	 * Until this runs, the row exists but carries the invalid flag. An idDoc with no matching row
	 * changes nothing.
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
	 * Sets the node valid only when both the node id and the operation id match. The same node id
	 * under another operation is left untouched.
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
	 * MAX yields exactly one row. Its RES value is null when no ged_node row matches the two
	 * filters.
	 */
	public Response uploadFile_1089_7(String codeMessage, String idNodeParent) {
		List<Object> params = new ArrayList<Object>();
		// The first placeholder is operation_num_id and the second is node_num_id_pere, so the
		// list order decides which value each column is compared with.
		params.add(idNodeParent);
		params.add(codeMessage);
		return getExecutionImpl().executeRequest(
				"SELECT MAX(ged_node.node_position) as RES "
				+ "FROM ged_node "
				+ "where ged_node.operation_num_id = ? AND ged_node.node_num_id_pere = ?",
				params, "MESSAGE", "ROW");
	}
	
	/**
	 * Selects the bound id back from DUAL, so the caller gets idDoc wrapped in the same ROWSET/ROW
	 * response shape as a query result, without reading any table.
	 */
	public Response uploadFile_1089_8(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
		return getExecutionImpl().executeRequest(
				"SELECT ? as DOC_NUM_ID "
				+ "FROM DUAL", params, "ROWSET", "ROW");
	}
	
	
	/**
	 * Relation groups of a workspace, each joined with its relation templates. A group with no
	 * template yields no row.
	 */
	public Response getWorkspaceRelationTypeList_GTP017_1(String wkid) {
		List<Object> params = new ArrayList<Object>();
		params.add(wkid);
		
		return getExecutionImpl().executeRequest("SELECT grgt.workspace_num_id, grgt.rel_group_template_num_id, grgt.rel_group_template_name_fr, grt.rel_template_num_id, grt.rel_template_a3d_num_id "
				+ " FROM gtp_rel_group_template grgt INNER JOIN gtp_rel_template grt ON (grgt.rel_group_template_num_id = grt.rel_group_template_num_id) "
				+ " WHERE grgt.workspace_num_id = ?", params, "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
	}

	public Response getWorkspaceRelationTypeList_GTP017_2(String wkid, String relTypeId) {
		List<Object> params = new ArrayList<Object>();
		params.add(wkid);
		params.add(relTypeId);
		
		// Container templates for one relation template in a workspace. Both dates are returned as
		// 14-digit yyyyMMddHHmmss strings.
		return getExecutionImpl().executeRequest("SELECT got.workspace_num_id, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, got.component_num_id, got.maintenance_strategy_num_id, FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, "
				+ "got.obj_template_creator,  FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, got.obj_template_modifier, got.obj_template_a3d_num_id, got.obj_template_version, got.obj_template_compo_version "
				+ " FROM gtp_obj_template got, gtp_rel_group_template grgt "
				+ " INNER JOIN gtp_rel_template grt ON (grgt.rel_group_template_num_id = grt.rel_group_template_num_id) "
				+ " WHERE got.obj_template_num_id = grt.obj_template_num_id AND grgt.workspace_num_id = ? AND grt.rel_template_num_id = ?", params, "CONTENEURS", "CONTENEURS_ROW");
	}
	
	/**
	 * The caller supplies the whole SQL text. The id array goes in as one parameter instead of one
	 * parameter per element, so the query must accept an array at its single placeholder.
	 */
	public Response getObjectListAttributeList(String sFilteredQuery, String[] objIds) {	
		List<Object> params = new ArrayList<>();
		params.add(objIds);
		return getExecutionImpl().executeRequest(sFilteredQuery,params,"OBJECTS", true);
	}
	/**
	 * Same pattern as getObjectListAttributeList. The query comes from the caller, and
	 * objectsTable is bound as one array parameter under the OBJECTS root.
	 */
	public Response getObjectListA3DAttributeList_GMAO053(String query,String[] objectsTable) {
	
		List<Object> params = new ArrayList<Object>();
		params.add(objectsTable);
		return getExecutionImpl().executeRequest(query,params,"OBJECTS",true);
	}

	/**
	 * Returns the raw DOCUMENT_CONTENT of one document under a ROWSET root. The response is empty
	 * when the id does not match.
	 */
	public Response downloadFile(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
			return getExecutionImpl().executeRequest("SELECT DOCUMENT_CONTENT FROM GED_DOCUMENT "
					+ "WHERE DOCUMENT_NUM_ID = ?", 
					params, "ROWSET", true);
	}
	
	/**
	 * Fetches the node that owns the document. This must run before removeFile_GTP070_3 deletes
	 * the document row, because the node id can no longer be read after that.
	 */
	public Response removeFile_GTP070_1(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
			return getExecutionImpl().executeRequest("SELECT NODE_NUM_ID FROM GED_DOCUMENT "
					+ " WHERE DOCUMENT_NUM_ID = ?", 
					params, "ROWSET", "ROW");
	}
	
	/**
	 * Removes GED_DOC_USER rows for the document. Run this before removeFile_GTP070_3 so no user
	 * link still points at a deleted document. It returns the count from update(), which can be 0
	 * when there are no links.
	 */
	public int removeFile_GTP070_2(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);


			return getExecutionImpl().update("DELETE FROM GED_DOC_USER WHERE DOCUMENT_NUM_ID = ?", 
					params);
	}
	/**
	 * Deletes the document row itself. This step comes after its user links are gone.
	 */
	public int removeFile_GTP070_3(String idDoc) {
		List<Object> params = new ArrayList<Object>();
		params.add(idDoc);
			return getExecutionImpl().update("DELETE FROM GED_DOCUMENT WHERE DOCUMENT_NUM_ID = ?", 
					params);
	}
	/**
	 * Removes GED_RIGHT_USER rows keyed by node. Run this before removeFile_GTP070_5 deletes the
	 * node they refer to.
	 */
	public int removeFile_GTP070_4(String idNode) {
		List<Object> params = new ArrayList<Object>();
		params.add(idNode);
			return getExecutionImpl().update("DELETE FROM GED_RIGHT_USER WHERE NODE_NUM_ID = ?", 
					params);
	}
	/**
	 * Deletes the node row. This is the last removal step, after its rights are cleared.
	 */
	public int removeFile_GTP070_5(String nodeNumId) {
		List<Object> params = new ArrayList<Object>();
		params.add(nodeNumId);
			return getExecutionImpl().update("DELETE FROM GED_NODE WHERE NODE_NUM_ID = ?", 
					params);
	}
	
	public Response removeFile_GTP070_6(String objectNumId) {
		return null;
	}

	/**
	 * Content templates of one relation template, with dates in the same 14-digit format.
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
	 * Lists objects held by a relation. Only objects with obj_b_valid = 1 are returned, so objects
	 * still flagged 0 stay hidden. Dates come back as 14-digit yyyyMMddHHmmss strings.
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
	
	/**
	 * Loads templates for a list of ids, all bound as one array parameter joined through a
	 * one-column table NUM. idList must not be null, because its length is read first. An empty
	 * array passes through unchanged.
	 */
	public Response getObjectTypeListComposition_GTP167_1(String[] idList) {
		List<Object> params = new ArrayList<Object>();
		// A single null or empty id would otherwise fetch the default template. It is swapped for
		// an id that does not exist in the table, so the result is empty. This writes into the
		// caller's array, so the caller sees "-99999999" afterwards.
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
	 * Categories of one object template, in the order set by obj_template_rel_cat_att_order.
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
	 * Attributes of one template inside one category, in composition order.
	 */
	public Response getObjectTypeListComposition_GTP167_3(String objectIdType, String category_id) {
		List<Object> params = new ArrayList<Object>();
		params.add(objectIdType);
		// The template id is needed twice, for gotrca.obj_template_num_id and
		// got.obj_template_num_id. The category id comes third.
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
	 * Enum definition of one attribute. The parameter order is attribute, category, template,
	 * template, which differs from the method's argument order.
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
	 * Enum values of one attribute, ordered by att_template_enum_list_order. att_enum_id goes last
	 * to match the final placeholder.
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
	 * Unit of one attribute. The parameter order is the same as in
	 * getObjectTypeListComposition_GTP167_4.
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
	 * Columns of a table-type attribute, ordered by rel_att_template_rel_tab_order.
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
	 * Calculation constraints for every attribute of one template. Rows match the composition on
	 * template, category and attribute together.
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
	 * Query constraints for one template. The join is built the same way as for calculation
	 * constraints, but on gtp_obj_compo_query.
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
	 * Report constraints for one template, joined on the same three keys as the other constraint
	 * queries.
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
}
