/*
 * Holds the shared key names, row and group names, and numeric or short text codes that other code
 * reads to name fields, parameters and kinds, so that every reader and writer spells them the same
 * way. All members are static fields with no methods, so nothing has to be called first and there
 * is no state to set up. Most are literal String, char or int constants; a few are built from
 * other fields through Integer.toString, String.valueOf or concatenation, and some are not final
 * at all. Several differently named fields hold identical text, so two values comparing equal does
 * not show they come from the same group.
 */
package net.torlatix.shared.constants;

/**
 * Only static fields plus the implicit public constructor, so members are read as
 * A3DGTPConstants.NAME. Under the Java rules for constant expressions, a class that reads a final
 * literal field keeps its own copy of the value, so editing a literal here reaches a using class
 * only once that class is compiled again.
 */
public class A3DGTPConstants {
	/**
	 * IS_ACTIVATED is derived from this int, so changing 1 to another number changes the string
	 * form with it.
	 */
	public final static int				IS_ACTIVATED_I = 1;
	/**
	 * Integer.toString(1) yields "1". Because it is a method result, it is not a constant
	 * expression: it is set during class initialisation and cannot be a case label in a switch on
	 * strings. CST_USE_TARGET_ON holds the same text as a literal.
	 */
	public final static String 			IS_ACTIVATED = Integer.toString(IS_ACTIVATED_I);
	
	/**
	 * In CST_ARCHIVED_AND_ACTIVATED_OBJECTS further down, the same 0 means both states, so a bare
	 * 0 must be read against the constant it is compared with.
	 */
	public final static int 			IS_DEACTIVATED_I = 0;
	/**
	 * Integer.toString(0) yields "0", the same text as CST_USE_TARGET_OFF, CST_OBJ_OLD and
	 * CST_VIEW_TYPE_STATUS_INVALID. Like IS_ACTIVATED, it is set at class initialisation and is
	 * not a constant expression.
	 */
	public final static String 			IS_DEACTIVATED = Integer.toString(IS_DEACTIVATED_I);
	
	/**
	 * Key whose two possible texts are the ON and OFF fields that follow.
	 */
	public final static String			CST_USE_TARGET = "USE_TARGET";
	/**
	 * The flag values are the texts "1" and "0", so a value read under CST_USE_TARGET is tested
	 * with equals rather than parsed, and any other string matches neither.
	 */
	public final static String			CST_USE_TARGET_ON	= "1";
	public final static String			CST_USE_TARGET_OFF	= "0";
	public final static String			CST_SON_ID = "SON_ID";
	public final static String			CST_LST_SON_ID = "LST_SON_ID";
	public final static String			CST_LST_PERE_ID = "LST_PERE_ID";
	public final static String			CST_LST_OT_ID = "LST_OT_ID";
	/**
	 * CST_LST_OT_A3D_ID and LST_OT_A3D_ID hold the same text, as do CST_LST_OBJ_ID and LST_OBJ_ID,
	 * so either name reaches an identical key.
	 */
	public final static String			CST_LST_OT_A3D_ID = "LST_OT_A3D_ID";
	public final static String			CST_LST_OBJ_ID = "LST_OBJ_ID";
	public final static String			CST_LST_REL_TYPE_ID = "LST_REL_TYPE_ID";
	
	/**
	 * Unprefixed list keys. LST_OBJ_ID and LST_OT_A3D_ID repeat values already held by CST_ fields
	 * above, while LST_VIEW_ID, LST_RT_ID and LST_RT_A3D_ID have no CST_ twin.
	 */
	public final static String			LST_VIEW_ID = "LST_VIEW_ID";
	public final static String			LST_OBJ_ID = "LST_OBJ_ID";
	public final static String			LST_RT_ID = "LST_RT_ID";
	public final static String			LST_RT_A3D_ID = "LST_RT_A3D_ID";
	public final static String			LST_OT_A3D_ID = "LST_OT_A3D_ID";
	
	/**
	 * The container keys mirror the CONTENU_ group below one for one and differ only in the
	 * prefix, so code handling both sides can pick a set by side.
	 */
	public final static String			CONTENEUR_ID = "CONTENEUR_ID";
	public final static String			CONTENEUR_TYPE_ID = "CONTENEUR_TYPE_ID";
	public final static String			CONTENEUR_TYPE_A3D_ID = "CONTENEUR_TYPE_A3D_ID";
	public final static String			CONTENEUR_NAME = "CONTENEUR_NAME";
	
	public final static String			CONTENU_ID = "CONTENU_ID";
	public final static String			CONTENU_TYPE_ID = "CONTENU_TYPE_ID";
	public final static String			CONTENU_TYPE_A3D_ID = "CONTENU_TYPE_A3D_ID";
	public final static String			CONTENU_NAME = "CONTENU_NAME";
	
	/**
	 * Paging keys "MAX_INDEX" and "MIN_INDEX". The later CST_MAXINDEX and CST_MININDEX hold
	 * "MAXINDEX" and "MININDEX" without the underscore, so the two pairs are different keys.
	 */
	public final static String			CST_MAX_INDEX = "MAX_INDEX";
	public final static String			CST_MIN_INDEX = "MIN_INDEX";
	
	public final static String			GTP_RELATION = "GTP_RELATION";
	/**
	 * The field is named REL_ID, but the value is "REL_NUM_ID", and lookups use the value.
	 */
	public final static String			CST_REL_ID = "REL_NUM_ID";
	
	/***************************************************************
	 * Attribute template
	 ***************************************************************/
	public static final String			GTP_ATT_TEMPLATE = "GTP_ATT_TEMPLATE";
	/**
	 * Built by joining two constants, so it is itself a constant expression equal to
	 * "GTP_ATT_TEMPLATE.". Appending a suffix S gives "GTP_ATT_TEMPLATE.S". Every _WITH_RIGHT
	 * field below follows this same prefix-plus-dot rule.
	 */
	public final static String			GTP_ATT_TEMPLATE_WITH_RIGHT = GTP_ATT_TEMPLATE + ".";
	public final static String			GTP_ATT_TEMPLATE_VISIBLE = "GTP_ATT_TEMPLATE_VISIBLE";
	/**
	 * The row value is "ATTRIBUTES_TYPE_ROW", which is the group value with "_ROW" appended. Most
	 * group and row pairs in this class follow that pattern.
	 */
	public final static String			CST_ATTRIBUTES_TYPE		= "ATTRIBUTES_TYPE";
	public final static String			CST_ATTRIBUTE_TYPE		= "ATTRIBUTES_TYPE_ROW";
	
	public final static String			CST_ATTRIBUTES = "ATTRIBUTES";
	public final static String			CST_ATTRIBUTE = "ATTRIBUTES_ROW";
	
	public final static String			CST_DOMAINS		= "DOMAINS";
	public final static String			CST_DOMAIN		= "DOMAINS_ROW";

