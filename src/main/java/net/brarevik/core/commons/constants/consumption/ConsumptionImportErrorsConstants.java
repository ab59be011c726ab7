/*
 * Holds French messages for consumption import errors in two sets. The spreadsheet messages each
 * end in "- Ligne : " so that the row number can be appended, while the API messages carry no row
 * suffix. Implementing XlsErrorsConstants also brings that interface's constants into scope here.
 * The column names quoted in the spreadsheet messages (id_counting_point, begin_date,
 * consumption_value and period) are the columns a row must fill.
 */
package net.brarevik.core.commons.constants.consumption;

import net.brarevik.core.commons.errorhandling.xls.constants.XlsErrorsConstants;

public class ConsumptionImportErrorsConstants implements XlsErrorsConstants {

	public static final String ERROR_XLS_COUNTING_POINT_ID_NOT_SPECIFIED = "La colonne « id_counting_point » n’est pas renseignée. - Ligne : ";

	public static final String ERROR_XLS_BEGIN_DATE_NOT_SPECIFIED = "La colonne « begin_date » n’est pas rengeignée correctement. - Ligne : ";

	public static final String ERROR_XLS_CONSUMPTION_VALUE_NOT_SPECIFIED = "La colonne « consumption_value » n’est pas rengeignée correctement. - Ligne : ";
	
	/**
	 * This is for a period value that is present but unknown, as distinct from the format error on
	 * the next constant.
	 */
	public static final String ERROR_XLS_UNVALID_PERIOD = "La période renseignée est inconnue. - Ligne : ";

	/**
	 * The allowed values listed in this text match the period constants in ConsumptionConstants,
	 * so adding or renaming a period there means updating this message too.
	 */
	public static final String ERROR_XLS_PERIOD_NOT_SPECIFIED = "La colonne « period » ne respecte pas le formatage prédéfini (valeurs possibles : 10 minutes, heure, jour, mois, année). - Ligne : ";

	public static final String ERROR_XLS_CONSUMPTION_VALUE_ALREADY_IN = "La consommation à insérer existe déjà. - Ligne : ";

	public static final String ERROR_XLS_COUNTING_POINT_ID_NON_EXISTENT = "Le point de comptage renseigné est inconnu. - Ligne : ";

	public static final String ERROR_XLS_WRONG_BEGIN_DATE = "La consommation a une date de début incorrecte. - Ligne : ";
	
	/**
	 * Consumption rows may only target real counting points, and the last API constant states the
	 * same rule.
	 */
	public static final String ERROR_XLS_CONSUMPTION_IN_VIRTUAL_CP = "La consommation ne peut pas être insérée sur un point de comptage virtuel. - Ligne : ";

	///////////////////////////// API ERROR ///////////////////////////////////
	public static final String ERROR_COUNTING_POINT_ID_NOT_SPECIFIED = "L'identifiant du point de comptage n’est pas renseigné.";

	public static final String ERROR_BEGIN_DATE_NOT_SPECIFIED = "La date de début n’est pas rengeignée.";

	public static final String ERROR_CONSUMPTION_VALUE_NOT_SPECIFIED = "La valeur de la consommation n’est pas rengeignée correctement.";
	
	public static final String ERROR_UNVALID_PERIOD = "La période renseignée est inconnue.";

	public static final String ERROR_PERIOD_NOT_SPECIFIED = "La période n’est pas renseignée.";

	public static final String ERROR_CONSUMPTION_VALUE_ALREADY_IN = "La consommation à insérer existe déjà.";

	public static final String ERROR_COUNTING_POINT_ID_NON_EXISTENT = "Le point de comptage renseigné est inconnu.";

	public static final String ERROR_CONSUMPTION_VALUE_WRONG_BEGIN_DATE = "La consommation a une date de début incorrecte.";
	
	public static final String ERROR_CONSUMPTION_IN_VIRTUAL_CP = "Une consommation ne peut pas être créée sur un point de comptage virtuel";

}
