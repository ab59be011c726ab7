package net.torlatix.core;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

/**
 * Shared lazily created core access for the AD module. It is not synchronized.
 */
public class GMAOADCoreAccess extends GMAOCoreAccess{

	/**
	 * Shared instance, built on the first getADCoreAccess call.
	 */
	private static GMAOADCoreAccess adCoreAccess = null;
	
	public static GMAOADCoreAccess getADCoreAccess() {
		if(adCoreAccess==null) {
			adCoreAccess = new GMAOADCoreAccess();
		}
		return adCoreAccess;
	}
	
	/**
	 * Objects of a PRT that are related through relation "154", keyed by id.
	 */
	public Map<String, IGTPObject> getConcernedObjectMap(GMAOObject prt)
	{
		// core is inherited from GMAOCoreAccess; this method only chooses relation "154".
		return core.getGTPObjectMap(prt, "154");
	}
}
