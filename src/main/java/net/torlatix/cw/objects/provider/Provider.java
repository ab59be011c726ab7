/*
 * Supplier business object that owns a lazily loaded map of contact objects and keeps it in step
 * with its own lifecycle. Saving runs in one transaction: the lock and conflict check, then the
 * supplier itself, then deleteOldContact with the current contact map, then each contact. Only an
 * error-free run validates the transaction and ends the save of every contact. Deletion is refused
 * while contracts, warranties or any contact report blockers. Results map string codes to name
 * collections, and public save and delete return null for an empty result, so null means success.
 */
package net.torlatix.cw.objects.provider;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Classe metier des fournisseurs
 *
 */
public class Provider extends GMAOObject  {

	/**
	 * Contacts keyed by id; null means not loaded yet, and getContactMap fills it on first use.
	 */
	private Map<String, GMAOObject> mapContact				= null;
	
	public Provider() {
		super();
	}
	
	/**
	 * Clears and drops the cached contacts so the next access reloads them from core access.
	 */
	@Override
	public void clean(String objId) {
		if (mapContact != null) {
			mapContact.clear();
		}
		mapContact = null;
		super.clean(objId);
	}
	
    /**
     * Determine si l'objet est un A3DCW
     * @return vrai
     */
	@Override
    public boolean isCW() {
    	return true;
    }
	
