/*
 * Shows a contact's information sheet: the contact, loaded from the server by its id given as
 * text, laid out editable or not by FicheCompany.fill.
 */
package net.torlatix.client.admin.share.fichesobjets;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.client.datamanager.AuthDataManager;

/**
 * Information sheet of a contact, laid out like FicheCompany's.
 */
public class FicheContact extends JDialog {

	private static final long serialVersionUID = 3350541236815318571L;

	public FicheContact(JFrame owner, int idContact, boolean editable) {
		super(owner, "Fiche contact");
		FicheCompany.fill(this, AuthDataManager.loadContactComplet("" + idContact), editable);
	}
}
