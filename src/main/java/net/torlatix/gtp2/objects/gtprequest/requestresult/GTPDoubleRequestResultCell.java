/*
 * Holds a decimal result cell: the raw text is kept and shown unchanged, since getVisibleValue is
 * not overridden, and becomes a GTPDoubleAttributeValue when no attribute type is given.
 */
package net.torlatix.gtp2.objects.gtprequest.requestresult;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDoubleAttributeValue;
import net.torlatix.shared.A3DStringUtils;

/**
 * Implémentation d'un champ de type double
 *
 */
public class GTPDoubleRequestResultCell extends GTPClassicRequestResultCell
{
	/**
	 * Construteur
	 *
	 * @param col
	 */
	public GTPDoubleRequestResultCell(IGTPRequestResultColumn col) {
		super(col);
	}

	@Override
	public IGTPAttributeValue getAttributeValue() {
		IGTPAttributeValue res = null;
		// Null or empty text returns null, not an empty value.
		if (A3DStringUtils.stringNotNullOrEmpty(value)) {
			res = new GTPDoubleAttributeValue();
			res.setValue(value);
		}
		return res;
	}

}
