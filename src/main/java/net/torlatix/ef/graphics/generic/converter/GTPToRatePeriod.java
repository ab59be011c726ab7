/*
 * Loads the rate period held for a GTP object and fills its sub-period map with GMAO objects built
 * from the objects linked through relation "77".
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFRatePeriod;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToRatePeriod extends AbstractGTPConverter {


	public static GMAOObject convertGTPToRate(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		EFRatePeriod ratePeriod = (EFRatePeriod) GMAODataManager.getDataManager().getGMAOObject(object);
		// The map is empty when nothing is linked, and null when the relation does not resolve or
		// the object has no entry in the link map.
		ratePeriod.setRateSubPeriodMap(getGMAOObjectMap(ratePeriod.getObject(), linkedObjectMap, "77"));
		return ratePeriod;
	}
}
