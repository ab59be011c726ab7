/*
 * Turns numeric log codes into French explanatory texts, using three lookup tables: one for
 * errors, one for warnings and one for info messages. A LogCode instance wraps one int, and its
 * is*Code and get*String methods look that int up in the matching static table. All three tables
 * are built together on first use through initMapErrorCode. The tables are static, so one build
 * serves every later lookup from every instance. A number is not tied to one table: 1 sits in both
 * the warning and info tables, so the caller decides which kind of text it wants by choosing which
 * method to call.
 */
package net.torlatix.inout.common.logs.objects;

import java.util.HashMap;

import net.torlatix.inout.common.mapping.MappingConstants;

/*
 * Contient la liste des codes d'erreur du Log
 */
public class LogCode implements MappingConstants {

	/**
	 * Error table, null until initMapErrorCode first runs; it holds the codes 101 to 416 and 1001
	 * to 1303 that initMapErrorCode registers.
	 */
	private static HashMap<Integer, String> errorMap;
	/**
	 * Warning table holding codes 1, 2 and 1304, so the 1304 text is found here and not in
	 * errorMap, even though 1304 is numbered with the 13XX attribute errors.
	 */
	private static HashMap<Integer, String> warningMap;
	/**
	 * Info table holding code 1 only; that number is also a warning code, and the table that is
	 * queried decides which text comes back.
	 */
	private static HashMap<Integer, String> infoMap;
	/**
	 * The one code this instance looks up; it is fixed at construction, and an unknown value
	 * simply misses every table.
	 */
	private final int code;

	/*
	 * Texte explicatifs des erreurs Log
	 */
	private static final String T_FIC_MAP_INTROUVABLE = "Le fichier de mapping est introuvable à l'adresse spécifiée";
	private static final String T_FIC_MAP_MAL_FORME = "Le fichier de mapping est mal formé";

	/**
	 * Texts for the 20X duplicate checks; initMapErrorCode keys each one in errorMap by the
	 * constant of the same name without the T_ prefix.
	 */
	private static final String T_OBJECTS_DOUBLON_SRC = "Une balise <OBJECTS> contient deux balises <OBJECT> ayant le même attribut src";
	private static final String T_OBJECT_DOUBLON_RELATION_SRC = "Une balise <OBJECT> contient deux balises <RELATION> ayant le même attribut src";
	private static final String T_OBJECT_DOUBLON_CONTENU = "Une balise <OBJECT> contient deux relations ayant un même objet contenu ( attribut src identique )";
	private static final String T_OBJECT_DOUBLON_RELATION_TYPE = "Une balise <OBJECT> contient deux relations "
			+ " ayant le même identifiant et le même type de relation";
	private static final String T_OBJECT_DOUBLON_ATTRIBUTE_ID = "Une balise <OBJECT> contient deux attributs identifiant";
	private static final String T_OBJECT_DOUBLON_ATTRIBUTE_SRC = "Une balise <OBJECT> contient deux attributs type ayant le même attribut src";
	private static final String T_OBJECT_DOUBLON_ATTRIBUTE_ATT = "Une balise <OBJECT> contient deux attributs type ayant les même attributs attId et cattId";
	private static final String T_OBJECT_DOUBLON_ACTION = "Une balise <OBJECT> contient deux actions + contenu du même type";
	private static final String T_RELATION_DOUBLON_ID = "Une balise <RELATION> contient un groupId et un relId";
	private static final String T_ATTRIBUTE_DOUBLON_ATTRIBUTE_ID = "Une balise <ATTRIBUTE> de type tableau contient deux attributs identifiant";
	private static final String T_ATTRIBUTE_DOUBLON_ATTRIBUTE_SRC = "Une balise <ATTRIBUTE> de type tableau contient deux attributs type ayant le même attribut src";
	private static final String T_ATTRIBUTE_DOUBLON_ATTRIBUTE_ATT = "Une balise <ATTRIBUTE> de type tableau contient deux attributs type ayant le même attribut attId";
	private static final String T_OBJECT_DUPLICATE_OBJECT_LEVEL = "L'objet type contient un attribut level=\"true\" alors que le chemin qui mène à lui contient déjà un objet type niveau";

