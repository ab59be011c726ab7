/*
 * A minimal GMAOObject subtype whose XML tag is an empty string and whose label category id is
 * null.
 */
package net.torlatix.cw.objects.maintenanceplan;

import net.torlatix.objects.GMAOObject;

public class MaintenancePlan extends GMAOObject {
	
	@Override
	public String getXMLTag() {
    	return "";
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return null;
	}
}
