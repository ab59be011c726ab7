/*
 * Returns the usage held by the data manager for a GTP object; the link map is not read.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.usage.EFUsage;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToUsage extends AbstractGTPConverter {


	public static GMAOObject convertGTPToUsage(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		// The cast throws if the held object is not an EFUsage.
		return (EFUsage) GMAODataManager.getDataManager().getGMAOObject(object);
	}
}
