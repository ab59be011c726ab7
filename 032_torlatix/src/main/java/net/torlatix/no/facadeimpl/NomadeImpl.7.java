package net.torlatix.no.facadeimpl;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.no.server.dao.impl.GTPNomadeRequetes;
import net.torlatix.shared.communication.request.Response;

/**
 * Each method binds its arguments positionally into a fixed SQL string and hands it to the
 * executor from NomadeFacadeAdapter. The two trailing strings passed to executeRequest name the
 * result set and its rows in the Response.
 */
public class NomadeImpl extends NomadeFacadeAdapter {

	public Response getObjectTypeComposition_GTP165_10(String objNumId, String categoryNumId, String attTemplateNumId, 
		String attTemplateNumIdTabCols) {
	// The order of params must match the order of the ? placeholders, not the order of the method
	// arguments. Here attTemplateNumIdTabCols is bound third because it fills
	// gatrt.att_template_num_id_column, and attTemplateNumId is bound last for
	// gat.att_template_num_id. Swapping the two add calls would silently match the wrong
	// templates.
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumIdTabCols);
	params.add(attTemplateNumId);
	
		// The FROM clause mixes comma joins with explicit INNER JOINs. Every cross-table link
		// therefore has to appear in WHERE. Dropping any of those conditions turns the query into
		// a cartesian product.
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
	 * Writes clobString into the named table's LOB column. The "CLOB" argument selects
	 * character-LOB handling. toInsert is passed straight through to updateLob, which decides
	 * between inserting and updating.
	 */
	public int getObjectTypeComposition_GTP165_18(String tableName, List<String> columNames, String clobId, 
		String clobString, boolean toInsert) {
		
		return getExecutionImpl().updateLob(tableName, columNames, clobId, clobString, toInsert,"CLOB");
	
		}
	public int getObjectTypeComposition_GTP165_19(String objTypeId, String otHier) {
	List<Object> params = new ArrayList<Object>();
	params.add(objTypeId);
	params.add(otHier);
	
		return getExecutionImpl().insert("INSERT INTO gtp_obj_template_hierarchy(obj_template_num_id, obj_template_hierarchy)"
					+ " VALUES (?, ?)",
					params);
		}
	public Response getObjectComposition_GTP166_0(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	// new Integer throws NumberFormatException for a null or non-numeric objNumId before any query
	// runs. The value is bound as an Integer here, while several sibling queries bind the same
	// kind of id as a String.
	params.add(new Integer(objNumId));
	
		// This call passes a boolean instead of a row tag, so it goes through a different
		// executeRequest overload from the other queries.
		return getExecutionImpl().executeRequest(
					" SELECT obj_hierarchy FROM gtp_obj_hierarchy WHERE obj_num_id = ? ",
					params, "OBJ_HIERARCHY", true);
		}
	public Response getObjectComposition_GTP166_1(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(new Integer(objNumId));
	
		// Dates are formatted in SQL as yyyyMMddHHmmss, so a value such as 2-Mar-2021 14:05:09
		// comes back as the fixed-width string 20210302140509. Callers receive text, not a date
		// type.
		return getExecutionImpl().executeRequest(
					"SELECT gob.obj_template_num_id, gob.obj_num_id, gob.obj_name_fr, gob.obj_guid, FORMATDATETIME(gob.obj_dcre, 'yyyyMMddHHmmss') as obj_dcre, gob.obj_creator, FORMATDATETIME(gob.obj_dmaj, 'yyyyMMddHHmmss') as obj_dmaj, gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id, gob.obj_b_valid"
					+ "  From Gtp_obj Gob WHERE gob.obj_num_id = ? ",
					params, "OBJECTS", "OBJECTS_ROW");
		}
	public Response getObjectComposition_GTP166_2(String objNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objNumId);
	
		// The inner DISTINCT collapses the many composition rows of one category into a single row
		// per category and object. The filter on obj_num_id is applied outside the subquery, after
		// the DISTINCT.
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
	 * attNumId is added first because ga.att_num_id is the first placeholder in the WHERE clause.
	 * objNumId and categoryNumId follow it.
	 */
	public Response getObjectComposition_GTP166_4(String objNumId, String categoryNumId, String attNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(attNumId);
	params.add(objNumId);
	params.add(categoryNumId);
	
		// The document join compares the textual att_value with the numeric document_num_id
		// converted to VARCHAR. A FIL attribute only matches when its stored value is exactly that
		// id as text.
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
	 * The SQL text lives in GTPNomadeRequetes.GTP166_5. The three values are bound in argument
	 * order, so that query must use objNumId, categoryNumId and attNumId in that same order.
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
	 * categoryNumId is accepted but never bound, so it has no effect on the result. attNumId fills
	 * att_num_id_tab, which selects the cells belonging to that table attribute. attLigneTabNumID
	 * then picks the row within it.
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
	 * categoryNumId is not bound here either. attNumId comes first because the first placeholder
	 * is goc_file.att_num_id.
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
	 * objTemplateNumId is bound first as a String and objNumId second as an Integer, matching the
	 * two placeholders in order. If the object does not belong to that template, no rows come
	 * back.
	 */
	public Response getObjectComposition_GTP166_9(String objNumId, String objTemplateNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));
	
		// Categories are returned in obj_template_rel_cat_att_order, which is the display order
		// defined on the template.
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
	 * Bound in the order template, category, then object. Attributes are sorted by
	 * obj_template_composition_order.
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
	 * objNumId is bound first here because gob.obj_num_id is the first placeholder in this WHERE
	 * clause. That differs from the neighbouring methods, where the template id comes first.
	 */
	public Response getObjectComposition_GTP166_11(String objNumId, String objTemplateNumId, String categoryNumId, 
		String attTemplateNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(new Integer(objNumId));
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);
	
		// gotrca is joined only on obj_template_num_id. An attribute can therefore appear once for
		// each category row the template has in gtp_obj_template_rel_cat_att, which may duplicate
		// results.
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
	 * The five parameters are bound in the same order as the five placeholders: object, template,
	 * category, attribute template, enum. Only objNumId is converted to an Integer.
	 */
	public Response getObjectComposition_GTP166_12(String objNumId, String objTemplateNumId, String categoryNumId, 
		String attTemplateNumId, String attTemplateEnumNumId) {
	List<Object> params = new ArrayList<Object>();
	params.add(new Integer(objNumId));
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);
	params.add(attTemplateEnumNumId);
	
		// workspace_num_id is taken from gat_wk, an extra join of gtp_att_template on the enum id.
		// If several attribute templates share one enum, each enum value is returned once for each
		// of them.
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
}
