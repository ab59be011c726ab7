/*
 * Gathers the fixed names and texts used by the offline "Nomade" mode and its synchronisation: SQL
 * script file names grouped into two run lists, schema, table and column names, short codes that
 * tag a sync change or a conflict handling, local folder paths, validation regular expressions,
 * and the French progress and error messages shown to the user. Nothing here holds changing state
 * and there are no methods, so no call order applies. The only outside input is
 * A3DSystemConstants, whose USRDIR and SEPARATOR values are read once, when this class is
 * initialised, to build the local folder paths. Many messages come in pairs: a "->" line naming a
 * step and a plain or "<-" line reporting its failure.
 */
package net.torlatix.shared.constants;

import net.torlatix.shared.constants.system.A3DSystemConstants;

/**
 * Every field is public static final; the two arrays and the seven folder paths built from
 * A3DSystemConstants are the only values not written as literals or concatenations of literals
 * within this class.
 */
public class A3DNOConstants {
//SCRIPT SQL A LANCER AU LANCEMENT DE NOMADE
    public static final String SQL_SCRIPT_A3D_REGEXP_SUBSTR = "A3D_REGEXP_SUBSTR.sql";
    public static final String SQL_SCRIPT_A3D_ROW_CAT = "A3D_ROW_CAT.sql";
    public static final String SQL_SCRIPT_A3D_TO_DATE = "A3D_TO_DATE.sql";
    public static final String SQL_SCRIPT_A3D_REMOVE_DIACRITICS = "A3D_REMOVE_DIACRITICS.sql";
    /**
     * Holds the four alias script names above in the listed order, so a loop over it runs them in
     * that order; a new script is picked up only if it is added both as a constant and as an
     * element here. Joined to NO_SCRIPT_H2_ALIAS, whose value ends in a slash, a name gives a path
     * such as net/torlatix/no/bdd/H2/Scripts_alias/A3D_ROW_CAT.sql.
     */
    public static final String[] SQL_SCRIPT_ALIAS = {SQL_SCRIPT_A3D_REGEXP_SUBSTR,
                                                     SQL_SCRIPT_A3D_ROW_CAT,
                                                     SQL_SCRIPT_A3D_TO_DATE,
                                                     SQL_SCRIPT_A3D_REMOVE_DIACRITICS};

//SCRIPT SQL A LANCER AU LANCEMENT DE LA PREMIERE REPLICATION
    public static final String SQL_SCRIPT_A3D_AEN_MINDEF = "A3D_AEN_MINDEF.sql";
    public static final String SQL_SCRIPT_A3D_BDC_MINDEF = "A3D_BDC_MINDEF.sql";
    public static final String SQL_SCRIPT_A3D_GED_MINDEF = "A3D_GED_MINDEF.sql";
    public static final String SQL_SCRIPT_A3D_GTP_MINDEF = "A3D_GTP_MINDEF.sql";
    public static final String SQL_SCRIPT_A3D_LOG_MINDEF = "A3D_LOG_MINDEF.sql";
    public static final String SQL_SCRIPT_A3D_NOMADE_MINDEF = "A3D_NOMADE_MINDEF.sql";
    /**
     * Holds the six creation script names in the listed order; joined to NO_SCRIPT_H2 they give
     * paths such as net/torlatix/no/bdd/H2/Scripts_creation/A3D_AEN_MINDEF.sql.
     * A3D_NOMADE_MINDEF.sql shares its base name with NO_BDD_NAME, A3D_NOMADE_MINDEF.h2.db.
     */
    public static final String[] SQL_SCRIPT_CREATION = {SQL_SCRIPT_A3D_AEN_MINDEF,
                                                        SQL_SCRIPT_A3D_BDC_MINDEF,
                                                        SQL_SCRIPT_A3D_GED_MINDEF,
                                                        SQL_SCRIPT_A3D_GTP_MINDEF,
                                                        SQL_SCRIPT_A3D_LOG_MINDEF,
                                                        SQL_SCRIPT_A3D_NOMADE_MINDEF};
    
// COSTANTE PER LA GESTIONE A3D
    public static final String FILE_IMPL_NOMADE = "implementation_nomade.properties";
    /**
     * MODE reads as a key and MODE_NOMADE as one value for it; String.equals is case sensitive, so
     * "nomade" in lower case would not match MODE_NOMADE.
     */
    public static final String MODE = "MODE";
    public static final String MODE_NOMADE = "NOMADE";
    
//FICHIER 
    public static final String ATT_TAB_MAPPAGE_FILES = "437";
    
