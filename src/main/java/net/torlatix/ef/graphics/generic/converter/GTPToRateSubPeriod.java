/*
 * Loads the rate sub-period held for a GTP object and sets its object map to the GTP objects
 * linked through relation "75", keyed by id.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFRateSubPeriod;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToRateSubPeriod extends AbstractGTPConverter {


	public static GMAOObject convertGTPToRate(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		EFRateSubPeriod rateSubPeriod = (EFRateSubPeriod) GMAODataManager.getDataManager().getGMAOObject(object);
		// Null linked entries are skipped, and for a repeated id the first object is kept.
		rateSubPeriod.setObjectMap(getGTPObjectMap(rateSubPeriod.getObject(), linkedObjectMap, "75"));
		return rateSubPeriod;
	}
}
