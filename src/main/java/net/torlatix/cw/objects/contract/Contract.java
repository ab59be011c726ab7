/*
 * Models a contract whose perimeters and attachment points are loaded lazily into two cached maps,
 * which validation, save, delete and reinitialization all read. Every result is a map from error
 * code to messages, where null or empty means success. save first runs isSavable; inside a
 * transaction it then unlinks and relinks attachments, deletes dropped perimeters, saves each
 * remaining perimeter and finally the contract itself, stopping at the first non-empty map. clean
 * and reinitialize drop both caches so that the next getter reloads them.
 */
package net.torlatix.cw.objects.contract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.ContractWarranty;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class Contract extends ContractWarranty {		
		
	/**
	 * Lazily filled by getPerimeterMap; null means not loaded yet, which differs from an empty map
	 * meaning loaded with nothing found.
	 */
	protected Map<String, GMAOObject> perimeterMap = null;
	/**
	 * Lazily filled by getRattachmentMap; it holds the attachment points that linkRattachment
	 * links and that unlinkOldRattachment keeps.
	 */
	protected Map<String, IGTPObject> rattachmentMap = null;
	
	/**
	 * Both caches are emptied and nulled before the parent cleanup, so a later getter call fetches
	 * fresh contents instead of reusing stale ones.
	 */
	public void clean(String objId) {
		if (perimeterMap != null)
			perimeterMap.clear();
		perimeterMap = null;
		
		if (rattachmentMap != null)
			rattachmentMap.clear();
		rattachmentMap = null;
		
		super.clean(objId);
	}
	
	public String getXMLTag() {
		return "CONTRACT";
	}

	protected String getContainA3DRelId() {
		return "51";
	}

	protected String getActifA3DId() {
		return "354";
	}
	
	protected String getActifCategoryA3DId() {
		return "12";
	}
	
	protected String getContractWarrantyDateCategoryA3DId() {
		return "13";
	}

	/**
	 * Each key maps to itself; the map serves as the set of perimeter object type ids passed with
	 * the containment relation when loading or deleting perimeters.
	 */
	protected Map<String, String> getObjectTypePerimeterA3DIdMap() {
		Map<String, String> perimMap = new HashMap<String, String>();
		perimMap.put("414", "414");
		perimMap.put("415", "415");
		perimMap.put("453", "453");
		perimMap.put("430", "430");
		
		return perimMap;
	}
	
	public String getInitialDuration() {
		return getA3DAttributeStringValue("13", "415");
	}
	
	/**
	 * Only the exact value "OUI" counts as active; a null, empty or any other value gives false.
	 */
	public boolean isActif() {
		String value = getA3DAttributeStringValue("12", "354");
		return (A3DStringUtils.stringNotNullOrEmpty(value) && value.equals("OUI"));
	}
	
	public boolean isDeactivateImmediately() {
		String value = getA3DAttributeStringValue("12", "544");
		return A3DStringUtils.stringNotNullOrEmpty(value) ? value.equals("OUI"):false;
	}
	
	/**
	 * Gathers instances from every rappel perimeter, loads their composition in one call, and
	 * keeps only CIC instances whose checked attribute is non-empty; the result is keyed by
	 * instance id.
	 */
	public Map<String, IGTPObject> getMaintenanceInstanceForRappelContract() {
		Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
		
		Map<String, GMAOObject> rappelPerimeterMap = null;
		// The assignment and the emptiness test share one expression; with no rappel perimeters
		// the method returns an empty map, never null.
		if (A3DUtils.mapNotNullOrEmpty(rappelPerimeterMap = getRappelPerimeterMap())) {
			Map<String, IGTPObject> allConcernedIns = new HashMap<String, IGTPObject>();
			IGTPObject curIns = null;	
			for (GMAOObject curPerim : rappelPerimeterMap.values()) {
				if (((ContractPerimeter)curPerim).getInstanceMap() != null) {
					for (IGTPObject object : ((ContractPerimeter)curPerim).getInstanceMap().values()) {
						curIns = object;
						// Instances shared by several rappel perimeters are kept once, e.g. one
						// instance in two perimeters yields one entry.
						if (!allConcernedIns.containsKey(curIns.getId()))
							allConcernedIns.put(curIns.getId(), curIns);
					}
				}
			
			}
			
			// Composition is loaded for the whole deduplicated map at once, before the type and
			// attribute checks below read it.
			GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(allConcernedIns);
			
			for (IGTPObject object : allConcernedIns.values()) {
				curIns = object;
				if (curIns.getTheObjectType().isCIC() && A3DStringUtils.stringNotNullOrEmpty(curIns.getA3DAttributeStringValue("7", "85")))
					res.put(curIns.getId(), curIns);
			}
		}
		
		return res;
	}
	
	/**
	 * The ids of the found instances are passed with a null range to changeMaintenanceGammeCIC;
	 * null is returned when no instance qualifies.
	 */
	public Map<String, Collection<String>> clearMaintenanceForRappelContract() {
		Map<String, IGTPObject> insMap = getMaintenanceInstanceForRappelContract();
		
		if (A3DUtils.mapNotNullOrEmpty(insMap))
			return GMAODataManager.getDataManager().changeMaintenanceGammeCIC(new ArrayList<String>(insMap.keySet()), null);
		
		return null;
	}
	
	/**
	 * Same clearing as above, but for a caller-supplied instance map; a null or empty map returns
	 * null without calling the data manager.
	 */
	public Map<String, Collection<String>> clearMaintenanceForCIC(Map<String, IGTPObject> cicInst) {
		if (A3DUtils.mapNotNullOrEmpty(cicInst))
			return GMAODataManager.getDataManager().changeMaintenanceGammeCIC(new ArrayList<String>(cicInst.keySet()), null);
		
		return null;
	}

	/**
	 * Loads the perimeters once through the containment relation and perimeter type ids, then
	 * returns the cached map on later calls until clean, reinitialize or setPerimeterMap changes
	 * it.
	 */
	public Map<String, GMAOObject> getPerimeterMap() {
		if (perimeterMap == null)
			perimeterMap = coreAccess.getGMAOObjectContents(this, getContainA3DRelId(), getObjectTypePerimeterA3DIdMap());
		return perimeterMap;
	}
	
	public Map<String, IGTPObject> getRattachmentMap() {
		if (rattachmentMap == null)
			rattachmentMap = getCWCoreAccess().getContractAllRattachmentMap(this);
		return rattachmentMap;
	}
	
	/**
	 * Filters the cached perimeters by kind into a new map keyed by object id; the three methods
	 * below follow the same pattern, each with its own predicate. Every perimeter is cast to
	 * ContractPerimeter.
	 */
	public Map<String, GMAOObject> getMaintenancePerimeterMap() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterMap())) {
			for (GMAOObject obj : getPerimeterMap().values()) {
				if (((ContractPerimeter)obj).isMaintenanceContractPerimeter())
					res.put(obj.getObjectId(), obj);
			}
		}
		
		return res;
	}
	
	public Map<String, GMAOObject> getEFPerimeterMap() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterMap())) {
			for (GMAOObject obj : getPerimeterMap().values()) {
				if (((ContractPerimeter)obj).isEFContractPerimeter())
					res.put(obj.getObjectId(), obj);
			}
		}
		
		return res;
	}
	
	public Map<String, GMAOObject> getRappelPerimeterMap() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterMap())) {
			for (GMAOObject obj : getPerimeterMap().values()) {
				if (((ContractPerimeter)obj).isRappelContractPerimeter())
					res.put(obj.getObjectId(), obj);
			}
		}
		
		return res;
	}
	
	public Map<String, GMAOObject> getRegulationPerimeterMap() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterMap())) {
			for (GMAOObject obj : getPerimeterMap().values()) {
				if (((ContractPerimeter)obj).isRegulationContractPerimeter())
					res.put(obj.getObjectId(), obj);
			}
		}
		
		return res;
	}
	
	/**
	 * Unlike getPerimeterMap, this queries the data layer on every call and leaves the cache
	 * untouched.
	 */
	protected Map<String, GMAOObject> getNotUnlinkableObjectMap() {
		return coreAccess.getGMAOObjectContents(this, getContainA3DRelId(), getObjectTypePerimeterA3DIdMap());
	}

	public boolean isContract() {
		return true;
	}

	/**
	 * True only when the path's last rule node resolves to a relation type whose id is "51", the
	 * same value getContainA3DRelId returns; a path without a rule node gives false.
	 */
	protected boolean isContractAlertPath(IGTPQuickSearchPath path) {
		boolean res = false;
		
		IGTPQuickSearchPathNode ruleNode = path.getLastRuleNode();
		if (ruleNode != null) {
			IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());
			if (A3DStringUtils.stringNotNullOrEmpty(rt.getA3DId()) && rt.getA3DId().equals("51"))
				res = true;
		}
		
		return res;
	}

	/**
	 * Contract-level messages gather under the key "-56", while perimeter and rappel results are
	 * merged in under their own keys. A perimeter result that uses "-56" would replace the
	 * contract list, because putAll overwrites keys.
	 */
	public Map<String, Collection<String>> isSavable() {
			Map<String, Collection<String>> res = super.isSavable();
			
			if (res == null)
				res = new HashMap<String, Collection<String>>();

			Collection<String> msgList = new HashSet<String>();
			res.put(String.valueOf(-56), msgList);

			// Durations are converted to days; a reconduction delay of 0 is taken as no
			// reconduction.
			double initialDuree = A3DDateUtils.convertTimeValueToDayDouble(getA3DAttributeStringValue("13", "415"));
			double reconductionDelay = A3DDateUtils.convertTimeValueToDayDouble(getA3DAttributeStringValue("15", "416"));

			// For example, an initial duration of 30 days with a warning of 30 fails, a warning of
			// 10 with reconduction 0 passes, and a warning of 10 with reconduction 7 fails.
			if (initialDuree <= 0) {
			    msgList.add("La durée initiale du contrat doit être strictement supérieure à 0.");
			} else {
			    double warningDelay = A3DDateUtils.convertTimeValueToDayDouble(getA3DAttributeStringValue("13", "59"));
			    if (warningDelay >= initialDuree || (reconductionDelay != 0 && warningDelay >= reconductionDelay)) {
			        msgList.add("Le délai d'avertissement doit être strictement inférieur à la durée initiale et à la durée de reconduction.");
			    }
			}

			String infiniteReco = getA3DAttributeStringValue("15", "417");
			String maxReco = getA3DAttributeStringValue("15", "360");
			// A reconduction delay is required whenever reconduction is infinite ("OUI") or the
			// maximum count is positive. For example, a maximum of "2" with a delay of 0 adds the
			// message.
			if (("OUI".equals(infiniteReco) || (A3DStringUtils.stringNotNullOrEmpty(maxReco) && Integer.valueOf(maxReco) > 0)) && reconductionDelay == 0) {
			    msgList.add("La durée de reconduction doit être strictement supérieure à 0.");
			}

			Map<String, Collection<String>> curPerimeterIsSavable = null;
			if (A3DUtils.mapNotNullOrEmpty(getPerimeterMap())) {
			    // Reads the field directly, relying on getPerimeterMap just above having filled
			    // it.
			    for (GMAOObject current : perimeterMap.values()) {
			        curPerimeterIsSavable = current.isSavable();

			        if (A3DUtils.mapNotNullOrEmpty(curPerimeterIsSavable))
			            res.putAll(curPerimeterIsSavable);

			        if (current.isRappelContractPerimeter()) {
			            res.putAll(((RappelContractPerimeter) current).areRappelSavable(this));
			        }
					
					if(current.isEFContractPerimeter()){
						// Called once per EF perimeter, but msgList is a HashSet, so repeated
						// identical messages collapse into one.
						isDeliveryPointAlreadyLinked(msgList);
					}
			    }
			}

			// At least one attachment point is required; the getter loads the map if needed.
			if (!A3DUtils.mapNotNullOrEmpty(getRattachmentMap()))
			    msgList.add("Le contrat doit avoir au moins un point de rattachement.");

			// The empty "-56" entry added above is removed, so a contract without messages and
			// with valid perimeters returns an empty map.
			if (!A3DUtils.collectionNotNullOrEmpty(msgList))
			    res.remove(String.valueOf(-56));

			return res;
	}
	
	// Adds a message for each delivery point of this contract already linked to another contract of the same type
	private void isDeliveryPointAlreadyLinked(Collection<String> msgList){
		// Every object of this contract's type is loaded and compared with this one, and the
		// delivery points of the two are checked pairwise. The cost grows with the number of
		// contracts times the delivery points of each pair.
		for(IGTPObject igtpContract: GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(this.getObject().getObjectTypeId()).getAllObjects().values()){
			Contract contract = (Contract)GMAODataManager.getDataManager().getGMAOObject(igtpContract);
			if(contract.getId()!=this.getId()){
				for(GMAOObject deliveryPointToCompare : contract.getDeliveryPointLinkedMap().values()){
					for(GMAOObject deliveryPointCurrent: this.getDeliveryPointLinkedMap().values()){
						if(deliveryPointToCompare.getObjectId().equals(deliveryPointCurrent.getObjectId()))
							msgList.add("Un contrat est déjà associé au point de livraison : " + deliveryPointToCompare.getLibelle());
					}
				}
			}
		}
	}

	/**
	 * Archiving also requires the active attribute to be exactly "NON"; an empty value blocks
	 * archiving even when the parent allows it.
	 */
	public boolean isArchiveAble() {
		boolean res = super.isArchiveAble();
		if (res) {
			String value = getA3DAttributeStringValue("12", "354");
			res = (A3DStringUtils.stringNotNullOrEmpty(value) && value.equals("NON"));
		}
		return res;
	}

	/**
	 * The parent's object map is extended with each perimeter's own object map, so a key present
	 * in both takes the perimeter's value.
	 */
	public Map<String, GMAOObject> getGMAOObjectMap() {
		Map<String, GMAOObject> res = super.getGMAOObjectMap();
		
		getPerimeterMap();
		if (A3DUtils.mapNotNullOrEmpty(perimeterMap)) {
			for (GMAOObject current : perimeterMap.values()) {
				res.putAll(current.getGMAOObjectMap());
			}
		}
		
		return res;
	}
	
	/**
	 * Replacing the cache here determines which perimeters the next save will keep, delete or
	 * save.
	 */
	public void setPerimeterMap(Map<String, GMAOObject> perimeterMap) {
		this.perimeterMap = perimeterMap;
	}
	
	public void setRattachmentMap(Map<String, IGTPObject> rattMap) {
		this.rattachmentMap = rattMap;
	}
	
	/**
	 * This save first clears the maintenance ranges of the given CIC instances, then runs the
	 * five-argument save with version checking, resource checking and version increment all
	 * enabled.
	 */
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, Map<String, IGTPObject> cicInst) {
		Map<String, Collection<String>> res = isSavable();
		
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (startTransaction()) {
				try {
					// A non-empty result from clearing skips the inner save, and the finally block
					// then sees that failure.
					res = clearMaintenanceForCIC(cicInst);
					
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						res = save(userId, reinitCompo, true, true, true);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde du contrat : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// On success the transaction validation runs; when it returns true, the
					// end-of-save hooks of the contract and its perimeters run. A failed
					// validation with an empty result is replaced by buildErrorMap.
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
						manageSaveEnd();
					else if (!A3DUtils.mapNotNullOrEmpty(res))
						res = buildErrorMap();
				}
			} else {
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		
		return res;
	}



	/**
	 * The plain save disables version checking, resource checking and version increment.
	 */
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {
		return save(userId, reinitCompo, false, false, false);
	}
	
	/**
	 * The steps run in a fixed order, and each runs only while the result is still empty.
	 * Unlinking old attachments comes before linking current ones, and deleting removed perimeters
	 * comes before saving the kept ones.
	 */
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
		Map<String, Collection<String>> res = isSavable();
		int ret;

		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (startTransaction()) {
				try {
					// manageLockAndCheckIsInConflict must return 1 to go on; any other code is
					// stored as a key in the error map.
					if ((ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable)) == 1) {
							
						if (!A3DUtils.mapNotNullOrEmpty(res))
							res = unlinkOldRattachment();
							
						if (!A3DUtils.mapNotNullOrEmpty(res))
							res = linkRattachment(userId);

						if (!A3DUtils.mapNotNullOrEmpty(res))
							res = deleteOldPerimeters(userId);
							
						if (!A3DUtils.mapNotNullOrEmpty(res))
							res = savePerimeters(userId, reinitCompo);
							
						if (!A3DUtils.mapNotNullOrEmpty(res))
							res = super.save(userId, reinitCompo);

						if (!A3DUtils.mapNotNullOrEmpty(res))
							manageIncrementGMAOObjVersion(incrementVersion);
							
					} else {
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put("" + ret, null);
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde du contrat : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// The transaction is committed or rolled back depending on whether the result
					// is empty, and conflict errors are then handled on that same result.
					manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
					manageConflictError(res);
				}
			} else {
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}

	
	/**
	 * After the parent's end-of-save, every cached perimeter gets its own end-of-save call,
	 * loading the perimeters first if the cache is null.
	 */
	public void manageSaveEnd() {
		super.manageSaveEnd();
		
		getPerimeterMap();
		if (A3DUtils.mapNotNullOrEmpty(perimeterMap)) {
			for (GMAOObject current: perimeterMap.values()) 
				current.manageSaveEnd();
		}
		
	}
	
	/**
	 * Attachments no longer present in the cached map are unlinked through relation "90"; an empty
	 * cache is still passed on.
	 */
	protected Map<String, Collection<String>> unlinkOldRattachment() {
		Map<String, Collection<String>> res = null;
		
		getRattachmentMap();
		res = coreAccess.unlinkOldObjects(this, "90", rattachmentMap);
		
		return res;
	}
	
	/**
	 * Linking through the same relation "90" happens only when the cache holds entries; otherwise
	 * null (success) is returned.
	 */
	protected Map<String, Collection<String>> linkRattachment(String userId) {
		Map<String, Collection<String>> res = null;
		
		getRattachmentMap();
		if (A3DUtils.mapNotNullOrEmpty(rattachmentMap)) {
			res = coreAccess.linkObjectMapToGMAOObject(userId, getWorkspaceId(), this, rattachmentMap, "90", false);
		}
		
		return res;
	}
	
	/**
	 * Perimeters stored under the containment relation but missing from the cache are deleted by
	 * the data layer.
	 */
	protected Map<String, Collection<String>> deleteOldPerimeters(String userId) {
		Map<String, Collection<String>> res = null;
		
		getPerimeterMap();
		res = coreAccess.deleteOldObjects(this, getContainA3DRelId(), getObjectTypePerimeterA3DIdMap(), perimeterMap, userId, true);
		
		return res;
	}
	
	/**
	 * Perimeters are saved one by one, and the first non-empty result is returned at once, leaving
	 * the rest unsaved.
	 */
	protected Map<String, Collection<String>> savePerimeters(String userId, boolean reinitCompo) {
		Map<String, Collection<String>> res = null;
		
		getPerimeterMap();
		if (A3DUtils.mapNotNullOrEmpty(perimeterMap)) {
			for (GMAOObject current : perimeterMap.values()) {
				if (A3DUtils.mapNotNullOrEmpty(res = current.save(userId, reinitCompo)))
					return res;
			}
		}
		return res;
	}
	
	/**
	 * A new contract is always deletable (null). Otherwise, blocking reasons from the perimeters
	 * and from existing alerts add messages under the key "-35" to whatever the underlying object
	 * returns.
	 */
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = null;
		
		if (!isNew()) {
			res = object.isDeletable();
			getPerimeterMap();
			if (A3DUtils.mapNotNullOrEmpty(perimeterMap)) {
				for (GMAOObject perim : perimeterMap.values()) {
					if (A3DUtils.mapNotNullOrEmpty(perim.isDeletable())) {
						if (res == null) {
							res = new HashMap<String, Collection<String>>();
						}
						
						// The "-35" set is created once and shared; being a HashSet, it keeps the
						// perimeter message once even if several perimeters block.
						if (!res.containsKey(String.valueOf(-35)))
							res.put(String.valueOf(-35), new HashSet<String>());
						res.get(String.valueOf(-35)).add("Le contrat possède des périmètres non supprimables");
					}
				}
			}
			
			if (A3DUtils.mapNotNullOrEmpty(getAlertMap())) {
				if (res == null) {
					res = new HashMap<String, Collection<String>>();
				}
				
				if (!res.containsKey(String.valueOf(-35)))
					res.put(String.valueOf(-35), new HashSet<String>());
				res.get(String.valueOf(-35)).add("Le contrat possède des alertes");
			}
		}
		
		return res;
	}
	
	/**
	 * Alerts are the contents reached through relation "91" with the three listed object type ids;
	 * they are queried on each call.
	 */
	public Map<String, GMAOObject> getAlertMap() {
		Map<String, String> mapA3DId = new HashMap<String, String>();
		mapA3DId.put("431", "431");
		mapA3DId.put("454", "454");
		mapA3DId.put("1", "1");
		
		return getCWCoreAccess().getGMAOObjectContents(this, "91", mapA3DId);
	}
	
	/**
	 * Delivery points come from the instance maps of the EF perimeters only, converted to GMAO
	 * objects and keyed by object id, so duplicates across perimeters collapse.
	 */
	public Map<String, GMAOObject> getDeliveryPointLinkedMap(){
		Map<String, GMAOObject> deliveryPointMap = new HashMap<String, GMAOObject>();
		for(GMAOObject current: getPerimeterMap().values()){
			if(current.isEFContractPerimeter()){
				Map<String, IGTPObject> instancesMap = ((EFContractPerimeter)current).getInstanceMap();
				if(instancesMap!=null){
					for(IGTPObject deliveryPoint : instancesMap.values()){
						GMAOObject deliveryPointToAdd = GMAODataManager.getDataManager().getGMAOObject(deliveryPoint);
						deliveryPointMap.put(deliveryPointToAdd.getObjectId(),deliveryPointToAdd);
					}
				}
			}

		}
		
		return deliveryPointMap;
	}

	/**
	 * Deletion requires an empty isDeletable result, then deletes the perimeters and the contract
	 * object in one transaction; key "0" reports an exception or a transaction that could not be
	 * started.
	 */
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = isDeletable();
		
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (startTransaction()) {
				try {
					res = deletePerimeterMap(userId);
						
					if (!A3DUtils.mapNotNullOrEmpty(res))
						res = deleteObject(userId);
				} catch (Exception e) {
					logger.error("Erreur pendant la suppression du contrat : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			} else {
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
				logger.error("Erreur pendant le démarrage de la transaction lors de la suppression du contrat : " + getName());
			}
		}
		
		return res;
	}
	
	/**
	 * Perimeters are deleted one by one, and the first failure is returned at once, before the
	 * cache is cleared.
	 */
	protected Map<String, Collection<String>> deletePerimeterMap(String userId) {
		Map<String, Collection<String>> res = null;
		
		getPerimeterMap();
		if (A3DUtils.mapNotNullOrEmpty(perimeterMap)) {
			for (GMAOObject current : perimeterMap.values()) {
				if (A3DUtils.mapNotNullOrEmpty(res = current.delete(userId)))
					return res;
			}
		}
		perimeterMap.clear();
		perimeterMap = null;
		
		return res;
	}
	
	/**
	 * Each cached perimeter is reinitialized before both caches are cleared and nulled, so the
	 * next access reloads them; null entries are skipped.
	 */
	public void reinitialize() {
		if (perimeterMap != null) {
			for (GMAOObject perimeter : perimeterMap.values()) {
				if (perimeter != null)
					perimeter.reinitialize();
			}
			perimeterMap.clear();
		}
			
		if (rattachmentMap != null) {
			rattachmentMap.clear();
		}
			
		perimeterMap = null;
		rattachmentMap = null;
		super.reinitialize();
	}
}
