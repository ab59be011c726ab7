/*
 * Integer attribute value whose copy and comparison both go through the text value, with
 * comparison parsing each side as an integer.
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.emulate.A3DComparatorUtils;

public class GTPIntegerAttributeValue extends GTPClassicAttributeValue {

    @Override
    public IGTPAttributeValue clone() {
        GTPIntegerAttributeValue nValue = new GTPIntegerAttributeValue();
        nValue.setValue(this.getValue());
        return nValue;
    }

    @Override
    public int compareTo(IGTPAttributeValue o) {
        // Text that is missing or cannot be parsed becomes null through the default argument, as
        // does a null argument, so compareComparable decides where nulls sort.
        Integer a = A3DStringUtils.toInteger(this.getVisibleAttributeValue(), null);
        Integer b =  o != null ? A3DStringUtils.toInteger(o.getVisibleAttributeValue(), null) : null;
        return A3DComparatorUtils.compareComparable(a, b);
    }
}
