/*
 * Builds and returns quick-search paths for a view template, saving any newly computed paths to
 * the database. executeQuickSearchCount first looks up the view template's workspace and refreshes
 * the saved paths, either by object type through constructionChemins or by object ids through an
 * FSaveObjSearch helper. It then runs a generated H2 query over GTP_QUICK_SEARCH_PATH and returns
 * the matching paths as one ROWSET. The type search reads candidate objects and already-saved
 * paths in getFSaveObjTypeSearch, reuses the saved ones through cacheTreat and computes the rest,
 * sharing the fields xml and nbObjTraite and the static list
 * A3DNomadeQuickSearchUtils.lstObjIdsTmp. executeQuickSearchCountV2 instead hands the whole search
 * to ExecuteQuickSearchNomade on one transaction of a named H2 link.
 */
package net.torlatix.no.server.services;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.server.dao.facade.DaoFacadeNomade;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;
import net.torlatix.no.server.dao.impl.LinkH2;
import net.torlatix.no.server.services.classes.quicksearch.ExecuteQuickSearchNomade;
import net.torlatix.no.utils.A3DNomadeQuickSearchUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DelegationGTP164NomadeService {

	/**
	 * instanciation des variables *
	 */
	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();
	/**
	 * Object-id search helper, created once per instance and reused by every
	 * executeQuickSearchCount call on it.
	 */
	private final FSaveObjSearch fSaveobjSearch;
	/**
	 * ROWSET that collects every path row, both reused and computed, during one type search; it is
	 * recreated at the start of each type search and must exist before cacheTreat runs.
	 */
	private XMLElement xml = null;
	/**
	 * Counts the objects whose paths were computed in the current type search; objects reused from
	 * saved paths are not counted.
	 */
	private int nbObjTraite = 0;
	/**
	 * Cap on nbObjTraite: once 500 objects have been computed in one type search, later uncached
	 * objects get no paths.
	 */
	private final int resultMax = 500;

	public DelegationGTP164NomadeService() {
		this.fSaveobjSearch = new FSaveObjSearch();
	}

	/**
	 * Refreshes the saved paths first, then queries them; the order of the bind values in params
	 * must match the placeholders that getPathForQuickSearchCount emits.
	 */
	public Response executeQuickSearchCount(String vtId, String throughObjIdList, String searchOTIdList,
			String searchObjIdList, String archivedStatus) {
		final Response response = new Response("executeQuickSearchCount");

		// on récupère la valeur du workspace à partir de l'id du view template
		final Response response_wkId = nomadeFacade.executeFilteredQuickSearch_GTP164_00(vtId);
		final XMLElement wk_id_xml = (XMLElement) response_wkId.getElement("QueryNomade").getValue();
		final String wk_id = A3DXMLUtils.getXMLElementValue(wk_id_xml,
				"ROWSET/ROW/" + A3DGTPConstants.CST_WORKSPACE_ID);

		List<Object> params;

		// With no workspace id nothing is saved or queried, and the response is returned with no
		// QueryNomade element.
		if (A3DStringUtils.stringNotNullOrEmpty(wk_id)) {
			params = new ArrayList<>();
			String str_sql = "";

			// on appelle Fsave en fonction des paramètres reçus
			if (A3DStringUtils.stringNotNullOrEmpty(searchOTIdList)) {
				this.fSaveObjTypeSearchMethod(wk_id, vtId, searchOTIdList, archivedStatus, "1");
				// The through list is passed in the third position and the type list in the
				// fourth, which decides the first JOIN TABLE and the final filter of the generated
				// SQL.
				str_sql = this.getPathForQuickSearchCount(vtId, archivedStatus, throughObjIdList, searchOTIdList);
			} else if (A3DStringUtils.stringNotNullOrEmpty(searchObjIdList)) {
				this.fSaveobjSearch.fSaveObjSearchMethod(wk_id, vtId, null, null, searchObjIdList, null, "500",
						archivedStatus, "1", "1");
				str_sql = this.getPathForQuickSearchCount(vtId, archivedStatus, throughObjIdList, "");
			}

			// The optional first value binds the obj_father table, which is emitted only when the
			// same through list is non-empty, so the two stay in step.
			if (A3DStringUtils.stringNotNullOrEmpty(throughObjIdList)) {
				String[] throughObjIdListTab;
				throughObjIdListTab = StringUtils.stringToArray(throughObjIdList, ",");
				params.add(throughObjIdListTab);
			}

			// Example: through "4,7" with type list "12" gives params [["4","7"], vtId, ["12"]]
			// for three placeholders; without a through list it gives [vtId, ["12"]] for two.
			params.add(vtId);

			if (A3DStringUtils.stringNotNullOrEmpty(searchOTIdList)) {
				final String[] searchOTIdListTab = StringUtils.stringToArray(searchOTIdList, ",");
				params.add(searchOTIdListTab);
			} else {
				final String[] searchObjIdListTab = StringUtils.stringToArray(searchObjIdList, ",");
				params.add(searchObjIdListTab);
			}

			// FIN PREPARATION PARAMETRES

			// on appelle la requête
			final Response responseTmp = nomadeFacade.executeQuickSearch_Generique(str_sql, params);
			final NodeList nodeLstTmp = A3DXMLUtils
					.convertXMLElementToNodeList((XMLElement) responseTmp.getElement("QueryNomade").getValue());
			// Removes every opening and closing QUICK_SEARCH_PATH tag so that each stored path's
			// content becomes a direct child of the new ROWSET.
			final String xmlString = A3DXMLUtils.printNodeListe(nodeLstTmp).replaceAll("(<|</)QUICK_SEARCH_PATH>", "");
			final XMLElement xmlTmp = A3DXMLUtils.stringToXMLElement("<ROWSET>" + xmlString + "</ROWSET>");
			response.addElement(new RElement("QueryNomade", xmlTmp));
		}

		return response;
	}

	/**
	 * Resets xml and nbObjTraite, so they describe only the current call, then builds the paths
	 * for the given object types.
	 */
	private Response fSaveObjTypeSearchMethod(String idWorkspace, String idViewTemplate, String lstObjTypeIdSearch,
			String archivedStatus, String onlyValidObjects) {

		this.xml = new XMLElement();
		this.xml.setName("ROWSET");

		this.nbObjTraite = 0;

		// The lock on the utility class covers the whole construction, because the static
		// lstObjIdsTmp is replaced here and then cleared and read for each object in
		// constructionChemins.
		synchronized (A3DNomadeQuickSearchUtils.class) {
			A3DNomadeQuickSearchUtils.lstObjIdsTmp = new ArrayList<>();
			this.constructionChemins(idWorkspace, idViewTemplate, lstObjTypeIdSearch, archivedStatus, onlyValidObjects);
		}

		final Response result = new Response("FSaveObjTypeSearch");
		result.addElement(new RElement("QueryNomade", this.xml));
		return result;
	}

	/**
	 * For each candidate object, either reuses its saved paths or computes new ones, storing each
	 * distinct path with a new sequence id and linking it to the object ids in lstObjIdsTmp.
	 */
	private void constructionChemins(String wkId, String vtId, String lstObjTypeIdSearch, String archivedStatus,
			String onlyValidObjects) {
		List<XMLElement> cheminTrouve = new ArrayList<>();
		String objId = null;
		String objTemplateId = null;

		// faire des requêtes pour constituer liste des chemins à trouver
		final Map<String, Response> mapResponse = this.getFSaveObjTypeSearch(wkId, vtId, lstObjTypeIdSearch,
				archivedStatus, onlyValidObjects);

		// Beyond returning the ids, cacheTreat appends the saved paths to this.xml, so cached
		// objects still appear in the result.
		final List<String> lstIdsCache = this.cacheTreat(mapResponse.get("responseCache"));

		final Response response = mapResponse.get("responseCurseur");
		final XMLElement relationsTypes = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumRelationsTypes = relationsTypes.enumerateChildren();

		while (enumRelationsTypes.hasMoreElements()) {
			// The node table is emptied before every row, including rows that are then skipped as
			// cached or over the cap.
			nomadeFacade.truncate_GTP069("QUICKSEARCH_NODE_TABLE_NO");

			final List<XMLElement> cheminXml = new ArrayList<>();
			final List<String> cheminString = new ArrayList<>();
			// Reset on each row so that a skipped row cannot reuse the paths found for the
			// previous object.
			cheminTrouve = new ArrayList<>();

			final XMLElement relationType = enumRelationsTypes.nextElement();
			final Document dom = A3DXMLUtils.xmlElementToDocument(relationType);
			objId = dom.getElementsByTagName("OBJ_NUM_ID").item(0).getTextContent();
			objTemplateId = dom.getElementsByTagName("OBJ_TEMPLATE_NUM_ID").item(0).getTextContent();

			if (!lstIdsCache.contains(objId)) {
				// Example: with 600 uncached rows, the first 500 are searched and the last 100
				// only truncate the node table.
				if (this.nbObjTraite < this.resultMax) {

					final Response responseIsInsered = nomadeFacade.select_GTP069_QuickSearchNodeTab(objId,
							objTemplateId);
					final XMLElement IsInseredXml = (XMLElement) responseIsInsered.getElement("QueryNomade")
							.getValue();
					final String idObjIsInsered = A3DXMLUtils.getXMLElementValue(IsInseredXml, "ROWSET/ROW/OBJID");
					final String idFatherIsInsered = A3DXMLUtils.getXMLElementValue(IsInseredXml,
							"ROWSET/ROW/OBJTEMPLATEID");

					// The node row is inserted only when the lookup returned neither an object id
					// nor a template id.
					if (!A3DStringUtils.stringNotNullOrEmpty(idObjIsInsered)
							&& !A3DStringUtils.stringNotNullOrEmpty(idFatherIsInsered)) {
						nomadeFacade.insert_GTP069_QuickSearchNodeTab(objId, objTemplateId, "0");
					}

					// Emptied so that ids left over from the previous object are not linked to
					// this object's paths.
					A3DNomadeQuickSearchUtils.lstObjIdsTmp.clear();
					cheminTrouve = A3DNomadeQuickSearchUtils.rechercherChemins(vtId, lstObjTypeIdSearch,
							onlyValidObjects, cheminXml, cheminString);

					this.nbObjTraite++;
				}
			}
			if (cheminTrouve.size() != 0) {

				List<List<String>> listeChemin = new ArrayList<>();
				// Each path found is grouped from its root rows into lists of string segments,
				// starting from the current object id.
				final String idRoot = A3DNomadeQuickSearchUtils.getIdRoot(cheminTrouve);

				final List<XMLElement> listeRowRoot = A3DNomadeQuickSearchUtils.getListRowPere(cheminTrouve, idRoot);

				final List<XMLElement> listeRowsTraite = new ArrayList<>();
				listeChemin = A3DNomadeQuickSearchUtils.getListeChemin(listeChemin, listeRowRoot, cheminTrouve,
						true, 0, null, objId, null, listeRowsTraite);

				final List<XMLElement> cheminFinalLst = new ArrayList<>();
				final List<String> cheminFinalLstString = new ArrayList<>();

				for (int i = 0; i < listeChemin.size(); i++) {
					final List<String> strTmp = listeChemin.get(i);

					// The segments of one path are joined in order and wrapped in a ROW element to
					// form one result row.
					final StringBuilder cheminComplet = new StringBuilder();
					for (int j = 0; j < strTmp.size(); j++) {
						cheminComplet.append(strTmp.get(j));
					}
					final StringBuilder strXmlTmp = new StringBuilder();
					strXmlTmp.append("<ROW>").append(cheminComplet).append("</ROW>");
					final XMLElement xmlRow = A3DXMLUtils.stringToXMLElement(strXmlTmp.toString());

					// Duplicates are detected by comparing serialized XML, so only the first copy
					// of a path is kept and gets a sequence value.
					if (!cheminFinalLstString.contains(xmlRow.toString())) {

						cheminFinalLstString.add(xmlRow.toString());
						cheminFinalLst.add(xmlRow);
						this.xml.addChild(xmlRow);

						// One sequence value per distinct path links its GTP_QUICK_SEARCH_PATH row
						// to the object rows inserted below.
						final Response respNextValSeq = nomadeFacade.nextValSequence("S_QUICK_SEARCH_PATH_NUM_ID_SEQ");
						final String valSeq = (String) respNextValSeq.getElement("QueryNomade").getValue();

						// The path is stored without its ROW wrapper; cacheTreat and
						// executeQuickSearchCount add their own wrapper when reading it back.
						final String xmlString = xmlRow.toString().replaceAll("(<|</)ROW>", "");
						nomadeFacade.insert_GTP069_QuickSearchPathTab(valSeq, vtId, objId, xmlString);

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
	 * Builds SQL that selects stored paths for a view template; the third argument adds a leading
	 * list placeholder and an object filter, and the fourth switches the final filter from object
	 * ids to template ids.
	 */
	private String getPathForQuickSearchCount(String vtId, String archivedStatus, String searchObjIdList,
			String throughObjIdList) {
		final StringBuilder str_sql = new StringBuilder();

		str_sql.append(
				"SELECT gqsp.QUICK_SEARCH_PATH FROM GTP_QUICK_SEARCH_PATH gqsp INNER JOIN (SELECT DISTINCT gqsp2.QUICK_SEARCH_PATH_NUM_ID FROM GTP_QUICK_SEARCH_PATH gqsp2");

		// Partie entre le SELECT DISTINCT et le premier WHERE
		if (A3DStringUtils.stringNotNullOrEmpty(searchObjIdList)) {
			str_sql.append(
					" INNER JOIN GTP_QUICK_SEARCH_OBJ gqso on gqsp2.quick_search_path_num_id = gqso.quick_search_path_num_id JOIN TABLE(ID INT = ?) obj_father");
		}

		// Partie entre le premier WHERE et la fermeture de la parenthèse
		str_sql.append(" WHERE view_template_num_id = ? AND QUICK_SEARCH_PATH IS NOT NULL");

		// Cette ligne suit un DISTINCT sur un INNER JOIN
		if (A3DStringUtils.stringNotNullOrEmpty(searchObjIdList)) {
			str_sql.append(" AND gqso.obj_num_id IN (obj_father.ID)");
		}

		str_sql.append(" ) PATH_ID on PATH_ID.QUICK_SEARCH_PATH_NUM_ID = gqsp.QUICK_SEARCH_PATH_NUM_ID");

		// Either branch emits exactly one more list placeholder, bound last, so the query has two
		// or three placeholders.
		if (A3DStringUtils.stringNotNullOrEmpty(throughObjIdList)) {
			str_sql.append(" INNER JOIN GTP_OBJ gob ON gob.obj_num_id=gqsp.obj_num_id");
			// archivedStatus must be non-null: "1" keeps status 1, "-1" keeps status 0, and any
			// other value adds no status filter.
			if (archivedStatus.equals("1")) {
				str_sql.append(" AND gob.obj_status = 1");
			}
			if (archivedStatus.equals("-1")) {
				str_sql.append(" AND gob.obj_status = 0");
			}
			str_sql.append(" JOIN TABLE(ID INT = ?) objtypeids");
		} else {
			str_sql.append(" JOIN TABLE(ID INT = ?) objids INNER JOIN GTP_OBJ gob ON gob.obj_num_id = gqsp.obj_num_id");
			if (archivedStatus.equals("1")) {
				str_sql.append(" AND gob.obj_status = 1");
			}
			if (archivedStatus.equals("-1")) {
				str_sql.append(" AND gob.obj_status = 0");
			}
		}

		if (A3DStringUtils.stringNotNullOrEmpty(throughObjIdList)) {
			str_sql.append(" WHERE gob.obj_template_num_id IN (objtypeids.ID)");
		} else {
			str_sql.append(" WHERE gqsp.obj_num_id IN (objids.ID)");
		}

		// Newest object ids come first.
		str_sql.append(" ORDER BY gqsp.OBJ_NUM_ID DESC");

		return str_sql.toString();
	}

	/**
	 * Returns two query results under fixed keys: "responseCurseur" holds the candidate objects,
	 * and "responseCache" holds the paths already saved for them.
	 */
	private Map<String, Response> getFSaveObjTypeSearch(String wkId, String vtId, String lstObjTypeIdSearch,
			String archivedStatus, String onlyValidObjects) {
		final Map<String, Response> mapResponse = new HashMap<>();
		final List<Object> params = new ArrayList<>();

		final StringBuilder str_sql = new StringBuilder();
		final StringBuilder str_where = new StringBuilder();

		// The first half lists objects of the requested types joined to non-link root node types
		// of the view template; the second half, below, lists objects reached through link (LNK)
		// node types.
		str_sql.append(
				"SELECT DISTINCT gobj.OBJ_NUM_ID, gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt.NODE_TREE_TYPE_NUM_ID, gntt.NODE_TREE_TYPE_NUM_ID_P FROM GTP_OBJ gobj INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) JOIN TABLE(ID INT = ?) objtypeids LEFT OUTER JOIN GTP_NODE_TREE_TYPE gntt ON (gntt.TYPE_NODE_CODE<>'LNK' AND gobj.OBJ_TEMPLATE_NUM_ID = gntt.OBJ_TEMPLATE_NUM_ID AND gntt.node_tree_type_num_id_p IS NULL AND gntt.view_template_num_id = ?) ");

		str_where.append(
				" WHERE got.WORKSPACE_NUM_ID = ? AND got.OBJ_TEMPLATE_B_VALID = 1 AND got.OBJ_TEMPLATE_NUM_ID IN (objtypeids.ID)");
		// Only "1" restricts to valid objects; archivedStatus is handled as in
		// getPathForQuickSearchCount.
		if (onlyValidObjects.equals("1")) {
			str_where.append(" AND gobj.OBJ_B_VALID = 1");
		}
		if (archivedStatus.equals("1")) {
			str_where.append(" AND gobj.OBJ_STATUS = ").append(archivedStatus);
		}
		if (archivedStatus.equals("-1")) {
			str_where.append(" AND gobj.OBJ_STATUS = 0");
		}

		str_sql.append(str_where);

		str_sql.append(
				" UNION ALL SELECT DISTINCT gobj.OBJ_NUM_ID, gobj.OBJ_NAME_FR, got.OBJ_TEMPLATE_NUM_ID, got.OBJ_TEMPLATE_NAME_FR, got.OBJ_TEMPLATE_ICONE, gntt.NODE_TREE_TYPE_NUM_ID, gntt.NODE_TREE_TYPE_NUM_ID_P FROM GTP_OBJ gobj INNER JOIN GTP_OBJ_TEMPLATE got ON (gobj.OBJ_TEMPLATE_NUM_ID = got.OBJ_TEMPLATE_NUM_ID) JOIN TABLE(ID INT = ?) objtypeids INNER JOIN GTP_NODE_TREE_TYPE gntt ON (gntt.TYPE_NODE_CODE='LNK' AND gntt.view_template_num_id = ?) INNER JOIN GTP_NODE_TREE_TYPE gntt_lnk ON (gntt.lnk_template_num_id=gntt_lnk.node_tree_type_num_id and gntt_lnk.OBJ_TEMPLATE_NUM_ID=gobj.OBJ_TEMPLATE_NUM_ID AND gntt_lnk.view_template_num_id=gntt.view_template_num_id)");
		// The same WHERE clause ends both halves, so each half takes its placeholders in the same
		// order: type ids, view template id, workspace id.
		str_sql.append(str_where);

		final String[] lstObjTypeIdSearchTab = StringUtils.stringToArray(lstObjTypeIdSearch, ",");

		// PREPARATION PARAMETRES
		params.add(lstObjTypeIdSearchTab);
		params.add(vtId);
		params.add(wkId);
		params.add(lstObjTypeIdSearchTab);
		params.add(vtId);
		params.add(wkId);

		// This query runs while params still holds six values; the seventh value is appended only
		// afterwards, for the cache query.
		final Response responseCurseur = nomadeFacade.executeQuickSearch_Generique(str_sql.toString(), params);

		final StringBuffer strSqlSave = new StringBuffer();
		// Wraps the whole union and keeps only those objects that already have a saved path for
		// this view template.
		strSqlSave.append(
				new StringBuffer("SELECT DISTINCT un.OBJ_NUM_ID, gqsp.quick_search_path from ("));
		strSqlSave.append(str_sql);
		strSqlSave.append(
				") un  INNER JOIN GTP_QUICK_SEARCH_PATH gqsp ON un.obj_num_id = gqsp.obj_num_id AND gqsp.view_template_num_id = ?");
		params.add(vtId);

		final Response responseCache = nomadeFacade.executeQuickSearch_Generique(strSqlSave.toString(), params);

		mapResponse.put("responseCache", responseCache);
		mapResponse.put("responseCurseur", responseCurseur);

		return mapResponse;
	}

	/**
	 * Requires this.xml to exist; each row must carry OBJ_NUM_ID and QUICK_SEARCH_PATH elements,
	 * and an object with several saved paths is listed once per path.
	 */
	private List<String> cacheTreat(Response response) {
		final List<String> lstCacheIds = new ArrayList<>();
		final XMLElement relationsTypes = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumRelationsTypes = relationsTypes.enumerateChildren();
		while (enumRelationsTypes.hasMoreElements()) {
			final XMLElement relationType = enumRelationsTypes.nextElement();
			final Document dom = A3DXMLUtils.xmlElementToDocument(relationType);
			final String objIdCache = dom.getElementsByTagName("OBJ_NUM_ID").item(0).getTextContent();
			final String pathCache = dom.getElementsByTagName("QUICK_SEARCH_PATH").item(0).getTextContent();
			final StringBuilder strXmlTmp = new StringBuilder();
			strXmlTmp.append("<ROW>").append(pathCache).append("</ROW>");
			final XMLElement xmlRow = A3DXMLUtils.stringToXMLElement(strXmlTmp.toString());
			this.xml.addChild(xmlRow);

			lstCacheIds.add(objIdCache);
		}
		return lstCacheIds;
	}
	
	
	/**
	 * Runs the full quick search on one connection of the named link and returns the parsed XML
	 * under QueryNomade.
	 */
	public Response executeQuickSearchCountV2(String vtId, String throughObjIdList, String searchOTIdList,String searchObjIdList, String archivedStatus) {
		final Response response = new Response("response_GTP164");
		DaoFacadeNomade daoFacade = DaoNomadeFactory.getDaoFacadeNomade();
		LinkH2 link = (LinkH2) daoFacade.getHmLink().get("A3D_NOMADE_MINDEF");
		Connection con=link.getConnexion();
		try {
			
			// Auto-commit is turned off, so all work done by executeFilteredQuickSearch is
			// committed together.
			con.setAutoCommit(false);
			String resQuickSearch=ExecuteQuickSearchNomade.executeFilteredQuickSearch(vtId,searchOTIdList,throughObjIdList,null,"-1","-1",archivedStatus,searchObjIdList,con);
			XMLElement xmlElt=new XMLElement();
			xmlElt.parseString(resQuickSearch);
			response.addElement(new RElement("QueryNomade", xmlElt));
			con.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				con.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			con = null;
		}
		return response;

	}

}
