/*
 * Coordinator variant that reports itself as CW and as a maintenance plan coordinator. Its
 * protected overrides return, from A3DFixedConstants, the perimeter containment relation id, the
 * perimeter object type id and the coordinated object type id, alongside its XML tag.
 */
package net.torlatix.cw.objects.coordinator;

import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.constants.A3DFixedConstants;

public class MaintenancePlanCoordinator extends Coordinator {
	
	@Override
    public boolean isCW() {
    	return true;
    }
	
	@Override
	public boolean isMaintenancePlanCoordinator() {
		return true;
	}

	/**
	 * All three id hooks below return constants, so this coordinator's relation and object types
	 * can only be changed in A3DFixedConstants.
	 */
	@Override
	protected String getContainPerimeterA3DRelId() {
		return A3DFixedConstants.A3D_REL_MAINTENANCE_PLAN_COORDINATOR_CONTAIN_PERIMETER_A3D_ID;
	}

	@Override
	protected String getPerimeterA3DObjTypeId() {
		return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_A3D_ID;
	}
	
	@Override
    protected String getCoordinateObjectA3DId() { return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_A3D_ID; }
	
	@Override
	public String getXMLTag() {
    	return "MAINTENANCE_PLAN_COORDINATOR";
	}
}
