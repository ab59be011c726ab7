/*
 * Reads and writes the fields of a DI object as attributes of the identity category, using the
 * inherited attribute accessors, and caches the linked place and user account after fetching them
 * from the MI core access. Enum-valued fields expose only the first value of the attribute's enum
 * list. Saving goes through saveDI. It needs a place and a unique code, then runs in one
 * transaction that checks lock and conflicts, saves the object, optionally relinks the creator
 * account, relinks the place and updates the version. The transaction is validated only when no
 * error map is produced. getLastDT scans the linked DT contents for the newest one.
 */
package net.torlatix.mi.objects.di;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.work.DT;

public class DI extends GMAOObject {

	// chargés à la demande
	protected IGTPObject place = null;
	/**
	 * Filled by getUser() on first use; cleared by clean() or setUser(null), but not by
	 * reinitialize().
	 */
	protected UserAccount user = null;

	@Override
	public void clean(String objId) {
		// Cached links are dropped before the superclass clean, so later getPlace()/getUser()
		// calls reload them instead of returning values from before the clean.
		place = null;
		user = null;
		super.clean(objId);
	}

	@Override
	public String getXMLTag() {
		return "DI";
	}

	@Override
	public boolean isDI() {
		return true;
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent() {
		return false;
	}

	@Override
	public List<Integer> getAuthorizedActions() {
		// Returns null rather than an empty list, so callers must test for null.
		return null;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	public String getDemandDate() {
		// The stored value is in database date format and is converted for display here; setDate
		// performs the reverse conversion before storing.
		return A3DDateUtils.formatDateFromBDD(getA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_DATE));
	}
	
	public String getDomain() {
		// There is no null check: if getA3DAttributeValue returns null, this raises
		// NullPointerException, unlike the enum getters that return null.
		return getA3DAttributeValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_DOMAIN).getVisibleAttributeValue();
	}
	
	public IGTPEnumValue getDangerousness() {
		// The result is the first entry of the attribute's enum list, or null when the attribute,
		// its value or its list is null or the list is empty; later entries are ignored.
		IGTPAttribute att = getA3DAttribute(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS);
		IGTPEnumValue res = null;
		if ((att != null) && (att.getValue() != null)
				&& (att.getValue().getLstEnumValue() != null)
				&& (att.getValue().getLstEnumValue().size() > 0)) {
			res = att.getValue().getLstEnumValue().get(0);
		}
		return res;
	}
	
