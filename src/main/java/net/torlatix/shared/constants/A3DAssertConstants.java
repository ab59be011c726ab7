/*
 * Holds French assertion messages for precondition failures: inconsistent code, misuse of a
 * method, missing years or rates, unloaded energies, usages or rate brackets, month and unit
 * rules, and unsupported regions.
 */
package net.torlatix.shared.constants;

public class A3DAssertConstants {

	/** Preconditions */
	public static String ASSERT_INCONSISTENT_CODE = "Code incohérent. ";
	/**
	 * Points the reader to the method's javadoc for the valid way to call it.
	 */
	public static String ASSERT_INVALID_USE_OF_THE_METHOD = "Utilisation invalide de la méthode (consulter la javadoc). ";
	public static String ASSERT_START_OR_END_DATE_EMPTY = "L'année de début et/ou de fin ne sont pas renseignées.";
	public static String ASSERT_YEAR_OR_RATE_EMPTY = "L'année et/ou les tarifs ne sont pas renseignés.";
	/**
	 * For the case where a GTP object and an AEN object carry different ids.
	 */
	public static String ASSERT_AEN_GTP_BAD_ID = "Les objets GTP et AEN n'ont pas le même id.";
	public static String ASSERT_PROPRATE_NOT_FOUND = "La tranche tarifaire demandée n'est pas chargée ou n'existe pas.";
	public static String ASSERT_ENERGY_NOT_FOUND = "L'énergie demandée n'est pas chargée ou n'existe pas.";
	public static String ASSERT_USAGE_NOT_FOUND = "L'usage demandé n'est pas chargé ou n'existe pas.";
	public static String ASSERT_CONSUMPTION_MUST_BE_MONTH = "La consommation doit être une consommation Mois.";
	public static String ASSERT_ATTRIBUTE_TYPE_BAD_DOMAIN = "L'attribut type n'est pas du bon type (domain).";
	/**
	 * The singular message covers one energy, and the next line covers all energies being
	 * convertible to kWh.
	 */
	public static String ASSERT_ENERGY_MUST_BE_CONVERTIBLE = "L'énergie doit être convertible en kWh.";
	public static String ASSERT_ENERGIES_MUST_BE_CONVERTIBLE = "Toutes les énergies doivent être convertibles en kWh.";
	public static String ASSERT_ENERGIES_MUST_HAVE_SAME_UNIT = "Toutes les énergies doivent avoir la même unité.";
	public static String ASSERT_INVALID_MONTH = "Mois invalide.";
	/**
	 * Signals that more than one consumption was found for the same criterion.
	 */
	public static String ASSERT_N_CONSUMPTION_SAME_CRITERION = "Plusieurs consommations du même critère ont été trouvées.";
	public static String ASSERT_NOT_SUPPORTED_NORTH_REGION = "Région nord non supportée.";
	public static String ASSERT_NOT_SUPPORTED_CENTER_REGION = "Région centre non supportée.";
	
}
