/*
 * Work recommendations are modeled as objects whose status is the first enum value of attribute
 * "526" in category "16", and whose concerned object is loaded lazily and cached in one field.
 * Saving runs inside a transaction in a fixed order: validate, check lock and version, relink
 * through relation "5", add this object to its visit's map through "153", relink the concerned
 * object through "154", save the base object, then increment the version. Deleting unlinks "154"
 * and then deletes the object. The visit's in-memory map is changed only after the transaction is
 * validated. clean, init and reinitialize all clear the cached concerned object.
 */
package net.torlatix.ad.objects.visit;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class PRT extends GMAOObject{

	/**
	 * A null value means not loaded yet; isSavable reads this field directly, so it must have been
	 * set or loaded before save.
	 */
	protected IGTPObject concernedObject;

	public PRT() {
		super();
		init();
	}

	@Override
	public void clean(String objId) {
		concernedObject = null;
		super.clean(objId);
	}

	protected void init() {
		concernedObject = null;
	}

	@Override
	public boolean isAD() {
		return true;
	}

	@Override
	public boolean isPRT() {
		return true;
	}

	@Override
	public Map<String, Collection<String>> isDeletable() {
		// The status rule applies only when the underlying object returns a non-null map. A set
		// status other than "1352" replaces it with the single key "-181"; for example, status
		// "1353" gives {"-181": null}.
		Map<String, Collection<String>> res = getObject().isDeletable();
		if (res != null) {
			if (getStatus() != null && A3DStringUtils.stringNotNullOrEmpty(getStatus().getA3DId()) && !getStatus().getA3DId().equals("1352")){
							//DT_STATUT_RECOMMANDE de la catégorie
				res = new HashMap();
				res.put(String.valueOf(-181), null);
			}
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		// The base class may return null, so an empty map is created here; this override therefore
		// never returns null, which save relies on.
		if(res == null){
			res = new HashMap();
		}

		if (concernedObject == null) {
			res.put(String.valueOf(-101), null);
		}
		return res;
	}

	@Override
	public boolean isArchiveAble() {
		boolean res = super.isArchiveAble();
		// Only statuses "1381", "1354" and "1355" allow archiving. When there is no status, the
		// base class result is kept.
		if (res) {
			IGTPEnumValue val = getStatus();
			if (val != null) {
				String a3dId = val.getA3DId();
				if (A3DStringUtils.stringNotNullOrEmpty(a3dId)
						&& (a3dId.equals("1381")//Chiffrée
							|| a3dId.equals("1354")//Accept
							|| a3dId.equals("1355"))//Refused
				) {
					res = true;
				} else {
					res = false;
				}
			}
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
		Map<String, Collection<String>> res = this.isSavable();
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (startTransaction()) {
				try {
					// A return of 1 means no conflict. Any other value is added as an error key
					// further down.
					int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					if (ret == 1) {
						UserAccount user = GMAODataManager.getDataManager().getUserAccount(getWorkspaceId(), userId);
						if (user != null) {
							// Holds only this object, keyed by getId(), so that it can be linked
							// to the user account through relation "5".
							Map<String, GMAOObject> mapPRT = new HashMap();
							mapPRT.put(getId(), this);

							//Lien de la PRT vers la visite
							res = coreAccess.unlinkGMAOObjectFromA3DRelationType(this, ("5"));

							if (!A3DUtils.mapNotNullOrEmpty(res)) {
								res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), user, ("5"), mapPRT, false);

								if (!A3DUtils.mapNotNullOrEmpty(res)) {
									//Lien de la visite vers la PRT
									Map<String, GMAOObject> prtMap = getVisit().getPRTMap();
									// The visit's map is keyed by getObjectId(). The full map is
									// relinked so that existing entries are kept.
									prtMap.put(getObjectId(), this);
									res = getVisit().manageGMAOObjectMapUnlinkAndLink(userId, ("153"), prtMap);
									if (!A3DUtils.mapNotNullOrEmpty(res)) {
										//Lien de la PRT vers l'objet concerné

										res = manageGTPObjectUnlinkAndLink(userId, ("154"), getConcernedObject());
										if (!A3DUtils.mapNotNullOrEmpty(res)) {
											// The version and availability checks were already run
											// by manageLockAndCheckIsInConflict, so they are
											// passed as false. The version increment happens on
											// the next step, and only on success.
											res = super.save(userId, reinitCompo, false, false, false);
											if (!A3DUtils.mapNotNullOrEmpty(res)) {
												manageIncrementGMAOObjVersion(incrementVersion);
											}
										}
									}
								}
							}
						} else {
							Collection<String> lst = new HashSet();
							// res here is the empty map returned by isSavable, so an unknown user
							// becomes error key "0".
							res.put("0", lst);
						}
					} else {
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret + "", null);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde de la préconisation de travaux : " + getName(), e);
					res = new HashMap();
					res.put("0", null);
				} finally {
					// The visit map is updated only when the transaction validates; an empty res
					// is what asks for a commit.
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
						getVisit().getPRTMap().put(getObjectId(), this);
					}
					manageConflictError(res);
				}
			} else {
				res = new HashMap();
				res.put("0", null);
			}
		}
		return res;
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent() {
		return false;
	}

	@Override
	protected boolean checkObjLinkedForDelete() {
		return false;
	}

	@Override
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = isDeletable();
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			String objectId = "";
			Map<String, GMAOObject> prtMap = null;
			if (startTransaction()) {
				try {
					// Remove link with object and visit.
					res = manageGTPObjectUnlinkAndLink(userId, ("154"), null);
					// retrieve PRTMap to remove the elements of the object after successful deletion.
					if (getVisit() != null && A3DUtils.mapNotNullOrEmpty(getVisit().getPRTMap())) {
						// The map and id are captured before deleteObject runs, so the finally
						// block can remove the entry afterwards.
						prtMap = getVisit().getPRTMap();
					}
					objectId = getObjectId();
					// then we can delete object.
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						res = deleteObject(userId);
					}

				} catch (Exception e) {
					logger.error("Erreur pendant la suppression de la préconisation de travaux : " + getName(), e);
					res = new HashMap();
					res.put("0", null);
				} finally {
					// The entry is removed from the visit map only after a validated transaction.
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
						if (prtMap != null) {
							prtMap.remove(objectId);
						}
					}
				}
			} else {
				res = new HashMap();
				res.put("0", null);
			}
		}
		return res;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return "16";
	}

	@Override
	public String getXMLTag() {
		return "AUDIT_DIAGNOSTIC_PRT";
	}

	public IGTPEnumValue getStatus() {
		IGTPEnumValue res = null;
		// Returns the first enum value of the list, or null when there is no value or the list is
		// empty.
		IGTPAttributeValue val = getA3DAttribute("16", "526").getValue();
		if (val != null) {
			List<IGTPEnumValue> lst = val.getLstEnumValue();
			if (A3DUtils.listNotNullOrEmpty(lst)) {
				res = lst.get(0);
			}
		}
		return res;
	}

	public IGTPAttribute getListActionAttribute() {
		return getA3DAttribute("16", "10");
	}

	public boolean statutIsWaiting() {
		IGTPEnumValue value = getStatus();
		// Returns false when the object has no status, because getStatus can return null.
		if (value != null && value.getA3DId() != null && value.getA3DId().equals("1353")) {
			return true;
		} else
			return false;
	}

	/**
	 *
	 * @return le coût prévu, sous forme de chaîne
	 */
	public String getPlannedCost() {
		return getA3DAttributeStringValue("16", "142");
	}

	/**
	 *
	 * @return le coût prévu, 0 s'il n'est pas renseigné
	 */
	public double getPlannedCostAsDouble() {
		double res = 0;
		String cost = getPlannedCost();
		if(A3DStringUtils.stringNotNullOrEmpty(cost)) {
			// The value is parsed with Double.valueOf, so "12.5" gives 12.5 and non-numeric text
			// throws NumberFormatException.
			res = Double.valueOf(getPlannedCost());
		}
		return res;
	}

	public Visit getVisit() {
		Visit visit = null;
		// Returns the first container found through relation "153", cast to Visit, or null when
		// there is none.
		Map<String, GMAOObject> visitMap = coreAccess.getGMAOObjectContainers(this, ("153"));// DT_VISIT de la catégorie
		if (visitMap.size() > 0) {
			visit = (Visit) visitMap.values().iterator().next();
		}
		return visit;
	}

	public IGTPObject getConcernedObject() {
		if (concernedObject == null) {
			// DT_CI_CUSTOM_OBJECT de la catégorie
			Map<String, IGTPObject> tmpConcernedObjectMap = getADCoreAccess().getConcernedObjectMap(this);
			// If no concerned object is found, the field stays null and the lookup is tried again
			// on the next call.
			if (A3DUtils.mapNotNullOrEmpty(tmpConcernedObjectMap)) {
				concernedObject = tmpConcernedObjectMap.values().iterator().next();// Ici on ne garde que le
																				// premier de la liste
			}
		}
		return concernedObject;
	}

	public Map<String, Collection<String>> setStatus (String a3dIdEnumOrigin) {
		// The enum value is resolved by its A3D id within this object's workspace, then written to
		// attribute "526"; for example, setStatus("1354").
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), a3dIdEnumOrigin);
		return setObjectAttributeEnumValue("16", "526", enumVal);
	}

	public void setConcernedObj(IGTPObject concernedObject) {
		this.concernedObject = concernedObject;
	}

	@Override
	public void reinitialize() {
		// The cache is cleared so that the next getConcernedObject call reloads it.
		concernedObject = null;
		super.reinitialize();
	}

}