	/**
	 * Texts for the 30X codes, one for each tag that can lack a mandatory attribute.
	 */
	private static final String T_OBJECT_ATT_INTROUVABLE_XML = "Un attribut obligatoire d'une balise <OBJECT> est manquant";
	private static final String T_RELATION_ATT_INTROUVABLE_XML = "Un attribut obligatoire d'une balise <RELATION> est manquant";
	private static final String T_ATTRIBUTE_ATT_INTROUVABLE_XML = "Un attribut obligatoire d'une balise <ATTRIBUTE> est manquant";
	private static final String T_ACTION_ATT_INTROUVABLE_XML = "Un attribut obligatoire d'une balise <ACTION> est manquant";
	private static final String T_ROOT_ATT_INTROUVABLE_XML = "Un attribut obligatoire de la balise <ROOT> est manquant";

	/**
	 * Text for 401, the only member of its group; the concatenation yields one sentence with a
	 * single space before "différente".
	 */
	private static final String T_BOOLEAN_INCORRECTE = "Un attribut d'un élément de type boolean possède une valeur "
			+ "différente de 'true' ou 'false'";

	/**
	 * Texts for the 402 to 415 tag and path checks, in the same order as their codes.
	 */
	private static final String T_OBJECT_NO_ATTRIBUTE = "Une balise <OBJECT> ne contient aucun attribut";
	private static final String T_OBJECT_NO_ID = "Une balise <OBJECT> ne contient aucun attribut identifiant";
	private static final String T_ATTRIBUTE_NO_ID = "Une balise <ATTRIBUTE> de type tableau ne contient aucun attribut type identifiant";
	private static final String T_PATH_ID_FIRST_OBJECT_INVALID = "Une balise <ACTION> contient un chemin dont l'identifiant"
			+ " du premier objet du chemin ne correspond pas à celui ce son objet type";
	private static final String T_ACTION_WITHOUT_PATH = "Une balise <ACTION> ne contient aucun chemin valide";
	private static final String T_PATH_ELEMENT_INCORRECT = "Une balise <PATH> contient un élément "
			+ "ne correspondant pas au formatage recommandé";
	private static final String T_PATH_ALTERNANCE_INCORRECT = "Une balise <PATH> ne respecte pas l'alternance objet-relation";
	private static final String T_PATH_FIN_INVALID = "Une balise <PATH> ne se termine pas par un élément objet";
	private static final String T_RELATION_NO_ID = "Une balise <RELATION> ne contient pas d'identifiant";
	private static final String T_ACTION_ATT_TYPE_INVALIDE = "Une balise <ACTION> ne contient pas de type valide";
	private static final String T_OBJECT_NO_OBJECT_LEVEL_ON_BRANCH = "Le chemin menant jusqu'à l'objet type feuille ne contient aucune balise <OBJECT> possédant un attribut level=\"true\"";
	private static final String T_PERFECT_IMPORT_ACTION_INCORRECT = "La valeur de l'attribut perfectLoadAction est incorrecte ( valeur autorisé : archiver , supprimer )";
	private static final String T_PERFECT_LOAD_WITH_LEVEL_COMMIT = "L'objet est en import parfait alors qu'il y a un import par niveau et qu'il se trouve avant un objet type niveau";
	private static final String T_EXPORTED_OBJECT_WRONG_VALUE = "La valeur de l'attribut exportedObject est incorrecte ( valeur autorisé : activé , archivé , tous )";

	/**
	 * Unlike every other text in the class this one is public, so callers can read the date-format
	 * message without building a LogCode; it is also registered in errorMap under 416.
	 */
	public static final String T_EXPORTED_DATE_FORMAT = "Le format de date est incorrect.";

	/**
	 * Texts for 1001 and 1002, which sit outside the mapping-file ranges but are stored in
	 * errorMap like the others.
	 */
	private static final String T_WORKSPACE_INTROUVABLE_MM = "L'identifiant du workspace définit dans la balise <ROOT> n'a aucune existance "
			+ "dans le modèle mémoire";
	private static final String T_PB_DURING_TREATMENT = "Le programme a rencontré une erreur de traitement";

