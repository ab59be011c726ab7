/*
 * Holds French error messages for the perimeter (real-estate entity) workbook reader. Each says
 * that a referenced identifier is missing from the sheet that should define it: climate data,
 * climate zone types, user types, entity types, workforce types or thermal regulation types.
 */
package net.brarevik.core.commons.constants.config.perimeter;

public class PerimeterDataReaderErrorsConstants {

	public static final String ERROR_NOT_IN_FILE_CLIM_DATA_ID = "L'identifiant donné pour les données climatiques n'existe pas dans la feuille des données climatiques.";

	public static final String ERROR_NOT_IN_FILE_ZONE_CLIM_ID = "L'identifiant donné pour le type de zone climatique n'existe pas dans la feuille des types de zones climatiques.";

	public static final String ERROR_NOT_IN_FILE_USER_TYPE_ID = "L'identifiant donné pour le type d'utilisateur n'existe pas dans la feuille des types d'utilisateurs.";

	/**
	 * This has the same name as a constant in CountingPointDataReaderErrorsConstants but different
	 * text, naming the entity type rather than the entity.
	 */
	public static final String ERROR_NOT_IN_FILE_PERIMETER_TYPE_ID = "L'identifiant donné pour le type d'entité immobilière n'existe pas dans la feuille des types entités immobilières.";

	public static final String ERROR_NOT_IN_FILE_WORKFORCE_ID = "L'identifiant donné pour le type d'effectif n'existe pas dans la feuille des types d'effectifs.";

	public static final String ERROR_NOT_IN_FILE_TERMAL_REGULATION_TYPE_ID = "L'identifiant donné pour le type de régulation thermique n'existe pas dans la feuille des types de régulations thermiques.";
}