	/**
	 * CST_ENUM_TYPE in the enum group holds this same "ATT_TEMPLATE_DOMAIN_CODE" text.
	 */
	public static final String			CST_ATT_TYPE_DOMAIN = "ATT_TEMPLATE_DOMAIN_CODE";
	public static final String			CST_ATT_TYPE_DOMAIN_NAME = "ATT_TEMPLATE_DOMAIN_NAME_FR";
	/**
	 * The field names in this group say TYPE while the values say ATT_TEMPLATE, so go by the value
	 * string.
	 */
	public static final String			CST_ATT_TYPE_ID	= "ATT_TEMPLATE_NUM_ID";
	/**
	 * CST_ATT_TEMPLATE_A3D_ID and CST_ATT_TYPE_A3D_ID both equal "ATT_TEMPLATE_A3D_NUM_ID", so
	 * either reads the same key.
	 */
	public static final String			CST_ATT_TEMPLATE_A3D_ID	= "ATT_TEMPLATE_A3D_NUM_ID";
	public static final String			CST_ATT_TYPE_NAME	= "ATT_TEMPLATE_NAME_FR";
	public static final String			CST_ATT_TYPE_DEFAULT	= "ATT_TEMPLATE_DEFAULT_VALUE";
	public static final String			CST_ATT_TYPE_MIN	= "ATT_TEMPLATE_MIN";
	public static final String			CST_ATT_TYPE_MAX	= "ATT_TEMPLATE_MAX";
	public static final String			CST_ATT_TYPE_SCALE	= "ATT_TEMPLATE_SCALE";
	/**
	 * The field is named LENGTH, but the key text is "ATT_TEMPLATE_SIZE".
	 */
	public static final String			CST_ATT_TYPE_LENGTH	= "ATT_TEMPLATE_SIZE";
	public static final String			CST_ATT_TYPE_NECESSARY	= "ATT_TEMPLATE_OBLIGATOIRE";
	public static final String			CST_ATT_TYPE_DATE_FORMAT = "ATT_TEMPLATE_DATE_FORMAT";
	public static final String			CST_ATT_TYPE_A3D_ID		= "ATT_TEMPLATE_A3D_NUM_ID";
	public static final String			CST_ATT_TYPE_ORDER		= "ATT_TEMPLATE_ORDER";
	public static final String			CST_ATT_TYPE_ENUM_PARENT = "ATT_TEMPLATE_ENUM_PARENT";
	/**
	 * This is not the enum value id, which CST_ENUM_VALUE_ID holds as
	 * "ATT_TEMPLATE_ENUM_VALUE_NUM_ID".
	 */
	public final static String			CST_ENUM_ID				= "ATT_TEMPLATE_ENUM_NUM_ID";

	
	/**
	 * Single-letter duration unit markers held as chars, for comparing one character at a time.
	 */
	public static final char			CST_DURATION_YEAR = 'Y';
	public static final char			CST_DURATION_MONTH = 'M';
	public static final char			CST_DURATION_DAY = 'D';
	public static final char			CST_DURATION_HOUR = 'H';
	/**
	 * String.valueOf gives the one-letter strings "Y", "M", "D" and "H". As method results, these
	 * four are set at class initialisation rather than being constant expressions, although their
	 * text equals the chars above.
	 */
	public static final String			CST_DURATION_YEAR_S = String.valueOf(CST_DURATION_YEAR);
	public static final String			CST_DURATION_MONTH_S = String.valueOf(CST_DURATION_MONTH);
	public static final String			CST_DURATION_DAY_S = String.valueOf(CST_DURATION_DAY);
	public static final String			CST_DURATION_HOUR_S = String.valueOf(CST_DURATION_HOUR);
	
	/**
	 * Only the A3D key shortens TEMPLATE to TEMP ("ATT_TEMP_CATEGORY_A3D_NUM_ID"), so it cannot be
	 * built by pattern from its two neighbours.
	 */
	public static final String			CST_CAT_ATT_TYPE_ID	= "ATT_TEMPLATE_CATEGORY_NUM_ID";
	public static final String			CST_CAT_ATT_TYPE_A3D_ID	= "ATT_TEMP_CATEGORY_A3D_NUM_ID";
	public static final String			CST_CAT_ATT_TYPE_NAME	= "ATT_TEMPLATE_CATEGORY_NAME_FR";
	
	public final static String			CST_OT_ID_LIST = "OT_ID_LIST";
	public final static String			CST_CAT_ID_LIST = "CAT_ID_LIST";
	public final static String			CST_ATT_TYPE_ID_LIST = "ATT_TYPE_ID_LIST";
	public final static String			CST_ATT_VALUE_LIST = "ATT_VALUE_LIST";
	public final static String			CST_CHECK_CASE_LIST = "CHECK_CASE_LIST";
	public final static String			CST_IS_AND = "IS_AND";
	
	/**
	 * Table column group "TAB_COLS" and row "TAB_COLS_ROW". These differ from
	 * CST_XML_TABLE_CONFIG_TAG_COLUMNS ("COLUMNS"), so the two sets are not interchangeable.
	 */
	public final static String			CST_COLUMNS = "TAB_COLS";
	public final static String			CST_COLUMN = "TAB_COLS_ROW";
	
	/**
	 * The column order key begins with "REL_", unlike the column id key beside it.
	 */
	public static final String			CST_ATT_TYPE_ARRAY_ID	= "ATT_TEMPLATE_NUM_ID_COLUMN";
	public static final String			CST_ATT_TYPE_ARRAY_ORDER	= "REL_ATT_TEMPLATE_REL_TAB_ORDER";

	public static final String			CST_ATT_TYPE_CHECK_INSTANCE	= "CHECK_INSTANCE";

	/**
	 * Sixteen three-letter type codes, all distinct from one another. "ENU", "ENM" and "ENF"
	 * differ only in their last letter, so compare them with equals on the full text.
	 */
	public final static String			BOOLEEN = "BOO";
	public final static String			DATE = "DAT";
	public final static String			DUREE = "DUR";
	public final static String			EMAIL = "EMA";
	public final static String			ENTIER = "INT";
	public final static String			ENUMERATION = "ENU";
	public final static String			CHOIX_MULTIPLE = "ENM";
	public final static String			HEURE = "HOU";
	public final static String			REEL = "REA";
	public final static String			TEXTE = "TXT";
	public final static String			URL = "URL";
	public final static String			TABLEAU = "TAB";
	public final static String			FICHIER = "FIL";
	/**
	 * Declared here between FICHIER and REQUETE, yet its int twin INT_FILTERED_ENUMERATION is 17,
	 * the last number. String and int codes must therefore be paired by name, not by declaration
	 * position.
	 */
	public final static String			FILTERED_ENUMERATION = "ENF";
	public final static String			REQUETE = "REQ";
	public final static String 			ETAT	= "STA";
	
	/**
	 * Aggregate operation codes. "SUM", "MOY" and "CPT" collide with none of the type codes above.
	 */
	public static final String			SOMME = "SUM";
	public static final String			MOYENNE = "MOY";
	public static final String			COMPTE = "CPT";
	
	/**
	 * The numeric type codes run from 1 to 17 with no code 8, since INT_CHOIX_MULTIPLE is 7 and
	 * INT_HEURE is 9. A loop from 1 to 17 therefore meets one number that matches no constant.
	 */
	public final static int				INT_BOOLEEN = 1;
	public final static int				INT_DATE = 2;
	public final static int				INT_DUREE = 3;
	public final static int				INT_EMAIL = 4;
	public final static int				INT_ENTIER = 5;
	public final static int				INT_ENUMERATION = 6;
	public final static int				INT_CHOIX_MULTIPLE = 7;
	public final static int				INT_HEURE = 9;
	public final static int				INT_REEL = 10;
	public final static int				INT_TEXTE = 11;
	public final static int				INT_URL = 12;
	public final static int				INT_TABLEAU = 13;
	/**
	 * INT_REQUETE is 14 and INT_FICHIER is 15, although FICHIER is declared before REQUETE in the
	 * string list.
	 */
	public final static int				INT_REQUETE = 14;
	public final static int				INT_FICHIER = 15;
	public final static int 			INT_ETAT = 16;
	public final static int 			INT_FILTERED_ENUMERATION = 17;
	/***************************************************************
	 * Object type template
	 ***************************************************************/
	public final static String 			CST_OBJ_TYPE_ID = "OBJ_TEMPLATE_NUM_ID";
	public final static String			CST_OBJ_TYPE_NAME = "OBJ_TEMPLATE_NAME_FR";
	public final static String 			CST_OBJ_TYPE_ICON = "OBJ_TEMPLATE_ICONE";
	public final static String 			CST_OBJ_TYPE_COMPONENT = "COMPONENT_NUM_ID";
	public final static String 			CST_OBJ_TYPE_DCRE = "OBJ_TEMPLATE_DCRE";
	public final static String 			CST_OBJ_TYPE_CREATOR = "OBJ_TEMPLATE_CREATOR";
	public final static String 			CST_OBJ_TYPE_DMAJ = "OBJ_TEMPLATE_DMAJ";
	public final static String 			CST_OBJ_TYPE_MODIFIER = "OBJ_TEMPLATE_MODIFIER";
	public final static String 			CST_OBJ_TYPE_A3D_ID = "OBJ_TEMPLATE_A3D_NUM_ID";
	public final static String 			CST_OBJ_TYPE_VERSION = "OBJ_TEMPLATE_VERSION";
	public final static String 			CST_OBJ_TYPE_COMPO_VERSION = "OBJ_TEMPLATE_COMPO_VERSION";

