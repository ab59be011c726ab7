/*
 * Builds a compressed XML document describing one object's hierarchy composition and its last
 * version. The composition is read as a CLOB from gtp_obj_hierarchy. If no row exists, the
 * PACK_GTP_OBJ.P_FILL_OBJ_HIERARCHY procedure is called and the same read is repeated. The last
 * version then comes from a stored function, and both values are wrapped in OBJECTS_ROWSET tags.
 * Exceptions are caught and printed, never rethrown.
 */
package net.torlatix.shared.request.object;

import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import net.torlatix.shared.A3DSQLUtils;
import net.torlatix.shared.A3DZipUtils;

public class GetObjectComposition {

	public static String getObjectComposition(String objId, Connection con) {
		String xmlRes = null;
		Statement statement = null;
		
		CallableStatement call = null;

		try {
			statement = con.createStatement();
			Clob compo = getObjectHierarchyComposition(objId, statement);

			// compo is null both when no row matched and when the lookup itself failed; either
			// case triggers the procedure call and a second read.
			if (compo == null) {
				try {
					call = con.prepareCall("{call PACK_GTP_OBJ.P_FILL_OBJ_HIERARCHY(?)}");
					call.setString(1, objId);
					
					call.execute();
				
					// The statement is reused only so the helper can reach the connection; a null
					// here means the procedure still left no row.
					compo = getObjectHierarchyComposition(objId, statement);
				}
				catch (Exception e2) {
					e2.printStackTrace();
				}
				finally {
					call.close();	
				}
				
			}

			//get last version of the object
			try {
				// Index 1 is the function's CLOB return value and index 2 is the object id, so the
				// out-parameter must be registered before execute.
				call = con.prepareCall("{? = call PACK_GTP_OBJ.F_GET_OBJ_LAST_VERSION(?)}");
				call.registerOutParameter(1, Types.CLOB);
				
				call.setString(2, objId);
				
				call.execute();
				
				Clob version = call.getClob(1);
				
				xmlRes = "<OBJECTS_ROWSET><OBJECT>" + A3DSQLUtils.clobToString(compo) + "</OBJECT>"
				+ "<OBJ_VERSION>" + A3DSQLUtils.clobToString(version) + "</OBJ_VERSION>"
				+ "</OBJECTS_ROWSET>";
				
				// Callers receive the compressed form, not plain XML.
				xmlRes = A3DZipUtils.compressString(xmlRes);
				
			}
			catch (Exception e3) {
				e3.printStackTrace();
			}
			finally {
				call.close();	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (statement != null) {
					statement.close();
				}
				
				if (call != null) {
					call.close();
				}
				
				statement = null;
				call = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return xmlRes;
	}

	/**
	 * Prepares its own query on the statement's connection and returns the obj_hierarchy CLOB of
	 * the first matching row, or null when there is none or the query fails.
	 */
	protected static Clob getObjectHierarchyComposition(String objId, Statement statement) {
		Clob res = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			String sql = "SELECT obj_hierarchy FROM gtp_obj_hierarchy WHERE obj_num_id = ?";
			ps = statement.getConnection().prepareStatement(sql);
			ps.setString(1, objId);
			rs = ps.executeQuery();
			rs.setFetchSize(10);

			int i = 1;
			// Only the first row is read; any further rows for the same id are ignored.
			if (rs.next()) {
				res = rs.getClob(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				rs.close();
				rs = null;
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return res;
	}


}
