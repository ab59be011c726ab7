/*
 * Controls the integer field for the remaining count on objects of type "419". A true boolean in
 * attribute "417" locks it at "0", and a change to attribute "360" copies the new maximum into it.
 * The constructor caches the maximum read from category "15" so that a notification repeating that
 * value does not overwrite the remaining count.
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

public class A3DObjectRemainingRecondutionField extends A3DObjectValueIntegerField {
	
	/**
	 * Maximum read at construction; it is empty if the attribute or its value is missing, and it
	 * is set to null after the first copy.
	 */
	private String maxReconduction;
	
	public A3DObjectRemainingRecondutionField(JPanel containerPanel,  IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object,objectType, currCat, currentRow, currAtt, currInst, mapValue);
		if (object != null ){
			if ((A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())) && (getObjectType().getA3DId().equals("419"))){
				IGTPAttribute infRec = object.getA3DAttribute("15", "417");
				if((infRec != null) && (infRec.getValue() != null) && (infRec.getValue().getBooleanValue() != null) && (infRec.getValue().getBooleanValue()) ){
					// The lock rule matches the one the maximum field applies on construction, so
					// both fields start locked together.
					setFieldEditable(false);
				}
				IGTPAttribute maxRec = object.getA3DAttribute("15", "360");
				maxReconduction = "";
				if((maxRec != null) && (maxRec.getValue() != null) ){
					maxReconduction = maxRec.getValue().getValue();
				}
				
			}
		}
		
	}
	
	@Override 
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue){
		if ((A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())) && (getObjectType().getA3DId().equals("419"))){
			if( atValue != null){
				if (at.getAttributeType().getA3DId().equals("417")){
					boolean editable = !Boolean.TRUE.equals(atValue.getBooleanValue());
					// When locked, the count is forced to "0", as in the maximum field.
					if (!editable){
						IGTPAttributeValue res = null;
						res = this.getCurrentAttribute().getNewValue();
						res.setValue("0");
						this.setUserValue(res);
					}				
					setFieldEditable(editable);					
				}
				else {
					if (at.getAttributeType().getA3DId().equals("360")){
						// Example: with "3" cached, a notified "3" is ignored, "5" is copied, and
						// once the cache is null a later "3" is copied too; an empty value is
						// never copied.
						if (A3DStringUtils.stringNotNullOrEmpty(atValue.getValue()) && (maxReconduction == null || ! maxReconduction.equals(atValue.getValue()))) {
							IGTPAttributeValue res = null;
							res = this.getCurrentAttribute().getNewValue();
							res.setValue(atValue.getValue());
							this.setUserValue(res);
							// Clearing the cache means that only the first matching value is
							// skipped.
							maxReconduction = null;
						}
					}
				}
			}
		}
	}
}