	/**
	 * The value carries no OBJ_TEMPLATE prefix, unlike the other object template keys.
	 */
	public final static String 			CST_OBJ_TYPE_MAINTENANCE_STRATEGY = "MAINTENANCE_STRATEGY_NUM_ID";
	/**
	 * The field is named ATT, but the value is "OBJ_TEMPLATE_COMPOSITION_VISIB".
	 */
	public final static String 			CST_ATT_VISIBLE	= "OBJ_TEMPLATE_COMPOSITION_VISIB";
	/**
	 * Uses the shortened "OBJ_TEMP_" prefix, unlike the OBJ_TEMPLATE_ keys around it.
	 */
	public final static String 			CST_OBJ_COMPO_A3D_ID	= "OBJ_TEMP_COMPO_A3D_NUM_ID";
	public final static String 			CST_OBJ_TYPE_ORDER		= "OBJ_TEMPLATE_ORDER";
	
	/**
	 * Here the row field is declared before its group field, but the values still follow the
	 * group-plus-"_ROW" rule.
	 */
	public final static String 			CST_OBJ_INFO_REL_ROW = "OBJ_INFO_REL_ROW";
	public final static String 			CST_OBJ_INFO_REL = "OBJ_INFO_REL";
	
	public final static String 			CST_OBJ_INFO_ATT_ROW = "OBJ_INFO_ATT_ROW";
	public final static String 			CST_OBJ_INFO_ATT = "OBJ_INFO_ATT";
	
	public final static String 			CST_OBJ_LINKED = "OBJ_LINKED";
	
	public final static String			CST_OBJECTS_TYPE	= "OBJECTS_TYPE";
	public final static String			CST_OBJECTS_TYPE_ROW	= "OBJECTS_TYPE_ROW";
	
	/**
	 * The field is named OBJ_TYPE but holds "GTP_OBJ_TEMPLATE", and the following _WITH_RIGHT
	 * field is that text plus a dot.
	 */
	public final static String 			GTP_OBJ_TYPE = "GTP_OBJ_TEMPLATE";
	public final static String 			GTP_OBJ_TYPE_WITH_RIGHT = GTP_OBJ_TYPE + ".";
	
	/**
	 * Constraint kind numbers run 0 to 4 with no gap, one per field. CALCUL, QUERY, REPORT and
	 * SEQUENCE take 1 to 4 in that order, and ALL takes 0.
	 */
	public final static int				CST_OBJ_TYPE_ALL_CONSTRAINT			= 0;
	public final static int				CST_OBJ_TYPE_CALCUL_CONSTRAINT		= 1;
	public final static int				CST_OBJ_TYPE_QUERY_CONSTRAINT 		= 2;
	public final static int				CST_OBJ_TYPE_REPORT_CONSTRAINT		= 3;
	public final static int				CST_OBJ_TYPE_SEQUENCE_CONSTRAINT	= 4;
	
	/***************************************************************
	 * Report
	 ***************************************************************/
	public final static String			CST_REPORT_ID = "ETAT_V2_NUM_ID";
	public final static String			CST_REPORT_NAME = "ETAT_V2_NOM";
	public final static String 			CST_REPORT_COMMENT = "ETAT_V2_COMMENT";
	
	public final static String 			GTP_REPORT = "GTP_ETAT_V2";
	public final static String 			GTP_REPORT_WITH_RIGHT = GTP_REPORT + ".";
	
	/***************************************************************
	 * Request
	 ***************************************************************/
	public final static String			CST_REQUESTS = "REQUESTS";
	public final static String			CST_REQUEST = "REQUESTS_ROW";
	
	/**
	 * Same text as CST_REQUETE_V2_NUM_ID. CST_REQ_NAME and CST_REQ_VALUE likewise equal
	 * CST_REQUETE_V2_NOM and CST_REQUETE_V2_VALUE.
	 */
	public final static String 			CST_REQ_ID = "REQUETE_V2_NUM_ID";
	public final static String 			CST_REQ_NAME = "REQUETE_V2_NOM";
	public final static String 			CST_REQ_VALUE = "REQUETE_V2_VALUE";
	public final static String 			CST_REQ_COMMENT = "REQUETE_V2_COMMENT";
	
	public final static String 			GTP_REQUETE = "GTP_REQUETE_V2";
	public final static String 			GTP_REQUETE_WITH_RIGHT = GTP_REQUETE + ".";
	
	/**
	 * The field carries a GTP_REQUETE_ prefix, but its value is the bare "TABLE_NAME".
	 */
	public final static String 			GTP_REQUETE_TABLE_NAME = "TABLE_NAME";
	/***************************************************************
	 Requetage energie finance
	 ***************************************************************/
	public final static String			REQUETE_EF_CATEGORY_NAME = "Consommations";
	public final static String			REQUETE_EF_ATTRIBUTE_TYPE_ENERGY = "Type énergie";
	/**
	 * "REA" and "DAT" equal the REEL and DATE codes above, while "ENE" is not among the sixteen
	 * attribute type codes.
	 */
	public final static String			REQUETE_EF_ATTRIBUTE_TYPE_ENERGY_TYPE = "ENE";
	public final static String			REQUETE_EF_ATTRIBUTE_CONSOMMATION = "Consommation";
	public final static String			REQUETE_EF_ATTRIBUTE_CONSOMMATION_TYPE = "REA";
	public final static String			REQUETE_EF_ATTRIBUTE_DATE_DEBUT = "Date début";
	public final static String			REQUETE_EF_ATTRIBUTE_DATE_DEBUT_TYPE = "DAT";
	public final static String			REQUETE_EF_ATTRIBUTE_DATE_FIN = "Date fin";
	public final static String			REQUETE_EF_ATTRIBUTE_DATE_FIN_TYPE = "DAT";
	
	/***************************************************************
	 Multi-year plan
	 ***************************************************************/
	public final static String			CST_MULTI_YEAR_PLAN_NUM_LEVEL = "Level";
	public final static String			CST_MULTI_YEAR_PLAN_PARTIAL_SAVE = "PartialSave";

	/***************************************************************************
	 * GTP VIEWS Template
	 ***************************************************************************/
	public static final String			GTP_VIEW_TEMPLATE = "GTP_VIEW_TEMPLATE";
	public final static String			GTP_VIEW_TEMPLATE_WITH_RIGHT = GTP_VIEW_TEMPLATE + ".";

	/***************************************************************************
	 * VIEWS Template NODES
	 ***************************************************************************/
	public final static String			CST_VIEW_TYPES	= "VIEW_TYPES";
	public final static String			CST_VIEW_TYPE	= "VIEW_TYPES_ROW";
	public final static String			CST_VIEW_TYPE_ID = "VIEW_TEMPLATE_NUM_ID";
	public final static String			CST_VIEW_TYPE_A3D_ID = "VIEW_TEMPLATE_A3D_NUM_ID";
	public final static String			CST_VIEW_TYPE_NAME = "VIEW_TEMPLATE_NAME_FR";
	/**
	 * The value shortens TEMPLATE to TEMP.
	 */
	public final static String			CST_VIEW_TYPE_HIERARCHY_VERSION = "VIEW_TEMP_HIERARCHY_VERSION";
	/**
	 * Validity flag key. Its values are CST_VIEW_TYPE_STATUS_VALID "1" and
	 * CST_VIEW_TYPE_STATUS_INVALID "0", held as text.
	 */
	public final static String			CST_VIEW_TYPE_B_VALID	 = "VIEW_TEMPLATE_B_VALID";
	public final static String			CST_VIEW_TYPE_STATUS_INVALID	 = "0";
	public final static String			CST_VIEW_TYPE_STATUS_VALID		 = "1";
		
	/***************************************************************************
	 * NODES Template NODE
	 ***************************************************************************/
	public final static String			CST_VIEW_TYPE_NODES				= "VIEW_TYPE_NODES";
	public final static String			CST_VIEW_TYPE_NODE				= "VIEW_TYPE_NODES_ROW";
	/**
	 * CST_NODE_PERE_ID differs from CST_NODE_ID only by its trailing "_P", so the two are easily
	 * swapped.
	 */
	public final static String			CST_NODE_ID = "NODE_TREE_TYPE_NUM_ID";
	public final static String			CST_NODE_A3D_ID = "NODE_TREE_TYPE_A3D_NUM_ID";
	public final static String			CST_NODE_PERE_ID = "NODE_TREE_TYPE_NUM_ID_P";
	public final static String			CST_LINK_ID = "LNK_TEMPLATE_NUM_ID";
	public final static String			CST_NODE_TYPE = "TYPE_NODE_CODE";
	public final static String			CST_NODE_POSITION = "NODE_TREE_TYPE_POSITION";
	public final static String			CST_NODE_VERSION = "NODE_TREE_TYPE_VERSION";
	
