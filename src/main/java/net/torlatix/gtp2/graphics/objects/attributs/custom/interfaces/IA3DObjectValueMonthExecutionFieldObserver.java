/*
 * Declares one callback that tells an observer whether a value is now selected.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces;

public abstract interface IA3DObjectValueMonthExecutionFieldObserver {
	public abstract void changeSelectedValue(boolean selected);
}