    /**
     * Holds -1 as text, so it equals only the String "-1"; it is a different type from the int
     * NO_CONFLICT, even though both carry -1.
     */
    public static final String SYNC_WITHOUT_PASS = "-1";
    /**
     * "CLOB" and "BLOB" are written in upper case, the spelling SQL uses for its large object
     * types; an equals test against "clob" would fail.
     */
    public static final String LOB_TYPE_CLOB = "CLOB";
    public static final String LOB_TYPE_BLOB = "BLOB";
    public static final String NB = "NB";
    
//Constantes types de conflits
    public static final String TYPE_SYNC_CRE = "C";
    /**
     * All nine sync codes differ, but UG and UN begin with U and DG begins with D, so only a full
     * equals comparison, not a prefix or first-letter test, tells U from UG and UN, or D from DG.
     */
    public static final String TYPE_SYNC_MAJ = "U";
    public static final String TYPE_SYNC_GMAJ = "UG";
    public static final String TYPE_SYNC_SUP = "D";
    public static final String TYPE_SYNC_GSUP = "DG";
    public static final String TYPE_SYNC_ARCH = "AR";
    public static final String TYPE_SYNC_ACT = "AC";
    public static final String TYPE_SYNC_LINK = "L";
    public static final String TYPE_SYNC_UNLINK = "UN";
    
//Constantes types de traitement de conflits
    public static final String TRAITEMENT_AUTO = "AUTO";
    /**
     * TRAITEMENT_PARTICULIER_DG starts with the whole text of TRAITEMENT_PARTICULIER, so
     * startsWith("PARTICULIER") matches both and only equals separates them.
     */
    public static final String TRAITEMENT_PARTICULIER = "PARTICULIER";
    public static final String TRAITEMENT_PARTICULIER_DG = "PARTICULIER_DG";
    public static final String TRAITEMENT_ARCHIVER = "ARCHIVER";
    public static final String TRAITEMENT_VALIDATION = "VALIDATION";
// Constantes de choix de resolution
    public static final int CHOICE_SYNC_AND_ACTIVATE = 3;
    public static final int CHOICE_SYNC_AND_ARCHIVATE = 2;
    public static final int CHOICE_SYNC = 1;
    public static final int CHOICE_DOESNT_SYNC = 0;
    public static final int NO_CONFLICT = -1;
// Valeur de retour suite a un conflit
    public static final boolean USER_DOESNT_SYNC_RESULT = true;
//pour le colonnes dans la table des conflits
    public static final String CST_REF_OBJ_ID = "REF_OBJ_ID";
    /**
     * These conflict-table column names equal their constant names except CST_SMM, whose value is
     * "SOMME", so searching for the column text finds that literal rather than the constant name.
     */
    public static final String CST_TYPE_MODIF_OBJ = "TYPE_MODIF_OBJ";
    public static final String CST_REL_ID = "RELATION_ID";
    public static final String CST_TYPE_OBJ = "TYPE_OBJ";
    public static final String CST_ORDRE_TRAITEMENT = "ORDRE_TRAITEMENT";
    public static final String CST_SMM = "SOMME";
    public static final String CST_DATE_MODIF_REL = "DATE_MODIF_REL";
// Schemas existants dans la BD
    public static final String SCHEMA_GTP = "GTP";
    /**
     * SCHEMA_GTP holds the same text, "GTP", as CST_OBJ_TYPE_GTP, so a schema name and an object
     * type cannot be told apart by value alone.
     */
    public static final String SCHEMA_LOG = "LOG";
    public static final String SCHEMA_GED = "GED";
// Colonnes fantomes pour les triggers
    public static final String GTP_OBJ_MAJ = "GTP_OBJ_MAJ";
    public static final String DATE_RAPAT = "DATE_RAPAT";
// Versions de la base de donnees utilisees pour la synchronisation
    public static final String VERSION_SOFT = "VERSION";
    /**
     * VERSION_SOFT and VERSION_PARAM both hold "VERSION" and compare equal; only VERSION_MODIF,
     * "V_MODIF", differs.
     */
    public static final String VERSION_PARAM = "VERSION";
    public static final String VERSION_MODIF = "V_MODIF";
// Constantes utilisees pour les tables des coordonnees et consommations
    public static final String MODIFICATION_TYPE = "MODIFICATION_TYPE";
    public static final String COUNTING_POINT_ID = "COUNTING_POINT_ID";
    public static final String CONSUMPTION_VALUE_ID = "CONSUMPTION_VALUE_ID";
    public static final String CONSUMPTION_INTERVAL = "CONSUMPTION_INTERVAL";
    public static final String BEGIN_INTERVAL_DATE = "BEGIN_INTERVAL_DATE";
    public static final String ACTIVE_VALUE = "ACTIVE_VALUE";
    public static final String REACTIVE_VALUE = "REACTIVE_VALUE";
    public static final String CONVERTED_EURO_VALUE = "CONVERTED_EURO_VALUE";
    public static final String CONVERTED_KWH_VALUE= "CONVERTED_KWH_VALUE";
    public static final String CONVERTED_CO2_VALUE ="CONVERTED_CO2_VALUE";
    public static final String ORIGIN = "ORIGIN";
    public static final String STATUS = "STATUS";
    public static final String STORAGE_DATE = "STORAGE_DATE";
    public static final String QUALITY = "QUALITY";
//Constantes sur le type d'objet en A3D
    public static final String CST_OBJ_TYPE_GTP = "GTP";
    public static final String CST_OBJ_TYPE_GMAO = "GMAO";
//Tables GTP    
    public static final String TABLE_USER_SEQUENCES = "USER_SEQUENCES";
    public static final String COLUMN_SEQUENCE_NAME = "SEQUENCE_NAME";
    public static final String COLUMN_LAST_NUMBER = "LAST_NUMBER";

