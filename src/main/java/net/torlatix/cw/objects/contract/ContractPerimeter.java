/*
 * Abstract base for a contract perimeter that keeps two lazily loaded caches: the instances it
 * contains and the objects it covers. Each cache is fetched from the core access with relation and
 * type ids that subclasses supply. isSavable requires both maps to be non-empty. save runs in a
 * transaction in this order: parent save, unlink instances, link instances, then the coverage
 * step. It stops at the first non-empty error map and commits only when no error remains. clean
 * and reinitialize null both caches, so the next getter reloads them.
 */
package net.torlatix.cw.objects.contract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public abstract class ContractPerimeter extends GMAOObject {

	/**
	 * Cache of contained instances. It stays null until getInstanceMap loads it or setInstanceMap
	 * sets it, and null means reload on the next access.
	 */
	protected Map<String,IGTPObject> instanceMap = null;
	/**
	 * Cache of covered objects. It follows the same lazy-load and null-means-reload rule as
	 * instanceMap.
	 */
	protected Map<String,GMAOObject> coverageMap = null;
	
	@Override
	public void clean(String pObjInstanceId) {
		if (instanceMap != null) {
			instanceMap.clear();
		}
		if (coverageMap != null) {
			coverageMap.clear();
		}
		instanceMap = null;
		coverageMap = null;

		super.clean(pObjInstanceId);
	}
	
	public boolean isCW() {
		return true;
	}
	
	protected boolean checkObjectIsUniqueAsContent() {
		return false;
	}

	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	/**
	 * These three ids drive every load, link, unlink and deletability check in this class, so each
	 * subclass must return ids that agree with one another.
	 */
	protected abstract String getContainInstanceA3DRelId();
	protected abstract String getCoverageA3DRelId();
	protected abstract String getCoverageA3DObjTypeId();
	
	public abstract Map<String, GMAOObject> getPerimeterAlertMap();
	public abstract boolean isPerimeterLinkToAlert();
	
	/**
	 * Retourne les instances du périmètre du contrat
	 */
	public Map<String,IGTPObject> getInstanceMap() {
		if (instanceMap == null) {
			// Loaded once through the CW core access with the subclass's instance relation id. The
			// cached map is then reused until clean, reinitialize or setInstanceMap replaces it.
			instanceMap = getCWCoreAccess().getContractWarrantyPerimeterAllInstanceMap(this, getContainInstanceA3DRelId());
		}
		return instanceMap;
	}
	
	
	/**
	 * Retourne les éléments couverts par le périmètre de contrat
	 */
	public Map<String,GMAOObject> getCoverageMap() {
		if (coverageMap == null) {
			// Loaded once from the contents reached by the coverage relation, filtered by the
			// coverage object type.
			coverageMap = coreAccess.getGMAOObjectContents(this, getCoverageA3DRelId(), getCoverageA3DObjTypeId());
		}
		return coverageMap;
	}
	
	/**
	 * Retourne le contrat d'appartenance du périmètre
	 */
	public Contract getContract() {
		Contract contract = null;
		// Takes the first container reached through relation "51" and casts it to Contract. It
		// returns null when there is none, and if there are several, the one chosen depends on the
		// map's iteration order.
		Map<String, GMAOObject> contractMap = coreAccess.getGMAOObjectContainers(this, "51");
		if (contractMap.size() > 0) {
			contract = (Contract) contractMap.values().iterator().next();
		}
		return contract;
	}
	
	/**
	 * The setters replace the caches directly, so the next save links and unlinks exactly the maps
	 * given here.
	 */
	public void setCoverageMap(Map<String, GMAOObject> coverageMap) {
		this.coverageMap = coverageMap;
	}
	public void setInstanceMap(Map<String, IGTPObject> instanceMap) {
		this.instanceMap = instanceMap;
	}

	public Map<String, Collection<String>> isDeletable() {
		// Starts from the wrapped object's own checks. The container-relation scan below runs only
		// when those found nothing.
		Map<String, Collection<String>> res = getObject().isDeletable();
		
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			res = new HashMap<String, Collection<String>>();

			Map<String, IGTPRelation> relMap = getObject().getContainerRelationMap();
			
			if (A3DUtils.mapNotNullOrEmpty(relMap)) {
				Collection<String> lst = null;
				String a3dIdRT = null;
				for (IGTPRelation current : relMap.values()) {
					// Relations are compared by the A3D id of their relation type, so the
					// perimeter's own instance and coverage links never block deletion.
					a3dIdRT = coreAccess.getRelationType(current.getRelationTypeId()).getA3DId();
					if (!a3dIdRT.equals(getContainInstanceA3DRelId()) && !a3dIdRT.equals(getCoverageA3DRelId())) {
						if (A3DUtils.mapNotNullOrEmpty(current.getContentMap())) {
							// The set is created for the first blocking relation and reused for
							// later ones. Each blocking content adds a "name (type name)" label
							// under "-35".
							if (res.get("-35") == null) {
								lst = new HashSet<String>();
								res.put("-35", lst);
							}
							for (IGTPObject obj : current.getContentMap().values()) {
								lst.add(obj.getName() + " (" + obj.getTheObjectType().getName() + ")");
							}
						}
					}
				}
			}
		}
		
		return res;
	}
	
	public Map<String, Collection<String>> isSavable() {
		// Starts from the parent's result, or a new map when that is null. Reading both getters
		// here also loads both caches.
		Map<String, Collection<String>> res = super.isSavable();
		if (res == null)
			res = new HashMap<String, Collection<String>>();
		
		// An empty coverage map adds the perimeter label under "-52", and an empty instance map
		// adds it under "-53". A perimeter with neither gets both entries.
		if (!A3DUtils.mapNotNullOrEmpty(getCoverageMap())) {
			if (!res.containsKey(String.valueOf(-52))) {
				res.put(String.valueOf(-52), new ArrayList<String>());
			}
			res.get(String.valueOf(-52)).add(getLibelle());
		}

		if (!A3DUtils.mapNotNullOrEmpty(getInstanceMap())) {
			if (!res.containsKey(String.valueOf(-53))) {
				res.put(String.valueOf(-53), new ArrayList<String>());
			}
			res.get(String.valueOf(-53)).add(getLibelle());
		}
		
		return res;
	}
	
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {
		Map<String, Collection<String>> res = isSavable();
		
		// Nothing is written when validation reports any problem; the validation map is returned
		// as is.
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (startTransaction()) {
				try {
					// Each following step runs only if the previous one returned a null or empty
					// map, so instances are unlinked before relinking and coverage is handled
					// last.
					res = super.save(userId, reinitCompo);
					
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						res = unlinkOldInstance();
						
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							res = linkInstance(userId);
						
							if (!A3DUtils.mapNotNullOrEmpty(res)) {
								res = manageCoverageSave(userId, reinitCompo);
							}
						}
					}
				} catch (Exception e) {
					// Any exception is turned into the generic error map, key "0" with a null
					// value, so the finally block sees a failure.
					logger.error("Erreur pendant la sauvegarde du perimètre de contrat : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// Passes true only when no error was collected, so a partial save is not
					// validated.
					manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));	
				}
			}
			else {
				// When the transaction cannot start, no step runs and the same "0" error map is
				// returned.
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
				logger.error("Erreur pendant le démarrage de la transaction lors de la sauvegarde du perimètre de contrat : " + getName());
			}
		}
		
		return res;
	}
	
	/**
	 * Default coverage step: unlink through the coverage relation, then link the current map.
	 * Subclasses that own their coverage objects override it.
	 */
	protected Map<String, Collection<String>> manageCoverageSave(String userId, boolean reinitCompo) {
		Map<String, Collection<String>> res = unlinkOldCoverage();

		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			res = linkCoverage(userId);
		}
		
		return res;
	}
	protected Map<String, Collection<String>> linkInstance(String userId) {
		// Calling the getter guarantees the cache is loaded before the field is passed directly.
		getInstanceMap();
		return coreAccess.linkObjectMapToGMAOObject(userId, getWorkspaceId(), this, instanceMap, getContainInstanceA3DRelId(), false);
	}
	
	protected Map<String, Collection<String>> linkCoverage(String userId){
		getCoverageMap();
		return coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, getCoverageA3DRelId(), coverageMap, false);		
	}
	
	protected Map<String, Collection<String>> unlinkOldInstance(){
		getInstanceMap();
		// Unlinks through the instance relation given the current map. save calls this before
		// linkInstance.
		return coreAccess.unlinkOldObjects(this, getContainInstanceA3DRelId(), instanceMap);
	}
	
	protected Map<String, Collection<String>> unlinkOldCoverage() {
		getCoverageMap();
		return coreAccess.unlinkOldObjects(this, getCoverageA3DRelId(), coverageMap);
	}
	
	public void reinitialize() {
		// Unlike clean, also reinitializes each non-null covered object before dropping the cache.
		// Both maps end as null so they reload on demand.
		if (instanceMap != null) {
			instanceMap.clear();
		}
		if (coverageMap != null) {
			for (GMAOObject coverage : coverageMap.values()) {
				if (coverage != null) {
					coverage.reinitialize();
				}
			}
			coverageMap.clear();
		}
		
		instanceMap = null;
		coverageMap = null;

		super.reinitialize();
	}
}
