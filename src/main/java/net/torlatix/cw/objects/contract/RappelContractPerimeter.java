/*
 * Perimeter variant whose covered objects are reminders it owns rather than merely links. The
 * coverage step deletes reminders that are no longer present and saves each remaining one. delete
 * removes every reminder before the perimeter itself. Save completion and object-map building are
 * passed on to the reminders. areRappelSavable merges each reminder's contract check into one map,
 * and alerts come from relation "93" filtered by type "454".
 */
package net.torlatix.cw.objects.contract;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class RappelContractPerimeter extends ContractPerimeter {

	@Override
	public String getXMLTag() {
		return "RAPPEL_CONTRACT_PERIMETER";
	}

	@Override
	protected String getContainInstanceA3DRelId() {
		return "53";
	}

	@Override
	protected String getCoverageA3DObjTypeId() {
		return "421";
	}

	@Override
	protected String getCoverageA3DRelId() {
		return "57";
	}

	@Override
	public boolean isRappelContractPerimeter() {
		return true;
	}
	
	@Override
	public Map<String, GMAOObject> getGMAOObjectMap() {
		// Adds each covered reminder's object map into the parent's result; later entries
		// overwrite equal keys.
		Map<String, GMAOObject> res = super.getGMAOObjectMap();
		
		getCoverageMap();
		if (A3DUtils.mapNotNullOrEmpty(coverageMap)) {
			for (GMAOObject current : coverageMap.values()) {
				res.putAll(current.getGMAOObjectMap());
			}
		}
		
		return res;
	}

	/**
	 * Replaces the default unlink/link step with delete-then-save and stops at the first error.
	 */
	protected Map<String, Collection<String>> manageCoverageSave(String userId, boolean reinitCompo) {
		getCoverageMap();
		Map<String, Collection<String>> res = deleteOldCoverage(userId);
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			res = saveCoverage(userId, reinitCompo);
		}
		
		return res;
	}
	
	protected Map<String, Collection<String>> deleteOldCoverage(String userId) {
		getCoverageMap();
		// "57" and "421" equal getCoverageA3DRelId and getCoverageA3DObjTypeId, so a change to one
		// must be matched in the other.
		return coreAccess.deleteOldObjects(this, "57", "421", coverageMap, userId, true);
	}
	
	protected Map<String, Collection<String>> saveCoverage(String userId, boolean reinitCompo) {
		getCoverageMap();
		// Saves reminders in map order and stops at the first non-empty result. It returns null
		// when there are none, which save treats as success.
		Map<String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(this.coverageMap)) {
			for (GMAOObject obj : coverageMap.values()) {
				res = obj.save(userId, reinitCompo);
				
				if (A3DUtils.mapNotNullOrEmpty(res)) {
					break;
				}
			}
		}
		
		return res;
	}

	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = null;
		//Si le périmètre est nouveau, c'est automatiquement deletable
		if (!isNew()) {
			res = super.isDeletable();
			
			getCoverageMap();
			if (A3DUtils.mapNotNullOrEmpty(coverageMap)) {
				Map<String, Collection<String>> tmp = null;
				for (GMAOObject cover : coverageMap.values()) {
					// Only one "-35" message is added, at the first reminder that reports a
					// blocker.
					tmp = cover.isDeletable();
					
					if (A3DUtils.mapNotNullOrEmpty(tmp)) {
						if (res == null) {
							res = new HashMap<String, Collection<String>>();
						}
						if (!res.containsKey(String.valueOf(-35))) {
							res.put(String.valueOf(-35), new HashSet<String>());
						}
						res.get(String.valueOf(-35)).add("Le périmètre possède des rappels");
	
						break;
					}
				}
			}
		}
		return res;
	}

	public Map<String, Collection<String>> delete(String userId){
		// Order inside the transaction: reminders first, then the perimeter object. Any exception,
		// or a transaction that cannot start, yields the "0" error map.
		Map<String, Collection<String>> res = isDeletable();
		
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (startTransaction()) {
				try {
					res = deleteRappelMap(userId);
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						res = deleteObject(userId);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la suppression du perimètre de rappel d'un contrat : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			}
			else {
				logger.error("Erreur lors du démarrage de la transaction lors de la suppression du perimètre de rappel d'un contrat : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		
		return res;
	}
	
	protected Map<String, Collection<String>> deleteRappelMap(String userId) {
		Map<String, Collection<String>> res = null;
		
		getCoverageMap();
		if (A3DUtils.mapNotNullOrEmpty(coverageMap)) {
			for (GMAOObject current : coverageMap.values()) {
				// Returns the first reminder error immediately and leaves the cache intact. Only
				// after all deletions succeed is the cache cleared and nulled.
				res = current.delete(userId);
				if (A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
		}
		
		coverageMap.clear();
		coverageMap = null;
		
		return res;
	}
	
	public Map<String, Collection<String>> areRappelSavable(Contract contract) {
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
	
		getCoverageMap();
		if (A3DUtils.mapNotNullOrEmpty(coverageMap)) {
			Map<String, Collection<String>> tmp = null;
			for (GMAOObject rappel : coverageMap.values()) {
				// The cast assumes every covered object is a ContractRappel. With testContractDate
				// true, missing contract dates produce a message, and the sets merge identical
				// messages across reminders.
				tmp = ((ContractRappel) rappel).isSavable(contract, true);
				if (A3DUtils.mapNotNullOrEmpty(tmp)) {
					for (Map.Entry<String, Collection<String>> current : tmp.entrySet()) {
						if (!res.containsKey(current.getKey())) {
							res.put(current.getKey(), new HashSet<String>());
						}
						
						res.get(current.getKey()).addAll(current.getValue());
					}
				}
			}
		}
		
		return res;
	}
	
	public void manageSaveEnd() {
		// Runs the parent's end-of-save handling first, then each reminder's.
		super.manageSaveEnd();

		getCoverageMap();
		if (A3DUtils.mapNotNullOrEmpty(coverageMap)) {
			for (GMAOObject current : coverageMap.values()) {
				current.manageSaveEnd();
			}
		}
	}
	
	@Override
	public Map<String,GMAOObject> getPerimeterAlertMap() {
		Map<String, String> mapA3dId =  new HashMap<String, String>();
		mapA3dId.put("454", "454");
		return getCWCoreAccess().getGMAOObjectContents(this, "93", mapA3dId);
	}

	@Override
	public boolean isPerimeterLinkToAlert() {
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterAlertMap())) {
			return true;
		}
		else {
			return false;
		}
	}
}
