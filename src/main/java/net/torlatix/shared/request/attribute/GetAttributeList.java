/*
 * Turns the rows of a caller-supplied attribute query into an OBJECTS XML document, optionally
 * compressed. The category, attribute, return-type and tag lists are parallel, so position i of
 * each describes one requested attribute. Rows are grouped per object into an open OBJECTS_ROW
 * builder. Plain values are written at once, while return type "1" (enumeration) and "2" (table)
 * attributes are collected and resolved by two follow-up queries on the same connection, then
 * appended to their object's builder. All builders are finally closed and wrapped in OBJECTS.
 */
package net.torlatix.shared.request.attribute;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.request.sqlmanager.GTPSQLSharedManager;

import org.apache.commons.lang.StringEscapeUtils;

public class GetAttributeList {

	/**
	 * The query in req must return OBJ_NUM_ID, ATT_NUM_ID, ATT_VALUE and the four template id
	 * columns read below; otId and objIdList are not read here.
	 */
	public static String getAttributeList(String req, String otId, String objIdList, String catIdList, String attIdList, boolean isA3dId,String a3dRetTypeListT, String tagList, boolean zip, Connection con){

		StringBuilder xml = new StringBuilder();
		Statement statement = null;
		ResultSet res = null;

		try {
			statement = con.createStatement();
			res = statement.executeQuery(req);
			res.setFetchSize(1000);

			// catLst and attLst must be at least as long as tagLst and retLst, or get(i) throws
			// IndexOutOfBoundsException.
			List<String> catLst = A3DStringUtils.stringToList(catIdList);
			List<String> attLst = A3DStringUtils.stringToList(attIdList);
			List<String> retLst = A3DStringUtils.stringToList(a3dRetTypeListT);
			List<String> tagLst = A3DStringUtils.stringToList(tagList);
			
			Map<String, String> tagMap = new HashMap<String, String>();
			Map<String, String> tagMapA3D = new HashMap<String, String>();
			
			for(int i=0; i<tagLst.size(); i++) {
				// Key is "category_attribute"; for example category 12, attribute 7 and tag COLOR
				// give "12_7" -> "COLOR".
				tagMap.put(catLst.get(i)+'_'+attLst.get(i), tagLst.get(i));
			}
			
			// Maps each category to the attributes whose return type is "1"; it stays null when
			// there are none, which the row loop checks.
			Map<String, Collection<String>> enumMap = null;
			for(int i=0; i<retLst.size(); i++) {
				if (retLst.get(i).equals("1")) {
					if(enumMap == null){
						enumMap = new HashMap<String, Collection<String>>();
					}
					if (!enumMap.containsKey(catLst.get(i))){
						enumMap.put(catLst.get(i), new HashSet<String>());
					}
					if (!enumMap.get(catLst.get(i)).contains(attLst.get(i))){
						enumMap.get(catLst.get(i)).add(attLst.get(i));
					}
				}
			}
			
			// Same grouping for return type "2" (table attributes).
			Map<String, Collection<String>> tabMap = null;
			for(int i=0; i<retLst.size(); i++) {
				if (retLst.get(i).equals("2")) {
					if(tabMap == null){
						tabMap = new HashMap<String, Collection<String>>();
					}
					if (!tabMap.containsKey(catLst.get(i))){
						tabMap.put(catLst.get(i), new HashSet<String>());
					}
					if (!tabMap.get(catLst.get(i)).contains(attLst.get(i))){
						tabMap.get(catLst.get(i)).add(attLst.get(i));
					}
				}
			}
			
			// A set, so each enumeration value id is queried once even when many objects share it.
			Collection<String> enumIdLst = new HashSet<String>();
			List<String> tabIdLst = new ArrayList<String>();
			
			String catTypeA3dId = null;
			
			boolean includeAttNumId = false;
			
			// Object id -> its XML builder; a HashMap, so the order of objects in the output is
			// unspecified.
			Map<String, StringBuilder> xmlObjMap = new HashMap<String, StringBuilder>();
			// Object id -> ("cat_att" key -> enumeration value id); the table map below holds the
			// attribute row id instead.
			Map<String, Map<String, String>> enumIdLstMap = null;
			Map<String, Map<String, String>> tabIdLstMap = null;

			StringBuilder sb = null;
			
			while (res.next()){
				String objId = res.getString("OBJ_NUM_ID");
				String attId = res.getString("ATT_NUM_ID");
				String attVal = res.getString("ATT_VALUE");
				
				String attTypeId = res.getString("ATT_TEMPLATE_NUM_ID");
				String attTypeA3dId = res.getString("ATT_TEMPLATE_A3D_NUM_ID");
				String catTypeId = res.getString("ATT_TEMPLATE_CATEGORY_NUM_ID");
				catTypeA3dId = res.getString("ATT_TEMP_CATEGORY_A3D_NUM_ID");
				
				// isA3dId picks which id pair forms the key, and it must match the kind of ids
				// passed in the lists.
				String att = isA3dId ? attTypeA3dId : attTypeId;
				String cat = isA3dId ? catTypeA3dId : catTypeId;
			
				// Gives each key a tag built from A3D ids: category A3D id 5 and attribute A3D id
				// 9 give "B5_9", later written as B5_9_A3D_ID.
				tagMapA3D.put(cat+"_"+att, "B"+catTypeA3dId+"_"+attTypeA3dId);
				
				// An object's first row opens its OBJECTS_ROW; the closing tag is added only when
				// the document is assembled.
				if (!xmlObjMap.containsKey(objId)){
					sb = new StringBuilder();
					sb.append("<OBJECTS_ROW>");
					sb.append("<OBJ_ID>");
					sb.append(objId);
					sb.append("</OBJ_ID>");
					xmlObjMap.put(objId, sb);
				}else{
					sb = xmlObjMap.get(objId);
				}
				
				// For enumeration attributes ATT_VALUE holds an enumeration value id; null or
				// empty ones are dropped, and a later row for the same object and key overwrites
				// an earlier one.
				if (enumMap!=null && enumMap.containsKey(cat) && enumMap.get(cat).contains(att)){
					if (A3DStringUtils.stringNotNullOrEmpty(attVal)){
						enumIdLst.add(attVal);
						if (enumIdLstMap == null){
							enumIdLstMap = new HashMap<String, Map<String, String>>();
						}
						if (!enumIdLstMap.containsKey(objId)){
							enumIdLstMap.put(objId, new HashMap<String, String>());
						}
						enumIdLstMap.get(objId).put(cat+'_'+att,attVal);
					}
				}else if (tabMap!=null && tabMap.containsKey(cat) && tabMap.get(cat).contains(att)){						
					// Table attributes are remembered by the row's ATT_NUM_ID, which the table
					// query matches against att_num_id_tab.
					tabIdLst.add(attId);
					if (tabIdLstMap == null){
						tabIdLstMap = new HashMap<String, Map<String, String>>();
					}
					if (!tabIdLstMap.containsKey(objId)){
						tabIdLstMap.put(objId, new HashMap<String, String>());
					}
					tabIdLstMap.get(objId).put(cat+'_'+att,attId);
				}else{
					
					// Plain attribute: null values are skipped; a key missing from tagMap makes
					// StringBuilder write the tag name as "null".
					if(attVal != null){
						sb.append('<');
						sb.append(tagMap.get(cat+"_"+att));
						sb.append('>');
						sb.append(StringEscapeUtils.escapeXml(attVal));
						sb.append("</");
						sb.append(tagMap.get(cat+"_"+att));
						sb.append('>');
					}
				}
			}
			
			
			// The first statement is closed here because the variables are reused; the finally
			// block closes whichever statement and result set were assigned last.
			statement.close();
			res.close();
			
			// si la liste des ids enum est non vide, on la traite
			if (A3DUtils.listNotNullOrEmpty(enumIdLst)){
				String enuId = null, enuVal = null, enuA3dId = null;
				// Copied to a list so each id has a fixed index for binding.
				List<String> enumIds = new ArrayList<String>(enumIdLst);
				// One placeholder per id, bound in order below using JDBC's 1-based indexes.
				PreparedStatement enumStatement = con.prepareStatement(getEnumerationRequest(enumIds.size()));
				// Reassigned so the finally block closes this statement if the query fails.
				statement = enumStatement;
				for (int i = 0; i < enumIds.size(); i++) {
					enumStatement.setString(i + 1, enumIds.get(i));
				}
				res = enumStatement.executeQuery();
				res.setFetchSize(100);

				Map<String, String> enuNameMap = new HashMap<String, String>();
				Map<String, String> enuA3dMap = new HashMap<String, String>();
				
				while (res.next()){
					enuId = res.getString("ATT_TEMPLATE_ENUM_VALUE_NUM_ID");
					enuVal = res.getString("ATT_TEMPLATE_ENUM_VALUE_VALUE");
					enuA3dId = res.getString("ATT_TEMP_ENUM_VALUE_A3D_NUM_ID");

					enuA3dMap.put(enuId, enuA3dId);
					enuNameMap.put(enuId, enuVal);
				}
				
				// enumIdLstMap is non-null here, because an id enters enumIdLst only together with
				// an entry in this map.
				for (Entry<String, Map<String, String>> etrEnuByObj : enumIdLstMap.entrySet()){
					sb = xmlObjMap.get(etrEnuByObj.getKey());
					
					for (Entry<String, String> etrByAtt : etrEnuByObj.getValue().entrySet()){
						sb.append('<');
						sb.append(tagMap.get(etrByAtt.getKey()));
						sb.append('>');
						// The label goes under the tagMap tag, then the A3D id under tagMapA3D's
						// tag; key "12_7" with tags COLOR and B5_9 gives
						// <COLOR>label</COLOR><B5_9_A3D_ID>id</B5_9_A3D_ID>.
						sb.append(StringEscapeUtils.escapeXml(enuNameMap.get(etrByAtt.getValue())));
						sb.append("</");
						sb.append(tagMap.get(etrByAtt.getKey()));
						sb.append('>');
						sb.append('<');
						sb.append(tagMapA3D.get(etrByAtt.getKey()));
						sb.append("_A3D_ID");
						sb.append('>');
						sb.append(enuA3dMap.get(etrByAtt.getValue()));
						sb.append("</");
						sb.append(tagMapA3D.get(etrByAtt.getKey()));
						sb.append("_A3D_ID");
						sb.append('>');
					}
				}
				enuNameMap.clear();
				enuA3dMap.clear();
				statement.close();
				res.close();
				
			}
			enumIdLst.clear();
			// si la liste des ids tableau est non vide, on la traite
			if(A3DUtils.listNotNullOrEmpty(tabIdLst)){
				String tabAttId = null, tabLine = null, colAtt = null, cellVal = null;
				statement = con.createStatement();
				// Unlike the enumeration query, the table ids are joined into the SQL text rather
				// than bound as parameters.
				res = statement.executeQuery(getTableRequest(A3DUtils.collectionToString(tabIdLst)));
				res.setFetchSize(100);

				// Table attribute id -> line id -> column template id -> cell value.
				Map<String, Map<String, Map<String, String>>> tabValueMap = new HashMap<String, Map<String,Map<String,String>>>();
				while (res.next()){
					tabAttId = res.getString("ATT_NUM_ID_TAB");
					colAtt = res.getString("ATT_TEMPLATE_NUM_ID");
					tabLine = res.getString("ATT_LIGNE_TAB_NUM_ID");
					cellVal = res.getString("ATT_VALUE");

					if (!tabValueMap.containsKey(tabAttId)){
						tabValueMap.put(tabAttId, new HashMap<String, Map<String,String>>());
					}
					
					if (!tabValueMap.get(tabAttId).containsKey(tabLine)){
						tabValueMap.get(tabAttId).put(tabLine, new HashMap<String, String>());
					}
					
					tabValueMap.get(tabAttId).get(tabLine).put(colAtt, cellVal);
				}
				
				
				// tabIdLstMap is non-null here, because ids reach tabIdLst only together with an
				// entry in it.
				for (Entry<String, Map<String, String>> etrTabByObj : tabIdLstMap.entrySet()){
					sb = xmlObjMap.get(etrTabByObj.getKey());
					for (Entry<String, String> etrByAtt : etrTabByObj.getValue().entrySet()){
						StringBuilder content = new StringBuilder();
						sb.append('<');
						sb.append(tagMap.get(etrByAtt.getKey()));
						sb.append('>');
						content.append('<');
						content.append("ARRAY_LINES");
						content.append('>');
						// A table with no cells still yields an empty ARRAY_LINES element.
						for (Entry<String, Map<String, String>> table : (tabValueMap.containsKey(etrByAtt.getValue()) ? tabValueMap.get(etrByAtt.getValue()) : new HashMap<String, Map<String, String>>()).entrySet()){
							content.append('<');
							content.append("ARRAY_LINES_ROW");
							content.append(" ATT_LIGNE_TAB_NUM_ID=\""+table.getKey()+"\"");
							content.append('>');
							for (Entry<String, String> cell : table.getValue().entrySet()){
								content.append('<');
								content.append("ATTRIBUTES_ROW");
								content.append(" ATT_TEMPLATE_NUM_ID=\""+cell.getKey()+"\"");
								content.append('>');
								content.append(StringEscapeUtils.escapeXml(cell.getValue()));
								content.append("</");
								content.append("ATTRIBUTES_ROW");
								content.append('>');
							}
							content.append("</");
							content.append("ARRAY_LINES_ROW");
							content.append('>');
						}
						content.append("</");
						content.append("ARRAY_LINES");
						content.append('>');
						// The whole table markup is escaped, so it appears as text inside the tag,
						// e.g. "&lt;ARRAY_LINES&gt;"; cell values, already escaped above, end up
						// escaped twice.
						sb.append(StringEscapeUtils.escapeXml(content.toString()));
						sb.append("</");
						sb.append(tagMap.get(etrByAtt.getKey()));
						sb.append('>');
					}
					
				}
				tabValueMap.clear();
				tabMap.clear();
				statement.close();
				res.close();
				
			}
			tabIdLst.clear();
			
			xml.append("<");
			xml.append("OBJECTS");
			xml.append(">");
			for (StringBuilder x : xmlObjMap.values()){
				xml.append(x);
				// Each object's row is closed here, after enumeration and table values have been
				// appended.
				xml.append("</OBJECTS_ROW>");
			}
			xml.append("</");
			xml.append("OBJECTS");
			xml.append(">");
			
			catLst.clear();
			attLst.clear();
			retLst.clear();
			tagLst.clear();

		} catch (SQLException e) {
			e.printStackTrace();
			// SQL failures reach the caller as unchecked exceptions after the finally block runs.
			throw new RuntimeException(e);
		}finally{
			// Closing an already closed JDBC Statement or ResultSet has no effect, so the repeated
			// closes on the normal path are harmless.
			try {
				if (res != null) {
					res.close();
				}
				if (statement != null) {
					statement.close();
				}
				res = null;
				statement = null;
			} catch (Exception e) {
				e.printStackTrace();
				res = null;
				statement = null;
			}
			
		}
		
		// When zip is set, the XML text is handed to A3DZipUtils.compressString and its result is
		// returned.
		return zip ? A3DZipUtils.compressString(xml.toString()) : xml.toString();
	}
	
