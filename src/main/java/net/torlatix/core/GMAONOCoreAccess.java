/*
 * Gives this core accessor a lazily created shared instance from getNOCoreAccess.
 */
package net.torlatix.core;

public class GMAONOCoreAccess extends GMAOCoreAccess{

	private static GMAONOCoreAccess noCoreAccess = null;
	
	public static GMAONOCoreAccess getNOCoreAccess() {
		if(noCoreAccess==null) {
			noCoreAccess = new GMAONOCoreAccess();
		}
		return noCoreAccess;
	}

}
