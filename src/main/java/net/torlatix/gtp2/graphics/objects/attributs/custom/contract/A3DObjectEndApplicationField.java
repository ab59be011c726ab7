/*
 * Computes a read-only end date for objects of type "419" by adding a duration to a yyyyMMdd start
 * date, and recomputes it whenever attributes "357" (start) or "415" (duration) of category "13"
 * are modified. The constructor seeds both inputs from the object, and onFieldModification updates
 * one of them and writes the recomputed date back through setUserValue. For other object types, or
 * a null notified value, it only resets the field or stores the duration on the object.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.contract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueDateField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;

public class A3DObjectEndApplicationField extends A3DObjectValueDateField {

	/**
	 * Start date as a yyyyMMdd string; it is seeded only for type "419" and otherwise stays null
	 * until a "357" notification arrives.
	 */
	String dateStart;
	/**
	 * Duration text handed unchanged to A3DDateUtils.addTimeToCalendar, which defines its format;
	 * it is never parsed here.
	 */
	String intitialDuration;
	
	public A3DObjectEndApplicationField(JPanel containerPanel,  IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object,objectType, currCat, currentRow, currAtt, currInst, mapValue);
		// Both inputs are read up front so that a later change to only one of them can still
		// produce an end date.
		if ((A3DStringUtils.stringNotNullOrEmpty(objectType.getA3DId())) && (objectType.getA3DId().equals("419"))){
			setFieldEditable(false);
			dateStart = object.getA3DAttributeStringValue("13", "357");
			intitialDuration = object.getA3DAttributeStringValue("13", "415");
		}
	}
	
	@Override 
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue){
		if ((A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())) && (getObjectType().getA3DId().equals("419")) && atValue != null){
			if ((A3DStringUtils.stringNotNullOrEmpty(cat.getA3DId()) && cat.getA3DId().equals("13"))){					
				if (at.getAttributeType().getA3DId().equals("357")){
					// only a complete yyyyMMdd start date is taken into account
					if (atValue.getValue().length() != 8){
						return ;
					}
					dateStart = atValue.getValue();
				}
				if (at.getAttributeType().getA3DId().equals("415")){
					intitialDuration = atValue.getValue();
				}
				// With no start yet, a duration change is only stored, and the date is recomputed
				// once a start arrives.
				if (A3DStringUtils.stringNotNullOrEmpty(dateStart)){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

					// The current time is the fallback: if parsing fails, the stack trace is
					// printed and the end date is counted from now.
					java.util.Date dbStart = new java.util.Date();
					try {
						dbStart = sdf.parse(dateStart );
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					GregorianCalendar calendar = new GregorianCalendar();
					calendar.setTime(dbStart);
					
					A3DDateUtils.addTimeToCalendar(calendar, intitialDuration);
					
					// Formatting with the same pattern keeps the end date in the yyyyMMdd form
					// used for the start.
					String newval = sdf.format(calendar.getTime());
					
					IGTPAttributeValue res = null;
					res = this.getCurrentAttribute().getNewValue();
					res.setValue(newval);
					
					this.setUserValue(res);
				}
			}
		}else if (at.getAttributeType().getA3DId().equals("357")) {
		       this.setUserValue(this.getCurrentAttribute().getNewValue());
		}else if (at.getAttributeType().getA3DId().equals("415")){
			if (atValue != null){
				intitialDuration = atValue.getValue();
			}
			// The duration is written to the object even when atValue is null, reusing the last
			// value kept.
			getCurrObject().setA3DAttributeStringValue("13", "415", intitialDuration);
		}
	}
}
