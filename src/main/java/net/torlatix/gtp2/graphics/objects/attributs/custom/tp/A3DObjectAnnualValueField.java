package net.torlatix.gtp2.graphics.objects.attributs.custom.tp;

import java.util.GregorianCalendar;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.custom.A3DAnnualValueField;
import net.torlatix.component.a3dfield.custom.A3DCustomFieldFactory;
import net.torlatix.component.a3dfield.custom.interfaces.IObserverValueField;
import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTextfield;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.IA3DObjectValueObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;

/**
 * This class specific field which contains an A3DAnnualValueField{@link A3DAnnualValueField}.<br />
 * The goal of this field is to manage the different annual values of the DT/PT.<br />
 * There are differents cases of usage:<br />
 * <ol>
 * 	<li>DT amounts (id : 461)</li>
 * 	<li>PT amounts (id : 464)</li>
 * </ol>
 */
public class A3DObjectAnnualValueField extends A3DObjectValueTextfield {

	/**
	 * @param containerPanel JPanel which contains the field
	 * @param object current object
	 * @param objectType objectType of the object
	 * @param currCat current category for this field
	 * @param currentRow current row in the mainpanel
	 * @param currAtt the attribute type of the field
	 * @param currInst the attribute instance of the field
	 * @param mapValue the map of all values of a category
	 */
	public A3DObjectAnnualValueField(JPanel containerPanel, IGTPObject object,
			IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
			super(containerPanel,object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}
	
	
	/**
	 * The method has for result to initiate the attribute a3dField.<br />
	 * It will create an annual value field depending on the object type,
	 * or a string A3DTextField{@link A3DTextField} when the object type has no id.<br />
	 * @return A3DTextField{@link A3DTextField} totally configured
	 */
	@Override
	protected A3DTextField getA3dField() {
		// The field is built only once; later calls return the cached instance.
		if(a3dField == null){
			// If the object type has an id other than 461 or 464, a3dField stays null and
			// initiateFieldProperties still runs on it.
			if (A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())){
				if(getObjectType().getA3DId().equals("461")){
					a3dField = A3DCustomFieldFactory.createA3DAnnualValueField(getCurrObject());
				}
				if(getObjectType().getA3DId().equals("464")){
					a3dField = A3DCustomFieldFactory.createA3DAnnualValueField(getCurrObject());
				}
				
				// The observer is attached only when an annual value field was created, so that
				// the cast in getAnnualValueField succeeds.
				if(a3dField != null){
					getAnnualValueField().addObserver(new IObserverValueField() {
						@Override
						public void onModificationValueField(ICellField currentField) {
							// lstObserver is read when the event fires, so observers added after
							// creation still receive modifications.
							if(lstObserver != null){
								for (IA3DObjectValueObserver obs : lstObserver){
									obs.onFieldModification(currentField);
								}
							}
						}
					});
				}
			}else{
				a3dField = A3DTextField.createA3DStringTextField();
			}
			// Properties are set up after the observer is attached, on whichever field was built.
			initiateFieldProperties();
		}
		return a3dField;
	}
		
