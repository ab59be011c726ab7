/*
 * Runs a quick search over the objects of a workspace and returns, for one view template, the tree
 * paths that lead to each match as ROW children of a ROWSET, and saves newly built paths for
 * reuse. rechercherResultats picks one of four SQL searches: free text over attribute and
 * enumeration values, component ids, object ids or object type ids. It runs that search twice,
 * once on its own and once joined with the paths already saved. cacheTreat emits the saved paths
 * first; constructionChemins then builds paths for the remaining objects through
 * A3DNomadeQuickSearchUtils and stores each one with a sequence id and its linked objects. The xml
 * and nbObjTraite fields carry the output and a shared 500-object cap across these steps, and they
 * are reset at the start of every call.
 */
package net.torlatix.no.server.services;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.utils.A3DNomadeQuickSearchUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class FSaveObjSearch {

    /**
     * WHERE fragments. Fragment 1 is added when onlyValidObjects is "1". Fragment 2 filters on a
     * bound status when isArchived is 1, which is why "1" is added to the parameters in that case.
     * Fragment 3 keeps status 0 when isArchived is -1.
     */
    private static final String CLAUSE_WHERE_1 = " AND gobj.obj_b_valid = 1 ";
    private static final String CLAUSE_WHERE_2 = " AND gobj.OBJ_STATUS = ?";
    private static final String CLAUSE_WHERE_3 = " AND gobj.OBJ_STATUS = 0";

    protected static Logger logger = Logger.getLogger(FSaveObjSearch.class);
    /**
     * Shared by every instance; all queries, inserts, truncation and sequence calls of this class
     * go through this facade.
     */
    protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

    /**
     * ROWSET for the current call; cacheTreat and constructionChemins both append ROW children to
     * it, cached rows first.
     */
    private XMLElement xml = null;
    /**
     * Counts each saved path row emitted from the cache and each newly searched object in the
     * current call; it is compared with resultMax.
     */
    private int nbObjTraite = 0;
    /**
     * Cap on nbObjTraite. Once 500 is reached, no more cached rows are emitted and no new paths
     * are searched, although the remaining cursor rows are still iterated.
     */
    private final int resultMax = 500;

    /**
     * Resets the per-call state, builds the paths and returns them as the QueryNomade element of a
     * FSaveObjSearch response. archivedStatus must parse as an int and onlyValidObjects must be
     * non-null, because both are used further down without checks.
     */
    public Response fSaveObjSearchMethod(final String idWorkspace, final String idViewTemplate,
	    final String textSearch, final String lstIdSearch, final String lstObjIdSearch,
	    final String lstObjTypeIdSearch, final String nbResultat, final String archivedStatus,
	    final String skipKeyWords, final String onlyValidObjects) {
	this.xml = new XMLElement();
	this.xml.setName("ROWSET");
	this.nbObjTraite = 0;
	// Locks on the utility class because lstObjIdsTmp is a static list shared by all callers.
	// Replacing that list and the whole path build, including truncating and filling the
	// quick-search tables, run under this lock.
	synchronized (A3DNomadeQuickSearchUtils.class) {
	    A3DNomadeQuickSearchUtils.lstObjIdsTmp = new ArrayList<String>();
	    this.constructionChemins(idWorkspace, idViewTemplate, textSearch, lstIdSearch, lstObjIdSearch,
		    lstObjTypeIdSearch, nbResultat, archivedStatus, skipKeyWords, onlyValidObjects);
	}
	// Built outside the lock from this.xml, which now holds the cached rows followed by the new
	// ones.
	final Response result = new Response("FSaveObjSearch");
	result.addElement(new RElement("QueryNomade", this.xml));
	return result;
    }

    /**
     * Emits the cached objects through cacheTreat, then handles each other object while the cap
     * allows. Each such object is registered in the node table and its paths are computed. Each
     * distinct path is added to the output and saved under a new sequence id.
     */
    private void constructionChemins(final String idWorkspace, final String idViewTemplate,
	    final String textSearch, final String lstIdSearch, final String lstObjIdSearch,
	    final String lstObjTypeIdSearch, final String nbResultat, final String archivedStatus,
	    final String skipKeyWords, final String onlyValidObjects) {

	List<XMLElement> cheminTrouve = new ArrayList<XMLElement>();
	String objId = null;
	String objTemplateId = null;
	final Map<String, Response> mapResponse = this.rechercherResultats(idWorkspace, idViewTemplate, textSearch,
		lstIdSearch, lstObjIdSearch, lstObjTypeIdSearch, nbResultat, archivedStatus, skipKeyWords,
		onlyValidObjects);

	// Must run before the cursor loop: it fills this.xml with saved paths, returns the ids to skip
	// and advances nbObjTraite. Example: with 3 saved rows, nbObjTraite becomes 3, so at most 497
	// new objects can follow.
	final List<String> lstIdsCache = this.cacheTreat(mapResponse.get("responseCache"));
	final Response response = mapResponse.get("responseCurseur");
	final XMLElement relationsTypes = (XMLElement) response.getElement("QueryNomade").getValue();
	final Enumeration<XMLElement> enumRelationsTypes = relationsTypes.enumerateChildren();
	while (enumRelationsTypes.hasMoreElements()) {
	    // The node table is emptied at the top of every row, whether that row is skipped or not,
	    // so each object starts from an empty table.
	    nomadeFacade.truncate_GTP069("QUICKSEARCH_NODE_TABLE_NO");
	    List<XMLElement> cheminXml = new ArrayList<XMLElement>();
	    List<String> cheminString = new ArrayList<String>();
	    // Reset for every row, so a row skipped below leaves cheminTrouve empty and adds no path.
	    cheminTrouve = new ArrayList<XMLElement>();
	    final XMLElement relationType = enumRelationsTypes.nextElement();
	    final Document dom = A3DXMLUtils.xmlElementToDocument(relationType);
	    // Takes the first OBJ_NUM_ID and OBJ_TEMPLATE_NUM_ID of the row; item(0) is null when a
	    // tag is absent, so getTextContent would then throw a NullPointerException.
	    objId = dom.getElementsByTagName("OBJ_NUM_ID").item(0).getTextContent();
	    objTemplateId = dom.getElementsByTagName("OBJ_TEMPLATE_NUM_ID").item(0).getTextContent();
	    // Objects with a saved path were already emitted by cacheTreat, and the cap stops new path
	    // building once 500 objects are counted.
	    if (!lstIdsCache.contains(objId) && this.nbObjTraite < this.resultMax) {
		final Response responseIsInsered = nomadeFacade.select_GTP069_QuickSearchNodeTab(objId, objTemplateId);
		final XMLElement IsInseredXml = (XMLElement) responseIsInsered.getElement("QueryNomade")
			.getValue();
		final String idObjIsInsered = A3DXMLUtils.getXMLElementValue(IsInseredXml, "ROWSET/ROW/OBJID");
		final String idFatherIsInsered = A3DXMLUtils.getXMLElementValue(IsInseredXml, "ROWSET/ROW/OBJTEMPLATEID");

		// The starting node is inserted only when the lookup returns neither OBJID nor
		// OBJTEMPLATEID for this object and template, so the same pair is not inserted twice.
		if (!A3DStringUtils.stringNotNullOrEmpty(idObjIsInsered)
			&& !A3DStringUtils.stringNotNullOrEmpty(idFatherIsInsered)) {
		    nomadeFacade.insert_GTP069_QuickSearchNodeTab(objId, objTemplateId, "0");
		}

		// Emptied before each path search. Whatever the list holds afterwards is linked below to
		// every new path of this object.
		A3DNomadeQuickSearchUtils.lstObjIdsTmp.clear();
		cheminTrouve = A3DNomadeQuickSearchUtils.rechercherChemins(idViewTemplate,
			lstObjTypeIdSearch, onlyValidObjects, cheminXml, cheminString);
		this.nbObjTraite++;
	    }
	    // Builds the root-to-object paths. The root id is taken from the found rows, that root's
	    // rows form the starting set, and getListeChemin returns each path as a list of XML
	    // fragments.
	    if (cheminTrouve.size() != 0) {
		List<List<String>> listeChemin = new ArrayList<List<String>>();
		final String idRoot = A3DNomadeQuickSearchUtils.getIdRoot(cheminTrouve);
		final List<XMLElement> listeRowRoot = A3DNomadeQuickSearchUtils.getListRowPere(cheminTrouve, idRoot);
		final List<XMLElement> listeRowsTraite = new ArrayList<XMLElement>();

		listeChemin = A3DNomadeQuickSearchUtils.getListeChemin(listeChemin, listeRowRoot, cheminTrouve, true,
			0, null, objId, null, listeRowsTraite);
		List<XMLElement> cheminFinalLst = new ArrayList<XMLElement>();
		List<String> cheminFinalLstString = new ArrayList<String>();
		// The fragments of each path are concatenated and wrapped in ROW so they parse as one
		// element. Example: the fragments <A/> and <B/> give <ROW><A/><B/></ROW>.
		for (int i = 0; i < listeChemin.size(); i++) {
		    final List<String> strTmp = listeChemin.get(i);
		    final StringBuilder cheminComplet = new StringBuilder();
		    for (int j = 0; j < strTmp.size(); j++) {
			cheminComplet.append(strTmp.get(j));
		    }
		    final StringBuilder strXmlTmp = new StringBuilder();
		    strXmlTmp.append("<ROW>").append(cheminComplet).append("</ROW>");
		    final XMLElement xmlRow = A3DXMLUtils.stringToXMLElement(strXmlTmp.toString());
		    // Duplicates are detected by the serialized row text and only among this object's
		    // paths; an identical path of another object is added again.
		    if (!cheminFinalLstString.contains(xmlRow.toString())) {
			cheminFinalLstString.add(xmlRow.toString());
			cheminFinalLst.add(xmlRow);
			this.xml.addChild(xmlRow);
			// Each new path gets its own id from the sequence; that id keys both the saved path
			// row and its object links.
			final Response respNextValSeq = nomadeFacade
				.nextValSequence("S_QUICK_SEARCH_PATH_NUM_ID_SEQ");
			final String valSeq = (String) respNextValSeq.getElement("QueryNomade").getValue();
			String xmlString = xmlRow.toString();
			// The ROW start and end tags are removed before saving. cacheTreat wraps the stored
			// text in ROW again when it reads it back, so both places must agree on this.
			xmlString = xmlString.replaceAll("(<|</)ROW>", "");
			nomadeFacade.insert_GTP069_QuickSearchPathTab(valSeq, idViewTemplate, objId, xmlString);
			// Links every object id in lstObjIdsTmp after this object's path search to the new
			// path id.
			for (int j = 0; j < A3DNomadeQuickSearchUtils.lstObjIdsTmp.size(); j++) {
			    nomadeFacade.insert_GTP069_QuickSearchObj(valSeq,
				    A3DNomadeQuickSearchUtils.lstObjIdsTmp.get(j));
			}
		    }
		}
	    }
	}
    }

    /**
     * Builds the search SQL for the first non-empty criterion, in this order: text, component ids,
     * object ids, object type ids. It binds parameters in placeholder order and runs the SQL
     * twice: once on its own (responseCurseur) and once joined with saved paths (responseCache).
     */
    private Map<String, Response> rechercherResultats(String idWorkspace, String idViewTemplate, String textSearch,
	    String lstIdSearch, String lstObjIdSearch, String lstObjTypeIdSearch, String nbResultat,
	    String archivedStatus, String skipKeyWords, String onlyValidObjects) {

	Map<String, Response> mapResponse = new HashMap<String, Response>();
	final List<Object> params = new ArrayList<Object>();
	// Integer.valueOf throws NumberFormatException for null or non-numeric input. A value of 1
	// filters on a bound status, -1 keeps status 0, and any other value adds no status filter.
	final int isArchived = Integer.valueOf(archivedStatus);
	String modifiedSearch = "";
	StringBuffer strSql = new StringBuffer();
	modifiedSearch = textSearch;
	if (A3DStringUtils.stringNotNullOrEmpty(modifiedSearch)) {
	    // Escapes LIKE wildcards with a backslash to match ESCAPE '\' in the SQL. Backslashes are
	    // doubled first so that the ones added after are not escaped again. Example: 50%_a becomes
	    // 50\%\_a and is bound as %50\%\_a%.
	    modifiedSearch = modifiedSearch.replaceAll("\\\\", "\\\\\\\\");
	    modifiedSearch.replaceAll("''", "''''");
	    modifiedSearch = modifiedSearch.replaceAll("%", "\\\\%");
	    modifiedSearch = modifiedSearch.replaceAll("_", "\\\\_");
	    final StringBuffer strSqlAtt = this.searchAttributs(lstObjTypeIdSearch, isArchived, onlyValidObjects);
	    final StringBuffer strSqlEnum = this.rechercheSurEnumerations(lstObjTypeIdSearch, isArchived,
		    onlyValidObjects);
	    // Four SELECTs joined by UNION ALL: attribute values for non-link nodes, then for link
	    // nodes, then enumeration labels for non-link nodes, then for link nodes. The values below
	    // follow each branch's placeholders, with the LIKE pattern and then the status after the
	    // join values.
	    strSql = strSqlAtt.append(strSqlEnum);
	    // Branch 1 binds the workspace, the type list if set, the view template, the pattern, then
	    // the status when isArchived is 1.
	    params.add(idWorkspace);
	    if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
		params.add(lstObjTypeIdSearch);
	    }
	    params.add(idViewTemplate);
	    params.add("%" + modifiedSearch + "%");
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	    // Branch 2 binds the view template before the type list because its type-table join is
	    // appended after the link-node joins.
	    params.add(idWorkspace);
	    params.add(idViewTemplate);
	    if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
		params.add(lstObjTypeIdSearch);
	    }
	    params.add("%" + modifiedSearch + "%");
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	    // Branches 3 and 4 repeat the orders of branches 1 and 2 for the enumeration search.
	    params.add(idWorkspace);
	    if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
		params.add(lstObjTypeIdSearch);
	    }
	    params.add(idViewTemplate);
	    params.add("%" + modifiedSearch + "%");
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	    params.add(idWorkspace);
	    params.add(idViewTemplate);
	    if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
		params.add(lstObjTypeIdSearch);
	    }
	    params.add("%" + modifiedSearch + "%");
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	}

	else if (A3DStringUtils.stringNotNullOrEmpty(lstIdSearch)) {
	    // The comma-split array is bound as the query's ID table. The two SELECTs take their
	    // placeholders in different orders: ids, view template, workspace for the first; view
	    // template, ids, workspace for the second.
	    final String[] tabCICId = StringUtils.stringToArray(lstIdSearch, ",");
	    strSql = this.searchCICList(isArchived, onlyValidObjects);
	    params.add(tabCICId);
	    params.add(idViewTemplate);
	    params.add(idWorkspace);
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	    params.add(idViewTemplate);
	    params.add(tabCICId);
	    params.add(idWorkspace);
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	}

	else if (A3DStringUtils.stringNotNullOrEmpty(lstObjIdSearch)) {
	    // Same binding pattern as the component search, but with object ids.
	    final String[] tabObjId = StringUtils.stringToArray(lstObjIdSearch, ",");
	    strSql = this.searchObjectsList(isArchived, onlyValidObjects);
	    params.add(tabObjId);
	    params.add(idViewTemplate);
	    params.add(idWorkspace);
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	    params.add(idViewTemplate);
	    params.add(tabObjId);
	    params.add(idWorkspace);
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	}

	else if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
	    // Same binding pattern again, with object type ids.
	    final String[] tabObjTypeId = StringUtils.stringToArray(lstObjTypeIdSearch, ",");
	    strSql = this.searchObjectsTypesList(isArchived, onlyValidObjects);
	    params.add(tabObjTypeId);
	    params.add(idViewTemplate);
	    params.add(idWorkspace);
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	    params.add(idViewTemplate);
	    params.add(tabObjTypeId);
	    params.add(idWorkspace);
	    if (isArchived == 1) {
		params.add(isArchived + "");
	    }
	}
	// Runs the search on its own; its rows drive the path building in constructionChemins.
	final Response responseCurseur = nomadeFacade.executeQuickSearch_Generique(strSql.toString(), params);
	// Same search joined with the already saved paths for this view template
	final StringBuffer strSqlSave = new StringBuffer();
	strSqlSave.append(new StringBuffer("SELECT DISTINCT un.OBJ_NUM_ID, gqsp.quick_search_path from ("));
	strSqlSave.append(strSql);
	strSqlSave
		.append(") un  INNER JOIN GTP_QUICK_SEARCH_PATH gqsp ON un.obj_num_id = gqsp.obj_num_id AND gqsp.view_template_num_id = ?");
	// The trailing view template is the cache query's only extra placeholder, so appending it to
	// the same list keeps every earlier binding in place. It is added only after the first query
	// has run because that query has no slot for it.
	params.add(idViewTemplate);
	final Response responseCache = nomadeFacade.executeQuickSearch_Generique(strSqlSave.toString(), params);
	mapResponse.put("responseCache", responseCache);
	mapResponse.put("responseCurseur", responseCurseur);
	return mapResponse;
    }

    /**
     * Emits each saved path as a ROW child of this.xml, counts each one against the cap and
     * returns the object ids seen. An object with several saved paths appears several times and
     * uses one count per path. Rows past the cap are neither emitted nor listed, and the cursor
     * loop checks the same cap, so those objects are not rebuilt there either.
     */
    private List<String> cacheTreat(Response response) {
	List<String> lstCacheIds = new ArrayList<String>();
	final XMLElement relationsTypes = (XMLElement) response.getElement("QueryNomade").getValue();
	final Enumeration<XMLElement> enumRelationsTypes = relationsTypes.enumerateChildren();
	while (enumRelationsTypes.hasMoreElements() && this.nbObjTraite < this.resultMax) {
	    final XMLElement relationType = enumRelationsTypes.nextElement();
	    final Document dom = A3DXMLUtils.xmlElementToDocument(relationType);
	    final String objIdCache = dom.getElementsByTagName("OBJ_NUM_ID").item(0).getTextContent();
	    final String pathCache = dom.getElementsByTagName("QUICK_SEARCH_PATH").item(0).getTextContent();
	    final StringBuilder strXmlTmp = new StringBuilder();
	    strXmlTmp.append("<ROW>").append(pathCache).append("</ROW>");
	    final XMLElement xmlRow = A3DXMLUtils.stringToXMLElement(strXmlTmp.toString());
	    this.xml.addChild(xmlRow);
	    lstCacheIds.add(objIdCache);
	    this.nbObjTraite++;
	}
	return lstCacheIds;
    }

    /**
     * Finds objects whose template is among the bound type ids. The first SELECT takes the view
     * template's root node type that is not a link, with a LEFT OUTER JOIN so objects without one
     * still return with null node columns. The second SELECT takes link node types whose target
     * node matches the object's template. Both get the same WHERE text, so its placeholders appear
     * twice.
     */
    private StringBuffer searchObjectsTypesList(final int isArchived, final String onlyValidObjects) {

	final StringBuffer requeteSql = new StringBuffer();
	final StringBuffer clauseWhere = new StringBuffer();
	requeteSql
		.append("SELECT DISTINCT gobj.obj_num_id, gobj.obj_name_fr, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, gntt.node_tree_type_num_id, gntt.node_tree_type_num_id_p ")
		.append("FROM gtp_obj gobj INNER JOIN gtp_obj_template got ")
		.append("ON (gobj.obj_template_num_id = got.obj_template_num_id) ").append("JOIN TABLE(ID INT=?) ")
		.append("T_OBJ_TYPE LEFT OUTER JOIN gtp_node_tree_type gntt ").append("ON (gntt.type_node_code <> 'LNK' ")
		.append("AND gobj.obj_template_num_id = gntt.obj_template_num_id ")
		.append("AND gntt.node_tree_type_num_id_p IS NULL AND gntt.view_template_num_id = ?)");
	clauseWhere
		.append(" WHERE got.workspace_num_id = ? AND got.obj_template_b_valid = 1 AND gobj.obj_template_num_id IN (T_OBJ_TYPE.ID)");
	// Only the value "1" adds the validity filter; onlyValidObjects must be non-null here.
	if (onlyValidObjects.equals("1")) {
	    clauseWhere.append(CLAUSE_WHERE_1);
	}
	if (isArchived == 1) {
	    clauseWhere.append(CLAUSE_WHERE_2);
	}
	if (isArchived == -1) {
	    clauseWhere.append(CLAUSE_WHERE_3);
	}
	requeteSql.append(clauseWhere);
	requeteSql
		.append(" UNION ALL ")
		.append("SELECT DISTINCT gobj.obj_num_id, gobj.obj_name_fr, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, gntt.node_tree_type_num_id, gntt.node_tree_type_num_id_p ")
		.append("FROM gtp_obj gobj INNER JOIN gtp_obj_template got ")
		.append("ON (gobj.obj_template_num_id = got.obj_template_num_id) ")
		.append("INNER JOIN gtp_node_tree_type gntt ")
		.append("ON (gntt.type_node_code = 'LNK' AND gntt.view_template_num_id = ?) ")
		.append("INNER JOIN gtp_node_tree_type gntt_lnk ")
		.append("ON (gntt.lnk_template_num_id = gntt_lnk.node_tree_type_num_id ")
		.append("AND gntt_lnk.obj_template_num_id = gobj.obj_template_num_id AND gntt_lnk.view_template_num_id = gntt.view_template_num_id) ")
		.append("JOIN TABLE(ID INT=?) T_OBJ_TYPE");
	requeteSql.append(clauseWhere);

	return requeteSql;
    }

    /**
     * Same two-part query as searchObjectsTypesList, but it filters on the object ids themselves
     * through T_OBJ.
     */
    private StringBuffer searchObjectsList(final int isArchived, final String onlyValidObjects) {

	final StringBuffer requeteSql = new StringBuffer();
	final StringBuffer clauseWhere = new StringBuffer();
	requeteSql
		.append("SELECT DISTINCT gobj.obj_num_id, gobj.obj_name_fr, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, gntt.node_tree_type_num_id, gntt.node_tree_type_num_id_p ")
		.append("FROM gtp_obj gobj INNER JOIN gtp_obj_template got ")
		.append("ON (gobj.obj_template_num_id = got.obj_template_num_id) JOIN TABLE(ID INT=?) ").append("T_OBJ ")
		.append("LEFT OUTER JOIN gtp_node_tree_type gntt ").append("ON (gntt.type_node_code <> 'LNK' ")
		.append("AND gobj.obj_template_num_id = gntt.obj_template_num_id ")
		.append("AND gntt.node_tree_type_num_id_p IS NULL AND gntt.view_template_num_id = ?)");
	clauseWhere
		.append(" WHERE got.workspace_num_id = ? ")
		.append("AND got.obj_template_b_valid = 1 AND gobj.obj_num_id IN (T_OBJ.ID)");
	if (onlyValidObjects.equals("1")) {
	    clauseWhere.append(CLAUSE_WHERE_1);
	}
	if (isArchived == 1) {
	    clauseWhere.append(CLAUSE_WHERE_2);
	}
	if (isArchived == -1) {
	    clauseWhere.append(CLAUSE_WHERE_3);
	}
	requeteSql.append(clauseWhere);
	requeteSql
		.append(" UNION ALL ")
		.append("SELECT DISTINCT gobj.obj_num_id, gobj.obj_name_fr, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, gntt.node_tree_type_num_id, gntt.node_tree_type_num_id_p ")
		.append("FROM gtp_obj gobj INNER JOIN gtp_obj_template got ")
		.append("ON (gobj.obj_template_num_id = got.obj_template_num_id) ")
		.append("INNER JOIN gtp_node_tree_type gntt ")
		.append("ON (gntt.type_node_code = 'LNK' AND gntt.view_template_num_id = ?) ")
		.append("INNER JOIN gtp_node_tree_type gntt_lnk ")
		.append("ON (gntt.lnk_template_num_id=gntt_lnk.node_tree_type_num_id ")
		.append("AND gntt_lnk.obj_template_num_id = gobj.obj_template_num_id AND gntt_lnk.view_template_num_id = gntt.view_template_num_id) ")
		.append("JOIN TABLE(ID INT=?) T_OBJ");
	requeteSql.append(clauseWhere);

	return requeteSql;
    }

    /**
     * Same shape again, matching objects whose template belongs to a bound component id through
     * T_CIC. The view-template condition sits outside the first ON parentheses but is still part
     * of the LEFT OUTER JOIN's ON clause.
     */
    private StringBuffer searchCICList(final int isArchived, final String onlyValidObjects) {

	final StringBuffer requeteSql = new StringBuffer();
	final StringBuffer clauseWhere = new StringBuffer();
	requeteSql
		.append("SELECT DISTINCT gobj.OBJ_NUM_ID, gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt.NODE_TREE_TYPE_NUM_ID,")
		.append("gntt.NODE_TREE_TYPE_NUM_ID_P ").append("FROM gtp_obj gobj ")
		.append("INNER JOIN gtp_obj_template got ")
		.append("ON (gobj.obj_template_num_id = got.obj_template_num_id) ").append("JOIN TABLE(ID INT=?) ")
		.append("T_CIC  LEFT OUTER JOIN gtp_node_tree_type gntt ").append("ON (gntt.type_node_code <> 'LNK' ")
		.append("AND gobj.obj_template_num_id = gntt.obj_template_num_id) ")
		.append("AND (gntt.node_tree_type_num_id_p IS NULL AND gntt.view_template_num_id = ?)");
	clauseWhere
		.append(" WHERE got.workspace_num_id = ? ")
		.append("AND got.obj_template_b_valid = 1 AND got.component_num_id IN (T_CIC.ID)");
	if (onlyValidObjects.equals("1")) {
	    clauseWhere.append(CLAUSE_WHERE_1);
	}
	if (isArchived == 1) {
	    clauseWhere.append(CLAUSE_WHERE_2);
	}
	if (isArchived == -1) {
	    clauseWhere.append(CLAUSE_WHERE_3);
	}
	requeteSql.append(clauseWhere);
	requeteSql
		.append(" UNION ALL ")
		.append("SELECT DISTINCT gobj.OBJ_NUM_ID, gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt.NODE_TREE_TYPE_NUM_ID,")
		.append("gntt.NODE_TREE_TYPE_NUM_ID_P ").append("FROM gtp_obj gobj ")
		.append("INNER JOIN gtp_obj_template got ")
		.append("ON (gobj.obj_template_num_id = got.obj_template_num_id) ")
		.append("INNER JOIN gtp_node_tree_type gntt ")
		.append("ON (gntt.type_node_code = 'LNK' AND gntt.view_template_num_id = ?) ")
		.append("INNER JOIN gtp_node_tree_type gntt_lnk ")
		.append("ON (gntt.lnk_template_num_id = gntt_lnk.node_tree_type_num_id ")
		.append("AND gntt_lnk.obj_template_num_id = gobj.obj_template_num_id AND gntt_lnk.view_template_num_id = gntt.view_template_num_id) ")
		.append("JOIN TABLE(ID INT=?) T_CIC");
	requeteSql.append(clauseWhere);

	return requeteSql;
    }

    /**
     * Text search over attribute values that are not enumerations. It joins attribute templates,
     * compositions, objects and the workspace's templates, then compares each value
     * case-insensitively with the bound pattern. The type table is joined only when
     * lstObjTypeIdSearch is set, and rechercherResultats adds its parameter only in that case too.
     */
    private StringBuffer searchAttributs(String lstObjTypeIdSearch, int isArchived, String onlyValidObjects) {
	final StringBuffer requeteSql = new StringBuffer();
	final StringBuffer clauseWhere = new StringBuffer();

	requeteSql
		.append("SELECT DISTINCT gobj.OBJ_NUM_ID, gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID,")
		.append(" got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt.NODE_TREE_TYPE_NUM_ID,gntt.NODE_TREE_TYPE_NUM_ID_P  ")
		.append("FROM gtp_att_template gat ")
		.append(" INNER JOIN GTP_OBJ_COMPOSITION goc ON (gat.att_template_num_id=goc.att_template_num_id) ")
		.append(" INNER JOIN GTP_OBJ gobj ON (goc.OBJ_NUM_ID = gobj.OBJ_NUM_ID) ")
		.append(" INNER JOIN GTP_OBJ_TEMPLATE got ON (got.WORKSPACE_NUM_ID = ? AND ")
		.append("gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID)");
	if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
	    requeteSql.append("JOIN TABLE(ID INT=?) OBJTYPEID");
	}
	requeteSql
		.append(" LEFT OUTER JOIN gtp_node_tree_type gntt ")
		.append("ON (gntt.type_node_code<>'LNK' ")
		.append("AND gobj.obj_template_num_id = gntt.obj_template_num_id ")
		.append(" AND gntt.node_tree_type_num_id_p IS NULL AND gntt.view_template_num_id = ?) ")
		.append("INNER JOIN gtp_att ga on (goc.att_num_id=ga.att_num_id) ");

	// The ENU, ENF and ENM domains are left to rechercheSurEnumerations, which matches their
	// labels instead of the stored values.
	clauseWhere.append(" WHERE gat.att_template_domain_code NOT IN ('ENU','ENF','ENM')");
	if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
	    clauseWhere.append(" AND gobj.OBJ_TEMPLATE_NUM_ID IN (OBJTYPEID.ID)");
	}
	if (onlyValidObjects.equals("1")) {
	    clauseWhere.append(CLAUSE_WHERE_1);

	}
	// The LIKE placeholder comes before the status placeholder, matching the order in which
	// rechercherResultats adds the pattern and then the status.
	clauseWhere.append(" AND UPPER(ga.att_value) LIKE UPPER(?) ESCAPE '\\'");
	if (isArchived == 1) {
	    clauseWhere.append(CLAUSE_WHERE_2);
	}
	if (isArchived == -1) {
	    clauseWhere.append(CLAUSE_WHERE_3);
	}
	requeteSql.append(clauseWhere);
	requeteSql
		.append(" UNION ALL ")
		.append("SELECT DISTINCT gobj.obj_num_id, gobj.obj_name_fr, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, gntt.node_tree_type_num_id, gntt.node_tree_type_num_id_p ")
		.append("FROM gtp_att_template gat INNER JOIN gtp_obj_composition goc ON (gat.att_template_num_id = goc.att_template_num_id) ")
		.append("INNER JOIN gtp_obj gobj ON (goc.obj_num_id = gobj.obj_num_id) ")
		.append("INNER JOIN gtp_obj_template got ON (got.workspace_num_id = ? AND gobj.obj_template_num_id = got.obj_template_num_id) ")
		.append("INNER JOIN gtp_node_tree_type gntt ")
		.append("ON (gntt.type_node_code = 'LNK' AND gntt.view_template_num_id = ?) ")
		.append("INNER JOIN gtp_node_tree_type gntt_lnk ")
		.append("ON (gntt.lnk_template_num_id = gntt_lnk.node_tree_type_num_id AND gntt_lnk.obj_template_num_id = gobj.obj_template_num_id AND gntt_lnk.view_template_num_id = gntt.view_template_num_id)")
		.append(" INNER JOIN gtp_att ga on (goc.att_num_id=ga.att_num_id)");

	// In the link branch the type table follows the attribute join, which puts its placeholder
	// after the view template's.
	if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
	    requeteSql.append("JOIN TABLE(ID INT=?) OBJTYPEID");
	}
	requeteSql.append(clauseWhere);
	return requeteSql;
    }

    /**
     * Text search over enumeration attributes. The attribute stores the enumeration value id as
     * text, so the join compares it with CHAR of that id, and the LIKE runs on the value's label.
     * The SQL begins with UNION ALL and is only valid when appended after the output of
     * searchAttributs.
     */
    private StringBuffer rechercheSurEnumerations(String lstObjTypeIdSearch, int isArchived, String onlyValidObjects) {
	final StringBuffer requeteSql = new StringBuffer();
	final StringBuffer clauseWhere = new StringBuffer();
	requeteSql
		.append(" UNION ALL")
		.append(" SELECT DISTINCT gobj.obj_num_id, gobj.obj_name_fr, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, gntt.node_tree_type_num_id, gntt.node_tree_type_num_id_p ")
		.append("FROM gtp_att_template gat INNER JOIN gtp_att_template_enum_value gatev on (gat.att_template_enum_num_id = gatev.att_template_enum_num_id)")
		.append(" INNER JOIN gtp_obj_composition goc ON (gat.att_template_num_id = goc.att_template_num_id) ")
		.append("INNER JOIN gtp_obj gobj ON (goc.obj_num_id = gobj.obj_num_id) ")
		.append("INNER JOIN gtp_obj_template got ON (got.workspace_num_id = ? AND ")
		.append("gobj.obj_template_num_id = got.obj_template_num_id)");
	if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
	    requeteSql.append("JOIN TABLE(ID INT=?) OBJTYPEID");
	}
	requeteSql
		.append(" LEFT OUTER JOIN gtp_node_tree_type gntt ")
		.append("ON (gntt.type_node_code <> 'LNK'")
		.append(" AND gobj.obj_template_num_id = gntt.obj_template_num_id ")
		.append(" AND gntt.node_tree_type_num_id_p IS NULL AND gntt.view_template_num_id = ?) ")
		.append("INNER JOIN gtp_att ga on (goc.att_num_id = ga.att_num_id AND CHAR(gatev.att_template_enum_value_num_id) = ga.att_value) ");
	clauseWhere
		.append(" WHERE gat.att_template_domain_code IN ('ENU','ENF','ENM') AND ga.att_value = CHAR(gatev.att_template_enum_value_num_id)");

	if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
	    clauseWhere.append(" AND gobj.OBJ_TEMPLATE_NUM_ID IN (OBJTYPEID.ID)");
	}
	if (onlyValidObjects.equals("1")) {
	    clauseWhere.append(CLAUSE_WHERE_1);
	}
	// Case-insensitive match on the label, escaped in the same way as in the attribute search.
	clauseWhere.append(" AND UPPER(gatev.att_template_enum_value_value) LIKE UPPER(?) ESCAPE '\\'");
	if (isArchived == 1) {
	    clauseWhere.append(CLAUSE_WHERE_2);
	}
	if (isArchived == -1) {
	    clauseWhere.append(CLAUSE_WHERE_3);
	}
	requeteSql.append(clauseWhere);
	requeteSql
		.append(" UNION ALL ")
		.append("SELECT DISTINCT gobj.obj_num_id, gobj.obj_name_fr, got.obj_template_num_id, got.obj_template_name_fr, got.obj_template_icone, gntt.node_tree_type_num_id, gntt.node_tree_type_num_id_p ")
		.append("FROM gtp_att_template gat INNER JOIN gtp_att_template_enum_value gatev on (gat.att_template_enum_num_id = gatev.att_template_enum_num_id)")
		.append(" INNER JOIN gtp_obj_composition goc ON (gat.att_template_num_id = goc.att_template_num_id) ")
		.append("INNER JOIN gtp_obj gobj ON (goc.obj_num_id = gobj.obj_num_id) ")
		.append("INNER JOIN gtp_obj_template got ON (got.workspace_num_id = ? AND gobj.obj_template_num_id = got.obj_template_num_id) ")
		.append("INNER JOIN gtp_node_tree_type gntt ")
		.append("ON (gntt.type_node_code = 'LNK' AND gntt.view_template_num_id = ?) ")
		.append("INNER JOIN gtp_node_tree_type gntt_lnk ")
		.append("ON (gntt.lnk_template_num_id = gntt_lnk.node_tree_type_num_id AND gntt_lnk.obj_template_num_id = gobj.obj_template_num_id AND gntt_lnk.view_template_num_id = gntt.view_template_num_id)")
		.append(" INNER JOIN gtp_att ga on (goc.att_num_id=ga.att_num_id AND CHAR(gatev.att_template_enum_value_num_id) = ga.att_value)");

	if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeIdSearch)) {
	    requeteSql.append("JOIN TABLE(ID INT=?) OBJTYPEID");
	}
	requeteSql.append(clauseWhere);
	return requeteSql;
    }

};
