package net.torlatix.component.event;

/**
 * Listener of a live search field: receives the field's text each time it changes.
 */
public interface A3DPropertyChangedCaretEvent {

	/**
	 * Receives the whole current text, not only what changed.
	 */
	public void onCaretUpdate(String stringText);
}
