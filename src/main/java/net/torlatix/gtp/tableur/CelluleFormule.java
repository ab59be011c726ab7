package net.torlatix.gtp.tableur;

import org.nfunk.jep.JEP;

/**
 * Cellule dont le texte commence par "=" : le reste est une expression calculée à l'évaluation.
 */
public class CelluleFormule extends Cellule {
	protected Sheet sheet;

	public CelluleFormule(String valeur, Sheet sheet) {
		super(valeur);
		this.sheet = sheet;
	}

	/**
	 * Calcule l'expression qui suit le "=" ; une expression invalide donne son message d'erreur.
	 */
	public String evaluer() {
		// A fresh parser on each call keeps nothing between evaluations. No variables are added,
		// so only literals and standard functions resolve.
		JEP parser = new JEP();
		parser.addStandardFunctions();
		// theValue must hold at least one character, or substring throws.
		parser.parseExpression(theValue.substring(1));
		if (parser.hasError()) {
			return parser.getErrorInfo();
		}
		return String.valueOf(parser.getValue());
	}
}