    /**
     * From here through DOCUMENT_CONTENT each value equals its constant's own name, unlike the
     * three USER_SEQUENCES entries above, whose TABLE_ and COLUMN_ prefixes are absent from their
     * values.
     */
    public static final String GTP_USER_GROUP = "GTP_USER_GROUP";
    public static final String GTP_USER = "GTP_USER";

    public static final String GTP_ATT_TEMPLATE_DOMAIN = "GTP_ATT_TEMPLATE_DOMAIN";
    public static final String GTP_ATT_TEMPLATE_ENUM = "GTP_ATT_TEMPLATE_ENUM";
    public static final String GTP_ATT_TEMPLATE_ENUM_VALUE = "GTP_ATT_TEMPLATE_ENUM_VALUE";
    public static final String GTP_ATT_TEMPLATE = "GTP_ATT_TEMPLATE";
    public static final String GTP_ATT_TEMPLATE_CATEGORY = "GTP_ATT_TEMPLATE_CATEGORY";
    public static final String GTP_ATT_TEMPLATE_REL_CAT = "GTP_ATT_TEMPLATE_REL_CAT";
    public static final String GTP_ATT_TEMPLATE_REL_TAB = "GTP_ATT_TEMPLATE_REL_TAB";
    
    public static final String GTP_OBJ_TEMPLATE_HIERARCHY = "GTP_OBJ_TEMPLATE_HIERARCHY";
    public static final String GTP_OBJ_TEMPLATE_CATEGORY = "GTP_OBJ_TEMPLATE_CATEGORY";
    public static final String GTP_OBJ_TEMPLATE_COMPOSITION = "GTP_OBJ_TEMPLATE_COMPOSITION";
    public static final String GTP_OBJ_TEMPLATE_REL_CAT = "GTP_OBJ_TEMPLATE_REL_CAT";
    public static final String GTP_OBJ_TEMPLATE_REL_CAT_ATT = "GTP_OBJ_TEMPLATE_REL_CAT_ATT";
       