	public final static String			CST_NODE_REL_SENS = "REL_SENS";
	
	/***************************************************************************
	 * GTP Workspace 
	 ***************************************************************************/
	public static final String			GTP_WORKSPACE = "GTP_WORKSPACE";
	public final static String			GTP_WORKSPACE_WITH_RIGHT = GTP_WORKSPACE + ".";
	
	public final static String			CST_WORKSPACES	= "WORKSPACES";
	public final static String			CST_WORKSPACE	= "WORKSPACES_ROW";

	/**
	 * These four are static but not final, so they are not constant expressions. Any code can
	 * reassign them at run time, which changes the key for every later reader in the same class
	 * loader.
	 */
	public static String				CST_WORKSPACE_ID = "WORKSPACE_NUM_ID";
	public static String				CST_WORKSPACE_NAME = "WORKSPACE_NAME_FR";
	public static String				CST_WORKSPACE_SHORTNAME = "WORKSPACE_SHORTNAME";
	public static String				CST_WORKSPACE_DCRE = "WORKSPACE_DCRE";
	
	/***************************************************************************
	 * GTP View 
	 ***************************************************************************/
	public static final String			GTP_VIEW = "GTP_VIEW";
	public final static String			GTP_VIEW_WITH_RIGHT = GTP_VIEW + ".";
	
	public final static String			CST_VIEWS	= "VIEWS";
	public final static String			CST_VIEW	= "VIEWS_ROW";
	
	/**
	 * Also non-final. CST_FIXED_REQUEST holds "FIXED_REQUEST" rather than the group text plus
	 * "_ROW".
	 */
	public static String				CST_FIXED_OBJECTS	= "FIXED_OBJECTS";
	public static String				CST_FIXED_REQUESTS	= "FIXED_REQUESTS";
	public static String				CST_FIXED_REQUEST	= "FIXED_REQUEST";

	/**
	 * Same text as CST_REQUEST_PARAMS and CST_REQUEST_PARAM in the view node group, so two names
	 * reach one key.
	 */
	public final static String			CST_REQ_PARAMS	= "REQUEST_PARAMS";
	public final static String			CST_REQ_PARAM = "REQUEST_PARAMS_ROW";
	
	public final static String			CST_ROOT_NODES	= "ROOT_NODES";
	public final static String			CST_ROOT_NODE	= "ROOT_NODES_ROW";

	/**
	 * Non-final like the workspace keys, so they can be reassigned at run time.
	 */
	public static String				CST_VIEW_ID = "VIEW_NUM_ID";
	public static String				CST_VIEW_NAME = "VIEW_NAME_FR";
	public static String				CST_VIEW_A3D_ID = "VIEW_A3D_NUM_ID";

	public static String				CST_NB_FIXED_OBJ = "NB_FIXED_OBJ";
	public static String				CST_NB_REQ_OBJ = "NB_REQ_OBJ";
	
	/***************************************************************
	 * Calculated Constraints
	 ***************************************************************/
	public final static String 			CST_CALCUL_CONSTRAINT_ID = "REQ_OBJ_COMPO_CSTR_NUM_ID";
	public final static String 			CST_CALCUL_CONSTRAINT_AUTO_LOAD = "REQ_OBJ_COMPO_CSTR_AUTO_LOAD";
	public final static String 			CST_CALCUL_CONSTRAINT_EXEC_ON_CREATION = "REQ_OBJ_COMPO_CSTR_EXEC_ON_CRT";
	public final static String 			CST_CALCUL_CONSTRAINT_READ_ONLY = "REQ_OBJ_COMPO_CSTR_READ_ONLY";
	public final static String 			CST_CALCUL_CONSTRAINT_FORMULE = "REQ_OBJ_COMPO_CSTR_FORMULE";
	public final static String 			CST_CALCUL_CONSTRAINT_AUTOMATIC = "REQ_OBJ_COMPO_CSTR_AUTOMATIC";
	public final static String 			CST_CALCUL_CONSTRAINT_RECALCULER = "REQ_OBJ_COMPO_CSTR_RECALCUL";
	public final static String 			CST_CALCUL_CONSTRAINTS = "CALCUL_CONSTRAINTS";
	public final static String 			CST_CALCUL_CONSTRAINT = "CALCUL_CONSTRAINTS_ROW";
	/**
	 * The alias key drops the REQ_OBJ_COMPO_ prefix, while the mappings group and row follow the
	 * group-plus-"_ROW" rule.
	 */
	public final static String 			CST_CALCUL_CONSTRAINT_MAPPING_ALIAS	= "CSTR_MAPPING_ALIAS";
	public final static String			CST_CALCUL_CONSTRAINT_MAPPINGS = "MAPPINGS";
	public final static String			CST_CALCUL_CONSTRAINT_MAPPING = "MAPPINGS_ROW";
	
	/***************************************************************
	 * Object requests Constraints
	 ***************************************************************/
	public final static String 			CST_COMPO_QUERY_ID = "OBJ_COMPO_QUERY_NUM_ID";
	public final static String 			CST_COMPO_QUERY_CTXT	= "OBJ_COMPO_QUERY_CTXT";
	public final static String 			CST_COMPO_QUERY_RESULT = "OBJ_COMPO_QUERY_RESULT";
	public final static String 			CST_COMPO_QUERY_HEIGHT = "OBJ_COMPO_QUERY_HEIGHT";

	/**
	 * Two separate group and row pairs, QUERY_CONSTRAINTS and COMPO_QUERYS, each following the
	 * group-plus-"_ROW" rule.
	 */
	public final static String 			CST_QUERY_CONSTRAINTS = "QUERY_CONSTRAINTS";
	public final static String 			CST_QUERY_CONSTRAINT = "QUERY_CONSTRAINTS_ROW";
	public final static String 			CST_COMPO_QUERYS = "COMPO_QUERYS";
	public final static String 			CST_COMPO_QUERY = "COMPO_QUERYS_ROW";
	
	/***************************************************************
	 * Object Reports Constraints
	 ***************************************************************/
	public final static String 			CST_COMPO_ETAT_ID = "OBJ_COMPO_ETAT_NUM_ID";
	public final static String 			CST_COMPO_ETAT_CTXT	= "OBJ_COMPO_ETAT_CTXT";
	public final static String 			CST_COMPO_ETAT_RESULT	= "OBJ_COMPO_ETAT_RESULT";
	public final static String 			CST_COMPO_ETAT_FORMAT	= "OBJ_COMPO_ETAT_FORMAT";
	public final static String 			CST_COMPO_ETAT_HEIGHT	= "OBJ_COMPO_ETAT_HEIGHT";
	public final static String 			CST_REPORT_CONSTRAINTS = "REPORT_CONSTRAINTS";
	public final static String 			CST_REPORT_CONSTRAINT = "REPORT_CONSTRAINTS_ROW";
	public final static String 			CST_COMPO_ETATS = "COMPO_ETATS";
	public final static String 			CST_COMPO_ETAT = "COMPO_ETATS_ROW";
	
	/**
	 * Report output format numbers run 1 to 8 with no gap. Zero is not assigned, so a format value
	 * of 0 matches none of them.
	 */
	public final static int				CST_COMPO_ETAT_FORMAT_JASPER			= 1;
	public final static int 			CST_COMPO_ETAT_FORMAT_HTML 				= 2;
	public final static int 			CST_COMPO_ETAT_FORMAT_ODT 				= 3;
	public final static int 			CST_COMPO_ETAT_FORMAT_PDF 				= 4;
	public final static int 			CST_COMPO_ETAT_FORMAT_XLS 				= 5;
	public final static int 			CST_COMPO_ETAT_FORMAT_RTF 				= 6;
	public final static int 			CST_COMPO_ETAT_FORMAT_XLS_MULTI			= 7;
	public final static int 			CST_COMPO_ETAT_FORMAT_CSV 				= 8;
	
	/***************************************************************
	 * Category
	 ***************************************************************/
	public final static String			CST_CATEGORY_ID	= "CATEGORY_NUM_ID";
	public final static String			CST_CATEGORY_NAME	= "CATEGORY_NAME";
	public final static String			CST_CATEGORY_ORDER	= "CATEGORY_ORDER";
	public final static String			CST_CATEGORY_A3D_ID	= "CATEGORY_A3D_NUM_ID";
	/**
	 * Both link keys use the shortened "_TEMP_REL_CAT_" form.
	 */
	public final static String			CST_CATEGORY_ATT_TYPE_A3D_ID	= "ATT_TEMP_REL_CAT_A3D_NUM_ID";
	public final static String			CST_CATEGORY_OBJ_TYPE_A3D_ID	= "OBJ_TEMP_REL_CAT_A3D_NUM_ID";
	
