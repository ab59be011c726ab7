/*
 * Provides a lazily created shared instance and one lookup that asks the core for the objects
 * linked to a given object through a fixed relation id.
 */
package net.torlatix.core;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

public class GMAOTPCoreAccess extends GMAOCoreAccess{

	private static GMAOTPCoreAccess tpCoreAccess = null;
	
	public static GMAOTPCoreAccess getTPCoreAccess() {
		if(tpCoreAccess==null) {
			tpCoreAccess = new GMAOTPCoreAccess();
		}
		return tpCoreAccess;
	}
	
	
	public Map<String, IGTPObject> getConcernedObjectMap(GMAOObject dt)
	{
		return core.getGTPObjectMap(dt, "138");
	}
}
