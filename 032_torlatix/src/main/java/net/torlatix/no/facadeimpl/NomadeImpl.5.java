package net.torlatix.no.facadeimpl;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.shared.communication.request.Response;

/*
 * Quick-search query builder and relation lookup, both run through the execution component.
 */
public class NomadeImpl extends NomadeFacadeAdapter {
	
	/**
	 * Builds one SQL statement from four UNION ALL branches over QUICKSEARCH_NODE_TABLE_NO. The
	 * first two take rules with REL_SENS=1 and match the searched object as the contained side
	 * (GTP_CONTENU_REL). The last two take rules with REL_SENS=0 and match it as the relation
	 * owner (GTP_REL.OBJ_NUM_ID). Within each pair, one branch follows RUL/OBJ nodes and the other
	 * follows LNK nodes. isFirst and onlyValidObjs are compared with equals, so null throws a
	 * NullPointerException. Only "0" and "1" change the query, and any other value leaves the
	 * filter out.
	 */
	public Response executeQuickSearch_GTP069_4(String viewTemplateId, String onlyValidObjs, String isFirst) {
		
		ArrayList<Object> parameters = new ArrayList<>();
		
		// DISTINCT applies only to this first SELECT. UNION ALL keeps duplicate rows across
		// branches. The aliases here (ID_PERE, OBJ_NAME_FR_FILS, ...) name the result columns for
		// the whole union, so every later branch must keep the same column count and order.
		String SQL_GTP069_SUB_1 = 
			"SELECT DISTINCT(gcr.OBJ_NUM_ID), gntt_obj.NODE_TREE_TYPE_NUM_ID, gcr.REL_NUM_ID, grgt.REl_GROUP_TEMPLATE_NAME_FR, gr.REL_TEMPLATE_NUM_ID, gr.OBJ_NUM_ID AS ID_PERE"
			+ ", gobj.OBJ_NAME_FR AS OBJ_NAME_FR_FILS, got.OBJ_TEMPLATE_NUM_ID AS OBJ_TEMPLATE_NUM_ID_FILS, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt_father_obj.NODE_TREE_TYPE_NUM_ID, gntt_obj.LNK_TEMPLATE_NUM_ID"
			+ ", gobj2.OBJ_NAME_FR AS OBJ_NAME_FR_PERE, got2.OBJ_TEMPLATE_NUM_ID AS OBJ_TEMPLATE_NUM_ID_PERE, got2.OBJ_TEMPLATE_NAME_FR AS OBJ_TEMPLATE_NAME_FR_PERE"
			+ ", got2.OBJ_TEMPLATE_ICONE, gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID"
			+ " FROM QUICKSEARCH_NODE_TABLE_NO OI INNER JOIN GTP_CONTENU_REL gcr ON OI.OBJID = gcr.OBJ_NUM_ID INNER JOIN GTP_REL gr ON (gcr.REL_NUM_ID = gr.REL_NUM_ID) INNER JOIN GTP_REL_TEMPLATE grt ON (gr.REL_TEMPLATE_NUM_ID = grt.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_REL_GROUP_TEMPLATE grgt ON (grt.REL_GROUP_TEMPLATE_NUM_ID = grgt.REL_GROUP_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_mother_rule ON (gr.REL_TEMPLATE_NUM_ID = gntt_mother_rule.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID = gntt_obj.NODE_TREE_TYPE_NUM_ID_P AND (gntt_obj.TYPE_NODE_CODE='RUL' OR gntt_obj.TYPE_NODE_CODE='OBJ'))";
		// This condition is added while the ON clause of the gntt_obj join is still open, so it
		// must come before SUB_2. SUB_2 itself starts with " AND" to continue that same ON clause.
		if(isFirst.equals("0")){ // Restrict to the searched node tree type
			SQL_GTP069_SUB_1 += " AND gntt_obj.NODE_TREE_TYPE_NUM_ID = OI.NODETREETYPEID ";
		}
		// The LEFT OUTER JOIN keeps rows whose father node has no parent. In that case the grand
		// mother column is NULL. Its placeholder comes first in this part, ahead of the six in the
		// WHERE clause.
		String SQL_GTP069_SUB_2 = " AND OI.OBJTEMPLATEID = gntt_obj.OBJ_TEMPLATE_NUM_ID INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_OBJ gobj2 ON (gr.OBJ_NUM_ID = gobj2.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got2 ON (gobj2.OBJ_TEMPLATE_NUM_ID = got2.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_father_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID_P=gntt_father_obj.NODE_TREE_TYPE_NUM_ID AND gobj2.OBJ_TEMPLATE_NUM_ID = gntt_father_obj.OBJ_TEMPLATE_NUM_ID)"
			// Add grand mother node
			+ " LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt_grand_mother_rule ON (gntt_grand_mother_rule.VIEW_TEMPLATE_NUM_ID = ? "
			+ " AND gntt_father_obj.node_tree_type_num_id_p IS NOT NULL AND gntt_father_obj.NODE_TREE_TYPE_NUM_ID_P = gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID)"
			+ " WHERE gntt_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_mother_rule.VIEW_TEMPLATE_NUM_ID_P = ?"
			+ " AND gntt_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_mother_rule.REL_SENS=1";
		// Seven values for the seven placeholders of branch one: one in the grand mother join and
		// six in the WHERE clause.
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		// This is added after "REL_SENS=1", so it extends the WHERE clause of this branch only.
		// Both the child and the parent object must be valid.
		if(onlyValidObjs.equals("1")){
			SQL_GTP069_SUB_2 += " AND gobj.OBJ_B_VALID = 1 AND gobj2.OBJ_B_VALID = 1 ";
		}
		
		// Second branch: the same REL_SENS=1 direction, but it reaches the object through an LNK
		// node. The object template is checked on gntt_lnk, the node the link points to, rather
		// than on gntt_obj.
		String SQL_GTP069_SUB_3 = 
				" UNION ALL SELECT gcr.OBJ_NUM_ID, gntt_obj.NODE_TREE_TYPE_NUM_ID, gcr.REL_NUM_ID, grgt.REl_GROUP_TEMPLATE_NAME_FR, gr.REL_TEMPLATE_NUM_ID, gr.OBJ_NUM_ID AS ID_PERE"
				+ ", gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE,gntt_father_obj.NODE_TREE_TYPE_NUM_ID, gntt_obj.LNK_TEMPLATE_NUM_ID"
				+ ", gobj2.OBJ_NAME_FR, got2.OBJ_TEMPLATE_NUM_ID, got2.OBJ_TEMPLATE_NAME_FR, got2.OBJ_TEMPLATE_ICONE, gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID"
				+ " FROM QUICKSEARCH_NODE_TABLE_NO OI INNER JOIN GTP_CONTENU_REL gcr ON gcr.OBJ_NUM_ID = OI.OBJID INNER JOIN GTP_REL gr ON (gcr.REL_NUM_ID = gr.REL_NUM_ID) INNER JOIN GTP_REL_TEMPLATE grt ON (gr.REL_TEMPLATE_NUM_ID = grt.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_REL_GROUP_TEMPLATE grgt ON (grt.REL_GROUP_TEMPLATE_NUM_ID = grgt.REL_GROUP_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_mother_rule ON (gr.REL_TEMPLATE_NUM_ID = gntt_mother_rule.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID = gntt_obj.NODE_TREE_TYPE_NUM_ID_P AND gntt_obj.TYPE_NODE_CODE='LNK')";
		if(isFirst.equals("0")){ // Restrict to the searched node tree type
    		SQL_GTP069_SUB_3 += " AND (gntt_obj.LNK_TEMPLATE_NUM_ID = OI.NODETREETYPEID)";
    	}
		// gntt_lnk must belong to the same view template as gntt_obj.
		String SQL_GTP069_SUB_4 = " INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_OBJ gobj2 ON (gr.OBJ_NUM_ID = gobj2.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got2 ON (gobj2.OBJ_TEMPLATE_NUM_ID = got2.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_father_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID_P=gntt_father_obj.NODE_TREE_TYPE_NUM_ID AND gobj2.OBJ_TEMPLATE_NUM_ID = gntt_father_obj.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_lnk ON (gntt_obj.lnk_template_num_id=gntt_lnk.node_tree_type_num_id and gntt_lnk.OBJ_TEMPLATE_NUM_ID = OI.OBJTEMPLATEID AND gntt_lnk.view_template_num_id=gntt_obj.view_template_num_id)"
				// Add grand mother node
				+ " LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt_grand_mother_rule ON (gntt_grand_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.node_tree_type_num_id_p IS NOT NULL AND gntt_father_obj.NODE_TREE_TYPE_NUM_ID_P = gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID)"
				+ " WHERE gntt_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_mother_rule.VIEW_TEMPLATE_NUM_ID_P = ?"
				+ " AND gntt_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_mother_rule.REL_SENS=1";
		// Seven values for branch two, in the same layout as branch one.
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
		
		// Third branch, for the reverse direction (REL_SENS=0). The searched object is the owner
		// of the relation. The roles are swapped: gr.OBJ_NUM_ID fills the object column,
		// gcr.OBJ_NUM_ID becomes ID_PERE, and gobj2 supplies the child names.
		String SQL_GTP069_SUB_5 = 
				" UNION ALL SELECT gr.OBJ_NUM_ID, gntt_obj.NODE_TREE_TYPE_NUM_ID, gr.REL_NUM_ID, grgt.REl_GROUP_TEMPLATE_NAME_FR, gr.REL_TEMPLATE_NUM_ID, gcr.OBJ_NUM_ID AS ID_PERE"
				+ ", gobj2.OBJ_NAME_FR, got2.OBJ_TEMPLATE_NUM_ID, got2.OBJ_TEMPLATE_NAME_FR, got2.OBJ_TEMPLATE_ICONE, gntt_father_obj.NODE_TREE_TYPE_NUM_ID, gntt_obj.LNK_TEMPLATE_NUM_ID"
				+ ", gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID"
				+ " FROM QUICKSEARCH_NODE_TABLE_NO OI INNER JOIN GTP_REL gr ON gr.OBJ_NUM_ID= OI.OBJID INNER JOIN GTP_REL_TEMPLATE grt ON (gr.REL_TEMPLATE_NUM_ID = grt.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_REL_GROUP_TEMPLATE grgt ON (grt.REL_GROUP_TEMPLATE_NUM_ID = grgt.REL_GROUP_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_mother_rule ON (gr.REL_TEMPLATE_NUM_ID = gntt_mother_rule.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID = gntt_obj.NODE_TREE_TYPE_NUM_ID_P AND (gntt_obj.TYPE_NODE_CODE='RUL' OR gntt_obj.TYPE_NODE_CODE='OBJ'))";
		if(isFirst.equals("0")){ // Restrict to the searched node tree type
    		SQL_GTP069_SUB_5 += " AND (gntt_obj.LNK_TEMPLATE_NUM_ID = OI.NODETREETYPEID)";
    	}
		// In this direction the father node is matched on gobj, the contained object, instead of
		// gobj2.
		String SQL_GTP069_SUB_6 = " AND (OI.OBJTEMPLATEID = gntt_obj.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_CONTENU_REL gcr ON (gr.REL_NUM_ID = gcr.REL_NUM_ID) INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_OBJ gobj2 ON (gr.OBJ_NUM_ID = gobj2.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got2 ON (gobj2.OBJ_TEMPLATE_NUM_ID = got2.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_father_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID_P=gntt_father_obj.NODE_TREE_TYPE_NUM_ID AND gobj.OBJ_TEMPLATE_NUM_ID = gntt_father_obj.OBJ_TEMPLATE_NUM_ID)"
				// Add grand mother node
				+ " LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt_grand_mother_rule ON (gntt_grand_mother_rule.VIEW_TEMPLATE_NUM_ID = ?"
				+ " AND gntt_father_obj.node_tree_type_num_id_p IS NOT NULL AND gntt_father_obj.NODE_TREE_TYPE_NUM_ID_P = gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID)"
				+ " WHERE gntt_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_mother_rule.VIEW_TEMPLATE_NUM_ID_P = ?"
				+ " AND gntt_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_mother_rule.REL_SENS=0";
		// Seven values for branch three.
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		// Only gobj is checked for validity here. gobj is the parent in this direction.
		if(onlyValidObjs.equals("1")){
			SQL_GTP069_SUB_6 += " AND gobj.OBJ_B_VALID = 1 ";
		}
		
		// Fourth branch: the REL_SENS=0 direction through LNK nodes. It mirrors branch two with
		// the roles swapped, as in branch three.
		String SQL_GTP069_SUB_7 = 
				" UNION ALL SELECT gr.OBJ_NUM_ID, gntt_obj.NODE_TREE_TYPE_NUM_ID, gr.REL_NUM_ID, grgt.REl_GROUP_TEMPLATE_NAME_FR, gr.REL_TEMPLATE_NUM_ID, gcr.OBJ_NUM_ID AS ID_PERE"
				+ ", gobj2.OBJ_NAME_FR, got2.OBJ_TEMPLATE_NUM_ID, got2.OBJ_TEMPLATE_NAME_FR, got2.OBJ_TEMPLATE_ICONE, gntt_father_obj.NODE_TREE_TYPE_NUM_ID, gntt_obj.LNK_TEMPLATE_NUM_ID"
				+ ", gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID"
				+ " FROM QUICKSEARCH_NODE_TABLE_NO OI INNER JOIN GTP_REL gr ON gr.OBJ_NUM_ID = OI.OBJID INNER JOIN GTP_REL_TEMPLATE grt ON (gr.REL_TEMPLATE_NUM_ID = grt.REL_TEMPLATE_NUM_ID) INNER JOIN GTP_REL_GROUP_TEMPLATE grgt ON (grt.REL_GROUP_TEMPLATE_NUM_ID = grgt.REL_GROUP_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_mother_rule ON (gr.REL_TEMPLATE_NUM_ID = gntt_mother_rule.REL_TEMPLATE_NUM_ID)  INNER JOIN GTP_NODE_TREE_TYPE gntt_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID = gntt_obj.NODE_TREE_TYPE_NUM_ID_P AND gntt_obj.TYPE_NODE_CODE='LNK')";
		if(isFirst.equals("0")){ // Restrict to the searched node tree type
    		SQL_GTP069_SUB_7 += " AND (gntt_obj.LNK_TEMPLATE_NUM_ID = OI.NODETREETYPEID)";
    	}
		String SQL_GTP069_END = " INNER JOIN GTP_CONTENU_REL gcr ON (gr.REL_NUM_ID = gcr.REL_NUM_ID) INNER JOIN GTP_OBJ gobj ON (gcr.OBJ_NUM_ID = gobj.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_OBJ gobj2 ON (gr.OBJ_NUM_ID = gobj2.OBJ_NUM_ID) INNER JOIN GTP_OBJ_TEMPLATE got2 ON (gobj2.OBJ_TEMPLATE_NUM_ID = got2.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_father_obj ON (gntt_mother_rule.NODE_TREE_TYPE_NUM_ID_P=gntt_father_obj.NODE_TREE_TYPE_NUM_ID AND gobj.OBJ_TEMPLATE_NUM_ID = gntt_father_obj.OBJ_TEMPLATE_NUM_ID) INNER JOIN GTP_NODE_TREE_TYPE gntt_lnk ON (gntt_obj.lnk_template_num_id=gntt_lnk.node_tree_type_num_id and gntt_lnk.OBJ_TEMPLATE_NUM_ID = OI.OBJTEMPLATEID AND gntt_lnk.view_template_num_id=gntt_obj.view_template_num_id)"
				// Add grand mother node
				+ " LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt_grand_mother_rule ON (gntt_grand_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.node_tree_type_num_id_p IS NOT NULL AND gntt_father_obj.NODE_TREE_TYPE_NUM_ID_P = gntt_grand_mother_rule.NODE_TREE_TYPE_NUM_ID)"
				+ " WHERE gntt_mother_rule.VIEW_TEMPLATE_NUM_ID = ? AND gntt_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID = ? AND gntt_mother_rule.VIEW_TEMPLATE_NUM_ID_P = ?"
				+ " AND gntt_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_father_obj.VIEW_TEMPLATE_NUM_ID_P = ? AND gntt_mother_rule.REL_SENS=0";
		// Seven values for branch four, which brings the total to 28.
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		parameters.add(viewTemplateId);
		// This is the last branch, so the condition ends the whole statement.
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
		
		// The statement has 28 placeholders, seven per branch, and every one is bound to
		// viewTemplateId. Each group of seven adds must stay next to its own branch so the order
		// matches the order of the placeholders in the SQL text.
		return getExecutionImpl().executeRequest(builder.toString(), parameters, "ROWSET", "ROW");

	}
	
	/**
	 * Reads the id and template of one relation. An unknown id gives an empty RELATIONS rowset.
	 */
	public Response getRelation_GTP_095_1(String id) {
		
		List<Object> parameters = new ArrayList<Object>();
		
		String query = "SELECT gr.rel_num_id,gr.rel_template_num_id"
					 + " FROM gtp_rel gr  WHERE gr.rel_num_id = ? ";
		parameters.add(id);
		
		return getExecutionImpl().executeRequest(query,parameters, "RELATIONS","RELATIONS_ROW");
  
	}
	
}
