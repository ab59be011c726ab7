/*
 * Handles date entry as a text field whose inner component comes from A3DTextField's date factory.
 * Its help text adds the expected date format between the common start and end strings.
 * validateField first checks that the entry is a valid date and runs the parent's checks only when
 * that passes.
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

/**
 * un champ pour la saisie de dates.
 * 
 */
public class A3DObjectValueDateField extends A3DObjectValueTextfield
{

	public A3DObjectValueDateField(JPanel containerPanel, IGTPObject a3dObject, IGTPObjectType a3dObjectType,
								   IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt,
								   IGTPAttribute currAttInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		super(containerPanel, a3dObject, a3dObjectType, currCat, currentRow, currAtt, currAttInst, mapValue);
		setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_DATE));
	}
	
	
  @Override
	protected String generateConstraintsHelp()
	{
		StringBuilder    nStgBld = new StringBuilder();
		
		
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpDate"));
		// Uses the format from the type's constraint, or "JJ/MM/AAAA" when the constraint has
		// none. This relies on getConstraint returning a constraint.
		nStgBld.append((getCurrentAttributeType().getConstraint().getDateFormat() == null ? "JJ/MM/AAAA" : getCurrentAttributeType().getConstraint().getDateFormat()));
		
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));		
		
		return nStgBld.toString();
	}
	
	
  @Override
	protected A3DTextField getA3dField()
	{
		// Created once, on first access. initiateFieldProperties runs only at that moment, so
		// later calls return the same configured field.
		if (a3dField == null)
		{
			a3dField = A3DTextField.createA3DDateTextField();
			initiateFieldProperties();
		}
		return a3dField;
	}
	
	/**
	 * Validation du champ.
	 * Ajout d'une vérification sur la validité des dates saisies.
	 */
	public boolean validateField()
	{
		//Si le champ est une date valide (format valide), on valide
		if(getA3dField().checkFieldValidity())
		{
			// The parent's validation runs only after the date check succeeds. An invalid date
			// returns false without running the parent's checks.
			return super.validateField();
		}
		else
		{
			return false;
		}
	}

	
	
}
