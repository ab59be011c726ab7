/*
 * Builds the context menu for a view type, holding one item that adds a root node to it. The
 * constructor stores the view type, which the click handler later passes to the listener, and then
 * builds the menu. A click is first offered to the base class; only if that class does not handle
 * it is the "GTP_VIEW_TYPE_ROOT" command mapped to the listener's root-node callback.
 */
package net.torlatix.gtp2.graphics.views.popupfactory.popups;

import javax.swing.JSeparator;

import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.shared.ImgResources;

public class A3DGtpViewTypePopUp extends A3DGtpBasePopUp {

	private static final long serialVersionUID = -5583950496860941442L;

	private IGTPViewType currentViewType = null;
	
	public A3DGtpViewTypePopUp(IA3DGtpMenuItemEvent gtpMenuEvent, IGTPViewType viewType) {
		super(gtpMenuEvent, false);

		this.setCurrentViewType(viewType);
		this.createRootNodeAction(viewType);
		
	}
	
	/**
	 * @return the currentViewType
	 */
	public IGTPViewType getCurrentViewType() {
		return currentViewType;
	}
	/**
	 * @param currentViewType the currentViewType to set
	 */
	public void setCurrentViewType(IGTPViewType currentViewType) {
		this.currentViewType = currentViewType;
	}
	
	/**
	 * Ajoute l'action d'ajout d'un noeud racine
	 * @param viewType
	 */
	protected void createRootNodeAction(IGTPViewType viewType) {
		int lastPosition = this.getComponentCount();
		this.createAndAddViewMenuItem("Ajouter un noeud racine", ImgResources.F_ADD, "GTP_VIEW_TYPE_ROOT", viewType);
		// A separator goes in only when the base class already put items in the menu. For example,
		// with two existing items lastPosition is 2, so the separator lands at index 2 and pushes
		// the new item to index 3.
		if (lastPosition > 0 && lastPosition != this.getComponentCount()) {
			this.insert(new JSeparator(), lastPosition);
		}
	}
	
	@Override
	protected boolean manageItemActionEvent(A3DGtpMenuItem currItem) {
		boolean found = super.manageItemActionEvent(currItem);

		if(!found) {
			IA3DGtpMenuItemEvent gtpEvt = this.getGtpMenuItemEvent();
			// With no listener the click stays unhandled and false is returned.
			if (gtpEvt != null) {
				String action = currItem.getActionCommand();
				if (!found && (found = action.equals("GTP_VIEW_TYPE_ROOT"))) {
					gtpEvt.onViewTypeRootNode(this.getCurrentViewType());
				}
			}
		}
		return found;
	}
}
