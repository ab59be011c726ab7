package net.torlatix.inout.common.mapping;

/**
 * Holder of shared string and int constants. Interface fields are implicitly public, static and
 * final, so any implementing class sees these names unqualified. Renaming a value changes the
 * format of the files read and written, not just the code.
 */
public interface MappingConstants {
	
	// import
	public static final String CST_ROOT = "ROOT" ;							// dans fichier de mapping
	public static final String CST_RELATIONS = "RELATIONS" ; 				// dans fichier de mapping
	public static final String CST_RELATION = "RELATION" ; 					// dans fichier de mapping
	public static final String CST_ATTRIBUTES = "ATTRIBUTES" ;				// dans fichier de mapping
	public static final String CST_ATTRIBUTE = "ATTRIBUTE" ;				// dans fichier de mapping
	/**
	 * CST_OBJECTS and CST_OBJECT, like the other plural and singular pairs, name a container node
	 * and its repeated child node.
	 */
	public static final String CST_OBJECTS = "OBJECTS" ; 					// dans fichier de mapping
	public static final String CST_OBJECT = "OBJECT" ;						// dans fichier de mapping
	public static final String CST_ACTIONS_CONTENU = "ACTIONS_CONTENU" ; 	// dans fichier de mapping
	public static final String CST_ACTION_CONTENU = "ACTION_CONTENU" ; 		// dans fichier de mapping
	public static final String CST_PATHS = "PATHS" ; 						// dans fichier de mapping
	public static final String CST_PATH = "PATH" ; 							// dans fichier de mapping
	public static final String CST_APPLICATION = "APPLICATION";				// dans fichier de mapping
	/**
	 * Attribute names in the mapping file are case-sensitive, so these strings must match the file
	 * exactly.
	 */
	public static final String CST_WORKSPACE_ID = "workspaceId";			// dans fichier de mapping
	public static final String CST_COMMIT = "isCommitSelected";				// dans fichier de mapping
	public static final String CST_TRANSACTION_DESACTIVATED = "isTransactionDesactivated";	// dans fichier de mapping
	public static final String CST_SRC = "src" ; 							// dans fichier de mapping
	/**
	 * Same value as CST_ACTION_TYPE: both read an attribute named "type" on different mapping
	 * nodes, so changing one value does not change the other.
	 */
	public static final String CST_TYPE = "type" ; 							// dans fichier de mapping
	public static final String CST_IS_ID = "isId" ; 						// dans fichier de mapping
	public static final String CST_CAT_ID = "catId" ; 						// dans fichier de mapping
	public static final String CST_ATT_ID = "attId" ; 						// dans fichier de mapping
	public static final String CST_IS_SEQUENCED = "isSeq" ; 				// dans fichier de mapping
	public static final String CST_OBJ_ID = "objId" ; 						// dans fichier de mapping
	public static final String CST_REL_ID = "relId" ; 						// dans fichier de mapping
	public static final String CST_REL_IS_ASC = "isAscendant" ;				// dans fichier de mapping
	public static final String CST_REL_GROUP_ID = "groupId" ; 				// dans fichier de mapping
	public static final String CST_DEFAULT = "isDefault" ; 					// dans fichier de mapping
	public static final String CST_PERFECT_LOAD = "perfectLoad" ; 			// dans fichier de mapping
	public static final String CST_PERFECT_LOAD_ACTION = "perfectLoadAction" ; 	// dans fichier de mapping
	public static final String CST_FORCE_LINE_CREATION = "forceLineCreation" ; 	// dans fichier de mapping
	public static final String CST_ACTION = "action" ; 						// dans fichier de mapping
	public static final String CST_ACTION_TYPE = "type" ; 					// dans fichier de mapping
	public static final String CST_LEVEL = "level" ; 						// dans fichier de mapping
	public static final String CST_FATHER_RELATIVE = "fatherRelative" ; 	// dans fichier de mapping
	public static final String CST_IS_ENUMF = "isEnumFather" ; 				// dans fichier de mapping
	public static final String CST_A3DID = "A3dId" ; 						// dans fichier de mapping
	public static final String CST_CREATION_DATE = "creationDate" ; 		// dans fichier de mapping
	public static final String CST_MODIF_DATE = "modificationDate" ; 		// dans fichier de mapping
	public static final String CST_STATUT = "statut" ; 						// dans fichier de mapping
	public static final String CST_ACTION_ID = "actionMap" ; 				// dans fichier de mapping
	public static final String CST_PATTERN_FILE_NAME = "patternfilename" ; 	// dans fichier de mapping
	public static final String CST_MATCH_METHOD = "matchMethod" ; 			// dans fichier de mapping
	public static final String CST_CALQUE = "calque";						// dans fichier de mapping
	public static final String CST_METHOD_NODE = "methodNode";				// dans fichier de mapping
	public static final String CST_STANDARD_A3D = "standardA3d";			// dans fichier de mapping correspond au fichier actInput
	public static final String CST_ENUM_ERROR = "isEnumerationDifError";	// dans fichier de mapping
	public static final String CST_SAVE_AFTER = "saveAfter";				// dans fichier de mapping
	public static final String CST_EXPORTED_OBJECT = "exportedObject";		// dans fichier de mapping
	/**
	 * These values contain accented letters and are compared as exact strings, so the source
	 * encoding used at compile time must match the encoding of the files being read.
	 */
	public static final String CST_EXPORT_ACTIVATE = "activé";				// dans fichier d'export
	public static final String CST_EXPORT_ARCHIVATE = "archivé";			// dans fichier d'export
	public static final String CST_EXPORT_BOTH = "tous";					// dans fichier d'export
	public static final String CST_EXPORT_NB_OBJ = "nbObjForGroupCall";		// dans fichier de mapping
	public static final String CST_WITHOUT_MISSING_ATT_WARN = "withoutMissingAttributeWarning";		// dans fichier de mapping
	public static final String CST_ADD_DATE = "addDate"; 					// dans fichier de mapping
	public static final String CST_DATE_FORMAT = "dateFormat" ; 			// dans fichier de mapping
	public static final String CST_DIFF_TYPE = "diffType" ;					// dans fichier de mapping
	public static final String CST_EXPORT_TYPE = "exportType" ;				// dans fichier de mapping
	/**
	 * The spelling "isFiltred" is the attribute name the mapping file must use.
	 */
	public static final String CST_EXPORT_OBJ_FILTRED = "isFiltred" ;		// dans fichier de mapping
	public static final String CST_EXPORT_NBTHREAD = "nbThread" ;			// dans fichier de mapping
	public static final String CST_DIFF_INCLUDE = "includedIfFatherUpdated"; // dans fichier de mapping
	public static final String CST_LEVEL_NODE = "levelNode" ; 				// dans fichier de mapping
	public static final String CST_SELECT_NODE = "select" ;	 				// dans fichier de mapping
	public static final String CST_VALUE_NODE = "value" ;	 				// dans fichier de mapping

