package net.torlatix.cw.objects.provider;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Classe metier des contacts
 *
 */
public class Contact extends GMAOObject  {
	
	/** Compte utilisateur associe au contact, charge a la demande */
	protected UserAccount userAccount						= null;
	
	public Contact() {
		super();
	}
	
	@Override
	public void clean(String objId) {
		userAccount = null;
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
	public boolean isContact() {
		return true;
	}
	
	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
    	return "CONTACT";
	}

	@Override
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = super.isDeletable();
		// The inherited result may be null, so an empty map is created before entries are added.
		if (res == null) {
			res = new HashMap<String, Collection<String>>();
		}
		Map<String, GMAOObject> tmp = coreAccess.getGMAOObjectContainers(this, "51");
		if (A3DUtils.mapNotNullOrEmpty(tmp)) {
			res.put("-35", new HashSet<String>());
			for (GMAOObject current : tmp.values()) {
				res.get("-35").add(current.getName());
			}
		}
		tmp = coreAccess.getGMAOObjectContainers(this, "54");
		if (A3DUtils.mapNotNullOrEmpty(tmp)) {
			if (!res.containsKey("-35")) {
				res.put("-35", new HashSet<String>());
			}
			for (GMAOObject current : tmp.values()) {
				res.get("-35").add(current.getName());
			}
		}
		return res;
	}
	
	@Override
	protected Map<String, IGTPRelationType> getRelTypeObjectUniqueAsContent() {
		Map<String, IGTPRelationType> res = new HashMap<String, IGTPRelationType>();
		IGTPRelationType tmp = getCWCoreAccess().getA3DRelationType(workspace.getId(), A3DFixedConstants.A3D_REL_PROVIDER_CONTAIN_CONTACT_A3D_ID);
		res.put(tmp.getId(), tmp);
		return res;
	}

	/**
	 * Renvoie et init le UserAccount associe
	 * @return UserAccount
	 */
	public UserAccount getUserAccount() {
		// Loaded once and cached; clean and reinitialize reset it to null so the next call loads
		// it again.
		if (userAccount == null) {
			userAccount = getCWCoreAccess().getUserAccount(this);
		}
		return userAccount;
	}
	
	/**
	 * Renvoie le prenom du Contact
	 * @return Prenom
	 */
	public String getFirstName() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PRENOM_A3D_ID);
	}
	
	/**
	 * Renvoie le nom du Contact
	 * @return Nom
	 */
	public String getLastName() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_NOM_A3D_ID);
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
	
	public String getCity() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VILLE_A3D_ID);
	}
	
	
	
	/**
	 * Affecte le UserAccount au contact
	 * @param userAccount
	 */
	public void setUserAccount(UserAccount userAccount) {
		this.userAccount = userAccount;
	}
	
	/**
	 * Metier pour lier un contact a un UserAccount, en cas de besoin de l'effectuer
	 * @param userId
	 */
	protected Map<String, Collection<String>> linkContactToUserAccount(String userId) {
		return getCWCoreAccess().linkContactToUserAccount(userId,getWorkspaceId(), this, false);
	}	
	
	/**
	 * Metier pour defaire un lien potentiel entre ce contact et son user, en cas de besoin de l'effectuer
	 */
	protected Map<String, Collection<String>> unlinkContactFromUserAccount() {
		return getCWCoreAccess().unlinkContactFromUserAccount(this);
	}	
	
	/**
	 * Appelle la methode de sauvegarde de l'objet standard
	 * Puis,verifie le lien entre le contact et le useraccount.
	 */
	@Override
	public Map<String, Collection<String>> save(String userId, final boolean reinitCompo) {
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		if (startTransaction()) {
			try {
				res = saveObject(userId,reinitCompo);
				if (!A3DUtils.mapNotNullOrEmpty(res)) {
					res = unlinkContactFromUserAccount();
					// Relinks when the unlink step returned nothing or its first key is "-43"; any
					// other unlink error stops here and rolls back.
					if ((!A3DUtils.mapNotNullOrEmpty(res) || (res.keySet().iterator().next()).equals("-43")) && userAccount != null) {
						// Ne lie le userAccount que si le deliement n'a pas echoue
						res = linkContactToUserAccount(userId);
					}
				}
			} catch (Exception e) {
				logger.error("Erreur pendant la sauvegarde du contact : "+getName(), e);
				res = new HashMap<String, Collection<String>>();
				// Key "0" marks an unexpected failure, so the transaction below is not validated.
				res.put("0", null);			
			} finally {
				boolean valid = res == null || res.isEmpty();
				if (manageTransactionValidation(valid)) {
					manageSaveEnd();
				}
			}
		} else {
			logger.error("Erreur du d\u00e9marrage de la transaction lors de la sauvegarde du contact : "+getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);			
		}
		// An empty result is turned into null, which callers read as success.
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}
	
	/**
	 * Reinitialise les donnees du contact
	 */
	@Override
	public void reinitialize() {
		// Drops the cached account before the base reset, so it is loaded again on demand.
		userAccount = null;
		super.reinitialize();
	}
}
