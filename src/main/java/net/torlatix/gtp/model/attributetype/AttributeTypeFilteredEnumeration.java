/*
 * Filtered enumeration attribute type whose default value comes from its EnumFilterConstraint.
 */
package net.torlatix.gtp.model.attributetype;

import net.torlatix.gtp.model.constraint.EnumFilterConstraint;
import net.torlatix.gtp.model.constraint.EnumValue;

public class AttributeTypeFilteredEnumeration extends AttributeType
{
 	public AttributeTypeFilteredEnumeration(String type){
		super(null, type);
	}

	/**
	 * Casts the constraint without a null check, so a constraint must be set first; returns null
	 * when no default enum value exists.
	 */
	public String getAttTypeDefaultValue() {
		String res = null;
		EnumValue defVal = ((EnumFilterConstraint)constraint).getDefaultValue();
		if(defVal!=null){
			res = defVal.getNewValue();
		}
		return res;
	}
}