	/**
	 * Regular expression, not a literal: it matches one pipe together with any whitespace on
	 * either side, so splitting "IfcWall | IfcSlab|IfcDoor" gives IfcWall, IfcSlab and IfcDoor
	 * with no spaces left over. The backslashes are doubled only because of Java string escaping.
	 */
	public static final String CST_IFC_SEPARATOR = "\\s*\\|\\s*";
	public static final String CST_IFC_GID = "Gid";
	public static final String CST_IFC_SEARCH_FROM_GID = "gidSearch";
	public static final String CST_IFC_TYPE = "ifcType";
	public static final String CST_IFC_REL_TYPE = "ifcRelation";
	public static final String CST_IFC_TRANSITIVE = "transitive";
	public static final String CST_IFC_SAMEWAY = "sameSens";
	
	// import et export de chemin
	public static final String CST_PATH_RELATION = "rel" ;					// dans chemin, et dans fichier d'export
	public static final String CST_PATH_GROUP_RELATION = "groupRel" ;		// dans chemin, et dans fichier d'export
	public static final String CST_PATH_OBJECT = "obj" ;					// dans chemin, et dans fichier d'export
	/**
	 * Separates the elements of a path, while CST_PATH_ELEMENT_TOKEN separates the parts inside
	 * one element and CST_EQUALS separates a key from its value. All three are single characters,
	 * so a name that contains one of them would split wrongly.
	 */
	public static final String CST_PATH_TOKEN = "/" ;						// dans chemin, et dans fichier d'export
	public static final String CST_PATH_ELEMENT_TOKEN = ":" ;				// dans chemin, et dans fichier d'export
	public static final String CST_EQUALS = "=" ;							// dans chemin, et dans fichier d'export
	
	
	// export
	public static final String CST_ACTION_CREER = "créer/mettre à jour";
	public static final String CST_ACTION_SUPPRESSION = "supprimer";
	public static final String CST_ACTION_ARCHIVER = "archiver";
	public static final String CST_ACTION_ACTIVER = "activer";
	public static final String CST_ACTION_ACTION_CONTENU = "+contenu";
	public static final String CST_ACTION_DELIER = "délier";
	/**
	 * Same text as CST_MODE_UPDATE, so a string comparison cannot tell an export action from a
	 * mapping mode.
	 */
	public static final String CST_ACTION_MODIFIER = "mise à jour";
	public static final String CST_ACTION_AJOUTER = "ajouter";
	public static final String CST_MODE = "mode" ;							// dans fichier de mapping
	public static final String CST_MODE_CREATE = "création" ;							// dans fichier de mapping
	public static final String CST_MODE_UPDATE = "mise à jour" ;							// dans fichier de mapping
	public static final String CST_RELATION_TYPE_GROUP = "groupe" ;
	public static final String CST_RELATION_TYPE_RELATION = "relation" ;
	
	
	//	diff
	public static final int  CST_LEVEL_NO_LEVEL = 0;
	public static final int  CST_LEVEL_BEFORE = 1;
	public static final int  CST_LEVEL_AFTER = 2;
	public static final int  CST_LEVEL_LEVEL = 3;
	
