/*
 * Receives OK and Cancel button events as two separate callbacks.
 */
package net.torlatix.interfaces.communication;

public interface IEngineValidationPanelEvent {

	void onOkButtonEvent();

	void onCancelButtonEvent();
	
}
