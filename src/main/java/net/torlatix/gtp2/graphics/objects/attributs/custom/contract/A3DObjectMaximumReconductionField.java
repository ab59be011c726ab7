/*
 * Controls the integer field for the maximum count on objects of type "419", locking it whenever
 * the boolean in category "15" attribute "417" is true. The constructor applies that rule to the
 * stored value, and onFieldModification applies it to each notified value, forcing the count to
 * "0" while locked.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.contract;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueIntegerField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;

public class A3DObjectMaximumReconductionField extends A3DObjectValueIntegerField {
	
	public A3DObjectMaximumReconductionField(JPanel containerPanel,  IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object,objectType, currCat, currentRow, currAtt, currInst, mapValue);
		// Without an object there is nothing to read, so the field keeps the editability set by
		// the superclass.
		if (object != null ){
			if ((A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())) && (getObjectType().getA3DId().equals("419"))){
				IGTPAttribute infRec = object.getA3DAttribute("15", "417");
				// Each null check stops at a missing attribute, value or boolean, and in each of
				// those cases the field stays editable.
				if((infRec != null) && (infRec.getValue() != null) && (infRec.getValue().getBooleanValue() != null) && (infRec.getValue().getBooleanValue()) ){
					setFieldEditable(false);
				}
				
			}
		}
		
	}
	
	@Override 
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue){
		// The attribute that changed is not checked, so the boolean of any notified value decides
		// the lock.
		if ((A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())) && (getObjectType().getA3DId().equals("419"))){
			if( atValue != null){
				// A null boolean is treated like false, leaving the field editable as in the
				// constructor.
				boolean editable = !Boolean.TRUE.equals(atValue.getBooleanValue());
				// Example: a notified true locks the field and stores "0", while false or null
				// unlocks it and keeps the current number.
				if (!editable){
					IGTPAttributeValue res = null;
					res = this.getCurrentAttribute().getNewValue();
					res.setValue("0");
					this.setUserValue(res);
				}				
				setFieldEditable(editable);					
				
			}
		}
	}
}
