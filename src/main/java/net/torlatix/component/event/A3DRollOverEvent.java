package net.torlatix.component.event;

/**
 * Listener told when the mouse rolls over a component, with the data (help text) it carries.
 */
public interface A3DRollOverEvent {

	/**
	 * xferData is whatever the component carries, so listeners must check its type.
	 */
	public void onComponentRollOver(Object xferData);
}
