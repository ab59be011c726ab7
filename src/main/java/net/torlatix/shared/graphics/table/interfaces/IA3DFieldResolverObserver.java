package net.torlatix.shared.graphics.table.interfaces;

/** Define an adapter that will be trigger when a resolved value change.
 */
public interface IA3DFieldResolverObserver {

	/** Trigger when an object attribute has change.*/
	public void onValueChanged();
}
