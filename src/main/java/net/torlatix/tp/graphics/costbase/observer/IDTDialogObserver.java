package net.torlatix.tp.graphics.costbase.observer;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Observer of the object type choice dialog.
 */
public interface IDTDialogObserver {

	/**
	 * Called when ok button is pressed.
	 * @param map the map containing all accepted object types
	 */
	void onOkEvent(Map<String, IGTPObjectType> map);

	/**
	 * Called when cancel button is pressed.
	 */
	void onCancelEvent();
}
