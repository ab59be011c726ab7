/*
 * Wraps a raw cell string in one of three subclasses chosen by its content; each keeps the raw
 * text, which toString returns, and defines its own evaluer.
 */
package net.torlatix.gtp.tableur;

public abstract class Cellule {
	protected String theValue;

	private static boolean isFormule(String theValue) {
		return theValue.startsWith("=");
	}

	protected static boolean isNumeric(String valeur) {
		try {
			Float.parseFloat(valeur.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The formula test runs first, so "=12" becomes a formula cell; " 3.5 " becomes numeric
	 * because the text is trimmed before parsing.
	 */
	public static Cellule newCellule(String theValue, Sheet sheet) {
		if (Cellule.isFormule(theValue)) {
			return new CelluleFormule(theValue, sheet);
		} else if (Cellule.isNumeric(theValue)) {
			return new CelluleNumerique(theValue);
		} else {
			return new CelluleTexte(theValue);
		}
	}

	public Cellule(String theValue) {
		this.theValue = theValue;
	}

	public abstract String evaluer();

	public String toString() {
		return theValue;
	}

}
