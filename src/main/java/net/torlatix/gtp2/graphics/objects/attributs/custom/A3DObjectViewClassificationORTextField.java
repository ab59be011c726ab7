/*
 * A view classification field that differs from its parent only in the component it builds.
 * getField returns the OR classification component from the factory, and the parent's lazy
 * getA3dField calls it once when the field is null, then initialises its properties.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.custom.A3DCustomFieldFactory;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DObjectViewClassificationORTextField extends A3DObjectViewClassificationTextfield {

	public A3DObjectViewClassificationORTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}
	
	@Override
	protected A3DTextField getField() {
		// Builds a new component on each call; the parent keeps only the one made when a3dField is
		// first requested.
		return A3DCustomFieldFactory.createA3DViewClassificationORField();
	}
}
