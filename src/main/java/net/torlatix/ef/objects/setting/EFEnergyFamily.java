/*
 * Models an energy family that owns a set of primary energies through a containment relation, and
 * saves or deletes the family together with them. The children are fetched lazily into
 * primaryEnergyMap, or injected through setPrimaryEnergyMap, and the loaded flag stops them from
 * being fetched twice. isSavable checks the parent, then each child, then the sum of the
 * children's mix percentages. save and delete run isSavable or isDeletable first, then work inside
 * one transaction. In every result map, a null or empty map means success and any entry is an
 * error keyed by code.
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

public class EFEnergyFamily extends GMAOObject {
	
	/**
	 * Cached children keyed by id; stays null until getPrimaryEnergyMap or setPrimaryEnergyMap
	 * fills it.
	 */
	protected Map<String, GMAOObject> primaryEnergyMap = null;
	/**
	 * Separates "not fetched yet" from "fetched and found nothing", so a null map is not fetched
	 * again.
	 */
	protected boolean primaryEnergyMapLoaded = false;
	
	@Override
	public void clean(final String objId){
		// Empties and drops the cached children before the parent cleanup; the loaded flag is left
		// as it is.
		if(primaryEnergyMap != null)
			primaryEnergyMap.clear();
		primaryEnergyMap = null;
		super.clean(objId);
	}
		
	@Override
	public boolean isEFEnergyFamily(){
		return true;
	}
	
	@Override
	public boolean isEF(){
		return true;
	}
	
	@Override
	protected String getLibelleCategoryA3DId(){
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}
	
	@Override
	public String getXMLTag(){
		return "EF_ENERGY_FAMILY";
	}

	//GETTER////////
	public String getRenewablePart(){
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_EF_RENEWABLE_PERCENT_A3D_ID);
	}
	
	public String getCoefEPtoEF(){
		return getA3DAttributeStringValue("11", "380");
	}
	
	public Map<String, GMAOObject> getPrimaryEnergyMap(){
		// The flag is set before the fetch, and the result is cached even when it is null.
		if(!primaryEnergyMapLoaded){
			primaryEnergyMapLoaded = true;
			primaryEnergyMap = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_ENERGY_FAMILY_CONTAIN_PRIMARY_ENERGY, A3DFixedConstants.A3D_OBJ_EF_PRIMARY_ENERGY_A3D_ID);
		}
		return primaryEnergyMap;
	}
	
	//SETTER////////
	public void setPrimaryEnergyMap(final Map<String, GMAOObject> map){
		primaryEnergyMap = map;
		primaryEnergyMapLoaded = true;
	}	
	
	//SUPPRIMABILITES////////
	@Override
	protected boolean checkObjLinkedForDelete(){
		return false;
	}
	
	@Override
	public Map<String, Collection<String>> delete(final String userId) {
		Map<String, Collection<String>> res = isDeletable();
		
		// Deletion starts only when isDeletable reported nothing.
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			boolean errorOccured = true;
			if(startTransaction()){
				try{
					// Passes null as the map argument, where deleteOldPrimaryEnergy passes the
					// current children; the parent row is deleted only when this step reports no
					// errors.
					res = coreAccess.deleteOldObjects(this, A3DFixedConstants.A3D_REL_EF_ENERGY_FAMILY_CONTAIN_PRIMARY_ENERGY, A3DFixedConstants.A3D_OBJ_EF_PRIMARY_ENERGY_A3D_ID, null, userId, true);
					if(!A3DUtils.mapNotNullOrEmpty(res))
						res = deleteObject(userId);
					errorOccured = A3DUtils.mapNotNullOrEmpty(res);
				}catch(final Exception e){
					logger.error("Erreur pendant la suppression de la famille d'energie : " + getName(), e);
					// Any exception is reported as a single key "0" with a null value, the same
					// shape used when the transaction fails to start.
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally{
					manageTransactionValidation(!errorOccured);
				}
			}else{
				logger.error("Erreur du démarrage de la transaction lors de la suppression de la famille d'energie : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}			
		
		return res;
	}
	
	//SAUVEGARDES////////	
	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			// Makes sure primaryEnergyMap is loaded before the field is read directly.
			getPrimaryEnergyMap();
			if(A3DUtils.mapNotNullOrEmpty(primaryEnergyMap)){
				for(final GMAOObject current : primaryEnergyMap.values()){
					// Stops at the first child that reports errors and returns only that child's
					// map.
					res = current.isSavable();
					if(A3DUtils.mapNotNullOrEmpty(res))
						return res;
				}
				Float mixEner = (float)0.0;
				Float currentMixEner = (float)0.0;
				// Every child is cast to EFPrimaryEnergy, and null percentages are skipped.
				// Example: 60 and 45 sum to 105, which is above 100 and gives key -179; 60 and 40
				// sum to exactly 100 and pass, because the test is strictly greater.
				for(final GMAOObject current : primaryEnergyMap.values()){
					currentMixEner = ((EFPrimaryEnergy)current).getEnergyMixPercentage();
					if(currentMixEner != null)
						mixEner += currentMixEner;
				}
				// A fresh empty map means success when the sum is within range.
				res = new HashMap<String, Collection<String>>();
				if(mixEner > (float)100.0)
					res.put("-179", new ArrayList<String>());
			} else {
				// A family with no primary energies is rejected with key -68.
				res = new HashMap<String, Collection<String>>();
				res.put("-68", new ArrayList<String>());
			}
		}
		return res;
	}
		
	@Override
	public Map<String, Collection<String>> save(final String userId, final boolean reinitCompo) {
		Map<String, Collection<String>> res = isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			boolean errorOccured = true;
			if(startTransaction()){
				try{
					// Children are deleted or saved before the parent, and the parent is written
					// only if that step reports no errors.
					res = savePrimaryEnergy(userId, reinitCompo);
					if(!A3DUtils.mapNotNullOrEmpty(res)){
						// A null attribute here throws, and the catch below turns it into key "0".
						IGTPAttribute att = getObject().getAttribute(getObject().getTheObjectType().getVisibleAttributeTypeCategoryId(), getObject().getTheObjectType().getVisibleAttributeType().getId());
						att.setModified(true);
						res = saveObject(userId, reinitCompo);
					}
					errorOccured = A3DUtils.mapNotNullOrEmpty(res);
				}catch(final Exception e){
					logger.error("Erreur pendant la sauvegarde de la famille d'energie : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally{
					// Post-save bookkeeping runs only when manageTransactionValidation returns
					// true.
					if(manageTransactionValidation(!errorOccured)) 
						manageSaveEnd();	
				}
			}else{
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la famille d'energie : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}
	
	@Override
	public void manageSaveEnd(){
		super.manageSaveEnd();
		// Uses the getter, so children not yet loaded are fetched before each one's manageSaveEnd
		// is called.
		if(A3DUtils.mapNotNullOrEmpty(getPrimaryEnergyMap())){
			for(final GMAOObject current : primaryEnergyMap.values()){
				current.manageSaveEnd();
			}
		}
	}
	
	protected Map<String, Collection<String>> deleteOldPrimaryEnergy(final String userId) {
		// Loads the children first so the map passed on is not an unloaded null.
		getPrimaryEnergyMap();
		return coreAccess.deleteOldObjects(this, A3DFixedConstants.A3D_REL_EF_ENERGY_FAMILY_CONTAIN_PRIMARY_ENERGY, A3DFixedConstants.A3D_OBJ_EF_PRIMARY_ENERGY_A3D_ID, primaryEnergyMap, userId, true);
	}
	
	protected Map<String, Collection<String>> savePrimaryEnergy(final String userId, final boolean reinitCompo) {
		// A failure from the deletion step is returned before any child is saved.
		Map<String, Collection<String>> res = deleteOldPrimaryEnergy(userId);
		if(A3DUtils.mapNotNullOrEmpty(res))
			return res;
		getPrimaryEnergyMap();
		// Children are saved one by one and the loop stops at the first error. With no children,
		// the empty deletion result is returned.
		if(A3DUtils.mapNotNullOrEmpty(primaryEnergyMap)){
			for(final GMAOObject current : primaryEnergyMap.values()){
				res = current.save(userId, reinitCompo);
				if(A3DUtils.mapNotNullOrEmpty(res))
					return res;
			}
		}
		return res;
	}
	
	@Override
	public void reinitialize(){
		// Each child is reset before the map is emptied. Clearing the flag makes the next
		// getPrimaryEnergyMap fetch again.
		if(primaryEnergyMap!=null){
			for(final GMAOObject energy : primaryEnergyMap.values()){
				if(energy != null){
					energy.reinitialize();
				}
			}
			primaryEnergyMap.clear();
		}
		primaryEnergyMap = null;
		primaryEnergyMapLoaded = false;
		super.reinitialize();
	}
}