	public final static String			CST_CATEGORIES	= "CATEGORIES";
	public final static String			CST_CATEGORY	= "CATEGORIES_ROW";

	/***************************************************************
	 * Object identifiers
	 ***************************************************************/
	public final static String			CST_OBJ_ID_LIST = "OBJ_ID_LIST";
	public final static String			CST_OBJ_VERSION_LIST = "OBJ_VERSION_LIST";
	public final static String			CST_OBJS_IDS = "OBJS_IDS";
	
	public final static String 			CST_CONTENU_OBJ_ID = "CONTENU_OBJ_NUM_ID";
	
	/**
	 * OBJ_ID holds "OBJ_ID" while CST_OBJ_ID holds "OBJ_NUM_ID", so they are different keys
	 * despite their similar names.
	 */
	public final static String			OBJ_ID = "OBJ_ID";
	public final static String 			CST_OBJ_ID = "OBJ_NUM_ID";
	public final static String 			CST_PARENT_ID = "PARENT_NUM_ID";
	
	public final static String 			CST_OBJ_A3D_ID = "OBJ_A3D_NUM_ID";
	public final static String 			CST_OBJ_NAME = "OBJ_NAME_FR";
	public final static String 			CST_OBJ_GUID = "OBJ_GUID";
	public final static String			CST_OBJ_DCRE = "OBJ_DCRE";
	public final static String			CST_OBJ_CREATOR = "OBJ_CREATOR";
	public final static String 			CST_OBJ_DMAJ = "OBJ_DMAJ";		
	public final static String 			CST_OBJ_MODIFIER = "OBJ_MODIFIER";
	public final static String 			CST_OBJ_STATUS = "OBJ_STATUS";
	public final static String 			CST_OBJ_VALID = "OBJ_B_VALID";
	public final static String 			CST_OBJ_HIEARCHY = "OBJ_HIERARCHY";
	/**
	 * Newness flag key, whose values are CST_OBJ_NEW "1" and CST_OBJ_OLD "0", the same texts as
	 * IS_ACTIVATED and IS_DEACTIVATED.
	 */
	public final static String			CST_OBJ_IS_NEW = "OBJ_IS_NEW";
	public static final String			CST_OBJ_NEW = "1";
	public static final String			CST_OBJ_OLD = "0";
	public final static String 			CST_OBJ_NUM_ID_ORDER = "OBJ_NUM_ID_ORDER";
	
	/***************************************************************
	 * Object
	 ***************************************************************/
	public final static String			CST_OBJ_DATE_MODIF	= "OBJ_DATE_MODIF";
	
	public final static String			CST_OBJECTS	= "OBJECTS";
	/**
	 * CST_OBJECT is "OBJECT", not "OBJECTS_ROW". The row name is held separately in
	 * CST_OBJECTS_ROW, so this group breaks the group-plus-"_ROW" rule for its singular field.
	 */
	public final static String			CST_OBJECT	= "OBJECT";
	public final static String			CST_OBJECTS_ROW = "OBJECTS_ROW";
	public final static String			CST_OBJECTS_ROWSET	= "OBJECTS_ROWSET";
	public final static String			CST_OBJECTS_VALUE	= "OBJECTS_VALUE";
	public final static String			CST_OBJECTS_VALUE_ROW	= "OBJECTS_VALUE_ROW";
	
	public final static String 			GTP_OBJ = "GTP_OBJ";
	public final static String 			GTP_OBJ_WITH_RIGHT = GTP_OBJ + ".";
	
	public final static String			CST_OBJ_GUID_LIST = "OBJ_GUID_LIST";
	
	/***************************************************************
	 * User
	 ***************************************************************/
	public final static String 			CST_USER_ID = "USER_NUM_ID";
	public final static String 			CST_USER_NAME = "USER_NAME";
	public final static String 			CST_USER_FIRSTNAME = "USER_FIRSTNAME";
	/***************************************************************
	 * Quick search
	 ***************************************************************/	
	public final static String		CST_QUICK_SEARCH_ROWS = "GTP_QUICK_SEARCH_ROWS";
	public final static String		CST_QUICK_SEARCH_ROW = "GTP_QUICK_SEARCH_ROW";
	public final static String		CST_QUICK_SEARCH_PATH_NODE = "QUICK_SEARCH_PATH_NODE";
	public final static String		CST_QUICK_SEARCH_PATH = "QUICK_SEARCH_PATH";
	/**
	 * Short keys such as "NODE", "ID" and "TYPE" also equal CST_NODE, CST_XML_TABLE_CONFIG_ID and
	 * CST_XML_TABLE_CONFIG_TYPE, so a value alone does not tell which group it came from.
	 */
	public final static String		CST_QUICK_SEARCH_NODE = "NODE";
	public final static String		CST_QUICK_SEARCH_KEYWORD = "KEYWORD";
	public final static String		CST_QUICK_SEARCH_NODE_ID = "ID";
	public final static String		CST_QUICK_SEARCH_NODE_NAME = "NAME";
	public final static String		CST_QUICK_SEARCH_NODE_STATUS = "STATUS";
	public final static String		CST_QUICK_SEARCH_NODE_ICONE = "ICONE";
	public final static String		CST_QUICK_SEARCH_NODE_TYPE = "TYPE";
	/**
	 * Three short node kind texts, "OBJ", "OT" and "REL", compared as exact case-sensitive
	 * strings.
	 */
	public final static String		CST_QUICK_SEARCH_NODE_OBJ = "OBJ";
	public final static String		CST_QUICK_SEARCH_NODE_OT = "OT";
	public final static String		CST_QUICK_SEARCH_NODE_REL = "REL";
	
	/***************************************************************
	 * Enum
	 ***************************************************************/	
	public static final String			GTP_ATT_TEMPLATE_ENUM_VALUE = "GTP_ATT_TEMPLATE_ENUM_VALUE";
	public static final String			GTP_ATT_TEMPLATE_CHILD_ENUM_VALUE = "GTP_ATT_TEMPLATE_CHILD_ENUM_VALUE";
	public static final String			GTP_ATT_TEMPLATE_FATHER_ENUM_VALUE = "GTP_ATT_TEMPLATE_FATHER_ENUM_VALUE";
	public static final String			GTP_ATT_TEMPLATE_GFATHER_ENUM_VALUE = "GTP_ATT_TEMPLATE_GFATHER_ENUM_VALUE";

	public final static String			CST_ENUM_VALUE_ID	= "ATT_TEMPLATE_ENUM_VALUE_NUM_ID";
	public final static String			CST_ENUM_VALUE_VALUE = "ATT_TEMPLATE_ENUM_VALUE_VALUE";
	public final static String			CST_ENUM_VALUE_IS_DEF	= "ATT_TEMPLATE_ENUM_VALUE_IS_DEF";
	/**
	 * The field is named ORDER, but the value reads "ATT_TEMPLATE_ENUM_LIST_ORDER".
	 */
	public final static String			CST_ENUM_VALUE_ORDER = "ATT_TEMPLATE_ENUM_LIST_ORDER";
	public final static String			CST_ENUM_VALUE_PARENT = "ATT_TEMPLATE_ENUM_VALUE_PARENT";
	/**
	 * Uses the shortened "ATT_TEMP_" prefix, unlike the other enum value keys.
	 */
	public final static String			CST_ENUM_VALUE_A3D_ID = "ATT_TEMP_ENUM_VALUE_A3D_NUM_ID";

	public final static String			CST_ENUMS	= "ENUMS";
	public final static String			CST_ENUM	= "ENUMS_ROW";
	/**
	 * Same text as CST_ATT_TYPE_DOMAIN.
	 */
	public final static String			CST_ENUM_TYPE = "ATT_TEMPLATE_DOMAIN_CODE";
	
	public final static String			CST_ENUM_VALUES	= "ENUM_VALUES";
	public final static String			CST_ENUM_VALUE	= "ENUM_VALUES_ROW";

	/***************************************************************
	 * Rule
	 ***************************************************************/
	public final static String			CST_RULES	= "RULES";
	public final static String			CST_RULE	= "RULES_ROW";
	public final static String 			GTP_RULE = "GTP_RULE";
	
