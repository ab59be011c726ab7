package net.torlatix.supervision.nightlytasks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.NodeList;

/**
 * NightlyTasksUtils
 */
public class NightlyTasksUtils {

	/**
	 * Renvoie le type d'alerte à partir de son code.
	 * @param type Code de l'alerte.
	 * @return Type de l'alerte.
	 */
	public static String getAlertType(String type) {
		// Only codes 1, 2, 6, 8 and 9 are mapped, and any other code returns null. A null type
		// throws NullPointerException, because equals is called on the argument.
		if (type.equals("1")) {
			return "Activation de contrat";
		} else if (type.equals("2")) {
			return "Echéance de contrat";
		} else if (type.equals("6")) {
			return "Maintenance";
		} else if (type.equals("8")) {
			return "Rappel de contrat";
		} else if (type.equals("9")) {
			return "Reglementaire";
		}
		return null;
	}

	/**
	 * Renvoie le nombre de jour entre deux dates.
	 * @param date1 Date 1 au format java.util.Date.
	 * @param date2 Date 2 au format java.util.Date.
	 * @return Nombre de jours.
	 */
	public static int getDaysBetween(Date date1, Date date2) {
		long date1Time = date1.getTime();
		long date2Time = date2.getTime();

		// The result is always non-negative, because the two dates are swapped below when given in
		// reverse order.
		if (date1Time == date2Time) {
			return 0;
		} else {
			if (date1Time > date2Time) {
				long tmp = date1Time;
				date1Time = date2Time;
				date2Time = tmp;
			}
			long diff = date2Time - date1Time;
			// Integer division truncates partial days. For example, 36 hours of difference (129
			// 600 000 ms) gives 1. A DST shift can make a span of whole calendar days come out one
			// short.
			return (int)(diff / (1000 * 60 * 60 * 24));
		}
	}

	/**
	 * Renvoie la date passée en paramètre au format AAAAMMJJ et sous forme
	 * d'une chaine. 
	 * @param date Date au format java.util.Calendar.
	 * @return Date au format AAAAMMJJ.
	 */
	public static String getYYYYMMDDFormattedDate(Calendar date) {
		// Calendar.MONTH is zero-based, hence the +1; 5 March 2024 gives "20240305".
		return ( String.format("%04d", date.get(Calendar.YEAR)) +
				 String.format("%02d", date.get(Calendar.MONTH) + 1) +
				 String.format("%02d", date.get(Calendar.DAY_OF_MONTH)) );
	}

	/**
	 * Renvoie la date au format "jj/MM/aaaa" passée en paramètre au format AAAAMMJJ et sous forme
	 * d'une chaine. 
	 * @param date Date au format "jj/MM/aaaa".
	 * @return Date au format AAAAMMJJ.
	 */
	public static String getYYYYMMDDFormattedDate(String date) {
		SimpleDateFormat simpleDateFormat;
		Calendar calendar;
		try {
			simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
			// Strict parsing makes impossible dates such as "31/02/2024" fail with ParseException,
			// so null is returned instead of a rolled-over date.
			simpleDateFormat.setLenient(false);
			calendar = Calendar.getInstance();
			calendar.setTime(simpleDateFormat.parse(date));
			return getYYYYMMDDFormattedDate(calendar);
		} catch (ParseException e) {
			// Callers must handle null for any input that does not match dd/MM/yyyy exactly.
			return null;
		}
	}

	/**
	 * Renvoie la date passée en paramètre au format JJ/MM/AAAA et sous forme
	 * d'une chaine. 
	 * @param date Date au format java.util.Calendar.
	 * @return Date au format JJ/MM/AAAA.
	 */
	public static String getDDMMYYYYFormattedDate(Calendar date) {
		return ( String.format("%02d", date.get(Calendar.DAY_OF_MONTH)) + "/" +
				 String.format("%02d", date.get(Calendar.MONTH) + 1) + "/" +
				 String.format("%04d", date.get(Calendar.YEAR)) );
	}

