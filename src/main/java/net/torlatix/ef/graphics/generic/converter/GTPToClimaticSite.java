/*
 * Fetches the climatic site that the data manager holds for a GTP object and fills its perimeter
 * map with the GTP objects linked through relation "66", keyed by id.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFClimaticSite;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToClimaticSite extends AbstractGTPConverter {


	public static GMAOObject convertGTPToClimaticSite(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		// The data manager must return an EFClimaticSite here, otherwise the cast throws.
		EFClimaticSite climaticSite = (EFClimaticSite) GMAODataManager.getDataManager().getGMAOObject(object);
		climaticSite.setPerimeterMap(getGTPObjectMap(climaticSite.getObject(), linkedObjectMap, "66"));
		return climaticSite;
	}
}
