/*
 * An attribute text field showing a view classification component, created lazily through the
 * overridable getField method. When made read-only it also strips every mouse listener from the
 * component, and disableFieldEdition goes through the same path.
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

public class A3DObjectViewClassificationTextfield extends A3DObjectValueTextfield {

	public A3DObjectViewClassificationTextfield(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	@Override
	protected A3DTextField getA3dField() {
		if (a3dField==null) {
			// getField is the point subclasses override to supply a different component; it runs
			// only while a3dField is null.
			a3dField = getField();
			initiateFieldProperties();
		}
		return a3dField;
	}

	@Override
	public void setFieldEditable(boolean editable) {
		super.setFieldEditable(editable);

		// en lecture seule, on retire les listeners souris du champ
		if (!editable) {
			// getMouseListeners returns an array, so removing listeners inside the loop does not
			// disturb the iteration.
			for (MouseListener ml : a3dField.getMouseListeners()) {
				a3dField.removeMouseListener(ml);
			}
		}
	}

	@Override
	public void disableFieldEdition() {
		// Routing through setFieldEditable(false) means the listener removal above also happens
		// here.
		setFieldEditable(false);
	}

	protected A3DTextField getField() {
		// Default component for this field; subclasses replace it by overriding this method.
		return A3DCustomFieldFactory.createA3DViewClassificationField();
	}

}