	public final static String			CST_RULE_LAUNCHERS	= "RULE_LAUNCHERS";
	public final static String			CST_RULE_LAUNCHER	= "RULE_LAUNCHERS_ROW";
	
	public final static String			CST_ACTIONS	= "ACTIONS";
	public final static String			CST_ACTION	= "ACTIONS_ROW";
	
	/**
	 * Rule kinds are numbered 1 to 3, and the action kinds below also run 1 to 3.
	 * CST_OBJECT_CREATION_RULE and CST_OBJECT_CREATION_ACTION are therefore both 1, and a number
	 * must be checked against the set it came from.
	 */
	public final static int     		CST_OBJECT_CREATION_RULE = 1;
	public final static int     		CST_OBJECT_SUPPRESSION_RULE = 2;
	public final static int     		CST_ATTRIBUTE_MODIFICATION_RULE = 3;
	public final static String 			CST_RULE_ID = "RULE_NUM_ID";
	public final static String 			CST_TYPE_RULE_ID = "TYPE_RULE_NUM_ID";
	
	public final static String 			GTP_ACTION = "GTP_ACTION";
	public final static int     		CST_OBJECT_CREATION_ACTION = 1;
	public final static int     		CST_MAIL_ACTION = 2;
	public final static int     		CST_CALCUL_CONSTRAINT_ACTION = 3;
	public final static String 			CST_ACTION_ID = "ACTION_NUM_ID";
	public final static String 			CST_TYPE_ACTION_ID = "TYPE_ACTION_NUM_ID";

	/***************************************************************
	 * TYPE Rel de relation
	 ***************************************************************/
	public static String		CST_REL_TYPE_GROUP_ID = "REL_GROUP_TEMPLATE_NUM_ID";
	public static String		CST_REL_TYPE_GROUP_A3D_ID = "REL_GROUP_TEMPLATE_A3D_NUM_ID";
	public static String		CST_REL_TYPE_GROUP_NAME	= "REL_GROUP_TEMPLATE_NAME_FR";
	
	public final static String			CST_RELATIONS_TYPE_GROUP = "RELATIONS_TYPE_GROUP";
	public final static String			CST_RELATION_TYPE_GROUP = "RELATIONS_TYPE_GROUP_ROW";
	/***************************************************************
	 * Rel de relation
	 ***************************************************************/
	public static final String			GTP_REL_TYPE = "GTP_REL_TEMPLATE";
	public final static String			GTP_REL_TYPE_WITH_RIGHT = GTP_REL_TYPE + ".";
	
	public final static String			CST_RELATIONS = "RELATIONS";
	public final static String			CST_RELATION = "RELATIONS_ROW";

	public final static String			CST_RELATIONS_TYPE = "RELATIONS_TYPE";
	public final static String			CST_RELATION_TYPE = "RELATIONS_TYPE_ROW";
	public final static String			CST_RELATION_TYPE_CONTAINER = "REL_TEMPLATE_CONTAINER";
	public final static String			CST_RELATION_TYPE_CONTENT = "REL_TEMPLATE_CONTENT";

	public final static String			CST_REL_CONTENEURS	= "CONTENEURS"; 
	public final static String			CST_REL_CONTENEUR	= "CONTENEURS_ROW";
		
	public final static String			CST_REL_CONTENUS	= "CONTENUS"; 
	public final static String			CST_REL_CONTENU	= "CONTENUS_ROW";
	/**
	 * "CONTENU_REL_TEMP_A3D_NUM_ID" and "CONTENU_REL_A3D_NUM_ID" differ only by "TEMP_", so mixing
	 * up the two fields reads a different key.
	 */
	public final static String			CST_REL_CONTENU_A3D_ID	= "CONTENU_REL_TEMP_A3D_NUM_ID";
	public final static String			CST_REL_CONTENU_A3D_NUM_ID	= "CONTENU_REL_A3D_NUM_ID";
	
	public final static String 			CST_REL_TYPE_ID = "REL_TEMPLATE_NUM_ID";
	public final static String 			CST_REL_TYPE_A3D_ID = "REL_TEMPLATE_A3D_NUM_ID";
	/**
	 * Final but set from the non-final CST_REL_TYPE_GROUP_NAME, so it is not a constant
	 * expression. Static initialisers run in textual order, and since the source field is declared
	 * earlier, this one receives "REL_GROUP_TEMPLATE_NAME_FR". A later reassignment of the source
	 * leaves this copy unchanged.
	 */
	public final static String			CST_REL_TYPE_NAME	= CST_REL_TYPE_GROUP_NAME;
	
	
	/***************************************************************
	 * GTP VIEWS - NODES NODE
	 ***************************************************************/
	public final static String			CST_VIEW_FIXED_PARAMS = "VIEW_FIXED_PARAMS" ;
	public final static String			CST_VIEW_FIXED_PARAM = "VIEW_FIXED_PARAMS_ROW" ;
	public final static String			CST_VIEW_FIXED_OBJECTS = "VIEW_FIXED_OBJECTS";
	public final static String			CST_VIEW_FIXED_OBJECT = "VIEW_FIXED_OBJECTS_ROW" ;
	public final static String			CST_VIEW_FIXED_REQUESTS = "VIEW_FIXED_REQUESTS";
	public final static String			CST_VIEW_FIXED_REQUEST = "VIEW_FIXED_REQUESTS_ROW" ;
	public final static String			CST_REQUEST_PARAMS = "REQUEST_PARAMS";
	public final static String			CST_REQUEST_PARAM = "REQUEST_PARAMS_ROW" ;
	/**
	 * All three keys share the "VIEW_NODE_REQ_" prefix, but the operator key drops the "PARAM"
	 * part that the name and value keys carry.
	 */
	public final static String			CST_REQ_PARAM_NAME = "VIEW_NODE_REQ_PARAM_NAME";
	public final static String			CST_REQ_PARAM_VALUE = "VIEW_NODE_REQ_PARAM_VALUE";
	public final static String			CST_REQ_PARAM_OPERATOR = "VIEW_NODE_REQ_OPERATOR";
	
	/***************************************************************
	 * GTP OBJ TEMPLATE CATEGORY
	 ***************************************************************/
	public static final String			GTP_OBJ_TEMPLATE_CATEGORY = "GTP_OBJ_TEMPLATE_CATEGORY";
	
	/***************************************************************
	 * GTP ATT TEMPLATE CATEGORY
	 ***************************************************************/
	public static final String			GTP_ATT_TEMPLATE_CATEGORY = "GTP_ATT_TEMPLATE_CATEGORY";
	
	/***************************************************************************
	 * DICO UNITE
	 ***************************************************************************/
	public final static String		CST_UNITS		= "UNITS";
	public final static String		CST_UNIT		= "UNITS_ROW";

	public static final String			GTP_ATT_UNIT = "GTP_ATT_UNIT";
	public static final String			GTP_ATT_UNIT_CATEGORY = "GTP_ATT_UNIT_CATEGORY";
	public final static String			CST_ATT_UNIT_ID	= "ATT_UNIT_NUM_ID";
	public final static String			CST_ATT_UNIT_A3D_ID	= "ATT_UNIT_A3D_NUM_ID";
	public final static String			CST_ATT_UNIT_NAME	= "ATT_UNIT_NAME";
	public final static String			CST_ATT_UNIT_LONGNAME	= "ATT_UNIT_INFO";
	public final static String			CST_ATT_UNIT_REF_UNIT_ID	= "ATT_UNIT_REF_UNIT_NUM_ID";
	public final static String			CST_ATT_UNIT_REF_FACTOR	= "ATT_UNIT_REF_FACTOR";
	public final static String			CST_ATT_UNIT_CATEGORY_ID	= "ATT_UNIT_CATEGORY_NUM_ID";
	public final static String			CST_ATT_UNIT_CATEGORY_A3D_ID	= "ATT_UNIT_CATEGORY_A3D_NUM_ID";