	/**
	 * Variant that takes the ids as one string and builds the IN clause through the shared SQL
	 * manager.
	 */
	private static String getEnumerationRequest(String enumIdList){
		StringBuilder req = new StringBuilder();
		req.append("SELECT ATT_TEMPLATE_ENUM_VALUE_NUM_ID, ATT_TEMPLATE_ENUM_VALUE_VALUE, ATT_TEMP_ENUM_VALUE_A3D_NUM_ID ");
		req.append("FROM GTP_ATT_TEMPLATE_ENUM_VALUE WHERE ");
		req.append(GTPSQLSharedManager.getGTPSQLSharedManager().getInClause("ATT_TEMPLATE_ENUM_VALUE_NUM_ID", enumIdList));
		return req.toString(); 
	}
	
	/**
	 * Variant with one bind placeholder per id; getAttributeList calls it only with a nonempty
	 * list.
	 */
	private static String getEnumerationRequest(int enumIdCount){
		StringBuilder req = new StringBuilder();
		req.append("SELECT ATT_TEMPLATE_ENUM_VALUE_NUM_ID, ATT_TEMPLATE_ENUM_VALUE_VALUE, ATT_TEMP_ENUM_VALUE_A3D_NUM_ID ");
		req.append("FROM GTP_ATT_TEMPLATE_ENUM_VALUE WHERE ");
		req.append(getParameterInClause("ATT_TEMPLATE_ENUM_VALUE_NUM_ID", enumIdCount));
		return req.toString();
	}
	
