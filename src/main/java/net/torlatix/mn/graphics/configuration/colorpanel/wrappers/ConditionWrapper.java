/*
 * Holds one condition row's name, type, colour, elevation, priority and value. Its name serves as
 * the row name through getObjectName, and clone makes a copy for editing elsewhere. Elevation and
 * priority are set only through setters after construction.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.wrappers;

import java.awt.Color;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow.ConditionType;
import net.torlatix.mi.graphics.shared.ObjectWrapper;

/**
 * A condition row of the engine's colour setup, under an object type: the objects that meet the
 * condition take its colour and elevation. Conditions of one object type are ranked by priority.
 */
public class ConditionWrapper extends ObjectWrapper {

	private String conditionName;

	private ConditionType conditionType;

	private Color conditionColor;

	/**
	 * Null until setConditionElevation is called, because the constructor never sets it.
	 */
	private Double conditionElevation;

	/**
	 * Stays 0 until setConditionPriority is called.
	 */
	private int conditionPriority;

	private ConditionWrapperValue conditionWrapperValue;

	/**
	 * @param conditionValue the condition's text (null for an object condition: it has no value)
	 */
	public ConditionWrapper(String conditionName, ConditionType conditionType, Color conditionColor, String conditionValue) {
		super();
		this.conditionName = conditionName;
		this.conditionType = conditionType;
		this.conditionColor = conditionColor;
		// The text is wrapped together with the row's own type, so the value and the row agree on
		// the type. A null text leaves no value object at all.
		this.conditionWrapperValue = (conditionValue != null) ? new ConditionWrapperValue(conditionValue, conditionType) : null;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public ConditionType getConditionType() {
		return conditionType;
	}

	public Color getConditionColor() {
		return conditionColor;
	}

	public void setConditionColor(Color conditionColor) {
		this.conditionColor = conditionColor;
	}

	public Double getConditionElevation() {
		return conditionElevation;
	}

	public void setConditionElevation(Double conditionElevation) {
		this.conditionElevation = conditionElevation;
	}

	public int getConditionPriority() {
		return conditionPriority;
	}

	public void setConditionPriority(int conditionPriority) {
		this.conditionPriority = conditionPriority;
	}

	public ConditionWrapperValue getConditionWrapperValue() {
		return conditionWrapperValue;
	}

	public void setConditionWrapperValue(ConditionWrapperValue conditionWrapperValue) {
		this.conditionWrapperValue = conditionWrapperValue;
	}

	@Override
	public String getObjectName() {
		return conditionName;
	}

	@Override
	public ConditionWrapper clone() {
		// Passing null here skips building a new ConditionWrapperValue. The next line reuses the
		// existing one, so the copy refers to the same value object, whose fields are all final.
		ConditionWrapper res = new ConditionWrapper(conditionName, conditionType, conditionColor, null);
		res.setConditionWrapperValue(conditionWrapperValue);
		res.setConditionElevation(conditionElevation);
		res.setConditionPriority(conditionPriority);
		return res;
	}
}
