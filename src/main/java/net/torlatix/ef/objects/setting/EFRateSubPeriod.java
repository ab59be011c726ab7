/*
 * Models a rate sub period that owns a lazily loaded map of IGTPObject settings, fetched through
 * coreAccess.getObjectMap with relation id "75" and a fixed set of object type ids. Results are
 * maps of error codes in which null or empty means success. save validates the sub period and its
 * settings, then in one transaction calls deleteOldObjects with the current settings, saves each
 * setting, and finally saves the sub period itself. delete calls deleteOldObjects with a null map
 * before deleting its own record.
 */
package net.torlatix.ef.objects.setting;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class EFRateSubPeriod extends GMAOObject {

	/**
	 * Settings keyed by String; null until loaded or set.
	 */
	protected Map<String, IGTPObject>	objectMap;
	/**
	 * Set by getObjectMap and setObjectMap. Only reinitialize resets it, so after clean
	 * getObjectMap returns null.
	 */
	protected boolean					objectMapLoaded;


	@Override
	public void clean(String cleanEntityId) {
		if (objectMap != null)
			objectMap.clear();

		objectMap = null;

		super.clean(cleanEntityId);
	}

	public void setObjectMap(Map<String, IGTPObject> contents) {
		objectMap = contents;
		objectMapLoaded = true;
	}

	@Override
	public boolean isEFSubRoundRate() {
		return true;
	}

	@Override
	public boolean isEF() {
		return true;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
		return "EF_SUB_ROUND_RATE";
	}

	/**
	 * Builds a new map on every call, with each id mapped to itself; loading, saving and deleting
	 * all use this same set of ids.
	 */
	protected Map<String, String> getObjectA3DIdMap() {
		Map<String, String> mapContenus = new HashMap<String, String>();
		mapContenus.put("439", "439");
		mapContenus.put("440", "440");
		mapContenus.put("452", "452");
		mapContenus.put("442", "442");
		mapContenus.put("441", "441");
		mapContenus.put("443", "443");
		mapContenus.put("444", "444");

		return mapContenus;
	}

	/**
	 * Fetches from coreAccess on the first call only; the flag is set before the fetch, so a null
	 * result is not refetched.
	 */
	public Map<String, IGTPObject> getObjectMap() {
		if (objectMapLoaded == false) {
			objectMapLoaded = true;
			objectMap = coreAccess.getObjectMap(this, "75", getObjectA3DIdMap());
		}

		return objectMap;
	}

	@Override
	protected boolean checkObjLinkedForDelete() {
		return false;
	}

	@Override
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = isDeletable();

		if (A3DUtils.mapNotNullOrEmpty(res) == false) {
			if (startTransaction()) {
				try {
					// Passes null where save passes the current settings map.
					res = coreAccess.deleteOldObjects(this, "75",
							getObjectA3DIdMap(), null, userId, true);

					if (A3DUtils.mapNotNullOrEmpty(res) == false) {
						res = deleteObject(userId);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la suppression d'une sous tranche tarifaire : "
						+ getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					manageTransactionValidation(A3DUtils.mapNotNullOrEmpty(res) == false);
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la suppression d'une"
					+ " sous tranche tarifaire : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();

		if (A3DUtils.mapNotNullOrEmpty(res) == false) {
			res = new HashMap<String, Collection<String>>();

			// A sub period needs its settings to be defined
			if (A3DUtils.mapNotNullOrEmpty(getObjectMap()) == false)
				res.put("-100", null);

			// Settings are validated only when the sub period itself passes, and the first setting
			// that returns errors decides the result.
			if (A3DUtils.mapNotNullOrEmpty(res) == false) {
				getObjectMap();
				if (A3DUtils.mapNotNullOrEmpty(objectMap)) {
					for (IGTPObject current : objectMap.values()) {
						res = current.isSavable(false);
						if (A3DUtils.mapNotNullOrEmpty(res))
							return res;
					}
				}
			}
		}

		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean doSaveCompo) {
		Map<String, Collection<String>> res = isSavable();

		if (A3DUtils.mapNotNullOrEmpty(res) == false) {
			if (startTransaction()) {
				try {
					// Order inside the transaction: deleteOldObjects with the current settings,
					// then each setting, then the sub period's own record. Any failing step skips
					// the steps after it.
					res = coreAccess.deleteOldObjects(this, "75", getObjectA3DIdMap(),
							getObjectMap(), userId, true);

					if (A3DUtils.mapNotNullOrEmpty(res) == false) {
						res = saveObjectMap(userId, doSaveCompo);
						if (A3DUtils.mapNotNullOrEmpty(res) == false)
							res = saveObject(userId, doSaveCompo);
					}
				} catch (Exception e) {
					logger.error(
						"Erreur pendant la sauvegarde d'une sous tranche tarifaire : " + getName(),
						e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// Settings lose their creation flag only when manageTransactionValidation
					// returns true after a successful save.
					if (manageTransactionValidation(A3DUtils.mapNotNullOrEmpty(res) == false))
						manageSaveEnd();
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde d'une"
					+ " sous tranche tarifaire : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	@Override
	public void manageSaveEnd() {
		super.manageSaveEnd();

		// getObjectMap may load the map here if it was never loaded.
		if (A3DUtils.mapNotNullOrEmpty(getObjectMap())) {
			for (IGTPObject current : objectMap.values())
				current.setIsInCreation(false);
		}
	}

	protected Map<String, Collection<String>> saveObjectMap(String userId, boolean doSaveCompo) {
		Map<String, Collection<String>> res = null;

		getObjectMap();
		if (A3DUtils.mapNotNullOrEmpty(res) == false) {
			if (A3DUtils.mapNotNullOrEmpty(objectMap)) {
				for (IGTPObject current : objectMap.values()) {
					// Each setting is saved with doSaveCompo and two false flags, and the loop
					// returns at the first setting that reports errors.
					res = current.save(userId, doSaveCompo, false, false);
					if (A3DUtils.mapNotNullOrEmpty(res))
						return res;
				}
			}
		}

		return res;
	}


	@Override
	public void reinitialize() {
		// The settings themselves are not reinitialized here: the map is only cleared and dropped,
		// and the flag is reset so the next getObjectMap call reloads it.
		objectMapLoaded = false;

		if (objectMap != null)
			objectMap.clear();

		objectMap = null;

		super.reinitialize();
	}
}