	/**
	 * Texts for the 11XX codes, used when an identifier taken from the mapping has no counterpart
	 * in the memory model.
	 */
	private static final String T_OBJECT_OBJECT_ID_INTROUVABLE_MM = "L'identifiant de l'objet type n'a aucune existence dans le modèle mémoire";
	private static final String T_ELEMENT_OBJECT_ID_INTROUVABLE_MM = "L'identifiant de l'objet se trouvant dans le chemin n'existe pas dans "
			+ "le modèle mémoire";
	private static final String T_ELEMENT_RELATION_NOT_FIND_MM = "La relation type (ou le goupe de relation type) défini "
			+ "dans l'élément n'existe pas dans le modèle mémoire";
	private static final String T_ATTRIBUTE_CAT_NOT_FIND_MM = "La catégorie de l'attribut type n'existe pas dans le modèle mémoire";
	private static final String T_ATTRIBUTE_ATT_ID_NOT_FIND_MM = "L'identifiant de l'attribut type n'a aucune"
			+ " correspondance dans le modèle mémoire";
	private static final String T_RELATION_RELATION_ID_NOT_FIND_MM = "L'identifiant de la relation n'a aucune"
			+ " correspondance dans le modèle mémoire";
	/**
	 * Texts for the 12XX codes, which cover containment mismatches between consecutive path
	 * elements or between related types.
	 */
	private static final String T_ELEMENT_OBJECT_NOT_CONTAINED_BY_RELATION = "L'objet type défini par l'élémént n'est pas "
			+ " contenu par la relation type précédente";
	private static final String T_ELEMENT_OBJECT_NOT_CONTAINER_OF_RELATION = "La relation type défini par l'élément de type relation"
			+ " n'a pas l'objet type précédent pour conteneur";
	private static final String T_ATTRIBUTE_NOT_OWNED_BY_FATHER = "L'attribut type ne fait pas partie des attributs de l'élément précédent "
			+ "(objet type, attribut type énumération filtrée ou attribut type tableau)";
	private static final String T_ATTRIBUTE_NOT_CONTAINED_BY_CATT = "La catégorie ne contient pas d'attribut type correspondant à l'identifiant";
	private static final String T_RELATION_OBJECT_NOT_CONTAINER_OF_RELATION = "La relation n'a pas l'objet type précédent comme objet conteneur";
	private static final String T_RELATION_GROUP_HAVE_NO_RELATION_FOR_OBJECT = "Le groupe de relation n'as pas de relation type ayant "
			+ "l'objet type précédent comme conteneur";
	/**
	 * 1206 and 1207 carry almost the same sentence, so in a log only the code number tells them
	 * apart.
	 */
	private static final String T_ELEMENT_RELATION_GROUP_HAVE_NO_RELATION_FOR_OBJECT = "Le groupe de relation n'a pas de relation type "
			+ "ayant l'objet type précédent comme conteneur";
	private static final String T_RELATION_NOT_CONTAINER_OF_OBJECT = "L'objet type n'est pas contenu par la relation type précédente";
	private static final String T_ATTRIBUTE_ENUM_NOT_FILTRED_BY_FATHER = "L'énumération filtrée n'a pas l'attribut père comme attribut énuméré "
			+ "filtrant";
	private static final String T_RELATION_ASC_HAVE_MULTIPLE_OBJECT = "La relation est de type ascendante et ne doit contenir qu'un seul objet type fils";
	private static final String T_RELATION_OBJECT_SON_NOT_CONTAINER_OF_RELATION = "L'objet type n'est pas le conteneur de la relation type mère";
	private static final String T_RELATION_OBJECT_FATHER_NOT_CONTAINT_OF_GROUP_RELATION = "L'objet type père n'est pas contenu par la relation "
			+ "type ayant pour conteneur l'objet type fils ";
	private static final String T_RELATION_OBJECT_FATHER_NOT_CONTAINT_OF_RELATION = "L'objet type père n'est pas contenu par la relation type";

