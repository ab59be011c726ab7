/*
 * Loads the rate held for a GTP object, fills its rate period map from relation "76" and sets its
 * energy from the single object linked through relation "98".
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.ef.objects.setting.EFRate;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToRate extends AbstractGTPConverter {

	public static GMAOObject convertGTPToRate(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap) {
		EFRate rate = (EFRate) GMAODataManager.getDataManager().getGMAOObject(object);
		rate.setRatePeriodMap(getGMAOObjectMap(rate.getObject(), linkedObjectMap, "76"));
		// Energy stays null when zero or several objects are linked.
		rate.setEnergy((EFEnergy) getSingleGMAOObject(rate.getObject(), linkedObjectMap, "98"));
		return rate;
	}
}
