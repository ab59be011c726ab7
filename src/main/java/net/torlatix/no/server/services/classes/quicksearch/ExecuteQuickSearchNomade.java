/*
 * Runs a quick search over gtp_obj and returns the matches as XML rows, each row being one tree
 * path of a view from a matching object up to its root. Each public entry first selects the
 * matching objects, either by text, component, object ids or object type ids. It then loads into
 * one GtpDatas the view's node tree types, every object of the object types that appear as
 * parents, and the relations used by RUL nodes. Next it asks GtpTreePathBuilder for one path per
 * object and leaf node, and writes each path out from leaf to root. The object query must come
 * first because leaf lookup is keyed by the template ids of the objects it found.
 * executeFilteredQuickSearch also applies a parsed filter, pages over objects with min and max
 * indexes, and keeps only paths that pass through given objects.
 */
package net.torlatix.no.server.services.classes.quicksearch;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.torlatix.no.dataUtils.conditionparser.ConditionParserToSQLNomade;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.data.GtpDatas;
import net.torlatix.shared.data.GtpNodeTreeType;
import net.torlatix.shared.data.GtpObj;
import net.torlatix.shared.data.GtpObjTemplate;
import net.torlatix.shared.data.GtpRel;
import net.torlatix.shared.data.GtpRelTemplate;
import net.torlatix.shared.data.quicksearch.GtpObjPathNode;
import net.torlatix.shared.data.quicksearch.GtpPathNode;
import net.torlatix.shared.data.quicksearch.GtpRelPathNode;
import net.torlatix.shared.data.quicksearch.GtpTreePath;
import net.torlatix.shared.data.quicksearch.GtpTreePathBuilder;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Only static members. Callers pass an open JDBC Connection; the methods create and close their
 * own Statements on it but never close the connection.
 */
public class ExecuteQuickSearchNomade {

	/**
	 * Mode codes are produced by getQuickSearchMode and getFilteredQuickSearchMode and dispatched
	 * by the switches of the two public methods. -1 stands for no mode, and UNKNOWN is produced
	 * only by the filtered variant.
	 */
	private static final short QUICK_SEARCH_MODE_TEXT = 0;
	private static final short QUICK_SEARCH_MODE_OBJ_COMPONENT = 1;
	private static final short QUICK_SEARCH_MODE_OBJ = 2;
	private static final short QUICK_SEARCH_MODE_OBJ_TYPE = 3;
	private static final short QUICK_SEARCH_MODE_TEXT_AND_OBJ_TYPE = 4;
	private static final short QUICK_SEARCH_MODE_UNKNOWN = 10;

	/**
	 * Used only for warnings about ambiguous or unknown search modes.
	 */
	private static final Logger logger = Logger.getLogger(ExecuteQuickSearchNomade.class);
	
	// ======================================================
	// méthodes statiques
	// ======================================================

	// Table de remplacement des caractères accentués (de U+00C0 à U+017F)
	private final static String
			REMOVE_ACCENT_STRING =
					"AAAAAAACEEEEIIIIDNOOOOO\u00d7\u00d8UUUUYI\u00dfaaaaaaaceeeeiiii\u00f0nooooo\u00f7\u00f8uuuuy\u00feyAaAaAaCcCcCcCcDdDdEeEeE"
							+ "eEeEeGgGgGgGgHhHhIiIiIiIiIiJjJjKkkLlLlLlLlLlNnNnNnnNnOoOoOoOoRrRrRrSsSsSsSsTtTtTtUuUuUuUuUuUuWwYyYZzZzZzF";

