/*
 * Loads the counting point held for a GTP object and fills five links from the link map. Energy
 * and perimeter are single values, sub-counting points and usages are maps of built GMAO objects,
 * and localisations are a map of GTP objects.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToCountingPoint extends AbstractGTPConverter {


	public static GMAOObject convertGTPToCountingPoint(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		EFCountingPoint countingPoint = (EFCountingPoint) GMAODataManager.getDataManager().getGMAOObject(object);
		// Energy is built as a GMAO object only when relation "69" links exactly one object;
		// otherwise it is set to null.
		countingPoint.setEnergy(getSingleGMAOObject(countingPoint.getObject(),linkedObjectMap,"69"));
		countingPoint.setPerimeter(getSingleGTPObject(countingPoint.getObject(), linkedObjectMap, "40"));
		countingPoint.setSubCountingPointMap(getGMAOObjectMap(countingPoint.getObject(), linkedObjectMap, "27"));
		countingPoint.setUsage(getGMAOObjectMap(countingPoint.getObject(), linkedObjectMap, "70"));
		countingPoint.setLocalisationMap(getGTPObjectMap(countingPoint.getObject(), linkedObjectMap, "39"));
		return countingPoint;
	}
}
