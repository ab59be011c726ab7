/*
 * Menu item that carries an action code and any object, so one shared ActionListener can read
 * which choice was made and what it concerns.
 */
package net.torlatix.client.gestionintervention.ihm.popupmenu;

import javax.swing.JMenuItem;

/**
 * Popup menu item specific to the interevention module.
 *
 */
public class InterventionPopupMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;
	public static enum ITEM_ACTION {
		NULL_ACTION, 
		NEW_DEMANDE_TRAVAUX, 
		PARTIR_EN_VISITE};
	
	protected Object obj;
	
	
	public InterventionPopupMenuItem(String display) {
		super(display);
	}

	/**
	 * Stays NULL_ACTION until setItemAction is called.
	 */
	protected ITEM_ACTION myAction = ITEM_ACTION.NULL_ACTION;

	public ITEM_ACTION getItemAction() {
		return myAction;
	}
	
	public void setItemAction(ITEM_ACTION action) {
		myAction = action;
	}
	
	public Object getObj() {
		return obj;
	}

	
	public void setObj(Object ppt) {
		obj = ppt;
	}

}
