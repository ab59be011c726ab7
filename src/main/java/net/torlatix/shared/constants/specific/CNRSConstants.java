/*
 * Holds fixed strings and nothing else: two absolute log file paths and keys for temporary files,
 * node positions, ids and file names. It also holds the names of object types, attributes, folders
 * and relations, some default attribute values and one error message. Every member is a public
 * static final String, a compile-time constant. The compiler therefore copies each value into
 * every class that reads it, and a changed value reaches those classes only when they are
 * recompiled.
 */
package net.torlatix.shared.constants.specific;

public class CNRSConstants {

	//TODO A METTRE EN PARAM
	public static final String CST_LOG_FILE = "/datasan/A3D_REPRISE/CNRS/ErrorReprise.log";
	/**
	 * Sits in the same directory as CST_LOG_FILE; both paths are fixed in code rather than read
	 * from settings.
	 */
	public static final String CST_LOG_GEN = "/datasan/A3D_REPRISE/CNRS/RepriseDWG.log";


	//DOSSIERS TEMPORAIRES
	public static final String CST_MAP_FILE = "MAP_FILE";
	/**
	 * Like CST_MAP_FILE, each of these keys has its own constant name as its value.
	 */
	public static final String CST_DWG_FILE = "DWG_FILE";
	public static final String CST_XLS_FILE = "XLS_FILE";

	
	//CODE SYNO
	public static final String CST_IMPORT = "IMPORT";

	public static final String CST_ADMIN_LOGIN = "admin.user@workspace.example";
	public static final String CST_OBJ_LOCAL = "LOCAL";
	public static final String CST_OBJ_IMPLANTATION = "IMPLANTATION";
	public static final String CST_OBJ_DELEGATION = "DELEGATION";
	public static final String CST_OBJ_PATRIMOINE_COMPLET = "PATRIMOINE COMPLET";
	public static final String CST_OBJ_BATIMENT = "BATIMENT";
	public static final String CST_OBJ_SITE = "SITE";
	public static final String CST_OBJ_NIVEAU = "NIVEAU";
	public static final String CST_VUE_SPATIALE = "VUE SPATIALE";
	public static final String CST_VUE_POINTS_COMPTAGE = "VUE DES POINTS DE COMPTAGE";

	public static final String CST_WORKSPACE_NAME = "CNRS";

	/**
	 * Several values below contain accented letters, so the encoding the source file is compiled
	 * with decides the characters these literals hold.
	 */
	public static final String CST_CAT_IDENTITE = "Identité";
	
	public static final String CST_CODE_DELEGATION = "Code Délégation";

	public static final String CST_CODE_SITE_CNRS = "Code Site CNRS";
	
	public static final String CST_NUMERO_BATIMENT = "Numéro Bâtiment";
	
	/**
	 * Same text as CST_WORKSPACE_NAME.
	 */
	public static final String CST_PROJECT_NAME = "CNRS";

	//Répertoires
	public static final String CST_REP_PLANS = "PLANS";
	public static final String CST_REP_JURIDIQUE = "DOC_JURIDIQUE";
	public static final String CST_REP_TECH = "DOC_TECH";
	public static final String CST_REP_CONTRATS = "CONTRATS";
	public static final String CST_REP_MARCHES = "MARCHES";
	public static final String CST_REP_DIVERS = "DIVERS";
	
	//Positionnement des fils
	public static final String CST_MAP_NODE_ID = "NODE_NUM_ID";
	/**
	 * Each CST_MAP_ key is paired with the CST_XML_ string just below it: NODE_NUM_ID with RES,
	 * and NODE_POSITION with NB2.
	 */
	public static final String CST_XML_NODE_ID = "RES";
	public static final String CST_MAP_POS = "NODE_POSITION";
	public static final String CST_XML_POS = "NB2";
	public static final String CST_THIS_CHILD = "THIS_CHILD";
	public static final String CST_OTHER_CHILD = "OTHER_CHILD";
	
	public static final String CST_USER_ID = "USER_ID";
	public static final String CST_OPERATION_ID = "OPERATION_ID";
	
