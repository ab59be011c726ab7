/*
 * Edits a specialisation-conditions attribute and switches behaviour on the object type. When the
 * type's A3D id equals "13", the value is parsed as a condition and shown as readable text in an
 * HTML text area. For every other type, each overridden method defers to the plain text-area
 * parent. Both value-loading paths render the value the same way and then store the raw attribute
 * value unchanged, so the field displays the rendered form while keeping the original.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.a3dfield.textfield.A3DHtmlTextArea;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTextArea;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;

public class A3DObjectSpecialisationConditionsField extends A3DObjectValueTextArea {

	/**
	 * Eventuel champ html
	 */
	private A3DHtmlTextArea	a3dHtmlField;

	public A3DObjectSpecialisationConditionsField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	/**
	 * On instancie le champ editeur html que s'il le faut
	 * @return
	 */
	protected A3DHtmlTextArea getA3dHtmlField() {
		// Created on first call only, so types other than "13" never build the HTML area.
		// initiateFieldProperties runs right after creation, before the border is set.
		if (this.a3dHtmlField == null) {
			this.a3dHtmlField = A3DHtmlTextArea.createA3DTextArea(this.containerPanel);
			this.initiateFieldProperties();
			this.a3dHtmlField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		}
		return this.a3dHtmlField;
	}

	private boolean isCICSpecialisation() {
		boolean isCIC = A3DStringUtils.equals(this.getObjectType().getA3DId(), "13");
		return isCIC;
	}

	@Override
	protected void initGraphicField() {
		if (this.isCICSpecialisation()) {
			this.addComponentIntoRow(this.getA3dHtmlField(), true);

			// A unit label is added after the HTML area, anchored west without filling, only when
			// the attribute type has a unit.
			if (this.getCurrentAttributeType().getUnit() != null) {
				GridBagConstraints nCst2 = new GridBagConstraints();
				nCst2.anchor = GridBagConstraints.WEST;
				nCst2.fill = GridBagConstraints.NONE;
				nCst2.insets = new Insets(0, LEFT_X_SPACE, 0, RIGHT_X_SPACE);
				this.addComponentIntoRow(new JLabel(this.getCurrentAttributeType().getUnit().getName()), nCst2, false);
			}

			// The length constraint string is turned into a number with Integer.valueOf, so a
			// non-numeric length throws NumberFormatException here.
			if (A3DStringUtils.stringNotNullOrEmpty(this.getCurrentAttributeType().getConstraint().getLength())) {
				this.getA3dField().setMaxSize(Integer.valueOf(this.getCurrentAttributeType().getConstraint().getLength()));
			}
		} else {
			super.initGraphicField();
		}
	}

	@Override
	protected void attValueToField(IGTPAttribute attribut) {

		if (this.isCICSpecialisation()) {
			if (attribut != null && attribut.getValue() != null) {
				String val = attribut.getValue().getVisibleAttributeValue();
				String parsedVal = null;
				if (A3DStringUtils.stringNotNullOrEmpty(val)) {
					ConditionParser cp = new ConditionParser(val);
					try {
						cp.parse();
						parsedVal = ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
					} catch (Exception e) {
						logger.error(e);
					}

					if (A3DStringUtils.stringNotNullOrEmpty(parsedVal)) {
						this.getA3dHtmlField().setText(parsedVal);
					}
				}
				// Stored even when rendering failed, so the original condition text is kept.
				// Unlike setUserValue, no change is reported to the transfer listener here.
				this.setAttributeValue(attribut.getValue());
			}
		} else {
			super.attValueToField(attribut);
		}
	}

	/**
	 * Parse la valeur d'un attribut pour le mettre sous un texte HTML afin de pouvoir l'éditer dans le champ WYSIWYG
	 */
	@Override
	public void setUserValue(IGTPAttributeValue attValue) {

		if (this.isCICSpecialisation()) {

			// A null value is treated as an empty string, so it skips parsing but is still stored
			// and reported below.
			String val = attValue != null ? attValue.getVisibleAttributeValue() : "";
			String parsedVal = null;
			if (A3DStringUtils.stringNotNullOrEmpty(val)) {
				ConditionParser cp = new ConditionParser(val);
				try {
					cp.parse();
					parsedVal = ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
				} catch (Exception e) {
					logger.error(e);
				}

				if (A3DStringUtils.stringNotNullOrEmpty(parsedVal)) {
					this.getA3dHtmlField().setText(parsedVal);
				}
			}

			this.setAttributeValue(attValue);

			// Listeners learn of the new value only on this user path, after it has been stored.
			if (this.getA3dObjectPropertiesXfer() != null) {
				this.getA3dObjectPropertiesXfer().onPropertiesChanged(this.getCurrentAttribute(), attValue);
			}

		} else {
			super.setUserValue(attValue);
		}
	}
}