    public static final String GTP_OBJ_COMPO_CSTR = "GTP_OBJ_COMPO_CSTR";
    public static final String GTP_OBJ_COMPO_CSTR_MAP = "GTP_OBJ_COMPO_CSTR_MAP";
    public static final String GTP_REQUETE_CSTR = "GTP_REQUETE_CSTR";
    public static final String GTP_REQUETE_V2= "GTP_REQUETE_V2";
    public static final String GTP_OBJ_COMPO_SEQUENCE = "GTP_OBJ_COMPO_SEQUENCE";
    public static final String REQ_OBJ_COMPO_CSTR_NUM_ID = "REQ_OBJ_COMPO_CSTR_NUM_ID";
    
    public static final String GTP_REL_GROUP_TEMPLATE = "GTP_REL_GROUP_TEMPLATE";
    public static final String GTP_REL_GROUP_TEMPLATE_TYPE = "GTP_REL_GROUP_TEMPLATE_TYPE";
    public static final String GTP_REL_TEMPLATE = "GTP_REL_TEMPLATE";
    public static final String GTP_CONTENU_REL_TEMPLATE = "GTP_CONTENU_REL_TEMPLATE";
    
    public static final String GTP_VIEW_TEMPLATE = "GTP_VIEW_TEMPLATE";
    public static final String GTP_VIEW_TEMPLATE_HIERARCHY = "GTP_VIEW_TEMPLATE_HIERARCHY";
    public static final String GTP_NODE_TREE_TYPE = "GTP_NODE_TREE_TYPE";
    public static final String GTP_VIEW = "GTP_VIEW";
    public static final String GTP_VIEW_NODE_FIXED_OBJ = "GTP_VIEW_NODE_FIXED_OBJ";
    
    public static final String GTP_ATT_LIGNE_TAB = "GTP_ATT_LIGNE_TAB";
    public static final String GTP_ATT = "GTP_ATT";
    public static final String GTP_OBJ_COMPOSITION = "GTP_OBJ_COMPOSITION";
    public static final String GTP_OBJ = "GTP_OBJ";
    public static final String GTP_REL = "GTP_REL";
    public static final String GTP_CONTENU_REL = "GTP_CONTENU_REL";
//Tables ENG  
    public static final String ENG_OBJ_POSITION = "ENG_OBJ_POSITION";
    public static final String ENG_OBJ_TEMPLATE_REPRS_LOD = "ENG_OBJ_TEMPLATE_REPRS_LOD";
    public static final String ENG_REPRS_LOD = "ENG_REPRS_LOD";
    public static final String ENG_REPRS_TYPE = "ENG_REPRS_TYPE";
//COLUMN ENG  
    public static final String OBJ_PARENT_NUM_ID = "OBJ_PARENT_NUM_ID";
    public static final String OBJ_POSITION_NUM_ID = "OBJ_POSITION_NUM_ID";
    public static final String OBJ_POSITION_TRSFRM_MATRIX = "OBJ_POSITION_TRSFRM_MATRIX";
    
