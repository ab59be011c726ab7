package net.torlatix.no.server.dao.impl;

/**
 * Holds the SQL texts for the nomade engine tables. Queries ending in "IN " expect the caller to
 * append a parenthesised list of ids.
 */
public class MNNomadeRequetes {

	/*******************************************************************************************************
	 *
	 *		TABLE : ENG_REPRS_TYPE
	 *
	 *******************************************************************************************************/

	/**
	 * Insertion d'un type de primitive
	 * Param1 : type
	 */
	public static final String MN02_001 =
		"INSERT INTO eng_reprs_type(reprs_type_format) VALUES (?)";

	/**
	 * UPDATE d'un type de primitive
	 * Param1 : type
	 * Param2 : ID du type
	 */
	public static final String MN02_002 =
		"UPDATE eng_reprs_type SET reprs_type_format = ? WHERE reprs_type_num_id = ?";


	/**
	 * Test de la présence d'un type de primitive
	 * Param1 : ID du type
	 */
	public static final String MN02_003 =
		"SELECT XMLNODE('ENG_REPRS_TYPE', XMLATTR('REPRS_TYPE_NUM_ID', REPRS_TYPE_NUM_ID), '') AS BATCH FROM ENG_REPRS_TYPE WHERE REPRS_TYPE_NUM_ID =  ?";




	/**
	 * Param1: template id; Param2: LOD id.
	 */
	public static final String MN12_001 = "DELETE FROM ENG_OBJ_TEMPLATE_REPRS_LOD WHERE OBJ_TEMPLATE_NUM_ID = ? AND REPRS_LOD_NUM_ID = ?";

	/**
	 * Param1: template id; Param2: LOD id; Param3: A3D id of the link.
	 */
	public static final String MN12_002 = "INSERT INTO ENG_OBJ_TEMPLATE_REPRS_LOD(OBJ_TEMPLATE_NUM_ID, REPRS_LOD_NUM_ID, OBJ_TEMPL_REPRS_LOD_A3D_NUM_ID)VALUES(?,?,?)";

	/*******************************************************************************************************
	 *
	 *		TABLE : ENG_REPRS_TYPE
	 *
	 *******************************************************************************************************/

	/**
	 * Supprime un type de primitive
	 * Param1 : Identifiant du type de primitive à supprimer
	 */
	public static final String MN03 =
		"DELETE FROM ENG_REPRS_TYPE WHERE REPRS_TYPE_NUM_ID = ?";

	/**
	 * Supprime une primitive
	 * Param1 : Identifiant de la primitive à supprimer
	 */
	public static final String MN04 =
		"DELETE FROM ENG_REPRS_LOD WHERE REPRS_LOD_NUM_ID = ?";

	/**
	 * Retourne un type de primitive
	 */
	public static final String MN05 =
		"SELECT XMLNODE('ENGINE_REPRS_TYPE', XMLATTR('REPRS_TYPE_NUM_ID', REPRS_TYPE_NUM_ID) || XMLATTR('REPRS_TYPE_FORMAT', REPRS_TYPE_FORMAT),'' ) AS BATCH from ENG_REPRS_TYPE where REPRS_TYPE_NUM_ID IN ";

	/**
	 * Retourne un type de primitive
	 * Param1 : Le format du type de primitive à retourner
	 */
	public static final String MN06 =
		"SELECT XMLNODE('ENGINE_REPRS_TYPE', XMLATTR('REPRS_TYPE_NUM_ID', REPRS_TYPE_NUM_ID) || XMLATTR('REPRS_TYPE_FORMAT', REPRS_TYPE_FORMAT),'' ) AS BATCH from ENG_REPRS_TYPE where REPRS_TYPE_FORMAT = ?";


	/*******************************************************************************************************
	 *
	 *		TABLE : ENG_REPRS_LOD
	 *
	 *******************************************************************************************************/

	/**
	 * Retourne une liste de primitives
	 */
	public static final String MN07_01 =
		"SELECT XMLNODE('ENGINE_REPRS_LOD', XMLATTR('REPRS_LOD_NUM_ID', REPRS_LOD_NUM_ID) || XMLATTR('REPRS_TYPE_NUM_ID', REPRS_TYPE_NUM_ID) || XMLATTR('REPRS_LOD_A3D_NUM_ID', REPRS_LOD_A3D_NUM_ID) || XMLATTR('REPRS_LOD_LEVEL', REPRS_LOD_LEVEL)) AS BATCH FROM ENG_REPRS_LOD where REPRS_LOD_NUM_ID IN ";

	/**
	 * Selects one mesh column under the alias BATCH, which execTransaction with isXML reads from
	 * column 1, possibly as a Blob.
	 */
	public static final String MN07_02 =
		"SELECT REPRS_LOD_MESH_DATA AS BATCH FROM ENG_REPRS_LOD where REPRS_LOD_NUM_ID = ?  ";

	/*******************************************************************************************************
	 *
	 *		TABLE : ENG_OBJ_POSITION
	 *
	 *******************************************************************************************************/

