/*
 * Callback notifying a listener that the selected condition type has changed.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.interfaces;

public interface A3DEngineConditionCreateNorthPanelEvent {
	public void onConditionTypeChangeEvent();
}
