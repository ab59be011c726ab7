package net.torlatix.ef.objects.setting;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

//&lt;EF_CLIMATIC_ZONE&gt;"
public class EFClimaticZone extends GMAOObject{

	/**
	 * Sites contained through relation "78", filtered by "446"; loaded lazily under
	 * climaticSiteMapLoaded.
	 */
	protected Map<String,GMAOObject> climaticSiteMap = null;
	protected boolean climaticSiteMapLoaded = false;

	/**
	 * Fonction de nettoyage de l'objet.
	 * Enlève tous les objets et relations vers les autres objets.
	 * @param objId
	 */
	public @Override void clean(final String objId) {
		// Like EFClimaticSite.clean, the loaded flag is left set, so later reads return null
		// without reloading.
		if (climaticSiteMap != null) {
			climaticSiteMap.clear();
		}
		climaticSiteMap = null;
		super.clean(objId);
	}

	/**
	 * getClimaticSiteMap.
	 * @return la map des sites climatiques.
	 */
	public Map<String,GMAOObject> getClimaticSiteMap() {
		if(!climaticSiteMapLoaded){
			climaticSiteMapLoaded=true;
			climaticSiteMap = coreAccess.getGMAOObjectContents(this,"78", "446") ;
		}
		return climaticSiteMap;
	}


	/** gMAOIsEFClimaticZone.
	 * Pratique pour savoir si
	 * c'est un objet zone climatique.<BR>
	 */
	public @Override boolean isEFClimaticZone() {
		return Boolean.TRUE;
	}
	/** egpIsEf.
	 * Pratique pour savoir si
	 * c'est un objet EF.<BR>
	 */
	public @Override boolean isEF() {
		return Boolean.TRUE;
	}


	/**
	 * getLibelleCategoryA3DId : Renvoie l'A3D_ID de la categorie.
	 * Utile pour recuperer la categorie de libelle.
	 * Lors de la creation du libelle.
	 */
	@Override
	protected String getLibelleCategoryA3DId() {
		return "445";
	}

	@Override
	public String getXMLTag() {
		return "EF_CLIMATIC_ZONE";
	}



	//***************GETTTER - SETTER**************************
	/**
	 * setClimaticSiteMap.
	 * @param map : Map<String,GMAOObject>
	 */
	public void setClimaticSiteMap(final Map<String,GMAOObject> map){
		climaticSiteMap=map;
		climaticSiteMapLoaded=true;
	}

	//*****************DELETE*****************************

	/**
	 * checkObjLinkedForDelete : false si pas de verification des objets
	 * @return
	 */
	protected @Override boolean checkObjLinkedForDelete(){
		return false;
	}

