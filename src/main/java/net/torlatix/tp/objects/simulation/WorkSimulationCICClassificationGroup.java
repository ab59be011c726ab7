/*
 * Holds a work-simulation group whose members are linked objects fetched through relation "121",
 * loaded lazily and cached behind a flag. isSavable rejects the group with key "-93" when that set
 * is null or empty. save then relinks the set and saves the object inside one transaction. clean
 * and reinitialize both empty and drop the cached map, but only reinitialize clears the flag so
 * the next getter fetches again.
 */
package net.torlatix.tp.objects.simulation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class WorkSimulationCICClassificationGroup extends WorkSimulationGroup {

	/**
	 * True once the map has been fetched or set, even when the fetch gave null, so
	 * getClassificationCICMap does not query again until reinitialize resets it.
	 */
	protected boolean mapClassificationCICLoaded;
	protected Map<String, GMAOObject> mapClassificationCIC;
	
	public WorkSimulationCICClassificationGroup(){
		init();
	}
	
	@Override
	public void clean(String objId) {
		if(mapClassificationCIC != null)
			mapClassificationCIC.clear();
		mapClassificationCIC = null;
		super.clean(objId);
	}
	
	@Override
	protected void init() {
		mapClassificationCICLoaded = false;
		mapClassificationCIC = null;
	}
	
	@Override
	protected boolean checkObjLinkedForDelete() {return false;}

	@Override
	public String getXMLTag() {return "WORK_SIMULATION_CIC_CLASSIFICATION_GROUP";}
	
	@Override
	public boolean isWorkSimulationCICClassificationGroup() {return true;}
	
	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		getClassificationCICMap();
		// A null and an empty map both count as missing. A null or empty result from the
		// superclass is replaced by a new map before the key is added.
		if(!A3DUtils.mapNotNullOrEmpty(mapClassificationCIC)){
			if(!A3DUtils.mapNotNullOrEmpty(res))
				res = new HashMap<>();
			res.put("-93", null);
		}
		return res;
	}
	
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {
		Map<String, Collection<String>> res = isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			if(startTransaction()){
				try{
					// Reached only when validation returned no errors. The map is already cached
					// by isSavable, so this does not fetch again. A non-empty result from
					// relinking skips saveObject.
					res = manageGMAOObjectMapUnlinkAndLink(userId, "121", getClassificationCICMap());
					if(!A3DUtils.mapNotNullOrEmpty(res))
						res = saveObject(userId, reinitCompo);
				}catch(Exception e){
					logger.error("Erreur pendant la sauvegarde du regroupement par classification de CIC d'une simulation de travaux : " + getName(), e);
					res = new HashMap<>();
					res.put("0", null);
				}finally{
					// Whether the result is null or empty (no errors) is handed to
					// manageTransactionValidation, and manageSaveEnd runs only when that returns
					// true.
					if(manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageSaveEnd();
				}
			}else{
				logger.error("Erreur du d\u00E9marrage de la transaction lors de la sauvegarde du regroupement par classification de CIC d'une simulation de travaux : " + getName());
				res = new HashMap<>();
				res.put("0", null);
			}
		}
		return res;
	}

	//getters/setters
	public Map<String, GMAOObject> getClassificationCICMap() {
		if(!mapClassificationCICLoaded){
			// The flag is set before the fetch, so a fetch that throws or returns null is not
			// retried until reinitialize.
			mapClassificationCICLoaded = true;
			Map<String, String> tmp = new HashMap<>();
			tmp.put("10", "10");//code
			tmp.put("11", "11");//libelle
			mapClassificationCIC = coreAccess.getGMAOObjectContents(this, "121", tmp);
		}
		return mapClassificationCIC;
	}
	public void setClassificationCICMap(Map<String, GMAOObject> map) {
		this.mapClassificationCICLoaded = true;
		this.mapClassificationCIC = map;
	}
	
	@Override
	public void reinitialize() {
		this.mapClassificationCICLoaded = false;
		if(mapClassificationCIC != null)
			mapClassificationCIC.clear();
		this.mapClassificationCIC = null;
		super.reinitialize();
	}
}
