/*
 * Real-number value stored as text like its parent, adding only a numeric ordering.
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.emulate.A3DComparatorUtils;

/**
 * 
 * Classe modélisant les attributs de type réel (nombre à virgule)
 * 
 */
public class GTPDoubleAttributeValue extends GTPClassicAttributeValue
{
	/**
	 * 
	 * Clonage de la valeur
	 * 
	 */
	public IGTPAttributeValue clone()
	{
		GTPDoubleAttributeValue nValue = new GTPDoubleAttributeValue();
		nValue.setValue(getValue());
		return nValue;
	}

  public int compareTo(IGTPAttributeValue o)
	{
		// Numbers decide first, so "10" sorts after "9" though as strings it sorts before. Equal
		// numbers, such as "1.0" and "1", fall back to comparing the visible strings.
		Double a = A3DStringUtils.toDouble(getVisibleAttributeValue(), null);
		Double b = o != null ? A3DStringUtils.toDouble(o.getVisibleAttributeValue(), null) : null;
		int res;
		if ((res = A3DComparatorUtils.compareComparable(a, b)) == 0)
		{
			return super.compareTo(o);
		}
		return res;
	}
}