	/**
	 * delete.
	 * @param userId
	 * @return
	 */
	public @Override Map<String, Collection<String>> delete(
			final String userId) {

		Map<String, Collection<String>> res = this.isDeletable();

		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (this.startTransaction()) {
				try {
					// On supprime les sites climatiques
					res = deleteClimaticSite(userId);

					// On supprime l'objet et ses relations
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						res = deleteObject(userId);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la suppression de la zone climatique : " + this.getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			} else {
				// Erreur critique
				logger.error("Erreur du démarrage de la transaction lors de la suppression de la zone climatique : " + this.getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	/**
	 *deleteClimaticSite.
	 * @param userId : l'id de l'utilisateur
	 * @return
	 */
	protected Map<String, Collection<String>> deleteClimaticSite(
			final String userId) {

		Map<String, Collection<String>> res = null;

		// On supprime les sites climatiques
		this.getClimaticSiteMap();
		if (A3DUtils.mapNotNullOrEmpty(climaticSiteMap)) {
			// Returns null when there are no sites, which callers treat as success.
			for (GMAOObject current : climaticSiteMap.values()) {
				res = current.delete(userId);
				if (A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
		}

		return res;
	}

	//***********************SAUVEGARDE****************************
	/**
	 * isSavable : verifie si l'objet est sauvegardable.
	 * @return
	 */
	public @Override Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			this.getClimaticSiteMap();

			if (A3DUtils.mapNotNullOrEmpty(climaticSiteMap)) {
				// Errors from every site are merged; the same key from two sites keeps only the
				// last value.
				res = new HashMap<String, Collection<String>>();
				Map<String, Collection<String>> currentSiteSavable = null;
				for (GMAOObject current : climaticSiteMap.values()) {
					currentSiteSavable = current.isSavable();
					if (A3DUtils.mapNotNullOrEmpty(currentSiteSavable)) {
						res.putAll(currentSiteSavable);
					}
				}
			}

		}
		return res;
	}

	@Override
	public Map<String,Collection<String>> save(final String userId,
			final boolean reinitCompo,
			final boolean checkVersion ,
			final boolean checkRessourcesAvailable,
			final boolean incrementVersion ) {
		
		int ret;
		Map<String,Collection<String>> res =  this.isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			if(this.startTransaction()){
				try{
					// Only 1 means no conflict; any other code is put into the error map as its
					// string key.
					ret = this.manageLockAndCheckIsInConflict(checkVersion, checkRessourcesAvailable);
					// 1 : pas de conflit, l'objet peut etre sauvegarde
					if(ret==1){
						res = saveObject( userId, reinitCompo);
						if(!A3DUtils.mapNotNullOrEmpty(res)){
							res = saveClimaticSite( userId, reinitCompo);
							
							if(!A3DUtils.mapNotNullOrEmpty(res)){
								this.manageIncrementGMAOObjVersion(incrementVersion);
							}
						}
					}
					else{
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret+"", null);
					}
				}catch(Exception e){
					logger.error("Erreur pendant la sauvegarde de la zone climatique : "+this.getName(), e);
					res = new HashMap<String,Collection<String>>();
					res.put("0", null);
				}finally{
					
					// Site save end runs only when the transaction is committed; conflict handling
					// runs in every case.
					if( this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)) ){
						this.manageSaveEnd();;
					}
					
					this.manageConflictError(res);
					
				}
			} else {
				// Erreur critique
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la zone climatique : " + this.getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}
	
	
	/**
	 * manageSaveEnd : termine la sauvegarde de la zone et de ses sites climatiques.
	 */
	@Override
	public void manageSaveEnd(){
		super.manageSaveEnd();
		
		if(A3DUtils.mapNotNullOrEmpty(this.getClimaticSiteMap())){
			for(GMAOObject current : climaticSiteMap.values()){
				current.manageSaveEnd();
			}
		}
		
	}
	
	/** 
	 * deleteOldClimaticSite.
	 * @param userId : l'id de l'utilisateur
	 * @return
	 */
	protected Map<String,Collection<String>> deleteOldClimaticSite(final String userId) {
		this.getClimaticSiteMap();
		// Removes stored sites that are no longer in the map before the remaining ones are saved.
		return coreAccess.deleteOldObjects(this, "78","446", climaticSiteMap, userId, true);
	}

	/** 
	 * saveClimaticSite.
	 * @param userId : l'id de l'utilisateur
	 * @param reinitCompo : si on doit reinitialiser la compo et la relation de referentiel fonctionnant
	 * @return
	 */
	protected Map<String, Collection<String>> saveClimaticSite(
			final String userId,
			final boolean reinitCompo) {

		// On supprime les anciens sites climatiques
		Map<String, Collection<String>> res = deleteOldClimaticSite(userId);

		getClimaticSiteMap();
		if ( (!A3DUtils.mapNotNullOrEmpty(res) ) && (A3DUtils.mapNotNullOrEmpty(climaticSiteMap)) ) {
			for (GMAOObject current : climaticSiteMap.values()) {
				// Each site's save opens its own transaction inside the zone's; the first error
				// stops the loop.
				res = current.save(userId, reinitCompo);
				if (A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
		}

		return res;
	}



	/**
	 * reinitialize : Fonction de réinitialisation de l'objet.
	 * Vide listes et sous objets.
	 */
	public @Override void reinitialize() {
		if(climaticSiteMap!=null){
			// Sites are reinitialized before the map is cleared, since clearing would lose the
			// references.
			for(GMAOObject climaticSite : climaticSiteMap.values()){
				if(climaticSite!=null){
					climaticSite.reinitialize();
				}
			}
			climaticSiteMap.clear();
		}
		climaticSiteMap=null;
		climaticSiteMapLoaded=false;
		super.reinitialize();
	}
}
