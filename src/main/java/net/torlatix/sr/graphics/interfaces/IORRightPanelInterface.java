/*
 * Declares what a right-hand regulation panel offers: validating or cancelling pending
 * modifications, and adding or removing property-panel observers.
 */
package net.torlatix.sr.graphics.interfaces;

import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;

public interface IORRightPanelInterface
{
	boolean manageValidateModification();
	void manageCancelModification();
	void addObserver(IA3DObjectPropertiesMainPanelObserver observerChanged);
	void removeObserver(IA3DObjectPropertiesMainPanelObserver observerChanged);
}
