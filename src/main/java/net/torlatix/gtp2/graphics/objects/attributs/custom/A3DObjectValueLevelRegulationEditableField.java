/*
 * Enum field for a regulation level that keeps the parent's behaviour except that it always
 * reports its attribute type as necessary.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueEnumField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DObjectValueLevelRegulationEditableField extends A3DObjectValueEnumField {

	public A3DObjectValueLevelRegulationEditableField(JPanel containerPanel,
			IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt,
				currInst, mapValue);
	}

	/**
	 * Returning true unconditionally overrides the parent's answer for this attribute type.
	 */
	@Override
	public boolean isNecessaryAttributeType(){
		return true;
	}

}
