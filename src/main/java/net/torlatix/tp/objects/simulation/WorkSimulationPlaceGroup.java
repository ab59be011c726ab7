/*
 * Work-simulation group whose members are objects fetched through relation "122" with getObjectMap
 * and cached behind a loaded flag. isSavable requires that map to be non-empty. save relinks the
 * map and saves the object inside a transaction, and reports an exception or a failed transaction
 * start as error key "0".
 */
package net.torlatix.tp.objects.simulation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DUtils;

public class WorkSimulationPlaceGroup extends WorkSimulationGroup {

	/**
	 * Set before loading or by the setter, so the getter does not refetch until reinitialize
	 * resets it. clean leaves it unchanged.
	 */
	protected boolean mapPlaceLoaded;
	protected Map<String, IGTPObject> mapPlace;
	
	public WorkSimulationPlaceGroup(){
		init();
	}
	
	@Override
	public void clean(String objId) {
		if(mapPlace != null)
			mapPlace.clear();
		mapPlace = null;
		super.clean(objId);
	}
	
	@Override
	protected void init() {
		mapPlaceLoaded = false;
		mapPlace = null;
	}
	
	@Override
	protected boolean checkObjLinkedForDelete() {return false;}

	@Override
	public String getXMLTag() {return "WORK_SIMULATION_PLACE_GROUP";}
	
	@Override
	public boolean isWorkSimulationPlaceGroup() {return true;}
	
	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		getPlaceMap();
		// A null or empty place map adds key "-94", creating a result map if the superclass
		// returned null or an empty one.
		if(!A3DUtils.mapNotNullOrEmpty(mapPlace)){
			if(!A3DUtils.mapNotNullOrEmpty(res))
				res = new HashMap<>();
			res.put("-94", null);
		}
		return res;
	}
	
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {
		Map<String, Collection<String>> res = isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			if(startTransaction()){
				try{
					// The map is already loaded by isSavable. saveObject runs only if relinking
					// returned no errors.
					res = manageGTPObjectMapUnlinkAndLink(userId, "122", getPlaceMap());
					if(!A3DUtils.mapNotNullOrEmpty(res))
						res = saveObject(userId, reinitCompo);
				}catch(Exception e){
					logger.error("Erreur pendant la sauvegarde du regroupement par lieu d'une simulation de travaux : " + getName(), e);
					res = new HashMap<>();
					res.put("0", null);
				}finally{
					if(manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageSaveEnd();
				}
			}else{
				logger.error("Erreur du d\u00E9marrage de la transaction lors de la sauvegarde du regroupement par lieu d'une simulation de travaux : " + getName());
				res = new HashMap<>();
				res.put("0", null);
			}
		}
		return res;
	}

	//getters/setters
	public Map<String, IGTPObject> getPlaceMap() {
		if(!mapPlaceLoaded){
			mapPlaceLoaded = true;
			mapPlace = coreAccess.getObjectMap(this, "122");
		}
		return mapPlace;
	}
	public void setPlaceMap(Map<String, IGTPObject> map) {
		this.mapPlaceLoaded = true;
		this.mapPlace = map;
	}
	
	@Override
	public void reinitialize() {
		this.mapPlaceLoaded = false;
		// clear empties the map object itself, including one passed in through setPlaceMap.
		if(mapPlace != null)
			mapPlace.clear();
		this.mapPlace = null;
		super.reinitialize();
	}
}
