/*
 * Holds a date-valued result cell: the raw stored text is kept, shown through
 * A3DDateUtils.formatDateFromBDD, and turned into a GTPDateAttributeValue when no attribute type
 * is given, while the typed variant is inherited from the classic cell.
 */
package net.torlatix.gtp2.objects.gtprequest.requestresult;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDateAttributeValue;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;

/**
 * Implémentation d'un champ de type date
 *
 */
public class GTPDateRequestResultCell extends GTPClassicRequestResultCell
{


	public GTPDateRequestResultCell(IGTPRequestResultColumn col) {
		super(col);
	}

	@Override
	public String getVisibleValue()
	{
		return A3DDateUtils.formatDateFromBDD(getValue());
	}

	@Override
	public IGTPAttributeValue getAttributeValue() {
		IGTPAttributeValue res = null;
		// Null or empty text returns null rather than an empty date value.
		if (A3DStringUtils.stringNotNullOrEmpty(value)) {
			res = new GTPDateAttributeValue();
			res.setValue(value);
		}
		return res;
	}

}
