/*
 * Builds a cached map of DI objects for each core object, grouped by place, from the result of the
 * inherited getCoordinateObjects. Both getDIMap overloads clear mapDI and refill it, so each call
 * replaces the previous result. They return the field itself, so a map a caller got earlier is
 * emptied by the next getDIMap, clean or resetDIMap. clean empties the nested maps before
 * delegating to the parent's clean. getChangePlace reads an identity attribute as a yes/no flag.
 */
package net.torlatix.mi.objects.coordinator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class DICoordinator extends Coordinator {

	/**
	 * Result of the last getDIMap call, keyed core object, then place, then object id. It is null
	 * until the first call and again after resetDIMap.
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>> mapDI = null;

	@Override
	public void clean(String objId) {
		if (mapDI != null) {
			// The inner object maps are cleared one by one before the outer map, so callers still
			// holding those inner maps see them emptied as well.
			for (Map<IGTPObject, Map<String, GMAOObject>> innerMap : mapDI.values()) {
				for (Map<String, GMAOObject> objectMap : innerMap.values()) {
					objectMap.clear();
				}
			}
			mapDI.clear();
		}

		super.clean(objId);
	}

	@Override
	public boolean isMI() {
		return true;
	}

	@Override
	public List<Integer> getAuthorizedActions() {
		return null;
	}

	@Override
	public String getXMLTag() {
		return "DI_COORDINATOR";
	}

	@Override
	protected String getPerimeterA3DObjTypeId() {
		return "22";
	}

	@Override
	protected String getCoordinateObjectA3DId() {
		return "51";
	}

	@Override
	protected String getContainPerimeterA3DRelId() {
		return "18";
	}

	/**
	 * Same as the overload below, except that allDi is also passed through to
	 * getCoordinateObjects.
	 */
	public Map<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>> getDIMap(IGTPViewType viewType, List<IGTPView> viewList, Collection<GMAOObject> allDi,
			List<IGTPObject> placeList, final String filter, final int recordStart, final int recordEnd, final int archivedStatus) {
		if (mapDI == null)
			mapDI = new HashMap<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>>();
		// Clearing here makes each call start from an empty map, so results from earlier calls
		// never accumulate.
		mapDI.clear();

		if (!mapDI.containsKey(viewList)) {
			Map<IGTPObject, Map<String, GMAOObject>> res = new HashMap<IGTPObject, Map<String, GMAOObject>>();
			Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmp = getCoordinateObjects(viewType, viewList, allDi, placeList, filter,
					recordStart, recordEnd, archivedStatus);

			if (A3DUtils.mapNotNullOrEmpty(tmp)) {
				for (Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> currentObj : tmp.entrySet()) {
					res = new HashMap<IGTPObject, Map<String, GMAOObject>>();
					// Flattens the middle level. For example, place P with {A: {x1: o1}, B: {x2:
					// o2}} becomes P -> {x1: o1, x2: o2}. A place whose inner map is null or empty
					// still gets an empty map. When two inner maps share an id, the later putAll
					// wins.
					for (Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> entry : currentObj.getValue().entrySet()) {
						res.put(entry.getKey(), new HashMap<String, GMAOObject>());
						if (A3DUtils.mapNotNullOrEmpty(entry.getValue())) {
							for (Map<String, GMAOObject> current : entry.getValue().values())
								res.get(entry.getKey()).putAll(current);
						}
					}

					// Each core object is stored with its own place map.
					mapDI.put(currentObj.getKey(), res);
				}
			}
		}

		return mapDI;
	}

	public Map<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>> getDIMap(IGTPViewType viewType, List<IGTPView> viewList, List<IGTPObject> placeList,
			final String filter, final int recordStart, final int recordEnd, final int archivedStatus) {
		if (mapDI == null)
			mapDI = new HashMap<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>>();
		mapDI.clear();

		if (!mapDI.containsKey(viewList)) {
			Map<IGTPObject, Map<String, GMAOObject>> res = new HashMap<IGTPObject, Map<String, GMAOObject>>();
			Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmp = getCoordinateObjects(viewType, viewList, placeList, filter, recordStart,
					recordEnd, archivedStatus);

			if (A3DUtils.mapNotNullOrEmpty(tmp)) {
				for (Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> currentObj : tmp.entrySet()) {
					// A fresh map per core object, so no core object shares its place map with
					// another.
					res = new HashMap<IGTPObject, Map<String, GMAOObject>>();
					for (Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> entry : currentObj.getValue().entrySet()) {
						res.put(entry.getKey(), new HashMap<String, GMAOObject>());
						if (A3DUtils.mapNotNullOrEmpty(entry.getValue())) {
							for (Map<String, GMAOObject> current : entry.getValue().values())
								res.get(entry.getKey()).putAll(current);
						}
					}

					mapDI.put(currentObj.getKey(), res);
				}
			}
		}

		return mapDI;
	}

	/**
	 * After this, mapDI is null and the next getDIMap allocates a new map. The map returned
	 * earlier is cleared first.
	 */
	public void resetDIMap() {
		if (mapDI != null) {
			mapDI.clear();
			mapDI = null;
		}
	}

	@Override
	public boolean	getChangePlace()	{
			String	tmp	= getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_CHANGE_PLACE_A3D_ID);
			// True only for the exact value "OUI" (case-sensitive). A null or empty value yields
			// false.
			return (A3DStringUtils.stringNotNullOrEmpty(tmp) ? tmp.equals("OUI") : false);
	}

}
