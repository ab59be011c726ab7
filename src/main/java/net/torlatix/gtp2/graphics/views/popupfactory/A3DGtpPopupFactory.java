/*
 * Builds and immediately shows a context popup menu at a given position on a parent component,
 * choosing the popup subclass from the kind of object the user clicked. Each public method first
 * sets Swing's global default for lightweight popups from the engine panel's launch state. It then
 * constructs the popup, whose constructor fills in the items, and calls show. The popup is
 * returned to the caller, and its menu clicks are reported to the passed listener. A null target
 * object falls back to the plain base popup, which holds only the sort items.
 */
package net.torlatix.gtp2.graphics.views.popupfactory;

import java.awt.Component;

import javax.swing.JPopupMenu;

import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.views.popupfactory.popups.A3DGtpBasePopUp;
import net.torlatix.gtp2.graphics.views.popupfactory.popups.A3DGtpDialogFieldPopUp;
import net.torlatix.gtp2.graphics.views.popupfactory.popups.A3DGtpViewNodePopUp;
import net.torlatix.gtp2.graphics.views.popupfactory.popups.A3DGtpViewPopUp;
import net.torlatix.gtp2.graphics.views.popupfactory.popups.A3DGtpViewTypeNodePopUp;
import net.torlatix.gtp2.graphics.views.popupfactory.popups.A3DGtpViewTypePopUp;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;

public class A3DGtpPopupFactory {
	/**
	 * Dispatches on knownClass by exact equality, so passing an implementing class instead of one
	 * of the four interfaces matches no branch and returns null without showing anything. The cast
	 * picks the typed overload at compile time. If the object does not implement the named
	 * interface, the cast throws ClassCastException. A null object passes the cast and reaches the
	 * base-popup fallback. uniqueSelection only matters for view nodes.
	 */
	public static A3DGtpBasePopUp createGtpPopUp(Component parentComp, int posx, int posy, IA3DGtpMenuItemEvent listener, Class<?> knownClass, Object object, boolean uniqueSelection) {
		// The flag is static on JPopupMenu and applies to popups created afterwards. When
		// hasBeenLaunched() returns true, lightweight popups are turned off, so Swing uses
		// heavyweight windows that can appear above native components.
		JPopupMenu.setDefaultLightWeightPopupEnabled(!A3DEnginePanel.hasBeenLaunched());
		if (knownClass != null) {
			if (knownClass.equals(IGTPView.class)) {
				return createGtpPopUp(parentComp, posx, posy, listener, (IGTPView) object);
			} else if(knownClass.equals(IGTPViewNode.class)) {
				return createGtpPopUp(parentComp, posx, posy, listener, (IGTPViewNode) object, uniqueSelection);
			} else if(knownClass.equals(IGTPViewType.class)) {
				return createGtpPopUp(parentComp, posx, posy, listener, (IGTPViewType) object);			
			} else if (knownClass.equals(IGTPViewTypeNode.class)) {
				return createGtpPopUp(parentComp, posx, posy, listener, (IGTPViewTypeNode) object);
			} else {
				// Do not know how to manage this kind of class !!
				return null;
			}
		} else {
			// With no known class the object is ignored and only the default popup is shown.
			return createGtpPopUp(parentComp, posx, posy, listener);
		}		
	}
		
	public static A3DGtpBasePopUp createGtpPopUp(Component parentComp, int posx, int posy, IA3DGtpMenuItemEvent listener) {
		JPopupMenu.setDefaultLightWeightPopupEnabled(!A3DEnginePanel.hasBeenLaunched());
		A3DGtpBasePopUp popUp = new A3DGtpBasePopUp(listener);
		popUp.show(parentComp, posx, posy);
		return popUp;
	}
	
	public static A3DGtpBasePopUp createGtpPopUp(Component parentComp, int posx, int posy, IA3DGtpMenuItemEvent listener, IGTPViewNode viewNode, boolean uniqueSelection) {
		JPopupMenu.setDefaultLightWeightPopupEnabled(!A3DEnginePanel.hasBeenLaunched());
		if (viewNode == null)
			return createGtpPopUp(parentComp, posx, posy, listener);
		// isObjectViewNode() is read from the node here and handed to the popup constructor
		// together with the selection flag.
		A3DGtpBasePopUp popUp = new A3DGtpViewNodePopUp(listener, viewNode, viewNode.isObjectViewNode(), uniqueSelection);
		popUp.show(parentComp, posx, posy);
		return popUp;
	}
	
	public static A3DGtpBasePopUp createGtpPopUp(Component parentComp, int posx, int posy, IA3DGtpMenuItemEvent listener, IGTPView view) {
		JPopupMenu.setDefaultLightWeightPopupEnabled(!A3DEnginePanel.hasBeenLaunched());		
		if (view == null) 
			return createGtpPopUp(parentComp, posx, posy, listener);
		A3DGtpBasePopUp popUp = new A3DGtpViewPopUp(listener, view); 
		popUp.show(parentComp, posx, posy);
		return popUp;
	}
	
	public static A3DGtpBasePopUp createGtpPopUp(Component parentComp, int posx, int posy, IA3DGtpMenuItemEvent listener, IGTPViewType viewType) {
		JPopupMenu.setDefaultLightWeightPopupEnabled(!A3DEnginePanel.hasBeenLaunched());
		if (viewType == null) 
			return createGtpPopUp(parentComp, posx, posy, listener);
		A3DGtpBasePopUp popUp = new A3DGtpViewTypePopUp(listener, viewType);
		popUp.show(parentComp, posx, posy);
		return popUp;
	}
	
	public static A3DGtpBasePopUp createGtpPopUp(Component parentComp, int posx, int posy, IA3DGtpMenuItemEvent listener, IGTPViewTypeNode viewTypeNode) {
		JPopupMenu.setDefaultLightWeightPopupEnabled(!A3DEnginePanel.hasBeenLaunched());
		if (viewTypeNode == null) 
			return createGtpPopUp(parentComp, posx, posy, listener);
		A3DGtpBasePopUp popUp = new A3DGtpViewTypeNodePopUp(listener, viewTypeNode); 
		popUp.show(parentComp, posx, posy);
		return popUp;
	}
	
	public static A3DGtpBasePopUp createDialogFieldPopUp(Component parentComp, int posx, int posy, IA3DGtpMenuItemEvent listener) {
		JPopupMenu.setDefaultLightWeightPopupEnabled(!A3DEnginePanel.hasBeenLaunched());
		// Sort items are turned off (false), so this popup holds only the copy action and no
		// separator.
		A3DGtpBasePopUp popUp = new A3DGtpDialogFieldPopUp(listener, false);
		popUp.show(parentComp, posx, posy);
		return popUp;
	}
}
