/*
 * Locks and clears a date field for objects of type "421" whenever onFieldModification receives a
 * non-empty value, and unlocks it when the value is null or empty. The constructor adds nothing,
 * so the state changes only on the first notification.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.contract.rappel;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueDateField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;

public class A3DObjectRappelDateField extends A3DObjectValueDateField {

	public A3DObjectRappelDateField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat,
			int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}
		
	@Override 
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue){
		// The attribute that changed is not checked; any notified value toggles the field.
		if ((A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())) && (getObjectType().getA3DId().equals("421"))){
			this.setFieldEditable(atValue == null || !A3DStringUtils.stringNotNullOrEmpty(atValue.getValue()));
			// The branch reads isEditable after the call above, so clearing happens only while the
			// field is locked.
			if (!isEditable) {
				this.setAttributeValue(this.getCurrentAttribute().getNewValue());
				// The text is emptied separately from the attribute value, so both what is shown
				// and what is stored are reset.
				this.getA3dField().setText("");
			}
		}
	}
}
