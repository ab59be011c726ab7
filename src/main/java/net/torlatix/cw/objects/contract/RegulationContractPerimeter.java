/*
 * Perimeter variant using instance relation "137", coverage relation "126" and coverage type
 * "470". Its alerts are the contents reached through relation "136", filtered by the single type
 * id "471". The perimeter counts as linked to an alert whenever that map is non-empty.
 */
package net.torlatix.cw.objects.contract;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class RegulationContractPerimeter extends ContractPerimeter {

	@Override
	protected String getContainInstanceA3DRelId() {
		return "137";
	}

	@Override
	protected String getCoverageA3DRelId() {
		return "126";
	}

	@Override
	protected String getCoverageA3DObjTypeId() {
		return "470";
	}

	@Override
	public String getXMLTag() {
		return "REGULATION_CONTRACT_PERIMETER";
	}
	
	public boolean isRegulationContractPerimeter() {
		return true;
	}
	
	@Override
	public Map<String,GMAOObject> getPerimeterAlertMap() {
		Map<String, String> mapA3dId =  new HashMap<String, String>();
		mapA3dId.put("471", "471");
		return getCWCoreAccess().getGMAOObjectContents(this, "136", mapA3dId);
	}

	@Override
	public boolean isPerimeterLinkToAlert() {
		// Rebuilds the alert map through the core access on each call; nothing is cached.
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterAlertMap())) {
			return true;
		}
		else {
			return false;
		}
	}
}
