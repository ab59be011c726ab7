/*
 * Wraps the inherited link and unlink helpers for coordinator perimeters, fixing the relation id
 * for two coverage kinds so callers pass only the perimeter and the objects.
 */
package net.torlatix.core;

import java.util.Collection;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;

public class GMAOSRCoreAccess extends GMAOCoreAccess {

	private static GMAOSRCoreAccess srCoreAccess = null;
	
	public static GMAOSRCoreAccess getSRCoreAccess() {
		if(srCoreAccess==null) {
			srCoreAccess = new GMAOSRCoreAccess();
		}
		return srCoreAccess;
	}

	
	/**
	 * Uses the same relation id as linkRegulationCoverageToCoordinatorPerimeter, so the two calls
	 * pair up when coverage is replaced.
	 */
	public Map<String, Collection<String>> unlinkOldPerimeterRegulationCoverage(CoordinatorPerimeter perimeter,Map<String, GMAOObject> newCoverage) {
		return unlinkOldObjects(perimeter,"140",newCoverage);
	}

	public Map<String, Collection<String>> unlinkOldPerimeterCICCoverage(CoordinatorPerimeter perimeter,Map<String, GMAOObject> newCoverage) {
		return unlinkOldObjects(perimeter,"142",newCoverage);
	}

	public Map<String, Collection<String>> linkRegulationCoverageToCoordinatorPerimeter(String userId, CoordinatorPerimeter perimeter, Map<String, GMAOObject> coverageMap) {
		// The perimeter must be non-null because its workspace id is read before linking.
		return linkGMAOObjectMapToGMAOObject(userId, perimeter.getWorkspaceId(), perimeter, coverageMap, "140", false);
	}
	
	public Map<String, Collection<String>> linkCICCoverageToCoordinatorPerimeter(String userId, CoordinatorPerimeter perimeter, Map<String, GMAOObject> coverageMap) {
		return linkGMAOObjectMapToGMAOObject(userId, perimeter.getWorkspaceId(), perimeter, coverageMap, "142", false);
	}
	
}
