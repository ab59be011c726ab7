/*
 * Represents a regulation whose perimeter children are loaded lazily from coreAccess and then
 * validated, saved, deleted and reinitialized along with it. isSavable merges the children's error
 * maps into the object's own. save runs only when isSavable returns an empty or null map, and
 * delete only when isDeletable does. Both then follow one pattern: errors become map keys, an
 * exception becomes the key "0", and the finally block tells manageTransactionValidation whether
 * the map is empty. clean and reinitialize null the cached perimeter, so the next access loads it
 * again.
 */
package net.torlatix.sr.objects.regulation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class Regulation extends GMAOObject {

	protected Map<String, GMAOObject> mapPerimeter = null;

	@Override
	public void clean(String objId) {
		if (mapPerimeter != null)
			mapPerimeter.clear();
		mapPerimeter = null;
		super.clean(objId);
	}

	@Override
	public String getXMLTag() {
		return "REGULATION";
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return "8";
	}

	@Override
	protected String getLibelleAttributeA3DId() {
		return "20";
	}

	@Override
	public boolean isSR() {
		return true;
	}

	@Override
	public boolean isRegulation() {
		return true;
	}

	@Override
	protected boolean checkObjLinkedForDelete() {
		return false;
	}

	@Override
	protected boolean checkObjectIsUnique() {
		return true;
	}

	@Override
	protected Map<String, Collection<String>> getA3DUniqueAttributes() {
		// The entry is added only while key "8" is absent, so repeated calls do not append "495"
		// twice to the shared map.
		if (!getUniqueA3DAttMap().containsKey("8")) {
			getUniqueA3DAttMap().put("8", new ArrayList<String>());
			getUniqueA3DAttMap().get("8").add("495");
		}
		return getUniqueA3DAttMap();
	}

	@Override
	public List<Integer> getAuthorizedActions() {
		List<Integer> res = super.getAuthorizedActions();
		res.add(17);
		res.add(19);
		res.add(20);
		return res;
	}

	protected String getRegulationContainRegulationPerimeterA3DRelationTypeId() {
		return "143";
	}

	protected String getRegulationPerimeterA3DObjTypeId() {
		return "478";
	}

	public Map<String, GMAOObject> getPerimeterMap() {
		// Null is the only reload signal, so after clean, reinitialize or setPerimeterMap(null)
		// the next call queries coreAccess again.
		if (mapPerimeter == null) {
			mapPerimeter = coreAccess.getGMAOObjectContents(this, getRegulationContainRegulationPerimeterA3DRelationTypeId(), getRegulationPerimeterA3DObjTypeId());
		}
		return mapPerimeter;
	}

	public boolean isObligationActive() {
		String value = getA3DAttributeStringValue("8", "502");
		// Only the exact, case-sensitive text "OUI" gives true; null, empty or any other text
		// gives false.
		if (A3DStringUtils.stringNotNullOrEmpty(value) && value.equals("OUI")) {
			return true;
		} else {
			return false;
		}
	}

	//
	// Setter
	//
	public void setPerimeterMap(Map<String, GMAOObject> perimeterMap) {
		mapPerimeter = perimeterMap;
	}

	//
	// Method for save / delete
	//

	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();

		// Child maps are merged with putAll, so a key reported by two children keeps the later
		// child's value. With no perimeter, the superclass result, possibly null, is returned
		// unchanged.
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterMap())) {
			if (res == null)
				res = new HashMap<String, Collection<String>>();
			Map<String, Collection<String>> tmp = null;
			for (GMAOObject current : getPerimeterMap().values()) {
				tmp = current.isSavable();
				if (A3DUtils.mapNotNullOrEmpty(tmp)) {
					res.putAll(tmp);
				}
			}
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable,
			boolean incrementVersion) {
		Map<String, Collection<String>> res = isSavable();
		boolean needToFinishSave = false;
		int ret = 0;
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			needToFinishSave = startTransaction();
			if (needToFinishSave) {
				try {
					ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					// Only a result of 1 lets the save go on; any other value becomes the error
					// key, so a result of 2 gives the key "2".
					if (ret == 1) {
						res = saveObject(userId, reinitCompo);
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							// The regulation is saved before its perimeter children, and the
							// version is incremented only when both steps report no errors.
							res = manageGMAOObjectMapDeleteAndSave(getPerimeterMap(), getRegulationContainRegulationPerimeterA3DRelationTypeId(),
									getRegulationPerimeterA3DObjTypeId(), userId, true);
							if (!A3DUtils.mapNotNullOrEmpty(res))
								manageIncrementGMAOObjVersion(incrementVersion);
						}
					} else {
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret + "", null);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde de l'obligation réglementaire : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// Runs even after an exception. manageSaveEnd follows only when
					// manageTransactionValidation returns true, and manageConflictError always
					// sees the final map.
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageSaveEnd();
					manageConflictError(res);
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de l'obligation réglementaire : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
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
					// The id is read before anything is deleted so manageDeleteEnd can use it
					// afterwards; it stays empty if the block fails earlier.
					objId = object.getId();
					res = manageGMAOObjectMapDeleteAndSave(null, getRegulationContainRegulationPerimeterA3DRelationTypeId(),
							getRegulationPerimeterA3DObjTypeId(), userId, true);
					if (!A3DUtils.mapNotNullOrEmpty(res))
						res = deleteObject(userId);
				} catch (Exception e) {
					logger.error("Erreur pendant la suppression de l'obligation réglementaire : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageDeleteEnd(objId);
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la suppression de l'obligation réglementaire : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}

	@Override
	public void reinitialize() {
		if (mapPerimeter != null) {
			// Children are reinitialized, with null entries skipped, before the map is dropped.
			for (GMAOObject object : mapPerimeter.values()) {
				if (object != null)
					object.reinitialize();
			}
			mapPerimeter.clear();
		}
		mapPerimeter = null;
		super.reinitialize();
	}

}
