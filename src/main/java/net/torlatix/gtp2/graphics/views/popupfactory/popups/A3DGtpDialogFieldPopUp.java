/*
 * Popup for a dialog field that offers one action, copying the field value to the clipboard. The
 * constructor adds this item after any sort items. The handler lets the base class try the sort
 * commands before checking the copy command.
 */
package net.torlatix.gtp2.graphics.views.popupfactory.popups;

import javax.swing.JSeparator;

import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.shared.ImgResources;

public class A3DGtpDialogFieldPopUp extends A3DGtpBasePopUp {

	private static final long serialVersionUID = 5498425449044986107L;

	public A3DGtpDialogFieldPopUp(IA3DGtpMenuItemEvent gtpMenuEvent, boolean orderAllowed) {
		super(gtpMenuEvent, orderAllowed);
		// Creating field actions
		createFieldActions();		
	}
	
	/**
	 * lastPosition is the item count before this group. When earlier items exist and this group
	 * added any, a separator is inserted at that index, between the groups. For example, with sort
	 * items the count goes from 2 to 3 and the separator lands at index 2.
	 */
	protected void createFieldActions() {
		// Last cursor position
		int lastPosition = getComponentCount();	

		// Action to copy the field value to the clipboard
		createAndAddViewMenuItem("Copier la valeur dans le presse-papier.", ImgResources.F_PASTE, "GTP_OBJ_ACT_COPY-PASTE");		
		
		// Adding a separator if some items were added
		if (lastPosition > 0) {
			if (lastPosition != getComponentCount())
				insert(new JSeparator(), lastPosition);
		}
	}
	
	/**
	 * The copy callback receives null rather than the item's leaf object.
	 */
	@Override
	protected boolean manageItemActionEvent(A3DGtpMenuItem currItem) {
		boolean found = super.manageItemActionEvent(currItem);
		
		if (!found) {
			IA3DGtpMenuItemEvent gtpEvt = getGtpMenuItemEvent();
					
			if (gtpEvt != null) {			
				String action = currItem.getActionCommand();								
				
				if (!found && (found = action.equals("GTP_OBJ_ACT_COPY-PASTE"))) {
					gtpEvt.onCopyPasteActionEvent(null);
				}			
			}
		}
		return found;
	}
}
