/*
 * Fetches the climatic zone held for a GTP object and fills its climatic site map with GMAO
 * objects built from the objects linked through relation "78".
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFClimaticZone;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToClimaticZone extends AbstractGTPConverter {

	public static GMAOObject convertGTPToClimaticZone(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		EFClimaticZone climaticZone = (EFClimaticZone) GMAODataManager.getDataManager().getGMAOObject(object);
		// Lookups use the zone's getObject(), so the link map must be keyed by that object.
		climaticZone.setClimaticSiteMap(getGMAOObjectMap(climaticZone.getObject(), linkedObjectMap, "78"));
		return climaticZone;
	}
}