    public static final String REPRS_LOD_NUM_ID = "REPRS_LOD_NUM_ID";
    public static final String REPRS_TYPE_NUM_ID = "REPRS_TYPE_NUM_ID";
    public static final String REPRS_LOD_LEVEL = "REPRS_LOD_LEVEL";
    public static final String REPRS_LOD_COLOR = "REPRS_LOD_COLOR";
    public static final String REPRS_LOD_A3D_NUM_ID = "REPRS_LOD_A3D_NUM_ID";
    public static final String REPRS_LOD_MESH_DATA = "REPRS_LOD_MESH_DATA";


//Tables A3D
    public static final String A3D_COMPANY_FAMILY = "A3D_COMPANY_FAMILY";
    public static final String A3D_COMPANY_ACTIVITY = "A3D_COMPANY_ACTIVITY";
    public static final String A3D_COMPANY = "A3D_COMPANY";
    public static final String A3D_SOFTWARE = "A3D_SOFTWARE";
    public static final String A3D_MODULE = "A3D_MODULE";
    public static final String A3D_TOPIC = "A3D_TOPIC";
    public static final String A3D_FUNCTIONALITY = "A3D_FUNCTIONALITY";
    public static final String A3D_USER_PROFIL_TYPE = "A3D_USER_PROFIL_TYPE";
    public static final String A3D_USER = "A3D_USER";
    public static final String A3D_USER_PROFIL = "A3D_USER_PROFIL";
    public static final String A3D_PROFILE = "A3D_PROFILE";
    public static final String A3D_REL_USER = "A3D_REL_USER";
    public static final String A3D_DEFAULT_FUNCTIONALITY = "A3D_DEFAULT_FUNCTIONALITY";
    public static final String A3D_GRANTED_ACCESS = "A3D_GRANTED_ACCESS";
    public static final String A3D_SUBSCRIPTION_TYPE = "A3D_SUBSCRIPTION_TYPE";
    public static final String A3D_SUBSCRIPT_MODULE = "A3D_SUBSCRIPT_MODULE";
    public static final String A3D_SUBSCRIPTION = "A3D_SUBSCRIPTION";

//Tables GED
    public static final String GED_A3D_VERSION = "GED_A3D_VERSION";
    public static final String GED_EXTENSION = "GED_EXTENSION";
    public static final String GED_DOCUMENT = "GED_DOCUMENT";
    public static final String GED_USER = "GED_USER";
//Colonnes GED
    public static final String DOCUMENT_NUM_ID ="DOCUMENT_NUM_ID";
    public static final String USER_NUM_ID ="USER_NUM_ID";
    public static final String NODE_NUM_ID = "NODE_NUM_ID";
    public static final String USER_NUM_ID_UPLOADER ="USER_NUM_ID_UPLOADER";
    public static final String EXTENSION_CODE ="EXTENSION_CODE";
    public static final String OPERATION_NUM_ID="OPERATION_NUM_ID";
    public static final String DOCUMENT_NUM_ID_VERSION="DOCUMENT_NUM_ID_VERSION";
    public static final String DOCUMENT_NAME="DOCUMENT_NAME";
    public static final String DOCUMENT_TITTLE="DOCUMENT_TITTLE";
    public static final String DOCUMENT_DATE_CREATION="DOCUMENT_DATE_CREATION";
    public static final String DOCUMENT_NUM_VERSION="DOCUMENT_NUM_VERSION";
    public static final String DOCUMENT_COMMENT_VERSION="DOCUMENT_COMMENT_VERSION";
    public static final String DOCUMENT_COMMENT_UPLOAD="DOCUMENT_COMMENT_UPLOAD";
    public static final String DOCUMENT_SIZE="DOCUMENT_SIZE";
    public static final String DOCUMENT_B_VALID="DOCUMENT_B_VALID";
    public static final String DOCUMENT_CONTENT="DOCUMENT_CONTENT";

// Cles des proprietes des fichiers de visualisation dynamique
    public static final String MAP_VIS_DNY_FILE_ID = "FILE_ID";
    public static final String MAP_VIS_DNY_FILE_NAME = "FILE_NAME";
    public static final String MAP_VIS_DNY_FILE_URL = "FILE_URL";
    public static final String MAP_VIS_DNY_URL_FILE_NAME = "URL_FILE_NAME";
    public static final String MAP_VIS_DNY_FILE_TYPE = "FILE_TYPE";
    public static final String MAP_VIS_DNY_URL_LOCAL_PATH = "URL_LOCAL_PATH";
    public static final String MAP_VIS_DNY_FILE_LOCAL_PATH = "FILE_LOCAL_PATH";

//Nomade

