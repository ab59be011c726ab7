package net.torlatix.shared.request.relationtype;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;

/**
 * Classe de traitement de la requête getAllRelTypeContentList
 *
 */
public class GetAllRelTypeContentList {

	/**
	 * Methode qui permet de lister tous les types de relation dans un format xml dont la structure est la suivante :
	 * <ROWSET>
	 * <ROW>
	 * 		<REL_TEMPLATE_NUM_ID>....</REL_TEMPLATE_NUM_ID>
	 * 		<CONTENUS>
	 * 				<CONTENUS_ROW>
	 * 					<OBJ_TEMPLATE_NUM_ID>....</OBJ_TEMPLATE_NUM_ID>
	 * 					<CONTENU_REL_TEMP_A3D_NUM_ID>....</CONTENU_REL_TEMP_A3D_NUM_ID>
	 * 				</CONTENUS_ROW>
	 * 				<CONTENUS_ROW>
	 * 					...
	 * 				</CONTENUS_ROW>
	 * 		</CONTENUS>
	 * </ROW>
	 * <ROW>
	 * ...
	 * </ROW>
	 * </ROWSET>
	 * @param wkId l'identifiant du workspace
	 * @param zip indique si le résultat doit être compressé ou non
	 * @param con la connection de base de données
	 * 
	 * @return un String xml contenant la structure ci dessus
	 */
	public static String getAllRelTypeContentList(String wkId, Boolean zip, Connection con){
		// Stays null when the query fails or returns no rows, so with zip set, compressString
		// receives null.
		String res = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		
		try {
			// The SQL text does not depend on wkId; the id is bound as the single parameter below.
			statement = con.prepareStatement(getAllRelTypeContentListSelRequest(wkId));
			statement.setString(1, wkId);
			result = statement.executeQuery();
			result.setFetchSize(1000);
			
			/*
			 * La HashMap map permet de stocker les résultats :
			 * key = l'identifiant du rel_template
			 * value est une autre HashMap qui a pour key l'objet template fils de la relation de type rtId
			 * et en tant que value la relation entre la relation n° rtId et son contenu qui est le ot n° otId 
			 */
			Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
			
			String rtId = null;
			String otId = null;
			String otFx = null;
			
			//on alimente notre map avec les résultats de la requête
			while (result.next()) {
				rtId = result.getString(1);
				otId = result.getString(2);
				otFx = result.getString(3); //the relation between the relation type A3D and the contenu

				// Groups rows by relation template; a repeated (rtId, otId) pair overwrites the
				// earlier value, so the last row read wins.
				if (!map.containsKey(rtId)) {
					map.put(rtId, new HashMap<String, String>());
				}
				map.get(rtId).put(otId, otFx);
			}
			
			
			StringBuilder tmp = new StringBuilder();
			
			//On formate la réponse pour pouvoir la traiter en XML ensuite :
			if(A3DUtils.mapNotNullOrEmpty(map)){
				tmp.append("<ROWSET>");
				StringBuilder contenu = null;
				
				//on parcourt tous les éléments de notre map
				for(Map.Entry<String, Map<String,String>> currentRel : map.entrySet()) {
					
					tmp.append("<ROW>");
					
					tmp.append(A3DXMLUtils.buildTag("REL_TEMPLATE_NUM_ID", currentRel.getKey()));
					
					contenu = new StringBuilder();
					
					for(Map.Entry<String, String> ot : currentRel.getValue().entrySet()) {
						// Each pair becomes, for example,
						// <CONTENUS_ROW><OBJ_TEMPLATE_NUM_ID>5</OBJ_TEMPLATE_NUM_ID><CONTENU_REL_TEMP_A3D_NUM_ID>9</CONTENU_REL_TEMP_A3D_NUM_ID></CONTENUS_ROW>.
						contenu.append(A3DXMLUtils.buildTag("CONTENUS_ROW", 
								A3DXMLUtils.buildTag("OBJ_TEMPLATE_NUM_ID", ot.getKey())
								+ A3DXMLUtils.buildTag("CONTENU_REL_TEMP_A3D_NUM_ID", ot.getValue())));
					}
					//On créé une seule balise <CONTENUS> qui regroupe toutes les balises de contenu
					tmp.append(A3DXMLUtils.buildTag("CONTENUS", contenu.toString()));

					tmp.append("</ROW>");
					
				}

				tmp.append("</ROWSET>");
				res = tmp.toString();
			}
			
			map.clear();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if(result != null) result.close();
				if(statement != null) statement.close();
				
				result = null;
				statement = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// zip is unboxed here, so a null Boolean throws NullPointerException.
		return zip ? A3DZipUtils.compressString(res) : res;
	}
	
	/**
	 * Méthode qui génère la requête nécessaire au traitement
	 * @param wkId l'identifiant du workspace
	 * @return la requête
	 */
	protected static String getAllRelTypeContentListSelRequest(String wkId){
		StringBuilder sb = new StringBuilder();

		// Column order matters: the loop above reads the columns by position 1, 2 and 3.
		sb.append(" SELECT grt.rel_template_num_id, gcrt.obj_template_num_id AS contenu, gcrt.contenu_rel_temp_a3d_num_id ");
		sb.append(" FROM gtp_rel_group_template grgt");
		sb.append(" INNER JOIN gtp_rel_template grt ON (grgt.rel_group_template_num_id = grt.rel_group_template_num_id)");
		sb.append(" INNER JOIN gtp_contenu_rel_template gcrt ON (grt.rel_template_num_id = gcrt.rel_template_num_id) ");
		sb.append(" WHERE grgt.workspace_num_id = ?");
		return sb.toString();
	}
}
