package net.torlatix.no.facadeimpl;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.shared.communication.request.Response;

/**
 * Each method binds its parameters positionally: the order of params.add calls must match the
 * order of the ? placeholders in its SQL, and the two string arguments after sql name the result
 * wrapper and row elements of the returned Response.
 */
public class NomadeImpl extends NomadeFacadeAdapter {

  public Response getObjectComposition_GTP166_13(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);

	// gob is bound by obj_num_id but never joined to the template tables, so the object id only
	// filters on the existence of that object; rows depend on the other three ids.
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

  public Response getObjectComposition_GTP166_14(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);

	// Columns come back in the order of gatrt.rel_att_template_rel_tab_order, so callers can rely
	// on that order for table columns.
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

  public Response getObjectComposition_GTP166_15(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);

	// gat_tab is tied to gatrt by both its column id and its table id, so only rows where both ids
	// equal gat_tab's id are returned.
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

  public Response getObjectComposition_GTP166_16(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId, final String attTemplateEnumNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);
	params.add(attTemplateEnumNumId);

	// Five placeholders: the fifth narrows the result to one enum, after the same four
	// object/template/category/attribute filters used by the enum list query.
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

  public Response getObjectComposition_GTP166_17(final String objNumId, final String objTemplateNumId,
	  final String categoryNumId, final String attTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objNumId);
	params.add(objTemplateNumId);
	params.add(categoryNumId);
	params.add(attTemplateNumId);

	// gatrt is joined on both of its template ids equal to gat_tab's id, matching the filter used
	// by the enum queries.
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

  public Response getObjectComposition_GTP166_18(final String objNumId, final String objTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objTemplateNumId);
	// objNumId is bound as an Integer while objTemplateNumId stays a String; a non-numeric or null
	// objNumId throws NumberFormatException here, before any query runs.
	params.add(new Integer(objNumId));

	// Only constraints whose template, category and attribute triple exists in the template
	// composition are returned, because of the three-column inner join.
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

  public Response getObjectComposition_GTP166_19(final String objNumId, final String objTemplateNumId,
	  final String reqObjCompoCstrNumId) {
	final List<Object> params = new ArrayList<>();

	// Bind order follows the WHERE clause: constraint id, then template id, then object id.
	params.add(reqObjCompoCstrNumId);
	params.add(objTemplateNumId);
	// Same Integer conversion as the other constraint lookups: a non-numeric objNumId fails before
	// the query is sent.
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

  public Response getObjectComposition_GTP166_21(final String objNumId, final String objTemplateNumId,
	  final String reqObjCompoCstrNumId, final String ruleNumId) {
	final List<Object> params = new ArrayList<>();

	// The rule id comes first because gr.rule_num_id = ? is the first placeholder in the SQL
	// below.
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

  public Response getObjectComposition_GTP166_22(final String objNumId, final String objTemplateNumId,
	  final String reqObjCompoCstrNumId, final String ruleNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(ruleNumId);
	params.add(reqObjCompoCstrNumId);
	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));
	// The UNION has two branches with four placeholders each, so the same four values are added
	// twice in the same order; removing either set leaves the second branch unbound.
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

  public Response getObjectComposition_GTP166_23(final String objNumId, final String objTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	// Same shape as the calculation constraint lookup: template id first, then the object id as an
	// Integer.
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

  public Response getObjectComposition_GTP166_24(final String objNumId, final String objTemplateNumId) {
	final List<Object> params = new ArrayList<>();

	params.add(objTemplateNumId);
	params.add(new Integer(objNumId));

	// Report constraints are matched on the full template/category/attribute triple, as with the
	// query constraints.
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

  public Response getObjectTypeComposition_GTP165_20(final String objTypeId) {
	final List<Object> params = new ArrayList<>();

	params.add(objTypeId);

	// Unlike the object lookups, only the template id is bound here; no object row is required.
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

  public Response uploadFile_1089_1(final String idOperation) {
	final List<Object> params = new ArrayList<>();

	params.add(idOperation);

	// MAX over no matching rows yields one row with a null RES, not an empty result, so callers
	// must handle null before deriving a new id from it.
	final String sql = "SELECT MAX(ged_node.node_num_id) as RES FROM ged_node where ged_node.operation_num_id = ?";

	return getExecutionImpl().executeRequest(sql, params, "ROWSET", "ROW");
  }

  public Response uploadFile_1089_2(final String idOperation, final String idNodePere) {
	final List<Object> params = new ArrayList<>();

	params.add(idOperation);
	params.add(idNodePere);

	// Returns the highest position among children of the given parent; with no children RES is
	// null, e.g. a new first child's position cannot simply be RES + 1.
	final String sql = "SELECT MAX(ged_node.node_position) as RES FROM ged_node where ged_node.operation_num_id = ? AND ged_node.node_num_id_pere = ?";

	return getExecutionImpl().executeRequest(sql, params, "ROWSET", "ROW");
  }

  public int uploadFile_1089_3(final String idOperation, final String idNode, final String idNodePere,
	  final String docTitle, final String posNode) {
	final List<Object> params = new ArrayList<>();

	params.add(idOperation);
	params.add(idNode);
	params.add(idNodePere);
	// idOperation is bound twice: once as operation_num_id and again as operation_num_id_pere, so
	// the node's parent operation is always its own operation.
	params.add(idOperation);
	params.add(docTitle);
	params.add(posNode);

	// type_node_code is fixed to 'DOC' and node_b_valid to 0 in the statement, so only six values
	// are bound for eight columns.
	final String sql = "INSERT INTO ged_node(operation_num_id, node_num_id, node_num_id_pere, type_node_code, operation_num_id_pere, node_name, node_position, node_b_valid) values (?,?,?,'DOC',?,?,?,0)";

	// Returns the result of the insert call; its meaning as a row count comes from the execution
	// layer.
	return getExecutionImpl().insert(sql, params);
  }
}
