package net.torlatix.component.event;

/**
 * Listener of a validation buttons panel: told when its OK or its Cancel button is pressed.
 */
public interface A3DValidationPanelEvent {

	/**
	 * Called when OK is pressed.
	 */
	public void onOkButtonEvent();

	/**
	 * Called when Cancel is pressed.
	 */
	public void onCancelButtonEvent();
}
