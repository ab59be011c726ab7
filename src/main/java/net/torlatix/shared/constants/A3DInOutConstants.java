package net.torlatix.shared.constants;

/**
 * Classe reunissant les chaines le manipulation des exports do Modelur utilisées par
 * l'import export generique et EIF3D
 */
public class A3DInOutConstants {

	/**
	 * These are parameter keys, not file names; the matching value gives the actual path.
	 */
	public static final String CST_MAP_FILE = "MAP_FILE";		// Fichier Mapping import-export
	public static final String CST_MAP_FILE_EXP = "MAP_FILE_EXP";		// Fichier Mapping export
	public static final String CST_MAP_FILE_IMP = "MAP_FILE_IMP";		// Fichier Mapping import
	public static final String CST_MAP_FILE_DIF = "MAP_FILE_DIF";	 // Fichier Mapping import-export pour les diffs
	public static final String CST_DATA_FILE = "DATA_FILE"; 	// Fichier de donnees source ou cible
	public static final String CST_DATA_DIR = "DATA_DIR";   	// Repertoire de donnees source ou cible
	public static final String CST_UPDATE_ROOT = "UPDATE_ROOT"; // Racine pour la mise a jour d'un objet
	public static final String CST_USE_LOG = "USE_LOG";			// Utilisation du Log interne personnalise
	public static final String CST_LOG_LEVEL = "LOG_LEVEL";		// Niveau de Log
	/**
	 * LOG_FILE and LOG4J_FILE carry the same comment but are separate keys.
	 */
	public static final String CST_LOG_FILE = "LOG_FILE";		// Resultat de l'execution logged
	public static final String CST_LOG4J_FILE = "LOG4J_FILE";	// Resultat de l'execution logged
	public static final String CST_NOM_FILE = "NOM_FILE";		// Nom du fichier 
	/**
	 * The string is spelled "WORSPACE_ID"; callers must use this spelling.
	 */
	public static final String CST_WORSPACE_ID = "WORSPACE_ID"; // ID du dossier de depart pour l'export
	/**
	 * Accepted values listed in the comment: MODEL, BOM, PRODUCT, PART, WC, DOC.
	 */
	public static final String CST_TYPE = "TYPE";				// Type d'import ou d'export : MODEL,BOM,PRODUCT,PART,WC,DOC
	public static final String CST_MAP_FILE_IN = "MAP_FILE_IN"; // Fichier de taille maximale partitionnnee du mapping
	public static final String CST_MAP_FILE_OUT = "MAP_FILE_OUT"; // Fichier de taille maximale partitionnnee du mapping
	public static final String CST_LOG_ADDRESS = "LOG_ADDRESS"; // Adresse de log
	
	/**
	 * The key string "DATA_FILE_1" is in a different order from the constant name CST_DATA_1_FILE.
	 */
	public static final String CST_DATA_1_FILE = "DATA_FILE_1"; 	// Fichier de donnees 1 pour la comparaison de BOM
	public static final String CST_DATA_DIFF = "DATA_DIFF"; 	// Fichier de donnees de tous les panels pour la comparaison de BOM
	public static final String CST_DATA_FOLD = "DATA_FOLD"; // Dossier qui contient les donnees en entree
	public static final String CST_CON_LDAP_FILE = "CON_LDAP_FILE";

	//Import Export participants Batch
	public static final String CST_LDAP_URL = "LDAP_URL"; 		//URL du LDAP
	/**
	 * The LDAP keys use no "LDAP_" prefix except the URL, so "USER_DN" and "USER_PASSWORD" could
	 * clash with other parameters of the same name.
	 */
	public static final String CST_LDAP_USER_DN = "USER_DN"; 		//Nom d'utilisateur LDAP
	public static final String CST_LDAP_USER_PASSWORD = "USER_PASSWORD"; 	//Mot de passe LDAP
	public static final String CST_LDAP_USER_DN_PATTERN = "USER_DN_PATTERN"; 	//Majuscule ou minuscule Pattern
	public static final String CST_LDAP_INSERT_GROUP = "INSERT_GROUP"; //import groupe
	/**
	 * The value lists who is recorded as owner of the imported entries.
	 */
	public static final String CST_LDAP_WHO_SAVE = "WHO_SAVE"; //List de qui doit sauvegarder importer comme owner

}
