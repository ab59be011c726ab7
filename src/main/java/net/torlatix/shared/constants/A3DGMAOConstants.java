/*
 * Holds the fixed strings and integer codes of the GMAO module: XML tag names for import and
 * export, integer ids for logged actions, and regular expression sources for bracketed view and
 * object references. Every member is a public static final constant, so nothing changes at
 * runtime, and classes that use them get the values built in when they compile.
 * CST_XML_MAINTENANCE_INTERVENTION_CONFIGURATION and CST_XML_EF_CONFIGURATION hold the same
 * string, so code that goes from a tag value back to a constant cannot tell the two apart.
 */
package net.torlatix.shared.constants;

/**
 * Contient les chaines de caracteres utilisees par le module GMAO.
 */
public class A3DGMAOConstants {
	// Balises Import Export
	public static final String CST_XML_MAINTENANCE_INTERVENTION_CONFIGURATION = "MAINTENANCE_INTERVENTION_CONFIGURATION";
	/**
	 * Its value is the one-letter string "B", while every other tag in this class is at least two
	 * letters long.
	 */
	public static final String CST_XML_PREFIX = "B";
	/**
	 * The key "OBJ_ID" has no module prefix, unlike the configuration tags that follow.
	 */
	public static final String CST_XML_OBJ_ID = "OBJ_ID";
	// Balises des configurations
	public static final String CST_XML_EF_CONFIGURATION = "MAINTENANCE_INTERVENTION_CONFIGURATION";
	/**
	 * For this tag and the next three, the constant name and its value differ, so search by value
	 * when tracing a tag found in a file back to its constant.
	 */
	public static final String CST_XML_MN_CONFIGURATION = "MAQUETTE_NUMERIQUE_CONFIGURATION";
	public static final String CST_XML_RP_CONFIGURATION = "REFERENTIEL_PATRIMOINE_CONFIGURATION";
	public static final String CST_XML_TP_CONFIGURATION = "TRAVAUX_PROGRAMMATION_CONFIGURATION";
	public static final String CST_XML_NO_CONFIGURATION = "NOMADE_CONFIGURATION";
	public static final String CST_XML_DECISIONNEL_REPORTING_CONFIGURATION = "DECISIONNEL_REPORTING_CONFIGURATION";
	public static final String CST_XML_MAINTENANCE_CONTRACT_WARRANTY_CONFIGURATION = "MAINTENANCE_CONTRACT_WARRANTY_CONFIGURATION";
	// Balise de la classification patrimoniale
	public static final String CST_XML_CIC_PRINCIPAL_CLASSIFICATION = "CIC_PRINCIPAL_CLASSIFICATION";
	public static final String CST_XML_CIC_CLASSIFICATION = "CIC_CLASSIFICATION";
	// Balise du CIC
	public static final String CST_XML_CIC = "CIC";
	// Balise de la specialisation
	public static final String CST_XML_CIC_SPECIALISATION = "CIC_SPECIALISATION";
	// Balise des gammes
	public static final String CST_XML_MAINTENANCE_GAMME = "MAINTENANCE_GAMME";
	// Balises des interventions
	public static final String CST_XML_MAINTENANCE_INTERVENTION = "MAINTENANCE_INTERVENTION";
	// Balises des coordinateurs
	public static final String CST_XML_MAINTENANCE_COORDINATOR = "MAINTENANCE_COORDINATOR";
	public static final String CST_XML_MAINTENANCE_COORDINATOR_PERIMETER = "MAINTENANCE_COORDINATOR_PERIMETER";		// Balises des périmètres des coordinateurs
	/**
	 * Coordinator tags come in pairs: the perimeter value is the coordinator value followed by
	 * _PERIMETER. DI and CONTRACT keep the same rule as MAINTENANCE above, and so do the TP,
	 * regulation, BC, AD and maintenance plan pairs further down.
	 */
	public static final String CST_XML_DI_COORDINATOR = "DI_COORDINATOR";
	public static final String CST_XML_DI_COORDINATOR_PERIMETER = "DI_COORDINATOR_PERIMETER";
	public static final String CST_XML_CONTRACT_COORDINATOR = "CONTRACT_COORDINATOR";
	public static final String CST_XML_CONTRACT_COORDINATOR_PERIMETER = "CONTRACT_COORDINATOR_PERIMETER";
	/**
	 * The value puts ALERT last, as "EF_COORDINATOR_ALERT", while the constant name puts it before
	 * COORDINATOR.
	 */
	public static final String CST_XML_EF_ALERT_COORDINATOR = "EF_COORDINATOR_ALERT";
	// Balises de l'EF
	public static final String CST_XML_EF_ALERT = "EF_ALERT";
	/**
	 * From here to the concentrator tag, each value equals the constant name without its CST_XML_
	 * part.
	 */
	public static final String CST_XML_EF_COUNTING_POINT = "EF_COUNTING_POINT";
	public static final String CST_XML_EF_VIRTUAL_COUNTING_POINT = "EF_VIRTUAL_COUNTING_POINT";
	public static final String CST_XML_EF_DELIVER_POINT = "EF_DELIVER_POINT";
	public static final String CST_XML_EF_ENERGY_RATE = "EF_ENERGY_RATE";
	public static final String CST_XML_EF_ROUND_RATE = "EF_ROUND_RATE";
	public static final String CST_XML_EF_CLIMATIC_ZONE = "EF_CLIMATIC_ZONE";
	public static final String CST_XML_EF_CLIMATIC_SITE = "EF_CLIMATIC_SITE";
	public static final String CST_XML_EF_SUB_ROUND_RATE = "EF_SUB_ROUND_RATE";
	public static final String CST_XML_EF_ENERGY = "EF_ENERGY";
	public static final String CST_XML_EF_PRIMARY_ENERGY = "EF_PRIMARY_ENERGY";
	public static final String CST_XML_EF_ENERGY_FAMILY = "EF_ENERGY_FAMILY";
	public static final String CST_XML_EF_DERIVE = "EF_DERIVE";
	public static final String CST_XML_EF_INVOICE = "EF_INVOICE";
	public static final String CST_XML_EF_USAGE = "EF_USAGE";
	public static final String CST_XML_EF_CONCENTRATOR = "EF_CONCENTRATOR";
	/**
	 * The WF and user tags sit in this block, but their values carry no EF_ prefix.
	 */
	public static final String CST_XML_WF_COORDINATOR = "WF_COORDINATOR";
	public static final String CST_XML_WF_PROCESS_TYPE = "WF_PROCESS_TYPE";
	public static final String CST_XML_USER_ACCOUNT = "USER_ACCOUNT";
	public static final String CST_XML_USER_GROUP = "USER_GROUP";
	// Balises des objets mis dans le module alert
	public static final String CST_XML_MAINTENANCE_ALERT = "MAINTENANCE_ALERT";
	/**
	 * These sit next to the maintenance alert tag above; the regulation alert tag is declared
	 * separately further down.
	 */
	public static final String CST_XML_CONTRACT_ALERT = "CONTRACT_ALERT";
	public static final String CST_XML_TERM_ALERT = "TERM_ALERT";
	// Balises globales de DI et Contrat
	public static final String CST_XML_DI = "DI";
	public static final String CST_XML_CONTRACT = "CONTRACT";
	// Balises des périmètres des contrats
	public static final String CST_XML_MAINTENANCE_CONTRACT_PERIMETER = "MAINTENANCE_CONTRACT_PERIMETER";
	/**
	 * Each value here ends in _CONTRACT_PERIMETER, unlike CST_XML_WARRANTY_PERIMETER below, which
	 * has no CONTRACT part.
	 */
	public static final String CST_XML_RAPPEL_CONTRACT_PERIMETER = "RAPPEL_CONTRACT_PERIMETER";
	public static final String CST_XML_EF_CONTRACT_PERIMETER = "EF_CONTRACT_PERIMETER";
	public static final String CST_XML_REGULATION_CONTRACT_PERIMETER = "REGULATION_CONTRACT_PERIMETER";

