/*
 * Base class for list-choice attribute types, which read their default value and value ids through
 * a ListeChoixConstraint.
 */
package net.torlatix.gtp.model.attributetype;

import net.torlatix.gtp.model.constraint.EnumValue;
import net.torlatix.gtp.model.constraint.ListeChoixConstraint;

public class AttributeTypeListeChoix extends AttributeType
{
 	public AttributeTypeListeChoix(String type){
		super(null, type);
	}

	/**
	 * The default is the new value of the constraint's default enum entry, not the defaultValue
	 * field; the constraint must be set beforehand.
	 */
	public String getAttTypeDefaultValue() {
		String res = null;
		EnumValue defVal = ((ListeChoixConstraint)constraint).getDefaultValue();
		if(defVal!=null){
			res = defVal.getNewValue();
		}
		return res;
	}

	/**
	 * Returns null when there is no constraint; otherwise the constraint maps the displayed value
	 * to its id.
	 */
	public String getEnumValueId(String value) {
		String res = null;
		if(constraint!=null){
			ListeChoixConstraint cstr = ((ListeChoixConstraint)constraint);
			res = cstr.getEnumValueId(value);
		}
		return res;
	}
}
