/*
 * Maintenance coordinator whose valid-path search is limited to place ids. getAllValidPaths builds
 * that id list from the given places, or from every perimeter place when none are given. It then
 * asks coreAccess for the paths to coordinate objects of A3D id "1".
 */
package net.torlatix.mi.objects.coordinator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DUtils;

public class MaintenanceCoordinator extends Coordinator {

	protected static String getObjectTypeA3DId() {
		return null;
	}

	@Override
	public String getXMLTag() {
		return "MAINTENANCE_COORDINATOR";
	}

	@Override
	public List<Integer> getAuthorizedActions() {
		// A new empty list is returned on each call, so callers can iterate it without a null
		// check.
		List<Integer> res = new ArrayList<Integer>();

		return res;
	}

	@Override
	public boolean isMaintenanceCoordinator() {
		return true;
	}

	@Override
	public boolean isMI() {
		return true;
	}

	@Override
	protected String getContainPerimeterA3DRelId() {
		return "14";
	}

	@Override
	protected String getCoordinateObjectA3DId() {
		return "1";
	}

	@Override
	protected String getPerimeterA3DObjTypeId() {
		return "19";
	}

	@Override
	protected void loadPerimeterMapComposition() {

	}

	/**
	 * Return the valid paths for the given places, or for all perimeter places when no place list is given.
	 * 
	 */
	@Override
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPaths(IGTPViewType viewType, List<IGTPView> viewList, String coordObjA3DId,
			Collection<GMAOObject> objectListToSearch, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus) {
		Map<String, IGTPObject> allPlaces = getPerimeterMapAllPlaces();
		List<String> lstPlace = new ArrayList<String>();

		// Only a null placeList means all perimeter places. An empty, non-null list yields no
		// place ids.
		if (placeList == null) {
			lstPlace.addAll(allPlaces.keySet());
		} else {
			for (IGTPObject current : placeList) {
				lstPlace.add(current.getId());
			}
		}

		// The place ids are joined into one string by collectionToString. The coordinate object id
		// is taken from getCoordinateObjectA3DId, here "1".
		return coreAccess.getAllValidPaths(viewType, viewList, getCoordinateObjectA3DId(), null, A3DUtils.collectionToString(lstPlace), filter, recordStart,
				recordEnd, archivedStatus);
	}

}
