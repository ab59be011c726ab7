/*
 * Callbacks for validating a condition edit, with a model display referent, or for cancelling it.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.interfaces;

public interface A3DEngineConditionEditDialogEvent {
	public void onValidateConditionEditionEvent(String modelDisplayReferent);
	public void onCancelConditionEditionEvent();
}
