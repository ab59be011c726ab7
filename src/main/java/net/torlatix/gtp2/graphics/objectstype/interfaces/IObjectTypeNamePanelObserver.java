package net.torlatix.gtp2.graphics.objectstype.interfaces;

/**
 * Notified when the edited name changes.
 */
public interface IObjectTypeNamePanelObserver {
	/**
	 * Action occurs when name change
	 */
	public void onUpdateName(String name);
}