	public static final String CST_XML_CONTRACT_RAPPEL = "CONTRACT_RAPPEL";
	public static final String CST_XML_PROVIDER = "PROVIDER";
	public static final String CST_XML_CONTACT = "CONTACT";
	public static final String CST_XML_WARRANTY = "WARRANTY";
	public static final String CST_XML_WARRANTY_PERIMETER = "WARRANTY_PERIMETER";

	// Balises des categories
	public static final String CST_CATEGORY_NUM_ID = "CATEGORY_NUM_ID";
	/**
	 * The category keys have no XML_ part in their constant names, though they sit among the XML
	 * tags.
	 */
	public static final String CST_CATEGORY_NAME = "CATEGORY_NAME";
	public static final String CST_CATEGORY_ORDER = "CATEGORY_ORDER";
	public static final String CST_CATEGORY_FATHER_NUM_ID = "FATHER_CATEGORY_NUM_ID";

	//Balises des travaux
	public static final String CST_XML_DT = "WORK";

	// Balises des budgets TP
	public static final String CST_XML_ANNUAL_VALUE_DT = "ANNUAL_VALUE_DT";
	/**
	 * Paired with ANNUAL_VALUE_DT above. The two values differ only in their last two letters,
	 * which match the DT and PT tags, whose values are WORK and WORK_PROGRAM.
	 */
	public static final String CST_XML_ANNUAL_VALUE_PT = "ANNUAL_VALUE_PT";

