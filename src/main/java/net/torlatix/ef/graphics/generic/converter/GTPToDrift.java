/*
 * Returns the drift object that the data manager holds for a GTP object, with no relations read
 * from the link map.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToDrift extends AbstractGTPConverter {


	public static GMAOObject convertGTPToDrift(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		// The cast throws ClassCastException if the held object is not an EFDrift.
		return (EFDrift) GMAODataManager.getDataManager().getGMAOObject(object);
	}
}
