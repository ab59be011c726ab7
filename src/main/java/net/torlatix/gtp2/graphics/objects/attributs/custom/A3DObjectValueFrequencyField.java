/*
 * A time field used for frequencies that can reduce itself to its year part by hiding whichever
 * month, day and hour inputs the attribute's constraint defines.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTimeField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DObjectValueFrequencyField extends A3DObjectValueTimeField {

	public A3DObjectValueFrequencyField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	/**
	 * Each part is touched only when the constraint has it. Its text is cleared whether hiding or
	 * showing, and then its field, label and both margin boxes follow hide. For example, hide true
	 * with a constraint that has month and hour empties and hides those two parts and leaves day
	 * alone.
	 */
	public void hideAllExceptYear(boolean hide) {
		if (getCurrentAttributeType().getConstraint().hasMonth()) {		
			getFieldMonth().setText("");
			getFieldMonth().setVisible(!hide);
			getLabelMonth().setVisible(!hide);
			getBoxMargePanMonth().setVisible(!hide);
			getBoxMargeFieldMonth().setVisible(!hide);
		}
		if (getCurrentAttributeType().getConstraint().hasDay()) {
			getFieldDay().setText("");
			getFieldDay().setVisible(!hide);
			getLabelDay().setVisible(!hide);
			getBoxMargePanDay().setVisible(!hide);
			getBoxMargeFieldDay().setVisible(!hide);
		}
		if (getCurrentAttributeType().getConstraint().hasHour()) {
			getFieldHour().setText("");
			getLabelHour().setVisible(!hide);
			getFieldHour().setVisible(!hide);
			getBoxMargePanHour().setVisible(!hide);
			getBoxMargeFieldHour().setVisible(!hide);
		}
		// This runs after the clearing so that the required-value check sees the emptied parts.
		checkNecessaryAttribute();
	}

}
