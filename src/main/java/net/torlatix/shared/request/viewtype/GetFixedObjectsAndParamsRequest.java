/*
 * Loads, for a list of view ids, the fixed objects and the fixed requests (with their parameters)
 * attached to each view's node tree types, and returns them as one XML document, optionally
 * compressed. The public method runs two parameterised queries built by the private SQL builders
 * and binds the same id list into each. Every row is folded into a shared GtpDatas cache and into
 * a view-id map created up front. The first query fills each view's fixed-object map and the
 * second its request map. buildXmlViews then serialises the map, so both queries must finish
 * before it runs.
 */
package net.torlatix.shared.request.viewtype;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.shared.data.GtpDatas;
import net.torlatix.shared.data.GtpNodeTreeType;
import net.torlatix.shared.data.GtpObj;
import net.torlatix.shared.data.GtpRequeteV2;
import net.torlatix.shared.data.GtpView;
import net.torlatix.shared.data.GtpViewNodeFixedObj;
import net.torlatix.shared.data.GtpViewNodeReqParam;
import net.torlatix.shared.request.sqlmanager.GTPSQLSharedManager;

public class GetFixedObjectsAndParamsRequest {

	// ------------------------------------------------------------------
	//               Gestion des "Fixed Objects" de vues 
	// ------------------------------------------------------------------
	public static String getFixedObjectsAndParamsRequestViews(String viewsId, Boolean zip, Connection con){
		PreparedStatement statement = null;
		ResultSet res = null;
		String xmlRes = null;
		
		try{
			// This list drives both the binding and the view map. Its size must match the
			// placeholder count, which buildViewIdsPlaceholders derives separately from the same
			// string.
			List<String> ids=A3DStringUtils.stringToList(viewsId);

			statement = con.prepareStatement(getFixedObjectsSelRequestViews( viewsId ));
			bindViewIds(statement, ids);
			res = statement.executeQuery();
			res.setFetchSize(100);// Parametre important - 100 lignes par passage entre la base et l application
			
			GtpDatas gtpDatas = new GtpDatas();
			Map<String, GtpView> viewMap=new HashMap<String, GtpView>();
			GtpView gtpView;

			// Every requested view gets an entry before any row is read, so a view with no
			// matching rows still produces a ROW element in the result.
			for (String viewId : ids){
				viewMap.put(viewId, gtpDatas.getGtpViewDatas().newGtpView( viewId) );
			}

			String viewNumId = null;
			while(res.next()){
				// Column 3 is gv.view_num_id, the only column that ties the row back to one of the
				// requested views.
				viewNumId = res.getString(3);
				gtpView = viewMap.get(viewNumId);

				GtpNodeTreeType gtpNodeTreeType = gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType( res.getString(1), gtpView.getViewTemplateNumId(), viewNumId);
				GtpObj gtpObj = gtpDatas.getGtpObjDatas().getGtpObj( res.getString(2));
				GtpViewNodeFixedObj gtpViewNodeFixedObj = gtpDatas.getGtpViewNodeFixedObjDatas().getGtpViewNodeFixedObj( gtpView, gtpNodeTreeType, gtpObj  );
				// Rows are looked up before creating, so the same view, node type and object seen
				// twice adds only one entry to the node type's list.
				if (gtpViewNodeFixedObj ==null){
					gtpViewNodeFixedObj = gtpDatas.getGtpViewNodeFixedObjDatas().newGtpViewNodeFixedObj( gtpView, gtpNodeTreeType, gtpObj  );
					gtpNodeTreeType.getGtpViewNodeFixedObjList().add(gtpViewNodeFixedObj);
				}
				// The key is the node type id, so several rows for one node type leave a single
				// map entry. The per-object detail lives in the node type's fixed-object list, not
				// in this map.
				gtpView.getFixedObjNodeTreeTypeMap().put(gtpNodeTreeType.getNodeTreeTypeNumId(), gtpNodeTreeType);
			}
			// Under JDBC, closing a statement also closes its result set, and closing an
			// already-closed one is a no-op. That makes the repeated closes in the finally block
			// harmless.
			statement.close();
			res.close();
			
			statement = con.prepareStatement(getParamsRequestSelRequestViews( viewsId ));
			bindViewIds(statement, ids);
			res = statement.executeQuery();
			// The ids were already bound and the query executed, so clearing the list here does
			// not affect the second result set.
			ids.clear();
			res.setFetchSize(100);// Parametre important - 100 lignes par passage entre la base et l application

			while(res.next()){
				// Columns 2 to 6 are read as request fields, so the fragment from
				// getRequestSelRequest must yield exactly five columns for gv.view_num_id to land
				// at position 13.
				viewNumId = res.getString(13);
				gtpView = viewMap.get(viewNumId);
				
				GtpNodeTreeType gtpNodeTreeType = gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType( res.getString(1), gtpView.getViewTemplateNumId(), viewNumId);
				String requeteNumId = res.getString(2);
				GtpRequeteV2 gtpRequete = gtpDatas.getGtpRequeteV2Datas().getGtpRequeteV2( requeteNumId );
				// A request is filled from the first row that names it; later rows for the same
				// request id reuse that object and their columns 3 to 6 are ignored.
				if (gtpRequete== null){
					gtpRequete = gtpDatas.getGtpRequeteV2Datas().newGtpRequeteV2( requeteNumId );
					gtpRequete.setWorkspaceNumId( res.getString(3) );
					gtpRequete.setRequeteV2Nom(res.getString(4));
					gtpRequete.setRequeteV2Value(res.getString(5));
					gtpRequete.setRequeteV2Comment(res.getString(6));
				}
				gtpNodeTreeType.setGtpRequeteV2(gtpRequete);
				
				// Parameters come from a LEFT OUTER JOIN, so a node type with a request but no
				// parameters still yields a row; then columns 7 to 10 are null and a parameter
				// is not added.
				String reqParamName = res.getString(7);
				GtpViewNodeReqParam gtpViewNodeReqParam = gtpDatas.getGtpViewNodeReqParamDatas().getGtpViewNodeReqParam( gtpView, gtpNodeTreeType, gtpRequete, reqParamName );
				// A parameter is added only when this view, node type, request and name has not
				// been recorded yet. Repeated rows therefore do not duplicate parameters.
				if ( reqParamName != null && gtpViewNodeReqParam== null){
					gtpViewNodeReqParam = gtpDatas.getGtpViewNodeReqParamDatas().newGtpViewNodeReqParam( gtpView, gtpNodeTreeType, gtpRequete, reqParamName );
					gtpViewNodeReqParam.setViewNodeReqParamValue(res.getString(8));
					gtpViewNodeReqParam.setViewNodeReqOperator( res.getString(9) );
					gtpViewNodeReqParam.setAttTemplateNumId(res.getString(10));
					gtpNodeTreeType.getGtpViewNodeReqParamList().add(gtpViewNodeReqParam);
				}
				
				// The SQL restricts this query to node types with a request and the first query to
				// those without, so a node type lands in only one of the view's two maps.
				gtpView.getGtpRequestNodeTreeTypeMap().put(gtpNodeTreeType.getNodeTreeTypeNumId(), gtpNodeTreeType);
			}
			statement.close();
			res.close();

			xmlRes = buildXmlViews( viewMap );

			gtpDatas.clear();
			viewMap.clear();

		}catch(SQLException e){
			// The exception is printed, then wrapped as unchecked, so callers never receive a
			// partial or null result after a database failure.
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			// Reached after a failure part-way through, this closes whichever statement and result
			// set were open at that moment.
			try
			{
				if(res != null)
					res.close();
				if(statement != null)
					statement.close();
				statement = null;
				res = null;
			}catch(Exception e){
				e.printStackTrace();
				statement = null;
				res = null;
			}
		}
		// A SQLException is rethrown from the catch block, so xmlRes is set when this line
		// is reached.
		return (zip ? (A3DZipUtils.compressString(xmlRes.toString())) : xmlRes.toString());
	}

