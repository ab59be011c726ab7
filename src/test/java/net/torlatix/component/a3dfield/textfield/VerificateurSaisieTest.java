/*
 * Types text into the text-field input checkers and reads checkValue against a length minimum or a
 * date minimum.
 */
package net.torlatix.component.a3dfield.textfield;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.text.BadLocationException;

import org.junit.Test;

/**
 * The input checkers of the text fields: length bounds and date bounds.
 */
public class VerificateurSaisieTest {

	/**
	 * Inserts at offset 0 between disable and enable, so each call puts its text before what the
	 * document already holds.
	 */
	private static void type(VerificateurSaisie verif, String text) throws BadLocationException {
		verif.disable();
		verif.insertString(0, text, null);
		verif.enable();
	}

	@Test
	public void textShorterThanTheMinimumIsInvalid() throws BadLocationException {
		VerificateurSaisie verif = new VerificateurSaisie(5, 10);
		type(verif, "abc");
		assertFalse(verif.checkValue());
		// "de" lands before "abc", giving "deabc": 5 characters meets the minimum of 5, where 3
		// did not.
		type(verif, "de");
		assertTrue(verif.checkValue());
	}

	@Test
	public void aDateBeforeTheMinimumIsInvalid() throws BadLocationException {
		VerificateurSaisieDate verif = new VerificateurSaisieDate("02/02/2024", null);
		type(verif, "31/01/2024");
		assertFalse(verif.checkValue());
		// Empties the document so the next date is not prepended to the first.
		verif.remove(0, verif.getLength());
		type(verif, "03/02/2024");
		assertTrue(verif.checkValue());
	}
}
