/*
 * Holds the French message prefixes for invoice import errors. XlsInvoiceValuesErrorFactory builds
 * each Error by appending the row-number string straight onto one of these prefixes.
 * XlsInvoiceValuesErrorsManager then adds that Error to the current thread's error list. Most
 * prefixes end with "- Ligne : " so the appended value reads as the row: row "7" gives "... -
 * Ligne : 7".
 */
package net.brarevik.invoice.commons.constants;

/**
 * Contains all the specific error messages to Invoice import.
 *
 */
public class InvoiceImporterErrorsConstants {
	/**
	 * createNotSpecifiedAmountError concatenates with no separator, so the trailing space before
	 * the row is required.
	 */
	public static final String ERROR_AMOUNT_NOT_SPECIFIED = "La colonne « amount_ht » n’est pas renseignée. - Ligne : ";
	public static final String ERROR_UNIT_NOT_SPECIFIED = "La colonne « unit » n’est pas renseignée. - Ligne : ";
	public static final String ERROR_BEGIN_DATE_NOT_SPECIFIED = "La colonne « begin_date » n’est pas rengeignée correctement. - Ligne : ";
	public static final String ERROR_END_DATE_NOT_SPECIFIED = "La colonne « end_date » n’est pas renseignée correctement. - Ligne : ";
	public static final String ERROR_ID_INVOICE_NOT_SPECIFIED = "La colonne « id_invoice » n’est pas renseignée. - Ligne : ";
	public static final String ERROR_ID_DELIVERY_POINT_NOT_SPECIFIED = "La colonne « id_delivery_point » n’est pas renseignée. - Ligne : ";
	/**
	 * Unlike the NOT_SPECIFIED messages, names no column, only the unknown delivery point.
	 */
	public static final String ERROR_ID_DELIVERY_POINT_NON_EXISTENT = "Le point de livraison renseigné est inconnu. - Ligne : ";
	public static final String ERROR_CONSUMPTION_VALUE_NOT_SPECIFIED = "La colonne « consumption_value » n’est pas renseignée. - Ligne : ";
	
	public static final String ERROR_DATE_INTERVAL_NOT_POSITIVE = "La valeur de la « date_debut » doit être inférieure à la valeur de la colonne « date_fin ». - Ligne : ";
	public static final String ERROR_UNVALID_UNIT = "L'unité renseignée est inconnue (Unités disponibles m³, kWh, T). - Ligne : ";	
	public static final String ERROR_UNVALID_BEGIN_DATE = "La date de début doit correspondre au 1er jour du mois. - Ligne : ";
	public static final String ERROR_UNVALID_END_DATE = "La date de fin doit correspondre au dernier jour du mois. - Ligne : ";	
	/**
	 * Month and year mismatches have separate messages, each with its own factory and manager
	 * method.
	 */
	public static final String ERROR_UNVALID_MONTH_DATE = "Le mois de la date de début doit correspondre au mois de la date de fin. - Ligne : ";
	public static final String ERROR_UNVALID_YEAR_DATE = "L'année de la date de début doit correspondre à l'année de la date de fin. - Ligne : ";
	
	/**
	 * The only message here without the trailing row label, so it reads as complete on its own.
	 */
	public static final String ERROR_EXISTING_CONSUMPTION = "Une consommation liée à une facture a déjà été insérée.";
}