	/**
	 * The texts for 1301 to 1303 go into errorMap, while the 1304 text just below goes into
	 * warningMap.
	 */
	private static final String T_ATTRIBUTE_NOT_MANAGED = "L'attribut type est d'un type qui n'est pas pris en charge";
	private static final String T_ATTRIBUTE_NOT_TABLE = "L'attribut type possède une liste d'attribut fils mais n'est pas de type tableau";
	private static final String T_ATTRIBUTE_ID_TYPE_NOT_MANAGED = "L'attribut type identifiant n'est pas d'un type valide pour un attribut"
			+ " type identifiant (réel, entier, texte)";
	private static final String T_ATTRIBUTE_HAVE_CALCUL_CONSTRAINT = "L'attribut possède une contrainte de calcul pour l'objet type père";

	/*
	 * Code d'erreur Log access get
	 */
	public int getCode() {
		return this.code;
	}

	/**
	 * This builds the tables on first use, as getErrorString does.
	 */
	public boolean isErrorCode() {
		// Only errorMap is tested here, but initMapErrorCode creates all three tables, so the
		// other lookups also find theirs ready afterwards.
		if (errorMap == null) {
			initMapErrorCode();
		}

		// HashMap.get returns null for an absent key and no stored text is null, so a non-null
		// result means the code is present. Example: new LogCode(101) answers true, and new
		// LogCode(1) answers false.
		return errorMap.get(code) != null;
	}

	/**
	 * This builds the tables on first use, as isErrorCode does. Code 1 is in both the warning
	 * and info tables, so it answers true here and also in isInfoCode.
	 */
	public boolean iswarningCode() {
		if (warningMap == null) {
			initMapErrorCode();
		}

		// Example: codes 1, 2 and 1304 answer true; 101 answers false because error codes are
		// stored only in errorMap.
		return warningMap.get(code) != null;
	}

	/**
	 * This builds the tables on first use. Warning and info codes share small numbers, so true
	 * here does not rule out true from iswarningCode.
	 */
	public boolean isInfoCode() {
		if (infoMap == null) {
			initMapErrorCode();
		}

		// Example: code 1 answers true; code 2 is only a warning and answers false here.
		return infoMap.get(code) != null;
	}

	/**
	 * Any int is accepted; whether it is an error, warning or info code is decided at lookup time
	 * by which table contains it.
	 */
	public LogCode(int codeI) {
		this.code = codeI;
	}