	public static final String CST_FILE_TITLE = "FILE_TITLE";
	public static final String CST_DWG_FILE_NAME = "DWG_FILE_NAME";
	public static final String CST_XLS_FILE_NAME = "XLS_FILE_NAME";
	public static final String CST_NODE_PERE_NUM_ID = "NODE_PERE_NUM_ID";
	
	//Types d'object utilisés pour insrire les documents
	public static final String CST_OBJ_PLAN = "PLAN";
	public static final String CST_OBJ_DOCUMENT = "DOCUMENT";
	
	//Nom des attributs
	public static final String CST_ATT_LIBELLE = "Libellé";
	public static final String CST_ATT_PLAN_TYPE = "Type de plan";
	public static final String CST_ATT_PLAN_DATE = "Date de création";
	public static final String CST_ATT_TYPE_FILE = "Fichier";
	public static final String CST_ATT_DOC_TYPE = "Type de document";
	public static final String CST_ATT_DOC_DATE = "Date";
	/**
	 * The plural of CST_ATT_TYPE_FILE's value; the two are separate names.
	 */
	public static final String CST_ATT_DOC_FILE = "Fichiers";
	public static final String CST_ATT_CODE_NIVEAU = "Code Niveau";

	//Valeurs d'attributs
	public static final String CST_ATT_PLAN_TYPE_VAL = "Plan de surface";
	public static final String CST_ATT_DOC_TYPE_VAL = "Autre";
	/**
	 * Same text as CST_CODE_DELEGATION above.
	 */
	public static final String CST_ATT_CODE_DELEGATION = "Code Délégation";
	public static final String CST_ATT_CODE_DR_ATTACHEMENT = "Code DR rattachement";
	public static final String CST_ATT_SHON = "SHON";
	public static final String CST_ATT_SU = "SU";
	


	//Relation
	public static final String CST_REL_TYPE_DOCUMENT = "Contient (Document)";

	public static final String CST_ATT_POINT_COMPTAGE_INTERFACE = "Compteur géré par interface";
	/**
	 * Differs from CST_REL_TYPE_DOCUMENT only in the word inside the parentheses.
	 */
	public static final String CST_REL_TYPE_SPATIAL = "Contient (Spatial)";

	/**
	 * Held as the text "1", so it equals only string values, not numbers.
	 */
	public static final String CST_DEFAULT_STAFF_TYPE = "1";

	public static final String CST_ATT_OTHERS_SCIENTISTS_ETPT = "Autres chercheurs non CNRS ETPT";
	public static final String CST_ATT_SCIENTITSTS_ETPT = "Chercheurs CNRS ETPT";
	public static final String CST_CDI_SCIENTITST_ETPT = "Chercheurs sur contrat de longue durée ETPT";
	public static final String CST_NO_CNRS_TEACHERS_ETPT = "Enseignants Chercheurs non CNRS ETPT";
	public static final String CST_IT_CDI_ETPT = "IT sur contrat de longue durée ETPT";
	public static final String CST_ITA_CNRS_ETPT = "ITA CNRS ETPT";
	public static final String CST_ITA_NO_CNRS_ETPT = "ITA non CNRS ETPT";
	public static final String CST_PHD_ETPT = "Post-Doct ETPT";
	public static final String CST_TEMP_CDD_ETPT = "Temporaires et CDD ETPT";
	public static final String CST_PRE_PHD_ETPT = "Thésards ETPT";
	public static final String CST_VISITORS_ETPT = "Visiteurs ETPT";
	
	public static final String CST_LIST_NIVEAU = "LIST_NIVEAU";
	
	/**
	 * A key whose value is LOG_FILE, distinct from the CST_LOG_FILE path despite the similar
	 * constant name.
	 */
	public static final String CST_LOG_FILE_LOCAUX = "LOG_FILE";
	
	/**
	 * The "ERREUR : " prefix is part of the value itself.
	 */
	public static final String CST_ERR_DEPO_GED = "ERREUR : Un erreur s'est produite lors du dépôt de fichier dans la GED";

	public static final String CST_FILE_IN = "FILE_IN";
	/**
	 * Like CST_FILE_IN, the value repeats the constant name.
	 */
	public static final String CST_FILE_OUT = "FILE_OUT";

}
