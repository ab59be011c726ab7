/*
 * Represents a specialisation that owns maintenance gammes, reached through getMICoreAccess and
 * kept in two lazy caches. One cache is per view and one holds every gamme. addGMAOObject and
 * manageOnGMAOObjectCleaned keep both caches in step as gammes are added or cleaned, and clean
 * empties and drops them. On save, changes to attributes "49" and "51" are captured before the
 * base save and forwarded to the core only when that save reports no error.
 */
package net.torlatix.mi.objects.cic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class CICSpecialisation extends GMAOObject {
	
	/**
	 * Per-view cache, null until the first getMaintenanceGammeMap call. The inner maps are keyed
	 * by gamme object id.
	 */
	protected Map<IGTPView, Map<String, GMAOObject>>mapGamme = null;
	/**
	 * Cache of every gamme of this specialisation, filled by getAllMaintenanceGammeMap.
	 */
	protected Map<String, GMAOObject> mapAllGamme = null;
	
	@Override
	public void clean(String objId) {
		if(mapAllGamme != null) {
			mapAllGamme.clear();
		}
		if(mapGamme != null) {
			// The inner maps are the same instances handed out by getMaintenanceGammeMap, so
			// callers still holding one see it emptied.
			for(Map<String, GMAOObject> cEntry : mapGamme.values()) {
				cEntry.clear();
			}
			mapGamme.clear();
		}
		mapGamme = null;
		mapAllGamme = null;
		super.clean(objId);
	}
	
	public boolean isMI() {
		return true;
	}
	
	public boolean isCICSpecialisation() {
		return true;
	}
	
	public String getXMLTag() {
		return "CIC_SPECIALISATION";
	}
	
	protected Map<String, IGTPRelationType> getRelTypeObjectUniqueAsContent() {
		Map<String, IGTPRelationType> res = new HashMap<String, IGTPRelationType>();
		IGTPRelationType tmp = getMICoreAccess().getA3DRelationType(workspace.getId(), "8");
		res.put(tmp.getId(), tmp);
		return res;	
	}
	
	@Override
	public List<Integer> getAuthorizedActions() {
		List<Integer> res = super.getAuthorizedActions();
		res.add(Integer.valueOf(7));
		res.add(Integer.valueOf(13));
		res.add(Integer.valueOf(6));
		return res;
	}
	
	protected boolean checkObjectIsUnique() { return true; }
	protected Map<String, Collection<String>> getA3DUniqueAttributes() {
		// The entry is registered once, so repeated calls return the shared map without adding
		// "47" twice.
		if(!getUniqueA3DAttMap().containsKey("1")) {
			getUniqueA3DAttMap().put("1", new ArrayList<String>());
			getUniqueA3DAttMap().get("1").add("47");
		}
		return getUniqueA3DAttMap();
	}
	
	protected Map<String, String> getA3DOTIdUniqueMap() {
		Map<String, String> res = super.getA3DOTIdUniqueMap();
		res.put("12", "12");
		return res;	
	}
	
	public String getConditions() {
		return getA3DAttributeStringValue("1", "67");
	}
	
	public String getUnit() {
		return getA3DAttributeStringValue("1", "65");
	}
	
	public Map<String, GMAOObject> getMaintenanceGammeMap(IGTPView view) {
		if(mapGamme == null) {
			mapGamme = new HashMap<IGTPView, Map<String,GMAOObject>>();
		}
		// Each view is queried at most once. A null result is stored under the key and returned
		// again without a new query.
		if(!mapGamme.containsKey(view)) {
			mapGamme.put(view, getMICoreAccess().getMaintenanceGammeMap(view, this, "10"));
			addObserverToGMAOObjects(mapGamme.get(view));
		}
		return mapGamme.get(view);
	}
	
	/**
	 * Builds a fresh merged copy of whatever is already loaded and never triggers a load. On equal
	 * ids, the per-view entries overwrite the all-gamme entry.
	 */
	public Map<String, GMAOObject> getLoadedMaintenanceGammeMap() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if(mapAllGamme != null) {
			res.putAll(mapAllGamme);
		}
		if(mapGamme != null) {
			for(Map<String, GMAOObject> current : mapGamme.values()) {
				res.putAll(current);
			}
		}
		return res;
	}
	
	public Map<String, GMAOObject> getAllMaintenanceGammeMap() {
		if(mapAllGamme == null) {
			mapAllGamme = getMICoreAccess().getAllCICSpecialisationMaintenanceGammeMap(this);
			// A null from the core becomes an empty map so later calls do not query again.
			if(mapAllGamme == null) {
				mapAllGamme = new HashMap<String, GMAOObject>();
			}
		}
		return mapAllGamme;
	}
	
	public CIC getCIC() {
		return getMICoreAccess().getSpecialisationCIC(this);
	}
	public String getMinLife() {
		return getA3DAttributeStringValue("1", "49");
	}
	
	public boolean parentCICHasGamme(IGTPView view) {
		return A3DUtils.mapNotNullOrEmpty(getCIC().getMaintenanceGammeMap(view));
	}
	
	protected String getLibelleCategoryA3DId() {
		return "1";
	}
	
	public Map<String, GMAOObject> getAllClassification() {
		return coreAccess.getGMAOObjectContainers(this, "7");
	}
	public void setConditions(String conditions) {
		setObjectA3DAttributeStringValue("1", "67", conditions);
	}
	
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {
		// Both flags are read before super.save runs.
		boolean dvm = getA3DAttribute("1", "49").isModified();
		boolean warr = getA3DAttribute("1", "51").isModified();
		Map<String, Collection<String>> res = super.save(userId, reinitCompo);
		// The core update runs only when the base save returned null or an empty error map.
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			res = getMICoreAccess().updateCICSpecialisationInstanceDTR(getCIC().getObjectId(), getObjectId(), dvm, warr);
		}
		return res;
	}
	
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = super.isDeletable();
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			res = new HashMap<String, Collection<String>>();
			Collection<String> coll = new HashSet<String>();
			// Loads the all-gamme cache as a side effect.
			mapAllGamme = getAllMaintenanceGammeMap();
			if(A3DUtils.mapNotNullOrEmpty(mapAllGamme)) {
				coll.add("La spécialisation possède des gammes de maintenance");
				res.put(String.valueOf(-35), coll);
			}
		}
		return res;
	}
	
	/**
	 * Copies the eight listed attribute values from the given CIC into this object. A null CIC
	 * leaves every value unchanged.
	 */
	public void initializeValues(CIC cic) {
		if(cic != null) {
			String[] tabAtt = {"49", "50", "51", "52", "64", "65", "48", "89"};
			IGTPAttribute att = null;
			IGTPAttributeValue val = null;
			for(int i = 0; i < tabAtt.length; i++) {
				att = object.getA3DAttribute("1", tabAtt[i]);
				val = att.getNewValue();
				val.setValue(cic.getA3DAttributeStringValue("1", tabAtt[i]));
				setAttributeValue("1", tabAtt[i], val);
			}
		}
	}
	
	public void manageSaveEnd() {
		super.manageSaveEnd();
		// After saving, the parent CIC reloads its loaded instance data.
		getCIC().reinitializeLoadedInstance();
	}
	
	protected void manageOnGMAOObjectCleaned(GMAOObject obj, String objId) {
		if(mapAllGamme != null) {
			mapAllGamme.remove(objId);
		}
		if(mapGamme != null) {
			for(Map<String, GMAOObject> current : mapGamme.values()) {
				current.remove(objId);
			}
		}
	}
	
	public void addGMAOObject(GMAOObject obj) {
		// Objects that are not maintenance gammes are ignored entirely, including the base
		// registration.
		if(obj != null && obj.isMaintenanceGamme()) {
			getAllMaintenanceGammeMap();
			if(mapAllGamme != null) {
				mapAllGamme.put(obj.getObjectId(), obj);
			}
			if(mapGamme != null) {
				for(Map<String, GMAOObject> current : mapGamme.values()) {
					// The new gamme is added to every loaded view map, whatever the view.
					current.put(obj.getObjectId(), obj);
				}
			}
			super.addGMAOObject(obj);
		}
	}
	
	

}