	/**
	 * Public and unconditional: each call throws away the current tables and fills three new
	 * HashMaps, so calling it again rebuilds the tables rather than adding to them.
	 */
	public static void initMapErrorCode() {
		// All three maps are created before any put, so whichever null check triggered the build,
		// every table is non-null when the method returns.
		errorMap = new HashMap<Integer, String>();
		warningMap = new HashMap<Integer, String>();
		infoMap = new HashMap<Integer, String>();

		// Fichier de mapping : 10X
		errorMap.put(FIC_MAP_INTROUVABLE, T_FIC_MAP_INTROUVABLE);
		// Each put autoboxes the int constant to an Integer key. The unqualified names resolve to
		// this class's own constants, which hide any field of the same name inherited from
		// MappingConstants.
		errorMap.put(FIC_MAP_MAL_FORME, T_FIC_MAP_MAL_FORME);

		// Attribut doublon mapping : 20X
		errorMap.put(OBJECTS_DOUBLON_SRC, T_OBJECTS_DOUBLON_SRC);
		// The keys within errorMap are all distinct, so no later put overwrites an earlier text.
		errorMap.put(OBJECT_DOUBLON_RELATION_SRC, T_OBJECT_DOUBLON_RELATION_SRC);
		errorMap.put(OBJECT_DOUBLON_CONTENU, T_OBJECT_DOUBLON_CONTENU);
		errorMap.put(OBJECT_DOUBLON_RELATION_TYPE, T_OBJECT_DOUBLON_RELATION_TYPE);
		errorMap.put(OBJECT_DOUBLON_ATTRIBUTE_ID, T_OBJECT_DOUBLON_ATTRIBUTE_ID);
		errorMap.put(OBJECT_DOUBLON_ATTRIBUTE_SRC, T_OBJECT_DOUBLON_ATTRIBUTE_SRC);
		errorMap.put(OBJECT_DOUBLON_ATTRIBUTE_ATT, T_OBJECT_DOUBLON_ATTRIBUTE_ATT);
		errorMap.put(OBJECT_DOUBLON_ACTION, T_OBJECT_DOUBLON_ACTION);
		errorMap.put(RELATION_DOUBLON_ID, T_RELATION_DOUBLON_ID);
		errorMap.put(ATTRIBUTE_DOUBLON_ATTRIBUTE_ID, T_ATTRIBUTE_DOUBLON_ATTRIBUTE_ID);
		errorMap.put(ATTRIBUTE_DOUBLON_ATTRIBUTE_SRC, T_ATTRIBUTE_DOUBLON_ATTRIBUTE_SRC);
		errorMap.put(ATTRIBUTE_DOUBLON_ATTRIBUTE_ATT, T_ATTRIBUTE_DOUBLON_ATTRIBUTE_ATT);
		errorMap.put(OBJECT_DUPLICATE_OBJECT_LEVEL, T_OBJECT_DUPLICATE_OBJECT_LEVEL);

		// Attribut manquant : 30X
		errorMap.put(OBJECT_ATT_INTROUVABLE_XML, T_OBJECT_ATT_INTROUVABLE_XML);
		errorMap.put(RELATION_ATT_INTROUVABLE_XML, T_RELATION_ATT_INTROUVABLE_XML);
		errorMap.put(ATTRIBUTE_ATT_INTROUVABLE_XML, T_ATTRIBUTE_ATT_INTROUVABLE_XML);
		errorMap.put(ACTION_ATT_INTROUVABLE_XML, T_ACTION_ATT_INTROUVABLE_XML);
		errorMap.put(ROOT_ATT_INTROUVABLE_XML, T_ROOT_ATT_INTROUVABLE_XML);

		// Attribut incorrect mapping : 401
		errorMap.put(BOOLEAN_INCORRECTE, T_BOOLEAN_INCORRECTE);

		// Balise incorrect mapping : 4XX
		errorMap.put(OBJECT_NO_ATTRIBUTE, T_OBJECT_NO_ATTRIBUTE);
		errorMap.put(OBJECT_NO_ID, T_OBJECT_NO_ID);
		errorMap.put(ATTRIBUTE_NO_ID, T_ATTRIBUTE_NO_ID);
		errorMap.put(PATH_ID_FIRST_OBJECT_INVALID, T_PATH_ID_FIRST_OBJECT_INVALID);
		errorMap.put(ACTION_WITHOUT_PATH, T_ACTION_WITHOUT_PATH);
		errorMap.put(PATH_ELEMENT_INCORRECT, T_PATH_ELEMENT_INCORRECT);
		errorMap.put(PATH_ALTERNANCE_INCORRECT, T_PATH_ALTERNANCE_INCORRECT);
		errorMap.put(PATH_FIN_INVALID, T_PATH_FIN_INVALID);
		errorMap.put(RELATION_NO_ID, T_RELATION_NO_ID);
		errorMap.put(ACTION_ATT_TYPE_INVALIDE, T_ACTION_ATT_TYPE_INVALIDE);
		errorMap.put(OBJECT_NO_OBJECT_LEVEL_ON_BRANCH, T_OBJECT_NO_OBJECT_LEVEL_ON_BRANCH);
		errorMap.put(PERFECT_IMPORT_ACTION_INCORRECT, T_PERFECT_IMPORT_ACTION_INCORRECT);
		errorMap.put(PERFECT_LOAD_WITH_LEVEL_COMMIT, T_PERFECT_LOAD_WITH_LEVEL_COMMIT);
		errorMap.put(EXPORTED_OBJECT_WRONG_VALUE, T_EXPORTED_OBJECT_WRONG_VALUE);

		// 1001 and 1002, workspace not found and processing failure, are registered between the
		// 4XX group and the 11XX group.
		errorMap.put(WORKSPACE_INTROUVABLE_MM, T_WORKSPACE_INTROUVABLE_MM);
		errorMap.put(PB_DURING_TREATMENT, T_PB_DURING_TREATMENT);

		// Incohérence mapping / modèle mémoire
		errorMap.put(OBJECT_OBJECT_ID_INTROUVABLE_MM, T_OBJECT_OBJECT_ID_INTROUVABLE_MM);
		errorMap.put(ELEMENT_OBJECT_ID_INTROUVABLE_MM, T_ELEMENT_OBJECT_ID_INTROUVABLE_MM);
		errorMap.put(ELEMENT_RELATION_NOT_FIND_MM, T_ELEMENT_RELATION_NOT_FIND_MM);
		errorMap.put(ATTRIBUTE_CAT_NOT_FIND_MM, T_ATTRIBUTE_CAT_NOT_FIND_MM);
		errorMap.put(ATTRIBUTE_ATT_ID_NOT_FIND_MM, T_ATTRIBUTE_ATT_ID_NOT_FIND_MM);
		errorMap.put(RELATION_RELATION_ID_NOT_FIND_MM, T_RELATION_RELATION_ID_NOT_FIND_MM);

		errorMap.put(ELEMENT_OBJECT_NOT_CONTAINED_BY_RELATION, T_ELEMENT_OBJECT_NOT_CONTAINED_BY_RELATION);
		errorMap.put(ELEMENT_OBJECT_NOT_CONTAINER_OF_RELATION, T_ELEMENT_OBJECT_NOT_CONTAINER_OF_RELATION);
		errorMap.put(ATTRIBUTE_NOT_OWNED_BY_FATHER, T_ATTRIBUTE_NOT_OWNED_BY_FATHER);
		errorMap.put(ATTRIBUTE_NOT_CONTAINED_BY_CATT, T_ATTRIBUTE_NOT_CONTAINED_BY_CATT);
		errorMap.put(RELATION_OBJECT_NOT_CONTAINER_OF_RELATION, T_RELATION_OBJECT_NOT_CONTAINER_OF_RELATION);
		errorMap.put(RELATION_GROUP_HAVE_NO_RELATION_FOR_OBJECT, T_RELATION_GROUP_HAVE_NO_RELATION_FOR_OBJECT);
		errorMap.put(ELEMENT_RELATION_GROUP_HAVE_NO_RELATION_FOR_OBJECT,
				T_ELEMENT_RELATION_GROUP_HAVE_NO_RELATION_FOR_OBJECT);
		errorMap.put(RELATION_NOT_CONTAINER_OF_OBJECT, T_RELATION_NOT_CONTAINER_OF_OBJECT);
		errorMap.put(ATTRIBUTE_ENUM_NOT_FILTRED_BY_FATHER, T_ATTRIBUTE_ENUM_NOT_FILTRED_BY_FATHER);
		errorMap.put(RELATION_ASC_HAVE_MULTIPLE_OBJECT, T_RELATION_ASC_HAVE_MULTIPLE_OBJECT);
		errorMap.put(RELATION_OBJECT_SON_NOT_CONTAINER_OF_RELATION, T_RELATION_OBJECT_SON_NOT_CONTAINER_OF_RELATION);
		errorMap.put(RELATION_OBJECT_FATHER_NOT_CONTAINT_OF_GROUP_RELATION,
				T_RELATION_OBJECT_FATHER_NOT_CONTAINT_OF_GROUP_RELATION);
		errorMap.put(RELATION_OBJECT_FATHER_NOT_CONTAINT_OF_RELATION, T_RELATION_OBJECT_FATHER_NOT_CONTAINT_OF_RELATION);
		errorMap.put(ATTRIBUTE_NOT_MANAGED, T_ATTRIBUTE_NOT_MANAGED);
		errorMap.put(ATTRIBUTE_NOT_TABLE, T_ATTRIBUTE_NOT_TABLE);
		errorMap.put(ATTRIBUTE_ID_TYPE_NOT_MANAGED, T_ATTRIBUTE_ID_TYPE_NOT_MANAGED);

		// 416 is registered last but is an ordinary errorMap entry; insertion order does not
		// matter because lookups only use get.
		errorMap.put(EXPORTED_DATE_FORMAT, T_EXPORTED_DATE_FORMAT);

		// From here on, entries go into warningMap and infoMap, so these codes get false from
		// isErrorCode and null from getErrorString.
		warningMap.put(ELEMENT_WITHOUT_DESCRIPTION, T_ELEMENT_WITHOUT_DESCRIPTION);
		// 1304 is filed as a warning, so getErrorString returns null for it and getWarningString
		// returns the calculation-constraint text.
		warningMap.put(ATTRIBUTE_HAVE_CALCUL_CONSTRAINT, T_ATTRIBUTE_HAVE_CALCUL_CONSTRAINT);

		warningMap.put(LDAP_GROUP_EMPTY, T_LDAP_GROUP_EMPTY);
		// Info code 1 has the same number as warning code 1 (ELEMENT_WITHOUT_DESCRIPTION); storing
		// them in separate tables keeps the two texts apart.
		infoMap.put(LDAP_GROUP_TREATED, T_LDAP_GROUP_TREATED);
	}

