package net.torlatix.no.facadeimpl;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.shared.communication.request.Response;

public class NomadeImpl extends NomadeFacadeAdapter {

	/**
	 * Lists the container templates for one relation type within a workspace. The dates are
	 * formatted as yyyyMMddHHmmss, so for example 2:05:09 pm on a given day reads as a 14-digit
	 * string ending in 140509.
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

		// The comma join between gtp_obj_template and the joined pair is narrowed only by the last
		// WHERE condition. Removing that condition turns the query into a cross product.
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
	 * Same filter as GTP088_2, but it returns the content templates of the relation instead of its
	 * container template.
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
	 * Creates the object row with a null name and a null A3D identifier. The object identifier and
	 * the template come from the caller, who must supply a fresh id, for example from
	 * nextValSequence.
	 */
	@Override
	public int createNewObject_GTP077_1(String gafUserIdentifier, String objectTemplateNumId,
			String gafUserIdentifier2, String user_login) {
		StringBuilder request = new StringBuilder();

		// The A3D fields are left null
		request.append(" INSERT INTO gtp_obj(obj_num_id, obj_template_num_id, obj_guid, obj_name_fr, obj_creator, obj_a3d_num_id,obj_dcre,obj_dmaj,obj_modifier) ");
		// The creation and update dates are both set to today's date, formatted as yyyy-MM-dd, so
		// any time of day is dropped.
		request.append(" VALUES (?, ?, ?, null, ?, null,FORMATDATETIME(SYSDATE,'yyyy-MM-dd'),FORMATDATETIME(SYSDATE,'yyyy-MM-dd'),?)");

		List<Object> executionParams = new ArrayList<Object>();
		// The bound values line up with the placeholders in this order: obj_num_id,
		// obj_template_num_id, obj_guid, obj_creator, obj_modifier. user_login is bound twice,
		// once as creator and once as modifier.
		executionParams.add(gafUserIdentifier);
		executionParams.add(objectTemplateNumId);
		executionParams.add(gafUserIdentifier2);
		executionParams.add(user_login);
		executionParams.add(user_login);

		return getExecutionImpl().insert(request.toString(), executionParams);
	}

	/**
	 * The sequence name is bound as a parameter, so NEXTVAL resolves it by name at run time. The
	 * result is returned in a single column aliased SEQUENCE.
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
	 * This is a guard step, not a delete. It returns one row carrying the code -3 and the A3D
	 * identifier when the object already has an A3D identifier. It returns no rows when the object
	 * may be deleted.
	 */
	@Override
	public Response deleteObjects_GTP004_1(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		// -3 is a fixed result code returned in the res column, and msg carries obj_a3d_num_id.
		deleteRequest.append("SELECT -3 AS res, obj_a3d_num_id AS msg FROM gtp_obj ");
		deleteRequest.append("WHERE obj_num_id = ? AND obj_a3d_num_id IS NOT null");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(deleteRequest.toString(), executionParams, rowName, recordName);
	}

	/**
	 * Removes the relations owned by the object. Together with the steps that follow, it clears
	 * every row that points at the object before deleteObjects_GTP004_8 removes the object row
	 * itself.
	 */
	@Override
	public int deleteObjects_GTP004_2(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("DELETE FROM gtp_rel WHERE obj_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);

		return getExecutionImpl().update(deleteRequest.toString(), executionParams);
	}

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
	 * Returns the object's attribute ids joined with commas in a single RES value, for example
	 * "12,15,40". An object with no composition still yields one row, whose RES is null, because
	 * GROUP_CONCAT aggregates over zero rows.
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

	@Override
	public int deleteObjects_GTP004_5(String gafInputObjectsIdentifierSingle) {
		StringBuilder deleteRequest = new StringBuilder();

		deleteRequest.append("DELETE FROM gtp_obj_composition ");
		deleteRequest.append("WHERE obj_num_id = ?");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafInputObjectsIdentifierSingle);

		return getExecutionImpl().update(deleteRequest.toString(), executionParams);
	}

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
	 * Deletes attribute rows in one statement and returns the number of rows removed. The same
	 * array is added twice because the SQL has two placeholders, one per TABLE(NUM INT=?) clause,
	 * and each needs its own binding.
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
		// TABLE(NUM INT=?) expands the bound array into a one-column table T, so every identifier
		// in the array takes part in the IN test.
		request.append("JOIN TABLE(NUM INT=?) T ");
		request.append("WHERE att_num_id in (T.NUM)) ");
		request.append("AND ");
		// The count covers every identifier in the array together, not each one on its own. If any
		// one attribute is still referenced from gtp_obj_composition, the count is above zero and
		// none of them is deleted. For example, with ids {10, 11} and only 11 still composed, the
		// count is 1 and 0 rows go. An empty array gives a count of 0, but the first IN then
		// matches nothing, so nothing is deleted either.
		request.append("(");
		request.append("SELECT count(*) ");
		request.append("FROM gtp_obj_composition ");
		request.append("WHERE att_num_id in ");
		request.append("(SELECT att_num_id ");
		request.append("FROM gtp_att ");
		request.append("JOIN TABLE(NUM INT=?) T ");
		request.append("WHERE att_num_id in (T.NUM))");
		request.append(") = 0");

