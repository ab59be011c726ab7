/*
 * Coordinator perimeter variant that treats every object as coordinated and every path as valid,
 * supplies no coverage map while allowing empty coverage, and lets callers store a minimal rank on
 * the perimeter.
 */
package net.torlatix.bc.objects.coordinator;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.constants.A3DFixedConstants;

public class BCCoordinatorPerimeter extends CoordinatorPerimeter {
	public BCCoordinatorPerimeter() {}

	@Override
    public boolean isBC() {
        return true;
    }

	@Override
    public String getXMLTag() {
        return "BC_COORDINATOR_PERIMETER";
    }

	@Override
    protected String getContainPlacesA3DRelId() {
        return "145";
    }

	@Override
    protected String getCoordinateObjectA3DId() {
        return "482";
    }

	@Override
    protected Map<String, String> getCoverageMap() {
        // No coverage map is supplied; isObjectCoordinate ignores it, and allowEmptyCoverage
        // returns true alongside it.
        return null;
    }

	@Override
    protected boolean isObjectCoordinate(final IGTPObject concernedObject,
            final IGTPRelationType coordRT,
            final IGTPObject coordinateObject,
            final Map<String, String> coverageMap) {
        return true;
    }

	@Override
    protected boolean isValidPath(final IGTPQuickSearchPath path, final String a3dObjId) {
        // all paths are considered valid
        return true;
    }

	@Override
    protected boolean allowEmptyCoverage() {
        return true;
    }

    /**
     * Looks up the identity-category attribute with A3D id "507" and replaces its value with a new
     * value holding rank. The attribute must already exist, or getNewValue fails on null.
     */
    public void setMinimalRank(final String rank) {
        final IGTPAttribute att = getA3DAttribute(getIdentityCategoryA3DId(), getMinimalRankAttributeTypeA3DId());
        final IGTPAttributeValue val = att.getNewValue();
        val.setValue(rank);
        att.setValue(val);
    }

    protected String getIdentityCategoryA3DId() {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    protected String getMinimalRankAttributeTypeA3DId() {
        return "507";
    }

}
