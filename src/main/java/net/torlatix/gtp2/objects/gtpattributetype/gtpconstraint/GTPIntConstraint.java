/*
 * Integer variant of the numeric constraint: it adds a tag, builds integer attribute values and
 * tightens the inherited check so the text must also parse as an int.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPIntegerAttributeValue;
import net.torlatix.shared.A3DStringUtils;

public class GTPIntConstraint extends GTPNumberConstraint {
	@Override
	protected String getTag() {
		return "INT";
	}

	@Override
	public Collection<String> checkValue(IGTPAttributeValue value) {
		Collection<String> res=super.checkValue(value);
		
		if(value != null && A3DStringUtils.stringNotNullOrEmpty(value.getValue()))
		{
			try {
				// Runs after the inherited range check, so codes accumulate: "2.5" passes the
				// double parse but adds "-31" here, while "abc" yields both "-28" and "-31".
				Integer.parseInt(value.getValue());
			} catch (Exception e) {
				if(res == null) {
					res=new HashSet<String>();
				}
				res.add("-31");
			}
		}
		return res;
	}
	
	@Override
	public boolean isIntegerConstraint() {
		return true;
	}

	@Override
	protected GTPConstraint createConstraint() {
		return new GTPIntConstraint();
	}
	
	@Override
	public IGTPAttributeValue getNewAttributeValue() {
		return new GTPIntegerAttributeValue();
	}
}
