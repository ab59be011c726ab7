/*
 * Locks and resets a time field for objects of type "421" whenever onFieldModification receives a
 * non-empty value, and unlocks it when the value is null or empty. The reset works like the date
 * field's, but it goes through the attribute itself.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.contract.rappel;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTimeField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;

public class A3DObjectRappelInitialDelayField extends A3DObjectValueTimeField {

	public A3DObjectRappelInitialDelayField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat,
			int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}
		
	@Override 
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue){
		// Example: a notified empty string or null makes the field editable, and any non-empty
		// text locks it.
		if ((A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())) && (getObjectType().getA3DId().equals("421"))){
			this.setFieldEditable(atValue == null || !A3DStringUtils.stringNotNullOrEmpty(atValue.getValue()));
			if (!isEditable) {
				// A new value is placed on the current attribute, and attValueToFields then
				// refreshes the displayed field from that attribute, so no text is set directly.
				this.getCurrentAttribute().setValue(this.getCurrentAttribute().getNewValue());
				this.attValueToFields();
			}
		}
	}
}
