/*
 * Loads the virtual counting point held for a GTP object and fills five links from the link map.
 * Energy and perimeter are single links, sub-counting points and usages are maps of built GMAO
 * objects, and localisations are a map of GTP objects.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.counting.EFVirtualCountingPoint;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToVirtualCountingPoint extends AbstractGTPConverter {


	public static GMAOObject convertGTPToVirtualCountingPoint(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		// The data manager must return a non-null EFVirtualCountingPoint, since getObject() is
		// called on it for every lookup below.
		EFVirtualCountingPoint virtualCountingPoint = (EFVirtualCountingPoint) GMAODataManager.getDataManager().getGMAOObject(object);
		virtualCountingPoint.setEnergy(getSingleGMAOObject(virtualCountingPoint.getObject(),linkedObjectMap,"101"));
		virtualCountingPoint.setPerimeter(getSingleGTPObject(virtualCountingPoint.getObject(), linkedObjectMap, "88"));
		virtualCountingPoint.setSubCountingPointMap(getGMAOObjectMap(virtualCountingPoint.getObject(), linkedObjectMap, "71"));
		virtualCountingPoint.setUsage(getGMAOObjectMap(virtualCountingPoint.getObject(), linkedObjectMap, "89"));
		// Relation "102" gives a map of linked GTP objects keyed by id, with null entries skipped.
		virtualCountingPoint.setLocalisationMap(getGTPObjectMap(virtualCountingPoint.getObject(), linkedObjectMap, "102"));
		return virtualCountingPoint;
	}
}