	/**
	 * Splits placeholders into IN lists of at most 1000 joined by OR: count 2 gives "(COL IN
	 * (?,?))", and count 1001 gives "(COL IN (?,…1000 marks) OR COL IN (?))".
	 */
	private static String getParameterInClause(String column, int count){
		StringBuilder clause = new StringBuilder("(");
		for (int i = 0; i < count; i++) {
			if (i % 1000 == 0) {
				if (i > 0) {
					clause.append(") OR ");
				}
				clause.append(column).append(" IN (");
			} else {
				clause.append(',');
			}
			clause.append('?');
		}
		clause.append("))");
		return clause.toString();
	}
	
	/**
	 * Joins gtp_att with gtp_obj_composition to get each cell's column template id, line id and
	 * value for the requested tables.
	 */
	private static String getTableRequest(String tabIdList){
		StringBuilder req = new StringBuilder();
		req.append("SELECT ga.att_num_id_tab, goc.att_template_num_id, ga.att_ligne_tab_num_id, ga.att_value ");
		req.append("FROM gtp_att ga INNER JOIN gtp_obj_composition goc ON ga.att_num_id=goc.att_num_id WHERE ");
		req.append(GTPSQLSharedManager.getGTPSQLSharedManager().getInClause("ga.att_num_id_tab", tabIdList));
		return req.toString();
	}
	
}
