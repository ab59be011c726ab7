/*
 * Integer input for an attribute, built on a lazily created integer text field whose bounds come
 * from the attribute constraint's min and max. Validation checks the text field before the
 * inherited rules. The text switches between an unformatted value while editing and the attribute
 * type's formatted value after focus loss or a new user value.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.event.FocusEvent;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DNumberTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DObjectValueIntegerField extends A3DObjectValueTextfield
{

	public A3DObjectValueIntegerField(JPanel containerPanel, IGTPObject object,
			IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
		this.setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_INT));
		IGTPConstraint constraint = getCurrentAttributeType().getConstraint();
		// Bounds are set only when the constraint gives them, and each must parse as an int, or
		// Integer.valueOf throws NumberFormatException from the constructor.
		if (A3DStringUtils.stringNotNullOrEmpty(constraint.getMin()))
		{
			((A3DIntegerTextField) getA3dField()).setBorneMin(Integer.valueOf(constraint.getMin()));
		}
		if (A3DStringUtils.stringNotNullOrEmpty(constraint.getMax()))
		{
			((A3DIntegerTextField) getA3dField()).setBorneMax(Integer.valueOf(constraint.getMax()));
		}
	}

	@Override
	protected String generateConstraintsHelp()
	{
		StringBuilder nStgBld = new StringBuilder();
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpInt"));
		// A missing bound is shown as an HTML infinity entity, so with min "0" and no max the help
		// reads " 0 &lt; x &lt; &#8734;".
		String bMin = getCurrentAttributeType().getConstraint().getMin() != null ? getCurrentAttributeType()
				.getConstraint().getMin() : "-&#8734;";
		String bMax = getCurrentAttributeType().getConstraint().getMax() != null ? getCurrentAttributeType()
				.getConstraint().getMax() : "&#8734;";
		nStgBld.append(" " + bMin + " &lt; x &lt; " + bMax);
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));
		return nStgBld.toString();
	}

	@Override
	protected A3DTextField getA3dField()
	{
		// The integer field is created and configured on the first call only, so every later call
		// returns the same instance.
		if (a3dField == null)
		{
			a3dField = A3DTextField.createA3DIntegerTextField();
			initiateFieldProperties();
		}
		return a3dField;
	}

	@Override
	public boolean validateField()
	{
		// The text field's own integer check runs first; the inherited validation is reached only
		// if it passes.
		if (getA3dField().checkFieldValidity())
		{
			return super.validateField();
		}
		return false;
	}

	@Override
	protected void attValueToField(IGTPAttribute attribut)
	{
		super.attValueToField(attribut);
		if ((attribut != null) && (attribut.getValue()!=null))
		{
			((A3DNumberTextField) getA3dField()).setUnformattedValue(attribut.getValue().getVisibleAttributeValue());
		}
	}
	
	@Override
	public void setUserValue(IGTPAttributeValue attValue)
	{
		super.setUserValue(attValue);
		((A3DNumberTextField) getA3dField()).setUnformattedValue((attValue != null) && (attValue.getVisibleAttributeValue() != null) ? attValue.getVisibleAttributeValue() : "");
		updateFormattedText();
	}
	
	@Override
	public void focusGained(FocusEvent e)
	{
		super.focusGained(e);
		((A3DNumberTextField) getA3dField()).a3dObjectValueFocusGained();
	}
	
	@Override
	public void focusLost(FocusEvent e)
	{
		super.focusLost(e);
		((A3DNumberTextField) getA3dField()).a3dObjectValueFocusLost();
		// After editing ends, the raw number is replaced by the formatted text, but only when the
		// content is valid.
		updateFormattedText();
	}

	/**
	 * Affiche la donnee formatee.
	 */
    protected void updateFormattedText()
	{
		// Invalid input is left untouched; valid input is replaced by the attribute type's
		// formatted form of the current attribute value.
		if (getA3dField().checkFieldValidity())
		{
			getA3dField().setText(getCurrentAttributeType().getFormattedValue(getAttributeValue()));
		}
	}

}
