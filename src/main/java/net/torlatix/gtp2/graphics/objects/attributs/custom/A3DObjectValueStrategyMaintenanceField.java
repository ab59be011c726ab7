/*
 * An enum attribute field for maintenance strategies whose list is forced read-only and whose
 * value can be set from a string key. setFieldEditable ignores its argument: it sets the enum
 * pane's state to false, detaches every list selection listener and removes this field as a mouse
 * listener of the pane. setValue takes a new value object from the current attribute, adds the
 * enum value looked up by the key when one is found, stores it on the attribute, then reloads the
 * enum values.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueEnumField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;

/**
 * Champ de valeur permettant de sélectionner les Stratégies de maintenance.
 * 
 */
public class A3DObjectValueStrategyMaintenanceField extends A3DObjectValueEnumField {

	public A3DObjectValueStrategyMaintenanceField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	@Override
	public void setFieldEditable(boolean editable) {
		// The editable argument is never read, so even a call with true leaves the pane in the
		// false state.
		getEnumFieldPane().setFieldState(false);

		// retire tous les listeners de sélection de la liste
		while (getEnumFieldPane().getDataList().getListSelectionListeners().length != 0) {
			// The listener array is fetched again on each pass, so index 0 always names a listener
			// that is still attached; the loop ends once the array comes back empty.
			getEnumFieldPane().getDataList().removeListSelectionListener(getEnumFieldPane().getDataList().getListSelectionListeners()[0]);
		}
		getEnumFieldPane().removeMouseListener(this);
	}

	public void setValue(String value) {
		// Stays null when the key is null or empty, or when the data manager finds no enum value
		// for it.
		IGTPEnumValue enumValue = null;

		//choix d'autorisation au rafraichissement : on autorise à envoyer des valeurs nulles tant qu'à faire
		IGTPAttributeValue attVal = getCurrentAttribute().getNewValue();

		if (A3DStringUtils.stringNotNullOrEmpty(value)) {
			enumValue = GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(value);
		}

		// With no enum value found, the value from getNewValue is still stored, just without an
		// enum value added.
		if (enumValue != null) {
			attVal.addEnumValue(enumValue);
		}
		getCurrentAttribute().setValue(attVal);

		// The list is reloaded after the attribute is updated, so it shows the value just stored.
		loadEnumValues();
	}
}
