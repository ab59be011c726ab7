/*
 * Models a regulation condition that holds a condition expression attribute and a lazily loaded
 * map of intervention children. The intervention map is guarded by mapInterventionLoaded rather
 * than by a null check, so a null result from the loader or the setter is kept until reinitialize
 * resets the flag. isSavable refuses a condition that has no interventions. Once startTransaction
 * returns true, save and delete process the intervention relation before the object itself and
 * report errors as keys of the returned map.
 */
package net.torlatix.sr.objects.regulation;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class RegulationCondition extends GMAOObject {

	/**
	 * While true, getInterventionMap returns mapIntervention without querying, even when it is
	 * null.
	 */
	protected boolean mapInterventionLoaded;
	protected Map<String, GMAOObject> mapIntervention;

	public RegulationCondition() {

		init();

	}

	protected void init() {

		mapIntervention = null;
		mapInterventionLoaded = false;

	}

	@Override
	public void clean(String objId) {

		if (mapIntervention != null)
			mapIntervention.clear();
		mapIntervention = null;

		super.clean(objId);
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
		return "REGULATION_CONDITION";
	}

	@Override
	public boolean isSR() {
		return true;
	}

	@Override
	public boolean isRegulationCondition() {
		return true;
	}

	protected String getRegulationConditionContainInterventionA3DRelationTypeId() {
		return "134";
	}

	protected String getRegulationInterventionA3DObjectTypeId() {
		return "470";
	}

	public String getCondition() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CONDITIONS_A3D_ID);
	}

	public Map<String, GMAOObject> getInterventionMap() {

		if (!mapInterventionLoaded) {
			mapInterventionLoaded = true;

			mapIntervention = this.coreAccess.getGMAOObjectContents(this, getRegulationConditionContainInterventionA3DRelationTypeId(),
					getRegulationInterventionA3DObjectTypeId());
		}
		return mapIntervention;
	}

	public List<String> getConditionObjTypeIdList() {
		return ConditionParser.getConditionObjTypeIdList(getCondition());
	}

	public void setCondition(String condition) {

		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "67", condition);

	}

	public void setInterventionMap(Map<String, GMAOObject> interventionMap) {
		mapIntervention = interventionMap;
		// Marking the map as loaded stops the next getInterventionMap call from replacing the
		// supplied map with stored contents.
		mapInterventionLoaded = true;
	}

	/**
	 * Returns true when the condition names no object types; otherwise every named id must be a
	 * key of mapPerimeterOT. For ids a and b with a map holding only a, the loop reaches b and
	 * returns false. A null or empty map also gives false.
	 */
	public boolean areConditionAllUsedObjectTypeEnable(Map<String, IGTPObjectType> mapPerimeterOT) {
		boolean res = true;
		List<String> lstOTId = getConditionObjTypeIdList();
		if (A3DUtils.listNotNullOrEmpty(lstOTId)) {
			if (A3DUtils.mapNotNullOrEmpty(mapPerimeterOT)) {
				for (String current : lstOTId) {
					if (!mapPerimeterOT.containsKey(current)) {
						return false;
					}
				}
			} else {
				return false;
			}
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> isSavable() {

		Map<String, Collection<String>> res = super.isSavable();
		// With no superclass errors, an empty or null intervention map makes the save fail with
		// the single key "-52"; superclass errors are returned unchanged.
		if (!A3DUtils.mapNotNullOrEmpty(res) && !A3DUtils.mapNotNullOrEmpty(getInterventionMap())) {
			res = new HashMap<String, Collection<String>>();
			res.put("-52", null);
		}

		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {

		Map<String, Collection<String>> res = isSavable();
		boolean needToFinishSave = false;
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			needToFinishSave = startTransaction();
			if (needToFinishSave) {
				try {
					// Interventions are saved and linked before the condition object, and
					// saveObject runs only when that step returned no errors.
					res = manageGMAOObjectMapDeleteAndSaveAndLink(getInterventionMap(), getRegulationConditionContainInterventionA3DRelationTypeId(),
							getRegulationInterventionA3DObjectTypeId(), userId, true);
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						res = saveObject(userId, reinitCompo);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde de la condition réglementaire : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// The success flag depends only on res being empty, and that includes the case
					// where an exception replaced res with the key "0".
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageSaveEnd();

				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la condition réglementaire : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;

	}

	@Override
	protected boolean checkObjLinkedForDelete() {
		return false;
	}

	@Override
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = isDeletable();
		String objId = "";
		boolean needToFinishSave = false;
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			needToFinishSave = startTransaction();
			if (needToFinishSave) {
				try {
					objId = object.getId();
					// Interventions are processed first, with null passed instead of the loaded
					// map, and deleteObject runs only when that step returns no errors. objId is
					// read beforehand so manageDeleteEnd still has it.
					res = manageGMAOObjectMapDeleteAndSaveAndLink(null, getRegulationConditionContainInterventionA3DRelationTypeId(),
							getRegulationInterventionA3DObjectTypeId(), userId, true);
					if (!A3DUtils.mapNotNullOrEmpty(res))
						res = deleteObject(userId);
				} catch (Exception e) {
					logger.error("Erreur pendant la suppression de la condition réglementaire : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageDeleteEnd(objId);
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la suppression de la condition réglementaire : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}

	@Override
	public void reinitialize() {
		if (mapIntervention != null) {
			for (GMAOObject obj : mapIntervention.values()) {
				obj.reinitialize();
			}
			mapIntervention.clear();
		}
		mapIntervention = null;
		// Resetting the flag as well as the map makes the next getInterventionMap call load from
		// coreAccess again.
		mapInterventionLoaded = false;
		super.reinitialize();
	}

}
