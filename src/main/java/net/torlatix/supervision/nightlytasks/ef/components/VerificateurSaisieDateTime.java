package net.torlatix.supervision.nightlytasks.ef.components;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import net.torlatix.component.a3dfield.textfield.VerificateurSaisieDate;

/**
 * Cette classe permet de vérifier qu'une date et/ou heure entrée est dans le format JJ/MM/AAAA HH:MM:SS.
 */

@SuppressWarnings("serial")
public class VerificateurSaisieDateTime extends VerificateurSaisieDate {
	
	/**
	 * Constructeur de la classe
	 * 
	 * @param m_min
	 *            Borne min de la date
	 * @param m_max
	 *            Borne max de la date
	 */
	public VerificateurSaisieDateTime(String m_min, String m_max) {
		// Same maximum length of 19 as the text field, so both accept the full "JJ/MM/AAAA
		// HH:MM:SS".
		super(m_min, m_max);
		// Taille max de chaine = longueur de "JJ/MM/AAAA HH:MM:SS"
		this.setMaxSize(19);
	}
	
	/**
	 * Instancie un objet Calendar à partir d'un String.
	 * 
	 * @param m_date
	 *            Date sous la forme (JJ/MM/AAAA HH:MM:SS)
	 * @return GregorianCalendar
	 */
	protected GregorianCalendar getCalendarFromString(String m_date) {
	    // getDate returns null for an invalid string, and setTime then fails, so callers should
	    // check with checkDate first.
	    GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(getDate(m_date));
		return cal;
	}
	
	/**
	 * Retourne si une chaîne contient une date et heure valide (format JJ/MM/AAAA HH:MM:SS).
	 * 
	 * @param m_date
	 *            Date à valider.
	 */
	public boolean checkDate(String m_date) {
		return getDate(m_date) != null;
	}
	
	public Date getDate(String m_date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// Non-lenient parsing rejects impossible values such as "32/01/2024 25:00:00" instead
			// of rolling them over into another date.
			sdf.setLenient(false);
			return sdf.parse(m_date);
		} 
		catch (ParseException e) {
			return null;
		}
	}
}
