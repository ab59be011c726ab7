/*
 * Callbacks for attribute type changes: cleanup, name and domain updates return a boolean, while
 * the id update returns nothing.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

public interface IGTPAttributeTypeObserver extends IObjGTPCoreObserver {

	public boolean onCleanAttributeType(IGTPAttributeType attributeType);
	public boolean onUpdateAttributeTypeName(IGTPAttributeType attributeType);
	public boolean onUpdateAttributeTypeDomain(IGTPAttributeType attributeType);
	public void onUpdateAttributeTypeId(IGTPAttributeType attributeType);
}
