/*
 * Displays a user-id attribute in an object form. For objects whose type has A3D id "510", it
 * behaves exactly like the parent text field. For all other types, it builds a special field once.
 * That field shows either a fixed label or the name of the user account looked up from the
 * attribute value, and it is not refreshed from the attribute afterwards.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.notification;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.custom.A3DCustomFieldFactory;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTextfield;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;

public class A3DObjectUserIdField extends A3DObjectValueTextfield{
	public A3DObjectUserIdField(JPanel containerPanel, 
								IGTPObject object, 
								IGTPObjectType objectType,
								IGTPAttributeTypeCategory currCat, 
								int currentRow, 
								IGTPAttributeType currAtt, 
								IGTPAttribute currInst, 
								Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}
	
	@Override
	protected A3DTextField getA3dField() {
		// The type check runs on every call, so the choice between parent behaviour and the custom
		// field follows the current object type.
		if(A3DStringUtils.equals(getObjectType().getA3DId(), "510")){
			return super.getA3dField();
		}
		else{
			// The custom field is created only on the first call and cached in a3dField, and
			// initiateFieldProperties runs only at that time.
			if(a3dField==null){
				IGTPAttribute currAtt = getCurrentAttribute();
				String userField = null;
				// A raw value of "1" is shown as a fixed label without any account lookup. Any
				// other value is resolved as a user id in the current workspace.
				if(currAtt.getValue().getValue().equals("1")){
					userField = "Syst\u00e8me"; 
				}
				else{
					// getName is called directly on the lookup result, so an id with no matching
					// account in the workspace makes this throw instead of showing an empty field.
					UserAccount user = GMAODataManager.getRPDataManager().getUserAccount(DeskTopFrame.getCurrentWorkspace().getId(), currAtt.getValue().getValue());
					userField = user.getName();		
				}
				a3dField = A3DCustomFieldFactory.createA3DUserIdField(userField);
				initiateFieldProperties();
			}
		}		
		return a3dField;
	}
	
	@Override
	protected void attValueToField(IGTPAttribute attribut) {
		// For other object types nothing is copied back into the field, so the label chosen at
		// creation stays on screen.
		if(A3DStringUtils.equals(getObjectType().getA3DId(), "510")){
			super.attValueToField(attribut);
		}
	}

}
