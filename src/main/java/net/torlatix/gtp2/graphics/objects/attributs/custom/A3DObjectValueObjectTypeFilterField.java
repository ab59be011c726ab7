/*
 * Text field for an object-type filter that swaps in a field built by the custom field factory.
 * The field is created lazily on the first getA3dField call. Making it non-editable strips its
 * mouse listeners so clicks stop acting, and disableFieldEdition goes through that same path.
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

public class A3DObjectValueObjectTypeFilterField extends A3DObjectValueTextfield {

	public A3DObjectValueObjectTypeFilterField(JPanel containerPanel, 
			IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt,
				currInst, mapValue);
	}

	@Override
	protected A3DTextField getA3dField() {
		// Creation and initiateFieldProperties run once; later calls return the same field.
		if (a3dField == null) {
			a3dField = A3DCustomFieldFactory.createA3DObjectTypeFilterField();
			initiateFieldProperties();					
		}
		return a3dField;
	}

	@Override
	public void setFieldEditable(boolean editable){
		super.setFieldEditable(editable);
		if(!editable){
			// Every mouse listener is removed, including any the parent installed, and setting
			// editable back to true does not restore them.
			for (MouseListener ml : a3dField.getMouseListeners()  ) {
				a3dField.removeMouseListener(ml); 
			}
		}
	}
	
	@Override
	public void disableFieldEdition(){
		// Routed through setFieldEditable(false) so the mouse listeners are removed here too.
		setFieldEditable(false);
	}

}
