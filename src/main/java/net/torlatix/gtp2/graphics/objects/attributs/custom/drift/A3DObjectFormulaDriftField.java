/*
 * Supplies the text field for an object attribute. When the object's type carries the drift A3D
 * id, the field is a formula drift editor; for any other type, it is a plain string field. The
 * field is built on first request, and the editability and interval methods act on that same
 * instance.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.drift;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.custom.A3DCustomFieldFactory;
import net.torlatix.component.a3dfield.custom.A3DFormulaDriftField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTextfield;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class A3DObjectFormulaDriftField extends A3DObjectValueTextfield {

	public A3DObjectFormulaDriftField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	@Override
	protected A3DTextField getA3dField() {
		// The field is created once and then cached, so the type check and property setup run a
		// single time.
		if (a3dField == null) {
			if (A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId()) && getObjectType().getA3DId().equals(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID)) {
				a3dField = A3DCustomFieldFactory.createA3DFormulaDriftField(getCurrObject());
			} else {
				a3dField = A3DTextField.createA3DStringTextField();
			}
			// Properties are applied after either branch, so both kinds of field get the same
			// setup.
			initiateFieldProperties();
		}
		return a3dField;
	}

	@Override
	public void setFieldEditable(boolean editable) {
		super.setFieldEditable(editable);
		// For the drift type, a read-only request is also applied directly to the field after the
		// parent's handling.
		if (A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId()) && getObjectType().getA3DId().equals(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID) && !editable) {
			a3dField.setEditable(false);
		}
	}

	/**
	 * Relies on the field having been built as a formula drift field, which getA3dField does only
	 * for the drift object type.
	 */
	public String getIntervalFromFormula() {
		return ((A3DFormulaDriftField) a3dField).getIntervalFromFormulaDialog();
	}
}
