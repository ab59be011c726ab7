/*
 * Perimeter variant using instance relation "81", coverage relation "80" and coverage type "436".
 * It never has alerts: the alert map is always a new empty map and the link test is always false.
 * getLinkedContractMap returns every container through relation "51", of which getContract keeps
 * only the first.
 */
package net.torlatix.cw.objects.contract;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;

public class EFContractPerimeter extends ContractPerimeter {

	@Override
	protected String getCoverageA3DObjTypeId() {
		return "436";
	}

	@Override
	protected String getContainInstanceA3DRelId() {
		return "81";
	}

	@Override
	protected String getCoverageA3DRelId() {
		return "80";
	}

	@Override
	public String getXMLTag() {
		return "EF_CONTRACT_PERIMETER";
	}

	public boolean isEFContractPerimeter() {
		return true;
	}

	public Map<String, GMAOObject> getLinkedContractMap() {
		return coreAccess.getGMAOObjectContainers(this, "51");
	}

	@Override
	public Map<String, GMAOObject> getPerimeterAlertMap() {
		return new HashMap<String, GMAOObject>();
	}

	@Override
	public boolean isPerimeterLinkToAlert() {
		return false;
	}
}
