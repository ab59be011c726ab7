/*
 * Loads the delivery point held for a GTP object and fills the same five links as a counting
 * point, through relations "99", "74", "72", "100" and "73".
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.counting.EFDeliveryPoint;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToDeliveryPoint extends AbstractGTPConverter {

	public static GMAOObject convertGTPToDeliveryPoint(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		EFDeliveryPoint deliveryPoint = (EFDeliveryPoint) GMAODataManager.getDataManager().getGMAOObject(object);
		deliveryPoint.setEnergy(getSingleGMAOObject(deliveryPoint.getObject(),linkedObjectMap,"99"));
		// A perimeter is set only when exactly one object is linked; several linked perimeters
		// leave it null.
		deliveryPoint.setPerimeter(getSingleGTPObject(deliveryPoint.getObject(), linkedObjectMap, "74"));
		// This map is empty when nothing is linked and null if relation "72" does not resolve in
		// the current workspace.
		deliveryPoint.setSubCountingPointMap(getGMAOObjectMap(deliveryPoint.getObject(), linkedObjectMap, "72"));
		deliveryPoint.setUsage(getGMAOObjectMap(deliveryPoint.getObject(), linkedObjectMap, "100"));
		deliveryPoint.setLocalisationMap(getGTPObjectMap(deliveryPoint.getObject(), linkedObjectMap, "73"));
		return deliveryPoint;
	}
}