	/**
	 * Renvoie la date au format AAAAMMJJ passée en paramètre au format JJ/MM/AAAA et sous forme
	 * d'une chaine. 
	 * @param date Date au format AAAAMMJJ.
	 * @return Date au format JJ/MM/AAAA.
	 */
	public static String getDDMMYYYYFormattedDate(String date) {
		SimpleDateFormat simpleDateFormat;
		Calendar calendar;
		try {
			simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			// Non-lenient, so "20240230" returns null rather than a date in March.
			simpleDateFormat.setLenient(false);
			calendar = Calendar.getInstance();
			calendar.setTime(simpleDateFormat.parse(date));
			return getDDMMYYYYFormattedDate(calendar);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Renvoie la date au format AAAAMMJJ_HHMMSSmmm passée en paramètre au format JJ/MM/AAAA HH:MM:SS et sous forme
	 * d'une chaine. 
	 * @param date Date au format AAAAMMJJ_HHMMSSmmm.
	 * @return Date au format JJ/MM/AAAA HH:MM:SS.
	 */
	public static String getDateTimeFromAENProperties(String date) {
		SimpleDateFormat simpleDateFormat;
		Calendar calendar;
		try {
			// The underscore is a literal separator. Milliseconds are parsed, but
			// getFormattedDate(Calendar) drops them in the output.
			simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
			simpleDateFormat.setLenient(false);
			calendar = Calendar.getInstance();
			calendar.setTime(simpleDateFormat.parse(date));
			return getFormattedDate(calendar);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Renvoie la date au format JJ/MM/AAAA HH:MM:SS passée en paramètre au format
	 * AAAAMMJJ_HHMMSSmmm et sous forme d'une chaine. 
	 * @param date Date au format JJ/MM/AAAA HH:MM:SS.
	 * @return Date au format AAAAMMJJ_HHMMSSmmm.
	 */
	public static Object getAENPropertiesFormattedDate(String date) {
		SimpleDateFormat simpleDateFormat;
		Calendar calendar;
		try {
			simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			simpleDateFormat.setLenient(false);
			calendar = Calendar.getInstance();
			calendar.setTime(simpleDateFormat.parse(date));
			// Inverse of getDateTimeFromAENProperties. The input has no milliseconds, so the last
			// three digits are always "000", e.g. "05/03/2024 14:07:09" gives
			// "20240305_140709000".
			return ( String.format("%04d", calendar.get(Calendar.YEAR)) +
					 String.format("%02d", calendar.get(Calendar.MONTH) + 1) +
					 String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) +
					 "_" + 
					 String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) +
					 String.format("%02d", calendar.get(Calendar.MINUTE)) +
					 String.format("%02d", calendar.get(Calendar.SECOND)) +
					 String.format("%03d", calendar.get(Calendar.MILLISECOND)) );
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Renvoie la date au format AAAA-MM-JJ HH:MM:SS.S passée en paramètre au format JJ/MM/AAAA HH:MM:SS et sous forme
	 * d'une chaine. 
	 * @param date Date au format AAAA-MM-JJ HH:MM:SS.S.
	 * @return Date au format JJ/MM/AAAA HH:MM:SS.
	 */
	public static String getFormattedDate(String date) {
		SimpleDateFormat simpleDateFormat;
		Calendar calendar;
		try {
			// A single "S" still accepts several millisecond digits such as "2024-03-05
			// 14:07:09.123". Those digits are dropped in the output.
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
			simpleDateFormat.setLenient(false);
			calendar = Calendar.getInstance();
			calendar.setTime(simpleDateFormat.parse(date));
			return getFormattedDate(calendar);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Renvoie la date passée en paramètre au format JJ/MM/AAAA HH:MM:SS et sous forme
	 * d'une chaine. 
	 * @param date Date au format java.util.Calendar.
	 * @return Date au format JJ/MM/AAAA HH:MM:SS.
	 */
	public static String getFormattedDate(Calendar date) {
		// HOUR_OF_DAY gives a 24-hour clock (00–23). Milliseconds are not written.
		return ( String.format("%02d", date.get(Calendar.DAY_OF_MONTH)) + "/" +
				 String.format("%02d", date.get(Calendar.MONTH) + 1) + "/" +
				 String.format("%04d", date.get(Calendar.YEAR)) + " " +
				 String.format("%02d", date.get(Calendar.HOUR_OF_DAY)) + ":" +
				 String.format("%02d", date.get(Calendar.MINUTE)) + ":" +
				 String.format("%02d", date.get(Calendar.SECOND)) );
	}

	/**
	 * Renvoie la valeur du premier resultat de la requete.
	 * @param nodeList resultat de la requete.
	 * @return Valeur du premier resultat.
	 */
	public static int getIntFromResultNode(NodeList nodeList) {
		// Any exception, including a null or empty list or non-numeric text, is printed and mapped
		// to -1. A real value of -1 therefore cannot be told apart from a failure.
		try {
			// Descends through first children only, so the value read is the text of the deepest
			// first node.
			if (nodeList.item(0).hasChildNodes()) {
				return getIntFromResultNode(nodeList.item(0).getChildNodes());
			} else {
				return Integer.parseInt(nodeList.item(0).getTextContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

}