    public static final String NO_FOLDER_PATH = A3DSystemConstants.USRDIR +"nomade"+A3DSystemConstants.SEPARATOR;    
    /**
     * NO_BDD_FOLDER is relative and leaves out USRDIR, while NO_BDD_FOLDER_PATH prepends USRDIR to
     * it; with SEPARATOR "/" the relative part is "nomade/bdd/". Every folder path here ends with
     * SEPARATOR, so a file name can be appended directly, as in NO_BDD_FOLDER_PATH + NO_BDD_NAME.
     */
    public static final String NO_BDD_FOLDER = "nomade"+A3DSystemConstants.SEPARATOR+ "bdd"+A3DSystemConstants.SEPARATOR;
    public static final String NO_BDD_FOLDER_PATH = A3DSystemConstants.USRDIR + NO_BDD_FOLDER;
    /**
     * NO_URL_FILES_FOLDER_PATH and NO_FILES_TEMP_FOLDER_PATH spell out the "nomade" segment
     * instead of building on NO_FOLDER_PATH, so changing NO_FOLDER_PATH does not move them or the
     * database folder.
     */
    public static final String NO_URL_FILES_FOLDER_PATH = A3DSystemConstants.USRDIR + "nomade"+A3DSystemConstants.SEPARATOR+ "urlFiles"+A3DSystemConstants.SEPARATOR;
    public static final String NO_FILES_TEMP_FOLDER_PATH = A3DSystemConstants.USRDIR + "nomade"+A3DSystemConstants.SEPARATOR+ "tmpFiles"+A3DSystemConstants.SEPARATOR;
    /**
     * These two paths use NO_FOLDER_PATH by simple name, which Java accepts only because it is
     * declared earlier; moving NO_FOLDER_PATH below them is an illegal forward reference and the
     * class no longer compiles.
     */
    public static final String NO_BDCCACHE_FOLDER_PATH = NO_FOLDER_PATH+"bdcCache"+A3DSystemConstants.SEPARATOR;
    public static final String NO_CONTEXT_FOLDER_PATH = NO_FOLDER_PATH+"contexts"+A3DSystemConstants.SEPARATOR;
    /**
     * The .h2.db suffix is the file extension of an H2 database store, in line with the H2 script
     * folders below; the full file location is NO_BDD_FOLDER_PATH + NO_BDD_NAME.
     */
    public static final String NO_BDD_NAME = "A3D_NOMADE_MINDEF.h2.db";
    public static final String NO_URL_FILE_NAME = "URL_FILE_NO_";
    /**
     * The two document type tags are lower case, "fichier" and "url", and an equals test is case
     * sensitive.
     */
    public static final String NO_GED_TYPE_FILE = "fichier";
    public static final String NO_URL_TYPE_FILE = "url";
    /**
     * These resource-style paths use "/" rather than SEPARATOR, the form class-path resource names
     * take on every platform, and end with "/" so that a script name from the arrays above can be
     * appended.
     */
    public static final String NO_SCRIPT_H2 = "net/torlatix/no/bdd/H2/Scripts_creation/";
    public static final String NO_SCRIPT_H2_ALIAS = "net/torlatix/no/bdd/H2/Scripts_alias/";
    /**
     * Month comes first, then day, then a two-digit year, the same month/day order that
     * PATTERN_DATE_INVALID accepts.
     */
    public static final String PATTERN_DATE_FORMAT = "MM/dd/yy";
    public static final String PATTERN_DATE_INVALID_old =  "^([1-9]|0[1-9]|[12][0-9]|3[01])[/]([1-9]|0[1-9]|1[012]|[1-9]{2})[/]\\d{2,4}[ ]*([0-9]+[:][0-9]+[:][0-9]+)*$|^([12][0-9]{3})[-][1-9][-][1-9]$";//regexp pour verification format date
    /**
     * The expression matches month, day and a two- or four-digit year separated by slashes, then
     * exactly one space and a time made of three colon-separated digit runs: "1/5/24 8:30:00"
     * matches through [1-9], [1-9] and \d{2}, while "1/5/24" alone fails because the space and
     * time are required.
     */
    public static final String PATTERN_DATE_INVALID = "^([1-9]|0[1-9]|1[012]|[1-9]{2})[/]([1-9]|0[1-9]|[12][0-9]|3[01])[/](\\d{4}|\\d{2})[ ]([0-9]+[:][0-9]+[:][0-9]+)$";
    /**
     * Matches a number written with a comma as decimal separator: "12,5" matches, and so does ",5"
     * because the integer part may be empty, while "12.5" and "12" do not.
     */
    public static final String PATTERN_NUMBER = "^([0-9]*)[,][0-9]+$";
    /**
     * Plain text with no regular expression metacharacters, even though it shares the PATTERN_
     * prefix with the expressions above.
     */
    public static final String PATTERN_URL = "http://";
    public static final String PATTERN_ATT_VALUE_EXLUDED = "ATT_VALUE";
    
    

// Messages
    public static final String GTP_ERR_DL = "La récupération des données GTP pour le rapatriement a échoué.";
    /**
     * Ends with four newline characters, which leave three blank lines after the message when more
     * text follows it.
     */
    public static final String GTP_OK_DL = "L'ensemble des données GTP nécessaires sont téléchargées. Le rapatriement nomade va commencer.\n\n\n\n";
    public static final String GTP_DL_SPATIAL = "-> Récupération des données liées aux périmètres spatiaux.";
    public static final String GTP_DL_WORKDATA_RECEIVED = "-> Récupération des données liées aux demandes de travaux reçues.";
    public static final String GTP_DL_WORKDATA_ONGOING = "-> Récupération des données liées aux demandes de travaux en cours.";
    public static final String GTP_DL_VISIT = "-> Récupération des données liées aux visites";
    public static final String GTP_DL_EF = "-> Récupération des données liées à Energies et Fluides";
    public static final String GTP_DL_MN = "-> Récupération des sources de données graphiques";
    public static final String GTP_DL_FILES = "-> Récupération des fichiers";
    public static final String GTP_DL_CONF = "-> Récupération des objets de configuration";
    public static final String PURGE_NECESSARY = "Les données locales doivent être purgées avant de repartir en Nomade.";
    
