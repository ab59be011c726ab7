package net.torlatix.client.gestionintervention.ihm.popupmenu;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;

/**
 * Popup menu previous an intervention creation
 *
 */

public class NewDTPopupMenu extends InterventionPopupMenu {



	private static final long serialVersionUID = 1L;

	/**
	 *
	 * @param obj : concerned object
	 * @param listener : listener to activate infos related actions
	 */
	public NewDTPopupMenu(Object obj, ActionListener listener) {

		// Both items carry the same obj, so the listener tells them apart only by their
		// ITEM_ACTION.
		super(obj, listener);
		
		//Création d'une demande de travaux
		InterventionPopupMenuItem ppmi = new InterventionPopupMenuItem("Créer une demande de travaux");
		ppmi.setObj(obj);
		ppmi.setItemAction(InterventionPopupMenuItem.ITEM_ACTION.NEW_DEMANDE_TRAVAUX);
		// A null listener is allowed: the items are still shown but clicking them does nothing.
		if (listener!=null)
		{
			ppmi.addActionListener(listener);
		}

		add(ppmi);

		//Partir en visite
		ppmi = new InterventionPopupMenuItem("Partir en visite");
		ppmi.setObj(obj);
		ppmi.setItemAction(InterventionPopupMenuItem.ITEM_ACTION.PARTIR_EN_VISITE);
		if (listener!=null)
		{
			ppmi.addActionListener(listener);
		}
		
		add(ppmi);

	}
	
	
	/**
	 * Show the menu at the given position.
	 * @param component : parent component
	 * @param pt : position in absolute coordinates
	 */
	public void show(Component component,Point pt) {
		// Shortcut for JPopupMenu.show with the point's x and y taken as is.
		show(component, pt.x, pt.y);
	}
}
