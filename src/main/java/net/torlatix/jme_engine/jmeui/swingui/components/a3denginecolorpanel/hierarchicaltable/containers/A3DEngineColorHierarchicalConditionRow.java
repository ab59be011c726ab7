/*
 * Holds one row of the condition table: a name, a condition type, an object type, a color, a text
 * value and an elevation. The condition model reads and writes these fields column by column. The
 * renderer checks the type to decide whether the text is shown.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers;

import java.awt.Color;

import net.torlatix.shared.A3DStringUtils;

public class A3DEngineColorHierarchicalConditionRow {

	private String						conditionName;
	private ConditionType				conditionType;
	private A3DEngineColorHierarchicalObjetType	conditionObjType;
	private Color						conditionColor;
	private String						conditionText;
	private Double						conditionElevation;
	
	
	/**
	 * The kinds of condition a row can hold; the Texte constant makes the renderer show a
	 * placeholder instead of the row's text.
	 */
	public enum ConditionType{
		Attribut,Requete,Objet,Texte
	};
	
	
	/**
	 * The last argument is stored as the condition text. The elevation is not set here and stays
	 * null until setConditionElevation is called.
	 */
	public A3DEngineColorHierarchicalConditionRow(String cConditionName, ConditionType cConditionType, A3DEngineColorHierarchicalObjetType cConditionObjType, Color cConditionColor, String cConditionValue) {
		setConditionName(cConditionName);
		setConditionType(cConditionType);
		setConditionObjType(cConditionObjType);
		setConditionColor(cConditionColor);
		setConditionText(cConditionValue);
	}
	

	public String getConditionName() {
		return conditionName;
	}
	public void setConditionName(String conditionName) {
		// A null or empty name is ignored and the previous name is kept, so a row built with one
		// has a null name.
		if (A3DStringUtils.stringNotNullOrEmpty(conditionName))
			this.conditionName = conditionName;
	}
	public ConditionType getConditionType() {
		return conditionType;
	}
	public void setConditionType(ConditionType conditionType) {
		this.conditionType = conditionType;
	}
	public A3DEngineColorHierarchicalObjetType getConditionObjType() {
		return conditionObjType;
	}
	public void setConditionObjType(A3DEngineColorHierarchicalObjetType conditionObjType) {
		this.conditionObjType = conditionObjType;
	}
	public Color getConditionColor() {
		return conditionColor;
	}
	public void setConditionColor(Color conditionColor) {
		this.conditionColor = conditionColor;
	}
	public String getConditionText() {
		return conditionText;
	}
	public void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}
	public Double getConditionElevation() {
		return conditionElevation;
	}
	public void setConditionElevation(Double conditionElevation) {
		this.conditionElevation = conditionElevation;
	}
	
}
