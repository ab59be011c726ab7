package net.torlatix.client.ged.utils.tableSort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Titre : DateFormatSpecial</p>
 * <p>Description : Classe permettant le tri des colonnes dates</p>
 */
public class DateFormatSpecial extends Date {

	private static final long serialVersionUID = -5645558019290116471L;
	SimpleDateFormat dateFormat;

	/**
	 * Constructeur utilisant le format jj/mm/aaaa hh:mm:ss
	 *
	 * @param s String contenant la date.
	 */
	public DateFormatSpecial(String s) {
		dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			// On a parse failure the exception is swallowed and the date keeps the construction
			// time (the current moment) as its value, so a bad string sorts as now. A null string
			// is not caught.
			super.setTime(dateFormat.parse(s).getTime());
		} catch (ParseException ex) {
		}
	}

	/**
	 * Constructeur, l'utilisateur pr&eacute;cise le format de date.
	 *
	 * @param s String contenant la date.
	 * @param sdf Le format de date &agrave; utiliser.
	 */
	public DateFormatSpecial(String s, SimpleDateFormat sdf) {
		dateFormat = sdf;
		try {
			super.setTime(dateFormat.parse(s).getTime());
		} catch (ParseException ex) {
		}
	}

	/**
	 * Affiche la date en cours au format initialement choisi.
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		// Formats with the pattern chosen at construction, so the text round-trips with the parsed
		// value.
		return dateFormat.format(this);
	}
}
