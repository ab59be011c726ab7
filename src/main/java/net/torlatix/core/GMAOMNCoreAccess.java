/*
 * Gives this core accessor a lazily created shared instance from getMNCoreAccess.
 */
package net.torlatix.core;

public class GMAOMNCoreAccess extends GMAOCoreAccess{

	private static GMAOMNCoreAccess mnCoreAccess = null;
	
	public static GMAOMNCoreAccess getMNCoreAccess() {
		if(mnCoreAccess==null) {
			mnCoreAccess = new GMAOMNCoreAccess();
		}
		return mnCoreAccess;
	}

}
