package net.torlatix.shared.constants;

/**
 * Tableau listant les formats des dates utilisés dans tout le noyau.
 *
 */
public class A3DDateConstants {

	/** Le format des dates dans l'application (l'affichage utilisateur) */
	public final static String USER_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
	/**
	 * Date-only pattern; it drops the time kept by USER_DATE_FORMAT.
	 */
	public final static String USER_NOMADE_DATE_FORMAT = "dd/MM/yyyy";
	
	/** Le format des dates dans la base de données pour les colonnes CREATIONDATE et DMAJ */
	public final static String BDD_CRE_DMAJ_DATE_FORMAT = "yyyyMMddHHmmss";
	
	/** Le format des dates dans la base de données dans les autres colonnes */
	public final static String BDD_DATE_FORMAT = "yyyyMMdd";
	
	/** Le format des dates dans Oracle */
	public final static String ORACLE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/** Le format des dates dans H2 */
	public final static String H2_DATE_FORMAT = "yyyy-MM-dd";
	
	/** Heures */
	public static double hours = 24;

	/** Jours */
	public static double days = 365.25d;

	/** Mois */
	public static double month = 12;

	/** Jours divisé par mois */
	public static double daysInMonth = days / month;

	/** Minutes pour une période de puissance complète */
	public static double tenMinutes = 10;

	/** Minutes pour une période de puissance, en heure */
	public static double minutesInHour = tenMinutes * 6;

	/** Minutes pour une période de puissance, en jour */
	public static double minutesInDay = minutesInHour * hours;

	/** Minutes pour une période de puissance, en mois */
	public static double minutesInMonth = minutesInDay * daysInMonth;

	/** Minutes pour une période de puissance, en année */
	public static double minutesInYear = minutesInMonth * month;
	
}
