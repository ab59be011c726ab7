package net.torlatix.shared.constants;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class A3DConstants {

	public static final String ID_LIST = "ID_LIST";

	// Clés de décomposition SQL
	public static final String SQL_SELECT = "SQL_SELECT";
	public static final String SQL_FROM = "SQL_FROM";
	public static final String SQL_WHERE = "SQL_WHERE";

	/**
	 * Marker text that stands for a comma inside a value, so the value does not break on a comma
	 * separator.
	 */
	public static final String VIRGULE = "<A3D_VIRGULE>";

	// / Nom de l'attribut de session
	public static final String A3D_SESSION_ID = "A3DSESSIONID";

	// Identifie quelle map utiliser
	public static final int GENERIC_DEFAULT_MAP_ERROR = 0;
	public static final int GENERIC_ATT_TEMPLATE_MAP_ERROR = 1;
	public static final int GENERIC_ATT_UNIT_MAP_ERROR = 2;
	public static final int GENERIC_ATT_GAMME_MAP_ERROR = 3;
	public static final int GENERIC_TEMPLATE_VIEW_MAP_ERROR = 4;
	public static final int GENERIC_VIEW_MAP_ERROR = 5;
	public static final int GENERIC_BUDGET_MAP_ERROR = 6;

	// Messages d'erreur pour attribut type
	public static final String CST_A3D_LINK_MSG_AT = "Il s'agit d'un attribut type Active3D dont l'association à son catalogue est figée";
	public static final String CST_A3D_OBJ_MSG_AT = "Il s'agit d'un attribut type Active3D";
	public static final String CST_INSTANCE_MSG_AT = "Il y a des instances pour cet attribut type";
	public static final String CST_ENUM_PARENT_MSG_AT = "Il s'agit d'un énumération père d'une énumération filtrée";
	public static final String CST_ARRAY_USE_MSG_AT = "L'attribut type utilisé dans un tableau";
	public static final String CST_OBJ_TYPE_COMPO_USE_MSG_AT = "L'attribut type est utilisé dans une composition d'objet type";
	public static final String CST_REQUEST_USE_MSG_AT = "L'attribut type est utilisé dans une requête";
	public static final String CST_A3D_TYPE_CHANGE_MSG_AT = "Il s'agit d'un attribut type Active3D : on ne peut modifier son type";
	public static final String CST_INSTANCE_TYPE_CHANGE_MSG_AT = "Il y a des instances pour cet attribut type : on ne peut modifier son type";
	public static final String CST_EXIST_MSG_AT = "Un attribut type de même nom existe déjà dans l'espace de travail";
	public static final String CST_ENUM_VALUE_EXIST_MSG_AT = "Une valeur énumérée de même nom existe déjà pour cet attribut type";
	public static final String CST_ENUM_VALUE_INSTANCE_MSG_AT = "Une valeur énumérée de cet attribut type est instanciée : on ne peut la supprimer";
	public static final String CST_ENUM_VALUE_REQUEST_USE_MSG_AT = "Une valeur énumérée de cet attribut type est utilisée par une requête : on ne peut la supprimer";

	// Messages d'erreur pour unité
	public static final String CST_A3D_OBJ_MSG_UNIT = "Il s'agit d'une unité Active3D";
	public static final String CST_ATT_TYPE_USE_MSG_UNIT = "L'unité est utilisée par un attribut type";
	public static final String CST_UNIT_REF_MSG_UNIT = "L'unité est utilisée comme référence par d'autres unités";
	public static final String CST_EXIST_MSG_UNIT = "Une unité ayant le même nom existe déjà dans l'espace de travail";
	public static final String CST_A3D_TYPE_CHANGE_MSG_UNIT = "Il s'agit d'une unité Active3D";
	public static final String CST_UNIT_SAME_REF_MSG_UNIT = "L'unité de référence doit être différente de l'unité sauvegardée";
	public static final String CST_UNIT_USE_MSG_UNIT = "L'unité est utilisée par un attribut type";

	// Messages d'erreur pour gamme
	public static final String CST_EXIST_MSG_GAMME = "Une gamme de maintenance portant ce nom existe déjà pour le CIC";

	// Messages d'erreur pour template
	public static final String CST_TEMPLATE_VIEW_EXIST_MSG = "La vue type existe déjà";

	// Messages d'erreur pour view
	public static final String CST_VIEW_EXIST_MSG = "La vue existe déjà";

	// Maps errors
	private static Map<Integer, Map<Integer, String>> mapMapErrors;
	private static Map<Integer, String> defaultErrorsMap = new LinkedHashMap<>();
	private static Map<Integer, String> attTemplateErrorsMap;
	private static Map<Integer, String> attUnitErrorsMap;
	private static Map<Integer, String> gammeErrorsMap;
	private static Map<Integer, String> templateViewErrorsMap;
	private static Map<Integer, String> viewErrorsMap;
	private static Map<Integer, String> budgetErrorsMap;

	public static final String INCORRECTE = "incorrecte";
	public static final String INDISPONIBLE = "indisponible";
	public static final String EMPTY = "EMPTY";
	public static final String CST_YES = "OUI";
	public static final String CST_NO = "NON";
	/**
	 * Result codes: 1 means success, 0 a general error, and negative values name a specific
	 * refusal. Each negative value used with getErrorLibelleBis needs a message in one of the
	 * maps, or the caller gets the generic "not handled" text.
	 */
	public static final int CST_OK = 1;
	public static final int CST_ERROR = 0; // Une erreur s'est produite
	public static final int CST_EXIST = -1; // L'objet existe déjà.
	public static final int CST_NOT_EMPTY = -2; // L'objet n'est pas vide.
	public static final int CST_A3D_OBJ = -3; // Il s'agit d'un standard ACTIVe3D.
	public static final int CST_VIEW_TYPE_USE = -4; // L'objet est utilisé dans une vue type.
	/**
	 * The paired message ends with "= ", so callers append the instance count after it.
	 */
	public static final int CST_INSTANCE = -5; // L'objet est instancié. Nombre d'instance = .
	public static final int CST_REQUEST_USE = -6; // L'objet est utilisé par une requête.
	public static final int CST_REL_TYPE_INV = -7; // Une relation INVERSE existe.
	public static final int CST_ENUM_PARENT = -8; // La valeur énumérée est parente d'une autre valeur.
	public static final int CST_ARRAY_USE = -9; // L'objet est utilisé dans un tableau.
	public static final int CST_OBJ_TYPE_COMPO_USE = -10; // L'objet est utilisé dans une composition d'objet type.
	public static final int CST_A3D_TYPE_CHANGE = -11; // Il s'agit d'un standard ACTIVe3D, son type n'est pas
														// modifiable.
	public static final int CST_INSTANCE_TYPE_CHANGE = -12; // L'objet est instancié, son type n'est pas modifiable.
	public static final int CST_ENUM_VALUE_EXIST = -13; // La valeur énumérée existe déjà.
	/**
	 * As with CST_INSTANCE, the message is meant to be followed by the count.
	 */
	public static final int CST_ENUM_VALUE_INSTANCE = -14; // La valeur énumérée est instanciée. Nombre d'instance = .
	public static final int CST_ENUM_VALUE_REQUEST_USE = -15; // La valeur énumérée est utilisée par une requête.
	public static final int CST_CONSTRAINT_USE = -16; // La contrainte est utilisée.
	public static final int CST_ATT_TYPE_USE = -17; // L'attribut type est utilisé.
	public static final int CST_UNIT_REF = -18; // L'unité est utilisée comme référence par d'autres unités.
	public static final int CST_UNIT_SAME_REF = -19; // L'unité fait référence à elle-même.
	public static final int CST_A3D_LINK = -20; // L'objet est lié à un standard ACTIVe3D.
	public static final int CST_NECESSARY_ATT_EMPTY = -21;
	public static final int CST_VISIBLE_ATT_EMPTY = -22;
	public static final int CST_INVALID_MAIL = -23;
	public static final int CST_TOO_LONG_ATT = -24;
	public static final int CST_INVALID_DATE = -25;
	public static final int CST_NO_PARENT_VALUE = -26;
	public static final int CST_INVALID_SON_VALUE = -27;
	public static final int CST_INVALID_NUMBER = -28;
	public static final int CST_TOO_HIGH_NUMBER = -29;
	public static final int CST_TOO_LOW_NUMBER = -30;
	public static final int CST_INVALID_INTEGER = -31;
	public static final int CST_INVALID_TOO_LONG_SCALE = -32;
	public static final int CST_INVALID_URL = -33;
	public static final int CST_TOO_MUCH_ROW = -34;
	public static final int CST_OBJ_LINKED = -35; // L'objet est lié à d'autres objets.
	public static final int CST_RULE_LAUNCHED = -36; // Des règles sont déclenchées à partir de cet objet
	public static final int CST_REL_TYPE_INVALID = -37; // La relation type est invalide
	public static final int CST_REL_CONTENT_INVALID = -38; // Le contenu de la relation est invalide
	public static final int CST_PARENT_GAMME_NOT_EXIST = -39; // gamme parente innexistante
	public static final int CST_REPLACEMENT_INTERVENTION = -40; // Il s'agit d'une intervention de remplacement
	public static final int CST_NO_USER_ACCOUNT = -41; // Vous devez sélectionner un compte utilisateur.
	public static final int CST_ATT_VALUE_NOT_UNIQUE = -42; // Un attribut de la composition doit être unique.
	public static final int CST_NO_MORE_LINK = -43; // L'objet n'est lié qu'une seule fois
	public static final int CST_PARAM_USE = -44; // L'objet est utilisé dans un objet de paramétrage.
	public static final int CST_INVALID_TOO_SHORT_SCALE = -45; // Valeur dont la précision est invalide.
	public static final int CST_NO_PLACE = -46;
	public static final int CST_UNIT_USE = -47;
	public static final int CST_CIC_ATT = -48; // L’attribut type est un attribut type commun aux CIC.
	public static final int CST_CIC_SPE_USE = -49; // L'attribut type fait partie de la condition d'une spécialisation de CIC.
	public static final int CST_NO_CONTACT = -50; // Un ou plusieurs contacts doivent être associés.
	public static final int CST_NO_PROVIDER = -51; // Un fournisseur doit être associé.
	public static final int CST_NO_COVERAGE = -52; // Aucune couverture est associée au périmètre.
	public static final int CST_NO_COVERED_OBJ = -53; // Aucun objet est associé au périmètre.
	public static final int CST_WARRANTY_LINKED = -54; // Des garanties sont liées à l'objet.
	public static final int CST_RAPPEL_ERROR = -55; // Rappels incohérents
	public static final int CST_CONTRACT_ERROR = -56; // Contrat incohérent
	public static final int CST_MN_PARAM_USED = -57;
	public static final int CST_DELIVER_POINT_UNFOUND = -58;
	public static final int CST_CT_WARR_ERROR = -59;// Garantie incohérente
	public static final int CST_EF_ENERGY_LINK_CP = -60;// l’énergie est reliée à au moins un compteur ou tarif.
	public static final int CST_EF_RATE_LINK_CONTRACT_PERIMETER = -61;// le tarif est relié à au moins un périmètre contrat énergies et fluides.
	public static final int CST_EF_CLIMATIC_ZONE_CONTAIN_SITE = -62;// la zone contient des sites climatiques
	public static final int CST_EF_CLIMATIC_SITE_LINK_PERIMETER = -63;// Un ou plusieurs bâtiments sont liés au site climatique
	public static final int CST_EF_DRIFT_LINK_ALERT = -64;// Le point de surveillance est liés à au moins une alerte
	public static final int CST_EF_COUNTING_POINT_LINKED = -65;// Le compteur est liés à des consommations
	public static final int CST_EF_DELIVERY_POINT_LINKED = -66;// Le point de livraison est lié à au moins un périmètre de contrat énergies et fluides.
	public static final int CST_NO_FAMILY = -67; // Une energie ou un fluide doit avoir une famille.
	public static final int CST_NO_PRIMARY_ENERGY = -68; // Une famille d'energie doit avoir au moins une energie primaire
	public static final int CST_EF_PERIMETER_TOO_MUCH_SITE = -69; // Un périmètre ne peut avoir qu'un seul site.
	public static final int CST_EF_NO_COUNTING_POINT = -70; // Le périmètre doit être associé à un compteur.
	public static final int CST_EF_SUBCOUNTING_POINT_LINKED = -71; // Un ou plusieurs sous compteurs sont liés au point de comptage
	public static final int CST_EF_DRIFT_LINKED = -72; // Un point de surveillance est lié au compteur.
	public static final int CST_EF_NO_ENERGY = -73; // Le compteur doit être associé à une énergie ou un fluide.
	public static final int CST_NO_PERIMETER = -74; // Le compteur doit être associé à un périmètre.
	public static final int CST_EF_COUNTING_POINT_TOO_MUCH_PARENT = -75; // Le sous compteur associé est déjà associé à un autre compteur
	public static final int CST_EF_INVALID_SUBCOUNTING_POINT = -76; // Le compteur avoir lui même comme sous compteur
	public static final int CST_EF_TOO_MUCH_REF_COUNTING_POINT = -77; // Il y a déjà un compteur de référence pour ce périmètre et cette énergie ou fluide
	public static final int CST_INVALID_VT_ROOT_NODE = -78;
	public static final int CST_INVALID_VT_PARENT = -79;
	public static final int CST_EF_NO_ENERGY_RATE = -80; // Le tarif doit être associé à une énergie ou un fluide
	public static final int CST_MN_NODATASRCFOUND = -81;
	public static final int CST_EF_NO_RATE_PERIOD = -82; // Le tarif doit avoir au moins une tranche tarifaire
	public static final int CST_INVALID_ATTRIBUTE = -83; // Attribut(s) invalide(s)
	public static final int CST_INVALID_LINK = -84; // Lien invalide
	public static final int CST_EF_SYNCHRONIZATION_ERROR = -85; // Erreur de synchronisation
	public static final int CST_EF_USAGE_SAME_NAME_ERROR = -86; // Usages en dupliqué sur le même compteur
	public static final int CST_EF_INVOICE_LINKED = -87; // Des factures sont liées
	public static final int CST_EF_USAGE_SAME_FINAL_USAGE_ERROR = -88; // Usages ayant le même usage final
	public static final int CST_TP_DT_EMPTY_CONCERNED_OBJECT = -89; // La demande de travaux ne concerne aucun objet du patrimoine
	public static final int CST_EF_OBJ_HAS_PERIMETER = -90; // L'objet est déjà synchronisé à un périmètre dans le module Energies et Fluides.
	public static final int CST_TP_NO_PERIOD = -91; // La période du regroupement doit être renseignée.
	public static final int CST_TP_NO_CONDITION = -92; // La condition du regroupement doit être renseignée.
	public static final int CST_TP_NO_COVERAGE = -93; // Aucune couverture n'est définie pour le regroupement.
	public static final int CST_TP_NO_PLACE = -94; // Aucun lieu n'est défini pour le regroupement.
	public static final int CST_TP_VALIDATED_SIMULATION_STATUS = -95; // Le statut de la simulation ne doit pas être "Validée".
	public static final int CST_TP_SIMU_NO_COVERAGE = -96; // Aucune couverture n'est définie pour la simulation.
	public static final int CST_TP_SIMU_NO_PLACE = -97; // Aucun lieu n'est défini pour la simulation.
	public static final int CST_SR_MISSING_OBJECT_TYPE = -98; // Il manque des objets types pour cette condition.
	public static final int CST_EF_NO_RATE_SUB_PERIOD = -99; // Une tranche tarifaire doit avoir au moins une sous tranche tarifaire
	public static final int CST_EF_NO_RATE_INTERVALLE = -100; // Une sous tranche tarifaire doit avoir au moins un intervalle de temps
	public static final int CST_AD_PRT_EMPTY_CONCERNED_OBJECT = -101; // La PRT ne concerne aucun objet.
	public static final int CST_OR_USE = -102; // Le noeud de la vue type est utilisé dans les obligations réglementaires
	public static final int CST_BC_NO_PERIMETER = -103; // L'enveloppe budgétaire doit être associé à un périmètre.
	public static final int CST_BC_TOTAL_AMOUNT_LESSTHAN_SUBS = -104; // L'enveloppe budgétaire mère ne suffit pas à couvrir le montant de ses sous-enveloppes.
	public static final int CST_BC_TOTAL_AMOUNT_GREATERTHAN_MOTHER = -105; // L'enveloppe budgétaire fille ne peut avoir un montant plus grand que celui de mère.
	public static final int CST_BC_DATE_BAD_VALUES = -106;// La date de fin de l'enveloppe budgétaire ne doit pas être antérieure à la date de début.
	public static final int CST_BC_DATE_NOT_IN_MOTHER_RANGE = -107; // L'enveloppe budgétaire fille doit être incluse dans la période d'application de mère.
	public static final int CST_INCOHERENT_DATE = -108; // date de début et date de fin incohérentes
	public static final int CST_EF_INVOICE_LINKED_TO_BUDGET = -110;
	public static final int CST_IR_INVALID_DATE = -111; // date butoir ou périodicité requis
	public static final int CST_AD_FILE_TRANSFER_ERROR = -112; // Erreur lors du dépôt de fichier
	public static final int CST_AD_NO_START_DATE = -113;
	public static final int CST_AD_VISIT_BAD_STATUS_TERMINATE = -114;
	public static final int CST_EF_NO_EQUIPEMENT = -115;
	public static final int CST_EF_UNKNOW_SYSTEM_ALERT = -116;
	/**
	 * The parentheses around the value do not change it; the constant is still negative.
	 */
	public static final int CST_AD_VISIT_EXCEL_IMPORT_ERROR = (-117);
	public static final int CST_AD_VISIT_EXCEL_NOMAPPING_ERROR = (-118);
	public static final int CST_AD_VISIT_EXCEL_EXPORT_ERROR = (-119);
	public static final int CST_TP_MULTI_YEAR_PLAN_NO_PLACE = (-120); // Le plan pluriannuel doit être associé à un lieu.
	public static final int CST_TP_MULTI_YEAR_PLAN_NO_BUDGET = (-121); // Le plan pluriannuel doit être associé à un budget.
	public static final int CST_TP_PLANIFICATION_NO_PLACE = (-122); // La planification doit être associée à un lieu.
	public static final int CST_TP_PLANIFICATION_NO_BUDGET = (-123); // La planification doit être associée à un budget.
	public static final int CST_BC_LINKED_MULTIYEARPLAN = (-124); // Le budget est lié à un plan pluriannuel.
	public static final int CST_BC_LINKED_PT = (-125); // Le budget est lié à un programme de travaux.
	public static final int CST_BC_LINKED_INVOICE = (-126); // Le budget est lié à une facture.
	public static final int CST_BC_LINKED_REALPLAN = (-181); // Le budget est lié à une planification.
	public static final int CST_BC_LINKED_REALPLANS = (-182); // Plusieurs budgets sont liés à une planification.
	public static final int CST_EF_BUDGET_ARCHIVED = (-127); // Le budget associé a été archivé, la facture n'a pas été supprimée
	public static final int CST_EF_USAGE_WRONG_SUM_RATIO = -128;
	public static final int CST_EF_VIRTUAL_COUNTING_POINT_LINKED = -129; // Le compteur est liés à au moins une formule de point de comptage virtuel
	public static final int CST_OBJ_DONT_EXIST = -130; // L'objet n'existe plus
	public static final int CST_OBJ_HASNT_VERSION = -131; // L'objet n'a pas de version
	public static final int CST_OBJ_IN_CONFLICT = -132; // Tentative de modification d'objets modifiés par un autre utilisateur
	public static final int CST_ERR_OBJ_MAINTENANCE_COORD = -133; // L'objet est coordonné par un coordinateur de maintenance
	public static final int CST_ERR_OBJ_DI_COORD = -134; // L'objet est coordonné par un coordinateur de demande d'intervention
	public static final int CST_ERR_OBJ_CONTRACT_COORD = -135; // L'objet est coordonné par un coordinateur de contrat
	public static final int CST_ERR_OBJ_EF_COORD = -136; // L'objet est coordonné par un coordinateur Energie et Fluides
	public static final int CST_ERR_OBJ_WORK_COORD = -137; // L'objet est coordonné par un coordinateur de travaux
	public static final int CST_ERR_OBJ_REGULATION_COORD = -138; // L'objet est coordonné par un coordinateur de réglementaire
	public static final int CST_ERR_OBJ_BC_COORD = -139; // L'objet est coordonné par un coordinateur de budget
	public static final int CST_ERR_OBJ_CAMPAIN_COORD = -140; // L'objet est coordonné par un coordinateur de campagne
	public static final int CST_ERR_OBJ_RAPPEL_PERIM = -141; // L'objet est utilisé dans un périmètre de rappel de contrat
	public static final int CST_ERR_OBJ_MAINTENANCE_PERIM = -142; // L'objet est utilisé dans un périmètre de maintenance de contrat
	public static final int CST_ERR_OBJ_REGULATION_PERIM = -143; // L'objet est utilisé dans un périmètre réglementaire de contrat
	public static final int CST_ERR_OBJ_CONTRACT_LINK = -144; // Un contrat est rattaché à l'objet
	public static final int CST_ERR_OBJ_WARRANTY_LINK = -145; // Une garantie est rattachée à l'objet
	public static final int CST_ERR_OBJ_CAMPAIN_PERIM = -146; // L'objet est concerné par une campagne
	public static final int CST_ERR_OBJ_PRT = -147; // L'objet est concerné par une préconisation de travaux
	public static final int CST_ERR_OBJ_DI = -148; // L'objet est concerné par une demande d'intervention
	public static final int CST_ERR_OBJ_BUDGET = -149; // Un budget est rattaché à l'objet
	public static final int CST_ERR_OBJ_ALERT = -150; // L'objet est concerné par une alerte
	public static final int CST_ERR_OBJ_PC_LOCALIZED = -151; // Un point de comptage est rattaché à l'objet
	public static final int CST_ERR_OBJ_PL_LOCALIZED = -156; // Un point de livraison est rattaché à l'objet
	public static final int CST_ERR_OBJ_PCV_LOCALIZED = -157; // Un point de comptage virtuel est rattaché à l'objet
	public static final int CST_ERR_OBJ_CONCENTRATOR_LOCALIZED = -158; // Un concentrateur est rattaché à l'objet
	public static final int CST_ERR_OBJ_PC_COUNT = -159; // Un point de comptage récupère les consommations de l'objet
	public static final int CST_ERR_OBJ_PL_COUNT = -160; // Un point de livraison récupère les consommations de l'objet
	public static final int CST_ERR_OBJ_PCV_COUNT = -161; // Un point de comptage virtuel récupère les consommations de l'objet
	public static final int CST_ERR_OBJ_CONCENTRATOR_COUNT = -162; // Un concentrateur récupère les consommations de l'objet
	public static final int CST_ERR_OBJ_CLIMATIC_SITE_LINK = -163; // Un site climatique est associé à l'objet
	public static final int CST_ERR_OBJ_WORK_SIMULATION_LINK = -164; // L'objet est utilisé dans une simulation de travaux
	public static final int CST_ERR_OBJ_WORK_SIMULATION_GROUP_LINK = -165; // Un regroupement de simulation de travaux rattaché à l'objet
	public static final int CST_ERR_OBJ_MULTI_YEAR_PLAN_LINK = -166; // L'objet est utilisé dans un plan pluriannuel
	public static final int CST_ERR_OBJ_PLANIFICATION_LINK = -167; // L'objet est utilisé dans une planification
	public static final int CST_ERR_OBJ_DT = -168; // Une demande de travaux rattachée à l'objet
	public static final int CST_ERR_OBJ_PT = -169; // Un programme de travaux rattaché à l'objet
	public static final int CST_ERR_OBJ_A3D = -170; // Il s'agit d'un objet standard ACTIVe3D
	public static final int CST_OBJ_ARCHIVED_CONFLICT = -171; // Le nechangeobject est archivé, la mise à jour ne peut se faire
	public static final int CST_OBJ_ARCHIVED = -172; // L'objet est archivé, l'opération ne peut se faire
	public static final int CST_SUBSCRIPTION_NO_ELEMENT = -173; // L'abonnement doit concerner au moins un élément
	public static final int CST_SUBSCRIPTION_NO_OBJ_TEMP = -174; // L'abonnement doit concerner au moins un objet type
	public static final int CST_NO_MORE_SAME_REL_LINK = -175; // L'objet n'a pas d'autre lien par cette relation
	public static final int CST_NOT_ALL_RIGHT = -176; // Vous n'avez pas le droits pour supprimer tous les objets de l'arborescence
	public static final int CST_EF_PARAM_WRONG_SPATIAL_VIEW = -177;// la vue type des entités immobilier dans les paramètres est la même que le type spatiale d'un compteur de référence, d'un point de livraison ou d'un point de surveillance.
	public static final int CST_BC_TOTAL_AMOUNT_LESSTHAN_CONSUMMED = -178;
	public static final int CST_EF_UNVALID_TOTAL_MIX_ENERG = -179; // somme en pourcentages MIX énergétiques des énergies primaires > à 100%
	public static final int CST_EF_UNVALID_TOTAL_PERCENT_RENEWABEL = -180; // somme en pourcentages renouvelable des énergies primaires > à 100%
	public static final int CST_PRT_STATUS_NOT_VALIDATED_VISIT = -181;
	public static final int CST_EF_RATE_ENERGY_LINK_TO_EF_PERIM = -182;
	public static final int CST_EF_DELIVERY_POINT_LINK_TO_EF_PERIM = -183;
	public static final int CST_QS_TOO_MANY_RESULTS = -184; // répondre à la demande : La recherche retourne trop de résultats. Veuillez affiner votre demande.
	public static final int CST_TP_DT_ANNUAL_VALUES_REVISED_COST_NOT_VALID = -185; // la somme des coûts révisés des valeurs annuelles doit corresponde au coût révisé de la DT
	public static final int CST_TP_DT_ANNUAL_VALUES_ESTIMATED_COST_NOT_VALID = -186; // la somme des coûts estimés des valeurs annuelles doit corresponde au coût estimé de la DT
	public static final int CST_TP_DT_ANNUAL_VALUES_REAL_COST_NOT_VALID = -187; // la somme des coûts réels des valeurs annuelles doit corresponde au coût réel de la DT
	public static final int CST_TP_DT_ANNUAL_VALUES_ENGAGEMENT_NOT_VALID = -188; // la somme des engagement des valeurs annuelles doit corresponde à l engagement de la DT
	public static final int CST_TP_DT_ANNUAL_VALUES_BUDGET_NOT_VALID = -189; // la somme des budget des valeurs annuelles doit corresponde au budget de la DT
	public static final int CST_TP_PT_ANNUAL_VALUES_COST_ADJUSTMENT_NOT_VALID = -190; // la somme de l'ajustement des coûts des valeurs annuelles du PT doit corresponde à l'ajustement des coûts du PT
	public static final int CST_BC_END_DATE_BEGIN_DATE_IN_FISCAL_YEAR = -191; // la date de début et de fin de l'enveloppe doit être situé dans l'année
	public static final int CST_TP_FISCAL_YEAR_NOT_VALID = -192; // l'année fiscale des valeurs annuelles doit correspondre à celle de l'enveloppe
	public static final int CST_OBJ_SEQ_MAX_VAL_REACHED = -193; // valeur de séquence max atteinte, impossible d'instancier un nouvel objet
	public static final int CST_SEQ_FORMULA_ALREADY_USE = -194;
	public static final int CST_ATTRIBUTE_TYPE_USED_IN_REQUEST = -195; // L'attribut type est uitlisé dans une ou plusieurs requêtes
	public static final int CST_ERROR_SPEC_ACTION_IMPL = -196; // la classe éxécutée n'implémente pas l'interface
	public static final int CST_ERROR_SPEC_ACTION_UNEXIST = -197; // la classe éxécutée n'existe pas
	public static final int CST_ERROR_SPEC_ACTION_UNDEFINE = -198; // la classe éxécutée n'est pas renseignée
	public static final int CST_TP_DT_ANNUAL_VALUE_ESTIMATED_COST = -199;
	public static final int CST_TP_DT_SUM_ANNUAL_VALUES_ESTIMATED_COST = -200;
	public static final int CST_TP_DT_ANNUAL_VALUE_REVISED_COST = -201;
	public static final int CST_TP_DT_SUM_ANNUAL_VALUES_REVISED_COST = -202;
	public static final int CST_TP_DT_ANNUAL_VALUE_REAL_COST = -203;
	public static final int CST_TP_DT_SUM_ANNUAL_VALUES_REAL_COST = -204;
	public static final int CST_TP_DT_ANNUAL_VALUE_ENGAGEMENT = -205;
	public static final int CST_TP_DT_SUM_ANNUAL_VALUES_ENGAGEMENT = -206;
	public static final int CST_TP_DT_INVALID_STATUS = -207;
	public static final int CST_ATT_TYPE_USED_IN_TABLE_CONFIG = -208;
	public static final int CST_BEGIN_TRANSACTION_FAIL = -209; // le lancement d'une transaction a echoué (table vide, pb sql, ...)
	public static final int CST_SERVER_CONNECTION_FAIL = -210; // la connexion au serveur a echoué
	public static final int CST_ERROR_NOT_CATCHED_ON_SERVER = -211; // une erreur a été lancé par le serveur pendant l'éxécution de requête
	public static final int CST_RESS_OCCUPIED = -212; // la resource est en cours de mise à jour par un autre utilisateur
	public static final int CST_OBJ_SOURCE_STATUS_CHANGED = -213; // le statut de l'objet source a changé
	public static final int CST_OBJ_SOURCE_HAS_WAITING_DT = -214; // l'objet source a une demande de travaux en attente
	public static final int CST_ATT_TYPE_HAVE_ENUM_CHILD = -215; // L'attribut type possède une énumération filtrée fille dans la composition de l'objet type du composite.
	public static final int CST_OBJS_ATT_VALUE_NOT_SYNCHRO = -216; // L'objet à été modifié entre le moment de l'instanciation de l'objet et de la sauvegarde.
	public static final int CST_ERROR_CREA_UPD_REL_DESC = -217; // Un problème s'est produit pendant la création d'une relation descendante entre deux objets.


	// Messages d'erreur

	public static final String CST_OBJ_DONT_EXIST_MSG = "L'objet n'existe plus";

	public static final String CST_EF_COUNTING_POINT_TOO_MUCH_PARENT_MSG = "Le sous compteur associé est déjà associé à un autre compteur";
	public static final String CST_ERROR_MSG = "Une erreur s'est produite.";
	public static final String CST_EXIST_MSG = "L'objet existe déjà.";
	public static final String CST_NOT_EMPTY_MSG = "L'objet n'est pas vide.";
	public static final String CST_A3D_OBJ_MSG = "Il s'agit d'un standard ACTIVe3D.";
	public static final String CST_VIEW_TYPE_USE_MSG = "L'objet est utilisé dans une vue type.";
	/**
	 * Ends with "= " so the count can be appended, for example "... Nombre d'instance = 3".
	 */
	public static final String CST_INSTANCE_MSG = "L'objet est instancié. Nombre d'instance = ";
	public static final String CST_REQUEST_USE_MSG = "L'objet est utilisé par une requête.";
	public static final String CST_REL_TYPE_INV_MSG = "Une relation inverse existe.";
	public static final String CST_ENUM_PARENT_MSG = "La valeur énumérée est parente d'une autre valeur.";
	public static final String CST_ARRAY_USE_MSG = "L'objet est utilisé dans un tableau.";
	public static final String CST_OBJ_TYPE_COMPO_USE_MSG = "L'objet est utilisé dans une composition d'objet type.";
	public static final String CST_A3D_TYPE_CHANGE_MSG = "Il s'agit d'un standard ACTIVe3D, son type n'est pas modifiable.";
	public static final String CST_INSTANCE_TYPE_CHANGE_MSG = "L'objet est instancié, son type n'est pas modifiable.";
	public static final String CST_ENUM_VALUE_EXIST_MSG = "La valeur énumérée existe déjà.";
	/**
	 * Same trailing "= " pattern as CST_INSTANCE_MSG, for the count of instances.
	 */
	public static final String CST_ENUM_VALUE_INSTANCE_MSG = "La valeur énumérée est instanciée. Nombre d'instance = ";
	public static final String CST_ENUM_VALUE_REQUEST_USE_MSG = "La valeur énumérée est utilisée par une requête.";
	public static final String CST_CONSTRAINT_USE_MSG = "La contrainte est utilisée.";
	public static final String CST_ATT_TYPE_USE_MSG = "L'attribut type est utilisé.";
	public static final String CST_UNIT_REF_MSG = "L'unité est utilisée comme référence par d'autres unités.";
	public static final String CST_UNIT_SAME_REF_MSG = "L'unité fait référence à elle-même.";
	public static final String CST_A3D_LINK_MSG = "L'objet est lié à un standard ACTIVe3D.";
	public static final String CST_NECESSARY_ATT_EMPTY_MSG = "Attribut obligatoire non renseigné";
	public static final String CST_VISIBLE_ATT_EMPTY_MSG = "Attribut visible non renseigné";
	public static final String CST_INVALID_MAIL_MSG = "Attribut mail invalide";
	public static final String CST_TOO_LONG_ATT_MSG = "Valeur dont la longueur est supérieure à celle paramétrée";
	public static final String CST_INVALID_DATE_MSG = "Valeur date invalide";
	public static final String CST_NO_PARENT_VALUE_MSG = "Attribut énumération filtrée n'ayant pas de valeur mère";
	public static final String CST_INVALID_SON_VALUE_MSG = "Attribut énumération filtrée ayant une valeur non autorisée pour la valeur mère";
	public static final String CST_INVALID_NUMBER_MSG = "Valeur nombre non valide";
	public static final String CST_TOO_HIGH_NUMBER_MSG = "Valeur supérieure au maximum paramétré";
	public static final String CST_TOO_LOW_NUMBER_MSG = "Valeur inférieure au minimum paramétré";
	public static final String CST_INVALID_INTEGER_MSG = "Valeur entière non valide";
	public static final String CST_INVALID_SCALE_MSG = "Valeur dont la précision n'est pas celle paramétrée";
	public static final String CST_INVALID_URL_MSG = "Attribut url invalide";
	public static final String CST_TOO_MUCH_ROW_MSG = "Attribut tableau ayant trop de ligne";
	public static final String CST_OBJ_LINKED_MSG = "L'objet est lié à d'autres objets.";
	public static final String CST_RULE_LAUNCHED_MSG = "Des règles sont déclenchées à partir de cet objet";
	public static final String CST_REL_TYPE_INVALID_MSG = "La relation type est invalide";
	public static final String CST_REL_CONTENT_INVALID_MSG = "Le contenu de la relation est invalide";
	public static final String CST_PARENT_GAMME_NOT_EXIST_MSG = "Gamme parente inexistante";
	public static final String CST_REPLACEMENT_INTERVENTION_MSG = "Il s'agit d'une intervention de remplacement";
	public static final String CST_NO_USER_ACCOUNT_MSG = "Vous devez sélectionner un compte utilisateur.";
	public static final String CST_ATT_VALUE_NOT_UNIQUE_MSG = "Un attribut de la composition doit être unique";
	public static final String CST_NO_MORE_LINK_MSG = "L'objet n'est lié qu'une seule fois.";
	public static final String CST_PARAM_USE_MSG = "L'objet est utilisé dans un objet de paramétrage.";
	public static final String CST_INVALID_TOO_SHORT_SCALE_MSG = "Valeur dont la précision est invalide.";
	/**
	 * Starts with a space, so it can follow other text when concatenated.
	 */
	public static final String CST_CIC_ATT_MSG = " L’attribut type est un attribut type commun aux CIC.";
	public static final String CST_CIC_SPE_USE_MSG = "L'attribut type fait partie de la condition d'une spécialisation de CIC.";
	public static final String CST_NO_CONTACT_MSG = "Un ou plusieurs contacts doivent être associés.";
	public static final String CST_NO_PROVIDER_MSG = "Un fournisseur doit être associé.";
	public static final String CST_NO_COVERAGE_MSG = "Aucune couverture est associée au périmètre.";
	public static final String CST_NO_COVERED_OBJ_MSG = "Aucun objet est associé au périmètre.";
	public static final String CST_WARRANTY_LINKED_MSG = "Des garanties sont liées à l'objet.";
	public static final String CST_RAPPEL_INVALID_MSG = "La date ou la périodicité du rappel doivent être remplies.";
	public static final String CST_RAPPEL_ERROR_MSG = "Les rappels ne sont pas cohérents.";
	public static final String CST_CONTRACT_ERROR_MSG = "Le contrat n'est pas cohérent.";
	/**
	 * Ends with ": " so the delivery point is appended after it.
	 */
	public static final String CST_CONTRACT_DELIVERY_POINT_IN_CONTRACT = "Un contrat est déjà associé au point de livraison : ";
	public static final String CST_CONTRACT_ERROR_NO_RATTACHMENT_MSG = "Le contrat doit avoir au moins un point de rattachement.";
	public static final String CST_CONTRACT_ERROR_INITIAL_DURATION_EMPTY_MSG = "La durée initiale du contrat doit être strictement supérieure à 0.";
	public static final String CST_CONTRACT_ERROR_WARNING_DELAY_INVALID_MSG = "Le délai d'avertissement doit être strictement inférieur à la durée initiale et à la durée de reconduction.";
	public static final String CST_CONTRACT_ERROR_RECO_DURATION_EMPTY_MSG = "La durée de reconduction doit être strictement supérieure à 0.";
	public static final String CST_DELIVER_POINT_UNFOUND_MSG = "Les points de livraison suivant n'ont pas été trouvés.";
	/**
	 * Prefix for a reference number appended by the caller.
	 */
	public static final String CST_DELIVER_POINT_UNFOUND_REF_MSG = "Numéro de référence : ";
	public static final String CST_CONTRACT_INVALID_DATE = "Les dates d'application du contrat sont invalides.";
	public static final String CST_RAPPEL_INVALID_DATE = "La date du rappel doit être comprise entre les dates d'application du contrat.";
	public static final String CST_RAPPEL_INCOHERENT_DATE = "Le rappel ne peut pas avoir une date de rappel et un délai initial.";
	public static final String CST_RAPPEL_INVALID_PERIODICITY = "La périodicité du rappel ne doit pas être supérieure à la durée initiale du contrat.";
	public static final String CST_RAPPEL_INCOHERENT_PERIODICITY = "La périodicité du rappel et le délai initial sont incohérents par rapport au délai d'avertissement.";
	public static final String CST_CT_WARR_ERROR_MSG = "La garantie n'est pas cohérente.";
	public static final String CST_CT_WARR_INVALID_DATE = "Les dates d'application sont invalides.";
	public static final String CST_EF_ENERGY_LINK_CP_MSG = "L’énergie ou le fluide est reliée à au moins un compteur ou tarif.";
	public static final String CST_EF_RATE_LINK_CONTRACT_PERIMETER_MSG = "Le tarif est relié à au moins un périmètre contrat énergies et fluides.";
	public static final String CST_EF_CLIMATIC_ZONE_CONTAIN_SITE_MSG = "La zone contient des sites climatiques.";
	public static final String CST_EF_CLIMATIC_SITE_LINK_BUILDING_MSG = "Un ou plusieurs bâtiments sont liés au site climatique.";
	public static final String CST_EF_DRIFT_LINK_ALERT_MSG = "Le point de surveillance est lié à au moins une alerte.";
	public static final String CST_EF_COUNTING_POINT_LINKED_MSG = "Le compteur est lié à des consommations.";
	public static final String CST_EF_DELIVERY_POINT_LINKED_MSG = "Le point de livraison est lié à au moins un périmètre de contrat énergies et fluides.";
	public static final String CST_NO_FAMILY_MSG = "Une énergie ou un fluide doit avoir une famille.";
	public static final String CST_NO_PRIMARY_ENERGY_MSG = "Une famille d'énergie doit avoir au moins une énergie primaire.";
	public static final String CST_EF_PERIMETER_TOO_MUCH_SITE_MSG = "Un périmètre ne peut avoir qu'un seul site.";
	public static final String CST_EF_OBJ_HAS_PERIMETER_MSG = "L'objet est déjà synchronisé à un périmètre dans le module Energies et Fluides.";
	public static final String CST_EF_SUBCOUNTING_POINT_LINKED_MSG = "Un ou plusieurs sous compteurs sont liés au point de comptage.";
	public static final String CST_EF_DRIFT_LINKED_MSG = "Un point de surveillance est lié au compteur.";
	public static final String CST_EF_NO_ENERGY_MSG = "Le compteur doit être associé à une énergie ou un fluide.";
	public static final String CST_EF_NO_ENERGY_RATE_MSG = "Le tarif doit être associé à une énergie ou un fluide.";
	public static final String CST_EF_NO_PERIMETER_MSG = "Le compteur doit être associé à un périmètre.";
	public static final String CST_EF_INVALID_SUBCOUNTING_POINT_MSG = "Le compteur avoir lui même comme sous compteur.";
	public static final String CST_EF_TOO_MUCH_REF_COUNTING_POINT_MSG = "Il y a déjà un compteur de référence pour ce périmètre et cette énergie ou fluide.";
	public static final String CST_INVALID_VT_ROOT_NODE_MSG = "Ce noeud ne peut pas être à la racine de la vue type";
	public static final String CST_INVALID_VT_PARENT_MSG = "Le parent du noeud est invalide";
	public static final String CST_EF_NO_RATE_PERIOD_MSG = "Le tarif doit avoir au moins une tranche tarifaire.";
	public static final String CST_INVALID_ATTRIBUTE_MSG = "Attribut(s) invalide(s).";
	public static final String CST_INVALID_LINK_MSG = "Lien invalide.";
	public static final String CST_EF_SYNCHRONIZATION_ERROR_MSG = "Erreur lors de la synchronisation.";
	public static final String CST_EF_USAGE_SAME_NAME_ERROR_MSG = "Des usages sont en double.";
	public static final String CST_EF_USAGE_SAME_FINAL_USAGE_ERROR_MSG = "Des usages ont même usage final.";
	public static final String CST_EF_INVOICE_LINKED_MSG = "Le point de livraison est lié à au moins une facture énergies et fluides";
	public static final String CST_EF_NO_RATE_SUB_PERIOD_MSG = "Une tranche tarifaire doit avoir au moins une sous tranche tarifaire.";
	public static final String CST_EF_NO_RATE_INTERVALLE_MSG = "Une sous tranche tarifaire doit avoir au moins un intervalle de temps.";
	public static final String CST_INCOHERENT_DATE_MSG = "Date de début et date de fin incohérentes.";
	/**
	 * Ends with ": " so the budget is appended after it.
	 */
	public static final String CST_EF_INVOICE_LINKED_TO_BUDGET_MSG = "La facture est maintenant associée à une enveloppe budgétaire : ";
	public static final String CST_EF_NO_EQUIPEMENT_MSG = "L'équipement n'existe pas.";
	public static final String CST_EF_UNKNOW_SYSTEM_ALERT_MSG = "Le type d'alerte système est inconnue.";
	/**
	 * The "\n" splits the message over two lines where the display keeps line breaks.
	 */
	public static final String CST_EF_BUDGET_ARCHIVED_MSG = "Impossible de supprimer la facture.\nLe budget associé a été archivé";
	public static final String CST_EF_USAGE_WRONG_SUM_RATIO_MSG = "La somme des ratios des usages d'un compteur ne doit pas dépasser 100%";
	public static final String CST_EF_VIRTUAL_COUNTING_POINT_LINKED_MSG = "Le compteur est lié à au moins une formule de point de comptage virtuel";
	public static final String CST_EF_UNVALID_TOTAL_MIX_ENERG_MSG = "La somme du \"Pourcentage MIX énergétiques\" des énergies primaires ne doit pas dépasser 100%";
	public static final String CST_EF_UNVALID_TOTAL_PERCENT_RENEWABEL_MSG = "La somme du \"Pourcentage renouvelable\" des énergies primaires ne doit pas dépasser 100%";
	public static final String CST_EF_RATE_ENERGY_LINK_TO_EF_PERIM_MSG = "Le tarif est associé à un contrat, l'énergie de ce tarif ne peu pas être changée.";
	public static final String CST_EF_DELIVERY_POINT_LINK_TO_EF_PERIM_MSG = "Le point de livraison est associé à un contrat, l'énergie de ce point de livraison ne peu pas être changée.";
	public static final String CST_PRT_STATUS_NOT_VALIDATED_VISIT_MSG = "Le statut de la PRT n'est pas en \"Visite non validée\".";
	public static final String CST_TP_NO_PERIOD_MSG = "La période du regroupement doit être renseignée.";
	public static final String CST_TP_NO_CONDITION_MSG = "La condition du regroupement doit être renseignée.";
	public static final String CST_TP_NO_COVERAGE_MSG = "Aucune couverture n'est définie pour le regroupement.";
	public static final String CST_TP_NO_PLACE_MSG = "Aucun lieu n'est défini pour le regroupement.";
	public static final String CST_TP_VALIDATED_SIMULATION_STATUS_MSG = "Le statut de la simulation ne doit pas être \"Validée\".";
	public static final String CST_TP_SIMU_NO_COVERAGE_MSG = "Aucune couverture n'est définie pour la simulation.";
	public static final String CST_TP_SIMU_NO_PLACE_MSG = "Aucun lieu n'est défini pour la simulation.";
	public static final String CST_SR_MISSING_OBJECT_TYPE_MSG = "Il manque des objets types pour cette condition.";
	public static final String CST_MN_PARAM_USED_MSG = "Le fichier de la ligne est utilisé dans le paramétrage de la maquette numérique.";
	public static final String CST_MN_NODATASRCFOUND_MSG = "La requête n'a retourné aucun fichier permettant de visualiser l'objet dans la maquette numérique.";
	public static final String CST_TP_WORK_EMPTY_CONCERNED_OBJECT_MSG = "La demande de travaux ne concerne aucun objet du patrimoine.";
	public static final String CST_AD_PRT_EMPTY_CONCERNED_OBJECT_MSG = "La PRT ne concerne aucun objet.";
	public static final String CST_OR_USE_MSG = "Le noeud de la vue type est utilisé dans les obligations réglementaires";
	public static final String CST_BC_NO_PERIMETER_MSG = "Vous devez choisir une affectation.";
	public static final String CST_BC_DATE_BAD_VALUES_MSG = "La date de fin est inférieure à la date de début.";
	public static final String CST_BC_DATE_NOT_IN_MOTHER_RANGE_MSG = "Les dates saisies ne sont pas incluses dans l'intervalle de l'enveloppe mère.";
	public static final String CST_BC_TOTAL_AMOUNT_LESSTHAN_SUBS_MSG = "Le montant total saisi est inférieur aux montants des sous-enveloppes.";
	public static final String CST_BC_LINKED_MULTIYEARPLAN_MSG = "L'enveloppe budgétaire est associée à un plan pluriannuel.";
	public static final String CST_BC_LINKED_PT_MSG = "L'enveloppe budgétaire est associée à un programme de travaux.";
	public static final String CST_BC_LINKED_INVOICE_MSG = "L'enveloppe budgétaire est associée à une facture.";
	public static final String CST_BC_LINKED_REALPLAN_MSG = "L'enveloppe budgétaire est associée à une planification.";
	public static final String CST_BC_LINKED_REALPLANS_MSG = "Plusieurs enveloppes budgétaires sont associées à une planification.";
	public static final String CST_BC_TOTAL_AMOUNT_GREATERTHAN_MOTHER_MSG = "Le montant total saisi est plus grand que l'enveloppe mère.";
	private static final String CST_BC_TOTAL_AMOUNT_LESSTHAN_CONSUMMED_MSG = "Le montant total saisi ne doit pas être inférieur au montant consommé de l'enveloppe";
	public static final String CST_IR_INVALID_DATE_MSG = "La date butoir ou la périodicité de l'intervention doivent être remplies.";
	public static final String CST_AD_FILE_TRANSFER_ERROR_MSG = "Erreur lors du dépôt de fichier.";
	public static final String CST_AD_NO_START_DATE_MSG = "La date de démarrage de la campagne n'est pas correctement renseignée.";
	public static final String CST_AD_VISIT_BAD_STATUS_TERMINATE_MSG = "Le statut de la visite doit être \"Terminée\" pour pouvoir la valider.";
	public static final String CST_AD_VISIT_EXCEL_IMPORT_ERROR_MSG = "Erreur lors de l'import excel.";
	public static final String CST_AD_VISIT_EXCEL_EXPORT_ERROR_MSG = "Erreur lors de l'export excel.";
	public static final String CST_AD_VISIT_EXCEL_NOMAPPING_ERROR_MSG = "Aucun fichier de mappage Excel n'a été trouvé dans la configuration du module.";
	public static final String CST_TP_MULTI_YEAR_PLAN_NO_PLACE_MSG = "Le plan pluriannuel n'est associé à aucun lieu.";
	public static final String CST_TP_MULTI_YEAR_PLAN_NO_BUDGET_MSG = "Le plan pluriannuel n'est associé à aucune enveloppe.";
	public static final String CST_TP_PLANIFICATION_NO_PLACE_MSG = "La planification n'est associée à aucun lieu.";
	public static final String CST_TP_PLANIFICATION_NO_BUDGET_MSG = "La planification n'est associée à aucune enveloppe.";
	public static final String CST_DI_EMPTY_CONCERNED_OBJECT_MSG = "La demande d'intervention ne concerne aucun objet du patrimoine.";

	public static final String CST_ERR_OBJ_MAINTENANCE_COORD_MSG = "L'objet est coordonné par un coordinateur de maintenance";
	public static final String CST_ERR_OBJ_DI_COORD_MSG = "L'objet est coordonné par un coordinateur de demande d'intervention";
	public static final String CST_ERR_OBJ_CONTRACT_COORD_MSG = "L'objet est coordonné par un coordinateur de contrat";
	public static final String CST_ERR_OBJ_EF_COORD_MSG = "L'objet est coordonné par un coordinateur énergies et fluides";
	public static final String CST_ERR_OBJ_WORK_COORD_MSG = "L'objet est coordonné par un coordinateur de travaux";
	public static final String CST_ERR_OBJ_REGULATION_COORD_MSG = "L'objet est coordonné par un coordinateur de réglementaire";
	public static final String CST_ERR_OBJ_BC_COORD_MSG = "L'objet est coordonné par un coordinateur de budget";
	public static final String CST_ERR_OBJ_CAMPAIN_COORD_MSG = "L'objet est coordonné par un coordinateur de campagne";
	public static final String CST_ERR_OBJ_RAPPEL_PERIM_MSG = "L'objet est utilisé dans un périmètre de rappel de contrat";
	public static final String CST_ERR_OBJ_MAINTENANCE_PERIM_MSG = "L'objet est utilisé dans un périmètre de maintenance de contrat";
	public static final String CST_ERR_OBJ_REGULATION_PERIM_MSG = "L'objet est utilisé dans un périmètre de réglementaire de contrat";
	public static final String CST_ERR_OBJ_CONTRACT_LINK_MSG = "Un contrat est rattaché à l'objet";
	public static final String CST_ERR_OBJ_WARRANTY_LINK_MSG = "Une garantie est rattachée à l'objet";
	public static final String CST_ERR_OBJ_CAMPAIN_PERIM_MSG = "L'objet est concerné par une campagne";
	public static final String CST_ERR_OBJ_PRT_MSG = "L'objet est concerné par une préconisation de travaux";
	public static final String CST_ERR_OBJ_DI_MSG = "L'objet est concerné par une demande d'intervention";
	public static final String CST_ERR_OBJ_BUDGET_MSG = "Un budget est rattaché à l'objet";
	public static final String CST_ERR_OBJ_ALERT_MSG = "L'objet est concerné par une alerte";
	public static final String CST_ERR_OBJ_PC_LOCALIZED_MSG = "Un point de comptage est rattaché à l'objet";
	public static final String CST_ERR_OBJ_PL_LOCALIZED_MSG = "Un point de livraison est rattaché à l'objet";
	public static final String CST_ERR_OBJ_PCV_LOCALIZED_MSG = "Un point de comptage virtuel est rattaché à l'objet";
	public static final String CST_ERR_OBJ_CONCENTRATOR_LOCALIZED_MSG = "Un concentrateur est rattaché à l'objet";
	public static final String CST_ERR_OBJ_PC_COUNT_MSG = "Un point de comptage récupère les consommations de l'objet";
	public static final String CST_ERR_OBJ_PL_COUNT_MSG = "Un point de livraison récupère les consommations de l'objet";
	public static final String CST_ERR_OBJ_PCV_COUNT_MSG = "Un point de comptage virtuel récupère les consommations de l'objet";
	public static final String CST_ERR_OBJ_CONCENTRATOR_COUNT_MSG = "Un concentrateur récupère les consommations de l'objet";
	public static final String CST_ERR_OBJ_CLIMATIC_SITE_LINK_MSG = "Un site climatique est associé à l'objet";
	public static final String CST_ERR_OBJ_WORK_SIMULATION_LINK_MSG = "L'objet est utilisé dans une simulation de travaux";
	public static final String CST_ERR_OBJ_WORK_SIMULATION_GROUP_LINK_MSG = "L'objet est utilisé dans un regroupement de simulation de travaux";
	public static final String CST_ERR_OBJ_MULTI_YEAR_PLAN_LINK_MSG = "L'objet est utilisé dans un plan pluriannuel";
	public static final String CST_ERR_OBJ_PLANIFICATION_LINK_MSG = "L'objet est utilisé dans une planification";
	public static final String CST_ERR_OBJ_DT_MSG = "L'objet est concerné par une demande de travaux";
	public static final String CST_ERR_OBJ_PT_MSG = "L'objet est concerné par un programme de travaux";
	public static final String CST_ERR_OBJ_A3D_MSG = "Il s'agit d'un objet standard ACTIVe3D";

	public static final String CST_SUBSCRIPTION_NO_ELEMENT_MSG = "L'abonnement doit concerner au moins un élément.";
	public static final String CST_SUBSCRIPTION_NO_OBJ_TEMP_MSG = "L'abonnement doit concerner au moins un objet type.";
	public static final String CST_NO_MORE_SAME_REL_LINK_MSG = "L'objet n'a plus de lien par ce type de relation.";
	public static final String CST_NOT_ALL_RIGHT_MSG = "Nous n'avez pas les droits pour supprimer tous les objets de l'arborescence.";

	public static final String CST_EF_PARAM_WRONG_SPATIAL_VIEW_MSG = "La / les vues types utilisées dans l'attribut \"vue type des entités immobilières\" doivent être différentes des vues types utilisées dans les attributs : \n - Vue type des points de comptage, \n - Vue type des points de comptage virtuels, \n - Vue type des points de surveillance, \n - Vue type des points de livraison, \n - Vue type des concentrateurs";

	public static final String CST_QS_TOO_MANY_RESULTS_MSG = "La recherche retourne trop de résultats. Veuillez affiner votre demande.";
	public static final String CST_TP_DT_ANNUAL_VALUES_REVISED_COST_NOT_VALID_MSG = "La somme des coûts révisés des valeurs annuelles associées à la DT doit correspondre au coût révisé de la DT.";
	public static final String CST_TP_DT_ANNUAL_VALUES_ESTIMATED_COST_NOT_VALID_MSG = "La somme des coûts estimés des valeurs annuelles associées à la DT doit correspondre au coût estimé de la DT.";
	public static final String CST_TP_DT_ANNUAL_VALUES_REAL_COST_NOT_VALID_MSG = "La somme des coûts réels des valeurs annuelles associées à la DT doit correspondre au coût réel de la DT.";
	public static final String CST_TP_DT_ANNUAL_VALUES_ENGAGEMENT_NOT_VALID_MSG = "La somme des engagements des valeurs annuelles associées à la DT doit correspondre à l'engagement de la DT.";
	public static final String CST_TP_DT_ANNUAL_VALUES_BUDGET_NOT_VALID_MSG = "La somme des budgets des valeurs annuelles associées à la DT doit correspondre au budget de la DT.";
	public static final String CST_TP_PT_ANNUAL_VALUES_COST_ADJUSTMENT_NOT_VALID_MSG = "La somme de l'\"Ajustement coût\" des valeurs annuelles associées au Programme de Travaux doit correspondre à l'\"Ajustement coût\" du Programme de Travaux.";

	public static final String CST_BC_END_DATE_BEGIN_DATE_IN_FISCAL_YEAR_MSG = "La date de début et la date de fin de l'enveloppe doivent être comprisent dans l'année fiscale.";
	public static final String CST_TP_FISCAL_YEAR_NOT_VALID_MSG = "L'année fiscale des valeurs annuelles doivent correspondre à l'année fiscale de l'enveloppe.";

	public static final String CST_TP_DT_ANNUAL_VALUE_ESTIMATED_COST_MSG = "Cohérence des coûts invalide, le coût estimé de la demande de travaux diffère du coût estimé de la valeur annuelle associée.";
	public static final String CST_TP_DT_SUM_ANNUAL_VALUES_ESTIMATED_COST_MSG = "Cohérence des coûts invalide, le coût estimé de la demande de travaux diffère de la somme des coûts estimés des valeurs annuelles associées.";
	public static final String CST_TP_DT_ANNUAL_VALUE_REVISED_COST_MSG = "Cohérence des coûts invalide, le coût révisé de la demande de travaux diffère du coût révisé de la valeur annuelle associée.";
	public static final String CST_TP_DT_SUM_ANNUAL_VALUES_REVISED_COST_MSG = "Cohérence des coûts invalide, le coût révisé de la demande de travaux diffère de la somme des coûts révisés des valeurs annuelles associées.";
	public static final String CST_TP_DT_ANNUAL_VALUE_REAL_COST_MSG = "Cohérence des coûts invalide, le coût réel de la demande de travaux diffère du coût réel de la valeur annuelle associée.";
	public static final String CST_TP_DT_SUM_ANNUAL_VALUES_REAL_COST_MSG = "Cohérence des coûts invalide, le coût réel de la demande de travaux diffère de la somme des coûts réels des valeurs annuelles associées.";
	public static final String CST_TP_DT_ANNUAL_VALUE_ENGAGEMENT_MSG = "Cohérence des coûts invalide, l'engagement de la demande de travaux diffère de l'engagement de la valeur annuelle associée.";
	public static final String CST_TP_DT_SUM_ANNUAL_VALUES_ENGAGEMENT_MSG = "Cohérence des coûts invalide, l'engagement de la demande de travaux diffère de la somme des engagements des valeurs annuelles associées.";

	public static final String CST_TP_DT_INVALID_STATUS_MSG = "Le statut de la demande de travaux est invalide.";
	public static final String CST_ATT_TYPE_USED_IN_TABLE_CONFIG_MSG = "L'attribut type est utilisé dans la configuration d'un ou plusieurs tableaux.";
	public static final String CST_ATT_TYPE_HAVE_ENUM_CHILD_MSG = "L'attribut type possède une énumération filtrée fille dans la composition de l'objet type.";

	public static final String CST_OBJ_SEQ_MAX_VAL_REACHED_MSG = "L'objet ne peut plus être instancié : valeur maximale de séquence atteinte.";
	public static final String CST_SEQ_FORMULA_ALREADY_USE_MSG = "La formule correspond à des attributs en base.";
	public static final String CST_ATTRIBUTE_TYPE_USED_IN_REQUEST_MSG = "L'attribut type est utilisé dans une ou plusieurs requêtes.";
	/**
	 * Ends with ": " so the class name is appended after it.
	 */
	public static final String CST_ERROR_SPEC_ACTION_IMPL_MSG = "La classe d'exécution spécifique n'implémente pas l'interface \"ISpecificActionExec\" : ";
	/**
	 * Ends with ": " so the missing class name is appended after it.
	 */
	public static final String CST_ERROR_SPEC_ACTION_UNEXIST_MSG = "La classe d'exécution spécifique n'existe pas : ";
	private static final String CST_ERROR_SPEC_ACTION_UNDEFINE_MSG = "La colonne \"Classe executée\" doit être renseignée.";
	/**
	 * Contains line breaks, so it is shown over several lines.
	 */
	public static final String CST_OBJ_IN_CONFLICT_MSG = "Tentative de modification d'objets modifiés par un autre utilisateur.\nCes objets ont été rechargés. \nLes modifications en cours sur ces objets ont été perdues.";
	public static final String CST_RESS_OCCUPIED_MSG = "L'objet est en cours de modification par un autre utilisateur.";
	public static final String CST_OBJS_ATT_VALUE_NOT_SYNCHRO_MSG = "Au moins un objet a été modifié par un autre utilisateur.";

	public static final String CST_ERROR_CREA_UPD_REL_DESC_MSG = "Un problème est survenu pendant la création d'une relation descendante entre deux objets.";

	public static final String CST_GENERIC_QUERY_COLUMN = "GENERIC_QUERY_COLUMN";
	public static final String CST_GENERIC_QUERY_UPDATE_COUNT = "GENERIC_QUERY_UPDATE_COUNT";
	public static final String CST_ROWSET = "ROWSET";
	public static final String CST_ROW = "ROW";
	/**
	 * Tag constants come in open/close pairs; a writer must emit both of a pair around its content
	 * so the XML stays well-formed.
	 */
	public static final String CST_ROWSET_TAG = "<ROWSET>";
	public static final String CST_ROW_TAG = "<ROW>";
	public static final String CST_ROWSET_TAG_CLOSE = "</ROWSET>";
	public static final String CST_ROW_TAG_CLOSE = "</ROW>";
	public static final String CST_OT_ROW_TAG = "<OBJECTS_TYPE_ROW>";
	public static final String CST_OT_ROW_TAG_CLOSE = "</OBJECTS_TYPE_ROW>";
	public static final String CST_OBJ_ID_TAG = "<OBJ_ID>";
	public static final String CST_OBJ_ID_TAG_CLOSE = "</OBJ_ID>";

	public static final String CST_OBJECTS_ROWSET_TAG = "<OBJECTS_ROWSET>";
	public static final String CST_OBJECTS_ROWSET_TAG_CLOSE = "</OBJECTS_ROWSET>";
	public static final String CST_OBJECT_TAG = "<OBJECT>";
	public static final String CST_OBJECT_TAG_CLOSE = "</OBJECT>";
	public static final String CST_OBJECTS_TAG = "<OBJECTS>";
	public static final String CST_OBJECTS_TAG_CLOSE = "</OBJECTS>";
	public static final String CST_OBJECTS_ROW_TAG = "<OBJECTS_ROW>";
	public static final String CST_OBJECTS_ROW_TAG_CLOSE = "</OBJECTS_ROW>";
	public static final String CST_OBJECT_VERSION_TAG = "<OBJ_VERSION>";
	public static final String CST_OBJECT_VERSION_TAG_CLOSE = "</OBJ_VERSION>";

	public static final String CST_RELATIONS_TAG = "<RELATIONS>";
	public static final String CST_RELATIONS_TAG_CLOSE = "</RELATIONS>";
	/**
	 * Self-closing form, for use when there are no relation rows instead of an open and close
	 * pair.
	 */
	public static final String CST_RELATIONS_TAG_EMPTY = "<RELATIONS />";
	public static final String CST_RELATIONS_ROW_TAG = "<RELATIONS_ROW>";
	public static final String CST_RELATIONS_ROW_TAG_CLOSE = "</RELATIONS_ROW>";
	public static final String CST_REL_NUM_ID_TAG = "<REL_NUM_ID>";
	public static final String CST_REL_NUM_ID_TAG_CLOSE = "</REL_NUM_ID>";
	public static final String CST_REL_TEMPLATE_NUM_ID_TAG = "<REL_TEMPLATE_NUM_ID>";
	public static final String CST_REL_TEMPLATE_NUM_ID_TAG_CLOSE = "</REL_TEMPLATE_NUM_ID>";
	public static final String CST_CONTENEURS_TAG = "<CONTENEURS>";
	public static final String CST_CONTENEURS_TAG_CLOSE = "</CONTENEURS>";
	public static final String CST_CONTENEURS_ROW_TAG = "<CONTENEURS_ROW>";
	public static final String CST_CONTENEURS_ROW_TAG_CLOSE = "</CONTENEURS_ROW>";

	/**
	 * Written without a space before the slash, unlike the other empty tags; code comparing
	 * strings must use this exact form.
	 */
	public static final String CST_CONTENUS_TAG_EMPTY = "<CONTENUS/>";
	public static final String CST_CONTENUS_TAG = "<CONTENUS>";
	public static final String CST_CONTENUS_TAG_CLOSE = "</CONTENUS>";
	public static final String CST_CONTENUS_ROW_TAG = "<CONTENUS_ROW>";
	public static final String CST_CONTENUS_ROW_TAG_CLOSE = "</CONTENUS_ROW>";
	public static final String CST_OBJ_NUM_ID_TAG = "<OBJ_NUM_ID>";
	public static final String CST_OBJ_NUM_ID_TAG_CLOSE = "</OBJ_NUM_ID>";

	public static final String CST_ATTRIBUTES_TAG = "<ATTRIBUTES>";
	public static final String CST_ATTRIBUTES_TAG_CLOSE = "</ATTRIBUTES>";
	/**
	 * Empty attribute list in self-closing form.
	 */
	public static final String CST_ATTRIBUTES_TAG_EMPTY = "<ATTRIBUTES />";
	public static final String CST_ATTRIBUTES_ROW_TAG = "<ATTRIBUTES_ROW>";
	public static final String CST_ATTRIBUTES_ROW_TAG_CLOSE = "</ATTRIBUTES_ROW>";
	/**
	 * Marker text for an explicitly empty value, distinct from a missing one.
	 */
	public static final String EMPTY_VALUE = "<A3D_EMPTY>";

	public static final String CST_RES = "RES";
	public static final String CST_RES_TAG = "<RES>";
	public static final String CST_RES_TAG_CLOSE = "</RES>";
	public static final String CST_MSG = "MSG";
	public static final String CST_XML = "XML";

	public static final String CST_RESPONSE = "response";
	public static final String CST_ROOT = "ROOT";
	public static final String CST_UNSELECT = "UNSELECT";

	public static final String CST_GUID = "GUID";

	// REPERTOIRE CACHE
	public static final String CST_ZIP = ".zip";
	public static final String CST_FILE = "file";
	/**
	 * Name of the temporary directory used for fetched documents.
	 */
	public static final String temporaryDirectoyName = "tempRecupDoc";

	public static final String CACHE_PROP_FILE_NAME = "cache.properties";
	public static final String CACHE_IS_ZIP = "zip";

	/**
	 * Cache keys; each one is also listed in CACHE_PARAM_LIST below.
	 */
	public static final String CACHE_ATT_TEMPLATE = "atCache";
	public static final String CACHE_OBJ_TEMPLATE = "otCache";
	public static final String CACHE_VIEW_TEMPLATE = "vtCache";
	public static final String CACHE_VIEW = "vCache";
	public static final String CACHE_REL_TEMPLATE_GROUP = "rtgCache";
	public static final String CACHE_REL_TEMPLATE = "rtCache";

	/**
	 * Arrays.asList gives a fixed-size list backed by an array. set works, but add or remove throw
	 * UnsupportedOperationException. Every name listed here must also be declared just above.
	 */
	public static final Collection<String> CACHE_PARAM_LIST = Arrays.asList(CACHE_ATT_TEMPLATE, CACHE_OBJ_TEMPLATE, CACHE_VIEW_TEMPLATE, CACHE_VIEW, CACHE_REL_TEMPLATE_GROUP,
			                                                                CACHE_REL_TEMPLATE);

	/**
	 * Name of the request used as a keep-alive check.
	 */
	public static String CST_IM_ALIVE_REQUEST_NAME = "ConnectService.ImAlive";

	public static final String A3DPROPERTIES_FILENAME = "a3d.properties";
	/**
	 * Property key read from the a3d.properties file named just above.
	 */
	public static final String DIRRECUPDOC_KEY = "attachmentDirectory";

	/**
	 * Must stay the same character that FIELD_SEPARATOR_FOR_SPLIT escapes, or joined values will
	 * no longer split back.
	 */
	public static final String FIELD_SEPARATOR = "$";
	/**
	 * String.split takes a regular expression, in which a bare "$" means end of input. The escaped
	 * form splits on the literal character: "a$b".split(FIELD_SEPARATOR_FOR_SPLIT) gives ["a",
	 * "b"]. Use FIELD_SEPARATOR to join fields and this constant to split them.
	 */
	public static final String FIELD_SEPARATOR_FOR_SPLIT = "\\$";

	public static enum EngineUnits {
		MM, CM, DM, M, KM;

		/**
		 * Accepts either the exact constant name ("MM", "CM", "DM", "M", "KM") or any text that
		 * contains the name in parentheses, compared case-insensitively. Example: "Millimètre
		 * (mm)" becomes "MILLIMÈTRE (MM)", which contains "(MM)" and so gives MM. null, or text
		 * matching neither form, gives null.
		 */
		public static EngineUnits getUnitFromString(String stgValue) {
			if (stgValue == null) {
				return null;
			}
			for (EngineUnits unit : EngineUnits.values()) {
				// The exact comparison is case-sensitive, so "mm" alone does not match here and
				// returns null unless it is written in parentheses.
				if (unit.toString().equals(stgValue)) {
					return unit;
				}
				// The parentheses keep "(M)" from matching inside "(MM)", "(CM)", "(DM)" or
				// "(KM)", so the order of the values does not change the result.
				if (stgValue.toUpperCase().contains("(" + unit.toString() + ")")) {
					return unit;
				}
			}
			return null;
		}

		/**
		 * Returns the length of one unit expressed in metres: MM 0.001, CM 0.01, DM 0.1, M 1, KM
		 * 1000. A null unit gives 0, never a real factor.
		 */
		public static float getFloatFromUnit(EngineUnits unit) {
			if (unit != null) {
				switch (unit) {

				case MM:
					return 0.001f;
				case CM:
					return 0.01f;
				case DM:
					return 0.1f;
				case M:
					return 1f;
				case KM:
					return 1000f;
				}
			}
			// Only reached for a null unit, since the switch covers every constant.
			return 0f;
		}

		/**
		 * Reverse of getFloatFromUnit. The comparisons use exact float equality, so only the same
		 * float literals listed here map back to a unit; any other value gives null.
		 */
		public static EngineUnits getUnitFromFloat(float unit) {
			// 0 is the value getFloatFromUnit returns for null, and it is read here as metres. A
			// null unit therefore comes back as M after a round trip.
			if (unit == 0f) {
				return M;
			}
			if (unit == 0.001f) {
				return MM;
			}
			if (unit == 0.01f) {
				return CM;
			}
			if (unit == 0.1f) {
				return DM;
			}
			if (unit == 1f) {
				return M;
			}
			if (unit == 1000f) {
				return KM;
			} else {
				return null;
			}
		}
	};

	public static String GedMenu = "M_GEO";
	public static String IfcMenu = "M_IFC";
	public static String GtpMenu = "M_GT2";

	public static String GanttMenu = "Planning de Gantt";
	public static String DqeMenu = "Descriptif des Quantités Estimatives";
	public static String AoeMenu = "Appels d'Offres";
	public static String SadmMenu = "SUPAD";
	public static String IntervMenu = "Gestion des Interventions";
	public static String GmaoMenu = "CMOIK";
	public static String GestTech = "IAVTA";
	public static String SuiviOp = "JCFVP";
	public static String ReportingAnalysis = "VAOTV";
	public static String MaintenanceMenu = "JCFVP";
	public static String RegulationMenu = "SAUYQ";
	public static String DiagnosticMenu = "RZPKG";
	public static String ContractMenu = "NNHKA";
	public static String EnergyMenu = "NDMRY";
	public static String CostsMenu = "GVUET";
	public static String workFlow = "FMRDK";
	public static String NomMenu = "PHODL";

	/**
	 * Values that tell which screen opened a query: the query tool or the object sheet.
	 */
	public static int GTP_REQUETEUR = 1;
	public static int GTP_FICHE_OBJET = 2;

	public static final String DEFAULT_A3D_SERVER_NAME = "LOCAL";
	/**
	 * Default server address, used together with the name "LOCAL" above.
	 */
	public static final String DEFAULT_A3D_SERVER = "http://localhost:8080/a3dservlet/a3dservlet";

	/**
	 * Values of the authentication type properties below; compared as exact strings.
	 */
	public static final String SSO_LITE_AUTH = "SSOLite";
	public static final String SSO_FULL_AUTH = "SSOFull";
	public static final String A3D_AUTH = "A3D";
	public static final String LDAP_AUTH = "LDAP";
	public static final String SSO_AUTH = "SSO";
	public static final String LOGIN_ONLY_AUTH = "LOGIN_ONLY";
	public static final String PRE_AUTH = "PRE_AUTH";
	public static final String CAS_AUTH = "CAS";

	public static final String CST_XML_SSO_AUTHENTICATION = "IS_SSO_AUTHENTICATION";
	/**
	 * The key is shared with APPLICATION_AUTHENTICATION_TYPE below; both name the same property.
	 */
	public static final String APPLICATION_AUTHENTICATION_TYPE_PROPERTY = "applicationAuthenticationType";
	public static final String APPLICATION_AUTHENTICATION_TYPE_FW_PROPERTY = "applicationAuthenticationType.fullWeb";
	public static final String CAS_SERVER_URL_PROPERTY = "a3d.security.cas.casServerUrl";
	public static final String A3D_SERVER_URL_PROPERTY = "a3d.security.cas.a3dServerUrl";
	public static final String AJP_REDIRECT_PROTOCOL = "ajpRedirectProtocol";
	public static final String ACTIVER_SESSION = "activerSession";

	// propriétés pour l'authentification Full WEB
	public static final String SESSION_TIME_OUT = "sessionTimeOut";
	public static final String AUTHENTICATION_REQUEST = "authentificationRequest";
	public static final String ACCESS_REQUEST = "accessRequest";
	public static final String APPLICATION_AUTHENTICATION_TYPE = "applicationAuthenticationType";
	public static final String USER_AUTHENTICATION_TYPE = "userAuthenticationType";

	public static final String CHECK_SSO_ONLY_FOR_AUTHENTICATION = "checkSsoOnlyForAuthentication";
	public static final String OPEN_SSO_SERVICE_URL = "openSsoServiceUrl";
	public static final String OPEN_SSO_AUTHENTICATION_TIMEOUT = "openSsoAuthenticationTimeOut";
	public static final String CST_AUTH_LOGIN = "login";
	public static final String CST_AUTH_PASS = "password";
	public static final String CST_AUTH_IP = "ip";

	// propriétés
	public static final String APPLICATION_SERVER_A3D_DIRECTORY_PROPERTY_KEY = "a3d.conf.directory";
	public static final String APPLICATION_SERVER_LOG_DIRECTORY_PROPERTY_KEY = "a3d.log.directory";

	// customer branding
	public static final String CLIENT_RIVP = "rivp";
	public static final String CLIENT_MINDEF = "mindef";
	public static final String CLIENT_CNRS = "cnrs";
	public static final String CLIENT_CRB = "crb";
	public static final String CLIENT_NANTES = "nantes";
	public static final String CLIENT_MDP = "mdp";
	public static final String CLIENT_A3D = "a3d";
	public static final String CLIENT_DEMO = "demo";

	/**
	 * Logo size in pixels, 168 wide and 36 high.
	 */
	public static final int LOGO_WIDTH = 168;
	public static final int LOGO_HEIGHT = 36;

	public static final String FILE_PROTOCOL = "file";
	public static final String HTTP_PROTOCOL = "http";
	public static final String HTTPS_PROTOCOL = "https";
	public static final String HTTP_URL_PROTOCOL = "http://";
	public static final String HTTP_TMP_NAME = "file_tmp";

	// SYGAP
	public static final String SYGAP_WAR = "gtp-pfe-sygap";
	public static final String SYGAP_FILENAME = "nomFichier";
	/**
	 * Field separator for the SYGAP file, a single semicolon.
	 */
	public static final String SYGAP_SEPARATOR = ";";

	/**
	 * Alert codes: maintenance and regulation.
	 */
	public static final String MAINTENANCE_ALERTE_CODE = "ALM";
	public static final String REGULATION_ALERTE_CODE = "ALR";

	/**
	 * Parses the code with Integer.valueOf before the lookup, so a non-numeric string throws
	 * NumberFormatException and a null one fails as well; both happen before any map is read.
	 */
	public static String getErrorLibelleBis(String errorCode, int context) {
		return getErrorLibelleBis(Integer.valueOf(errorCode), context);
	}

	/**
	 * Looks the message up first in the map chosen by context, then in the default map. A missing
	 * or empty entry in the context map falls through to the default one, and a code found in
	 * neither gives a generic sentence that contains the code. Example: code -17 with context 2
	 * returns the unit-specific text, while code -17 with context 5 falls back to the default
	 * text. context must be one of the keys put into mapMapErrors at the end of the static block,
	 * because the first get is dereferenced directly.
	 */
	public static String getErrorLibelleBis(int errorCode, int context) {
		String res = "";
		// The assignment inside the condition keeps the found text in res, so a hit is returned
		// without a second lookup.
		if (((res = mapMapErrors.get(context).get(errorCode)) == null || res.isEmpty())) {
			// S'il n'est pas dans le context défault
			if (((res = mapMapErrors.get(GENERIC_DEFAULT_MAP_ERROR).get(errorCode)) == null || res.isEmpty())) {
				// The text is in the same French as the mapped messages, because callers may show
				// it to the user like any other message.
				res = "Ce code d'erreur " + errorCode + " n'est pas géré.";
			}

		}
		return res;
	}

	/**
	 * Context 0 is GENERIC_DEFAULT_MAP_ERROR, so this reads only the default map.
	 */
	public static String getErrorLibelleBis(int errorCode) {
		return getErrorLibelleBis(errorCode, 0);
	}

	/**
	 * Shortcut for codes that arrive as text; the parse rules of the int,context form apply here
	 * too.
	 */
	public static String getErrorLibelleBis(String errorCode) {
		return getErrorLibelleBis(Integer.valueOf(errorCode));
	}

	static {

		// Each code is a key, so putting the same code twice keeps only the last message written
		// for it.
		defaultErrorsMap.put(CST_OBJ_DONT_EXIST, CST_OBJ_DONT_EXIST_MSG);
		defaultErrorsMap.put(CST_ERROR, CST_ERROR_MSG);
		defaultErrorsMap.put(CST_EXIST, CST_EXIST_MSG);
		defaultErrorsMap.put(CST_NOT_EMPTY, CST_NOT_EMPTY_MSG);
		defaultErrorsMap.put(CST_A3D_OBJ, CST_A3D_OBJ_MSG);
		defaultErrorsMap.put(CST_VIEW_TYPE_USE, CST_VIEW_TYPE_USE_MSG);
		defaultErrorsMap.put(CST_INSTANCE, CST_INSTANCE_MSG);
		defaultErrorsMap.put(CST_REQUEST_USE, CST_REQUEST_USE_MSG);
		defaultErrorsMap.put(CST_REL_TYPE_INV, CST_REL_TYPE_INV_MSG);
		defaultErrorsMap.put(CST_ENUM_PARENT, CST_ENUM_PARENT_MSG);
		defaultErrorsMap.put(CST_ARRAY_USE, CST_ARRAY_USE_MSG);
		defaultErrorsMap.put(CST_OBJ_TYPE_COMPO_USE, CST_OBJ_TYPE_COMPO_USE_MSG);
		defaultErrorsMap.put(CST_A3D_TYPE_CHANGE, CST_A3D_TYPE_CHANGE_MSG);
		defaultErrorsMap.put(CST_INSTANCE_TYPE_CHANGE, CST_INSTANCE_TYPE_CHANGE_MSG);
		defaultErrorsMap.put(CST_ENUM_VALUE_EXIST, CST_ENUM_VALUE_EXIST_MSG);
		defaultErrorsMap.put(CST_ENUM_VALUE_INSTANCE, CST_ENUM_VALUE_INSTANCE_MSG);
		defaultErrorsMap.put(CST_ENUM_VALUE_REQUEST_USE, CST_ENUM_VALUE_REQUEST_USE_MSG);
		defaultErrorsMap.put(CST_CONSTRAINT_USE, CST_CONSTRAINT_USE_MSG);
		defaultErrorsMap.put(CST_ATT_TYPE_USE, CST_ATT_TYPE_USE_MSG);
		defaultErrorsMap.put(CST_UNIT_REF, CST_UNIT_REF_MSG);
		defaultErrorsMap.put(CST_UNIT_SAME_REF, CST_UNIT_SAME_REF_MSG);
		defaultErrorsMap.put(CST_A3D_LINK, CST_A3D_LINK_MSG);
		defaultErrorsMap.put(CST_NECESSARY_ATT_EMPTY, CST_NECESSARY_ATT_EMPTY_MSG);
		defaultErrorsMap.put(CST_VISIBLE_ATT_EMPTY, CST_VISIBLE_ATT_EMPTY_MSG);
		defaultErrorsMap.put(CST_INVALID_MAIL, CST_INVALID_MAIL_MSG);
		defaultErrorsMap.put(CST_TOO_LONG_ATT, CST_TOO_LONG_ATT_MSG);
		defaultErrorsMap.put(CST_INVALID_DATE, CST_INVALID_DATE_MSG);
		defaultErrorsMap.put(CST_NO_PARENT_VALUE, CST_NO_PARENT_VALUE_MSG);
		defaultErrorsMap.put(CST_INVALID_SON_VALUE, CST_INVALID_SON_VALUE_MSG);
		defaultErrorsMap.put(CST_INVALID_NUMBER, CST_INVALID_NUMBER_MSG);
		defaultErrorsMap.put(CST_TOO_HIGH_NUMBER, CST_TOO_HIGH_NUMBER_MSG);
		defaultErrorsMap.put(CST_TOO_LOW_NUMBER, CST_TOO_LOW_NUMBER_MSG);
		defaultErrorsMap.put(CST_INVALID_INTEGER, CST_INVALID_INTEGER_MSG);
		// The "too long scale" code is paired with the generic scale message, since no message
		// constant carries its exact name.
		defaultErrorsMap.put(CST_INVALID_TOO_LONG_SCALE, CST_INVALID_SCALE_MSG);
		defaultErrorsMap.put(CST_INVALID_URL, CST_INVALID_URL_MSG);
		defaultErrorsMap.put(CST_TOO_MUCH_ROW, CST_TOO_MUCH_ROW_MSG);
		defaultErrorsMap.put(CST_OBJ_LINKED, CST_OBJ_LINKED_MSG);
		defaultErrorsMap.put(CST_RULE_LAUNCHED, CST_RULE_LAUNCHED_MSG);
		defaultErrorsMap.put(CST_REL_TYPE_INVALID, CST_REL_TYPE_INVALID_MSG);
		defaultErrorsMap.put(CST_REL_CONTENT_INVALID, CST_REL_CONTENT_INVALID_MSG);
		defaultErrorsMap.put(CST_PARENT_GAMME_NOT_EXIST, CST_PARENT_GAMME_NOT_EXIST_MSG);
		defaultErrorsMap.put(CST_REPLACEMENT_INTERVENTION, CST_REPLACEMENT_INTERVENTION_MSG);
		defaultErrorsMap.put(CST_NO_USER_ACCOUNT, CST_NO_USER_ACCOUNT_MSG);
		defaultErrorsMap.put(CST_PARAM_USE, CST_PARAM_USE_MSG);
		defaultErrorsMap.put(CST_INVALID_TOO_SHORT_SCALE, CST_INVALID_TOO_SHORT_SCALE_MSG);
		defaultErrorsMap.put(CST_CIC_ATT, CST_CIC_ATT_MSG);
		defaultErrorsMap.put(CST_CIC_SPE_USE, CST_CIC_SPE_USE_MSG);

		defaultErrorsMap.put(CST_ATT_VALUE_NOT_UNIQUE, CST_ATT_VALUE_NOT_UNIQUE_MSG);
		defaultErrorsMap.put(CST_NO_MORE_LINK, CST_NO_MORE_LINK_MSG);

		defaultErrorsMap.put(CST_NO_PROVIDER, CST_NO_PROVIDER_MSG);
		defaultErrorsMap.put(CST_NO_CONTACT, CST_NO_CONTACT_MSG);
		defaultErrorsMap.put(CST_NO_COVERAGE, CST_NO_COVERAGE_MSG);
		defaultErrorsMap.put(CST_NO_COVERED_OBJ, CST_NO_COVERED_OBJ_MSG);
		defaultErrorsMap.put(CST_WARRANTY_LINKED, CST_WARRANTY_LINKED_MSG);

		defaultErrorsMap.put(CST_RAPPEL_ERROR, CST_RAPPEL_ERROR_MSG);
		defaultErrorsMap.put(CST_CONTRACT_ERROR, CST_CONTRACT_ERROR_MSG);

		defaultErrorsMap.put(CST_MN_PARAM_USED, CST_MN_PARAM_USED_MSG);
		defaultErrorsMap.put(CST_MN_NODATASRCFOUND, CST_MN_NODATASRCFOUND_MSG);
		defaultErrorsMap.put(CST_DELIVER_POINT_UNFOUND, CST_DELIVER_POINT_UNFOUND_MSG);

		defaultErrorsMap.put(CST_CT_WARR_ERROR, CST_CT_WARR_ERROR_MSG);

		defaultErrorsMap.put(CST_EF_ENERGY_LINK_CP, CST_EF_ENERGY_LINK_CP_MSG);
		defaultErrorsMap.put(CST_EF_RATE_LINK_CONTRACT_PERIMETER, CST_EF_RATE_LINK_CONTRACT_PERIMETER_MSG);
		defaultErrorsMap.put(CST_EF_CLIMATIC_ZONE_CONTAIN_SITE, CST_EF_CLIMATIC_ZONE_CONTAIN_SITE_MSG);
		// The PERIMETER code is shown with the BUILDING message text; the pairing lives here, not
		// in the names.
		defaultErrorsMap.put(CST_EF_CLIMATIC_SITE_LINK_PERIMETER, CST_EF_CLIMATIC_SITE_LINK_BUILDING_MSG);
		defaultErrorsMap.put(CST_EF_DRIFT_LINK_ALERT, CST_EF_DRIFT_LINK_ALERT_MSG);
		defaultErrorsMap.put(CST_EF_COUNTING_POINT_LINKED, CST_EF_COUNTING_POINT_LINKED_MSG);
		defaultErrorsMap.put(CST_EF_DELIVERY_POINT_LINKED, CST_EF_DELIVERY_POINT_LINKED_MSG);
		defaultErrorsMap.put(CST_NO_FAMILY, CST_NO_FAMILY_MSG);
		defaultErrorsMap.put(CST_NO_PRIMARY_ENERGY, CST_NO_PRIMARY_ENERGY_MSG);

		defaultErrorsMap.put(CST_EF_PERIMETER_TOO_MUCH_SITE, CST_EF_PERIMETER_TOO_MUCH_SITE_MSG);

		defaultErrorsMap.put(CST_EF_SUBCOUNTING_POINT_LINKED, CST_EF_SUBCOUNTING_POINT_LINKED_MSG);
		defaultErrorsMap.put(CST_EF_DRIFT_LINKED, CST_EF_DRIFT_LINKED_MSG);
		defaultErrorsMap.put(CST_EF_NO_ENERGY, CST_EF_NO_ENERGY_MSG);
		// CST_NO_PERIMETER is shown with the energies-and-fluids counter message.
		defaultErrorsMap.put(CST_NO_PERIMETER, CST_EF_NO_PERIMETER_MSG);

		defaultErrorsMap.put(CST_EF_INVALID_SUBCOUNTING_POINT, CST_EF_INVALID_SUBCOUNTING_POINT_MSG);

		defaultErrorsMap.put(CST_EF_TOO_MUCH_REF_COUNTING_POINT, CST_EF_TOO_MUCH_REF_COUNTING_POINT_MSG);

		defaultErrorsMap.put(CST_INVALID_VT_ROOT_NODE, CST_INVALID_VT_ROOT_NODE_MSG);
		defaultErrorsMap.put(CST_INVALID_VT_PARENT, CST_INVALID_VT_PARENT_MSG);
		defaultErrorsMap.put(CST_EF_NO_ENERGY_RATE, CST_EF_NO_ENERGY_RATE_MSG);

		defaultErrorsMap.put(CST_EF_NO_RATE_PERIOD, CST_EF_NO_RATE_PERIOD_MSG);

		defaultErrorsMap.put(CST_INVALID_ATTRIBUTE, CST_INVALID_ATTRIBUTE_MSG);

		defaultErrorsMap.put(CST_INVALID_LINK, CST_INVALID_LINK_MSG);
		defaultErrorsMap.put(CST_EF_SYNCHRONIZATION_ERROR, CST_EF_SYNCHRONIZATION_ERROR_MSG);

		defaultErrorsMap.put(CST_EF_COUNTING_POINT_TOO_MUCH_PARENT, CST_EF_COUNTING_POINT_TOO_MUCH_PARENT_MSG);

		defaultErrorsMap.put(CST_EF_USAGE_SAME_NAME_ERROR, CST_EF_USAGE_SAME_NAME_ERROR_MSG);
		defaultErrorsMap.put(CST_EF_INVOICE_LINKED, CST_EF_INVOICE_LINKED_MSG);

		defaultErrorsMap.put(CST_EF_USAGE_SAME_FINAL_USAGE_ERROR, CST_EF_USAGE_SAME_FINAL_USAGE_ERROR_MSG);

		defaultErrorsMap.put(CST_EF_BUDGET_ARCHIVED, CST_EF_BUDGET_ARCHIVED_MSG);
		defaultErrorsMap.put(CST_EF_USAGE_WRONG_SUM_RATIO, CST_EF_USAGE_WRONG_SUM_RATIO_MSG);

		defaultErrorsMap.put(CST_EF_VIRTUAL_COUNTING_POINT_LINKED, CST_EF_VIRTUAL_COUNTING_POINT_LINKED_MSG);

		// The DT code is paired with the WORK message constant.
		defaultErrorsMap.put(CST_TP_DT_EMPTY_CONCERNED_OBJECT, CST_TP_WORK_EMPTY_CONCERNED_OBJECT_MSG);

		defaultErrorsMap.put(CST_EF_OBJ_HAS_PERIMETER, CST_EF_OBJ_HAS_PERIMETER_MSG);
		// tp

		defaultErrorsMap.put(CST_TP_NO_PERIOD, CST_TP_NO_PERIOD_MSG);
		defaultErrorsMap.put(CST_TP_NO_CONDITION, CST_TP_NO_CONDITION_MSG);
		defaultErrorsMap.put(CST_TP_NO_COVERAGE, CST_TP_NO_COVERAGE_MSG);
		defaultErrorsMap.put(CST_TP_NO_PLACE, CST_TP_NO_PLACE_MSG);
		defaultErrorsMap.put(CST_TP_VALIDATED_SIMULATION_STATUS, CST_TP_VALIDATED_SIMULATION_STATUS_MSG);
		defaultErrorsMap.put(CST_TP_SIMU_NO_PLACE, CST_TP_SIMU_NO_PLACE_MSG);
		defaultErrorsMap.put(CST_TP_SIMU_NO_COVERAGE, CST_TP_SIMU_NO_COVERAGE_MSG);

		defaultErrorsMap.put(CST_SR_MISSING_OBJECT_TYPE, CST_SR_MISSING_OBJECT_TYPE_MSG);

		defaultErrorsMap.put(CST_EF_NO_RATE_SUB_PERIOD, CST_EF_NO_RATE_SUB_PERIOD_MSG);
		defaultErrorsMap.put(CST_EF_NO_RATE_INTERVALLE, CST_EF_NO_RATE_INTERVALLE_MSG);

		defaultErrorsMap.put(CST_AD_PRT_EMPTY_CONCERNED_OBJECT, CST_AD_PRT_EMPTY_CONCERNED_OBJECT_MSG);

		defaultErrorsMap.put(CST_OR_USE, CST_OR_USE_MSG);

		defaultErrorsMap.put(CST_INCOHERENT_DATE, CST_INCOHERENT_DATE_MSG);

		defaultErrorsMap.put(CST_EF_INVOICE_LINKED_TO_BUDGET, CST_EF_INVOICE_LINKED_TO_BUDGET_MSG);
		defaultErrorsMap.put(CST_IR_INVALID_DATE, CST_IR_INVALID_DATE_MSG);
		defaultErrorsMap.put(CST_AD_FILE_TRANSFER_ERROR, CST_AD_FILE_TRANSFER_ERROR_MSG);
		defaultErrorsMap.put(CST_AD_NO_START_DATE, CST_AD_NO_START_DATE_MSG);
		defaultErrorsMap.put(CST_AD_VISIT_BAD_STATUS_TERMINATE, CST_AD_VISIT_BAD_STATUS_TERMINATE_MSG);
		defaultErrorsMap.put(CST_EF_NO_EQUIPEMENT, CST_EF_NO_EQUIPEMENT_MSG);
		defaultErrorsMap.put(CST_EF_UNKNOW_SYSTEM_ALERT, CST_EF_UNKNOW_SYSTEM_ALERT_MSG);
		defaultErrorsMap.put(CST_AD_VISIT_EXCEL_IMPORT_ERROR, CST_AD_VISIT_EXCEL_IMPORT_ERROR_MSG);
		defaultErrorsMap.put(CST_AD_VISIT_EXCEL_NOMAPPING_ERROR, CST_AD_VISIT_EXCEL_NOMAPPING_ERROR_MSG);
		defaultErrorsMap.put(CST_AD_VISIT_EXCEL_EXPORT_ERROR, CST_AD_VISIT_EXCEL_EXPORT_ERROR_MSG);
		defaultErrorsMap.put(CST_TP_MULTI_YEAR_PLAN_NO_PLACE, CST_TP_MULTI_YEAR_PLAN_NO_PLACE_MSG);
		defaultErrorsMap.put(CST_TP_MULTI_YEAR_PLAN_NO_BUDGET, CST_TP_MULTI_YEAR_PLAN_NO_BUDGET_MSG);
		defaultErrorsMap.put(CST_TP_PLANIFICATION_NO_PLACE, CST_TP_PLANIFICATION_NO_PLACE_MSG);
		defaultErrorsMap.put(CST_TP_PLANIFICATION_NO_BUDGET, CST_TP_PLANIFICATION_NO_BUDGET_MSG);
		defaultErrorsMap.put(CST_BC_LINKED_MULTIYEARPLAN, CST_BC_LINKED_MULTIYEARPLAN_MSG);
		defaultErrorsMap.put(CST_BC_LINKED_PT, CST_BC_LINKED_PT_MSG);
		defaultErrorsMap.put(CST_BC_LINKED_INVOICE, CST_BC_LINKED_INVOICE_MSG);
		defaultErrorsMap.put(CST_BC_LINKED_REALPLAN, CST_BC_LINKED_REALPLAN_MSG);
		defaultErrorsMap.put(CST_BC_LINKED_REALPLANS, CST_BC_LINKED_REALPLANS_MSG);

		// Coordinators errors
		defaultErrorsMap.put(CST_ERR_OBJ_MAINTENANCE_COORD, CST_ERR_OBJ_MAINTENANCE_COORD_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_DI_COORD, CST_ERR_OBJ_DI_COORD_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_CONTRACT_COORD, CST_ERR_OBJ_CONTRACT_COORD_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_EF_COORD, CST_ERR_OBJ_EF_COORD_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_WORK_COORD, CST_ERR_OBJ_WORK_COORD_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_REGULATION_COORD, CST_ERR_OBJ_REGULATION_COORD_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_BC_COORD, CST_ERR_OBJ_BC_COORD_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_CAMPAIN_COORD, CST_ERR_OBJ_CAMPAIN_COORD_MSG);

		// Linked errors
		defaultErrorsMap.put(CST_ERR_OBJ_RAPPEL_PERIM, CST_ERR_OBJ_RAPPEL_PERIM_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_MAINTENANCE_PERIM, CST_ERR_OBJ_MAINTENANCE_PERIM_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_REGULATION_PERIM, CST_ERR_OBJ_REGULATION_PERIM_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_CONTRACT_LINK, CST_ERR_OBJ_CONTRACT_LINK_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_WARRANTY_LINK, CST_ERR_OBJ_WARRANTY_LINK_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_CAMPAIN_PERIM, CST_ERR_OBJ_CAMPAIN_PERIM_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PRT, CST_ERR_OBJ_PRT_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_DI, CST_ERR_OBJ_DI_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_BUDGET, CST_ERR_OBJ_BUDGET_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_ALERT, CST_ERR_OBJ_ALERT_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PC_LOCALIZED, CST_ERR_OBJ_PC_LOCALIZED_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PL_LOCALIZED, CST_ERR_OBJ_PL_LOCALIZED_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PCV_LOCALIZED, CST_ERR_OBJ_PCV_LOCALIZED_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_CONCENTRATOR_LOCALIZED, CST_ERR_OBJ_CONCENTRATOR_LOCALIZED_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PC_COUNT, CST_ERR_OBJ_PC_COUNT_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PL_COUNT, CST_ERR_OBJ_PL_COUNT_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PCV_COUNT, CST_ERR_OBJ_PCV_COUNT_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_CONCENTRATOR_COUNT, CST_ERR_OBJ_CONCENTRATOR_COUNT_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_CLIMATIC_SITE_LINK, CST_ERR_OBJ_CLIMATIC_SITE_LINK_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_WORK_SIMULATION_LINK, CST_ERR_OBJ_WORK_SIMULATION_LINK_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_WORK_SIMULATION_GROUP_LINK, CST_ERR_OBJ_WORK_SIMULATION_GROUP_LINK_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_MULTI_YEAR_PLAN_LINK, CST_ERR_OBJ_MULTI_YEAR_PLAN_LINK_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PLANIFICATION_LINK, CST_ERR_OBJ_PLANIFICATION_LINK_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_DT, CST_ERR_OBJ_DT_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_PT, CST_ERR_OBJ_PT_MSG);
		defaultErrorsMap.put(CST_ERR_OBJ_A3D, CST_ERR_OBJ_A3D_MSG);

		defaultErrorsMap.put(CST_SUBSCRIPTION_NO_ELEMENT, CST_SUBSCRIPTION_NO_ELEMENT_MSG);
		defaultErrorsMap.put(CST_SUBSCRIPTION_NO_OBJ_TEMP, CST_SUBSCRIPTION_NO_OBJ_TEMP_MSG);
		defaultErrorsMap.put(CST_NO_MORE_SAME_REL_LINK, CST_NO_MORE_SAME_REL_LINK_MSG);
		defaultErrorsMap.put(CST_NOT_ALL_RIGHT, CST_NOT_ALL_RIGHT_MSG);

		defaultErrorsMap.put(CST_EF_PARAM_WRONG_SPATIAL_VIEW, CST_EF_PARAM_WRONG_SPATIAL_VIEW_MSG);
		defaultErrorsMap.put(CST_QS_TOO_MANY_RESULTS, CST_QS_TOO_MANY_RESULTS_MSG);
		defaultErrorsMap.put(CST_EF_UNVALID_TOTAL_MIX_ENERG, CST_EF_UNVALID_TOTAL_MIX_ENERG_MSG);
		defaultErrorsMap.put(CST_EF_UNVALID_TOTAL_PERCENT_RENEWABEL, CST_EF_UNVALID_TOTAL_PERCENT_RENEWABEL_MSG);
		defaultErrorsMap.put(CST_PRT_STATUS_NOT_VALIDATED_VISIT, CST_PRT_STATUS_NOT_VALIDATED_VISIT_MSG);
		defaultErrorsMap.put(CST_EF_RATE_ENERGY_LINK_TO_EF_PERIM, CST_EF_RATE_ENERGY_LINK_TO_EF_PERIM_MSG);
		defaultErrorsMap.put(CST_EF_DELIVERY_POINT_LINK_TO_EF_PERIM, CST_EF_DELIVERY_POINT_LINK_TO_EF_PERIM_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUES_BUDGET_NOT_VALID, CST_TP_DT_ANNUAL_VALUES_BUDGET_NOT_VALID_MSG);
		defaultErrorsMap.put(CST_TP_PT_ANNUAL_VALUES_COST_ADJUSTMENT_NOT_VALID, CST_TP_PT_ANNUAL_VALUES_COST_ADJUSTMENT_NOT_VALID_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUES_ENGAGEMENT_NOT_VALID, CST_TP_DT_ANNUAL_VALUES_ENGAGEMENT_NOT_VALID_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUES_ESTIMATED_COST_NOT_VALID, CST_TP_DT_ANNUAL_VALUES_ESTIMATED_COST_NOT_VALID_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUES_REAL_COST_NOT_VALID, CST_TP_DT_ANNUAL_VALUES_REAL_COST_NOT_VALID_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUES_REVISED_COST_NOT_VALID, CST_TP_DT_ANNUAL_VALUES_REVISED_COST_NOT_VALID_MSG);
		defaultErrorsMap.put(CST_BC_END_DATE_BEGIN_DATE_IN_FISCAL_YEAR, CST_BC_END_DATE_BEGIN_DATE_IN_FISCAL_YEAR_MSG);
		defaultErrorsMap.put(CST_TP_FISCAL_YEAR_NOT_VALID, CST_TP_FISCAL_YEAR_NOT_VALID_MSG);

		defaultErrorsMap.put(CST_OBJ_SEQ_MAX_VAL_REACHED, CST_OBJ_SEQ_MAX_VAL_REACHED_MSG);
		defaultErrorsMap.put(CST_SEQ_FORMULA_ALREADY_USE, CST_SEQ_FORMULA_ALREADY_USE_MSG);
		defaultErrorsMap.put(CST_ATTRIBUTE_TYPE_USED_IN_REQUEST, CST_ATTRIBUTE_TYPE_USED_IN_REQUEST_MSG);
		defaultErrorsMap.put(CST_ERROR_SPEC_ACTION_IMPL, CST_ERROR_SPEC_ACTION_IMPL_MSG);
		defaultErrorsMap.put(CST_ERROR_SPEC_ACTION_UNEXIST, CST_ERROR_SPEC_ACTION_UNEXIST_MSG);
		// The message constant is private, so this map is the only way the text reaches callers.
		defaultErrorsMap.put(CST_ERROR_SPEC_ACTION_UNDEFINE, CST_ERROR_SPEC_ACTION_UNDEFINE_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUE_ESTIMATED_COST, CST_TP_DT_ANNUAL_VALUE_ESTIMATED_COST_MSG);
		defaultErrorsMap.put(CST_TP_DT_SUM_ANNUAL_VALUES_ESTIMATED_COST, CST_TP_DT_SUM_ANNUAL_VALUES_ESTIMATED_COST_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUE_REVISED_COST, CST_TP_DT_ANNUAL_VALUE_REVISED_COST_MSG);
		defaultErrorsMap.put(CST_TP_DT_SUM_ANNUAL_VALUES_REVISED_COST, CST_TP_DT_SUM_ANNUAL_VALUES_REVISED_COST_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUE_REAL_COST, CST_TP_DT_ANNUAL_VALUE_REAL_COST_MSG);
		defaultErrorsMap.put(CST_TP_DT_SUM_ANNUAL_VALUES_REAL_COST, CST_TP_DT_SUM_ANNUAL_VALUES_REAL_COST_MSG);
		defaultErrorsMap.put(CST_TP_DT_ANNUAL_VALUE_ENGAGEMENT, CST_TP_DT_ANNUAL_VALUE_ENGAGEMENT_MSG);
		defaultErrorsMap.put(CST_TP_DT_SUM_ANNUAL_VALUES_ENGAGEMENT, CST_TP_DT_SUM_ANNUAL_VALUES_ENGAGEMENT_MSG);
		defaultErrorsMap.put(CST_TP_DT_INVALID_STATUS, CST_TP_DT_INVALID_STATUS_MSG);
		defaultErrorsMap.put(CST_ATT_TYPE_USED_IN_TABLE_CONFIG, CST_ATT_TYPE_USED_IN_TABLE_CONFIG_MSG);
		defaultErrorsMap.put(CST_ATT_TYPE_HAVE_ENUM_CHILD, CST_ATT_TYPE_HAVE_ENUM_CHILD_MSG);
		defaultErrorsMap.put(CST_OBJ_IN_CONFLICT, CST_OBJ_IN_CONFLICT_MSG);
		defaultErrorsMap.put(CST_RESS_OCCUPIED, CST_RESS_OCCUPIED_MSG);
		defaultErrorsMap.put(CST_OBJS_ATT_VALUE_NOT_SYNCHRO, CST_OBJS_ATT_VALUE_NOT_SYNCHRO_MSG);
		defaultErrorsMap.put(CST_ERROR_CREA_UPD_REL_DESC, CST_ERROR_CREA_UPD_REL_DESC_MSG);

		// map des messages des erreurs relatives aux attributs types
		attTemplateErrorsMap = new LinkedHashMap<>();
		attTemplateErrorsMap.put(CST_A3D_LINK, CST_A3D_LINK_MSG_AT);
		attTemplateErrorsMap.put(CST_A3D_OBJ, CST_A3D_OBJ_MSG_AT);
		attTemplateErrorsMap.put(CST_INSTANCE, CST_INSTANCE_MSG_AT);
		attTemplateErrorsMap.put(CST_ENUM_PARENT, CST_ENUM_PARENT_MSG_AT);
		attTemplateErrorsMap.put(CST_ARRAY_USE, CST_ARRAY_USE_MSG_AT);
		attTemplateErrorsMap.put(CST_OBJ_TYPE_COMPO_USE, CST_OBJ_TYPE_COMPO_USE_MSG_AT);
		attTemplateErrorsMap.put(CST_REQUEST_USE, CST_REQUEST_USE_MSG_AT);
		attTemplateErrorsMap.put(CST_A3D_TYPE_CHANGE, CST_A3D_TYPE_CHANGE_MSG_AT);
		attTemplateErrorsMap.put(CST_INSTANCE_TYPE_CHANGE, CST_INSTANCE_TYPE_CHANGE_MSG_AT);
		attTemplateErrorsMap.put(CST_EXIST, CST_EXIST_MSG_AT);
		attTemplateErrorsMap.put(CST_ENUM_VALUE_EXIST, CST_ENUM_VALUE_EXIST_MSG_AT);
		attTemplateErrorsMap.put(CST_ENUM_VALUE_INSTANCE, CST_ENUM_VALUE_INSTANCE_MSG_AT);
		attTemplateErrorsMap.put(CST_ENUM_VALUE_REQUEST_USE, CST_ENUM_VALUE_REQUEST_USE_MSG_AT);

		// message d'erreur pour l'unité
		attUnitErrorsMap = new LinkedHashMap<>();
		attUnitErrorsMap.put(CST_A3D_OBJ, CST_A3D_OBJ_MSG_UNIT);
		attUnitErrorsMap.put(CST_ATT_TYPE_USE, CST_ATT_TYPE_USE_MSG_UNIT);
		attUnitErrorsMap.put(CST_UNIT_REF, CST_UNIT_REF_MSG_UNIT);
		attUnitErrorsMap.put(CST_EXIST, CST_EXIST_MSG_UNIT);
		attUnitErrorsMap.put(CST_A3D_TYPE_CHANGE, CST_A3D_TYPE_CHANGE_MSG_UNIT);
		attUnitErrorsMap.put(CST_UNIT_SAME_REF, CST_UNIT_SAME_REF_MSG_UNIT);
		attUnitErrorsMap.put(CST_UNIT_USE, CST_UNIT_USE_MSG_UNIT);

		// message d'erreur pour la gamme de maintenance
		gammeErrorsMap = new LinkedHashMap<>();
		gammeErrorsMap.put(CST_EXIST, CST_EXIST_MSG_GAMME);

		// message d'erreur pour les vues type
		templateViewErrorsMap = new LinkedHashMap<>();
		templateViewErrorsMap.put(CST_EXIST, CST_TEMPLATE_VIEW_EXIST_MSG);

		// message d'erreur pour les vues
		viewErrorsMap = new LinkedHashMap<>();
		viewErrorsMap.put(CST_EXIST, CST_VIEW_EXIST_MSG);

		// message d'erreur pour les budgets
		budgetErrorsMap = new LinkedHashMap<>();
		budgetErrorsMap.put(CST_BC_NO_PERIMETER, CST_BC_NO_PERIMETER_MSG);
		budgetErrorsMap.put(CST_BC_TOTAL_AMOUNT_LESSTHAN_SUBS, CST_BC_TOTAL_AMOUNT_LESSTHAN_SUBS_MSG);
		budgetErrorsMap.put(CST_BC_TOTAL_AMOUNT_GREATERTHAN_MOTHER, CST_BC_TOTAL_AMOUNT_GREATERTHAN_MOTHER_MSG);
		budgetErrorsMap.put(CST_BC_DATE_BAD_VALUES, CST_BC_DATE_BAD_VALUES_MSG);
		budgetErrorsMap.put(CST_BC_DATE_NOT_IN_MOTHER_RANGE, CST_BC_DATE_NOT_IN_MOTHER_RANGE_MSG);
		// The message constant is private, so this map is its only reader.
		budgetErrorsMap.put(CST_BC_TOTAL_AMOUNT_LESSTHAN_CONSUMMED, CST_BC_TOTAL_AMOUNT_LESSTHAN_CONSUMMED_MSG);
		budgetErrorsMap.put(CST_BC_LINKED_MULTIYEARPLAN, CST_BC_LINKED_MULTIYEARPLAN_MSG);
		budgetErrorsMap.put(CST_BC_LINKED_PT, CST_BC_LINKED_PT_MSG);
		budgetErrorsMap.put(CST_BC_LINKED_INVOICE, CST_BC_LINKED_INVOICE_MSG);
		budgetErrorsMap.put(CST_BC_LINKED_REALPLAN, CST_BC_LINKED_REALPLAN_MSG);
		budgetErrorsMap.put(CST_BC_LINKED_REALPLANS, CST_BC_LINKED_REALPLANS_MSG);

		// Keys are the GENERIC_*_MAP_ERROR values, and they are the only contexts
		// getErrorLibelleBis can take. The order of insertion does not matter for lookup. A new
		// context constant also needs its map put here.
		mapMapErrors = new LinkedHashMap<>();
		// The default map must stay registered under 0, because getErrorLibelleBis always falls
		// back to that key.
		mapMapErrors.put(GENERIC_DEFAULT_MAP_ERROR, defaultErrorsMap);
		mapMapErrors.put(GENERIC_ATT_TEMPLATE_MAP_ERROR, attTemplateErrorsMap);
		mapMapErrors.put(GENERIC_ATT_UNIT_MAP_ERROR, attUnitErrorsMap);
		mapMapErrors.put(GENERIC_ATT_GAMME_MAP_ERROR, gammeErrorsMap);
		mapMapErrors.put(GENERIC_TEMPLATE_VIEW_MAP_ERROR, templateViewErrorsMap);
		mapMapErrors.put(GENERIC_BUDGET_MAP_ERROR, budgetErrorsMap);
		mapMapErrors.put(GENERIC_VIEW_MAP_ERROR, viewErrorsMap);

	}

}
