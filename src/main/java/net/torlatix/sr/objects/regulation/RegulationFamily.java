/*
 * Models a regulation family that holds two kinds of children through the same relation type:
 * sub-families and regulations, told apart by object type id. Each kind is cached twice. One cache
 * is a flag-guarded map of all children; the other is a map per IGTPView, loaded the first time
 * that view is requested. addGMAOObject and onGMAOObjectCleaned update every cache that is already
 * loaded when a child is added or cleaned.
 */
package net.torlatix.sr.objects.regulation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.constants.A3DFixedConstants;

public class RegulationFamily extends GMAOObject {

	protected boolean mapAllRegulationFamilyLoaded;
	protected Map<String, GMAOObject> mapAllRegulationFamily;
	/**
	 * Holds one child map per view. A view that is absent as a key has not been loaded yet, and
	 * each loaded map has observers added to its objects.
	 */
	protected Map<IGTPView, Map<String, GMAOObject>> mapRegulationFamily;

	protected boolean mapAllRegulationLoaded;
	protected Map<String, GMAOObject> mapAllRegulation;
	protected Map<IGTPView, Map<String, GMAOObject>> mapRegulation;

	public RegulationFamily() {
		init();
	}

	protected void init() {

		mapAllRegulation = null;
		mapAllRegulationFamily = null;
		mapRegulation = null;
		mapRegulationFamily = null;

		// Both flags start as false, so the getAll methods fetch their contents on first call.
		mapAllRegulationFamilyLoaded = false;
		mapAllRegulationLoaded = false;
	}

	@Override
	public void clean(String objId) {

		if (mapAllRegulationFamily != null)
			mapAllRegulationFamily.clear();
		mapAllRegulationFamily = null;

		if (mapAllRegulation != null)
			mapAllRegulation.clear();
		mapAllRegulation = null;

		// Inner per-view maps are cleared before the outer map, so each cached child map is
		// emptied and not only detached.
		if (mapRegulationFamily != null) {
			for (Map<String, GMAOObject> cLst : mapRegulationFamily.values()) {
				cLst.clear();
			}
			mapRegulationFamily.clear();
		}
		mapRegulationFamily = null;
		if (mapRegulation != null) {
			for (Map<String, GMAOObject> cLst : mapRegulation.values()) {
				cLst.clear();
			}
			mapRegulation.clear();
		}
		mapRegulation = null;
		super.clean(objId);

	}