	/**
	 * Returns this code's text from errorMap, or null when the code is not an error code. Example:
	 * code 1 gives null here even though it has both a warning text and an info text.
	 */
	public String getErrorString() {
		if (errorMap == null) {
			initMapErrorCode();
		}

		return errorMap.get(code);
	}

	/**
	 * Same lazy build as getErrorString, but against warningMap: code 1 gives the
	 * missing-description text, code 2 the LDAP-attribute text, and code 1304 the
	 * calculation-constraint text.
	 */
	public String getWarningString() {
		if (warningMap == null) {
			initMapErrorCode();
		}

		return warningMap.get(code);
	}

	/**
	 * Same lazy build against infoMap: only code 1 yields a text, the LDAP-group-traversed
	 * message, and any other code gives null.
	 */
	public String getInfoString() {
		if (infoMap == null) {
			initMapErrorCode();
		}

		return infoMap.get(code);
	}

	/***************** Constante Error Code *****************/
	// Fichier de mapping : 10X
	public static final int FIC_MAP_INTROUVABLE = 101;
	/**
	 * The hundreds digit of a three-digit code names its group: 1 for the mapping file, 2 for
	 * duplicates, 3 for missing attributes and 4 for invalid values or tags.
	 */
	public static final int FIC_MAP_MAL_FORME = 102;