	// lecture nomenclature et bibliothèque
	public static final int CST_OBJECT_FOR_ATT = 1;						// dans fichier de métadonnées lecture de l'objet dont l'attId est celui d'un attribut (ex: value)
	public static final int CST_ATT_ENUMF_FOR_ATT = 2;
	
	
	// import nomenclature
	public static final String NOM_TOKEN = "~~";
	public static final String WARNING="warning" ;
	public static final String ERROR="error" ;
	public static final String LOG="log" ;
	/**
	 * Each message ends with ": " so that the name of the item concerned can be appended directly.
	 */
	public static final String NOM_ID_NOT_FOUND = "L'identifiant d'une des valeurs de nomenclature du type suivant n'as pas été renseigné : " ;
	public static final String NOM_INTEGRATION_FAILED = "L'intégration dans la base de données de la nomenclature suivante a échoué : " ;
	public static final String NOM_INTEGRATION_SUCCED = "La nomenclature suivante a bien été intégrée : " ;
	public static final String NOM_WARNING_VALUE_ATT_NOT_FOUND = "la nomenclature suivante ne possède pas de valeur pour un de ses attributs valeurs : " ;
	public static final String UNKNOWN_ERROR ="Erreur inconnu :" ;
	public static final String PB_ON_NOM_FILE ="Un problème est survenu pendant la récupération des fichiers de nomenclature" ;
	public static final String PB_ON_NOM_FILE_SAVE ="Un problème est survenu pendant la sauvegarde des fichiers de nomenclature (il faut vérifier l'intégrité de ceux-ci)" ;
	
	
	// Traitement des fichiers exportés dans le module d'out
	public static final String EXP_A3D_ID="A3D_ID" ; 							// dans le XML d'export
	public static final String EXP_A3D_STATUT="A3D_STATUT" ; 						// dans le XML d'export
	public static final String EXP_A3D_DDM="A3D_DDM" ; 							// dans le XML d'export
	public static final String EXP_A3D_DC="A3D_DC" ; 							// dans le XML d'export
	public static final String EXP_CODE="CODE" ; 									// dans le XML d'export
	public static final String EXP_NAME="NAME" ; 									// dans le XML d'export
	public static final String EXP_PATH="EXPORT_PATH" ; 							// dans le XML de metadonnées
	public static final String EXP_CODE_VALUE="A3D" ; 
	public static final String EXP_NAME_VALUE="ACTIVE3D" ;
	public static final String EXP_VIEW_TYPE="viewExport" ;
	public static final String EXP_QUICK_TYPE="quickExport" ;
	/**
	 * Directory name prefix: something is appended to form the full name.
	 */
	public static final String EXP_DIRECTORY_NAME="exported_files_" ;
	public static final String EXP_ARCHIVED="A" ;
	public static final String EXP_ACTIVATED="V" ;
	public static final String EXP_BALISE_APPLI="APPLICATION" ;
	public static final String EXP_WRONG_ATTRIBUTE="Attribut de type non géré" ;
	/**
	 * Encoding name as accepted by Java charset lookup.
	 */
	public static final String EXP_ENCODING_FORMAT = "UTF-8";
	
	/**
	 * XSLT 1.0 identity stylesheet. It copies every element with all its attributes, and the
	 * built-in template copies text, so the content of a document is unchanged and only its layout
	 * changes. The xalan indent-amount extension sets the indent to 4 spaces, and only Xalan reads
	 * that attribute. The cr entity expands to an empty xsl:text.
	 */
	public static final String XSL=("<!DOCTYPE stylesheet [ "
			+"<!ENTITY cr \"<xsl:text></xsl:text>\">]> "
			+"<xsl:stylesheet    xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"     xmlns:xalan=\"http://xml.apache.org/xslt\"      version=\"1.0\"> "
			+"   <xsl:output method=\"xml\" indent=\"yes\" xalan:indent-amount=\"4\"/> "
			+"   <xsl:template match=\"* | @*\"> "
			+"       <xsl:copy><xsl:copy-of select=\"@*\"/><xsl:apply-templates/></xsl:copy> "
			+"   </xsl:template>"
			+"</xsl:stylesheet>");
	