    /**
     * TEMPLATE is joined into GTP_ERR_N03_004 when the class is initialised, so that message
     * literally contains "<X>"; it reads as a full sentence only after the marker is replaced,
     * e.g. replace("<X>", "30") gives "...détenues de plus de 30 jours."
     */
    public static final String TEMPLATE = "<X>";

    /**
     * Each of the five N03 checks has a plain failure sentence and a _REVERSE line starting with
     * "->" that reports the check passed; 001, 002 and 005 end with the same purge request as
     * PURGE_NECESSARY.
     */
    public static final String GTP_ERR_N03_001 = "L’application a été mise à jour depuis la dernière connexion. Les données locales doivent être purgées avant de repartir en Nomade.";
    public static final String GTP_ERR_N03_001_REVERSE = "-> Version de l’application valide.";
    public static final String GTP_ERR_N03_002 = "Le paramétrage embarqué sur le poste nomade a été mis à jour depuis la dernière connexion. Les données locales doivent être purgées avant de repartir en Nomade.";
    public static final String GTP_ERR_N03_002_REVERSE = "-> Version du paramétrage valide.";
    public static final String GTP_ERR_N03_003 = "Aucune donnée locale à synchroniser.";
    public static final String GTP_ERR_N03_003_REVERSE = "-> Présence de données locales à synchroniser.";
    public static final String GTP_ERR_N03_004 = "Impossible de synchroniser les données détenues de plus de "+ TEMPLATE + " jours.";
    public static final String GTP_ERR_N03_004_REVERSE = "-> Durée de rétention non dépassée.";
    public static final String GTP_ERR_N03_005 = "Vos droits embarqués sur le poste nomade ont été mis à jour depuis la dernière connexion. Les données locales doivent être purgées avant de repartir en Nomade.";
    public static final String GTP_ERR_N03_005_REVERSE = "-> Version des droits valide.";

    public static final String ERR_SYNC = "La synchronisation a échouée.";
    public static final String OK_SYNC = "La synchronisation est terminée.";
    
    /**
     * Only six of the twelve NO2 steps, 001, 002, 007, 008, 010 and 011, have a "->" progress
     * line, while every one of the twelve failure texts below starts with "<-".
     */
    public static final String GTP_ERR_NO2_001_REVERSE = "-> Initialisation du poste local";
    public static final String GTP_ERR_NO2_002_REVERSE = "-> Initialisation de la base de données locale";
    public static final String GTP_ERR_NO2_007_REVERSE = "-> Copie des objets sur le poste local";
    public static final String GTP_ERR_NO2_008_REVERSE = "-> Copie des documents";
    public static final String GTP_ERR_NO2_010_REVERSE = "-> Mise à jour du mot de passe nomade de l'utilisateur";
    public static final String GTP_ERR_NO2_011_REVERSE = "-> Copie des sources graphiques (visualisation dynamique)";
    