	@Override
	public String getXMLTag() {
		return "REGULATION_FAMILY";
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	/**
	 * 
	 * @return true si l'objet est un GMAOObject lié au module SR
	 */
	@Override
	public boolean isSR() {
		return true;
	}

	@Override
	public boolean isRegulationFamily() {
		return true;
	}

	@Override
	protected boolean checkObjLinkedForDelete() {
		return true;
	}

	@Override
	protected boolean checkObjectIsUnique() {
		return true;
	}

	@Override
	protected Map<String, Collection<String>> getA3DUniqueAttributes() {
		if (!getUniqueA3DAttMap().containsKey("8")) {
			getUniqueA3DAttMap().put("8", new ArrayList<String>());
			getUniqueA3DAttMap().get("8").add("494");
		}
		return getUniqueA3DAttMap();
	}

	@Override
	protected Map<String, String> getA3DOTIdUniqueMap() {
		// Adds an entry to the map returned by the superclass instead of building a new one.
		Map<String, String> res = super.getA3DOTIdUniqueMap();
		res.put("469", "469");
		return res;
	}

	protected String getRegulationFamilyContainA3DRelationTypeId() {
		return "130";
	}

	protected String getRegulationFamilyA3DObjectTypeId() {
		return "468";
	}

	protected String getRegulationA3DObjectTypeId() {
		return "472";
	}

	@Override
	public List<Integer> getAuthorizedActions() {
		List<Integer> res = super.getAuthorizedActions();
		res.add(14);
		res.add(16);
		res.add(15);
		res.add(19);
		res.add(20);
		return res;
	}

	public Map<String, GMAOObject> getRegulationFamilyMap(IGTPView view) {
		if (mapRegulationFamily == null) {
			mapRegulationFamily = new HashMap<IGTPView, Map<String, GMAOObject>>();
		}

		// containsKey, not a null check on the value, decides whether to load, so a view whose
		// load returned null is not queried again. Observers are added only to freshly loaded
		// maps.
		if (!mapRegulationFamily.containsKey(view)) {
			mapRegulationFamily.put(view,
					coreAccess.getGMAOObjectContents(view, this, getRegulationFamilyContainA3DRelationTypeId(), getRegulationFamilyA3DObjectTypeId()));
			addObserverToGMAOObjects(mapRegulationFamily.get(view));
		}

		return mapRegulationFamily.get(view);
	}

	public Map<String, GMAOObject> getAllRegulationFamilyMap() {

		if (!mapAllRegulationFamilyLoaded) {
			mapAllRegulationFamilyLoaded = true;
			mapAllRegulationFamily = coreAccess.getGMAOObjectContents(this, getRegulationFamilyContainA3DRelationTypeId(), getRegulationFamilyA3DObjectTypeId());
		}
		return mapAllRegulationFamily;
	}

	public Map<String, GMAOObject> getRegulationMap(IGTPView view) {
		if (mapRegulation == null) {
			mapRegulation = new HashMap<IGTPView, Map<String, GMAOObject>>();
		}

		if (!mapRegulation.containsKey(view)) {
			mapRegulation.put(view,
					coreAccess.getGMAOObjectContents(view, this, getRegulationFamilyContainA3DRelationTypeId(), getRegulationA3DObjectTypeId()));
			addObserverToGMAOObjects(mapRegulation.get(view));
		}

		return mapRegulation.get(view);
	}

	public Map<String, GMAOObject> getAllRegulationMap() {

		if (!mapAllRegulationLoaded) {
			mapAllRegulationLoaded = true;
			mapAllRegulation = coreAccess.getGMAOObjectContents(this, getRegulationFamilyContainA3DRelationTypeId(), getRegulationA3DObjectTypeId());
		}
		return mapAllRegulation;
	}

	@Override
	public void addGMAOObject(GMAOObject obj) {
		if (obj != null) {
			if (obj.isRegulationFamily()) {
				// The all-family map is loaded first so that a later lazy load cannot replace it
				// without the new object; it is created empty if the load returned null.
				getAllRegulationFamilyMap();
				if (mapAllRegulationFamily == null)
					mapAllRegulationFamily = new HashMap<String, GMAOObject>();
				mapAllRegulationFamily.put(obj.getObjectId(), obj);
				if (mapRegulationFamily != null) {
					// The new child is put into every per-view map already loaded, whatever its
					// view.
					for (Map<String, GMAOObject> current : mapRegulationFamily.values()) {
						current.put(obj.getObjectId(), obj);
					}
				}
			}
			// This is checked separately from isRegulationFamily, so an object reporting both is
			// added to both caches.
			if (obj.isRegulation()) {
				getAllRegulationMap();
				if (mapAllRegulation == null)
					mapAllRegulation = new HashMap<String, GMAOObject>();
				mapAllRegulation.put(obj.getObjectId(), obj);
				if (mapRegulation != null) {
					for (Map<String, GMAOObject> current : mapRegulation.values()) {
						current.put(obj.getObjectId(), obj);
					}
				}
			}
			super.addGMAOObject(obj);
		}
	}

	@Override
	public void onGMAOObjectCleaned(GMAOObject obj, String objId) {
		// Removes the cleaned id from the all-map and from every per-view map of the matching
		// kind; caches that are not loaded yet are skipped.
		if (obj.isRegulationFamily()) {
			if (mapAllRegulationFamily != null) {
				mapAllRegulationFamily.remove(objId);
			}
			if (mapRegulationFamily != null) {
				for (Map<String, GMAOObject> current : mapRegulationFamily.values()) {
					current.remove(objId);
				}
			}
		}
		if (obj.isRegulation()) {
			if (mapAllRegulation != null) {
				mapAllRegulation.remove(objId);
			}
			if (mapRegulation != null) {
				for (Map<String, GMAOObject> current : mapRegulation.values()) {
					current.remove(objId);
				}
			}
		}
	}

}
