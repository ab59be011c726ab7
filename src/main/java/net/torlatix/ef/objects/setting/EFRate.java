/*
 * Models an energy rate that owns rate periods and links to one energy, and is saved or deleted as
 * a whole. Rate periods and the energy are fetched lazily behind loaded flags, and setters can
 * replace them. oldEnergy keeps the energy link as first read from storage, so isSavable can
 * refuse an energy change while the rate sits in a contract perimeter. save checks for a lock or
 * conflict, then relinks the energy, replaces the periods, writes the parent and bumps its
 * version, each step only if the previous one reported no errors. Result maps are null or empty on
 * success.
 */
package net.torlatix.ef.objects.setting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class EFRate extends GMAOObject {
	
	protected boolean ratePeriodMapLoaded;
	protected boolean energyLoaded;
	
	protected Map<String, GMAOObject> ratePeriodMap = null;
	/**
	 * Current energy, which setEnergy may replace.
	 */
	private EFEnergy energy = null;
	/**
	 * Stored energy as first fetched; cleared only by clean and reinitialize.
	 */
	private EFEnergy oldEnergy = null;
	
	public EFRate(){
		ratePeriodMapLoaded = false;
		energyLoaded = false;
	}
	
	@Override
	public void clean(final String objId){
		if(ratePeriodMap != null)
			ratePeriodMap.clear();
		ratePeriodMap = null;
		energy = null;
		oldEnergy = null;
		super.clean(objId);
	}
	
	@Override
	protected String getLibelleCategoryA3DId(){
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}
	
	@Override
	public String getXMLTag(){
		return "EF_ENERGY_RATE";
	}
	
	@Override
	public boolean isEFRate(){
		return true;
	}
	
	@Override
	public boolean isEF(){
		return true;
	}
	
	//GETTER////////
	public Map<String, GMAOObject> getRatePeriod(){
		if(!ratePeriodMapLoaded){
			ratePeriodMapLoaded = true;
			ratePeriodMap = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_RATE_CONTAIN_RATE_PERIOD, A3DFixedConstants.A3D_OBJ_EF_RATE_PERIOD_A3D_ID);
		}
		return ratePeriodMap;
	}	
	
	public String getFixedCostRate(){
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_FIXED_COST_RATE_A3D_ID);
	}
	
	public EFEnergy getEnergy(){
		if(!energyLoaded){
			energyLoaded = true;
			Map<String, GMAOObject> linkedEnergyMap = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_RATE_CONTAIN_ENERGY, A3DFixedConstants.A3D_OBJ_EF_ENERGY_A3D_ID);
			// Several linked energies only log a warning; the first value from the map's iterator
			// is kept, so which one wins depends on the map's ordering.
			if(A3DUtils.mapNotNullOrEmpty(linkedEnergyMap) && linkedEnergyMap.size() > 1)
				logger.warn("Un tarif énergie est lié à plusieurs énergies.");
			energy = (A3DUtils.mapNotNullOrEmpty(linkedEnergyMap) ? (EFEnergy)linkedEnergyMap.values().iterator().next() : null);
		}
		return energy;
	}
	
	public EFEnergy getOldEnergy(){
		// Fetched again on each call while the stored link is absent, because a null result is not
		// cached.
		if(oldEnergy == null){
			Map<String, GMAOObject> linkedEnergyMap = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_RATE_CONTAIN_ENERGY, A3DFixedConstants.A3D_OBJ_EF_ENERGY_A3D_ID);
			oldEnergy = (A3DUtils.mapNotNullOrEmpty(linkedEnergyMap) ? (EFEnergy)linkedEnergyMap.values().iterator().next() : null);
		}
		return oldEnergy;
	}
	
	public Map<String, GMAOObject> getEFContractPerimeter(){
		return coreAccess.getGMAOObjectContainers(this, "80");
	}
	
	//SETTER////////
	public void setRatePeriodMap(final Map<String, GMAOObject> map){
		ratePeriodMap = map;
		ratePeriodMapLoaded = true;
	}
	
	public void setEnergy(final EFEnergy energy){
		this.energy = energy;
		energyLoaded = true;
	}
	
	
	//SUPPRIMABILITES////////
	
	protected Map<String, Collection<String>> areRatePeriodeDeletable(){
		// Returns null when there are no periods, otherwise the last period's result. Any failing
		// period is replaced by a single -35 entry with a fixed message.
		Map<String, Collection<String>> res = null;
		getRatePeriod();
		
		if(A3DUtils.mapNotNullOrEmpty(ratePeriodMap)){
			for(GMAOObject current : ratePeriodMap.values()){
				res = current.isDeletable();
				if(A3DUtils.mapNotNullOrEmpty(res)){
					res = new HashMap<String, Collection<String>>();
					res.put("-35", new ArrayList<String>());
					res.get("-35").add("Des tranches tarifaires ne sont pas supprimables");
					return res;
				}
			}
		}
		
		return res;
	}
	
	@Override
	protected boolean checkObjLinkedForDelete(){
		return false;
	}
	
	@Override
	public Map<String, Collection<String>> isDeletable(){
		Map<String, Collection<String>> res = super.isDeletable();
		
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			res = new HashMap<String, Collection<String>>();
			// Period errors and the container check are merged into one map rather than returned
			// at the first failure.
			Map<String, Collection<String>> tmp = areRatePeriodeDeletable();
			if(tmp != null)
				res.putAll(tmp);
			Collection<String> col = new ArrayList<String>();
			Map<String, GMAOObject> containerMap = coreAccess.getGMAOObjectContainers(this, "80");
			// A rate held by any container through relation "80" gets key -61, with the container
			// names listed.
			if(A3DUtils.mapNotNullOrEmpty(containerMap)){
				for(final GMAOObject obj : containerMap.values()){
					col.add(obj.getName());
				}
				res.put("-61", col);
			}
		}
		
		return res;
	}
	
	@Override
	public Map<String, Collection<String>> delete(final String userId) {
		Map<String, Collection<String>> res = isDeletable();
				
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			boolean errorOccured = true;
			// True means the sequence stopped on errors; both delete steps must return nothing for
			// the commit flag to be true.
			boolean executionTerminated = true;
			if(startTransaction()){
				try{
					getRatePeriod();
					res = deleteRatePeriode(userId);
					executionTerminated = A3DUtils.mapNotNullOrEmpty(res);
					if(!executionTerminated){
						res = deleteObject(userId);
						executionTerminated = A3DUtils.mapNotNullOrEmpty(res);
					}
					errorOccured = executionTerminated;
				}catch(final Exception e){
					logger.error("Erreur pendant la supression du tarif : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally{
					manageTransactionValidation(!errorOccured);
				}
			}else{
				logger.error("Erreur du démarrage de la transaction lors de la supression du tarif : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}				
		}
		// Empty results become null, so a successful delete returns null.
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}
	
	protected Map<String, Collection<String>> deleteRatePeriode(final String userId) {
		Map<String, Collection<String>> res = null;
		getRatePeriod();
		if(A3DUtils.mapNotNullOrEmpty(ratePeriodMap)){
			for(final GMAOObject current : ratePeriodMap.values()){
				res = current.delete(userId);
				if(A3DUtils.mapNotNullOrEmpty(res))
					return res;
			}
			// Reached only when every period deleted without errors. The loaded flag stays set, so
			// getRatePeriod returns null afterwards instead of fetching again.
			ratePeriodMap.clear();
		}
		ratePeriodMap = null;
		return res;
	}
	
	//SAUVEGARDES////////	
	@Override
	public Map<String, Collection<String>> isSavable() {
		// Runs on the underlying object with false as the argument, not on GMAOObject.isSavable.
		Map<String, Collection<String>> res = object.isSavable(false);
		
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			res = new HashMap<String, Collection<String>>();
			getEnergy();
			if(energy == null)
				res.put("-80", null);
			Map<String, GMAOObject> perimeterContract = getEFContractPerimeter();
			getOldEnergy();
			// Energies are compared by reference (!=), not with equals. Key -182 requires a
			// perimeter container, a stored energy, and a current energy that is a different
			// instance.
			if(A3DUtils.mapNotNullOrEmpty(perimeterContract) && oldEnergy != null && energy != oldEnergy)
				res.put("-182", null);
			// Periods are checked only when the energy checks produced no errors.
			if(!A3DUtils.mapNotNullOrEmpty(res)){
				res = new HashMap<String, Collection<String>>();
				getRatePeriod();
				if(A3DUtils.mapNotNullOrEmpty(ratePeriodMap)){
					if(!A3DUtils.mapNotNullOrEmpty(res)){
						res = new HashMap<String, Collection<String>>();
						Map<String, Collection<String>> currentRatePeriod = null;
						for(final GMAOObject current : ratePeriodMap.values()){
							// Every period is checked and all errors are merged. A key reported by
							// two periods keeps the later value.
							currentRatePeriod = current.isSavable();
							if(A3DUtils.mapNotNullOrEmpty(currentRatePeriod))
								res.putAll(currentRatePeriod);
							//TODO vérif les chevauchements des tranches
						}
					}
				} else {
					// A rate without periods is rejected with key -82.
					res.put("-82", null);
				}
			}
		}
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}
		
	@Override
	public Map<String, Collection<String>> save(final String userId, final boolean reinitCompo, final boolean checkVersion, final boolean checkRessAvailable, final boolean incrementVersion) {
		Map<String, Collection<String>> res = isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			boolean errorOccured = true;
			if(startTransaction()){
				try{
					int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					// Any value other than 1 becomes an error key, for example ret = 3 gives key
					// "3".
					if(ret == 1){	//tout va bien
						// Fixed order: energy link, stale period removal, period saves, parent
						// write, version bump; each runs only if the previous step left res
						// without errors.
						res = saveEnergy(userId, reinitCompo);
						if(!A3DUtils.mapNotNullOrEmpty(res)){
							res = deleteOldRatePeriod(userId);
							if(!A3DUtils.mapNotNullOrEmpty(res)){
								res = saveRatePeriod(userId, reinitCompo);
								if(!A3DUtils.mapNotNullOrEmpty(res)){
									IGTPAttribute att = getObject().getAttribute(getObject().getTheObjectType().getVisibleAttributeTypeCategoryId(), getObject().getTheObjectType().getVisibleAttributeType().getId());
									att.setModified(true);
									res = saveObject(userId, reinitCompo);
									if(!A3DUtils.mapNotNullOrEmpty(res)){
										manageIncrementGMAOObjVersion(incrementVersion);										
									}
								}
							}
						}
					}else{
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret+"", null);
					}
					errorOccured = A3DUtils.mapNotNullOrEmpty(res);
				} catch(final Exception e){
					logger.error("Erreur pendant la sauvegarde du tarif : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					if(manageTransactionValidation(!errorOccured))
						manageSaveEnd();
					// Runs on every path, successful or not, after the transaction is settled.
					manageConflictError(res);
				}
			}else{
				logger.error("Erreur du démarrage de la transaction lors du lancement de la campagne : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}
		
	@Override
	public void manageSaveEnd(){
		super.manageSaveEnd();
		if(A3DUtils.mapNotNullOrEmpty(getRatePeriod())){
			for(final GMAOObject current : ratePeriodMap.values()){
				current.manageSaveEnd();
			}
		}
	}
	
	protected Map<String, Collection<String>> saveEnergy(final String userId, final boolean reinitCompo){
		Map<String, Collection<String>> res = null;
		getEnergy();
		// Holds at most the current energy, keyed by its object id.
		Map<String, GMAOObject> map = new HashMap<String, GMAOObject>();
		if(energy != null)
			map.put(energy.getObjectId(), energy);
		// Unlinks through relation "98" using the map built above. A new link is made only when an
		// energy is present, so a null energy just leaves the unlink result.
		res = coreAccess.unlinkOldObjects(this, "98", map);
		if(!A3DUtils.mapNotNullOrEmpty(res) && energy != null)
			res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, "98", map, false);
		return res;
	}
	
	protected Map<String, Collection<String>> saveRatePeriod(final String userId, final boolean reinitCompo) {
		Map<String, Collection<String>> res = null;
		getRatePeriod();
		if(A3DUtils.mapNotNullOrEmpty(ratePeriodMap)){
			// Stops at the first period that reports errors and returns that period's map.
			for(final GMAOObject current : ratePeriodMap.values()){
				res = current.save(userId, reinitCompo);
				if(A3DUtils.mapNotNullOrEmpty(res))
					return res;
			}		
		}
		return res;
	}
	
	protected Map<String, Collection<String>> deleteOldRatePeriod(final String userId) {
		// getRatePeriod loads the periods first, so the stored ones are compared against the
		// current set rather than a null map.
		return coreAccess.deleteOldObjects(this, A3DFixedConstants.A3D_REL_EF_RATE_CONTAIN_RATE_PERIOD, A3DFixedConstants.A3D_OBJ_EF_RATE_PERIOD_A3D_ID, getRatePeriod(), userId, true);
	}
	
	@Override
	public void reinitialize(){
		// Clearing both flags and oldEnergy makes the next getters fetch from storage again.
		ratePeriodMapLoaded = false;
		energyLoaded = false;
		
		energy = null;
		oldEnergy = null;
		
		if(ratePeriodMap != null){
			for(final GMAOObject ratePeriod : ratePeriodMap.values()){
				if(ratePeriod != null)
					ratePeriod.reinitialize();
			}
			ratePeriodMap.clear();
		}
		ratePeriodMap = null;
		super.reinitialize();
	}
}