	/**
	 * Parameters are bound from index 1 in list order, matching the left-to-right order of the
	 * placeholders in the IN clause.
	 */
	private static void bindViewIds(PreparedStatement statement, List<String> ids) throws SQLException{
		int index = 1;
		for (String viewId : ids){
			statement.setString(index++, viewId);
		}
	}

	/**
	 * Builds one "?" per listed id, comma-separated; a three-element list gives "?,?,?".
	 */
	private static String buildViewIdsPlaceholders(String viewsId){
		int count = A3DStringUtils.stringToList(viewsId).size();
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < count; i++){
			if (i > 0)
				placeholders.append(",");
			placeholders.append("?");
		}
		return placeholders.toString();
	}




	/**
	 * (pas de filtre sur le node_tree_type_num_id)
	 */
	private static String getFixedObjectsSelRequestViews(String viewsId){
		// Returns view id, node type id and fixed object id for every fixed object placed on an
		// OBJ node of the view's template.
		StringBuilder sql = new StringBuilder();

		sql.append(" SELECT ");
		sql.append(" gntt_fo.node_tree_type_num_id as fo_ntt_num_id, gvnfo.obj_num_id as fo_obj_num_id, gv.view_num_id ");
		sql.append(" FROM gtp_view gv ");
		// Node types are matched through the view's template, and fixed objects through both the
		// node type and the view, so objects stored for another view are excluded.
		sql.append(" INNER JOIN gtp_node_tree_type gntt_fo ON (gv.view_template_num_id = gntt_fo.view_template_num_id)");
		sql.append("   INNER JOIN gtp_view_node_fixed_obj gvnfo ON (gntt_fo.node_tree_type_num_id = gvnfo.node_tree_type_num_id AND gv.view_num_id = gvnfo.view_num_id)");
		sql.append(" WHERE gv.view_num_id in (");
		sql.append(buildViewIdsPlaceholders(viewsId));
		sql.append(") AND gntt_fo.type_node_code = 'OBJ'");
		sql.append(" AND gntt_fo.requete_v2_num_id IS null ");  // PAS DE REQUETE.  Juste des Objects fixes !!! 

		return sql.toString();
	}
	
	
	/**
	 * 
	 * Requete permettant de retrouver la requete associee a un NTT d'un template + ses VIEW_NODE_REQ_PARAMS associes
	 * 
	 */
	private static String getParamsRequestSelRequestViews(String viewsId) {
		StringBuilder sql = new StringBuilder();
		
		// The "gr" alias passed here must match the gtp_requete_v2 alias used in the join below.
		String strReq = GTPSQLSharedManager.getGTPSQLSharedManager().getRequestSelRequest("gr", "fr");
		
		sql.append(" SELECT ");
		sql.append(" gntt_fr.node_tree_type_num_id as fr_ntt_num_id, ");
		sql.append(strReq); //fr
		sql.append(", ");
		sql.append(" pp.view_node_req_param_name, ");
		sql.append(" pp.view_node_req_param_value, ");
		sql.append(" pp.view_node_req_operator, ");
		sql.append(" pp.att_template_num_id, ");
		sql.append(" pp.view_num_id as pp_view_num_id, ");
		sql.append(" pp.node_tree_type_num_id as pp_ntt_num_id, ");
		sql.append(" gv.view_num_id");
			
		sql.append(" FROM gtp_view gv ");
		// Putting the request and OBJ filters in the ON clause limits this query to node types
		// that carry a request.
		sql.append(" INNER JOIN gtp_node_tree_type gntt_fr ON (gv.view_template_num_id = gntt_fr.view_template_num_id AND gntt_fr.requete_v2_num_id is not null AND gntt_fr.type_node_code = 'OBJ')");
		sql.append("   INNER JOIN gtp_requete_v2 gr ON (gntt_fr.requete_v2_num_id = gr.requete_v2_num_id)");

		//Attention a la jointure sur pp!!!  sinon pb sur gntt_fr
		sql.append("   LEFT OUTER JOIN gtp_view_node_req_param pp ON (gntt_fr.node_tree_type_num_id = pp.node_tree_type_num_id AND gv.view_num_id = pp.view_num_id)");
	
		// Only the view ids are filtered in WHERE; filtering pp columns here would drop node types
		// without parameters that the outer join keeps.
		sql.append(" WHERE gv.view_num_id in (");
		sql.append(buildViewIdsPlaceholders(viewsId));
		sql.append(")");

		return sql.toString();
	}

	
	private static String buildXmlViews( Map<String, GtpView> viewMap){
		StringBuilder xmlRes = new StringBuilder();
		xmlRes.append("<ROWSET>");
		
		String row = null;
		// viewMap is a HashMap, so views appear in the XML in no guaranteed order, not in the
		// order they were requested.
		for ( Map.Entry<String, GtpView> etr : viewMap.entrySet() ){
			row = buildXmlView ( etr.getValue() );
			xmlRes.append(row);
		}
		xmlRes.append("</ROWSET>");
		return xmlRes.toString();
	}
	
	private static String buildXmlView( GtpView gtpView ){
		StringBuilder xmlRes = new StringBuilder();
		xmlRes.append("<ROW>");
		
		// A null view still yields an empty <ROW></ROW> pair.
		if (gtpView != null){
			xmlRes.append( A3DXMLUtils.buildTag("VIEW_TEMPLATE_NUM_ID", gtpView.getViewTemplateNumId() ) ) ; 
			
			xmlRes.append( A3DXMLUtils.buildTag(A3DGTPConstants.CST_VIEW_ID, gtpView.getViewNumId() ) ) ; 
			xmlRes.append( A3DXMLUtils.buildTag(A3DGTPConstants.CST_WORKSPACE_ID, gtpView.getWorkspaceNumId() ) ) ; 
			xmlRes.append( A3DXMLUtils.buildTag(A3DGTPConstants.CST_VIEW_NAME, gtpView.getViewNameFr(), true ) ) ; 
			xmlRes.append( A3DXMLUtils.buildTag(A3DGTPConstants.CST_NB_FIXED_OBJ, gtpView.getNbFixedObj() ) ) ; 
			xmlRes.append( A3DXMLUtils.buildTag(A3DGTPConstants.CST_NB_REQ_OBJ, gtpView.getNbReqObj() ) ) ; 
			
			// The VIEW_FIXED_OBJECTS element is omitted entirely when the view has no fixed
			// objects, and so is VIEW_FIXED_REQUESTS below when it has no requests.
			if (gtpView.getFixedObjNodeTreeTypeMap().size()>0){
				xmlRes.append("<VIEW_FIXED_OBJECTS>");
				for (GtpNodeTreeType gtpFixedObjNodeTreeType :  gtpView.getFixedObjNodeTreeTypeMap().values() ){
					for (GtpViewNodeFixedObj gtpViewNodeFixedObj : gtpFixedObjNodeTreeType.getGtpViewNodeFixedObjList() ){
						xmlRes.append("<VIEW_FIXED_OBJECTS_ROW>");
						xmlRes.append( A3DXMLUtils.buildTag("NODE_TREE_TYPE_NUM_ID", gtpFixedObjNodeTreeType.getNodeTreeTypeNumId() ) );
						xmlRes.append( A3DXMLUtils.buildTag("OBJ_NUM_ID", gtpViewNodeFixedObj.getFixedObj().getObjNumId() ) );
						xmlRes.append("</VIEW_FIXED_OBJECTS_ROW>");
					}
				}
				xmlRes.append("</VIEW_FIXED_OBJECTS>");
			}

			if (gtpView.getGtpRequestNodeTreeTypeMap().size()>0){
				xmlRes.append("<VIEW_FIXED_REQUESTS>");
				for ( GtpNodeTreeType gtpRequestNodeTreeType : gtpView.getGtpRequestNodeTreeTypeMap().values() ){

					xmlRes.append("<VIEW_FIXED_REQUESTS_ROW>");
					xmlRes.append( A3DXMLUtils.buildTag("NODE_TREE_TYPE_NUM_ID", gtpRequestNodeTreeType.getNodeTreeTypeNumId() ) );

					// --- REQUEST ---------------------------------------------------
					xmlRes.append("<REQUESTS><REQUESTS_ROW>");
					// Every node type in the request map had setGtpRequeteV2 called during the
					// second query, so the request is set here.
					GtpRequeteV2 gtpRequeteV2 = gtpRequestNodeTreeType.getGtpRequeteV2();
					xmlRes.append( A3DXMLUtils.buildTag(A3DGTPConstants.CST_WORKSPACE_ID, gtpRequeteV2.getWorkspaceNumId() ) ) ;
					xmlRes.append( A3DXMLUtils.buildTag("REQUETE_V2_NUM_ID", gtpRequeteV2.getRequeteV2NumId() ) ) ;
					xmlRes.append( A3DXMLUtils.buildTag("REQUETE_V2_NOM", gtpRequeteV2.getRequeteV2Nom(), true ) ) ;
					xmlRes.append( A3DXMLUtils.buildTag("REQUETE_V2_VALUE", gtpRequeteV2.getRequeteV2Value(), true ) ) ;
					xmlRes.append( A3DXMLUtils.buildTag("REQUETE_V2_COMMENT", gtpRequeteV2.getRequeteV2Comment(), true ) ) ;
					xmlRes.append("</REQUESTS_ROW></REQUESTS>");
					
					// --- REQUEST_PARAMS ---------------------------------------------
					xmlRes.append("<REQUEST_PARAMS>");
					for ( GtpViewNodeReqParam gtpViewNodeReqParam : gtpRequestNodeTreeType.getGtpViewNodeReqParamList() ){
						xmlRes.append("<REQUEST_PARAMS_ROW>");
						
						xmlRes.append( A3DXMLUtils.buildTag("VIEW_NODE_REQ_PARAM_NAME", gtpViewNodeReqParam.getViewNodeReqParamName(), true ) ) ;
						xmlRes.append( A3DXMLUtils.buildTag("VIEW_NODE_REQ_PARAM_VALUE", gtpViewNodeReqParam.getViewNodeReqParamValue(), true ) ) ;
						xmlRes.append( A3DXMLUtils.buildTag("VIEW_NODE_REQ_OPERATOR", gtpViewNodeReqParam.getViewNodeReqOperator(), true ) ) ;
						xmlRes.append( A3DXMLUtils.buildTag("ATT_TEMPLATE_NUM_ID", gtpViewNodeReqParam.getAttTemplateNumId() ) ) ;
						
						xmlRes.append("</REQUEST_PARAMS_ROW>");
					}
					xmlRes.append("</REQUEST_PARAMS>");
					xmlRes.append("</VIEW_FIXED_REQUESTS_ROW>");
				}
				xmlRes.append("</VIEW_FIXED_REQUESTS>");
			}		
		}
		xmlRes.append("</ROW>");
		return xmlRes.toString();
	}
}
