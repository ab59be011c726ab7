/*
 * Maintenance coordinator perimeter whose coverage is a set of equipment, component and
 * classification objects held in mapCoverage. getAllCoverageMap loads that map once.
 * setCoverageMap replaces it, addGMAOObject extends it, and cleaned objects are removed from it.
 * The link and unlink steps pass it on to the MI core access. getCoverageMap turns the coverage
 * into an id set: instances found by a quick search on the classification view, plus the CIC
 * objects themselves. isObjectCoordinate then accepts an object when the relation belongs to group
 * "10" and the object's type CIC id is in that set.
 */
package net.torlatix.mi.objects.coordinator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class MaintenanceCoordinatorPerimeter extends CoordinatorPerimeter {
	/**
	 * Null means not yet loaded. getAllCoverageMap loads it on first use and afterwards returns
	 * the same map.
	 */
	protected Map<String, GMAOObject> mapCoverage = null;

	@Override
	public boolean isMaintenanceCoordinatorPerimeter() {
		return true;
	}

	@Override
	public boolean isMI() {
		return true;
	}

	@Override
	public String getXMLTag() {
		return "MAINTENANCE_COORDINATOR_PERIMETER";
	}

	@Override
	public List<Integer> getAuthorizedActions() {
		return null;
	}

	@Override
	protected String getContainPlacesA3DRelId() {
		return "15";
	}

	@Override
	protected String getCoordinateObjectA3DId() {
		return "1";
	}

	@Override
	protected boolean isValidPath(IGTPQuickSearchPath path, String a3dObjId) {
		boolean res = false;

		// The path is valid only when the relation type group of its last rule node has A3D id
		// "10". A path without a rule node is rejected.
		IGTPQuickSearchPathNode ruleNode = path.getLastRuleNode();
		if (ruleNode != null) {
			IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());
			IGTPRelationTypeGroup group = coreAccess.getRelationTypeGroup(rt.getRelationTypeGroupId());
			if (A3DStringUtils.stringNotNullOrEmpty(group.getA3DId()) && group.getA3DId().equals("10")) {
				res = true;
			}
		}

		return res;
	}

	public Map<String, GMAOObject> getAllCoverageMap() {
		if (mapCoverage == null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("12", "12");// Equipement
			map.put("11", "11");// Composant.
			map.put("10", "10");// Code Classification.

			mapCoverage = coreAccess.getGMAOObjectContents(this, "16", map);
			// Registers this perimeter as an observer of each loaded coverage object.
			addObserverToGMAOObjects(mapCoverage);
		}

		return mapCoverage;
	}

	@Override
	protected Map<String, String> getCoverageMap() {
		Map<String, String> res = new HashMap<String, String>();
		// Called only to ensure mapCoverage is loaded; the field is read directly below.
		getAllCoverageMap();

		IGTPView cicView = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(workspace.getId()).getClassificationCICView();
		// All coverage object ids are joined into one string and searched in a single quick search
		// on the CIC view's type.
		List<IGTPQuickSearchPath> pathList = coreAccess.executeQuickSearch(cicView.getViewType(), "12", A3DUtils.collectionToString(mapCoverage.keySet()), null);

		if (pathList != null) {
			// Pour chaque chemin trouvé on ajoute l'instance classé dans la couverture
			IGTPQuickSearchPathNode node = null;
			for (IGTPQuickSearchPath path : pathList) {
				node = path.getLastObjectNode();
				// Keys and values are the same id, so res works as a set and repeated ids collapse
				// into one entry.
				res.put(node.getId(), node.getId());
			}
		}

		if (A3DUtils.mapNotNullOrEmpty(mapCoverage)) {
			for (GMAOObject obj : mapCoverage.values()) {
				// Only coverage objects that are CICs are added by their own id; classifications
				// contribute only through the search above.
				if (obj.isCIC()) {
					res.put(obj.getObjectId(), obj.getObjectId());
				}
			}
		}
		return res;
	}

	@Override
	protected boolean isObjectCoordinate(IGTPObject concernedObject, IGTPRelationType coordRT, IGTPObject coordinateObj, Map<String, String> coverageMap) {
		boolean res = false;
		IGTPRelationTypeGroup group = coreAccess.getRelationTypeGroup(coordRT.getRelationTypeGroupId());

		if (group != null && A3DStringUtils.stringNotNullOrEmpty(group.getA3DId()) && group.getA3DId().equals("10")) {
			// The match uses the CIC id of the concerned object's type, not the object's own id.
			res = coverageMap.containsKey(concernedObject.getTheObjectType().getCICId());
		}
		return res;
	}

	public void setCoverageMap(Map<String, GMAOObject> map) {
		mapCoverage = map;
	}

	@Override
	protected Map<String, Collection<String>> unlinkOldPerimeterCoverage() {
		// Both link and unlink use mapCoverage as it currently stands; neither loads it first.
		return getMICoreAccess().unlinkOldPerimeterCoverage(this, mapCoverage);
	}

	@Override
	protected Map<String, Collection<String>> linkCoverageToCoordinatorPerimeter(String userId) {
		return getMICoreAccess().linkCoverageToCoordinatorPerimeter(userId, this, mapCoverage);
	}

	@Override
	protected void manageOnGMAOObjectCleaned(GMAOObject obj, String objId) {
		if (mapCoverage != null)
			mapCoverage.remove(objId);
	}

	@Override
	public void addGMAOObject(GMAOObject obj) {
		if (obj != null) {
			// Only CIC, classification and principal classification objects enter the coverage.
			// Every non-null object is still passed to the parent.
			if (obj.isCIC() || obj.isCICClassification() || obj.isCICPrincipalClassification()) {
				if (mapCoverage == null) {
					mapCoverage = new HashMap<String, GMAOObject>();
				}
				mapCoverage.put(obj.getObjectId(), obj);
			}
			super.addGMAOObject(obj);
		}
	}
}
