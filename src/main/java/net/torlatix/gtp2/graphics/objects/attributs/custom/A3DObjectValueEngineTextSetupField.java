/*
 * A text attribute field backed by a dedicated engine text setup component, which the factory
 * creates lazily and initiateFieldProperties configures once, on first access.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.custom.A3DCustomFieldFactory;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTextfield;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DObjectValueEngineTextSetupField extends A3DObjectValueTextfield {

	public A3DObjectValueEngineTextSetupField(JPanel containerPanel, IGTPObject object,
			IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	@Override
	protected A3DTextField getA3dField() {
		if (a3dField == null) {
			a3dField = A3DCustomFieldFactory.createA3DEngine3DTextSetupField();
			initiateFieldProperties();
		}
		return a3dField;
	}

	@Override
	public void setFieldEditable(boolean editable) {
		super.setFieldEditable(editable);
		// Making the field read-only also removes every mouse listener from the component, and
		// passing true later does not restore them here, so a field once disabled stays
		// unclickable.
		if(!editable) {
			for(MouseListener ml: a3dField.getMouseListeners())
				a3dField.removeMouseListener(ml);
		}
	}

	@Override
	public void disableFieldEdition() {
		// Routing through setFieldEditable makes disabling strip the mouse listeners as well.
		setFieldEditable(false);
	}
	
}
