package net.torlatix.client.ged.utils.tableSort.gaff;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Titre : DateFormatGaff</p>
 * <p>Description : Classe permettant le tri des colonnes dates (stockage, affichage...) au format [dd/MM/yyyy].</p>
 */
public class DateFormatGaff extends Date {

	private static final long serialVersionUID = 6523077385580626119L;
	SimpleDateFormat dateFormat;

	/**
	 * Constructeur de la classe, format de date est [dd/MM/yyyy].
	 *
	 * @param s String contenant la date.
	 */
	public DateFormatGaff(String s) {
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		try {
			// On a parse failure the value stays at the construction time (the current moment);
			// the time of day is always midnight for a good parse.
			super.setTime(dateFormat.parse(s).getTime());
		} catch (ParseException ex) {
		}
	}

	/**
	 * Convertit la date en objet java.util.Date.
	 *
	 * @return date de type java.util.Date.
	 */
	public Date toDate() {
		// Returns this same instance, not a copy, so changes to the result change this object.
		return this;
	}

	/**
	 * Repr&eacute;sentation textuelle de la date.
	 *
	 * @return La date en cours au format [dd/MM/yyyy].
	 */
	@Override
	public String toString() {
		return dateFormat.format(this);
	}
}