	/***************************************************************************
	 * Valeurs des DICO
	 ***************************************************************************/
	public final static String			CST_ATT_ID			= "ATT_NUM_ID";
	public final static String			CST_ATT_DCRE		= "ATT_DCRE";
	public final static String			CST_ATT_CREATOR		= "ATT_CREATOR";
	public final static String			CST_ATT_DMAJ		= "ATT_DMAJ";
	public final static String			CST_ATT_MODIFIER	= "ATT_MODIFIER";
	public final static String			CST_ATT_VALUE		= "ATT_VALUE";
	/**
	 * The value "OLD_VALUE" lacks the "ATT_" prefix of its neighbours.
	 */
	public final static String			CST_ATT_OLD_VALUE	= "OLD_VALUE";
	public final static String			CST_ATT_NUM_ID_TAB	= "ATT_NUM_ID_TAB";
	
	/**
	 * CST_ATT_LIGNE_TAB_NUM_ID and CST_ATT_LINE_ID both hold "ATT_LIGNE_TAB_NUM_ID".
	 */
	public final static String			CST_ATT_LIGNE_TAB_NUM_ID	= "ATT_LIGNE_TAB_NUM_ID";
	public final static String			CST_ARRAY_LINES	= "ARRAY_LINES";
	public final static String			CST_ARRAY_LINE	= "ARRAY_LINES_ROW";
	public final static String			CST_ATT_LINE_ID	= "ATT_LIGNE_TAB_NUM_ID";

	/***************************************************************************
	 * File
	 ***************************************************************************/
	public final static String			CST_FILE_INFORMATIONS		= "FILE_INFORMATIONS";
	public final static String			CST_FILE_INFORMATION		= "FILE_INFORMATIONS_ROW";
	
	/***************************************************************************
	 * Arbre des modules
	 ***************************************************************************/
	public static final String			CST_NODES = "NODES";
	public static final String			CST_NODE = "NODE";
	
	/***************************************************************************
	 * Constantes boolean
	 ***************************************************************************/
	//objets archives ou non archives: CST_ONLY_ACTIVATED_OBJECTS uniquement les actifs, CST_ONLY_ARCHIVED_OBJECTS uniquement les archives, CST_ARCHIVED_AND_ACTIVATED_OBJECTS tous les objets
	public final static int				CST_ONLY_ARCHIVED_OBJECTS	= -1;
	public final static int				CST_ONLY_ACTIVATED_OBJECTS	= 1;
	public final static int				CST_ARCHIVED_AND_ACTIVATED_OBJECTS	= 0;
	
	/***************************************************************************
	 * Map
	 ***************************************************************************/
	
	public static final String			CST_MAP_FILE				= "MAP_FILE";
	public static final String			CST_MAP_FILE_TYPE			= "MAP_FILE_TYPE";
	
	public static final String			CST_MAP_FILE_ATT_ID			= "MAP_FILE_ATT_ID";
	/**
	 * The field is named ATT_NAME, but the value is "MAP_FILE_NAME", without "ATT".
	 */
	public static final String			CST_MAP_FILE_ATT_NAME		= "MAP_FILE_NAME";
	public static final String			CST_MAP_FILE_ATT_UPLOADDATE	= "MAP_FILE_UPLOADDATE";
	/**
	 * Font defaults held as text, so the size "10" and style "0" must be parsed before numeric
	 * use. They sit in the map group but pair with the font keys that follow.
	 */
	public static final String			CST_3DFONT_DEFAULT_NAME	    = "Arial";
	public static final String			CST_3DFONT_DEFAULT_SIZE		= "10";
	public static final String			CST_3DFONT_DEFAULT_STYLE	= "0";

	/***************************************************************************
	 * 3D font
	 ***************************************************************************/
	public static final String			CST_3DFONT	= "FONT";
	public static final String			CST_3DFONT_NAME	= "FONT_NAME";
	public static final String			CST_3DFONT_STYLE	= "FONT_STYLE";
	public static final String			CST_3DFONT_SIZE	= "FONT_SIZE";
	public static final String			CST_3DFONT_COLOR	= "FONT_COLOR";
	
	/***************************************************************************
	 * Geotopic Parameters
	 ***************************************************************************/
	public final static String			CST_GTP_PARAM_ID		  = "PARAM_ID";
	public final static String			CST_GTP_PARAM_CW_ALERT_DATE = "6";
	public final static String			CST_GTP_PARAM_MAINTENANCE_ALERT_DATE = "1";
	/**
	 * Same text as CST_PARAM_VALUE in the alerts group.
	 */
	public final static String			CST_GTP_PARAM_VALUE		  = "PARAM_VALUE";
	
	/***************************************************************************
	 * Multiple result query
	 ***************************************************************************/
	public final static String		CST_MULTI_RES	= "MULTIRES";
	public final static String		CST_RES	= "RES";
	public final static String		CST_CODE = "CODE";
	public final static String		CST_RESPONSE = "RESPONSE";
	
	/***************************************************************************
	 * Version Control
	 ***************************************************************************/
	public final static String		NUM_VERSION = "NUM_VERSION";
	public final static String		DATE_VERSION = "DATE_VERSION";
	public final static String		MODIFICATION_TYPE = "MODIFICATION_TYPE";
	/**
	 * OBJ_VERSION ("OBJ_VERSION") differs from CST_OBJ_VERSION_LIST ("OBJ_VERSION_LIST") in the
	 * object identifiers group.
	 */
	public final static String		OBJ_VERSION = "OBJ_VERSION";
	public final static String		OBJ_VERSION_ROWS = "OBJ_VERSION_ROWS";
	public final static String		OBJ_VERSION_ROW = "OBJ_VERSION_ROW";
	
	public final static String		GTP_PARAM_VERSION = "GTP_PARAM_VERSION";

	/**
	 * TYPE_FUNC and TYPE_FUNC_ROW follow the group-plus-"_ROW" rule. TYPE_FUNC_GLO holds the short
	 * text "GLO" rather than a key name.
	 */
	public final static String		TYPE_FUNC = "TYPE_FUNC";
	public final static String		TYPE_FUNC_ROW = "TYPE_FUNC_ROW";
	public final static String		VERSION = "VERSION";
	public final static String		TYPE_FUNC_GLO = "GLO";
	
	/***************************************************************************
	 * Clients
	 ***************************************************************************/
	public static final String		GTP_A3D_VERSION = "GTP_A3D_VERSION";
	
	/***************************************************************************
	 * Fingerprint
	 ***************************************************************************/
	public static final String		IN_TAB_PARAM_TYPE = "IN_TAB_PARAM_TYPE";
	public static final String		IS_A3D_ID = "IS_A3D_ID";
	
	/***************************************************************************
	* Param for Major Objects
	***************************************************************************/
	public static final String		CST_THROUGH_OBJ_IDS = "THROUGH_OBJ_IDS";
	public static final String		CST_FILTER = "FILTER";
	public static final String		CST_MININDEX = "MININDEX";
	public static final String		CST_MAXINDEX = "MAXINDEX";
	public static final String CST_ARCHIVEDSTATUS = "ARCHIVEDSTATUS";
	public static final String CST_SEARCHEDOBJIDS = "SEARCHEDOBJIDS";
	public static final String CST_IDWORKSPACE = "IDWORKSPACE";
	public static final String CST_IDVIEWTEMPLATE = "IDVIEWTEMPLATE";
	public static final String CST_TXTSEARCH = "TXTSEARCH";
	public static final String CST_LSTCICSEARCH = "LSTCICSEARCH";
	public static final String	CST_LSTOBJIDSEARCH = "LSTOBJIDSEARCH";
	public static final String	CST_LSTOBJTYPEIDSEARCH = "LSTOBJTYPEIDSEARCH";
	public static final String	CST_SKIPKEYWORDS = "SKIPKEYWORDS";
	public static final String CST_NBRESULT = "NBRESULT";
	public static final String	CST_ONLYVALIDOBJECTS = "ONLYVALIDOBJECTS";
	public static final String	CST_IDVIEW = "IDVIEW";
	public static final String	CST_EXACTSEARCH = "EXACTSEARCH";
	public static final String	CST_SEARCHONLYONOBJECTNAME = "SEARCHONLYONOBJECTNAME";
	
