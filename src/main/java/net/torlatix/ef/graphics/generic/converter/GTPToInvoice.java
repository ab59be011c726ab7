/*
 * Returns the invoice held by the data manager for a GTP object as it is; no links from the map
 * are read.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFInvoice;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToInvoice extends AbstractGTPConverter {

	public static GMAOObject convertGTPToInvoice(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap) {
		// Throws ClassCastException when the held object is not an EFInvoice.
		return (EFInvoice) GMAODataManager.getDataManager().getGMAOObject(object);
	}
}
