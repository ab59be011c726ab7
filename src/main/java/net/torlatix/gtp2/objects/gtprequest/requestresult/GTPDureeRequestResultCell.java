/*
 * Holds a duration result cell: the raw stored text is shown through
 * A3DDurationUtils.formatDureeFromBDD, and becomes a GTPDureeAttributeValue when no attribute type
 * is given, while the typed variant is inherited from the classic cell.
 */
package net.torlatix.gtp2.objects.gtprequest.requestresult;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDureeAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

/**
 * Implémentation d'un champ de type durée
 *
 */
public class GTPDureeRequestResultCell extends GTPClassicRequestResultCell
{

	
	public GTPDureeRequestResultCell(IGTPRequestResultColumn col) {
		super(col);
	}

	@Override
	public String getVisibleValue()
	{
		return A3DDurationUtils.formatDureeFromBDD(getValue());
	}

	@Override
	public IGTPAttributeValue getAttributeValue() {
		IGTPAttributeValue res = null;
		// Null or empty text gives null, so nothing is built for a blank duration.
		if (A3DStringUtils.stringNotNullOrEmpty(value)) {
			res = new GTPDureeAttributeValue();
			res.setValue(value);
		}
		return res;
	}
}
