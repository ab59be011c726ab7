/*
 * Returns the primary energy held by the data manager for a GTP object as it is; the link map is
 * not consulted.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFPrimaryEnergy;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToPrimaryEnergy extends AbstractGTPConverter {

	public static GMAOObject convertGTPToPrimaryEnergy(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap) {
		// The cast throws if the held object is not an EFPrimaryEnergy.
		return (EFPrimaryEnergy) GMAODataManager.getDataManager().getGMAOObject(object);
	}
}
