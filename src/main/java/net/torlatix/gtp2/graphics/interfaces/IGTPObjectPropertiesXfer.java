/*
 * Callbacks for an attribute value being changed or reset. Each returns a boolean whose meaning is
 * left to the implementation.
 */
package net.torlatix.gtp2.graphics.interfaces;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;

public interface IGTPObjectPropertiesXfer {

	public boolean onPropertiesChanged(IGTPAttribute attribute, IGTPAttributeValue newValue);
	public boolean onPropertiesReset(IGTPAttribute attribute);
}
