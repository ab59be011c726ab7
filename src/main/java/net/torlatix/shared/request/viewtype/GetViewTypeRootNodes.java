package net.torlatix.shared.request.viewtype;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;

import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.request.sqlmanager.GTPSQLSharedManager;

/**
 * <p>
 * Return a list of node tree type defining root of a view type.
 * </p>
 * The parent_node_type is null for this nodes.
 */
public class GetViewTypeRootNodes {

	/**
	 * @param viewTypeId String id of the view type
	 * @param zip Boolean if we compress the result in zip of not
	 * @param con Connection to database
	 * @return XML of the root nodes, compressed when zip is true
	 */
	public static String getViewTypeRootNodes(String viewTypeId, Boolean zip, Connection con) {
		PreparedStatement statement = null;
		ResultSet res = null;
		StringBuilder res_xml = new StringBuilder();
		String date = null;
		// Only these columns are written, in this order, and each is read by name. REL_DESC and
		// the other selected columns are left out of the XML.
		Collection<String> columns = Arrays.asList("OBJ_DCRE", "OBJ_CREATOR", "OBJ_B_VALID", "OBJ_DMAJ", "OBJ_TEMPLATE_NUM_ID", "NODE_TREE_TYPE_NUM_ID", "VIEW_TEMPLATE_NUM_ID", "OBJ_STATUS", "OBJ_NAME_FR", "OBJ_MODIFIER", "OBJ_NUM_ID");
		Collection<String> cDataColumns = Arrays.asList("OBJ_NAME_FR");
		Collection<String> dateColumns = Arrays.asList("OBJ_DCRE", "OBJ_DMAJ");

		try {
			statement = con.prepareStatement(getLstViewRootNodes());
			statement.setString(1, viewTypeId);
			res = statement.executeQuery();
			res.setFetchSize(100);
			res_xml.append("<ROWSET>");
			while (res.next()){
				res_xml.append("<ROW>");
				for (String column : columns){
					// The creation and modification dates are reformatted as yyyyMMddHHmmss. Only
					// the object name is wrapped in CDATA.
					if(dateColumns.contains(column)){
						date = res.getString(column);
						date = A3DDateUtils.formatBDDDate(date, "yyyyMMddHHmmss");
						res_xml.append(A3DXMLUtils.buildTag(column, date));
					}else{
						res_xml.append(A3DXMLUtils.buildTag(column, res.getString(column), cDataColumns.contains(column)));
					}
				}
				res_xml.append("</ROW>");
			}
			res_xml.append("</ROWSET>");
			statement.close();
			res.close();
		} catch (SQLException e) {
			// On a SQL error the partly built XML is discarded; the error is printed and passed on.
			e.printStackTrace();
			throw new IllegalStateException("Unable to read the root nodes of view type " + viewTypeId, e);
		} finally {
			try {
				// The statement and result set are closed a second time here after a normal run;
				// the second close has no effect on JDBC objects that are already closed.
				if (res != null){
	                res.close();
	            }

                if (statement != null){
                    statement.close();
                }
	            res=null;
                statement=null;
            } catch (Exception e) {
                e.printStackTrace();
                res=null;
                statement=null;
            }
		}
		return zip ? A3DZipUtils.compressString(res_xml.toString()) : res_xml.toString();
	}

	/**
	 * Generate sql request, the view type id being its only bind parameter
	 * @return Request in string
	 */
	private static String getLstViewRootNodes(){
		StringBuilder res = new StringBuilder();
		res.append(" SELECT gvt.view_template_num_id, gntt.node_tree_type_num_id, gntt.rel_sens AS rel_desc, ");
		res.append(GTPSQLSharedManager.getGTPSQLSharedManager().getObjSelRequest("gob", null, false));
		res.append(" FROM gtp_view_template gvt ");
		res.append(" INNER JOIN gtp_node_tree_type gntt ON (gvt.view_template_num_id = gntt.view_template_num_id) ");
		// Root nodes join on the template only, so every valid object of a root node's template is
		// returned, not just related ones.
		res.append(" INNER JOIN gtp_obj gob ON (gntt.obj_template_num_id = gob.obj_template_num_id) ");
		res.append(" WHERE gvt.view_template_num_id = ");
		res.append("?");
		// A null parent node type marks a root node of the view.
		res.append(" AND gntt.node_tree_type_num_id_p IS null ");
		res.append(" AND gob.obj_b_valid = 1 ");
		res.append(" ORDER BY gntt.node_tree_type_position, obj_name_fr ASC ");
		return res.toString();
	}
}
