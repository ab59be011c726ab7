package net.torlatix.client.gestionintervention.ihm.popupmenu;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * Popup menu specific to the interevention module.
 *
 */


public class InterventionPopupMenu extends JPopupMenu {

	
	private static final long serialVersionUID = 1L;

	/**
	 *
	 * @param obj : concerned object
	 * @param listener : listener to activate infos related actions
	 */
	public InterventionPopupMenu(Object obj, ActionListener listener) {
		// The base menu adds no items; subclasses add their own, and obj and listener are not kept
		// here.
		super();
	}
}