	/***************************************************************************
	 * Object composition sequences
	 ***************************************************************************/
	public static final String  CST_OBJECT_TYPE_SEQUENCE = "OBJECT_TYPE_SEQUENCE";
	public static final String  CST_OBJ_COMPO_SEQUENCE_NUM_ID = "OBJ_COMPO_SEQUENCE_NUM_ID";
	public static final String  CST_OBJ_COMPO_SEQUENCE_FORMULA = "OBJ_COMPO_SEQUENCE_FORMULA";
	public static final String  CST_OBJ_COMPO_SEQUENCE_MAX_VAL = "OBJ_COMPO_SEQUENCE_MAX_VAL";
	public static final String  CST_OBJ_COMPO_SEQUENCE_VAL = "OBJ_COMPO_SEQUENCE_VAL";
	public static final String  CST_OBJ_COMPO_SEQUENCE_A3D_NUM_ID = "OBJ_COMPO_SEQUENCE_A3D_NUM_ID";
	/**
	 * A bracketed token rather than a key name. When searching for it with a regular expression,
	 * its brackets must be escaped, because an unescaped '[' opens a character class and would
	 * match single letters instead.
	 */
	public static final String  CST_OBJ_COMPO_SEQUENCE_SEQ = "[A3DSEQ]";
	
	public static final String  CST_SEQUENCE_CONSTRAINTS = "SEQUENCE_CONSTRAINTS";
	public static final String  CST_SEQUENCE_CONSTRAINT = "SEQUENCE_CONSTRAINTS_ROW";
	public static final String  CST_OBJ_TRIGGER_SEQUENCE = "OBJ_TRIGGER_SEQUENCE";
	
	/***************************************************************************
	 * Alerts
	 ***************************************************************************/
	public static final String CST_ALERT_TYPE_CONTRAT_ACTIVATION = "1";
	public static final String CST_ALERT_TYPE_CONTRAT_ECHEANCE = "2";
	public static final String CST_ALERT_TYPE_MAINTENANCE = "6";
	public static final String CST_ALERT_TYPE_CONTRAT_RAPPEL = "8";
	public static final String CST_ALERT_TYPE_REGLEMENTAIRE = "9";
	
	public static final String CST_ALERT_ENGINE_LOG_NUM_ID = "ALERT_ENGINE_LOG_NUM_ID";
	public static final String CST_ALERT_ENGINE_LOG_DATE = "ALERT_ENGINE_LOG_DATE";
	public static final String CST_ALERT_ENGINE_LOG_TYPE = "ALERT_ENGINE_LOG_TYPE";

	public static final String CST_ALERT_ENGINE_LOG_LINE_NUM_ID = "ALERT_ENGINE_LOG_LINE_NUM_ID";
	public static final String CST_ALERT_ENGINE_LOG_LINE_MSG = "ALERT_ENGINE_LOG_LINE_MSG";
	public static final String CST_ALERT_ENGINE_LOG_LINE_DATE = "ALERT_ENGINE_LOG_LINE_DATE";
	
	/**
	 * CST_PARAM_VALUE repeats the text of CST_GTP_PARAM_VALUE, while CST_PARAM_NUM_ID
	 * ("PARAM_NUM_ID") differs from CST_GTP_PARAM_ID ("PARAM_ID").
	 */
	public static final String CST_PARAM_NUM_ID = "PARAM_NUM_ID";
	public static final String CST_PARAM_TYPE = "PARAM_TYPE";
	public static final String CST_PARAM_VALUE = "PARAM_VALUE";
	public static final String CST_PARAM_COMMENT = "PARAM_COMMENT";
	
	/***************************************************************************
	 * NEW ERRORS
	 ***************************************************************************/	
	public static final String CST_ERROR_DATE = "ERROR_DATE";
	public static final String CST_ERROR_WHAT = "ERROR_WHAT";
	public static final String CST_ERROR_CODE = "ERROR_CODE";
	
	/***************************************************************************
	 * EF_Param
	 ***************************************************************************/	
	public static final String CST_EF_PARAM_PROPERTY_ID = "PROPERTY_ID";
	public static final String CST_EF_PARAM_PROPERTY_VALUE = "PROPERTY_VALUE";
	
	/***************************************************************************
	 * VALEUR REQ NOM REQ ID
	 ***************************************************************************/	
	public static final String CST_REQUETE_V2_VALUE = "REQUETE_V2_VALUE";
	public static final String CST_REQUETE_V2_NOM = "REQUETE_V2_NOM";
	public static final String CST_REQUETE_V2_NUM_ID = "REQUETE_V2_NUM_ID";
	
	/**
	 * Lower-case and camel-case names such as "object" and "userCondition", unlike the upper-case
	 * keys. Matching is case-sensitive, so "Object" would not match.
	 */
	public static final String CST_REQUETE_OBJECT_TAG = "object";
	public static final String CST_REQUETE_ATTRIBUTE_TAG = "attribute";
	public static final String CST_REQUETE_CONDITION_TAG = "condition";
	public static final String CST_REQUETE_USER_CONDITION_TAG = "userCondition";
	
	
	/**
	 * Attribute names paired with the tags above: "objId", "attId" and "attIdCategory".
	 */
	public static final String CST_REQUETE_OBJECT_ID_ATTRIBUTE = "objId";
	public static final String CST_REQUETE_ATTRIBUTE_ID_ATTRIBUTE = "attId";
	public static final String CST_REQUETE_ATTRIBUTE_CATEGORY_ID_ATTRIBUTE = "attIdCategory";

	/***************************************************************************
	 * SQL QUERY
	 ***************************************************************************/	
	public static final String CST_SQL_QUERY = "SQL_QUERY";
	
	
	/***************************************************************************
	 * CONSTANTS FOR PARSING
	 ***************************************************************************/	
	public static final char CST_SEPARATOR_NONE = '\0';
	public static final char CST_SEPARATOR_SPACE = ' ';
	public static final char CST_SEPARATOR_COMA = ',';
	public static final char CST_SEPARATOR_DOT = '.';
	/**
	 * CST_SEPARATOR_DOT and CST_SYSTEM_DECIMAL_SEPARATOR hold the same dot, so char-based and
	 * String-based code get one consistent decimal separator.
	 */
	public static final char CST_SYSTEM_DECIMAL_SEPARATOR_CHAR = '.';
	public static final char CST_SYSTEM_THOUSANDS_SEPARATOR_CHAR = '\0';
	public static final String CST_SYSTEM_DECIMAL_SEPARATOR = ".";
	public static final String CST_SYSTEM_THOUSANDS_SEPARATOR = "";
	
	/***************************************************************************
	 * XML table columns configurations
	 ***************************************************************************/
	public static final String CST_XML_TABLE_CONFIG_TAG_COLUMNS = "COLUMNS";
	public static final String CST_XML_TABLE_CONFIG_TAG_COLUMN = "COLUMN";
	public static final String CST_XML_TABLE_CONFIG_TYPE = "TYPE";
	public static final String CST_XML_TABLE_CONFIG_ID = "ID";
	public static final String CST_XML_TABLE_CONFIG_ALIAS = "ALIAS";
	public static final String CST_XML_TABLE_CONFIG_SIZE = "SIZE";
	public static final String CST_XML_TABLE_CONFIG_FIXED = "FIXED";
	public static final String CST_XML_TABLE_CONFIG_COL = "COL";
	public static final String CST_XML_TABLE_CONFIG_NUM = "NUM";
	
	/***************************************************************************
	 * Object type action trigger
	 ***************************************************************************/
	public static final String CST_SPEC_ACTION_CLASS_EXEC = "OBJ_TEMPLATE_ACTION_CLASS_EXEC";
	public static final String CST_SPEC_ACTION_TYPE_EXEC = "OBJ_TEMPLATE_ACTION_TYPE_EXEC";
	public static final String CST_SPEC_ACTION_ORDER_EXEC = "OBJ_TEMPLATE_ACTION_NUM_ORDER";
	public static final String CST_SPEC_ACTION_NUM_ID = "OBJ_TEMPLATE_ACTION_NUM_ID";
	
	public static final String CST_OBJECT_TYPE_SPECIFIC_ACTION = "OBJECT_TYPE_SPECIFIC_ACTION";
	public static final String CST_OBJ_SPEC_ACTION_ID = "OBJECT_TYPE_SPECIFIC_ACTION_ID";
	
	/**
	 * Equals CST_OBJ_TYPE_ALL_CONSTRAINT (0), so compare it only against the constant set it
	 * belongs to.
	 */
	public static final int CST_OBJ_TYPE_SPECIFIC_ACTION = 0;
	
	/**
	 * A group and row pair following the group-plus-"_ROW" rule, like most group names in this
	 * class.
	 */
	public static final String CST_SPECIFIC_ACTIONS = "SPECIFIC_ACTIONS";
	public static final String CST_SPECIFIC_ACTIONS_ROW	 = "SPECIFIC_ACTIONS_ROW";
}
