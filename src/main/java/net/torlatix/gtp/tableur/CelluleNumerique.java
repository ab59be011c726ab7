/*
 * Numeric cell whose evaluation returns its stored text without surrounding whitespace.
 */
package net.torlatix.gtp.tableur;

public class CelluleNumerique extends Cellule {

	public CelluleNumerique(String valeur) {
		super(valeur);
	}

	public String evaluer() {
		return theValue.trim();
	}

}
