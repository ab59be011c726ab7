package net.torlatix.no.facadeimpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class NomadeImpl extends NomadeFacadeAdapter {
	/**
	 * Recupere la composition d'une liste d'objets séparés par des "," GTP153
	 *
	 * @param listObjIds Liste d'id d'objets séparés par des virgules
	 * @return une reponse contenant la liste de composition en format XML
	 */
	@Override
	public Response loadObjectListComposition_GTP153(final String listObjIds) {
		final List<Object> params = new ArrayList<Object>();
		params.add(listObjIds);

		return getExecutionImpl().executeRequest("SELECT obj_hierarchy FROM gtp_obj_hierarchy goh "
				+ "WHERE goh.obj_num_id IN (?)", params, "OBJECTS", "OBJECTS_ROW");
	}
	
	private StringBuilder getQuickSearchFilterRequest(final String idViewTemplate, final String archivedStatus,
			final String noObjThrough, final String noSearchedObjIds, final String obtjTemplateId) {
		final StringBuilder request = new StringBuilder(
				"SELECT gqsp.QUICK_SEARCH_PATH FROM GTP_QUICK_SEARCH_PATH gqsp INNER JOIN "
						+ "(SELECT DISTINCT gqsp2.QUICK_SEARCH_PATH_NUM_ID FROM GTP_QUICK_SEARCH_PATH gqsp2");

		if (A3DStringUtils.stringNotNullOrEmpty(noObjThrough)) {
			request.append(" INNER JOIN GTP_QUICK_SEARCH_OBJ gqso on "
					+ "gqsp2.quick_search_path_num_id = gqso.quick_search_path_num_id JOIN TABLE(NOTHR INT = ?) obj_father");
		}

		request.append(" WHERE view_template_num_id = ? AND QUICK_SEARCH_PATH IS NOT NULL");
		if (A3DStringUtils.stringNotNullOrEmpty(noObjThrough)) {
			request.append(" AND gqso.obj_num_id IN (obj_father.NOTHR)");
		}
		request.append(" )PATH_ID ON PATH_ID.QUICK_SEARCH_PATH_NUM_ID = gqsp.QUICK_SEARCH_PATH_NUM_ID");

		if (A3DStringUtils.stringNotNullOrEmpty(noSearchedObjIds)) {
			request.append(" JOIN TABLE(NOIDS INT = ?) searchedObj");
		}

		request.append(" INNER JOIN GTP_OBJ gob ON gob.obj_num_id = gqsp.obj_num_id and gob.obj_template_num_id = ?");
		if (archivedStatus.equals("1")) {
			request.append(" AND gob.obj_status = 1");
		}
		if (archivedStatus.equals("-1")) {
			request.append(" AND gob.obj_status = 0");
		}

		if (A3DStringUtils.stringNotNullOrEmpty(noSearchedObjIds)) {
			request.append(" WHERE gqsp.obj_num_id IN (searchedObj.NOIDS)");
		}

		request.append(" ORDER BY gqsp.OBJ_NUM_ID DESC");

		return request;
	}
	
	/*
	 * Build the request for quick search filtering.
	 */
	private StringBuilder getQuickSearchFilterRequest(final String lstObjTypeId, final String lstObjNumId,
			final String viewTemplateNumId, final String filter) {
		final StringBuilder request = new StringBuilder();
		
		request.append("SELECT gqsp.QUICK_SEARCH_PATH FROM GTP_QUICK_SEARCH_PATH gqsp");
		request.append(" INNER JOIN (SELECT go.obj_num_id AS GO_OBJ_NUM_ID, go.obj_template_num_id FROM gtp_obj go ");
		request.append(filter);
		
		if (A3DStringUtils.stringNotNullOrEmpty(lstObjNumId)) {
			request.append(" AND go.obj_num_id IN ( ").append(lstObjNumId).append(" )");
		} else if (A3DStringUtils.stringNotNullOrEmpty(lstObjTypeId)) {
			request.append(" AND go.obj_template_num_id IN ( ").append(lstObjTypeId).append(" )");
		}
		
		request.append(") ON GO_OBJ_NUM_ID = gqsp.OBJ_NUM_ID");
		request.append(" WHERE gqsp.VIEW_TEMPLATE_NUM_ID = ").append(viewTemplateNumId);
		
		return request;
	}
	
	/**
	 * Get executeFilteredQuickSearch_GTP154_02 request.
	 *
	 * @param objTypeId
	 *            Type d'objet
	 * @param idViewTemplate
	 *            id du view template depuis lequel la recherche est effectué
	 * @param filter
	 *            la requete SQL correspond a la requete avec fitre
	 * @param archivedStatus
	 *            status de l'objet (archivé ou non ou les 2, par défaut les 2)
	 * @param noObjThrough
	 *            no des objets a travers lequel on veut chercher (par défaut tous les no des book)
	 * @param noSearchedObjIds
	 *            no de l'objet si on veut voir une chemise spéciale
	 * @return the request to filter
	 */
	private String executeFilteredQuickSearch_GTP154_02_Request(final String objTypeId, final String idViewTemplate,
			final String filter, final String archivedStatus,
			final String noObjThrough, final String noSearchedObjIds) {
		
		return getQuickSearchFilterRequest(objTypeId, noSearchedObjIds, idViewTemplate, filter).toString();
	}
	
	/**
	 * Recherche rapide filtree avec nom d'objet GTP154 - 00
	 *
	 * @param objTypeId
	 *            Id du type d'objet
	 * @return la reponse à l'action
	 */
	@Override
	public Response executeFilteredQuickSearch_GTP154_00(final String objTypeId) {
		
		final List<Object> params = new ArrayList<Object>();
		params.add(objTypeId);

		return getExecutionImpl().executeRequest(
				"SELECT got.workspace_num_id FROM gtp_obj_template got "
						+ "WHERE got.obj_template_num_id = ?", params, "ROWSET", "ROW");
	}
	
	/**
	 * Recherche rapide filtree sans nom d'objet GTP154 - 01
	 *
	 * @param idViewTemplate
	 *            id du view template depuis lequel la recherche est effectué
	 * @param archivedStatus
	 *            status de l'objet (archivé ou non ou -1 = les 2, par défaut les 2)
	 * @param noObjThrough
	 *            no des objets a travers lequel on veut chercher (par défaut tous les no des book)
	 * @param noSearchedObjIds
	 *            no de l'objet si on veut voir une chemise spéciale
	 * @param obtjTemplateId
	 *            No du type d'objet
	 * @return Parcours de requete en format XML
	 */
	@Override
	public Response executeFilteredQuickSearch_GTP154_01(final String idViewTemplate,
			final String archivedStatus, final String noObjThrough, final String noSearchedObjIds,
			final String obtjTemplateId) {

		final List<Object> params = new ArrayList<Object>();

		if (A3DStringUtils.stringNotNullOrEmpty(noObjThrough)) {
			final String[] noObjThroughTab = StringUtils.stringToArray(noObjThrough, ",");

			params.add(noObjThroughTab);

		}
		
		params.add(idViewTemplate);
		
		if (A3DStringUtils.stringNotNullOrEmpty(noSearchedObjIds)) {
			final String[] noSearchedObjIdsTab = StringUtils.stringToArray(noSearchedObjIds, ",");

			params.add(noSearchedObjIdsTab);

		}
		
		params.add(obtjTemplateId);
		
		return getExecutionImpl().executeRequest(
				getQuickSearchFilterRequest(idViewTemplate, archivedStatus, noObjThrough,
						noSearchedObjIds, obtjTemplateId).toString(), params,
				"ROWSET", "ROW");
	}
	
	/**
	 * Recherche rapide filtree avec des chemins et des valeurs d'attributs GTP154 - 02
	 *
	 * @param objTypeId
	 *            Type d'objet ou null
	 * @param idViewTemplate
	 *            id du view template depuis lequel la recherche est effectué
	 * @param filter
	 *            filtre SQL ajouté à la requete
	 * @param archivedStatus
	 *            status de l'objet (archivé ou non ou les 2, par défaut les 2)
	 * @param noObjThrough
	 *            no des objets a travers lequel on veut chercher (par défaut tous les no des book)
	 * @param noSearchedObjIds
	 *            no de l'objet si on veut voir une chemise spéciale
	 * @return une map de taille 1 associant la requete à sa reponse
	 */
	@Override
	public Map<String, Response> executeFilteredQuickSearch_GTP154_02(final String objTypeId, final String idViewTemplate,
			final String filter, final String archivedStatus,
			final String noObjThrough, final String noSearchedObjIds) {
		
		final List<Object> params = new ArrayList<Object>();
		
		final Map<String, Response> requRespMap = new HashMap<String, Response>();
		
		final String request = executeFilteredQuickSearch_GTP154_02_Request(objTypeId, idViewTemplate, filter, archivedStatus, noObjThrough, noSearchedObjIds);
		final Response response = getExecutionImpl().executeRequest(
				getQuickSearchFilterRequest(objTypeId, noSearchedObjIds, idViewTemplate, filter).toString(), params,
				"ROWSET", "ROW");

		requRespMap.put(request, response);
		
		return requRespMap;
	}
	
	/**
	 * Recherche rapide filtree GTP154 - 03
	 *
	 * @param idViewTemplate
	 * 			id du view template depuis lequel la recherche est effectué
	 * @param obtjTemplateId
	 * 			id du type d'objet
	 * @param archivedStatus
	 * 			status de l'objet (archivé ou non ou les 2, par défaut les 2)
	 * @param noObjThrough
	 * 			no des objets a travers lequel on veut chercher (par défaut tous les no des book)
	 * @param noSearchedObjIds
	 * 			no de l'objet si on veut voir une chemise spéciale
	 * @param minIndex
	 * 			index min du resultat
	 * @param maxIndex
	 * 			index max du resultat
	 * @param filter
	 * 			la requete sur les attributs si elle existe
	 * @return la reponse à l'action
	 */
	@Override
	public Response executeFilteredQuickSearch_GTP154_03(final String idViewTemplate,
			final String obtjTemplateId, final String archivedStatus,
			final String noObjThrough, final String noSearchedObjIds, final String minIndex,
			final String maxIndex, final String filter) {
		
		final List<Object> params = new ArrayList<Object>();
		
		final StringBuilder request = new StringBuilder();
		request.append("SELECT quick_search_path FROM (SELECT a.*, ROWNUM rnum from (");
		
		if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
			request.append(filter);
		} else {
			if (A3DStringUtils.stringNotNullOrEmpty(noObjThrough)) {
				final String[] noObjThroughTab = StringUtils.stringToArray(noObjThrough, ",");
		
				params.add(noObjThroughTab);
		
			}
			
			params.add(idViewTemplate);
			
			if (A3DStringUtils.stringNotNullOrEmpty(noSearchedObjIds)) {
				final String[] noSearchedObjIdsTab = StringUtils.stringToArray(noSearchedObjIds, ",");
		
				params.add(noSearchedObjIdsTab);
		
			}
			
			params.add(obtjTemplateId);
			
			request.append(
					getQuickSearchFilterRequest(idViewTemplate, archivedStatus, noObjThrough, 
							noSearchedObjIds, obtjTemplateId).toString()); 
		}

		request.append(" ) a where ROWNUM <= ?");
		params.add(maxIndex);
		request.append(" ) where rnum >= ?");
		params.add(minIndex);
		request.append(" ORDER BY rnum ASC");
		
		return getExecutionImpl().executeRequest(request.toString(), params,
				"ROW", "ROW");
	}
	
	/**
	 * Execute une requette GTP en chargeant dynamiquement les valeurs. GTP073
	 *
	 * @param idReq
	 *            id de la requette
	 * @return une reponse contenant row et rowset en format XML
	 */
	@Override
	public Response executeGTPRequest_GTP073(final String idReq) {
		final List<Object> params = new ArrayList<Object>();
		params.add(idReq);

		return getExecutionImpl().executeRequest(
				"select gtpreq.requete_v2_value from gtp_requete_v2 gtpReq "
				+ "where gtpreq.requete_v2_num_id = ?", params, "ROW", "ROWSET");
	}

	/**
	 * Changement d'attribut sur une liste d'objets <p>
	 * GTP170_01
	 *
	 * @param idList
	 * 			Liste d'identifiant d'objet
	 * @param catId
	 * 			Id categorie d'attribut
	 * @param attId
	 * 			Id attribut
	 * @return la liste des att_num_id correspondants en format XML
	 */
	@Override
	public Response changeAttributeObjectList_GTP170_01(final String[] idList, final String catId, final String attId){
	
		final List<Object> params = new ArrayList<Object>();
		final StringBuilder request = new StringBuilder();
		
		// Verification attributs (tous les att avec template_name_fr à verifier ?)
		request.append("SELECT att_num_id FROM (SELECT obj_num_id FROM TABLE (obj_num_id INT = ?)) tmp");
		params.add(idList);
		
		request.append(" INNER JOIN(");
		
		request.append("SELECT gob.obj_num_id, gob.obj_name_fr, gatc.att_template_category_num_id, "
			+ "gatc.att_temp_category_a3d_num_id, gatc.att_template_category_name_fr, gat.att_template_num_id, "
			+ "gat.att_template_a3d_num_id, gat.att_template_name_fr, ga.att_num_id, ga.att_value, gob.obj_template_num_id, "
			+ "gat.att_template_domain_code, got.obj_template_a3d_num_id "
			+ "FROM gtp_obj_composition goc INNER JOIN gtp_obj gob ON ( goc.obj_num_id = gob.obj_num_id ) "
			+ "INNER JOIN gtp_obj_template got ON ( gob.obj_template_num_id = got.obj_template_num_id ) "
			+ "INNER JOIN gtp_att_template gat ON ( goc.att_template_num_id = gat.att_template_num_id ) "
			+ "INNER JOIN gtp_att_template_category gatc ON ( goc.att_template_category_num_id = gatc.att_template_category_num_id) "
			+ "INNER JOIN gtp_att ga ON ( goc.att_num_id = ga.att_num_id ) "
			+ "WHERE gob.obj_b_valid = 1"
			+ ") vsta");
		
		request.append(" ON (tmp.obj_num_id = vsta.obj_num_id AND vsta.att_temp_category_a3d_num_id = "
			+ " ? AND vsta.att_template_a3d_num_id = ?)");
		params.add(catId);
		params.add(attId);		
	
		return getExecutionImpl().executeRequest(request.toString(), params, "ROWSET", "ROW");
	}
		
	@Override
	public Response changeAttributeObjectList_GTP170_02(final String[] idList, final String wkId,
			final String catId, final String attId) {
		
		final List<Object> params = new ArrayList<Object>();
		params.add(idList);
		params.add(wkId);
		params.add(catId);
		params.add(attId);		

		return getExecutionImpl().executeRequest(
				" SELECT count(*) AS NB "
				+ "FROM gtp_obj gob JOIN TABLE(TAB_ID INT = ?) tmp  INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) "
				+ "INNER JOIN gtp_obj_template_composition gotc ON (got.obj_template_num_id = gotc.obj_template_num_id) "
				+ "INNER JOIN gtp_att_template_category gatc ON (gotc.att_template_category_num_id = gatc.att_template_category_num_id) "
				+ "INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) "
				+ "WHERE got.workspace_num_id = ? AND gatc.att_temp_category_a3d_num_id = ? "
				+ "AND gat.att_template_a3d_num_id = ? "
				+ "AND gob.obj_num_id IN (tmp.TAB_ID)", params, "ROWSET", "ROW");		
	}
	
	
	
	@Override
	public int changeAttributeObjectList_GTP170_03(final String attValue, final String userId,
			final String attId) {
		final List<Object> params = new ArrayList<Object>();
		params.add(attValue);
		params.add(userId);
		params.add(attId);

		return getExecutionImpl().update("UPDATE gtp_att SET "
				+ "att_value = ?, "
				+ "att_modifier = ? "
				+ "WHERE att_num_id  = ?", params);
	}
	
	/**
	 * Retrieves the number list of the object template from the selected unit.GTP163_1
	 *
	 * @param wkId
	 *            workspace id
	 * @return XML RowSet containing list of the object template id which have at least an object's representation
	 */
	@Override
	public Response getWorkspaceEngineRepresentationList_GTP163_1(final String wkId) {

		final List<Object> params = new ArrayList<Object>();
		params.add(wkId);
		params.add(wkId);
		
		return getExecutionImpl().executeRequest(
				"SELECT got.obj_template_num_id "
				+ " FROM gtp_obj_template got INNER JOIN (SELECT DISTINCT got2.obj_template_num_id"
				+ "\tFROM gtp_obj_template got2 INNER JOIN eng_obj_template_reprs_lod jj ON (got2.obj_template_num_id = jj.obj_template_num_id) "
				+ "WHERE workspace_num_id =  ? ) tmp ON (got.obj_template_num_id = tmp.obj_template_num_id)"
				+ " WHERE got.workspace_num_id =  ? ", params, "ROWSET",
				"ROW");
	}
	
	/**
	 * Retrieves the row list of the object representation from the selected unit.GTP163_2
	 *
	 * @param wkId
	 *            workspace id
	 * @param objTemplateId
	 * 			objec template id
	 * @return XML RowSet containing list of rows which are made by repres_lod_num_id and repres_lod_level
	 */
	@Override
	public Response getWorkspaceEngineRepresentationList_GTP163_2(final String wkId,
			final String objTemplateId) {

		final List<Object> params = new ArrayList<Object>();
		params.add(wkId);
		params.add(objTemplateId);
		
		return getExecutionImpl().executeRequest(
				"SELECT erl.reprs_lod_num_id, erl.reprs_type_num_id, erl.reprs_lod_level, erl.reprs_lod_color, erl.reprs_lod_a3d_num_id"
				+" FROM eng_obj_template_reprs_lod eotrd INNER JOIN eng_reprs_lod erl ON (eotrd.reprs_lod_num_id = erl.reprs_lod_num_id)"
				+" INNER JOIN gtp_obj_template got ON (got.workspace_num_id = ? AND got.obj_template_num_id = ?)"
				+" WHERE eotrd.obj_template_num_id = got.obj_template_num_id", params, "ROWSET",
				"ROW");
	}

	
	/**
	 * Retrieves the clob from the selected object representation. GTP163_3
	 *
	 * @param reprsLodNumId
	 *           object representation id
	 * @return the mesh data of the object representation
	 */
	@Override
	public String getWorkspaceEngineRepresentationList_GTP163_3(final String reprsLodNumId) {
		
		final List<Object> params = new ArrayList<Object>();
		params.add(reprsLodNumId);

		return getExecutionImpl().execClob("SELECT reprs_lod_mesh_data FROM eng_reprs_lod WHERE reprs_lod_num_id = ?", params, "REPRS_LOD_MESH_DATA");
	}
	
	/**
	 * Recherche rapide filtree avec type d'objet obligatoire et plusieurs conditions facultatives. GTP164 - 00
	 *
	 * @param vtId
	 *            Id du view template depuis lequel la recherche est effectué
	 * @return la reponse à l'action
	 */
	@Override
	public Response executeFilteredQuickSearch_GTP164_00(final String vtId) {
		
		final List<Object> params = new ArrayList<Object>();
		params.add(vtId);

		return getExecutionImpl().executeRequest(
				"SELECT gvt.workspace_num_id FROM gtp_view_template gvt "
						+ "WHERE gvt.view_template_num_id = ?", params, "ROWSET", "ROW");
	}
	
	/**
	 * Suppression d'un objet Qui est contenu dans une relation ou d'un contenu dans une relation <p>
	 * GTP094_0
	 *
	 * @param relId
	 *            id de la relation de niveau 1, correspond a REL_NUM_ID de la table gtp_contenu_rel. Si -1 il faut supprimer tout
	 *            le contenu de la relation indique
	 * @param objList
	 *            tab contenant la liste des objets a supprimer (si Taille 0 il faut supprimer tout le contenu de la relation indique)
	 */
	@Override
	public Response deleteRelationContentsGTP094_0(final String relId, final String objList) {
		final List<Object> params = new ArrayList<Object>();
		params.add(relId);

		return getExecutionImpl().executeRequest("SELECT rel_template_num_id, obj_num_id FROM gtp_rel "
				+ "WHERE rel_num_id = ?", params, "ROWSET", "ROW");
	}
	
	/**
	 * Suppression d'un objet Qui est contenu dans une relation ou d'un contenu dans une relation <p>
	 * GTP094_1
	 *
	 * @param pereId
	 *            Id de l'objet ayant la relation
	 * @param relTemplateNumId
	 *            Rel_template_num_id de la table gtp_rel de l'objet et de la relation
	 * @param sonId
	 *            Id de l'objet contenu dans la relation si -1 tout le contenu de la relation
	 * @param checkLink
	 *            Si 1 on verifie si le contenu appartient a d'autres relations ; s'il n'appartient a aucune autre,
	 * 			  -43 est ajouté au resultat
	 * @return le xml de reponse contenant les codes de resultat : -20 si le contenu est protégé, -43 si le contenu
	 *         n'appartient a aucune autre relation, -37 (avec un message) si la relation n'existe pas
	 */
	public Response isRelContentDeletable(final String pereId, final String relTemplateNumId, final String sonId,
			final int checkLink) {

		final List<Object> params = new ArrayList<Object>();
		params.add(relTemplateNumId);
		params.add(pereId);
		
		Response response = getExecutionImpl().executeRequest("SELECT rel_num_id FROM gtp_rel gr "
				+ "WHERE gr.rel_template_num_id = ? AND gr.obj_num_id = ?", params, "ROWSET", "ROW");

		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();

		final String relNumId = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/REL_NUM_ID");

		final StringBuilder request = new StringBuilder();
		final List<Object> requestParams = new ArrayList<Object>();

		if (A3DStringUtils.stringNotNullOrEmpty(relNumId)) {

			request.append("SELECT ").append(-20).append(" AS res, null AS msg");
			request.append(" FROM gtp_contenu_rel").append(" WHERE rel_num_id = ?");
			requestParams.add(relNumId);
			request.append(" AND obj_num_id = ?");
			requestParams.add(sonId);
			request.append(" AND contenu_rel_a3d_num_id IS NOT null");
						
			if (checkLink == 1) {
				
				params.clear();
				params.add(relTemplateNumId);
				params.add(sonId);
				
				Response responseNb = getExecutionImpl().executeRequest(
						"SELECT count(*) AS NB FROM gtp_contenu_rel WHERE rel_num_id != ? AND obj_num_id = ?", params, "ROWSET", "ROW");
				XMLElement xmlNb = (XMLElement) responseNb.getElement("QueryNomade").getValue();
				final String strNb = A3DXMLUtils.getXMLElementValue(xmlNb, "ROWSET/ROW/NB");

				if (strNb.equals("0")) {
					request.append(" UNION SELECT ").append(-43).append(" AS res, null AS msg FROM dual");
				}
			}			
		} else {
			request.append("SELECT ").append(-37).append(
					" AS res, CONCAT(got_c.obj_template_name_fr, ' ', rel_group_template_name_fr, ' ', got.obj_template_name_fr) AS msg");
			request.append(" FROM gtp_rel_template grt");
			request.append(" INNER JOIN gtp_rel_group_template grgt ON (grt.rel_group_template_num_id = grgt.rel_group_template_num_id)");
			request.append(" INNER JOIN gtp_obj_template got_c ON (grgt.workspace_num_id = got_c.workspace_num_id)");
			request.append(" INNER JOIN gtp_obj gob_c ON (got_c.obj_template_num_id = gob_c.obj_template_num_id)");
			request.append(" INNER JOIN gtp_obj_template got ON (grgt.workspace_num_id = got.workspace_num_id)");
			request.append(" INNER JOIN gtp_obj gob ON (got.obj_template_num_id = gob.obj_template_num_id)");
			request.append(" WHERE grt.rel_template_num_id = ?");
			requestParams.add(relTemplateNumId);
			request.append(" AND gob_c.obj_num_id = ?").append(" AND gob.obj_num_id = ?");
			requestParams.add(pereId);
			requestParams.add(sonId);
		}

		Response responseResXml = getExecutionImpl().executeRequest(request.toString(), requestParams, "ROWSET", "ROW");

		return responseResXml;
	}
	
	/**
	 * Suppression d'un objet qui est contenu dans une relation ou d'un contenu dans une relation <p>
	 * GTP094_2
	 *
	 * @param relTemplateNumId
	 *            id de la relation, correspond a REL_NUM_ID de la table gtp_contenu_rel
	 * @param objId
	 *            id de l'objet a supprimer du contenu de la relation
	 */
	@Override
	public int deleteRelationContentsGTP094_2(final String relTemplateNumId, final String objId) {
		final List<Object> params = new ArrayList<Object>();
		params.add(relTemplateNumId);
		params.add(objId);
		
		return getExecutionImpl().update("DELETE FROM gtp_contenu_rel WHERE rel_num_id = ? AND obj_num_id = ?", params);
	}
	
	/**
	 * Suppression d'un objet qui est contenu dans une relation ou d'un contenu dans une relation <p>
	 * GTP094_3
	 *
	 * @return Retourne une ligne
	 */
	@Override
	public Response deleteRelationContentsGTP094_3() {

		final List<Object> params = new ArrayList<Object>();
	
		return getExecutionImpl().executeRequest("SELECT 1 AS res FROM dual", params, "ROWSET", "ROW");
	}


	public int isRelationSavable(final String relTypeId, final String objId) {
		Response response = createOrUpdateRelationDesc_GTP034_1(objId, relTypeId);
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		Document xmlDoc = A3DXMLUtils.xmlElementToDocument(xml);

		final Node xmlNode = xmlDoc.getElementsByTagName("ROW").item(0);

		return (xmlNode != null ? 1 : -37);
	}
	
	/**
	 * Recupere la relation de l'objet ou la cree si elle n'existe pas
	 *
	 * @param relTypeId relTypeId
	 * @param objId objId
	 * @return l'id de la relation, ou -37 si la relation ne peut pas etre enregistree
	 */
	public int getOrCreateRelation(final String relTypeId, final String objId) {
		int res = isRelationSavable(relTypeId, objId);
		String relId = "";

		if (res == 1) {
			Response response = createOrUpdateRelationDesc_GTP034_2(objId, relTypeId);
			XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
			final Document xmlDoc = A3DXMLUtils.xmlElementToDocument(xml);

			final Node xmlNode = xmlDoc.getElementsByTagName("ROW").item(0);

			if (xmlNode != null) {
				relId = xmlNode.getTextContent();
			} else {
				Response respNextValSeq = nextValSequence("S_REL_NUM_ID");
				relId = (String) respNextValSeq.getElement("QueryNomade").getValue();

				createOrUpdateRelationDesc_GTP034_3(relId, objId, relTypeId);
			}

			res = Integer.valueOf(relId);
		}

		return res;
	}
	
	/**
	 * Ajoute le contenu a la relation s'il n'y est pas deja
	 *
	 * @param relId relId
	 * @param objId objId 
	 * @param contentId contentId
	 * @return 1 si le contenu est enregistrable, -38 sinon
	 */
	public int createOrUpdateRelContent(final String relId, final String objId, final String contentId) {
		int res = isRelationContentSavable(relId, objId, contentId);

		if (res == 1) {
			Response response = createOrUpdateRelationDesc_GTP034_5(relId, contentId);

			XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
			Document xmlDoc = A3DXMLUtils.xmlElementToDocument(xml);

			Node xmlNode =  xmlDoc.getElementsByTagName("ROW").item(0);

			if (xmlNode == null) {
				createOrUpdateRelationDesc_GTP034_6(relId, contentId);
			}
		} else {
			res = -38;
		}

		return res;
	}
	
	public int isRelationContentSavable(final String relId, final String objId, final String contentId) {
		
		Response response = createOrUpdateRelationDesc_GTP034_4(relId, objId, contentId);
		
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		Document xmlDoc = A3DXMLUtils.xmlElementToDocument(xml);

		final Node xmlNode = xmlDoc.getElementsByTagName("ROW").item(0);

		return (xmlNode != null ? 1 : -38);
	}
		
}
