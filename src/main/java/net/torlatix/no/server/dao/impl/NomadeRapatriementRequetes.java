package net.torlatix.no.server.dao.impl;

/**
 * Holds SQL fragments and statements used when data is brought back into the nomade database. The
 * _01/_02/… pieces are meant to be concatenated in order around caller-supplied names.
 */
public class NomadeRapatriementRequetes {
	

	/**
	 * Followed by the sequence name, then RAPAT_CREATE_SEQ_02.
	 */
	public static final String RAPAT_CREATE_SEQ_01 = "CREATE SEQUENCE ";
	/**
	 * The START WITH value is a '?' placeholder and must be bound as a parameter.
	 */
	public static final String RAPAT_CREATE_SEQ_02 = " INCREMENT BY 1 START WITH ? ";
	/**
	 *  Requete qui permet d'insérer une valeur de type varchar dans une table
	 *  Param1 : Nom de la colonne
	 *  Param2 : Valeur
	 */
	public static final String RAPAT_INSERT_VALUE_01 = "INSERT INTO ";
	/**
	 * The full statement is RAPAT_INSERT_VALUE_01 + table + _02 + columns + _03 + values + _04.
	 */
	public static final String RAPAT_INSERT_VALUE_02 = "(";
	public static final String RAPAT_INSERT_VALUE_03 = ") VALUES (";
	public static final String RAPAT_INSERT_VALUE_04 = ")";

	/**
	 *  Requete qui permet d'insérer une valeur de type varchar dans la table ged_doc
	 *  Param1 : Nom de la colonne
	 *  Param2 : Valeur
	 */	
	public static final String RAPAT_INSERT_GED_DOC_01 = "INSERT INTO GED_DOCUMENT (";
	/**
	 * The full statement is _01 + column list + _02 + values + _03.
	 */
	public static final String RAPAT_INSERT_GED_DOC_02 = ") VALUES (";
	public static final String RAPAT_INSERT_GED_DOC_03 = ")";
	
	
	/**
	 *  Requete qui permet d'insérer une ligne dans la table URL_NO_MAP
	 *  Param1 : Identifiant du document
	 *  Param2 : Nom du fichier
	 *  Param3 : Chemin local du fichier
	 *  Param4 : Chemin A3D du fichier
	 */	
	public static final String RAPTAT_INSERT_NO_MAP_URL = 
		"INSERT INTO GTP_URL_NO_MAP (URL_ID, URL_FILE_NAME, URL_LOCAL_PATH, URL_A3D_PATH) VALUES (?, ?, ?, ?)";
	
	/**
	 *  Requete qui permet d'insérer une ligne dans la table GTP_VISU_DYNA_NO_MAP
	 *  Param1 : Identifiant de l'objet
	 *  Param2 : Identifiant du document
	 *  Param3 : Nom du fichier local
	 *  Param4 : URL du fichier sur le serveur NO
	 *  Param5 : URL du fichier en local (serveur nomade local)
	 *  Param6 : Type de fichier
	 */
		public static final String RAPAT_INSERT_NO_MAP_VIS_DYN = 
		"INSERT INTO gtp_visu_dyna_no_map (OBJ_ID, FILE_ID, FILE_NAME, FILE_URL, FILE_LOCAL_PATH, FILE_TYPE) VALUES (?, ?, ?, ?, ?, ?)";
	
	
	/**
	 *  Requete qui permet de modifier le nom d'un fichier dans la table GTP_VISU_DNY_NO_MAP à partir d'un identifiant de document.
	 *  Param1 : Nom du fichier.
	 *  Param2 : Identifiant du document.
	 */
	public static final String RAPAT_UPDATE_NO_MAP_VIS_DYN_FILE_GED = 
		"UPDATE gtp_visu_dyna_no_map SET file_name = ? WHERE file_id = ?";
	
	/**
	 *  Requete qui permet de modifier le nom et le chemin d'un fichier dans la table GTP_VISU_DNY_NO_MAP à partir d'une URL.
	 *  Param1 : Nom du fichier.
	 *  Param2 : Chemin local du fichier.
	 *  Param3 : URL du document.
	 */
	
	public static final String RAPAT_UPDATE_NO_MAP_VIS_DYN_FILE_URL = 
		"UPDATE gtp_visu_dyna_no_map SET file_name = ?, file_local_path = ? WHERE file_url = ?";
	
	/**
	 * Param1: password value as stored; Param2: user id.
	 */
	public static final String RAPTAT_UPDATE_NO_USER_PASSWORD = "UPDATE A3D_USER SET USER_PASSWORD = ? WHERE USER_NUM_ID = ?";

	/**
	 * Requete qui permet de récuperer la liste des informations acquises précédemment lors
	 * du téléchargement d'un objet dynamique.
	 */
	public static final String VIS_DNY_SELECT_AVAIL_FILES_001 = "SELECT obj_id, file_id, file_name, file_url, file_local_path, file_type FROM gtp_visu_dyna_no_map WHERE obj_id = ? OR file_url = ?";
	/**
	 * Param1: URL of the file; a URL mapped several times returns several rows.
	 */
	public static final String VIS_DNY_SELECT_AVAIL_FILES_002 = "SELECT file_local_path FROM gtp_visu_dyna_no_map WHERE file_url = ?";
		
	/**
	 * Requete qui permet de récuperer le nom d'un document à partir de son identifiant
	 */
	public static final String VIS_DYN_SELECT_DOC_NAME = "SELECT document_name FROM ged_document WHERE document_num_id = ? ";

	/**
	 * Requete qui permet de récuperer le contenu d'un document (Blob) à partir de son identifiant
	 */
	public static final String VIS_DYN_SELECT_DOC_CONTENT = "SELECT document_content FROM ged_document WHERE document_num_id = ? ";

	/**
	 * Requete qui permet de récuperer le nom local et le chemin d'un document à partir de son URL A3D
	 */
	public static final String VIS_DYN_SELECT_URL_NO_MAP = "SELECT url_file_name, url_local_path FROM gtp_url_no_map WHERE url_a3d_path = ? ";
	
	/**
	 * Param1: version. The date comes from SYSDATE on the database side.
	 */
	public static final String RAPAT_INSERT_VERSION = "INSERT INTO RAPAT_VERSION (version, date_rapat) VALUES (?, SYSDATE)";
	
}
