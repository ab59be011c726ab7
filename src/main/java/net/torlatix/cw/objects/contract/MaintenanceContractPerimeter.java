/*
 * Perimeter variant with its own instance relation, coverage relation and coverage type ids. Its
 * alerts are the contents reached through relation "92", filtered by the single type id "1". The
 * perimeter counts as linked to an alert whenever that map is non-empty.
 */
package net.torlatix.cw.objects.contract;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class MaintenanceContractPerimeter extends ContractPerimeter {
	
	@Override
	public String getXMLTag() {
		return "MAINTENANCE_CONTRACT_PERIMETER";
	}

	@Override
	protected String getContainInstanceA3DRelId() {
		return "52";
	}

	@Override
	public String getCoverageA3DObjTypeId() {
		return "15";
	}

	@Override
	protected String getCoverageA3DRelId() {
		return "56";
	}

	@Override
	public boolean isMaintenanceContractPerimeter() {
		return true;
	}

	@Override
	public Map<String,GMAOObject> getPerimeterAlertMap() {
		Map<String, String> mapA3dId =  new HashMap<String, String>();
		mapA3dId.put("1", "1");
		return getCWCoreAccess().getGMAOObjectContents(this, "92", mapA3dId);
	}

	@Override
	public boolean isPerimeterLinkToAlert() {
		// Queries the core access on each call; the alert map is not cached.
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterAlertMap())) {
			return true;
		}
		else {
			return false;
		}
	}
}