	/**
	 * Returns an XML string. "<ROWSET/>" means no match, and a single ROW holding RES -184 means
	 * more matches than maxSearchResult; -1 disables that limit. Any SQLException is printed and
	 * rethrown. Non-numeric ids or view id throw NumberFormatException while the SQL is being
	 * built.
	 */
	public static String executeQuickSearch(String workspaceId, String viewTypeId, String textSearch,
			String lstObjTypeComponentIdSearch, String lstObjIdSearch, String lstObjTypeIdSearch, String archivedStatus,
			String onlyValidObjects, int maxSearchResult, boolean exactSearch, boolean searchOnlyOnObjectName, Connection con)
			throws Exception {
		
		// Stays empty until every query has run; it is only filled once all paths have been built.
		StringBuilder xmlPathSb = new StringBuilder();
		// A fresh container for each call. Every query below records its rows into it by id, and
		// the path builder then links those rows together.
		GtpDatas gtpDatas = new GtpDatas();
		
		try {
			StringBuilder sql = new StringBuilder();
			
			// A non-exact search maps accented letters and upper-cases the text so it can be
			// compared with the upper-cased REMOVE_DIACRITICS form of the column. An exact
			// search keeps the text as typed.
			if (!exactSearch && A3DStringUtils.stringNotNullOrEmpty(textSearch)) {
				// In TEXT mode this is the only normalization. The text-and-type mode below
				// normalizes again while building its own clause.
				textSearch = formatTextSearch(textSearch);
			}
			
			// ---------------------------------------------------------------------------------
			// récupération des données gtp_obj
			// ---------------------------------------------------------------------------------
			switch (getQuickSearchMode(textSearch, lstObjTypeComponentIdSearch, lstObjIdSearch, lstObjTypeIdSearch)) {
				// TEXT mode is chosen when only textSearch is filled in. It has two variants: a
				// match on object name, or a match on any attribute value.
				case QUICK_SEARCH_MODE_TEXT:
					// The name variant keeps only objects whose template appears as an OBJ node of
					// the requested view, through the join on gtp_node_tree_type.
					if( searchOnlyOnObjectName ){
						//Strict search in "DESIGNATION"
						sql.append(" SELECT DISTINCT ");
						sql.append(getObjColumn("go"));
						sql.append(" FROM gtp_obj go");
						sql.append(" INNER JOIN GTP_OBJ_TEMPLATE got ON go.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID");
						// Here the view id goes in as a quoted string literal with single quotes
						// doubled. Later queries parse it as a long.
						sql.append(" INNER JOIN gtp_node_tree_type gntt on gntt.type_node_code='OBJ' AND gntt.view_template_num_id='" +viewTypeId.replace("'", "''")+"' AND gntt.obj_template_num_id=got.obj_template_num_id");
						// like ignorant la casse comme des accents
						if( exactSearch ){
							sql.append(" WHERE go.OBJ_NAME_FR like '%");
						}else{
							sql.append(" WHERE UPPER(REMOVE_DIACRITICS(go.OBJ_NAME_FR)) like '%");
						}
						// Doubling single quotes keeps the typed text inside the literal, so l'eau
						// is sent as 'l''eau'. The surrounding % signs make this a contains-match.
						sql.append(textSearch.replace("'", "''"));
						sql.append("%'");
					}
					else{
						// DISTINCT is needed because the join yields one row for each attribute
						// that matches. Without it, an object with two matching attributes would
						// be listed, and counted against maxSearchResult, twice.
						sql.append(" SELECT DISTINCT ");
						sql.append(getObjColumn("go"));
						sql.append(" FROM gtp_obj go");
						sql.append(" INNER JOIN gtp_obj_composition goc on (go.obj_num_id = goc.obj_num_id)");
						sql.append("   INNER JOIN gtp_att ga on (goc.att_num_id = ga.att_num_id)");
						// like ignorant la casse comme des accents
						if( exactSearch ){
							sql.append(" WHERE ga.att_value like '%");
						}else{
							sql.append(" WHERE UPPER(REMOVE_DIACRITICS(ga.att_value)) like '%");
						}
						sql.append(textSearch.replace("'", "''"));
						sql.append("%'");
					}
					
					break;
				// Selects objects whose template belongs to any listed component. No DISTINCT is
				// needed because each object row joins exactly one template.
				case QUICK_SEARCH_MODE_OBJ_COMPONENT:
					sql.append(" SELECT ");
					sql.append(getObjColumn("go"));
					sql.append(" FROM gtp_obj go");
					sql.append(" INNER JOIN gtp_obj_template got on (go.obj_template_num_id = got.obj_template_num_id)");
					sql.append(" WHERE got.component_num_id in (");
					// toIdList parses every id as a long, so the clause holds only digits and
					// commas. A bad entry fails here, before the query runs.
					sql.append(toIdList(lstObjTypeComponentIdSearch));
					sql.append(")");
					break;
				case QUICK_SEARCH_MODE_OBJ:
					// No filter is passed here. The ids are split into IN blocks of 1000 by
					// getSQLSelectObjFromObjList.
					sql.append(getSQLSelectObjFromObjList(lstObjIdSearch, null));
					break;
				case QUICK_SEARCH_MODE_OBJ_TYPE:
					sql.append(getSQLSelectObjFromOtList(lstObjTypeIdSearch, null));
					break;
				// Reached when textSearch and lstObjTypeIdSearch are both filled in. Objects must
				// be of a listed type and have at least one attribute containing the text.
				case QUICK_SEARCH_MODE_TEXT_AND_OBJ_TYPE:
					sql.append(" SELECT DISTINCT ");
					sql.append(getObjColumn("go"));
					sql.append(" FROM gtp_obj go");
					sql.append(" INNER JOIN gtp_obj_composition goc on (go.obj_num_id = goc.obj_num_id)");
					sql.append("   INNER JOIN gtp_att ga on (goc.att_num_id = ga.att_num_id)");
					sql.append(" WHERE go.obj_template_num_id in (");
					sql.append(toIdList(lstObjTypeIdSearch));
					// In this mode the text is always normalized here, whatever exactSearch says.
					// The upper-cased, accent-mapped text is compared with the upper-cased
					// REMOVE_DIACRITICS form of att_value.
					sql.append(") AND UPPER(REMOVE_DIACRITICS(ga.att_value)) like '%");
					sql.append(formatTextSearch(textSearch).replace("'", "''"));
					sql.append("%'");
					break;
				// Reached only when getQuickSearchMode returned -1, so no SELECT is built.
				default:
					break;
			}
			
			// Each case that builds a SELECT ends inside a WHERE clause on alias go, so the status
			// and validity conditions are joined with AND.
			sql.append(getSQLAndStatusAndValid(archivedStatus, onlyValidObjects));
			
			Statement statement = con.createStatement();
			ResultSet res = statement.executeQuery(sql.toString());
			// The fetch size is a hint to the driver for the rows still to be read, in groups of
			// 100.
			res.setFetchSize(100);
			
			List<GtpObj> gtpObjList = new ArrayList<GtpObj>();
			
			while (res.next()) {
				// Columns are read by position, in the order getObjColumn emits them: id, template
				// id, name, status.
				GtpObj gtpObj = gtpDatas.getGtpObjDatas().getGtpObj(String.valueOf(res.getLong(1)));
				gtpObj.setObjTemplate(gtpDatas.getGtpObjTemplateDatas().getObjTemplate(String.valueOf(res.getLong(2))));
				gtpObj.setObjNameFr(res.getString(3));
				gtpObj.setObjStatus(String.valueOf(res.getLong(4)));
				
				gtpObjList.add(gtpObj);
			}
			
			res.close();
			statement.close();
			
			// The limit counts objects, not paths. For example, with maxSearchResult 50 and 51
			// objects found, only the error code is returned and no tree data is loaded.
			if( maxSearchResult != -1 ){
				if (gtpObjList.size() > maxSearchResult) {
					return "<ROWSET><ROW><RES>-184</RES></ROW></ROWSET>";
				}
			}

			// An empty result returns before the node tree types of the view are queried.
			if (gtpObjList.size() == 0) {
				return "<ROWSET/>";
			}
			
			// Récupération des data obj template
			StringBuilder gtpObjTemplateListSb = new StringBuilder();
			for (GtpObjTemplate gtpObjTemplate : gtpDatas.getGtpObjTemplateDatas().getGtpObjTemplateMap().values()) {
				gtpObjTemplateListSb.append(gtpObjTemplate.getObjTemplateNumId());
				
				gtpObjTemplateListSb.append(",");
			}
			
			// Removes the trailing comma left by the loop. When no template is held, the builder
			// is empty and nothing is removed.
			if (gtpObjTemplateListSb.length() > 0) {
				gtpObjTemplateListSb.deleteCharAt(gtpObjTemplateListSb.length() - 1);
			}
			
			// ---------------------------------------------------------------------------------
			// Récupération des données gtp_node_tree_type
			// ---------------------------------------------------------------------------------
			sql.delete(0, sql.length());
			// Loads every node tree type of the view: its id, parent id, node code, object
			// template, relation template, direction and linked node.
			sql.append(" SELECT node_tree_type_num_id, node_tree_type_num_id_p, type_node_code, ");
			sql.append("        obj_template_num_id, rel_template_num_id, rel_sens, lnk_template_num_id ");
			sql.append(" FROM gtp_node_tree_type ");
			
			// where
			sql.append(" WHERE view_template_num_id = ");
			// Parsing as a long keeps the clause numeric. The trim lets ids with surrounding
			// spaces through, while a non-numeric view id throws NumberFormatException.
			sql.append(Long.parseLong(viewTypeId.trim()));
			
			statement = con.createStatement();
			res = statement.executeQuery(sql.toString());
			res.setFetchSize(100);
			
			while (res.next()) {
				// Both the node and its parent are looked up by id and view. getLong returns 0 for
				// a NULL parent column, so such a node gets the entry with id "0" as its parent.
				GtpNodeTreeType gntt =
						gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType(
								String.valueOf(res.getLong(1)), viewTypeId);
				
				// node_tree_type parent
				gntt.addNodeTreeTypeParent(gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType(
						String.valueOf(res.getLong(2)), viewTypeId));
				
				// type_node_code
				String typeNodeCode = res.getString(3);
				gntt.setTypeNodeCode(typeNodeCode);
				
				// obj_template
				gntt.setGtpObjTemplate(gtpDatas.getGtpObjTemplateDatas().getObjTemplate(
						String.valueOf(res.getLong(4))));
				
				// rel_template & sens
				gntt.setGtpRelTemplate(gtpDatas.getGtpRelTemplateDatas().getGtpRelTemplate(
						String.valueOf(res.getLong(5))));
				// getInt returns 0 for a NULL rel_sens, so the stored direction is "0" in that
				// case.
				gntt.setRelSens(String.valueOf(res.getInt(6)));
				
				// node_tree_type pointé (si le type est 'LNK')
				if (typeNodeCode.equals("LNK")) {
					gntt.setNodeTreeTypeLink(gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType(
							String.valueOf(res.getLong(7)), viewTypeId));
				}
			}
			
			res.close();
			statement.close();
			
			// on ne garde que les feuilles ds gtpNodeTreeTypeDatas
			Map<String, List<GtpNodeTreeType>> gnttLeafListByOtMap = new HashMap<String, List<GtpNodeTreeType>>();
			
			// Leaf lists are computed once per distinct template among the found objects. For
			// example, 200 objects spread over 2 templates cost 2 getGnttLeaf calls, and path
			// building reads this map by template id.
			for (GtpObj gtpObj : gtpObjList) {
				String otId = gtpObj.getObjTemplate().getObjTemplateNumId();
				
				if (gnttLeafListByOtMap.get(otId) == null) {
					gnttLeafListByOtMap.put(otId, gtpDatas.getGtpNodeTreeTypeDatas().getGnttLeaf(otId));
				}
			}
			
			// Chargement des objets des ot parents des gntt
			Map<String, String> filterOtMap = new HashMap<String, String>();
			StringBuilder filterOtSb = new StringBuilder();
			List<GtpNodeTreeType> gnttParentList;
			
			// Collects the template ids of every OBJ-typed parent of every node in the view.
			// filterOtMap removes duplicates, so each id appears once in the comma list.
			for (GtpNodeTreeType gntt : gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeTypeMap().values()) {
				// ot gntt
				gnttParentList = gntt.getNodeTreeTypeParentList();
				
				for (GtpNodeTreeType gnttParent : gnttParentList) {
					if (gnttParent.getTypeNodeCode().equals("OBJ")) {
						String idOtParent = gnttParent.getGtpObjTemplate().getObjTemplateNumId();
						
						if (!filterOtMap.containsKey(idOtParent)) {
							filterOtSb.append(idOtParent);
							filterOtSb.append(",");
							filterOtMap.put(idOtParent, "");
						}
					}
				}
			}
			
			if (filterOtSb.length() > 0) {
				// The set has done its job once the comma list holds each id exactly once.
				filterOtMap.clear(); // nettoyage
				
				filterOtSb.deleteCharAt(filterOtSb.length() - 1);
				
				sql.delete(0, sql.length());
				sql.append(" SELECT ");
				// No alias and no status or validity condition are used here. These objects are
				// loaded only so that paths can reach them as ancestors; they are not added to
				// gtpObjList and do not become result rows.
				sql.append(getObjColumn(null));
				sql.append(" FROM gtp_obj");
				sql.append(" WHERE obj_template_num_id in (");
				sql.append(filterOtSb.toString());
				sql.append(")");
				
				statement = con.createStatement();
				res = statement.executeQuery(sql.toString());
				res.setFetchSize(100);
				
				while (res.next()) {
					GtpObj gtpObj = gtpDatas.getGtpObjDatas().getGtpObj(String.valueOf(res.getLong(1)));
					gtpObj.setObjTemplate(gtpDatas.getGtpObjTemplateDatas().getObjTemplate(String.valueOf(res.getLong(2))));
					gtpObj.setObjNameFr(res.getString(3));
					gtpObj.setObjStatus(String.valueOf(res.getLong(4)));
				}
				
				res.close();
				statement.close();
			}
			
			// Filtre les relations
			StringBuilder filterRtSb = new StringBuilder();
			Map<String, String> filterRtMap = new HashMap<String, String>();
			
			// Collects the relation template ids of the RUL nodes, deduplicated the same way. The
			// null test skips nodes whose code was never set.
			for (GtpNodeTreeType gntt : gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeTypeMap().values()) {
				String typeNodeCode = gntt.getTypeNodeCode();
				
				if ((typeNodeCode != null) && typeNodeCode.equals("RUL")) {
					String rtId = gntt.getGtpRelTemplate().getRelTemplateNumId();
					
					if (!filterRtMap.containsKey(rtId)) {
						filterRtSb.append(rtId);
						filterRtSb.append(",");
						filterRtMap.put(rtId, "");
					}
				}
			}
			
			if (filterRtSb.length() > 0) {
				filterRtMap.clear(); // nettoyage
				
				filterRtSb.deleteCharAt(filterRtSb.length() - 1);
				
				sql.delete(0, sql.length());
				// There is one row per contained object. A relation holding three objects yields
				// three rows with the same container, and each row adds one content.
				sql.append(" SELECT gr.rel_num_id, gr.rel_template_num_id, grgt.rel_group_template_name_fr, ");
				sql.append("        gr.obj_num_id, gcr.obj_num_id");
				sql.append(" FROM gtp_rel gr");
				sql.append(" INNER JOIN gtp_contenu_rel gcr on (gr.rel_num_id = gcr.rel_num_id)");
				sql.append(" INNER JOIN gtp_rel_template grt on (gr.rel_template_num_id = grt.rel_template_num_id)");
				sql.append("   INNER JOIN gtp_rel_group_template grgt on (grt.rel_group_template_num_id = grgt.rel_group_template_num_id)");
				sql.append(" WHERE gr.rel_template_num_id in (");
				sql.append(filterRtSb.toString());
				sql.append(")");
				
				statement = con.createStatement();
				res = statement.executeQuery(sql.toString());
				res.setFetchSize(100);
				
				while (res.next()) {
					GtpRel gtpRel = gtpDatas.getGtpRelDatas().getGtpRel(String.valueOf(res.getLong(1)));
					
					GtpRelTemplate gtpRelTemplate = gtpDatas.getGtpRelTemplateDatas().getGtpRelTemplate(String.valueOf(res.getLong(2)));
					
					gtpRel.setGtpRelTemplate(gtpRelTemplate);
					
					// The group template name is stored only while the template has no name. The
					// first row for a template therefore sets it, and later rows leave it
					// unchanged.
					if (gtpRelTemplate.getRelTemplateNameFr() == null) {
						gtpRelTemplate.setRelTemplateNameFr(res.getString(3));
					}
					
					// The container is gr.obj_num_id and the content is gcr.obj_num_id. Both are
					// looked up in the same object data as the matches and the parent-type
					// objects.
					gtpRel.setConteneur(gtpDatas.getGtpObjDatas().getGtpObj(String.valueOf(res.getLong(4))));
					gtpRel.addContenu(gtpDatas.getGtpObjDatas().getGtpObj(String.valueOf(res.getLong(5))));
				}
				
				res.close();
				statement.close();
			}
			
			// Construction des GtpTreePahtList
			List<GtpTreePath> gtpTreePahtList = new ArrayList<GtpTreePath>();
			
			// Builds one GtpTreePath per found object and leaf node of its template. An object
			// whose template has two leaves in the view therefore produces two paths.
			for (GtpObj gtpObj : gtpObjList) {
				List<GtpNodeTreeType> gnttList = gnttLeafListByOtMap.get(gtpObj.getObjTemplate().getObjTemplateNumId());
				
				for (GtpNodeTreeType gnttLeaf : gnttList) {
					GtpTreePath gtpTreePath = new GtpTreePath();
					gtpTreePahtList.add(gtpTreePath);
					
					GtpTreePathBuilder.buildTreePath(gtpObj, gnttLeaf, gtpTreePath, null, gtpDatas);
				}
			}
			
			// The output is a ROWSET with one ROW per leaf node of each path. Each row lists the
			// NODE elements from that leaf up to the root.
			xmlPathSb.append("<ROWSET>");
			
			for (GtpTreePath gtpTreePath : gtpTreePahtList) {
				for (GtpPathNode gtpPathNode : gtpTreePath.getLeafList()) {
					xmlPathSb.append("<ROW>");
					buildXmlRecursivePath(xmlPathSb, gtpPathNode);
					xmlPathSb.append("</ROW>");
				}
			}
			
			xmlPathSb.append("</ROWSET>");
			
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		
		// The data is cleared, and a garbage collection requested, only on this normal path; the
		// early returns above skip it.
		gtpDatas.clear();
		gtpDatas = null;
		System.gc();

		return xmlPathSb.toString();
	}
	
	/**
	 * Lists the objects given by objIdList, or failing that all objects of the types in otIdList.
	 * The filter narrows them, only valid objects are kept, and the paths are paged by object
	 * index and restricted to those passing through throughObjIdList.
	 */
	public static String executeFilteredQuickSearch(String vtId, String otIdList, String throughObjIdList, String filter, String minIndex,
			String maxIndex, String archivedStatus, String objIdList, Connection con) {
		
		StringBuilder sql = new StringBuilder();
		
		switch (getFilteredQuickSearchMode(otIdList, objIdList)) {
			case QUICK_SEARCH_MODE_OBJ:
				sql.append(getSQLSelectObjFromObjList(objIdList, filter));
				break;
			case QUICK_SEARCH_MODE_OBJ_TYPE:
				sql.append(getSQLSelectObjFromOtList(otIdList, filter));
				break;
			// Neither list was usable. All parameters are logged and an empty rowset is returned
			// without touching the database.
			case QUICK_SEARCH_MODE_UNKNOWN:
				logger.warn(getUnknownQuichSearchMsg(vtId, otIdList, throughObjIdList, filter, minIndex, maxIndex, archivedStatus, objIdList));
				return "<ROWSET/>";
			// Not reached, because getFilteredQuickSearchMode returns only OBJ, OBJ_TYPE or
			// UNKNOWN.
			default:
				break;
		}

		// Validity is fixed to "1" here, so this variant always adds obj_b_valid = 1.
		sql.append(getSQLAndStatusAndValid(archivedStatus, "1"));
		// The fixed ordering makes the min and max indexes in getXmlGtpTreePath count objects from
		// the highest id down.
		sql.append(" ORDER BY go.obj_num_id DESC");
		
		return getXmlGtpTreePath(sql.toString(), con, vtId, throughObjIdList, filter, minIndex, maxIndex);
	}
	
	/**
	 * With "go" this yields "go.obj_num_id, go.obj_template_num_id, go.obj_name_fr,
	 * go.obj_status"; with null the columns are bare. Readers depend on this order for positions 1
	 * to 4.
	 */
	private static String getObjColumn(String prefix) {
		StringBuilder objColumnSb = new StringBuilder();
		
		if (prefix != null) {
			prefix = prefix + ".";
		} else {
			prefix = "";
		}
		
		objColumnSb.append(prefix);
		objColumnSb.append("obj_num_id, ");
		objColumnSb.append(prefix);
		objColumnSb.append("obj_template_num_id, ");
		objColumnSb.append(prefix);
		objColumnSb.append("obj_name_fr, ");
		objColumnSb.append(prefix);
		objColumnSb.append("obj_status");
		
		return objColumnSb.toString();
	}
	
	private static String getSQLSelectObjFromObjList(String objIdList, String filter) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(" SELECT ");
		sql.append(getObjColumn("go"));
		sql.append(" FROM gtp_obj go");
		
		// The filter branch ends with AND and the other branch opens WHERE. Either way, the id
		// condition below continues the same clause.
		if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
			sql.append(ConditionParserToSQLNomade.getConditionParserToSQLNomade().generateSQLObjFilter(filter));
			sql.append(" AND ");
		} else {
			sql.append(" WHERE ");
		}
		