	/**
	 * This method allow to change the editable state of the field
	 * @param editable the editable state to apply
	 */
	@Override
	public void setFieldEditable(boolean editable) {
		super.setFieldEditable(editable);
		if(A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())){
			// This only ever turns editing off; turning it back on is left to the super call.
			if(getObjectType().getA3DId().equals("461") && !editable){
				a3dField.setEditable(false);
			}
		}
		if(A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())){
			if(getObjectType().getA3DId().equals("464") && !editable){
				a3dField.setEditable(false);
			}
		}
	}
	

	/**
	 * This method allows to directly use the field as a A3DAnnualValueField{@link A3DAnnualValueField}
	 * without having to do a cast.<br />
	 * Be aware that the a3dField attribute must be initiated before calling this method.
	 * @return the A3DAnnualValueField{@link A3DAnnualValueField} corresponding to the field
	 */
	public A3DAnnualValueField getAnnualValueField(){
		// The cast fails if a3dField is the plain string text field created when the type has no
		// id.
		return (A3DAnnualValueField) a3dField;
	}

	
	/**
	 * This method's goal is to inform the field we want to cancel the modification on the current DT/PT.<br />
	 * In this case we set back the field at his initial value.<br />
	 * @param obj the object we want to cancel
	 * @return true if successfully done
	 */
	@Override
	public boolean onObjectCancelModification(IGTPObject obj) {
		// The result stays false when the type id is neither 461 nor 464.
		boolean val = false;
		if(A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())){
			if(getObjectType().getA3DId().equals("461")){
				// Type 461 uses the DT rollback and type 464 uses the PT rollback; the two ids
				// never both match.
				val= ((A3DAnnualValueField)a3dField).onDTCancelModification();
			}
		}
		if(A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())){
			if(getObjectType().getA3DId().equals("464")){
				val= ((A3DAnnualValueField)a3dField).onPTCancelModification();
			}

		}
		return val;
	}
	

	/**
	 * Gives the number of annual values to display
	 * @return the number of annual values
	 */
	public int getNbAnnualValues(){
		// This throws if a3dField has not been built yet or is not an annual value field.
		return getAnnualValueField().getNbAnnualValues();
	}
	
	/**
	 * This method will be called after saving the current object.<br />
	 *
	 */
	@Override
	public void onObjectSave() {
		// This dispatches to the DT or PT save hook according to the object type id.
		if(A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())){
			if(getObjectType().getA3DId().equals("461")){
				((A3DAnnualValueField)a3dField).onDTSave();
			}
		}
		if(A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())){
			if(getObjectType().getA3DId().equals("464")){
				((A3DAnnualValueField)a3dField).onPTSave();
			}
		}
	}
	
	@Override
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
			// Events with a null value are ignored; everything below relies on category and
			// attribute ids being non-null.
			if(atValue != null){
				// The cost attributes of category 20 map onto the annual field's cost setters. An
				// empty string clears the cost to null, and any other text must parse as a double
				// or Double.valueOf throws.
				if(cat.getA3DId().equals("20") && at.getAttributeType().getA3DId().equals("461")){
					((A3DAnnualValueField)a3dField).setEstimatedCost(atValue.getValue().equals("")?null:Double.valueOf(atValue.getValue()));
				}
				if(cat.getA3DId().equals("20") && at.getAttributeType().getA3DId().equals("462")){
					((A3DAnnualValueField)a3dField).setRevisedCost(atValue.getValue().equals("")?null:Double.valueOf(atValue.getValue()));
				}
				if(cat.getA3DId().equals("20") && at.getAttributeType().getA3DId().equals("463")){
					((A3DAnnualValueField)a3dField).setRealCost(atValue.getValue().equals("")?null:Double.valueOf(atValue.getValue()));
				}
				if(cat.getA3DId().equals("20") && at.getAttributeType().getA3DId().equals("633")){
					((A3DAnnualValueField)a3dField).setEngagement(atValue.getValue().equals("")?null:Double.valueOf(atValue.getValue()));
				}
				if(cat.getA3DId().equals("20") && at.getAttributeType().getA3DId().equals("480")){
					((A3DAnnualValueField)a3dField).setDtCost(atValue.getValue().equals("")?null:Double.valueOf(atValue.getValue()));
				}
				if(cat.getA3DId().equals("20") && at.getAttributeType().getA3DId().equals("504")){
					((A3DAnnualValueField)a3dField).setCostAdjustement(atValue.getValue().equals("")?null:Double.valueOf(atValue.getValue()));
				}
				if(cat.getA3DId().equals("20") && at.getAttributeType().getA3DId().equals("481")){
					((A3DAnnualValueField)a3dField).setAdjustedCost(atValue.getValue().equals("")?null:Double.valueOf(atValue.getValue()));
				}
				// A new planned start date also recomputes the planned end date: the start plus
				// the period held by attribute 465 of category 16.
				if(cat.getA3DId().equals("16") && at.getAttributeType().getA3DId().equals("464")){
					((A3DAnnualValueField)a3dField).setPlannedDateStart(atValue.getValue());
					A3DObjectPropertiesMainPanel objectPropertiesPanel = (A3DObjectPropertiesMainPanel)getA3dObjectPropertiesXfer();
					// If the properties panel, its object, the period field or either value is
					// missing or empty, the end date is cleared to "" rather than left stale.
					if((objectPropertiesPanel != null)&&(objectPropertiesPanel.getObject() != null)){
						A3DObjectValue currentValue = objectPropertiesPanel.getMapOfFields().get(objectPropertiesPanel.getObject().getA3DAttribute("16", "465"));
						if((currentValue != null)&&(currentValue.getAttributeValue() != null)){
							// For example, a start date plus a period gives the end date, which is
							// stored back in the same date format that createCalendarFromBDDDate
							// reads.
							if(A3DStringUtils.stringNotNullOrEmpty(atValue.getValue())&&A3DStringUtils.stringNotNullOrEmpty(currentValue.getAttributeValue().getValue())){
								//	We create the date
								GregorianCalendar tmpDate = A3DDateUtils.createCalendarFromBDDDate(atValue.getValue());
								//	We add the period
								A3DDateUtils.addTimeToCalendar(tmpDate, currentValue.getAttributeValue().getValue());
								//	Need to create a string from this date
								String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpDate.getTime());
								//	And set the field
								((A3DAnnualValueField)a3dField).setPlannedDateEnd(newDateAsSring);
							} else {
								((A3DAnnualValueField)a3dField).setPlannedDateEnd("");
							}
						} else {
							((A3DAnnualValueField)a3dField).setPlannedDateEnd("");
						}
					} else {
						((A3DAnnualValueField)a3dField).setPlannedDateEnd("");
					}
				}
				// An explicitly edited end date is passed through unchanged and is not checked
				// against start plus period.
				if(cat.getA3DId().equals("16") && at.getAttributeType().getA3DId().equals("466")){
					((A3DAnnualValueField)a3dField).setPlannedDateEnd(atValue.getValue());
				}
				// A new period does the same computation the other way round: the start date is
				// read from attribute 464 and this value is added to it.
				if(cat.getA3DId().equals("16") && at.getAttributeType().getA3DId().equals("465")){
					A3DObjectPropertiesMainPanel objectPropertiesPanel = (A3DObjectPropertiesMainPanel)getA3dObjectPropertiesXfer();
					if((objectPropertiesPanel != null)&&(objectPropertiesPanel.getObject() != null)){
						A3DObjectValue currentValue = objectPropertiesPanel.getMapOfFields().get(objectPropertiesPanel.getObject().getA3DAttribute("16", "464"));
						if((currentValue != null)&&(currentValue.getAttributeValue() != null)){
							// The end date is set only when both the start date and the period are
							// non-empty; otherwise it is cleared.
							if(A3DStringUtils.stringNotNullOrEmpty(currentValue.getAttributeValue().getValue())&&A3DStringUtils.stringNotNullOrEmpty(atValue.getValue())){
								//	We create the date
								GregorianCalendar tmpDate = A3DDateUtils.createCalendarFromBDDDate(currentValue.getAttributeValue().getValue());
								//	We add the period
								A3DDateUtils.addTimeToCalendar(tmpDate, atValue.getValue());
								//	Need to create a string from this date
								String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpDate.getTime());
								//	And set the field
								((A3DAnnualValueField)a3dField).setPlannedDateEnd(newDateAsSring);
							} else {
								((A3DAnnualValueField)a3dField).setPlannedDateEnd("");
							}
						} else {
							((A3DAnnualValueField)a3dField).setPlannedDateEnd("");
						}
					} else {
						((A3DAnnualValueField)a3dField).setPlannedDateEnd("");
					}
				}
			}
	}
	

}
