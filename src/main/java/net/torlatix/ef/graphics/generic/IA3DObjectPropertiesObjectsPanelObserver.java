/*
 * Callbacks for a properties-objects panel's OK, cancel, modification and reinitialisation events,
 * each passing the affected GTP object.
 */
package net.torlatix.ef.graphics.generic;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IA3DObjectPropertiesObjectsPanelObserver
{
	void onOkButtonEvent(IGTPObject gtpObject, boolean openAfter);

	void onCancelButtonEvent(IGTPObject gtpObject, boolean openAfter);

	void onModificationEvent(IGTPObject gtpObject);

	void onReinitalisationEvent(IGTPObject gtpObject);
}
