package net.torlatix.component.event;

/**
 * Listener of the activation state combo: receives the index of the state the user picked.
 */
public interface A3DActivationStateEvent {

	/**
	 * The value is an index, so reordering the states changes what listeners receive.
	 */
	public void onItemSelected(int itemValue);
}
