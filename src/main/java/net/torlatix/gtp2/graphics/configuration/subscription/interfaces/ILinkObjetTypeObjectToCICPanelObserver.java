/*
 * Callback contract through which a listener receives a map of object types, keyed by string, once
 * object types have been checked.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.interfaces;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public interface ILinkObjetTypeObjectToCICPanelObserver {

	
	public void onObjectTypeChecked(Map<String, IGTPObjectType> listObjectType);
	
}
