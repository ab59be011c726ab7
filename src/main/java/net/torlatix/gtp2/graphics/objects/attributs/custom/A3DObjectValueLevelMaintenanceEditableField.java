/*
 * For object type "15", rebuilds the enum selection list: an empty placeholder first, then the
 * constraint's values filtered on whether the current maintenance intervention is a replacement.
 * Values the attribute already holds are reselected, then the displayed text and the validity
 * colour are refreshed. Any other object type falls back to the parent's loading.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueEnumField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.lang.Resources;

public class A3DObjectValueLevelMaintenanceEditableField extends A3DObjectValueEnumField {

	public A3DObjectValueLevelMaintenanceEditableField(JPanel containerPanel,
			IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt,
				currInst, mapValue);
	}

	/**
	 * Always reports the attribute type as necessary, whatever the parent class would answer.
	 */
	@Override
	public boolean isNecessaryAttributeType(){
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void loadEnumValues() {
		// The null/empty test runs first so equals is never called on a missing id; only type "15"
		// gets the filtered list.
		if(A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId())
				&& getObjectType().getA3DId().equals("15")){
			boolean isMI = false;
			// isMI is only looked up when a value exists, so an attribute with no value stays
			// false and is offered every level except "30".
			if (getCurrentAttribute() != null && getCurrentAttribute().getValue()!=null){
				// This lookup sits outside the try block, so an exception raised by the cast or
				// the call is not handled by the catch below.
				MaintenanceIntervention mi = (MaintenanceIntervention) GMAODataManager.getDataManager().getGMAOObject(getCurrObjectId());
				isMI = mi.isReplacementIntervention();
			}
			try{
				JList cList = getEnumFieldPane().getDataList();
				ListSelectionModel lstSel = cList.getSelectionModel();
				DefaultListModel lstMdl = (DefaultListModel) cList.getModel();

				// Clearing first stops a second call from appending the values twice.
				lstMdl.removeAllElements();

				// The placeholder takes index 0, so real enum values start at index 1.
				lstMdl.addElement(Resources.getString("net.torlatix.gtp2.graphics.objects.attEnumEmpty"));
				if (getCurrentAttributeType().getConstraint().getLstEnumValue() != null) {
					// With no stored value, selected stays null and nothing is preselected.
					List<IGTPEnumValue> selected = getCurrentAttribute() != null && getCurrentAttribute().getValue() != null ? getCurrentAttribute().getValue().getLstEnumValue() : null;
					for (Iterator iterator = getListOfValues(getCurrentAttributeType().getConstraint().getLstEnumValue()).iterator(); iterator.hasNext();){
						IGTPEnumValue currEnum = (IGTPEnumValue) iterator.next();
						// Replacement interventions only offer level "30"; all others offer every level but "30"
						if (!isMI && !currEnum.getA3DId().equals("30")) {
							lstMdl.addElement(currEnum);
							// indexOf is read after addElement, so the index counts the
							// placeholder: the first value kept lands at index 1.
							if (selected != null && selected.contains(currEnum)) {
								int idx = lstMdl.indexOf(currEnum);
								lstSel.addSelectionInterval(idx, idx);
								// Child fields are reset with the selected value's id only when
								// some are registered.
								if (!getSetChildField().isEmpty()) {
									resetField(currEnum.getId());
								}
							}
						}else if(isMI && currEnum.getA3DId().equals("30")){
							lstMdl.addElement(currEnum);
							if (selected != null && selected.contains(currEnum)) {
								int idx = lstMdl.indexOf(currEnum);
								lstSel.addSelectionInterval(idx, idx);
								if (!getSetChildField().isEmpty()) {
									resetField(currEnum.getId());
								}
							}
						}
					}
				}

				// The stored value is applied after the list is filled so it can match entries
				// already in the model.
				if(getCurrentAttribute() != null){
					setAttributeValue(getCurrentAttribute().getValue());
				}
				// Without an attribute the pane shows the empty-field message; otherwise the
				// selection is rendered as separated text.
				if (getCurrentAttribute() == null) {
					getEnumFieldPane().setText(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.enumFieldEmpty"));
				} else {
					listToSeparatedText();
				}

				// Validity is computed last so it reflects the list and selection just built.
				getEnumFieldPane().setValidityColor(validateField());
			} catch (Exception ex) {
				ex.printStackTrace();
				logger.error(ex + " - loadEnumValues");
			}
		}else{
			super.loadEnumValues();
		}
	}

}
