/*
 * Gives this core accessor a lazily created shared instance from getRPCoreAccess.
 */
package net.torlatix.core;

public class GMAORPCoreAccess extends GMAOCoreAccess{

	private static GMAORPCoreAccess rpCoreAccess = null;
	
	public static GMAORPCoreAccess getRPCoreAccess() {
		if(rpCoreAccess==null) {
			rpCoreAccess = new GMAORPCoreAccess();
		}
		return rpCoreAccess;
	}
	
}