	 // Constants for differentiel export/import
	public static final String DIFF_CREATE_LINK = "C";
	public static final String DIFF_DELETE = "S";
	/**
	 * Same letter as EXP_ARCHIVED, and DIFF_UNCHANGE shares "V" with EXP_ACTIVATED.
	 */
	public static final String DIFF_ARCHIVE = "A";
	public static final String DIFF_MODIFIED = "M";
	public static final String DIFF_UNLINK = "D";
	public static final String DIFF_UNCHANGE = "V";
	public static final String DIFF_IMP = "import";
	public static final String DIFF_EXP = "export";
	
	/**
	 * Same value "D" as DIFF_UNLINK, so a code read back as "D" alone matches both constants.
	 */
	public static final String DIFF_PLANET_MOVED = "D";
	
	 ////////////////////////////////////////////////////////////
	//																												//
	//    Constants for LDAP mapping						//
	//																												//
	 ////////////////////////////////////////////////////////////
	public final static String LDAP_ATTRIBUTE_GROUP_FILTER = "attributeFilter";
	public final static String LDAP_ATTRIBUTE_GROUP_FILTER_VALUE = "attributeFilterValue";
	public final static String LDAP_ATTRIBUTE_GROUP_FILTER_OPTION = "attributeFilterOption";
	public final static String LDAP_GROUP_FILTER_ONEGROUP = "oneGroup";
	public final static String LDAP_GROUP_FILTER_ALLGROUP = "allGroup";
	public final static String LDAP_GROUP_MAPPING = "isGroupMapping";
	public final static String LDAP_DISTINGUISHED_NAME = "distinguishedName";
	public final static String LDAP_ATTRIBUTE_MEMBER = "member";
	/**
	 * Prefix for ranged reads of a large LDAP member attribute. A range such as "0-1499" is
	 * appended to it, and the full name differs from LDAP_ATTRIBUTE_MEMBER.
	 */
	public final static String LDAP_ATTRIBUTE_MEMBER_RANGE = "member;range=";
	
	public final static String LDAP_ATTRIBUTE = "attribute";
	public final static String LDAP_OBJ_FILTER = "objFilter";
	public final static String LDAP_TO_ACTIVATE = "toActivate";
	public final static String LDAP_ENABLED_STATUS = "enabledStatusValue";
	
	//////////////////////////////// LDAP Mapping
	// user
	public final static String USER_NUM_ID = "USER_NUM_ID";
	public final static String USER_CIVILITY  = "USER_CIVILITY";
	public final static String USER_FIRSTNAME  = "USER_FIRSTNAME";
	public final static String USER_NAME  = "USER_NAME";
	public final static String USER_LOGIN  = "USER_LOGIN";
	public final static String USER_PASSWORD  = "USER_PASSWORD";
	public final static String USER_MAIL  = "USER_MAIL";
	public final static String USER_ADDRESS  = "USER_ADDRESS";
	public final static String USER_POSTAL_CODE  = "USER_POSTAL_CODE";
	public final static String USER_CITY = "USER_CITY";
	public final static String USER_COUNTRY  = "USER_COUNTRY";
	public final static String USER_PHONE  = "USER_PHONE";
	public final static String USER_BOK_SHARED  = "USER_BOK_SHARED";
	public final static String USER_BOK  = "USER_BOK";
	public final static String USER_NUM_ID_CREATOR  = "USER_NUM_ID_CREATOR";
	public final static String USER_FIRST_CONNECTION  = "USER_FIRST_CONNECTION";
	public final static String USER_AUTHENTICATION  = "USER_AUTHENTICATION";
	public final static String USER_CELULAR  = "USER_CELULAR";
	public final static String USER_FAX  = "USER_FAX";
	// company
	public final static String COMPANY_NUM_ID  = "COMPANY_NUM_ID";
	public final static String COMPANY_ACTIVITY_CODE  = "COMPANY_ACTIVITY_CODE";
	public final static String COMPANY_NAME  = "COMPANY_NAME";
	public final static String COMPANY_B_EXT  = "COMPANY_B_EXT";
	public final static String COMPANY_DESC  = "COMPANY_DESC";
	public final static String COMPANY_ADDRESS  = "COMPANY_ADDRESS";
	public final static String COMPANY_MAIL  = "COMPANY_MAIL";
	public final static String COMPANY_POSTAL_CODE  = "COMPANY_POSTAL_CODE";
	public final static String COMPANY_CITY  = "COMPANY_CITY";
	public final static String COMPANY_COUNTRY  = "COMPANY_COUNTRY";
	public final static String COMPANY_PHONE  = "COMPANY_PHONE";
	public final static String COMPANY_FAX  = "COMPANY_FAX";
	public final static String COMPANY_WEBSITE  = "COMPANY_WEBSITE";
	public final static String COMPANY_BOK  = "COMPANY_BOK";
	
	
	
}