	/**
	 * Retourne la liste des identifiants des matrices de positionnement d'un objet
	 * Param1 :Identifiant du parent de l'objet
	 * Param2 :Identifiant de l'objet
	 */
	public static final String MN09_01 =
		"SELECT XMLNODE('OBJ_POSITION_TRSFRM_MATRIX', XMLATTR('OBJ_POSITION_NUM_ID', OBJ_POSITION_NUM_ID)) AS BATCH from eng_obj_position where obj_parent_num_id = ? and obj_num_id = ? ";

	/**
	 * Retourne la matrice de positionnement d'un objet
	 * Param1 :Identifiant de l'objet associé à la matrice
	 */
	public static final String MN09_02 =
		"SELECT OBJ_POSITION_TRSFRM_MATRIX AS BATCH" +
		" from eng_obj_position where obj_num_id = ?";

	/*******************************************************************************************************
	 *
	 *		TABLE : ENG_OBJ_POSITION
	 *
	 *******************************************************************************************************/

	/**
	 * Retourne une liste de matrices de positionnement d'un objet
	 */
	public static final String MN10_01 =
		 "SELECT XMLNODE('OBJ_POSITION_TRSFRM_MATRIX', XMLATTR('OBJ_POSITION_NUM_ID', OBJ_POSITION_NUM_ID)) AS BATCH from eng_obj_position where obj_position_num_id IN ";

	/**
	 * Retourne une matrice de positionnement d'un objet
	 * Param1 : Identifiant de la matrice à retourner
	 */
	public static final String MN10_02 =
		"SELECT OBJ_POSITION_TRSFRM_MATRIX AS BATCH FROM eng_obj_position WHERE obj_position_num_id = ?";

	/*******************************************************************************************************
	 *
	 *		TABLE : ENG_OBJ_POSITION
	 *
	 *******************************************************************************************************/

	/**
	 * Supprime la matrice de positionnement d'un objet
	 * Param1 : Identifiant de la matrice à supprimer
	 */
	public static final String MN11 =
		"DELETE FROM eng_obj_position WHERE obj_position_num_id = ?";

	/**
	 * Param1: template id; Param2: A3D id of the LOD. It deletes only the LODs of that template
	 * that carry that A3D id; the rows in the link table remain.
	 */
	public static final String MN13="DELETE FROM ENG_REPRS_LOD WHERE REPRS_LOD_NUM_ID IN (SELECT tl.reprs_lod_num_id FROM ENG_OBJ_TEMPLATE_REPRS_LOD tl INNER JOIN ENG_REPRS_LOD enl ON (enl.reprs_lod_num_id = tl.reprs_lod_num_id) WHERE tl.obj_template_num_id = ? AND enl.reprs_lod_a3d_num_id = ?)";


//------------------ REQUETES FINALISEES -----------------------



	public static final String MN14 =
		"DELETE FROM eng_obj_position WHERE obj_num_id = ?";


	/**
	 * Requête à utiliser pour ajouter un nouveau LOD.
	 * Le paramètre idObjTempReprsLod n'est pas pris en compte.
	 */
	public static final String REQUETE_MN_LOD_2_001 =
		"INSERT INTO eng_reprs_lod(reprs_lod_num_id ,reprs_type_num_id, reprs_lod_mesh_data, reprs_lod_level, reprs_lod_color, reprs_lod_a3d_num_id) VALUES (?, ?, ?, ?, ?, ?)";

	/**
	 * The parameter order differs from REQUETE_MN_LOD_2_001: the LOD id comes last, after the five
	 * values.
	 */
	public static final String REQUETE_MN_LOD_2_002 =
		"UPDATE eng_reprs_lod SET reprs_type_num_id = ?, reprs_lod_mesh_data = ?, reprs_lod_level = ?, reprs_lod_color = ?, reprs_lod_a3d_num_id = ? WHERE reprs_lod_num_id = ?";

	/**
	 * Test de la présence d'un lod
	 */
	public static final String REQUETE_MN_LOD_2_003 =
		"SELECT XMLNODE('ENGINE_REPRS_LOD', XMLATTR('REPRS_LOD_NUM_ID', REPRS_LOD_NUM_ID), '') AS BATCH FROM ENG_REPRS_LOD where REPRS_LOD_NUM_ID = ?";

	/**
	 * Insertion d'une matrice nulle
	 */
	public static final String REQUETE_MN_POS_2_001 =
		"INSERT INTO eng_obj_position(obj_position_num_id, obj_num_id, obj_parent_num_id, obj_position_trsfrm_matrix)" +
				"VALUES(?, ?, ?, null)";

	/**
	 * Mise à jour d'une matrice de positionement
	 */
	public static final String REQUETE_MN_POS_2_002 =
		"UPDATE eng_obj_position SET obj_position_trsfrm_matrix = ? WHERE obj_position_num_id = ?";

	/**
	 * Test de la présence d'une matrice de positionnement
	 */
	public static final String REQUETE_MN_POS_2_003 =
		"SELECT ? AS obj_position_num_id FROM dual";

}