		// les ids sont regroupés par blocs de 1000 dans des clauses "in" reliées par OR
		int tailleBloc = 1000;

		// Each entry is trimmed and parsed as a long when appended. An empty entry, as in "1,,2",
		// throws NumberFormatException.
		String[] objIdTab = objIdList.split(",");
		int debIndexBloc = 0;
		
		sql.append(" (");
		// The loop stops once finIndexBloc reaches length plus 1000. With 2500 ids it runs for
		// 1000, 2000 and 3000, giving blocks [0,1000), [1000,2000) and [2000,2500). With exactly
		// 1000 ids it runs once.
		for (int finIndexBloc = tailleBloc; (objIdTab.length + tailleBloc) > finIndexBloc; finIndexBloc += tailleBloc) {
			// OR goes before every block except the first.
			if (finIndexBloc > tailleBloc) {
				sql.append(" OR ");
			}
			
			sql.append(" go.obj_num_id in (");
			
			int endBloc;
			
			// Only the last block can be short; its end is clipped to the array length.
			if (objIdTab.length < finIndexBloc) {
				endBloc = objIdTab.length;
			} else {
				endBloc = finIndexBloc;
			}
			
			for (int i = debIndexBloc; i < endBloc; i++) {
				sql.append(Long.parseLong(objIdTab[i].trim()));
				
				if (i < endBloc - 1) {
					sql.append(",");
				}
			}
			
			sql.append(")");
			
			debIndexBloc += tailleBloc;
		}
		// The outer parentheses group the OR-ed blocks. Without them, the AND conditions appended
		// later would bind only to the last IN block.
		sql.append(")");
		
