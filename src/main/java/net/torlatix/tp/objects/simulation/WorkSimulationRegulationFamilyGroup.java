/*
 * Work-simulation group built on relation "125". Its linked objects are fetched with a request map
 * of two entries and cached behind a loaded flag. A null or empty set makes isSavable add "-93".
 * Otherwise save relinks the set and saves the object inside one transaction, reporting an
 * exception or a failed transaction start as "0".
 */
package net.torlatix.tp.objects.simulation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class WorkSimulationRegulationFamilyGroup extends WorkSimulationGroup {

	/**
	 * Stays true after a fetch that returned null, so getRegulationMap returns null without
	 * querying again until reinitialize.
	 */
	protected boolean mapRegulationLoaded;
	protected Map<String, GMAOObject> mapRegulation;
	
	public WorkSimulationRegulationFamilyGroup(){
		init();
	}
	
	@Override
	public void clean(String objId) {
		if(mapRegulation != null)
			mapRegulation.clear();
		mapRegulation = null;
		super.clean(objId);
	}
	
	@Override
	protected void init() {
		mapRegulationLoaded = false;
		mapRegulation = null;
	}
	
	@Override
	protected boolean checkObjLinkedForDelete() {return false;}

	@Override
	public String getXMLTag() {return "WORK_SIMULATION_REGULATION_FAMILY_GROUP";}
	
	@Override
	public boolean isWorkSimulationRegulationFamilyGroup() {return true;}
	
	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		getRegulationMap();
		if(!A3DUtils.mapNotNullOrEmpty(mapRegulation)){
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
					// Reached only when validation passed, and reuses the map cached by isSavable.
					// A non-empty result from relinking skips saveObject and counts as failure
					// below.
					res = manageGMAOObjectMapUnlinkAndLink(userId, "125", getRegulationMap());
					if(!A3DUtils.mapNotNullOrEmpty(res))
						res = saveObject(userId, reinitCompo);
				}catch(Exception e){
					logger.error("Erreur pendant la sauvegarde du regroupement par famille d'obligation r\u00E9glementaire d'une simulation de travaux : " + getName(), e);
					res = new HashMap<>();
					res.put("0", null);
				}finally{
					// manageSaveEnd runs only when manageTransactionValidation, told whether the
					// result is null or empty, returns true.
					if(manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageSaveEnd();
				}
			}else{
				logger.error("Erreur du d\u00E9marrage de la transaction lors du lancement de la campagne : " + getName());
				res = new HashMap<>();
				res.put("0", null);
			}
		}
		return res;
	}

	//getters/setters
	public Map<String, GMAOObject> getRegulationMap() {
		if(!mapRegulationLoaded){
			mapRegulationLoaded = true;
			Map<String, String> tmp = new HashMap<>();
			tmp.put("468", "468");//code
			tmp.put("469", "469");//libelle
			mapRegulation = coreAccess.getGMAOObjectContents(this, "125", tmp);
		}
		return mapRegulation;
	}
	public void setRegulationMap(Map<String, GMAOObject> map) {
		this.mapRegulationLoaded = true;
		this.mapRegulation = map;
	}
	
	@Override
	public void reinitialize() {
		this.mapRegulationLoaded = false;
		// The map is emptied but not dropped. Because the flag is reset, the next getRegulationMap
		// call replaces it with freshly fetched contents.
		if(mapRegulation != null)
			mapRegulation.clear();
		super.reinitialize();
	}
}