	public String getPlannedCost() {
		return getA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_ALERT_PLANNED_COST);
	}
	
	public double getPlannedCostAsDouble() {
		// Null or empty cost gives 0, e.g. "" -> 0.0 and "12.5" -> 12.5; a non-numeric string
		// makes Double.valueOf throw NumberFormatException.
		String cost = getPlannedCost();
		if (A3DStringUtils.stringNotNullOrEmpty(cost)) {
			return Double.valueOf(getPlannedCost());
		}
		return 0;
	}

	public IGTPEnumValue getEmergency() {
		// Follows the same first-enum-value rule as getDangerousness.
		IGTPAttribute att = getA3DAttribute(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_EMERGENCY);
		IGTPEnumValue res = null;
		if ((att != null) && (att.getValue() != null)
				&& (att.getValue().getLstEnumValue() != null)
				&& (att.getValue().getLstEnumValue().size() > 0)) {
			res = att.getValue().getLstEnumValue().get(0);
		}
		
		return res;
	}

	public IGTPEnumValue getBlockLevel() {
		// Follows the same first-enum-value rule, returning null when no block level is set.
		IGTPAttribute att = getA3DAttribute(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL);
		IGTPEnumValue res = null;
		if ((att != null) && (att.getValue() != null)
				&& (att.getValue().getLstEnumValue() != null)
				&& (att.getValue().getLstEnumValue().size() > 0)) {
			res = att.getValue().getLstEnumValue().get(0);
		}
		
		return res;
	}
	
	public String getContactList() {
		return getA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_CONTACT_LIST);
	}
	
	public String getTelephone() {
		return getA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_TELEPHONE_A3D_ID);
	}
	
	public String getAvailabilities() {
		return getA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_AVAILABILITIES);
	}

	public String getDesiredDelay() {
		return getA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_DESIRED_DELAY);
	}

	public String getComments() {
		return getA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_COMMENTS);
	}

	public String getStatus() {
		// Follows the first-enum-value rule, but returns the value's text, and an empty string
		// instead of null when no status is set.
		IGTPAttribute att = getA3DAttribute(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS);
		IGTPEnumValue res = null;
		if ((att != null) && (att.getValue() != null)
				&& (att.getValue().getLstEnumValue() != null)
				&& (att.getValue().getLstEnumValue().size() > 0)) {
			res = att.getValue().getLstEnumValue().get(0);
		}
		return res != null?res.getValue():"";
	}

	public String getLastModificationStatut() {
		// Reads the modification date of the status attribute alone, not of the whole object; a
		// missing status attribute raises NullPointerException.
		return getA3DAttribute(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS).getModificationDate();
	}

	public String getLastUserAccountModificationStatut() {
		return getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS).getModificationUserId();
	}

	// DT la plus récemment créée parmi celles liées à la DI
	public DT getLastDT() {
		// Fetches the DT objects that are linked to this DI through the contains-work relation.
		Map<String, GMAOObject> mapDT = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_DI_CONTAIN_WORK_A3D_ID, A3DFixedConstants.A3D_OBJ_DT_A3D_ID);
		DT curr = null;
		if (A3DUtils.mapNotNullOrEmpty(mapDT)) {
			for (GMAOObject dt : mapDT.values()) {
				// The first DT visited seeds the candidate; comparing it with itself next is
				// harmless because after() is false for equal dates.
				if (curr == null) {
					curr = (DT)dt;
				}
				// Strict after() keeps the earlier-visited DT on equal creation dates, e.g. dates
				// 10:00, 11:00, 11:00 yield the first 11:00 DT seen in the map's iteration order.
				if (curr != null && A3DDateUtils.createCreDmajDateFromBDDDate(dt.getObject().getCreationDate()).after(
								A3DDateUtils.createCreDmajDateFromBDDDate(curr.getObject().getCreationDate()))) {
					curr = (DT)dt;
				}
			}
		}
		// Null when the map is null or empty.
		return curr;
	}

	public IGTPEnumValue getStatusValue() {
		IGTPEnumValue res = null;
		// Unlike getStatus, this dereferences the status attribute without a null check and
		// returns the enum object, so callers can compare A3D ids.
		IGTPAttributeValue val = getA3DAttribute(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS).getValue();
		if (val!=null) {
			List<IGTPEnumValue> lst = val.getLstEnumValue();
			if (A3DUtils.listNotNullOrEmpty(lst)) {
				res = lst.get(0);
			}
		}
		return res;
	}

	public boolean statutIsWaiting() {
		IGTPEnumValue value = getStatusValue();
		// A missing status, a missing A3D id or any other id gives false.
		if (value != null && value.getA3DId()!=null && value.getA3DId().equals(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_WAITING)) {
			return true;
		}
		return false;
	}
	
	public String getCode() {
		return getA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_CODE);
	}
	
	@Override
	public boolean isMI() {
		return true;
	}
	
	public IGTPObject getPlace() {
		// A null result is not cached, so every later call repeats the lookup until a place is
		// found or set.
		if (place == null) {
			place = getMICoreAccess().getPlace(this);
		}
		return place;
	}
	
	public UserAccount getUser() {
		// Lazily loaded and cached the same way as the place.
		if (user == null) {
			user = getMICoreAccess().getUserAccount(this);
		}
		return user;
	}

	/**
	 * Replaces the cached place; passing null forces the next getPlace() to reload it.
	 */
	public void setPlace(IGTPObject place) {
		this.place = place;
	}
	
	public void setUser(UserAccount user) {
		this.user = user;
	}

	public void setDomaineIntervention(String listIdDomaineIntervention) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_DOMAIN, listIdDomaineIntervention);
	}

	public void setDate(String date) {
		// Null or empty input stores an empty string without calling formatDateToBDD; any other
		// input is converted to database format first.
		String bddDate = A3DStringUtils.stringNotNullOrEmpty(date)?A3DDateUtils.formatDateToBDD(date):"";
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_DATE, bddDate);
	}

	public void setDangerosite(String idDangerosite) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS, idDangerosite);
	}

	public void setUrgence(String idUrgence) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_EMERGENCY, idUrgence);
	}

	public void setNivBlocage(String idNivBlocage) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL, idNivBlocage);
	}

	public void setListPersonnesAContacter(String listPersonnes) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				"137", listPersonnes);
	}

	public void setTelephone(String tel) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				"30", tel);
	}

	public void setDisponibilites(String dispo) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				"138", dispo);
	}

	public void setDelaiIntervention(String delai) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				"139", delai);
	}

	public void setCommentaires(String commentaires) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				"140", commentaires);
	}

	public void setStatut(String idStatut) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, idStatut);
	}

	public void setCode(String codeDI) {
		this.setObjectA3DAttributeStringValue(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_CODE, codeDI);
	}
	
	/**
	 * Runs the same pipeline as save() with withCreator false, so the user-account link is left as
	 * it is.
	 */
	public Map<String, Collection<String>> saveWithoutCreator(String userId,
			boolean reinitCompo, boolean checkVersion,
			boolean checkRessAvailable, boolean incrementVersion) {
		return saveDI(userId, reinitCompo, false, checkVersion, checkRessAvailable, incrementVersion);
	}
	
	/**
	 * Returns null on success or a map of error-code keys on failure; each step runs only while
	 * the previous ones produced no errors, so the first error map ends the chain.
	 */
	protected Map<String, Collection<String>> saveDI(String userId,
			boolean reinitCompo, boolean withCreator, boolean checkVersion,
			boolean checkRessAvailable, boolean incrementVersion) {
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		// Without a place nothing is checked or saved, and the error code -46 is returned.
		if (getPlace() != null) {
			Map<String, String> diIdMap = new HashMap<String, String>();
			diIdMap.put("51", "51");
			// A non-empty result from the code uniqueness check is returned as it is, before any
			// transaction starts.
			res = getMICoreAccess().isGMAOObjectA3DAttributeValueUnique(
					this,
					A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
					A3DFixedConstants.A3D_ATT_DI_CODE, diIdMap);
			if (!A3DUtils.mapNotNullOrEmpty(res)) {
				res = new HashMap<String, Collection<String>>();
				if (this.startTransaction()) {
					try {
						int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
						// Any other return value becomes an error key, e.g. ret 2 is stored as key
						// "2".
						if (ret == 1) {
							res = saveObject(userId, reinitCompo);
							if (!A3DUtils.mapNotNullOrEmpty(res)) {
								// Only save() sets withCreator. The user link is removed first and
								// recreated for userId only when getUser() finds an account.
								if (withCreator) {
									res = unlinkDIFromUserAccount();
									if (!A3DUtils.mapNotNullOrEmpty(res)
											&& getUser() != null) {
										res = linkDIToUserAccount(userId);
									}
								}
								if (!A3DUtils.mapNotNullOrEmpty(res)) {
									// On every save that reaches this point, the place link is
									// removed and recreated after the object itself has been
									// saved.
									res = unlinkDIFromPlace();
									if (!A3DUtils.mapNotNullOrEmpty(res)) {
										res = linkDIToPlace(userId);
										if (!A3DUtils.mapNotNullOrEmpty(res)) {
											// The version is handled last, so it changes only
											// after the object and all links were saved without
											// errors.
											manageIncrementGMAOObjVersion(incrementVersion);
										}
									}
								}
							}
						} else {
							res = A3DUtils.createAndcompleteErrorMap(res, null);
							res.put(ret+"", null);
						}
					} catch (Exception e) {
						logger.error("Erreur pendant la sauvegarde de la demande d'intervention : "
								+ this.getName(), e);
						// Any exception replaces partial results with the generic error key "0".
						res = new HashMap<String, Collection<String>>();
						res.put("0", null);
					} finally {
						// The transaction is validated only when the result is null or empty.
						// manageSaveEnd runs only if validation returns true, and
						// manageConflictError is always given the result.
						boolean valid = res == null || res.isEmpty();
						if (this.manageTransactionValidation(valid)) {
							this.manageSaveEnd();
						}
						this.manageConflictError(res);
					}
				} else {
					logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la demande d'intervention : "
							+ this.getName());
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}
			}
		} else {
			// aucun lieu associé à la DI
			res.put(String.valueOf(-46), null);
		}
		// Empty maps become null, so callers detect success with a null check.
		return A3DUtils.mapNotNullOrEmpty(res)?res:null;
	}
	
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
		return saveDI(userId, reinitCompo, true, checkVersion, checkRessAvailable, incrementVersion);
	}

	protected Map<String, Collection<String>> unlinkDIFromUserAccount() {
		return getMICoreAccess().unlinkDIFromUserAccount(this);
	}

	protected Map<String, Collection<String>> linkDIToUserAccount(String userId) {
		// Links the DI using the saving user's id and this DI's workspace.
		return getMICoreAccess().linkDIToUserAccount(userId,
				getWorkspaceId(), this, false);
	}
	
	protected Map<String, Collection<String>> unlinkDIFromPlace() {
		return getMICoreAccess().unlinkDIFromPlace(this);
	}
	
	protected Map<String, Collection<String>> linkDIToPlace(String userId) {
		return getMICoreAccess().linkDIToPlace(userId,
				getWorkspaceId(), this, false);
	}
	
	@Override
	protected boolean checkObjLinkedForDelete() {
		return false;
	}

	@Override
	public void reinitialize() {
		// Only the cached place is cleared here; the cached user stays.
		place = null;
		super.reinitialize();
	}

}