	// Balises des coordinateurs TP
	public static final String CST_XML_TP_COORDINATOR = "TP_COORDINATOR";
	/**
	 * PT: programme de travaux, the work programme.
	 */
	public static final String CST_XML_PT = "WORK_PROGRAM";
	/**
	 * This perimeter partner of TP_COORDINATOR is declared after CST_XML_PT, but its value still
	 * follows the _PERIMETER rule.
	 */
	public static final String CST_XML_TP_COORDINATOR_PERIMETER = "TP_COORDINATOR_PERIMETER";

	// Balises des plans de travaux
	public static final String CST_XML_WORK_SIMULATION = "WORK_SIMULATION";

	// Balises des plans pluriannuels
	public static final String CST_XML_MULTI_YEAR_PLAN = "MULTI_YEAR_PLAN";

	// Balises des groupes de travaux
	public static final String CST_XML_WORK_SIMULATION_PERIOD_GROUP = "WORK_SIMULATION_PERIOD_GROUP";
	/**
	 * Every group tag starts with WORK_SIMULATION_ and ends in _GROUP.
	 */
	public static final String CST_XML_WORK_SIMULATION_WORK_CONDITION_GROUP = "WORK_SIMULATION_WORK_CONDITION_GROUP";
	public static final String CST_XML_WORK_SIMULATION_PLACE_GROUP = "WORK_SIMULATION_PLACE_GROUP";
	public static final String CST_XML_WORK_SIMULATION_CIC_CLASSIFICATION_GROUP = "WORK_SIMULATION_CIC_CLASSIFICATION_GROUP";
	public static final String CST_XML_WORK_SIMULATION_REGULATION_FAMILY_GROUP = "WORK_SIMULATION_REGULATION_FAMILY_GROUP";

	// Balise d'une planification
	public static final String CST_XML_PLANIFICATION = "PLANIFICATION";

	// Balise des configurations de réglementations
	public static final String CST_XML_REGULATION_SETTING = "REGULATION_SETTING";

	// Balises des coordinateurs de réglementations
	public static final String CST_XML_REGULATION_COORDINATOR = "REGULATION_COORDINATOR";
	public static final String CST_XML_REGULATION_COORDINATOR_PERIMETER = "REGULATION_COORDINATOR_PERIMETER";

	// Balise des familles de Réglementations principales
	public static final String CST_XML_REGULATION_PRINCIPAL_FAMILY = "REGULATION_PRINCIPAL_FAMILY";

	// Balise des familles de Réglementations
	public static final String CST_XML_REGULATION_FAMILY = "REGULATION_FAMILY";

	// Balise des Réglementations
	public static final String CST_XML_REGULATION = "REGULATION";

	// Balise des périmètres de réglementation
	public static final String CST_XML_REGULATION_PERIMETER = "REGULATION_PERIMETER";

	// Balise des Intervention de maintenance des Réglementations
	public static final String CST_XML_REGULATION_INTERVENTION = "REGULATION_INTERVENTION";

	// Balises des conditions de déclanchement des Réglementations
	public static final String CST_XML_REGULATION_CONDITION = "REGULATION_CONDITION";

	/**
	 * The regulation alert tag is declared here, apart from the other alert tags above.
	 */
	public static final String CST_XML_REGULATION_ALERT = "REGULATION_ALERT";

	/**
	 * The budget cost setting, the BC coordinator and its perimeter, and the budget tag are kept
	 * together here.
	 */
	public static final String CST_XML_BUDGET_COST_SETTING = "BUDGET_COST_SETTING";
	public static final String CST_XML_BC_COORDINATOR = "BC_COORDINATOR";
	public static final String CST_XML_BC_COORDINATOR_PERIMETER = "BC_COORDINATOR_PERIMETER";
	public static final String CST_XML_BUDGET = "BUDGET";

