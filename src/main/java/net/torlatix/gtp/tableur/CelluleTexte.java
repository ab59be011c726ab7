/*
 * Text cell whose evaluation returns its stored text exactly as given.
 */
package net.torlatix.gtp.tableur;

public class CelluleTexte extends Cellule {

	public CelluleTexte(String valeur) {
		super(valeur);
	}

	public String evaluer() {
		return theValue;
	}

}
