/*
 * Perimeter for the DI coordinator. It accepts both paths and coordinate objects only on relation
 * type A3D id "46". isValidPath checks the last rule node of a quick-search path.
 * isObjectCoordinate checks the given relation type directly. The condition is read from the
 * identity category, attribute type "67".
 */
package net.torlatix.mi.objects.coordinator;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class DICoordinatorPerimeter extends ConditionCoordinatorPerimeter {


	@Override
	public boolean isMI() {
		return true;
	}

	@Override
	public String getXMLTag() {
		return "DI_COORDINATOR_PERIMETER";
	}

	@Override
	protected String getContainPlacesA3DRelId() {
		return "19";
	}

	@Override
	protected String getCoordinateObjectA3DId() {
		return "51";
	}

	@Override
	protected boolean isValidPath(IGTPQuickSearchPath path, String a3dObjId) {
		boolean res = false;

		// A path with no rule node, or whose relation type cannot be found, is rejected.
		IGTPQuickSearchPathNode ruleNode = path.getLastRuleNode();
		if (ruleNode != null) {
			IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());

			if (rt != null && A3DStringUtils.stringNotNullOrEmpty(rt.getA3DId()) && rt.getA3DId().equals("46")) {
				res = true;
			}
		}

		return res;
	}

	@Override
	protected boolean isObjectCoordinate(IGTPObject concernedObject, IGTPRelationType coordRT, IGTPObject coordonateObj, Map<String, String> coverageMap) {
		// Only the relation type matters here; the concerned object, the coordinate object and the
		// coverage map are not consulted.
		if (A3DStringUtils.stringNotNullOrEmpty(coordRT.getA3DId()) && coordRT.getA3DId().equals("46")) {
			return true;
		}
		return false;
	}

	@Override
	protected String getConditionCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	protected String getConditionAttributeTypeA3DId() {
		return "67";
	}

}