		return sql.toString();
	}
	
	/**
	 * otIdList : liste des ids des objets types
	 */
	private static String getSQLSelectObjFromOtList(String otIdList, String filter) {
		// Same shape as the object-list query, but the filter goes through generateSQLObjFilterV2.
		// The type ids are joined by toIdList in a single IN clause.
		StringBuilder sql = new StringBuilder();
		
		sql.append(" SELECT ");
		sql.append(getObjColumn("go"));
		sql.append(" FROM gtp_obj go");
		
		if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
			sql.append(ConditionParserToSQLNomade.getConditionParserToSQLNomade().generateSQLObjFilterV2(filter));
			sql.append(" AND ");
		} else {
			sql.append(" WHERE ");
		}
		
		sql.append(" go.obj_template_num_id in (");
		sql.append(toIdList(otIdList));
		sql.append(")");
		
		return sql.toString();
	}
	
	/**
	 * "1" restricts to status 1 and "-1" to status 0; any other value adds no status condition.
	 * validObject must parse as a long, and a null archivedStatus throws NullPointerException.
	 */
	private static String getSQLAndStatusAndValid(String archivedStatus, String validObject) {
		StringBuilder sql = new StringBuilder();
		
		if (archivedStatus.equals("1")) {
			sql.append(" AND go.obj_status = 1");
		} else if (archivedStatus.equals("-1")) {
			sql.append(" AND go.obj_status = 0");
		}
		
		sql.append(" AND go.obj_b_valid = ");
		sql.append(Long.parseLong(validObject.trim()));
		
		return sql.toString();
	}
	
	/**
	 * Trims and parses each comma-separated id, so " 3, 5" becomes "3,5". An empty string splits
	 * to one empty entry and throws NumberFormatException.
	 */
	private static String toIdList(String idList) {
		StringBuilder sb = new StringBuilder();
		
		for (String id : idList.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(Long.parseLong(id.trim()));
		}
		
		return sb.toString();
	}
	
	/**
	 * Follows the same loading steps as executeQuickSearch, starting from a SELECT built by the
	 * caller. It then applies index paging and the through-object filter, and wraps any
	 * SQLException in a RuntimeException.
	 */
	private static String getXmlGtpTreePath(String sqlSelectObj, Connection con, String viewTypeId, String throughObjsId,
			String filter, String minIndex, String maxIndex) {
		
		StringBuilder sql = new StringBuilder(sqlSelectObj);
		StringBuilder xmlPathSb = new StringBuilder();

		GtpDatas gtpDatas = new GtpDatas();
		
		try {

			Statement statement = con.createStatement();
			ResultSet res = statement.executeQuery(sql.toString());
			res.setFetchSize(100);
			
			List<GtpObj> gtpObjList = new ArrayList<GtpObj>();
			
			// Construction de gtpObjList
			while (res.next()) {
				GtpObj gtpObj = gtpDatas.getGtpObjDatas().getGtpObj(String.valueOf(res.getLong(1)));
				gtpObj.setObjTemplate(gtpDatas.getGtpObjTemplateDatas().getObjTemplate(String.valueOf(res.getLong(2))));
				gtpObj.setObjNameFr(res.getString(3));
				gtpObj.setObjStatus(String.valueOf(res.getLong(4)));
				
				gtpObjList.add(gtpObj);
			}
			
			res.close();
			statement.close();
			
			// An empty selection returns before the node tree types are loaded.
			if (gtpObjList.size() == 0) {
				return "<ROWSET/>";
			}
			
			// Récupération des data obj template
			StringBuilder gtpObjTemplateListSb = new StringBuilder();
			for (GtpObjTemplate gtpObjTemplate : gtpDatas.getGtpObjTemplateDatas().getGtpObjTemplateMap().values()) {
				gtpObjTemplateListSb.append(gtpObjTemplate.getObjTemplateNumId());
				
				gtpObjTemplateListSb.append(",");
			}
			
			if (gtpObjTemplateListSb.length() > 0) {
				gtpObjTemplateListSb.deleteCharAt(gtpObjTemplateListSb.length() - 1);
			}
			
			// ---------------------------------------------------------------------------------
			// Récupération des données gtp_node_tree_type
			// ---------------------------------------------------------------------------------
			sql.delete(0, sql.length());
			sql.append(" SELECT node_tree_type_num_id, node_tree_type_num_id_p, type_node_code, ");
			sql.append("        obj_template_num_id, rel_template_num_id, rel_sens, lnk_template_num_id ");
			sql.append(" FROM gtp_node_tree_type ");
			
			// where
			sql.append(" WHERE view_template_num_id = ");
			// Same numeric parsing of the view id as in executeQuickSearch.
			sql.append(Long.parseLong(viewTypeId.trim()));
			
			statement = con.createStatement();
			res = statement.executeQuery(sql.toString());
			res.setFetchSize(100);
			
			// Each node records its parent, template, relation template and direction, plus its
			// linked node for LNK rows, exactly as in executeQuickSearch.
			while (res.next()) {
				GtpNodeTreeType gntt =
						gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType(
								String.valueOf(res.getLong(1)), viewTypeId);
				
				// node_tree_type parent
				gntt.addNodeTreeTypeParent(gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType(
						String.valueOf(res.getLong(2)), viewTypeId));
				
				// type_node_code
				String typeNodeCode = res.getString(3);
				gntt.setTypeNodeCode(typeNodeCode);
				
				// obj_template
				gntt.setGtpObjTemplate(gtpDatas.getGtpObjTemplateDatas().getObjTemplate(
						String.valueOf(res.getLong(4))));
				
				// rel_template & sens
				gntt.setGtpRelTemplate(gtpDatas.getGtpRelTemplateDatas().getGtpRelTemplate(
						String.valueOf(res.getLong(5))));
				gntt.setRelSens(String.valueOf(res.getInt(6)));
				
				// node_tree_type pointé (si le type est 'LNK')
				if (typeNodeCode.equals("LNK")) {
					gntt.setNodeTreeTypeLink(gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType(
							String.valueOf(res.getLong(7)), viewTypeId));
				}
			}
			
			res.close();
			statement.close();
			
			// on ne garde que les feuilles ds gtpNodeTreeTypeDatas
			Map<String, List<GtpNodeTreeType>> gnttLeafListByOtMap = new HashMap<String, List<GtpNodeTreeType>>();
			
			// Leaf lists are cached per template id of the selected objects.
			for (GtpObj gtpObj : gtpObjList) {
				String otId = gtpObj.getObjTemplate().getObjTemplateNumId();
				
				if (gnttLeafListByOtMap.get(otId) == null) {
					gnttLeafListByOtMap.put(otId, gtpDatas.getGtpNodeTreeTypeDatas().getGnttLeaf(otId));
				}
			}
			
			// Chargement des objets des ot parents des gntt
			Map<String, String> filterOtMap = new HashMap<String, String>();
			StringBuilder filterOtSb = new StringBuilder();
			List<GtpNodeTreeType> gnttParentList;
			
			for (GtpNodeTreeType gntt : gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeTypeMap().values()) {
				
				// ot gntt
				gnttParentList = gntt.getNodeTreeTypeParentList();
				
				for (GtpNodeTreeType gnttParent : gnttParentList) {
					if (gnttParent.getTypeNodeCode().equals("OBJ")) {
						String idOtParent = gnttParent.getGtpObjTemplate().getObjTemplateNumId();
						
						if (!filterOtMap.containsKey(idOtParent)) {
							filterOtSb.append(idOtParent);
							filterOtSb.append(",");
							filterOtMap.put(idOtParent, "");
						}
					}
				}
			}
			
			// Loads every object of the parent types so that paths can climb through them.
			if (filterOtSb.length() > 0) {
				filterOtMap.clear(); // nettoyage
				
				filterOtSb.deleteCharAt(filterOtSb.length() - 1);
				
				sql.delete(0, sql.length());
				sql.append(" SELECT ");
				sql.append(getObjColumn(null));
				sql.append(" FROM gtp_obj");
				sql.append(" WHERE obj_template_num_id in (");
				sql.append(filterOtSb.toString());
				sql.append(")");
				
				statement = con.createStatement();
				res = statement.executeQuery(sql.toString());
				res.setFetchSize(100);
				
				while (res.next()) {
					GtpObj gtpObj = gtpDatas.getGtpObjDatas().getGtpObj(String.valueOf(res.getLong(1)));
					gtpObj.setObjTemplate(gtpDatas.getGtpObjTemplateDatas().getObjTemplate(String.valueOf(res.getLong(2))));
					gtpObj.setObjNameFr(res.getString(3));
					gtpObj.setObjStatus(String.valueOf(res.getLong(4)));
				}
				
				res.close();
				statement.close();
			}
			
			// Filtre les relations
			StringBuilder filterRtSb = new StringBuilder();
			Map<String, String> filterRtMap = new HashMap<String, String>();
			
			for (GtpNodeTreeType gntt : gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeTypeMap().values()) {
				String typeNodeCode = gntt.getTypeNodeCode();
				
				if ((typeNodeCode != null) && typeNodeCode.equals("RUL")) {
					String rtId = gntt.getGtpRelTemplate().getRelTemplateNumId();
					
					if (!filterRtMap.containsKey(rtId)) {
						filterRtSb.append(rtId);
						filterRtSb.append(",");
						filterRtMap.put(rtId, "");
					}
				}
			}
			
			// Loads the relations of the RUL templates, with their containers and contents.
			if (filterRtSb.length() > 0) {
				filterRtMap.clear(); // nettoyage
				
				filterRtSb.deleteCharAt(filterRtSb.length() - 1);
				
				sql.delete(0, sql.length());
				sql.append(" SELECT gr.rel_num_id, gr.rel_template_num_id, grgt.rel_group_template_name_fr, ");
				sql.append("        gr.obj_num_id, gcr.obj_num_id");
				sql.append(" FROM gtp_rel gr");
				sql.append(" INNER JOIN gtp_contenu_rel gcr on (gr.rel_num_id = gcr.rel_num_id)");
				sql.append(" INNER JOIN gtp_rel_template grt on (gr.rel_template_num_id = grt.rel_template_num_id)");
				sql.append("   INNER JOIN gtp_rel_group_template grgt on (grt.rel_group_template_num_id = grgt.rel_group_template_num_id)");
				sql.append(" WHERE gr.rel_template_num_id in (");
				sql.append(filterRtSb.toString());
				sql.append(")");
				
				statement = con.createStatement();
				res = statement.executeQuery(sql.toString());
				res.setFetchSize(100);
				
				while (res.next()) {
					GtpRel gtpRel = gtpDatas.getGtpRelDatas().getGtpRel(String.valueOf(res.getLong(1)));
					
					GtpRelTemplate gtpRelTemplate = gtpDatas.getGtpRelTemplateDatas().getGtpRelTemplate(String.valueOf(res.getLong(2)));
					
					gtpRel.setGtpRelTemplate(gtpRelTemplate);
					
					if (gtpRelTemplate.getRelTemplateNameFr() == null) {
						gtpRelTemplate.setRelTemplateNameFr(res.getString(3));
					}
					
					gtpRel.setConteneur(gtpDatas.getGtpObjDatas().getGtpObj(String.valueOf(res.getLong(4))));
					gtpRel.addContenu(gtpDatas.getGtpObjDatas().getGtpObj(String.valueOf(res.getLong(5))));
				}
				
				res.close();
				statement.close();
			}
			
			// Construction des GtpTreePahtList
			List<GtpTreePath> gtpTreePahtList = new ArrayList<GtpTreePath>();
			
			// A null list becomes empty. Its split then gives one empty entry, and
			// filterGtpTreePathWithThroughObj returns each path unchanged.
			if (throughObjsId == null) {
				throughObjsId = "";
			}
			
			String[] throughObjTab = throughObjsId.split(",");

			// Both bounds are parsed as ints, and a null or non-numeric value throws
			// NumberFormatException. With only one bound at -1 the test still applies: min -1 and
			// max 10 keeps the first ten objects, while max -1 keeps nothing.
			int minIndexInt = Integer.parseInt(minIndex);
			int maxIndexInt = Integer.parseInt(maxIndex);
			
			Map<String, String> countObjInPathMap = new HashMap<String, String>();
			
			for (GtpObj gtpObj : gtpObjList) {
				List<GtpNodeTreeType> gnttList = gnttLeafListByOtMap.get(gtpObj.getObjTemplate().getObjTemplateNumId());
				
				for (GtpNodeTreeType gnttLeaf : gnttList) {
					GtpTreePath gtpTreePath = new GtpTreePath();
					
					GtpTreePathBuilder.buildTreePath(gtpObj, gnttLeaf, gtpTreePath, null, gtpDatas);
					
					// This is paging over distinct objects rather than over paths.
					// countObjInPathMap holds the ids of objects reached so far, the current one included.
					// With both bounds at -1 every path is kept. Otherwise a path is kept while
					// that count is at least minIndex and at most maxIndex. For example, min 1
					// and max 10 keep paths of the first ten distinct objects.
					// The value is unused; only the key count matters. Several paths of the
					// same object therefore count once.
					countObjInPathMap.put(gtpObj.getObjNumId(), null);
					if ((minIndexInt == -1 && maxIndexInt == -1)
							|| ((countObjInPathMap.size() >= minIndexInt) && (countObjInPathMap.size() <= maxIndexInt))) {
						
						// The path is replaced by its filtered copy, which may hold no leaves and
						// then adds no ROW.
						gtpTreePath = filterGtpTreePathWithThroughObj(gtpTreePath, throughObjTab, throughObjsId);
						
						gtpTreePahtList.add(gtpTreePath);
						
					}
				}
			}
			
			countObjInPathMap.clear();
			countObjInPathMap = null;
			
			xmlPathSb.append("<ROWSET>");
			
			for (GtpTreePath gtpTreePath : gtpTreePahtList) {
				for (GtpPathNode gtpPathNode : gtpTreePath.getLeafList()) {
					xmlPathSb.append("<ROW>");
					buildXmlRecursivePath(xmlPathSb, gtpPathNode);
					xmlPathSb.append("</ROW>");
				}
			}
			
			xmlPathSb.append("</ROWSET>");
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		gtpDatas.clear();
		gtpDatas = null;
		System.gc();
		
		return xmlPathSb.toString();
	}
	
	/**
	 * A character from U+00C0 to U+017F is replaced by the table entry at its offset from U+00C0,
	 * so indexes run from 0 to 191. Other characters pass through, and the result is upper-cased.
	 */
	private static String formatTextSearch(String textSearch) {
		char[] vysl = new char[textSearch.length()];
		
		for (int i = 0; i < textSearch.length(); i++) {
			char one = textSearch.charAt(i);
			
			// For example, U+00C9 reads table index 9.
			if ((one >= 0x00C0) && (one <= 0x017f)) {
				one = REMOVE_ACCENT_STRING.charAt(one - 0x00C0);
			}
			
			vysl[i] = one;
		}
		
		// A fixed locale keeps upper-casing independent of the server default locale, where a
		// Turkish locale, for instance, maps i differently.
		return (new String(vysl).toUpperCase(Locale.ENGLISH));
	}
	
	/**
	 * null gives null, and an empty id string returns the path unchanged. Otherwise a new path is
	 * built with only the leaves whose chain reaches a listed object, and the original path is
	 * cleared.
	 */
	private static GtpTreePath filterGtpTreePathWithThroughObj(GtpTreePath gtpTreePath, String[] throughObjTab, String throughObjsId) {
		if (gtpTreePath == null) {
			return null;
		} else {
			if (throughObjsId.length() == 0) {
				return gtpTreePath;
			}
		}

		GtpTreePath filteredGtpTreePath = new GtpTreePath();
		
		for (GtpObjPathNode gtpObjPathNode : gtpTreePath.getLeafList()) {
			if (containsThroughjObj(gtpObjPathNode, throughObjTab)) {
				filteredGtpTreePath.addLeaf(gtpObjPathNode);
			}
		}

		gtpTreePath.clear();
		gtpTreePath = null;
		
		return filteredGtpTreePath;
	}
	
	/**
	 * Climbs from an object node two steps at a time: first to its parent, then to that parent's
	 * parent, which is cast to GtpObjPathNode. Ids are compared as exact strings, so "12, 15"
	 * splits into "12" and " 15", and the second never matches.
	 */
	private static boolean containsThroughjObj(GtpObjPathNode gtpObjPathNode, String[] throughObjTab) {
		GtpObjPathNode currentGtpObjPathNode = gtpObjPathNode;
		
		while (currentGtpObjPathNode != null) {
			for (String throughObjId : throughObjTab) {
				String objNumId = currentGtpObjPathNode.getGtpObj().getObjNumId();
				
				if (objNumId.equals(throughObjId)) {
					return true;
				}
			}
			
			GtpPathNode pathNode = currentGtpObjPathNode.getParent();
			
			// A parent with no parent of its own ends the climb.
			if (pathNode != null) {
				currentGtpObjPathNode = (GtpObjPathNode) pathNode.getParent();
			} else {
				currentGtpObjPathNode = null;
			}
		}
		
		return false;
	}

	/**
	 * Writes the current node, then recurses into its parent, so each ROW lists nodes from the
	 * leaf to the root. An object node emits two NODE elements: its template (type OT), then the
	 * object with id, name and status (type OBJ).
	 */
	private static void buildXmlRecursivePath(StringBuilder xmlPathSb, GtpPathNode gtpPathNode) {
		if (gtpPathNode == null) {
			return;
		}
		
		if (gtpPathNode instanceof GtpObjPathNode) {
			GtpObj gtpObj = ((GtpObjPathNode) gtpPathNode).getGtpObj();
			
			xmlPathSb.append("<NODE>");
				xmlPathSb.append(buildTag("ID", TAG_START));
					xmlPathSb.append(gtpObj.getObjTemplate().getObjTemplateNumId());
				xmlPathSb.append(buildTag("ID", TAG_END));
				
				xmlPathSb.append(buildTag("TYPE", TAG_START));
					xmlPathSb.append("OT");
				xmlPathSb.append(buildTag("TYPE", TAG_END));
			xmlPathSb.append("</NODE>");
			
			xmlPathSb.append("<NODE>");
				xmlPathSb.append(buildTag("ID", TAG_START));
					xmlPathSb.append(gtpObj.getObjNumId());
				xmlPathSb.append(buildTag("ID", TAG_END));
				
				xmlPathSb.append(buildTag("OBJ_NUM_ID", TAG_START));
					xmlPathSb.append(gtpObj.getObjNumId());
				xmlPathSb.append(buildTag("OBJ_NUM_ID", TAG_END));
				
				xmlPathSb.append(buildTag("NAME", TAG_START));
					// Only the names are XML-escaped. Ids and status are appended as they are.
					xmlPathSb.append(StringEscapeUtils.escapeXml(gtpObj.getObjNameFr()));
				xmlPathSb.append(buildTag("NAME", TAG_END));
				
				xmlPathSb.append(buildTag("STATUS", TAG_START));
					xmlPathSb.append(gtpObj.getObjStatus());
				xmlPathSb.append(buildTag("STATUS", TAG_END));
				
				xmlPathSb.append(buildTag("TYPE", TAG_START));
					xmlPathSb.append("OBJ");
				xmlPathSb.append(buildTag("TYPE", TAG_END));
			xmlPathSb.append("</NODE>");
			
		} else if (gtpPathNode instanceof GtpRelPathNode) {
			GtpRelTemplate gtpRelTemplate = ((GtpRelPathNode) gtpPathNode).getGtpRel().getGtpRelTemplate();
			
			xmlPathSb.append("<NODE>");
				xmlPathSb.append(buildTag("ID", TAG_START));
					xmlPathSb.append(gtpRelTemplate.getRelTemplateNumId());
				xmlPathSb.append(buildTag("ID", TAG_END));
				
				xmlPathSb.append(buildTag("NAME", TAG_START));
					xmlPathSb.append(StringEscapeUtils.escapeXml(gtpRelTemplate.getRelTemplateNameFr()));
				xmlPathSb.append(buildTag("NAME", TAG_END));
				
				xmlPathSb.append(buildTag("TYPE", TAG_START));
					xmlPathSb.append("REL");
				xmlPathSb.append(buildTag("TYPE", TAG_END));
			xmlPathSb.append("</NODE>");
		}
		
		// Recursion depth equals the path length, and it stops at the root's null parent.
		buildXmlRecursivePath(xmlPathSb, gtpPathNode.getParent());
	}

	/**
	 * objIdList takes precedence over otId. The literal string "null" counts as absent, so "null"
	 * with a type list gives OBJ_TYPE.
	 */
	private static short getFilteredQuickSearchMode(String otId, String objIdList) {
		short quickSearchMode = -1;
		
		if (A3DStringUtils.stringNotNullOrEmpty(objIdList) && !objIdList.equals("null")) {
			quickSearchMode = QUICK_SEARCH_MODE_OBJ;
		} else if (A3DStringUtils.stringNotNullOrEmpty(otId) && !otId.equals("null")) {
			quickSearchMode = QUICK_SEARCH_MODE_OBJ_TYPE;
		} else {
			quickSearchMode = QUICK_SEARCH_MODE_UNKNOWN;
		}
		
		return quickSearchMode;
	}

	/**
	 * Builds the warning text logged by getQuickSearchMode, listing the four search parameters.
	 */
	private static String getQuickSearchOnlyOneModeException(String textSearch, String lstObjComponentIdSearch, String lstObjIdSearch,
			String lstObjTypeIdSearch) {

		StringBuilder msgException = new StringBuilder();
		msgException.append("LE MODE DE RECHERCHE CONTENANT LES PARAMETRES SUIVANTS N'EST PAS GERE : ");
		msgException.append("\n- textSearch = ");
		msgException.append(textSearch);
		msgException.append("\n- lstObjComponentIdSearch = ");
		msgException.append(lstObjComponentIdSearch);
		msgException.append("\n- lstObjIdSearch = ");
		msgException.append(lstObjIdSearch);
		msgException.append("\n- lstObjTypeIdSearch = ");
		msgException.append(lstObjTypeIdSearch);

		return msgException.toString();
	}
	
	/**
	 * Détermine le mode de recherche rapide à partir des paramètres renseignés.
	 * 
	 * @param textSearch
	 * @param lstObjComponentIdSearch
	 * @param lstObjIdSearch
	 * @param lstObjTypeIdSearch
	 * @return
	 * @throws Exception
	 */
	private static short getQuickSearchMode(String textSearch, String lstObjComponentIdSearch, String lstObjIdSearch,
			String lstObjTypeIdSearch) throws Exception {
		// Later filled parameters override earlier ones, and each override is logged. For example,
		// text with object ids gives OBJ and a warning, text with type ids gives TEXT_AND_OBJ_TYPE
		// silently, and no parameter gives -1, which falls to the default case.
		short quickSearchMode = -1;
		
		if (A3DStringUtils.stringNotNullOrEmpty(textSearch)) {
			quickSearchMode = QUICK_SEARCH_MODE_TEXT;
		}
		
		if (A3DStringUtils.stringNotNullOrEmpty(lstObjComponentIdSearch)) {
			if (quickSearchMode != -1) {
				logger.warn(getQuickSearchOnlyOneModeException(textSearch, lstObjComponentIdSearch, lstObjIdSearch,
						lstObjTypeIdSearch));
			}
			
			quickSearchMode = QUICK_SEARCH_MODE_OBJ_COMPONENT;
		}
		
		if (A3DStringUtils.stringNotNullOrEmpty(lstObjIdSearch)) {
			if (quickSearchMode != -1) {
				logger.warn(getQuickSearchOnlyOneModeException(textSearch, lstObjComponentIdSearch, lstObjIdSearch,
						lstObjTypeIdSearch));
			}
			
			quickSearchMode = QUICK_SEARCH_MODE_OBJ;
		}
		
		if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
			// Text combined with type ids is the one pairing that is not logged as a conflict.
			if ((quickSearchMode != -1) && (quickSearchMode != QUICK_SEARCH_MODE_TEXT)) {
				logger.warn(getQuickSearchOnlyOneModeException(textSearch, lstObjComponentIdSearch, lstObjIdSearch,
						lstObjTypeIdSearch));
			}
			
			if (quickSearchMode == QUICK_SEARCH_MODE_TEXT) {
				quickSearchMode = QUICK_SEARCH_MODE_TEXT_AND_OBJ_TYPE;
			} else {
				quickSearchMode = QUICK_SEARCH_MODE_OBJ_TYPE;
			}
		}
		
		if (quickSearchMode == -1) {
			logger.warn(getQuickSearchOnlyOneModeException(textSearch, lstObjComponentIdSearch, lstObjIdSearch,
					lstObjTypeIdSearch));
		}
		
		return quickSearchMode;
	}

	/**
	 * Builds the warning logged when the filtered search has neither object ids nor type ids,
	 * listing every parameter.
	 */
	private static String getUnknownQuichSearchMsg(String vtId, String otIdList, String throughObjIdList, String filter, String minIndex,
			String maxIndex, String archivedStatus, String objIdList) {
		StringBuilder quickSearchUnknownMsg = new StringBuilder();
		
		quickSearchUnknownMsg.append("Recherche rapide filtrée : mode de recherche inconnue:");
		quickSearchUnknownMsg.append("\nId vue type = ");
		quickSearchUnknownMsg.append(vtId);
		quickSearchUnknownMsg.append("\n Id(s) objet(s) type(s) = ");
		quickSearchUnknownMsg.append(otIdList);
		quickSearchUnknownMsg.append("\n Id(s) objet(s) = ");
		quickSearchUnknownMsg.append(objIdList);
		quickSearchUnknownMsg.append("\n Id(s) objet(s) traversant(s) = ");
		quickSearchUnknownMsg.append(throughObjIdList);
		quickSearchUnknownMsg.append("\n Filtre = ");
		quickSearchUnknownMsg.append(filter);
		quickSearchUnknownMsg.append("\n Min Index = ");
		quickSearchUnknownMsg.append(minIndex);
		quickSearchUnknownMsg.append("\n Max Index = ");
		quickSearchUnknownMsg.append(maxIndex);
		quickSearchUnknownMsg.append("\n Statut archivé = ");
		quickSearchUnknownMsg.append(archivedStatus);

		return quickSearchUnknownMsg.toString();
	}
	
	/**
	 * Selects the opening or closing form in buildTag.
	 */
	private static final short TAG_START = 0;
	private static final short TAG_END = 1;
	/**
	 * buildTag("ID", TAG_START) gives "<ID>" and TAG_END gives "</ID>". Any other value gives just
	 * "ID>".
	 */
	private static String buildTag(String tagName, short startOrEndTag) {
		StringBuilder sb = new StringBuilder();
		
		if (TAG_START == startOrEndTag) {
			sb.append("<");
		} else if (TAG_END == startOrEndTag) {
			sb.append("</");
		}
		
		sb.append(tagName);
		sb.append(">");
		
		return sb.toString();
	}
}
