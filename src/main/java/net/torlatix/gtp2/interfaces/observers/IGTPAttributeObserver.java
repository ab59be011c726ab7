/*
 * Callback contract for watching attributes; implementors must also supply getGuid, inherited from
 * IObjGTPCoreObserver.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;

public interface IGTPAttributeObserver extends IObjGTPCoreObserver {

	public void onCleanGTPAttribute(IGTPAttribute attribute);
	/**
	 * Receives both the attribute and the value assigned to it.
	 */
	public void onValueAssigned(IGTPAttribute attribute, IGTPAttributeValue value);
}