	// Attribut doublon mapping : 20X
	public static final int OBJECTS_DOUBLON_SRC = 201;
	public static final int OBJECT_DOUBLON_RELATION_SRC = 202;
	public static final int OBJECT_DOUBLON_CONTENU = 203;
	public static final int OBJECT_DOUBLON_RELATION_TYPE = 204;
	public static final int OBJECT_DOUBLON_ATTRIBUTE_ID = 205;
	public static final int OBJECT_DOUBLON_ATTRIBUTE_SRC = 206;
	public static final int OBJECT_DOUBLON_ATTRIBUTE_ATT = 207;
	public static final int OBJECT_DOUBLON_ACTION = 208;
	public static final int RELATION_DOUBLON_ID = 209;
	public static final int ATTRIBUTE_DOUBLON_ATTRIBUTE_ID = 210;
	public static final int ATTRIBUTE_DOUBLON_ATTRIBUTE_SRC = 211;
	public static final int ATTRIBUTE_DOUBLON_ATTRIBUTE_ATT = 212;
	public static final int OBJECT_DUPLICATE_OBJECT_LEVEL = 213;

	// Attribut manquant : 30X
	public static final int OBJECT_ATT_INTROUVABLE_XML = 301;
	public static final int RELATION_ATT_INTROUVABLE_XML = 302;
	public static final int ATTRIBUTE_ATT_INTROUVABLE_XML = 303;
	public static final int ACTION_ATT_INTROUVABLE_XML = 304;
	public static final int ROOT_ATT_INTROUVABLE_XML = 305;

	// Attribut incorrect mapping : 401
	public static final int BOOLEAN_INCORRECTE = 401;

	// Balise incorrect mapping : 4XX
	public static final int OBJECT_NO_ATTRIBUTE = 402;
	public static final int OBJECT_NO_ID = 403;
	public static final int ATTRIBUTE_NO_ID = 404;
	public static final int PATH_ID_FIRST_OBJECT_INVALID = 405;
	public static final int ACTION_WITHOUT_PATH = 406;
	public static final int PATH_ELEMENT_INCORRECT = 407;
	public static final int PATH_ALTERNANCE_INCORRECT = 408;
	public static final int PATH_FIN_INVALID = 409;
	public static final int RELATION_NO_ID = 410;
	public static final int ACTION_ATT_TYPE_INVALIDE = 411;
	public static final int OBJECT_NO_OBJECT_LEVEL_ON_BRANCH = 412;
	public static final int PERFECT_IMPORT_ACTION_INCORRECT = 413;
	public static final int PERFECT_LOAD_WITH_LEVEL_COMMIT = 414;
	public static final int EXPORTED_OBJECT_WRONG_VALUE = 415;

