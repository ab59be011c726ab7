/*
 * A menu item that also carries a map from object type id to object type. The view popup fills it
 * with the root types the user may create, and its click handler passes the map straight to the
 * callback.
 */
package net.torlatix.gtp2.graphics.views.popupfactory.popupitems;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DGtpViewExtendedMenuItem extends A3DGtpMenuItem {

	private static final long serialVersionUID = -4656185088321908376L;
	
	private Map<String, IGTPObjectType> 		lstObjTypeForAction = null;
	
	public A3DGtpViewExtendedMenuItem(String name, Map<String, IGTPObjectType> lstObjTypeForAction) {
		super(name);
		this.setLstObjTypeForAction(lstObjTypeForAction);
	}

	public Map<String, IGTPObjectType> getLstObjTypeForAction() {
		return lstObjTypeForAction;
	}

	public void setLstObjTypeForAction(Map<String, IGTPObjectType> lstObjTypeForAction) {
		this.lstObjTypeForAction = lstObjTypeForAction;
	}
}