		nb = getExecutionImpl().update(request.toString(), executionParams2);

		return nb;
	}

	/**
	 * Deletes the object row itself. It is meant to run after the dependent rows in gtp_rel,
	 * gtp_contenu_rel, gtp_obj_composition and gtp_view_node_fixed_obj have been cleared by the
	 * other GTP004 steps.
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
	 * Echoes the given value back as a one-row RES result through dual, so the caller gets a
	 * Response carrying it.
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
	 * Returns IS_IN_COMPO, which is the number of template composition entries that match the
	 * object's template, category and attribute type. A value of 0 means the attribute is not part
	 * of the object's template.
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
	 * Looks up the attribute already attached to the object for this category and type. An empty
	 * result means one must be created, using GTP030_3 and GTP030_4.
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
	 * The attribute id is supplied by the caller. att_modifier is left unset on creation.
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
	 * Finds the cell attribute of a table column for one parent table attribute and line index.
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
	 * NB_LIGNE counts whether the line already exists for the table attribute. A count of 0 means
	 * GTP030_11 should insert it.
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
	 * Creates a table cell attribute that is tied to its parent table attribute and to a line
	 * index.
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
	 * Same as GTP030_4, but without a category, so att_template_category_num_id is left unset.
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
	 * The att_modifier column here is filled with the formatted att_dmaj value, not with the
	 * modifier login.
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
	 * Reads the visibility flag of the attribute in the object's template composition.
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
	 * Copies an attribute value into the object's display name, obj_name_fr.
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
	 * Updates the value and also moves the cell to the given line index.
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

	/**
	 * Deletes composition rows for table cells whose line index is above line_idx. For example,
	 * with line_idx "2", cells on lines 3, 4 and so on are detached while lines 1 and 2 stay. The
	 * first parameter is bound to obj_num_id. The result of the call is discarded, and the method
	 * always returns 1 whatever was removed.
	 */
	@Override
	public int setAttributeValue_GTP030_16(String gafAttributeNumId, String gafAttributeNumId_tab, String line_idx) {
		StringBuilder requestUpdateAttributeValueFromIdentifier = new StringBuilder();
		requestUpdateAttributeValueFromIdentifier
				.append("DELETE FROM gtp_obj_composition WHERE obj_num_id = ? AND ");
		requestUpdateAttributeValueFromIdentifier
				.append("att_num_id IN ( SELECT att_num_id  ");
		requestUpdateAttributeValueFromIdentifier.append("FROM gtp_att  ");
		requestUpdateAttributeValueFromIdentifier.append("WHERE att_num_id_tab = ? AND ");
		// The comparison uses the bound string against att_ligne_tab_num_id. How "10" compares
		// with "9" therefore depends on the column type, not on this code.
		requestUpdateAttributeValueFromIdentifier.append("att_ligne_tab_num_id > ?);");

		List<Object> executionParams = new ArrayList<Object>();
		executionParams.add(gafAttributeNumId);
		executionParams.add(gafAttributeNumId_tab);
		executionParams.add(line_idx);
		getExecutionImpl().insert(requestUpdateAttributeValueFromIdentifier.toString(), executionParams);
		return 1;
	}

	/**
	 * Drops the line records above line_idx for the given table attribute. It pairs with
	 * GTP030_16, which detaches the cells on those lines. The method always returns 1, even when
	 * no row matched.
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
	 * Returns the relation type only when it belongs to the template of the given object. An empty
	 * result means the type does not apply to that object.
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
		executionParams.add(gafRelationTypeIdentifier);
		executionParams.add(gafCurrentObjectIdentifier);
		String rowName = "ROWSET";
		String recordName = "ROW";
		return getExecutionImpl().executeRequest(getIdValue.toString(), executionParams, rowName, recordName);

	}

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
	 * Creates the relation with today's date as both creation and update date, and marks it valid
	 * with 1.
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
	 * Returns a row only when the link's relation type belongs to the parent's template and that
	 * type accepts the child's template.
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
	 * -38 is a fixed result code, with the child's name returned as msg.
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
	 * Removes the child object from one link. The statement goes through insert(), and its return
	 * value is handed back as is.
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
}
