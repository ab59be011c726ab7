/*
 * Callback fired when creation of a condition is validated, carrying its name, type, colour and
 * model display referent string.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.interfaces;

import java.awt.Color;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow;

public interface A3DEngineConditionCreateDialogEvent {
	public void onValidateConditionCreationEvent(String conditionName, A3DEngineColorHierarchicalConditionRow.ConditionType condType, Color condColor, String modelDisplayReferent);
}