	/**
	 * 416 continues the 4XX sequence after 415, although it concerns a date format rather than a
	 * tag.
	 */
	public static final int EXPORTED_DATE_FORMAT = 416;

	/**
	 * Four-digit codes from 1001 cover processing and memory-model checks; the hundreds give the
	 * group and the last two digits count entries within it.
	 */
	public static final int WORKSPACE_INTROUVABLE_MM = 1001;
	public static final int PB_DURING_TREATMENT = 1002;

	// Incohérence mapping / modèle mémoire
	public static final int OBJECT_OBJECT_ID_INTROUVABLE_MM = 1101;
	public static final int ELEMENT_OBJECT_ID_INTROUVABLE_MM = 1102;
	public static final int ELEMENT_RELATION_NOT_FIND_MM = 1103;
	public static final int ATTRIBUTE_CAT_NOT_FIND_MM = 1104;
	public static final int ATTRIBUTE_ATT_ID_NOT_FIND_MM = 1105;
	public static final int RELATION_RELATION_ID_NOT_FIND_MM = 1106;

	public static final int ELEMENT_OBJECT_NOT_CONTAINED_BY_RELATION = 1201;
	public static final int ELEMENT_OBJECT_NOT_CONTAINER_OF_RELATION = 1202;
	public static final int ATTRIBUTE_NOT_OWNED_BY_FATHER = 1203;
	public static final int ATTRIBUTE_NOT_CONTAINED_BY_CATT = 1204;
	public static final int RELATION_OBJECT_NOT_CONTAINER_OF_RELATION = 1205;
	public static final int RELATION_GROUP_HAVE_NO_RELATION_FOR_OBJECT = 1206;
	public static final int ELEMENT_RELATION_GROUP_HAVE_NO_RELATION_FOR_OBJECT = 1207;
	public static final int RELATION_NOT_CONTAINER_OF_OBJECT = 1208;
	public static final int ATTRIBUTE_ENUM_NOT_FILTRED_BY_FATHER = 1209;
	public static final int RELATION_ASC_HAVE_MULTIPLE_OBJECT = 1210;
	public static final int RELATION_OBJECT_SON_NOT_CONTAINER_OF_RELATION = 1211;
	public static final int RELATION_OBJECT_FATHER_NOT_CONTAINT_OF_GROUP_RELATION = 1212;
	public static final int RELATION_OBJECT_FATHER_NOT_CONTAINT_OF_RELATION = 1213;

	public static final int ATTRIBUTE_NOT_MANAGED = 1301;
	public static final int ATTRIBUTE_NOT_TABLE = 1302;
	public static final int ATTRIBUTE_ID_TYPE_NOT_MANAGED = 1303;
	/**
	 * Numbered after 1303 inside the 13XX block, yet its text is registered only in warningMap.
	 */
	public static final int ATTRIBUTE_HAVE_CALCUL_CONSTRAINT = 1304;

	/*
	 * Contraintes log de type warning
	 */
	private static final String T_ELEMENT_WITHOUT_DESCRIPTION = "L'élément n'a pas de description";
	/**
	 * Warning and info codes start at 1, below the 101 floor of the error codes, so they never
	 * collide with error codes but do collide with each other.
	 */
	public static final int ELEMENT_WITHOUT_DESCRIPTION = 1;

	private static final String T_LDAP_GROUP_EMPTY = "Un attribut du groupe LDAP est inaccessible.";
	/**
	 * Registered in warningMap only, so isInfoCode answers false for 2.
	 */
	public static final int LDAP_GROUP_EMPTY = 2;

	/*
	 * Contraintes log de type info
	 */
	private static final String T_LDAP_GROUP_TREATED = "Un groupe LDAP a été parcouru.";
	/**
	 * Same value as ELEMENT_WITHOUT_DESCRIPTION; the two stay distinguishable only because this
	 * one is stored in infoMap and read through isInfoCode or getInfoString.
	 */
	public static final int LDAP_GROUP_TREATED = 1;

}
