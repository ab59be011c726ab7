package net.brarevik.core.commons.constants;

/**
 * <p>
 * Locale constant values (for French).
 * </p>
 * 
 * 
 */
public class LocaleConstantsFr {

	/**
	 * Frequency and period labels match the names used by StorageInterval, so both must change
	 * together.
	 */
	public static final String KEY_DAILY = "quotidienne";

	public static final String KEY_DAY = "jour";

	public static final String KEY_MONTHLY = "mensuelle";

	public static final String KEY_MONTH = "mois";

	public static final String KEY_YEARLY = "annuelle";

	public static final String KEY_YEAR = "année";

	public static final String KEY_HOURLY = "horaire";

	public static final String KEY_HOUR = "heure";

	public static final String KEY_TEN_MINUTE = "10 minutes";

	public static final String KEY_TEN_SECOND = "10 secondes";

	public static final String KEY_TEN_MINUTELY = "Toutes les 10 minutes";

	public static final String KEY_TEN_SECONDLY = "Toutes les 10 secondes";

	public static final String KEY_MINUTE = "minute";

	public static final String KEY_MINUTELY = "Toutes les minutes";

	/** Counting point type real */
	public static final String KEY_COUNTING_POINT_REAL = "R";

	/** Counting point type real realtime */
	public static final String KEY_COUNTING_POINT_REAL_REALTIME = "TR";
	
	/** Counting point type virtual */
	public static final String KEY_COUNTING_POINT_VIRTUEL = "V";

	public static final String KEY_MINISTERIAL_INDICATORS = "Indicateurs globaux";

	public static final String KEY_ERROR_NOT_EXISTING_COUNTING_POINT_ID = "Le point de comptage n'existe pas.";
	
	public static final String KEY_ERROR_TOO_MUCH_SELECTED_PERIMETERS = "Au maximum, deux périmètres peuvent être sélectionnés.";

	/** Column separator in the exported csv files */
	public static final String KEY_CSV_SEPARATOR = "\\;";
	
	/** 
	 * Text to display for the djuCHaud report
	 */
	public static final String KEY_OPTION_DJU_CHAUD = "Affichage des DJU chaud";
	
	/** 
	 * 
	 * Text to display for the djuFroid report
	 */
	public static final String KEY_OPTION_DJU_FROID = "Affichage des DJU froid";


}
