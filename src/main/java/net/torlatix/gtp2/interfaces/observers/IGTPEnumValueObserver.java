/*
 * Single void deletion callback for an enum value, with no getGuid requirement.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

public interface IGTPEnumValueObserver {

	public void onDeleteGTPEnumValue(IGTPEnumValue gtpEnumValue);

}
