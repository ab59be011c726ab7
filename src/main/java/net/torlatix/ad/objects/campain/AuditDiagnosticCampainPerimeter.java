/*
 * Models a campaign perimeter whose related place, current visit, old visits, user account and
 * parent campaign are fetched lazily through coreAccess and cached behind a loaded flag each.
 * Getters query once and keep the first entry when several come back, logging a warning; setters
 * replace the cached value and mark it loaded so no query follows. save checks isSavable, then
 * inside one transaction relinks old visits, place, user account and visit in that order, stopping
 * at the first non-empty result map, before saving the object itself. reinitialize drops cached
 * values and flags, while unloadRelation resets only flags.
 */
package net.torlatix.ad.objects.campain;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class AuditDiagnosticCampainPerimeter extends GMAOObject
{


	/**
	 * Each cached relation has a loaded flag so that a lookup which found nothing stays null and
	 * is not queried again.
	 */
	protected IGTPObject place = null;
	protected boolean placeLoaded = false;

	protected Visit visit = null;
	protected boolean visitLoaded = false;

	protected UserAccount diagnostiqueur = null;
	protected boolean diagnostiqueurLoaded = false;

	protected Map<String,GMAOObject> mapOldVisit = null;
	protected boolean mapOldVisitLoaded = false;

	protected AuditDiagnosticCampain campain = null;
	protected boolean campainLoaded = false;

	public AuditDiagnosticCampainPerimeter()
	{
		super();
	}

	
	/**
	 * Drops the cached references but leaves the loaded flags set, so getters called afterwards
	 * return null instead of querying again.
	 */
	@Override
	public void clean(String clientCode){
		
		if(mapOldVisit != null)
			mapOldVisit.clear();

		place = null;
		visit = null;
		diagnostiqueur = null;
		campain = null;
		mapOldVisit = null;
		super.clean(clientCode);
	}
	
	
	@Override
	public boolean isAD()
	{
		return true;
	}
	
	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() 
	{
		return "AUDIT_DIAGNOSTIC_CAMPAIN";
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent() {
		return false;
	}

	
	public Map<String, GMAOObject> getOldVisitMap()
	{
		// The flag is set before the query, so a later call never repeats it, even when the result
		// was null.
		if(!mapOldVisitLoaded){
			mapOldVisitLoaded = true;
			mapOldVisit = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_CONTAIN_OLD_VISIT_A3D_ID, A3DFixedConstants.A3D_OBJ_VISIT_A3D_ID);
		}
		return mapOldVisit;
	}


	public IGTPObject getPlace()
	{
		if(!placeLoaded){
			placeLoaded = true;
			Map<String,IGTPObject> map = coreAccess.getObjectMap(this, "149");

			// With two entries the warning is logged and whichever value the map iterator yields
			// first is kept; a null or empty map leaves place null.
			if(A3DUtils.mapNotNullOrEmpty(map)){
				if(map.values().size() > 1)
					logger.warn("Il y a plusieurs lieu concerné par le périmètre. Seul le premier sera traité.");

				place = map.values().iterator().next();
			}
		}
		return place;
	}

	public Visit getVisit()
	{
		if(!visitLoaded){
			visitLoaded = true;
			Map<String,GMAOObject> map = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_CONTAIN_VISIT_A3D_ID, A3DFixedConstants.A3D_OBJ_VISIT_A3D_ID);

			if(A3DUtils.mapNotNullOrEmpty(map)){
				if(map.values().size() > 1)
					logger.warn("il y a plusieurs visites associées au périmètre. Seule la première sera prise en compte.");

				visit = (Visit)map.values().iterator().next();
			}
		}
		return visit;
	}

	
	public UserAccount getDiagnostiqueur()
	{
		if(!diagnostiqueurLoaded){
			diagnostiqueurLoaded = true;
			// A one-entry argument map passed to getGMAOObjectContainers together with relation
			// "5".
			Map<String,String> tmp = new HashMap<String, String>();
			tmp.put("4", "4");
			Map<String,GMAOObject> map = coreAccess.getGMAOObjectContainers(this, "5", tmp);

			if(A3DUtils.mapNotNullOrEmpty(map)){
				if(map.values().size() > 1)
					logger.warn("il y a plusieurs diagnostiqueurs associés au périmètre. Seul le premier sera pris en compte.");

				diagnostiqueur = (UserAccount)map.values().iterator().next();
			}
		}
		return diagnostiqueur;
	}
	
	
	
	
	public AuditDiagnosticCampain getCampain()
	{
		if(!campainLoaded){
			campainLoaded = true;
			Map<String,GMAOObject> map = coreAccess.getGMAOObjectContainers(this, "147");

			if(A3DUtils.mapNotNullOrEmpty(map)){
				if(map.values().size() > 1)
					logger.warn("il y a plusieurs campagnes associées au périmètre. Seul la première sera prise en compte.");

				campain = (AuditDiagnosticCampain)map.values().iterator().next();
			}
		}
		return campain;
	}
	
	
	
	public void setPlace(IGTPObject obj)
	{
		placeLoaded = true;
		place = obj;
	}

	public void setDiagnostiqueur(UserAccount user)
	{
		diagnostiqueurLoaded = true;
		diagnostiqueur = user;
	}

	public void setOldVisitMap(Map<String,GMAOObject> oldMap)
	{
		mapOldVisitLoaded = true;
		mapOldVisit = oldMap;
	}

	public void setVisit(Visit visit)
	{
		this.visit = visit;
		visitLoaded = true;
	}

	public void setCampain(AuditDiagnosticCampain campain)
	{
		campainLoaded = true;
		this.campain = campain;
	}

	@Override
	public Map<String, Collection<String>> isSavable() 
	{
		// super may return null, so an empty map is created to add keys to; any key in the result
		// means the object cannot be saved.
		Map<String,Collection<String>> res = super.isSavable();
		if(res == null)
			res = new HashMap<String, Collection<String>>();

		// These getters may trigger the lazy queries if the relations were not loaded yet.
		if(getDiagnostiqueur() == null)
			res.put("-41",null);

		if(getPlace() == null)
			res.put("-46",null);

		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userAccountId, boolean reinitCompo)
	{
		// A non-empty result is returned as is, without opening a transaction.
		Map<String,Collection<String>> res= isSavable();

		if(!A3DUtils.mapNotNullOrEmpty(res)){

			if(startTransaction()){
				try{
					// gestion des anciennes visites
					res = manageGMAOObjectMapUnlinkAndLink(userAccountId, "150", getOldVisitMap());
					
					// Each step runs only if the previous one returned an empty map, so the first
					// error map stops the chain and is returned.
					if(!A3DUtils.mapNotNullOrEmpty(res)){
					
						// gestion du lieu
						res = manageGTPObjectUnlinkAndLink(userAccountId, "149", getPlace());
						
						if(!A3DUtils.mapNotNullOrEmpty(res)){
						
							// gestion des diagnostiqueurs
							res = manageDiagnostiqueurSave(userAccountId);

							if(!A3DUtils.mapNotNullOrEmpty(res)){

								// Holds the visit keyed by its object id, or nothing when no visit
								// is set.
								Map<String,GMAOObject> visitMap = new HashMap<String, GMAOObject>();
								if(getVisit() != null)
									visitMap.put(getVisit().getObjectId(), getVisit());
								res = manageGMAOObjectMapDeleteAndSave(visitMap, "148", "488", userAccountId, false);

								if(!A3DUtils.mapNotNullOrEmpty(res)){

									if(!A3DUtils.mapNotNullOrEmpty(res)){
										saveObject(userAccountId, reinitCompo);
									}
								}
							}
						}
					}
				}catch (Exception e) {
					// Any exception is turned into a result holding key "0", which makes the
					// finally block pass false.
					logger.error("Erreur pendant la sauvegarde du périmètre de campagne : "+getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0",null);
				}finally{
					// manageTransactionValidation gets true only when res is empty; manageSaveEnd
					// runs only if that call returns true.
					if(manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageSaveEnd();
				}
			}else{
				// The transaction could not be started, so the save reports key "0".
				res = new HashMap<String, Collection<String>>();
				res.put("0",null);
			}
		}
		return res;
	}

	protected Map<String,Collection<String>> manageDiagnostiqueurSave(String userAccountId)
	{
		// All links of relation "5" are removed first; relinking happens only when the unlink
		// returned no errors and a user account is set, so with no user the relation ends up
		// empty.
		Map<String,Collection<String>> res = coreAccess.unlinkGMAOObjectFromA3DRelationType(this, "5");
		if(!A3DUtils.mapNotNullOrEmpty(res) && getDiagnostiqueur() != null){
			Map<String,GMAOObject> map = new HashMap<String, GMAOObject>();
			map.put(getId(), this);
			// getDiagnostiqueur has already loaded the field, so the field is used directly.
			res = coreAccess.linkGMAOObjectMapToGMAOObject(userAccountId, getWorkspaceId(), diagnostiqueur, "5", map, false);
		}
		return res;
	}

	/**
	 * The campaign flag is left set, so the cached campaign is not queried again.
	 */
	public void unloadRelation()
	{
		diagnostiqueurLoaded = false;
		placeLoaded = false;
		visitLoaded = false;
		mapOldVisitLoaded = false;
		getObject().changeRelationMapStateToFirstLoad();
	}

	@Override
	public void reinitialize()
	{
		if(mapOldVisit != null)
			mapOldVisit.clear();

		place = null; 

		// The visit is reinitialized before the reference is dropped.
		if(visit != null)
			visit.reinitialize(false);
		
		visit = null;
				
		diagnostiqueur = null;
		
		campain = null;
		
		mapOldVisit = null;

		placeLoaded = false;
		visitLoaded = false;
		diagnostiqueurLoaded = false;
		campainLoaded = false;
		mapOldVisitLoaded = false;
		
		super.reinitialize();
	}
	
}
