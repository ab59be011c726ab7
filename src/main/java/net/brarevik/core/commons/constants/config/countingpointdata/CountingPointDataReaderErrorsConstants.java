/*
 * Holds French error messages for a reader of the counting-point configuration workbook, one for
 * each reference that must point at a row on another sheet, such as contract, customer, energy,
 * rate or usage. Each is a plain public constant with no behaviour, and each message says that the
 * given identifier does not exist in the matching sheet.
 */
package net.brarevik.core.commons.constants.config.countingpointdata;

public class CountingPointDataReaderErrorsConstants {
	
public static final String ERROR_NOT_IN_FILE_CONTRACT_TYPE_ID = "L'identifiant donné pour le type de contrat n'existe pas dans la feuille des types de contrat.";
	
	public static final String ERROR_NOT_IN_FILE_CONTRACT_ID = "L'identifiant donné pour le contrat n'existe pas dans la feuille des contrats.";
	
	public static final String ERROR_NOT_IN_FILE_COUNTER_TYPE_ID = "L'identifiant donné pour le type de compteur n'existe pas dans la feuille des types de compteur.";
	
	public static final String ERROR_NOT_IN_FILE_CUSTOMER_ID = "L'identifiant donné pour le client n'existe pas dans la feuille des clients.";
	
	public static final String ERROR_NOT_IN_FILE_ENERGY_FAMILY_ID = "L'identifiant donné pour la famille d'énergie n'existe pas dans la feuille des familles d'énergie.";
	
	/**
	 * The text names both energy and fluid, so it reads correctly whichever kind of row the
	 * missing identifier was meant for.
	 */
	public static final String ERROR_NOT_IN_FILE_ENERGY_ID = "L'identifiant donné pour l'énergie ou le fluide n'existe pas dans la feuille des énergies.";
	
	public static final String ERROR_NOT_IN_FILE_INVOICING_DATA_ID = "L'identifiant donné pour les données de facturation  n'existe pas dans la feuille des données de facturation.";
	
	public static final String ERROR_NOT_IN_FILE_FLUID_SUPPLIER_ID = "L'identifiant donné pour le fournisseur de fluide n'existe pas dans la feuille des fournisseurs de fluide.";
	
	public static final String ERROR_NOT_IN_FILE_MESURE_UNIT_ID = "L'identifiant donné pour l'unité de mesure n'existe pas dans la feuille des unités de mesure.";
	
	/**
	 * Unlike the others, this message ends with a colon and a space so that the child counting
	 * point's identifier can be appended. It also states the rule that a parent must be an
	 * existing real counting point or be left blank.
	 */
	public static final String ERROR_NOT_IN_FILE_PARENT_COUNTING_POINT_ID = "L'identifiant donné pour le point de comptage parent doit étre un point de comptage Réel existant ou doit étre laissé vide. Identifiant du point de comptage(enfant) concerné : ";
	
	public static final String ERROR_NOT_IN_FILE_PROP_RATE_ID = "L'identifiant donné pour le tarif proportionnel n'existe pas dans la feuille des tarifs propotionnels.";
	
	public static final String ERROR_NOT_IN_FILE_RATE_ID = "L'identifiant donné pour la tarification n'existe pas dans la feuille des tarifications.";
	
	public static final String ERROR_NOT_IN_FILE_USAGE_ID = "L'identifiant donné pour l'utilisation n'existe pas dans la feuille des utilisations.";
	
	public static final String ERROR_NOT_IN_FILE_USAGE_TYPE_ID = "L'identifiant donné pour le type d'utilisation n'existe pas dans la feuille des types d'utilisation.";
	
	/**
	 * Despite its name, the text speaks of the real-estate entity itself, not its type.
	 * PerimeterDataReaderErrorsConstants has a constant with the same name that means the type, so
	 * code that imports both needs qualified names.
	 */
	public static final String ERROR_NOT_IN_FILE_PERIMETER_TYPE_ID = "L'identifiant donné pour l'entité immobilière n'existe pas dans la feuille des entités immobilières.";
	
	public static final String ERROR_NOT_IN_FILE_PRIMARY_ENERGY_ID = "L'identifiant donné pour l'énergie primaire n'existe pas dans la feuille des énergies primaires.";
	
}
