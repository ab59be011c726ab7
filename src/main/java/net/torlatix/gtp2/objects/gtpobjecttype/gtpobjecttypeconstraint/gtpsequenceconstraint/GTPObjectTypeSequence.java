/*
 * Holds a sequence definition for an object type: a starting value, an optional maximum and a
 * formula. Parsing fills these fields from node values and forces a zero start to 1, and toXML
 * writes them back as text. Save and delete go to the sequence-specific methods of the inherited
 * state. It is neither automatic nor auto-loaded, unlike the report and query constraints.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpsequenceconstraint;

import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Réalise la logique métier des objets de type séquence.
 */
public class GTPObjectTypeSequence extends GTPObjectTypeConstraint implements IGTPObjectTypeSequence {
	private static final long	serialVersionUID	= -7343426065584193072L;

	/**
	 * Defaults to 1 in init and stays at least 1 after a parse, but clean sets it to null.
	 */
	private Integer				initialValue;

	/**
	 * A null value means no maximum. Both the parse and toXML keep it null rather than writing a
	 * number.
	 */
	private Integer				maxValue;

	private String				formula;

	@Override
	protected void init() {
		super.init();
		this.initialValue = 1;
		this.maxValue = null;
		this.formula = null;
	}

	@Override
	public boolean isSequenceConstraint() {
		return true;
	}

	@Override
	public String getFormula() {
		return this.formula;
	}

	@Override
	public void setFormula(String formula) {
		this.formula = formula;
	}

	@Override
	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public void setInitialValue(int initialValue) {
		this.initialValue = initialValue;
	}

	@Override
	public Integer getMaxValue() {
		return this.maxValue;
	}

	@Override
	public Integer getInitialValue() {
		return this.initialValue;
	}

	@Override
	public String getStringType() {
		return "SEQUENCE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPObjectTypeSequence.class;
	}

	@Override
	protected String getTag() {
		return "OBJECT_TYPE_SEQUENCE";
	}

	/**
	 * Nulls this class's fields only while the inherited cleaned flag is still false, and does so
	 * before the superclass clean runs.
	 */
	@Override
	public void clean(boolean reinitData, boolean deepClean) {
		if (!this.cleaned) {
			this.initialValue = null;
			this.maxValue = null;
			this.formula = null;
		}
		super.clean(reinitData, deepClean);
	}

	@Override
	public boolean initiateNodeParser(Node currentNode) {
		boolean res = super.initiateNodeParser(currentNode);
		if (res) {
			Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);

			this.setId(map.get("OBJ_COMPO_SEQUENCE_NUM_ID"));
			// This key must hold an integer string. A missing or non-numeric value throws from
			// Integer.valueOf. A parsed 0 is raised to 1, so "0" gives 1 and "5" stays 5.
			int val = Integer.valueOf(map.get("OBJ_COMPO_SEQUENCE_VAL"));
			if (val == 0)
				val = 1;
			this.setInitialValue(val);
			// The maximum value is optional; a missing or empty key leaves the maximum null.
			String maxVal = map.get("OBJ_COMPO_SEQUENCE_MAX_VAL");
			this.setMaxValue(maxVal != null && !maxVal.trim().isEmpty() ? Integer.valueOf(maxVal) : null);
			this.setFormula(map.get("OBJ_COMPO_SEQUENCE_FORMULA"));
			// Also reads an A3D id, which toXML does not write back.
			this.setA3dId(map.get("OBJ_COMPO_SEQUENCE_A3D_NUM_ID"));
		}

		return res;
	}

	/**
	 * Turns the integers into strings. A null maximum is written as null, while the initial value
	 * must not be null here.
	 */
	@Override
	public XMLElement toXML() {
		XMLElement resultXML = super.toXML();
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_SEQUENCE_NUM_ID", this.getId()));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_SEQUENCE_FORMULA", this.getFormula()));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_SEQUENCE_VAL", this.getInitialValue().toString()));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_SEQUENCE_MAX_VAL", this.getMaxValue() != null
				? this.getMaxValue().toString() : null));

		return resultXML;
	}

	@Override
	protected Node saveConstraint() {
		return this.state.saveObjectTypeSequence();
	}

	@Override
	protected boolean deleteConstraint() {
		return this.state.deleteObjectTypeSequence();
	}

	/**
	 * Together with isAutoLoad, marks the sequence as neither applied automatically nor loaded
	 * automatically.
	 */
	@Override
	public boolean isAutomatic() {
		return false;
	}

	@Override
	public boolean isAutoLoad() {
		return false;
	}

}
