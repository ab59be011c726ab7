package net.torlatix.supervision.nightlytasks.ef.components;

import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlatix.component.a3dfield.textfield.A3DDateTextField;
import net.torlatix.shared.A3DStringUtils;

/**
 * Cette classe permet de ne saisir qu'une date/heure (forme:JJ/MM/AAAA HH:MM:SS)
 */

@SuppressWarnings("serial")
public class A3DDateTimeTextField extends A3DDateTextField {

	public A3DDateTimeTextField() {
		super();
		// Taille max de chaine = longueur de "JJ/MM/AAAA HH:MM:SS"
		this.setMaxSize(19);
	}
	
	/**
	 * Empty text sorts before non-empty text, and two empty fields compare equal; the argument
	 * must be an A3DDateTimeTextField or the cast fails.
	 */
	public int compareTo(Object d){
		Date d1 = null;
		Date d2 = null;
		DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			if(!A3DStringUtils.stringNotNullOrEmpty(this.getText()) && !A3DStringUtils.stringNotNullOrEmpty(((A3DDateTimeTextField)d).getText())){
				return 0;
			}
			else if(!A3DStringUtils.stringNotNullOrEmpty(this.getText()) && A3DStringUtils.stringNotNullOrEmpty(((A3DDateTimeTextField)d).getText())){
				return -1;
			}
			else if(A3DStringUtils.stringNotNullOrEmpty(this.getText()) && !A3DStringUtils.stringNotNullOrEmpty(((A3DDateTimeTextField)d).getText())){
				return 1;
			}
			else{
				d1 = dateFormatter.parse(this.getText());
			}
		} catch (Exception e) {}
		try {
			d2 = dateFormatter.parse(((A3DDateTimeTextField)d).getText());
		} catch (ParseException e) {}
		// Text that is not a valid date/time sorts before a valid one, as in A3DDateTextField.
		if(d1 == null || d2 == null) return d1 == null ? (d2 == null ? 0 : -1) : 1;
		return d1.compareTo(d2);
	}

	/**
	 * Ajoute le vérificateur
	 */
	protected void addVerificateur() {
		verif = new VerificateurSaisieDateTime(borneMin, borneMax);
		setDocument(verif);
	}

	/**
	 * Gère l'appui sur une touche pour insérer les séparateurs ("/", " ", ":") automatiquement
	 */
	protected void fieldKeyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		// Si chiffre on regarde la taille du text
		if ((key >= 48 && key <= 57) || (key >= 96 && key <= 105)) {
			int lg = getText().length();
			// On détermine s'il y a besoin d'ajouter un "/"
			if (lg == 2 || lg == 5) {
				// The checker is switched off so that the separator, which is not a digit, can be
				// written without being rejected.
				verif.disable();
				setText(getText() + "/");
				verif.enable();
			}
			
			if (lg == 10) {
				verif.disable();
				setText(getText() + " ");
				verif.enable();
			}
				
			if (lg == 13 || lg == 16)
				{
				verif.disable();
				setText(getText() + ":");
				verif.enable();
				}
		}
		fieldKeyReleased(e);
	}
	
	private static final long serialVersionUID = 3134834253208791581L;
}
