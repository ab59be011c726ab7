/*
 * Models a rate period that owns a lazily loaded map of sub-period objects and passes save,
 * delete, save-end and reinitialization on to them. Each operation reports problems as a map of
 * error codes: a null or empty map means success, and each step runs only when the one before it
 * returned such a map. save and delete first check isSavable or isDeletable, open a transaction,
 * handle the sub periods before the period itself, and pass the outcome to
 * manageTransactionValidation. reinitialize resets the loaded flag so the next getRateSubPeriod
 * call reloads the map, while clean and deleteRateSubPeriod drop the map but leave the flag set.
 */
package net.torlatix.ef.objects.setting;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class EFRatePeriod extends GMAOObject {

	/**
	 * Sub periods keyed by String; null until first loaded or set, and null again after being
	 * dropped.
	 */
	protected Map<String, GMAOObject>	rateSubPeriodMap	= null;
	/**
	 * True once the map was fetched or set, even if the fetch returned null, so getRateSubPeriod
	 * queries coreAccess at most once until reinitialize.
	 */
	protected boolean					rateSubPeriodMapLoaded;

	public EFRatePeriod() {
		super();

		rateSubPeriodMapLoaded = false;
	}


	@Override
	public void clean(String cleanEntityId) {
		// Clearing before dropping the reference also empties the map for any other holder of the
		// same instance, such as a caller of setRateSubPeriodMap.
		if (rateSubPeriodMap != null)
			rateSubPeriodMap.clear();

		rateSubPeriodMap = null;

		super.clean(cleanEntityId);
	}

	@Override
	public boolean isEFRoundRate() {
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
		return "EF_ROUND_RATE";
	}

	/**
	 * The flag is set before the fetch, so a fetch that throws or returns null is not retried
	 * until reinitialize resets it.
	 */
	public Map<String, GMAOObject> getRateSubPeriod() {
		if (rateSubPeriodMapLoaded == false) {
			rateSubPeriodMapLoaded = true;
			rateSubPeriodMap = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_RATE_PERIOD_CONTAIN_RATE_SUB_PERIOD, A3DFixedConstants.A3D_OBJ_EF_RATE_SUB_PERIOD_A3D_ID);
		}

		return rateSubPeriodMap;
	}

	public String getPeriodCost() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_COST_PERIOD_RATE_A3D_ID);
	}

	public String getRateLevel() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PRIORITY_TRANCHE_A3D_ID);
	}

	/**
	 * Marks the injected map as loaded, so getRateSubPeriod keeps it instead of replacing it with
	 * stored contents.
	 */
	public void setRateSubPeriodMap(Map<String, GMAOObject> rateSubPeriodMap) {
		this.rateSubPeriodMap = rateSubPeriodMap;
		rateSubPeriodMapLoaded = true;
	}

	@Override
	protected boolean checkObjLinkedForDelete() {
		boolean res = false;

		return res;
	}


	@Override
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = super.isDeletable();
		if (A3DUtils.mapNotNullOrEmpty(res) == false) {

		}

		return res;
	}

	@Override
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = isDeletable();

		if (A3DUtils.mapNotNullOrEmpty(res) == false) {
			if (startTransaction()) {
				try {
					// Sub periods are deleted first, and the period itself is deleted only when
					// every one of them succeeded.
					res = deleteRateSubPeriod(userId);

					if (A3DUtils.mapNotNullOrEmpty(res) == false) {
						res = deleteObject(userId);
					}
				} catch (Exception e) {
					logger.error(
						"Erreur pendant la suppression d'une tranche tarifaire : " + getName(),
						e);
					// An exception becomes a map with key "0", so the finally block reports
					// failure.
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// Runs on both success and failure and passes true only when res is null or
					// empty.
					manageTransactionValidation(A3DUtils.mapNotNullOrEmpty(res) == false);
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la suppression d'une"
					+ " tranche tarifaire : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	protected Map<String, Collection<String>> deleteRateSubPeriod(String userId) {
		Map<String, Collection<String>> res = null;

		// Called only to load rateSubPeriodMap; the loop returns at the first sub period that
		// reports errors and leaves the map untouched.
		getRateSubPeriod();
		if (A3DUtils.mapNotNullOrEmpty(rateSubPeriodMap)) {
			for (GMAOObject current : rateSubPeriodMap.values()) {
				res = current.delete(userId);

				if (A3DUtils.mapNotNullOrEmpty(res))
					return res;
			}
			rateSubPeriodMap.clear();
		}
		// Reached when all deletions succeeded or there was nothing to delete; the loaded flag
		// stays true, so getRateSubPeriod afterwards returns null.
		rateSubPeriodMap = null;

		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean doSaveCompo) {
		Map<String, Collection<String>> res = isSavable();

		if (A3DUtils.mapNotNullOrEmpty(res) == false) {
			if (startTransaction()) {
				try {
					// Sub periods are saved before the period's own record, all in the same
					// transaction.
					res = saveRateSubPeriod(userId, doSaveCompo);

					if (A3DUtils.mapNotNullOrEmpty(res) == false) {
						res = saveObject(userId, doSaveCompo);
					}
				} catch (Exception e) {
					logger.error(
						"Erreur pendant la sauvegarde d'une tranche tarifaire : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// manageSaveEnd runs only when manageTransactionValidation returns true for a
					// successful result.
					if (manageTransactionValidation(A3DUtils.mapNotNullOrEmpty(res) == false))
						manageSaveEnd();
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde d'une"
					+ " tranche tarifaire : " + getName());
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
			// Replaces a null or empty parent result with a fresh map, so a savable period yields
			// an empty map rather than null.
			res = new HashMap<String, Collection<String>>();

			// A rate period needs at least one sub period
			if (A3DUtils.mapNotNullOrEmpty(getRateSubPeriod()) == false)
				res.put("-99", null);
		}

		return res;
	}

	@Override
	public void manageSaveEnd() {
		super.manageSaveEnd();

		// getRateSubPeriod may load the map here if it was never loaded before.
		if (A3DUtils.mapNotNullOrEmpty(getRateSubPeriod())) {
			for (GMAOObject current : rateSubPeriodMap.values())
				current.manageSaveEnd();
		}
	}

	protected Map<String, Collection<String>> saveRateSubPeriod(String userId, boolean doSaveCompo) {
		Map<String, Collection<String>> res = null;

		getRateSubPeriod();
		// deleteOldObjects is given the current sub-period map; sub periods are saved only when it
		// returns no errors, and saving stops at the first one that fails.
		res = coreAccess.deleteOldObjects(this, A3DFixedConstants.A3D_REL_EF_RATE_PERIOD_CONTAIN_RATE_SUB_PERIOD, A3DFixedConstants.A3D_OBJ_EF_RATE_SUB_PERIOD_A3D_ID, rateSubPeriodMap, userId, true);
		if (A3DUtils.mapNotNullOrEmpty(res) == false) {
			if (A3DUtils.mapNotNullOrEmpty(rateSubPeriodMap)) {
				for (GMAOObject current : rateSubPeriodMap.values()) {
					res = current.save(userId, doSaveCompo);
					if (A3DUtils.mapNotNullOrEmpty(res))
						return res;
				}
			}
		}

		return res;
	}


	@Override
	public void reinitialize() {
		rateSubPeriodMapLoaded = false;

		if (rateSubPeriodMap != null) {
			// Each non-null sub period is reinitialized before the map is cleared and dropped.
			for (GMAOObject current : rateSubPeriodMap.values()) {
				if (current != null)
					current.reinitialize();
			}
			rateSubPeriodMap.clear();
		}
		rateSubPeriodMap = null;

		super.reinitialize();
	}
}
