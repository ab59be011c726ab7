package net.torlatix.inout.common.logs.objects;

import java.util.List;

/**
 * Base of every log entry (mapping errors, warnings, infos and integration logs): a code read in
 * LogCode, a location and precision lines, printed indented under a numbered header.
 */
public abstract class Log {

	protected LogCode code;

	public Log(int code) {
		this.code = new LogCode(code);
	}

	public LogCode getCode() {
		return code;
	}

	/**
	 * Localisation de l'élément concerné ; null quand il n'y en a pas.
	 */
	protected String getLocation() {
		return null;
	}

	/**
	 * Lignes de précision ; null quand il n'y en a pas.
	 */
	protected List<String> getPrecision() {
		return null;
	}

	/**
	 * Texte du code dans la table de son type (erreur, warning ou info).
	 */
	protected String getCodeString() {
		return null;
	}

	/**
	 * Texte imprimé par les gestionnaires de log : space est l'indentation, numError le numéro
	 * d'ordre de l'entrée.
	 */
	public String printLog(int space, int numError) {
		return makeStringLog(space, numError);
	}

	public String makeStringLog(int space, int numError) {
		String espace = getSpace(space);
		String res = "";
		// The Code line needs both a code and a text. The base getCodeString returns null, so a
		// subclass that does not override it prints no Code line, and neither does any entry after
		// clean.
		if (code != null && getCodeString() != null) {
			res += "\n" + espace + "-Code " + code.getCode() + " : " + getCodeString();
		}
		res += printLogLocation(espace, getLocation());
		res += printLogPrecision(espace, getPrecision());
		// Each part starts with a newline and the result ends with one, so an empty entry prints
		// as just "\n".
		return res + "\n";
	}

	protected String printLogLocation(String space, String location) {
		String res = "";
		if (location != null) {
			res += "\n" + space + "-Localisation : ";
			res += "\n" + space + "    " + location;
		}
		return res;
	}

	protected String printLogPrecision(String space, List<String> precision) {
		String res = "";
		if (precision != null && precision.size() > 0) {
			res += "\n" + space + "-Précision : ";
			for (String prec : precision) {
				res += "\n" + space + "    " + prec;
			}
		}
		return res;
	}

	/**
	 * Chaine de space espaces.
	 */
	protected String getSpace(int space) {
		String res = "";
		for (int i = 0; i < space; i++) {
			res += " ";
		}
		return res;
	}

	/**
	 * Localisation sans ses nb derniers éléments : getSubstringLocation(1, "ROOT/A/B") donne
	 * "ROOT/A".
	 */
	protected String getSubstringLocation(int nb, String location) {
		if (location == null) {
			return null;
		}
		String res = location;
		// The loop stops once no '/' is left: getSubstringLocation(5, "ROOT/A") gives "ROOT". An
		// nb of 0 or less returns the location unchanged.
		for (int i = 0; i < nb && res.lastIndexOf('/') >= 0; i++) {
			res = res.substring(0, res.lastIndexOf('/'));
		}
		return res;
	}

	/**
	 * Élément de la localisation placé nb rangs avant le dernier : getElementLocation(1,
	 * "ROOT/A/B") donne "A".
	 */
	protected String getElementLocation(int nb, String location) {
		if (location == null) {
			return null;
		}
		String[] elements = location.split("/");
		int index = elements.length - 1 - nb;
		// If nb reaches past the first element, the whole location comes back:
		// getElementLocation(3, "ROOT/A/B") gives "ROOT/A/B".
		return index >= 0 ? elements[index] : location;
	}

	public void clean() {
		code = null;
	}
}
