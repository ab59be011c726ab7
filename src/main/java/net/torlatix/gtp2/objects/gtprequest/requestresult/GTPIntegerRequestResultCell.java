/*
 * Holds an integer result cell: the raw text is kept and shown unchanged, and becomes a
 * GTPIntegerAttributeValue when no attribute type is given.
 */
package net.torlatix.gtp2.objects.gtprequest.requestresult;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPIntegerAttributeValue;
import net.torlatix.shared.A3DStringUtils;

/**
 * Implémentation d'un champ de type entier
 *
 */
public class GTPIntegerRequestResultCell extends GTPClassicRequestResultCell
{

	public GTPIntegerRequestResultCell(IGTPRequestResultColumn col) {
		super(col);
	}

	@Override
	public IGTPAttributeValue getAttributeValue() {
		IGTPAttributeValue res = null;
		// Null or empty text returns null, and the text is handed to setValue without being parsed
		// here.
		if (A3DStringUtils.stringNotNullOrEmpty(value)) {
			res = new GTPIntegerAttributeValue();
			res.setValue(value);
		}
		return res;
	}
}
