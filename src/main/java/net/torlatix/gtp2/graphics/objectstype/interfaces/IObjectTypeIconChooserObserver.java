package net.torlatix.gtp2.graphics.objectstype.interfaces;

/**
 * Notified when the chosen icon changes.
 */
public interface IObjectTypeIconChooserObserver {
	/**
	 * Action occurs when icon change
	 */
	public void onUpdateIcon(String iconName);
}
