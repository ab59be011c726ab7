/*
 * Holds the French message texts for alert validation failures; AlertErrorFactory wraps each one
 * in a new Error, so changing a text here changes the message of every error built from it.
 */
package net.brarevik.core.commons.errorhandling.alert.constants;

public class AlertErrorsConstants {
	
	/**
	 * As compile-time constants, these strings are copied into the classes that use them, so those
	 * classes must be recompiled after a text changes.
	 */
	public static final String ERROR_MISSING_DRIFT = "L'alerte n'est liée à aucune dérive.";
	
	public static final String ERROR_MISSING_COUNTING_POINT_OF_DRIFT = "La dérive n'est lié à aucun point de comptage.";
	
	public static final String ERROR_MISSING_COUNTING_POINT_NAME_OF_DRIFT = "Le nom du point de comptage auquel est rattaché la dérive n'est pas rempli.";
	
	public static final String ERROR_MISSING_DATE_OF_LAST_CONSUMPTION = "La date de la dernière consommation insérée n'est pas remplie.";
	
	public static final String ERROR_MISSING_CONSUMPTION = "L'alerte n'est liée à aucune consommation.";
	
	public static final String ERROR_MISSING_DATE = "L'alerte n'as pas de date.";
	
	public static final String ERROR_MISSING_ID = "L'alerte n'as pas d'identifiant.";
	
	public static final String ERROR_MISSING_ID_FOR_ALERT_UPDATE = "L'identifiant devant servir à la mise à jour de l'alerte est vide.";

	public static final String ERROR_MISSING_DATE_FOR_ALERT_UPDATE = "La date devant servir à la mise à jour de l'alerte est vide.";
	
	public static final String ERROR_MISSING_CONSOLIDATED_CONSUMPTION_ID = "L'identifiant de la consommation consolidée n'est pas rempli.";
	
	public static final String ERROR_MISSING_DRIFT_ID = "L'identifiant de la dérive n'est pas rempli.";
	
	/**
	 * The only text here that reports an invalid value rather than a missing one.
	 */
	public static final String ERROR_INVALID_DRIFT_INTERVAL_VALUE = "La valeur de l'intervalle de la dérive est incorrecte";

}
