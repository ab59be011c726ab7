/*
 * Date value kept in database format: setValue converts input with formatDateToBDD, and the
 * visible form converts it back with formatDateFromBDD. Ordering compares parsed dates rather than
 * strings.
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import java.util.Date;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.emulate.A3DComparatorUtils;

public class GTPDateAttributeValue extends GTPClassicAttributeValue
{

	public String getVisibleAttributeValue()
	{
		return A3DDateUtils.formatDateFromBDD(getValue());
	}

  public void setValue(String value)
	{
		// Null or empty input is ignored, leaving any earlier date in place.
		if (A3DStringUtils.stringNotNullOrEmpty(value))
		{
			this.value = A3DDateUtils.formatDateToBDD(value);
		}
	}

	public IGTPAttributeValue clone()
	{
		GTPDateAttributeValue nValue = new GTPDateAttributeValue();
		nValue.setValue(getValue());
		return nValue;
	}

  public int compareTo(IGTPAttributeValue o)
	{
		Date a = A3DDateUtils.createDateFromBDDDate(getValue());
		Date b = o != null ? A3DDateUtils.createDateFromBDDDate(o.getValue()) : null;
		return A3DComparatorUtils.compareComparable(a, b);
	}
}
