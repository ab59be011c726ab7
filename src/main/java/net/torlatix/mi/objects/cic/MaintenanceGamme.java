/*
 * Models a maintenance gamme whose parent is either a CIC or a CICSpecialisation and which owns a
 * lazily loaded set of maintenance interventions. save and delete each run in a transaction: they
 * check the object, then delete old interventions, then save or delete in order, and stop at the
 * first non-empty error map. A null or empty map means success. currentName keeps the name as of
 * the last setObject or completed save, so manageSaveEnd can spot a rename. It then renames
 * matching gammes on the parent CIC's loaded specialisations.
 */
package net.torlatix.mi.objects.cic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class MaintenanceGamme extends GMAOObject {

	/**
	 * Resolved lazily by getParent, which tries a CIC first and then a specialisation.
	 */
	protected GMAOObject parent = null;
	/**
	 * Interventions keyed by object id. Null means not loaded yet.
	 */
	protected Map<String, GMAOObject>mapIntervention = null;
	/**
	 * Name before the pending save. Rename propagation searches by this value.
	 */
	protected String currentName = null;
	
	@Override
	public void clean(String objId) {
		if(mapIntervention != null) {
			mapIntervention.clear();
		}
		mapIntervention = null;
		parent = null;
		super.clean(objId);
	}
	
	public boolean isMI() {
		return true;
	}
	
	protected String getLibelleCategoryA3DId() {
		return "7";
	}
	
	public boolean isMaintenanceGamme() {
		return true;
	}
	
	public String getXMLTag() {
		return "MAINTENANCE_GAMME";
	}
	
	protected boolean checkObjectIsUniqueAsContent() { return false; }
	
	public List<Integer> getAuthorizedActions() {
		List<Integer> res = super.getAuthorizedActions();
		res.add(Integer.valueOf(8));
		return res;
	}
	
	public String getMaintenanceStrategy() {
		return getA3DAttributeStringValue("7", "12");
	}
	
	/**
	 * Returns the first replacement intervention in the map's iteration order, or null. Every
	 * value must be a MaintenanceIntervention, because each one is cast.
	 */
	public MaintenanceIntervention getReplacementIntervention() {
		getMaintenanceInterventionMap();
		if(A3DUtils.mapNotNullOrEmpty(mapIntervention)) {
			for(GMAOObject current : mapIntervention.values()) {
				if(((MaintenanceIntervention)current).isReplacementIntervention()) {
					return (MaintenanceIntervention)current;
				}
			}
		}
		return null;
	}
	
	public Map<String, GMAOObject>getMaintenanceInterventionMap() {
		if(mapIntervention == null) {
			mapIntervention = getMICoreAccess().getMaintenanceInterventionMap(this);
			// A null from the core becomes an empty map, so the core is queried only once.
			if(mapIntervention == null) {
				mapIntervention = new HashMap<String, GMAOObject>();
			}
		}
		return mapIntervention;
	}
	
	public GMAOObject getParent() {
		// If both lookups return null, parent stays null and the next call queries again.
		if(parent == null) {
			parent = getMICoreAccess().getCIC(this);
			if(parent == null) {
				parent = getMICoreAccess().getCICSpecialisation(this);
			}
		}
		return parent;
	}
	
	public String getStrategy() {
		return getA3DAttributeStringValue("7", "12");
	}
	
	public Map<String, GMAOObject> getAuthorizedMaintenanceGamme(IGTPView view) {
		// Null when the parent is a CIC. For a specialisation, returns the parent CIC's cached
		// per-view map itself.
		return getParent().isCICSpecialisation() ? ((CICSpecialisation)getParent()).getCIC().getMaintenanceGammeMap(view) : null;
	}
	/**
	 * Matches on libelle and returns the strategy of the first matching CIC gamme. Returns null if
	 * the parent is a CIC, the map is empty, or nothing matches.
	 */
	public String getCICMaintenanceGammeStrategy(IGTPView view, String name) {
		if(getParent().isCICSpecialisation()) {
			Map<String, GMAOObject> map = ((CICSpecialisation)getParent()).getCIC().getMaintenanceGammeMap(view);
			if(A3DUtils.mapNotNullOrEmpty(map)) {
				for(GMAOObject current : map.values()) {
					if(current.getLibelle().equals(name)) {
						return ((MaintenanceGamme)current).getMaintenanceStrategy();
					}
				}
			}
		}
		return null;
	}
	
	public void setInterventionMap(Map<String, GMAOObject> interventionMap) {
		// Stores the given map as the cache without copying. Passing null makes the next access
		// reload from the core.
		mapIntervention = interventionMap;
	}
	
	public void setParent(GMAOObject parent) {
		this.parent = parent;
	}
	
	public void setObject(IGTPObject obj) {
		super.setObject(obj);
		// Resets currentName so a later rename is measured from the newly set object.
		updateCurrentObjectName();
	}
	
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
		Map<String, Collection<String>> res = null;
		// Each step runs only when the previous one returned no errors. A lock result other than 1
		// becomes an error keyed by that number, so a result of 3 gives the key "3".
		if(startTransaction()) {
			try {
				int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
				if(ret == 1) {
					res = isSavable();
					if(!A3DUtils.mapNotNullOrEmpty(res)) {
						res = saveObject(userId, reinitCompo);
						if(!A3DUtils.mapNotNullOrEmpty(res)) {
							res = new HashMap<String, Collection<String>>();
							// Receives the cached interventions as they stand, before
							// saveInterventions loads or saves them.
							res = getMICoreAccess().deleteOldMaintenanceIntervention(this, mapIntervention, userId);
							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								res = saveInterventions(userId, reinitCompo);
								if(!A3DUtils.mapNotNullOrEmpty(res)) {
									manageIncrementGMAOObjVersion(incrementVersion);
								}
							}
						}
					}
				}else {
					res = A3DUtils.createAndcompleteErrorMap(res, null);
					res.put(ret +"", null);
				}
			}catch(Exception e) {
				logger.error("Erreur pendant la sauvegarde de la gamme de maintenance : " + getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}finally {
				// manageSaveEnd runs only when manageTransactionValidation returns true.
				// manageConflictError runs in every case.
				if(manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
					manageSaveEnd();
				}
				manageConflictError(res);
			}
		}else {
			logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la gamme de maintenance : " + getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}
		// An empty map is returned as null, so null is the single success value.
		return A3DUtils.mapNotNullOrEmpty(res) ? res :null;
	}
	
	public void manageSaveEnd() {
		super.manageSaveEnd();
		Map<String, GMAOObject> mapInterv= getMaintenanceInterventionMap();
		if(A3DUtils.mapNotNullOrEmpty(mapInterv)) {
			for(GMAOObject current : mapIntervention.values()) {
				current.manageSaveEnd();
			}
		}
		// Only a gamme owned by a CIC propagates a rename. This must happen before
		// updateCurrentObjectName, which overwrites the old name being searched for.
		if(!getName().equals(currentName) && getParent().isCIC()) {
			updateCICSpecialisationMaintenanceGammeMapName();
			updateCICInstanceMapMaintenanceGammeName();
		}
		updateCurrentObjectName();
	}
	
	protected boolean checkObjectIsUnique() {
		return true;
	}
	
	protected Map<String, Collection<String>> getA3DUniqueAttributes() {
		if(!getUniqueA3DAttMap().containsKey("7")) {
			getUniqueA3DAttMap().put("7", new ArrayList<String>());
			getUniqueA3DAttMap().get("7").add("86");
		}
		return getUniqueA3DAttMap();
	}
	
	protected void updateCICSpecialisationMaintenanceGammeMapName() {
		// Only specialisations and gammes already loaded are visited. Unloaded ones are not
		// renamed here.
		Map<String, GMAOObject>mapSpe = ((CIC)getParent()).getLoadedSpecialisationMap();
		if(A3DUtils.mapNotNullOrEmpty(mapSpe)) {
			Map<String, GMAOObject> mapGamme = null;
			for(GMAOObject current : mapSpe.values()) {
				//Problème potentiel si la carte des gammes n'a pas été récupérée au préalable
				mapGamme = ((CICSpecialisation)current).getLoadedMaintenanceGammeMap();
				if(A3DUtils.mapNotNullOrEmpty(mapGamme)) {
					for(GMAOObject gamme : mapGamme.values()) {
						if(gamme.getName().equals(currentName)) {
							((MaintenanceGamme)gamme).updateGammeName(getName());
						}
					}
				}
			}
		}
	}
	
	protected void updateCICInstanceMapMaintenanceGammeName() {
		((CIC)getParent()).reinitializeLoadedInstance();
	}
	
	public void updateGammeName(String newName) {
		getObject().setName(newName);
		// The name is written to both the object and attribute "4" of category "7", when that
		// attribute exists, before the XML is refreshed.
		IGTPAttribute att = getObject().getA3DAttribute("7", "4");
		if(att != null) {
			IGTPAttributeValue newVal = att.getValue();
			newVal.setValue(newName);
			att.setValue(newVal);
		}
		updateXMLObject();
	}
	
	protected boolean existForCIC() {
		// For a specialisation, duplicates are checked against the gammes of its CIC. For a CIC,
		// they are checked against the CIC's own gammes.
		GMAOObject cic = getParent().isCICSpecialisation() ? ((CICSpecialisation)getParent()).getCIC() : getParent();
		return mapContainsGammeWithSameName(getMICoreAccess().getCICAllMaintenanceGamme(cic));
	}
	
	protected boolean mapContainsGammeWithSameName(Map<String, GMAOObject> map) {
		if(A3DUtils.mapNotNullOrEmpty(map)) {
			for(GMAOObject current : map.values()) {
				// This instance is skipped by reference, so only other objects with the same
				// libelle count as duplicates.
				if(current != this) {
					if(current.getLibelle().equals(getLibelle())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	protected boolean existForCICSpecialisation() {
		return mapContainsGammeWithSameName(getMICoreAccess().getCICSpecialisationAllMaintenanceGamme(getParent()));
	}
	
	protected Map<String, Collection<String>> saveInterventions(String userId, boolean reinitCompo) {
		Map<String, Collection<String>> res = null;
		getMaintenanceInterventionMap();
		if(A3DUtils.mapNotNullOrEmpty(mapIntervention)) {
			// Stops at the first intervention whose save returns errors. Otherwise the result is
			// that of the last save, or null when there are no interventions.
			for(GMAOObject current : mapIntervention.values()) {
				res = current.save(userId, reinitCompo);
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					break;
				}
			}
		}
		return res;
	}
	
	public Map<String, Collection<String>>isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		boolean exist = existForCIC();
		// A CIC gamme duplicating another CIC gamme gives "-1". A specialisation gamme with no
		// same-libelle CIC gamme gives "-39". A specialisation gamme that does match its CIC falls
		// to the else branch, which gives "-1" if another gamme of the specialisation has the same
		// libelle.
		if(exist && getParent().isCIC()) {
			if(res == null) {
				res = new HashMap<String, Collection<String>>();
			}
			res.put(String.valueOf(-1), null);
		}else if(!exist && getParent().isCICSpecialisation()) {
			if(res == null) {
				res = new HashMap<String, Collection<String>>();
			}
			res.put(String.valueOf(-39), null);
		}else { 
			if(existForCICSpecialisation() && getParent().isCICSpecialisation()) {
				if(res == null) {
					res = new HashMap<String, Collection<String>>();
				}
				res.put(String.valueOf(-1), null);
			}
		}
		// The intervention checks run only when no naming error was found. At least one
		// intervention is required, and one of them must be a replacement intervention.
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			getMaintenanceInterventionMap();
			if(A3DUtils.mapNotNullOrEmpty(mapIntervention)) {
				if(getReplacementIntervention() == null) {
					res = new HashMap<String, Collection<String>>();
					res.put(String.valueOf(0), new ArrayList<String>());
					res.get(String.valueOf(0)).add("Il n'y a pas d'intervention de remplacement. Vérifiez la durée de vie minimum du CIC.");
				}
			}else {
				res = new HashMap<String, Collection<String>>();
				res.put(String.valueOf(0), new ArrayList<String>());
				res.get(String.valueOf(0)).add("Il n'y a pas d'intervention de maintenance.");
			}
		}
		return res;
	}
	
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = null;
		boolean sonGamme = false;
		// Only a CIC gamme can block deletion through gammes of the same libelle on its
		// specialisations.
		if(getParent().isCIC()) {
			sonGamme = hasSon();
		}
		if(sonGamme) {
			res = new HashMap<String, Collection<String>>();
			Collection<String> col = new ArrayList<String>();
			col.add("La gamme de maintenance est utilisée sur les spécialisations");
			res.put(String.valueOf(-35), col);
		}else {
			getMaintenanceInterventionMap();
			if(A3DUtils.mapNotNullOrEmpty(mapIntervention)) {
				for(GMAOObject current : mapIntervention.values()) {
					// Replacement interventions are not asked whether they can be deleted. The
					// first other intervention that reports errors ends the loop.
					if(!((MaintenanceIntervention)current).isReplacementIntervention()) {
						res = current.isDeletable();
						if(A3DUtils.mapNotNullOrEmpty(res)) {
							break;
						}
					}
				}
			}
		}
		return res;
	}
	
	protected boolean hasSon() {
		// Reads the field directly, so getParent must already have run, as it does in isDeletable.
		if(parent.isCIC()) {
			Map<String, GMAOObject> mapSpe = ((CIC)parent).getAllSpecialisationMap();
			if(A3DUtils.mapNotNullOrEmpty(mapSpe)) {
				Map<String, GMAOObject> mapGamme = null;
				for(GMAOObject spe : mapSpe.values()) {
					// Loads the full gamme map of every specialisation of the CIC.
					mapGamme = ((CICSpecialisation)spe).getAllMaintenanceGammeMap();
					if(A3DUtils.mapNotNullOrEmpty(mapGamme)) {
						for(GMAOObject gamme : mapGamme.values()) {
							if(gamme.getLibelle().equals(getLibelle())) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = null;
		String objId = "";
		if(startTransaction()) {
				try {
					// The id is captured first so clean receives it after the object is deleted.
					objId = object.getId();
					res = isDeletable();
					if(!A3DUtils.mapNotNullOrEmpty(res)) {
						res = getMICoreAccess().deleteOldMaintenanceIntervention(this, null, userId);
						if(!A3DUtils.mapNotNullOrEmpty(res)) {
							// Dropped because its interventions were just deleted.
							mapIntervention = null;
							res = deleteObject(userId);
						}
					}
				}catch(Exception e) {
					logger.error("Erreur pendant la suppression de la gamme de maintenance : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally {
					boolean valid = res == null || res.isEmpty();
					// clean runs only when the transaction is actually validated.
					if(manageTransactionValidation(valid)) {
						//Nettoyage des liens de la gamme supprimée
						clean(objId);
					}
				}
		}else {
			logger.error("Erreur du démarrage de la transaction lors de la suppression de la gamme de maintenance : " + getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}
	
	protected void manageOnGMAOObjectCleaned(GMAOObject obj, String objId) {
		if(mapIntervention != null) {
			mapIntervention.remove(objId);
		}
	}
	
	public void addGMAOObject(GMAOObject obj) {
		// Non-intervention objects are ignored. Creating an empty map here marks the cache as
		// loaded, so the core is not queried for other interventions afterwards.
		if(obj != null && obj.isMaintenanceIntervention()) {
			if(mapIntervention == null) {
				mapIntervention = new HashMap<String, GMAOObject>();
			}
			mapIntervention.put(obj.getObjectId(), obj);
			super.addGMAOObject(obj);
		}
	}
	
	protected void updateCurrentObjectName() {
		currentName = object.getName();
	}
	
	public void reinitialize() {
		// Interventions are reinitialised before the cache is dropped. parent is kept.
		if(mapIntervention != null) {
			for(GMAOObject intervention : mapIntervention.values()) {
				intervention.reinitialize();
			}
			mapIntervention.clear();
		}
		mapIntervention = null;
		currentName = null;
		super.reinitialize();
	}

}
