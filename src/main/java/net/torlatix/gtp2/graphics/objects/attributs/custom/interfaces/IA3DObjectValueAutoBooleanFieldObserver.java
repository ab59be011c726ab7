/*
 * Declares one callback that notifies an observer of a radio selection change within a named
 * group.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces;

public abstract interface IA3DObjectValueAutoBooleanFieldObserver {
	public abstract void changeRadioSelection(boolean selected, String groupName);
}
