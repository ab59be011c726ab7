/*
 * Supplies the text field for one attribute row of an object's value panel. It picks a dedicated
 * formula field when the object type's A3D id is the string "450" and a plain string field
 * otherwise. The field is built lazily, and setFieldEditable repeats the same id test to strip
 * mouse handling from the formula field when it is made read-only.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.virtualcountingpoint;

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
import net.torlatix.shared.A3DStringUtils;

public class A3DObjectFormulaVirtualCountingPointField
		extends
		A3DObjectValueTextfield
{
	public A3DObjectFormulaVirtualCountingPointField(JPanel containerPanel,
													 IGTPObject object,
													 IGTPObjectType objectType,
													 IGTPAttributeTypeCategory currCat,
													 int currentRow,
													 IGTPAttributeType currAtt,
													 IGTPAttribute currInst,
													 Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}
	
	@Override
	protected A3DTextField getA3dField()
	{
		// The field is built once and cached in a3dField, and initiateFieldProperties runs only on
		// that first creation, so later calls return the same configured instance.
		if (a3dField == null)
		{
			// create the a3dField
			if (A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId()) && getObjectType().getA3DId().equals("450"))
			{
				a3dField = A3DCustomFieldFactory.createA3DFormulaVirtualCountingPointField();
			}
			else
			{
				a3dField = A3DTextField.createA3DStringTextField();
			}
			
			initiateFieldProperties();
		}

		return a3dField;
	}
	
	@Override
	public void setFieldEditable(boolean editable)
	{
		super.setFieldEditable(editable);
		// The null-or-empty test runs before equals; for every other object type only the
		// superclass handling applies.
		if (A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId()) && getObjectType().getA3DId().equals("450"))
		{
			if (!editable)
			{
				// Removing every mouse listener stops the formula field reacting to clicks while
				// read-only; a3dField is read directly here, so getA3dField must already have
				// created it.
				for (MouseListener ml : a3dField.getMouseListeners())
				{
					a3dField.removeMouseListener(ml);
				}
			}
		}
	}
}