    public static final String GTP_ERR_NO2_001 = "<- Erreur lors de la création des dossiers nomade et de la base de données H2";
    public static final String GTP_ERR_NO2_002 = "<- Erreur lors de la création des tables dans la base H2";
    public static final String GTP_ERR_NO2_003 = "<- Erreur lors du rapatriement des séquences";
    public static final String GTP_ERR_NO2_004 = "<- Erreur lors du rapatriement des tables du schéma GTP";
    public static final String GTP_ERR_NO2_005 = "<- Erreur lors du rapatriement des tables du schéma LOG";
    public static final String GTP_ERR_NO2_006 = "<- Erreur lors du rapatriement des tables du schéma GED";
    public static final String GTP_ERR_NO2_007 = "<- Erreur lors du rapatriement des objets GTP";
    public static final String GTP_ERR_NO2_008 = "<- Erreur lors du rapatriement des documents de la GED";
    public static final String GTP_ERR_NO2_009 = "<- Erreur lors du rapatriement des documents de type URL";
    public static final String GTP_ERR_NO2_010 = "<- Erreur lors de la mise à jour du mot de passe nomade de l'utilisateur";
    public static final String GTP_ERR_NO2_011 ="<- Erreur lors du rapatriement des sources graphiques";
    public static final String GTP_ERR_NO2_012 = "<- Erreur lors du rapatriement de la version A3D";

    public static final String ERR_RAPAT = "Le rapatriement des données nomades a échoué.";
    /**
     * Four line breaks separate the completion sentence from the restart advice, and one more
     * splits the advice itself across two lines.
     */
    public static final String OK_RAPAT = "Le rapatriement des données nomades est terminé.\n\n\n\nPour des raisons de performances, nous recommandons\nle redémarrage du logiciel ACTIVe3D.";
    
    public static final String FEATURE_DISABLED = "Cette fonctionnalité n'est pas disponible en Nomade";
    public static final String CONNECTION_FAILED = "Impossible d'établir une connexion à la base locale, il se peut que celle-ci soit déjà utilisée.";
    
    /**
     * All four CONSO texts start with "java.lang.Error: ", the form Throwable.toString gives for a
     * java.lang.Error, followed by an "[INFO]" message; CONSO_NO_CREATED and CONSO_NO_MODIFIED_01
     * differ only in the count, 1 versus 0, and CONSO_NO_MODIFIED_03 ends with a space and no
     * count, so only its start can be matched.
     */
    public static final String CONSO_NO_CREATED = "java.lang.Error: [INFO] Consommations créées : 1";
    public static final String CONSO_NO_MODIFIED_01 = "java.lang.Error: [INFO] Consommations créées : 0";
    public static final String CONSO_NO_MODIFIED_02 = "java.lang.Error: [INFO] Consommations mises à jour : 1";
    public static final String CONSO_NO_MODIFIED_03 ="java.lang.Error: [INFO] - Consommation ";

    
    /**
     * Held as a String rather than an int, so numeric use needs a parse such as Integer.parseInt,
     * which gives 500.
     */
    public static final String NB_RESULT = "500";

    /**
     * Each value equals its constant's name; OBJTEMPLATEID and OBJ_TEMPLATE_NUM_ID are different
     * texts, so one cannot stand in for the other in a lookup by name.
     */
    public static final String QUICKSEARCH_NODE_TABLE_NO = "QUICKSEARCH_NODE_TABLE_NO";
    public static final String OBJ_TEMPLATE_NUM_ID = "OBJ_TEMPLATE_NUM_ID";
    public static final String OBJID = "OBJID";
    public static final String OBJTEMPLATEID = "OBJTEMPLATEID";
    public static final String SEQ = "SEQ";
}