	@Override
	public boolean isProvider() {
		return true;
	}
	
	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
    	return "PROVIDER";
	}
	
	/**
	 * Contract and warranty blockers are collected under key "-35" as "name (object type name)",
	 * for example a contract named X of type T gives "X (T)". The HashSet merges identical labels.
	 */
	@Override
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = null;
		
		// non supprimable si le fournisseur contient des garanties ou des contrats
		res = new HashMap<String, Collection<String>>();
		Collection<String> lst = null;
	
		// res is always freshly created here, so the containsKey test only matters for the
		// warranty block, which reuses the set the contract block may have made.
		if (A3DUtils.mapNotNullOrEmpty(getAllContractMap())) {
			if (!res.containsKey("-35")) {
				lst = new HashSet<String>();
				res.put("-35", lst);
			}
			for (final GMAOObject c : getAllContractMap().values()) {
				res.get("-35").add(c.getName()+" ("+c.getObject().getTheObjectType().getName()+")");
			}
		}
		if (A3DUtils.mapNotNullOrEmpty(getAllWarrantyMap())) {
			if (!res.containsKey("-35")) {
				lst = new HashSet<String>();
				res.put("-35", lst);
			}
			for (final GMAOObject c : getAllWarrantyMap().values()) {
				res.get("-35").add(c.getName()+" ("+c.getObject().getTheObjectType().getName()+")");
			}
		}
		// Contacts are only asked when no contract or warranty blocks deletion, so contact reasons
		// never mix with "-35" entries.
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			getContactMap();
			if (A3DUtils.mapNotNullOrEmpty(mapContact)) {
				for (GMAOObject current : mapContact.values()) {
					// res is replaced by each contact's own answer, and the first non-empty one is
					// returned at once. With no blocking contact, res ends as the last contact's
					// answer, which may be null.
					res = current.isDeletable();
					if (A3DUtils.mapNotNullOrEmpty(res)) {
						return res;
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Appelle la methode de sauvegarde de l'objet standard
	 * Puis sauvegarde les contacts
	 */
	@Override
	public Map<String, Collection<String>> save(final String userId, final boolean reinitCompo, final boolean checkVersion, final boolean checkRessAvailable, final boolean incrementVersion) {
		// Each step runs only if the previous one produced no error map, so the first error
		// short-circuits the rest.
		Map<String, Collection<String>> res = null;
		if (startTransaction()) {
			try {
				// Only a return of 1 lets the save go ahead; any other value becomes the error
				// key, for example 3 gives key "3".
				int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
				if (ret == 1) {
					res = saveObject(userId,reinitCompo);
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						getContactMap();
						// Runs before the contacts are saved, and is passed the contact map loaded
						// just above.
						res = getCWCoreAccess().deleteOldContact(this, mapContact, userId);
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							res = saveContactMap(userId, reinitCompo);
							if (!A3DUtils.mapNotNullOrEmpty(res)) {
								manageIncrementGMAOObjVersion(incrementVersion);
							}
						}
					}
				} else {
					res = A3DUtils.createAndcompleteErrorMap(res, null);
					res.put(ret + "", null);
				}
			} catch (Exception e) {
				logger.error("Erreur pendant la sauvegarde du fournisseur : "+getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);			
			} finally {
				// The transaction is validated only when res is null or empty. After an exception
				// res holds "0", so the transaction is not validated and manageSaveEnd is skipped.
				if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
					manageSaveEnd();
				}
				// Called on every path through the try, including after an exception.
				manageConflictError(res);
			}
		} else {
			logger.error("Erreur du d\u00e9marrage de la transaction lors de la sauvegarde du fournisseur : "+getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);			
		}
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}

	/**
	 * Appelle les methodes de fin de sauvegarde de l'objet standard
	 * Puis ferme les contacts
	 */
	@Override
	public void manageSaveEnd() {
		// getContactMap may load contacts at this point, and the loop then reads the mapContact
		// field it just filled.
		super.manageSaveEnd();
		if (A3DUtils.mapNotNullOrEmpty(getContactMap())) {
			for (GMAOObject current : mapContact.values()) {
				current.manageSaveEnd();
			}
		}
	}
	
	/**
	 * Un fournisseur n'est pas consomme au sens A3D
	 */
	@Override
	protected boolean checkObjectIsUniqueAsContent() {
		// Returning false keeps this supplier out of the unique-as-content check.
		return false;
	}
	
	/**
	 * Keeps the cache from holding a contact that has been cleaned elsewhere.
	 */
	@Override
	protected void manageOnGMAOObjectCleaned(final GMAOObject obj, final String objId) {
		if (mapContact != null) {
			mapContact.remove(objId);
		}
	}
	
	@Override
	public Map<String, Collection<String>> delete(final String userId) {
		Map<String, Collection<String>> res = null;
		String objId = "";
		if (startTransaction()) {
			try {
				// The id is captured before deleteObject so that clean can still receive it
				// afterwards.
				objId = object.getId();
				// non supprimable si il contient des contrats ou des garanties
				res = isDeletable();
				if (!A3DUtils.mapNotNullOrEmpty(res)) {
					// A null map is passed here, where save passes the live contact map.
					res = getCWCoreAccess().deleteOldContact(this, null, userId);
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						// The cache is dropped before the supplier object is deleted.
						mapContact = null;
						res = deleteObject(userId);
					}
				}
			} catch (Exception e) {
				logger.error("Erreur pendant la suppression du fournisseur : "+getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);			
			} finally {
				// clean runs only when no error was recorded and the transaction validation
				// succeeds.
				boolean valid = res == null || res.isEmpty();
				if (manageTransactionValidation(valid)) {
					clean(objId);
				}
			}
		} else {
			logger.error("Erreur du d\u00e9marrage de la transaction lors de la suppression du fournisseur : "+getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);			
		}
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}
	
	/**
	 * Renvoie l'attribut Matricule
	 * @return Matricule
	 */
	public String getProviderNumber() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PROVIDER_NUMBER_A3D_ID);
	}
	
	/**
	 * Renvoie l'attribut Ville
	 * @return Ville
	 */
	public String getCity() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VILLE_A3D_ID);
	}

	/**
	 * Renvoie l'attribut Adresse
	 * @return Adresse
	 */
	public String getAdress() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ADRESSE_A3D_ID);
	}
	
	/**
	 * Renvoie l'attribut CodePostal
	 * @return CodePostal 
	 */
	public String getCodePostal() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CODE_POSTAL_A3D_ID);
	}
	
	public String getTelephone() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_TELEPHONE_A3D_ID);
	}
	
	public String getMobile() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PORTABLE_A3D_ID);
	}
	
	public String getMail() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_MAIL_A3D_ID);
	}
	
	/**
	 * Renvoie et init la liste des contacts associes
	 * @return Contact
	 */
	public Map<String, GMAOObject> getContactMap() {
		// Loaded once using relation id "49" and then reused until clean, reinitialize,
		// setContactMap or delete resets it.
		if (mapContact == null) {
			mapContact = getCWCoreAccess().getContactMap(this, "49");
		}
		return mapContact;
	}

	/**
	 * Renvoie tous les contrats de ce fournisseur
	 * @return Contrats
	 */
	public Map<String, GMAOObject> getAllContractMap() {
		// Returns null, not an empty map, when core access gives null or an empty list. Entries
		// are keyed by object id, so a repeated id keeps the last contract.
		Map<String, GMAOObject> mapCont = null;
		List<GMAOObject> lst = null;
		
		if ((lst = getCWCoreAccess().getProviderContractLst(this)) != null) {
			for (final GMAOObject contract : lst) {
				if (mapCont == null) {
					mapCont = new HashMap<String, GMAOObject>();
				}
				mapCont.put(contract.getObjectId(), contract);
			}
		}
		
		return mapCont;
	}
	
	/**
	 * Renvoie tous les contrats de garantie pour ce fournisseur
	 *
	 * @return          a Map<String, GMAOObject>
	 */
	public Map<String, GMAOObject> getAllWarrantyMap() {
		// Built the same way as getAllContractMap: null for no warranties, and a later duplicate
		// id overwrites an earlier one.
		Map<String, GMAOObject> mapWarr = null;
		List<GMAOObject> lst = null;
		
		if ((lst = getCWCoreAccess().getProviderWarrantyLst(this)) != null) {
			for (final GMAOObject contract : lst) {
				if (mapWarr == null) {
					mapWarr = new HashMap<String, GMAOObject>();
				}
				mapWarr.put(contract.getObjectId(), contract);
			}
		}
		
		return mapWarr;
	}
	
	/**
	 * Affecte la liste des contacts de ce fournisseur
	 * @param contactMap
	 */
	public void setContactMap(Map<String, GMAOObject> contactMap) {
		// Replaces the cache outright, so later saves and deletions use this map instead of
		// loading one.
		this.mapContact = contactMap;
	}
	
	/**
	 * Effectue la sauvegarde de tous les contacts associes a ce fournisseur
	 */
	protected Map<String, Collection<String>> saveContactMap(String userId, final boolean reinitCompo) {
		// Saves the contacts one by one and stops at the first error map. With no contacts it
		// returns null; otherwise it returns the last contact's result.
		Map<String, Collection<String>> res = null;
		getContactMap();
		if (A3DUtils.mapNotNullOrEmpty(mapContact)) {
			for (GMAOObject current : mapContact.values()) {
				res = current.save(userId, reinitCompo);
				if (A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
		}
		return res;
	}
	
	/**
	 * Reinitialise les donnees du fournisseur et de ses contacts
	 */
	@Override
	public void reinitialize() {
		// Each cached contact is reinitialized before the map is cleared and dropped, and the
		// supplier itself is reinitialized last.
		if (mapContact != null) {
			for (GMAOObject contact : mapContact.values()) {
				if (contact != null) {
					contact.reinitialize();					
				}
			}
			mapContact.clear();
		}
		mapContact = null;
		super.reinitialize();
	}
}
