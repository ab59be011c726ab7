/*
 * Models an energy object that owns a single energy family reached through a containment relation.
 * The family is loaded lazily and guarded by a flag, and clean, setEnergyFamily and reinitialize
 * are the only places that reset or replace it. save and delete each run inside one transaction.
 * Within it the energy and its family are handled in a fixed order, and the errors are collected
 * in a map keyed by code, where an empty or null map means success. Deletion is refused while
 * certain container relations still point at the energy.
 */
package net.torlatix.ef.objects.setting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class EFEnergy extends GMAOObject {

	/**
	 * familyLoaded records that the lookup already ran, so a null family stays null without
	 * querying again.
	 */
	protected EFEnergyFamily family	= null;

	protected boolean familyLoaded = false;

	@Override
	public void clean(String objId) {
		family = null;
		familyLoaded = false;
		super.clean(objId);
	}

	public EFEnergyFamily getEnergyFamily() {
		if (!familyLoaded) {
			// The flag is set before the query, so a lookup that finds nothing, or throws, is not
			// repeated until clean or reinitialize.
			familyLoaded = true;
			Map<String, GMAOObject> map = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_ENERGY_CONTAIN_ENERGY_FAMILY, A3DFixedConstants.A3D_OBJ_EF_ENERGY_FAMILY_A3D_ID);
			if (A3DUtils.mapNotNullOrEmpty(map)) {
				// With several families only a warning is logged; the one the map iterator yields
				// first is kept.
				if (map.values().size() > 1) {
					logger.warn("L'énergie possède plusieurs familles d'énergie");
				}

				family = (EFEnergyFamily) map.values().iterator().next();
			}
		}

		return family;
	}

	@Override
	public boolean isEF() {
		return true;
	}

	@Override
	public boolean isEFEnergy() {
		return true;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
		return "EF_ENERGY";
	}

	/**
	 * Marking the family as loaded stops getEnergyFamily from replacing this family with the
	 * stored one.
	 */
	public void setEnergyFamily(EFEnergyFamily _family) {
		family = _family;
		familyLoaded = true;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
		// The order is: validation, then the lock and conflict check, then removal of the old
		// family link, then saving the family and the energy, then the version increment; each
		// step runs only if the previous one left res empty.
		Map<String, Collection<String>> res = isSavable();

		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (startTransaction()) {
				try {
					// Vérification du conflit et le lock sur l'objet s'il n'y a pas de conflit
					int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					// Only 1 continues; any other value becomes the error key as text, so a ret of
					// 3 gives key "3".
					if (ret == 1) {

						// Suppression de l'ancienne famille liée
						res = deleteOldFamily(userId);

						// On sauvegarde les objets liés
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							// Sauvegarde de l'objet famille
							res = family.save(userId, reinitCompo);

							if (!A3DUtils.mapNotNullOrEmpty(res)) {
								// Sauvegarde de l'objet lui-même
								res = saveObject(userId, reinitCompo);

								// Incrémente la version de l'objet si tout se passe bien
								if (!A3DUtils.mapNotNullOrEmpty(res)) {
									manageIncrementGMAOObjVersion(incrementVersion);
								}
							}
						}
					} else {
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret + "" , null);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde de l'energie : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// The transaction is committed only when res is empty; manageSaveEnd follows
					// only when validation returns true, while manageConflictError runs in every
					// case.
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
						manageSaveEnd();
					}
					manageConflictError(res);
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de l'energie : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	@Override
	public void manageSaveEnd() {
		super.manageSaveEnd();
		// Goes through getEnergyFamily, so a family not yet loaded is fetched before its save end
		// is forwarded.
		if (getEnergyFamily() != null) {
			family.manageSaveEnd();
		}
	}

	protected Map<String, Collection<String>> deleteOldFamily(String userId) {
		Map<String, Collection<String>> res	= null;
		Map<String, Object>						map = new HashMap<String, Object>();

		// The current family, keyed by its object id, is the map passed to deleteOldObjects for
		// the energy-to-family relation.
		if (getEnergyFamily() != null) {
			map.put(family.getObjectId(), family);
		}

		res = coreAccess.deleteOldObjects(this, A3DFixedConstants.A3D_REL_EF_ENERGY_CONTAIN_ENERGY_FAMILY, A3DFixedConstants.A3D_OBJ_EF_ENERGY_FAMILY_A3D_ID, map, userId, true);

		return res;
	}

	@Override
	protected boolean checkObjectIsUnique() {
		return true;
	}

	@Override
	protected Map<String, Collection<String>> getA3DUniqueAttributes() {
		// The guard adds the final energy type under the identity category only once, so repeated
		// calls don't duplicate it in the list.
		if (!getUniqueA3DAttMap().containsKey(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)) {
			getUniqueA3DAttMap().put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<String>());
			getUniqueA3DAttMap().get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add(A3DFixedConstants.A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID);
		}

		return getUniqueA3DAttMap();
	}

	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();

		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			// The field is read as it stands, without the lazy load, so the family must have been
			// set or loaded beforehand or the save is refused with "-60"-style code "-67".
			if (family != null) {
				res = family.isSavable();
			} else {
				res = new HashMap<String, Collection<String>>();
				res.put("-67", new ArrayList<String>());
			}
		}

		return res;
	}

	@Override
	protected boolean checkObjLinkedForDelete() {
		return false;
	}


	@Override
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = super.isDeletable();

		if (!A3DUtils.mapNotNullOrEmpty(res)){

			if (!A3DUtils.mapNotNullOrEmpty(res)) {
				// Containers from several relations are merged by their key, so one found under
				// more than one relation appears once; any container at all blocks deletion under
				// "-60" with the container names.
				Map<String, GMAOObject> allMap = new HashMap<String, GMAOObject>();
				Map<String, GMAOObject> containerMap = coreAccess.getGMAOObjectContainers(this,"69");
				if(A3DUtils.mapNotNullOrEmpty(containerMap)) {
					allMap.putAll(containerMap);
				}

				containerMap =  coreAccess.getGMAOObjectContainers(this,"99");
				if(A3DUtils.mapNotNullOrEmpty(containerMap)) {
					allMap.putAll(containerMap);
				}

				containerMap =  coreAccess.getGMAOObjectContainers(this,"99");
				if(A3DUtils.mapNotNullOrEmpty(containerMap)) {
					allMap.putAll(containerMap);
				}

				containerMap =  coreAccess.getGMAOObjectContainers(this,"101");
				if(A3DUtils.mapNotNullOrEmpty(containerMap)) {
					allMap.putAll(containerMap);
				}

				containerMap =  coreAccess.getGMAOObjectContainers(this,"98");
				if(A3DUtils.mapNotNullOrEmpty(containerMap)) {
					allMap.putAll(containerMap);
				}
				if (A3DUtils.mapNotNullOrEmpty(allMap)) {
					if (res == null) res = new HashMap<String, Collection<String>>();

					Collection<String> col = new ArrayList<String>();
					for (GMAOObject obj : allMap.values()) {
						col.add(obj.getName());
					}
					res.put("-60", col);
				}
			}
		}
		return res;
	}

	public String getFinalEnergyType() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID);
	}

	public Float getCoefKwhConversion() {
		String coefConversionKwh = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_COEF_CONVERSION_KWH_A3D_ID);
		// Empty or missing text gives null; text that is not a number makes Float.valueOf throw
		// NumberFormatException.
		return A3DStringUtils.stringNotNullOrEmpty(coefConversionKwh) ? Float.valueOf(coefConversionKwh) : null;
	}

	@Override
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = isDeletable();
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (startTransaction()) {
				try {
					// The family is loaded before deleteObject runs, so it is still known and can
					// be deleted after the energy.
					getEnergyFamily();
					res = deleteObject(userId);
					if (!A3DUtils.mapNotNullOrEmpty(res) && family != null) {
						res = family.delete(userId);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la suppression de l'energie : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					boolean isCommitted = manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
					// When the commit fails even though no error was recorded, buildErrorMap
					// supplies one so the caller doesn't see success.
					if (!isCommitted && !A3DUtils.mapNotNullOrEmpty(res)) {
						res = buildErrorMap();
					}
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la suppression de l'energie : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		// Success is returned as null rather than an empty map.
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}

	@Override
	public void reinitialize() {
		//La famille est gérée par cette classe
		if(family != null)
			family.reinitialize();

		family = null;
		familyLoaded = false;

		super.reinitialize();
	}
}