	// Balises des Rapports d'audits Diagnostics
	public static final String CST_XML_AUDIT_DIAGNOSTIC_SETTING = "AUDIT_DIAGNOSTIC_SETTING";
	/**
	 * The constant names spell AUDIT_DIAGNOSTIC, but these two values use the shorter AD_ form, so
	 * a search by tag value finds them under AD_COORDINATOR.
	 */
	public static final String CST_XML_AUDIT_DIAGNOSTIC_COORDINATOR = "AD_COORDINATOR";
	public static final String CST_XML_AUDIT_DIAGNOSTIC_COORDINATOR_PERIMETER = "AD_COORDINATOR_PERIMETER";
	public static final String CST_XML_AUDIT_DIAGNOSTIC_CAMPAIN = "AUDIT_DIAGNOSTIC_CAMPAIN";
	public static final String CST_XML_AUDIT_DIAGNOSTIC_VISIT = "AUDIT_DIAGNOSTIC_VISIT";
	/**
	 * PRT: the audit diagnostic's work recommendations (see net.torlatix.ad.objects.visit.PRT).
	 */
	public static final String CST_XML_PRT = "AUDIT_DIAGNOSTIC_PRT";
	/**
	 * Built by adding _PERIMETER to the campaign value, in the same way as the coordinator
	 * perimeters.
	 */
	public static final String CST_XML_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER = "AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER";

	public static final String CST_XML_SUBSCRIPTION_PERIMETER = "SUBSCRIPTION_PERIMETER";
	public static final String CST_XML_NOTIFICATION = "NOTIFICATION";

	/**
	 * This maintenance plan coordinator pair follows the same _PERIMETER rule as the other
	 * coordinator tags.
	 */
	public static final String CST_XML_MAINTENANCE_PLAN_COORDINATOR = "MAINTENANCE_PLAN_COORDINATOR";
	public static final String CST_XML_MAINTENANCE_PLAN_COORDINATOR_PERIMETER = "MAINTENANCE_PLAN_COORDINATOR_PERIMETER";

	// Actions du log
	// Identifiants
	public static final int CST_ACT_CREATE_CLASSIFICATION = 1;
	/**
	 * The log action ids run from 1 to 20 in declaration order, and each one is distinct. Because
	 * they are plain ints, two actions sharing a value could not be told apart, so a new action
	 * needs an unused value such as 21.
	 */
	public static final int CST_ACT_DELETE_CLASSIFICATION = 2;
	public static final int CST_ACT_CREATE_CIC = 3;
	public static final int CST_ACT_DELETE_CIC = 4;
	public static final int CST_ACT_CREATE_SPECIALISATION = 5;
	public static final int CST_ACT_DELETE_SPECIALISATION = 6;
	public static final int CST_ACT_CREATE_GAMME = 7;
	public static final int CST_ACT_DELETE_GAMME = 8;
	public static final int CST_ACT_CREATE_MAIN_CLASSIFICATION = 9;
	public static final int CST_ACT_DELETE_MAIN_CLASSIFICATION = 10;
	public static final int CST_ACT_UPDATE_CIC_OBJ_TYPE= 11;
	public static final int CST_ACT_UNLINK_CIC = 12;
	public static final int CST_ACT_UNLINK_SPECIALISATION = 13;
	public static final int CST_ACT_CREATE_FAMILY = 14;
	public static final int CST_ACT_DELETE_FAMILY = 15;
	public static final int CST_ACT_CREATE_REGULATION = 16;
	public static final int CST_ACT_DELETE_REGULATION = 17;
	public static final int CST_ACT_DELETE_PRINCIPAL_FAMILY = 18;
	public static final int CST_ACT_ACTIVATE_REGULATION_OBJECT = 19;
	public static final int CST_ACT_ARCHIVATE_REGULATION_OBJECT = 20;

	// Chaines de caractères correspondants aux expressions regulieres
	// Vues de modeles
	public static final String CST_REGEX_PATTERN_ALL_VIEW_TEMPLATE = "[Toutes les vues types]";
	/**
	 * Each doubled backslash in the literal becomes one, so the regex is \[Vue Type (\d*)\]. It
	 * matches the literal text "[Vue Type 12]" and puts "12" in group 1. Because \d* also allows
	 * no digits, "[Vue Type ]" matches as well, with an empty group 1, so a caller that parses the
	 * group as a number must handle the empty case. The view and object type patterns below have
	 * the same form.
	 */
	public static final String CST_REGEX_PATTERN_VIEW_TEMPLATE = "\\[Vue Type (\\d*)\\]";
	// Vues d'instances
	public static final String CST_REGEX_PATTERN_VIEW = "\\[Vue (\\d*)\\]";
	// Objet type
	public static final String CST_REGEX_PATTERN_OBJ_TEMPLATE = "\\[Objet type (\\d*)\\]";
}
