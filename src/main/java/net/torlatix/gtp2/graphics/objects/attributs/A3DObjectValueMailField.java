/*
 * Email address input for an attribute: it lazily creates a mail text field and builds an HTML
 * help text from the generic start, the email hint and the generic end resources. It accepts a
 * value only when the mail field's own check passes before the inherited validation.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DObjectValueMailField extends A3DObjectValueTextfield
{

    public A3DObjectValueMailField(JPanel containerPanel, IGTPObject object,
            IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, 
            int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, 
            Map<IGTPAttribute, IGTPAttributeValue> mapValue) 
    {
        super(containerPanel,object,objectType, currCat, currentRow, currAtt, currInst, mapValue);
        this.setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_EMAIL));
    }

    @Override
    protected String generateConstraintsHelp()
    {
        // The help is three resource strings joined in order, with no constraint values added.
        StringBuilder nStgBld = new StringBuilder();
        nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
        nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpMail"));
        nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));
        return nStgBld.toString();
    }
    
    @Override
    protected A3DTextField getA3dField()
    {
    	// Created and configured once; later calls reuse the same field.
    	if (a3dField == null)
		{
			a3dField = A3DTextField.createA3DMailTextField();
			initiateFieldProperties();
		}
		return a3dField;
    }
    
    @Override
    public boolean validateField()
    {
    	// A failing format check returns false without running the inherited validation.
    	if (getA3dField().checkFieldValidity())
		{
			return super.validateField();
		}
		return false;
    }

}
