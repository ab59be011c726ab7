/*
 * Callbacks telling listeners that the current GTP object or its properties objects changed.
 */
package net.torlatix.ef.graphics.generic;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IA3DObjectPropertiesObjectsPanelDataModelObserver
{
	void onCurrentGTPObjectChange(IGTPObject gtpObject);

	void onCurrentGTPObjectPropertiesObjectsChange(IGTPObject gtpObject);
}
