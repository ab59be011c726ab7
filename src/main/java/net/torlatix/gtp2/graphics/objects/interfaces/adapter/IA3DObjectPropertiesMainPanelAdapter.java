/*
 * No-op implementation of the main-panel observer: subclasses override only the callbacks they
 * need, and cancellation is accepted by default.
 */
package net.torlatix.gtp2.graphics.objects.interfaces.adapter;

import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class IA3DObjectPropertiesMainPanelAdapter implements IA3DObjectPropertiesMainPanelObserver {

	@Override
	public void onObjectModified() {
	}

	@Override
	public void onObjectSave() {
	}

	@Override
	public boolean onObjectCancelModification(IGTPObject originalObject) {
		return true;
	}
}
