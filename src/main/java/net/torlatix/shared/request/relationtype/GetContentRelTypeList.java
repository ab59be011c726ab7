/*
 * Builds an XML ROWSET listing the object templates each requested relation type may contain, with
 * each template's columns as tags. getRelTypeContenuList puts one placeholder per id from splitIds
 * into the query. getContentRelTypeList binds the ids from that same split in the same order, so
 * the two must keep splitting identically. Rows are grouped in nested HashMaps, relation type
 * first and then object template, and serialized afterwards, so groups appear in hash order rather
 * than query order. The result is optionally compressed, and SQL errors surface as
 * RuntimeException.
 */
package net.torlatix.shared.request.relationtype;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.shared.request.sqlmanager.GTPSQLSharedManager;

/**
 * Classe de traitement de la requête getContentRelTypeList
 *
 */
public class GetContentRelTypeList {

	/**
	 * relTypeIds is a comma-separated list, so " 12, 34" becomes the two bound values "12" and
	 * "34".
	 */
	public static String getContentRelTypeList(String relTypeIds, Boolean zip, Connection con) {
		PreparedStatement statement = null;
		ResultSet res = null;
		Map<String, Map<String, Collection<String>>> contentByRelMap = null;
		try {
			statement = con.prepareStatement(getRelTypeContenuList(relTypeIds));
			String[] ids = splitIds(relTypeIds);
			for (int i = 0; i < ids.length; i++) {
				statement.setString(i + 1, ids[i]);
			}
			res = statement.executeQuery();
			res.setFetchSize(100);

			/*
			 * Colonnes que l'on doit retrouver en sortie
			 * pour les intérogé en base
			 */
			Collection<String> columns = Arrays.asList (
					"REL_TEMPLATE_NUM_ID"
					,"CONTENU_REL_TEMP_A3D_NUM_ID"
					,A3DGTPConstants.CST_WORKSPACE_ID
					,"OBJ_TEMPLATE_NUM_ID"
					,"OBJ_TEMPLATE_NAME_FR"
					,"OBJ_TEMPLATE_ICONE"
					,"COMPONENT_NUM_ID"
					,"MI_STRATEGY_NUM_ID"
					,"OBJ_TEMPLATE_DCRE"
					,"OBJ_TEMPLATE_CREATOR"
					,"OBJ_TEMPLATE_DMAJ"
					,"OBJ_TEMPLATE_MODIFIER"
					,"OBJ_TEMPLATE_A3D_NUM_ID"
					,"OBJ_TEMPLATE_VERSION"
					,"OT_COMPO_VERSION");

			/* 
			 * Colonnes qui comporte date 
			 */
			Collection<String> dateColumns = Arrays.asList (
					"OBJ_TEMPLATE_DCRE"
					,"OBJ_TEMPLATE_DMAJ");
			
			/*
			 * Colonnes qui necessite l'utilisation de CDATA également 
			 */
			Collection<String> cDataColumns = Arrays.asList (
					"OBJ_TEMPLATE_NAME_FR"
					,"OBJ_TEMPLATE_ICONE");

			
			/*
			 * On utilise une  map shéma :
			 * RelTypeId : {key = obj_template_id / value = balises xml regroupant des colonnes}
			 */
			contentByRelMap = new HashMap<>();

			String tmp = null;
			String rtId = null;
			String otId = null;

			while (res.next()) {
				rtId = res.getString("REL_TEMPLATE_NUM_ID");
				otId = res.getString("OBJ_TEMPLATE_NUM_ID");
				// The keys are the finished tags rather than the raw ids, so they can be appended
				// directly as the first child of each ROW and of each template group.
				rtId = A3DXMLUtils.buildTag("REL_TEMPLATE_NUM_ID", rtId);
				otId = A3DXMLUtils.buildTag("OBJ_TEMPLATE_NUM_ID", otId);
				
				if (!contentByRelMap.containsKey(rtId)) {
					contentByRelMap.put(rtId, new HashMap<>());			
				}
				// A repeated (relation type, template) pair reuses the same list, so its column
				// tags are appended a second time inside one OBJECTS_TYPE_ROW.
				if (!contentByRelMap.get(rtId).containsKey(otId)) { 
					contentByRelMap.get(rtId).put(otId, new ArrayList<>());
				}

				//on créé le groupe avec les différents champs, au format CDATA pour les colonnes concernées
				for(String column : columns){
					// Columns are read by label; REL_TEMPLATE_NUM_ID is skipped because it is
					// already the group key, leaving 14 tags per row.
					tmp = res.getString(column);
					if(!column.equals("REL_TEMPLATE_NUM_ID")){
						// The two date columns are reformatted to the yyyyMMddHHmmss pattern and
						// tagged without CDATA.
						if (dateColumns.contains(column)) {
							tmp = A3DDateUtils.formatBDDDate(tmp,"yyyyMMddHHmmss");
							tmp = A3DXMLUtils.buildTag(column, tmp);
						} else {
							// Only the name and icon columns are wrapped in CDATA.
							tmp = A3DXMLUtils.buildTag(column, tmp, cDataColumns.contains(column));					
						}
						contentByRelMap.get(rtId).get(otId).add(tmp);
					}
				}
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			// Printing and then rethrowing lets the finally block close the cursor while the
			// exception still reaches the caller, so no XML is built.
			throw new RuntimeException(e);
		} finally {
			try {
				if (res != null) res.close();
				if (statement != null) statement.close();
				
				res = null;
				statement = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		// Unlike GetAllRelTypeContentList, an empty query still yields <ROWSET></ROWSET> instead
		// of null; a failed one throws.
		StringBuilder xml = new StringBuilder();
		xml.append("<ROWSET>");
		if(contentByRelMap != null){
			for (Map.Entry<String, Map<String, Collection<String>>> etr : contentByRelMap.entrySet()) {
				xml.append("<ROW>");
				xml.append(etr.getKey());
				// Each ROW nests its own ROWSET, with one OBJECTS_TYPE_ROW per object template.
				xml.append("<ROWSET>");
				for (Map.Entry<String, Collection<String>> etrOt : etr.getValue().entrySet()) {
					xml.append("<OBJECTS_TYPE_ROW>");
					for (String s : etrOt.getValue()) {
						xml.append(s);
					}				
					xml.append("</OBJECTS_TYPE_ROW>");
				}
				xml.append("</ROWSET>");
				xml.append("</ROW>");		
			}
			contentByRelMap.clear();
		}
		xml.append("</ROWSET>");
		
		// The zip flag is unboxed here, so it must not be null.
		return zip ? A3DZipUtils.compressString(xml.toString()) : xml.toString();
	}
	
	
	/**
	 * The select list after the two relation columns comes from the shared manager, using the got
	 * alias of the joined template table.
	 */
	private static String getRelTypeContenuList(String relTypeIds) {
		StringBuilder res = new StringBuilder();

		res.append("SELECT ");
		res.append("gcrt.rel_template_num_id");
		res.append(", ");
		res.append("contenu_rel_temp_a3d_num_id");
		res.append(", ");
		res.append(GTPSQLSharedManager.getGTPSQLSharedManager().getObjTypeSelRequest("got", null));
		res.append(" FROM gtp_contenu_rel_template gcrt");
		res.append(" INNER JOIN gtp_obj_template got ON (gcrt.obj_template_num_id = got.obj_template_num_id)");
		StringBuilder placeholders = new StringBuilder();
		String[] ids = splitIds(relTypeIds);
		// For "3,7,8" this produces "?, ?, ?", one placeholder per split id.
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				placeholders.append(", ");
			}
			placeholders.append("?");
		}
		res.append(" WHERE gcrt.rel_template_num_id in (" + placeholders + ")");

		return res.toString();
	}

	/**
	 * A null input yields no ids. An empty string still yields one empty id, because split returns
	 * [""]. "1,2," yields two ids, because split drops trailing empty entries.
	 */
	private static String[] splitIds(String relTypeIds) {
		if (relTypeIds == null) {
			return new String[0];
		}
		String[] ids = relTypeIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ids[i].trim();
		}
		return ids;
	}
}
