package net.torlatix.mi.objects.cic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.core.A3DKnowledgeSegmentManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DGMAOUtils;
import net.torlatix.shared.A3DUtils;

public class CIC extends GMAOObject {

	protected IGTPObjectType objectType = null;
	protected Map<String, GMAOObject> mapAllSpecialisation;
	protected Map<String, GMAOObject> mapAllGamme;
	protected Map<IGTPView, Map<String, GMAOObject>> mapGamme;

	@Override
	public void clean(String objId) {
		objectType = null;
		if(mapAllSpecialisation != null){
			mapAllSpecialisation.clear();
		}
		mapAllSpecialisation = null;
		if(mapAllGamme != null){
			mapAllGamme.clear();
		}
		mapAllGamme = null;
		if(mapGamme != null){
			for(Map<String, GMAOObject> cEntry: mapGamme.values()){
				cEntry.clear();
			}
			mapGamme.clear();
		}
		mapGamme = null;
		super.clean(objId);
	}
	
	@Override
	public boolean isMI() {
		return true;
	}
	
	@Override
	public String getXMLTag() {
		return "CIC";
	}
	
	@Override
	public List<Integer> getAuthorizedActions(){
		// The list from the superclass is appended to in place.
		List<Integer> res = super.getAuthorizedActions();
		res.add(Integer.valueOf(7));
		res.add(Integer.valueOf(5));
		res.add(Integer.valueOf(12));
		res.add(Integer.valueOf(4));
		// Action 11 is offered only while the CIC is not fixed, has no specialisations and has no
		// instances; getAllSpecialisationMap may load and cache the specialisations here.
		if(!isFixed() && !A3DUtils.mapNotNullOrEmpty(getAllSpecialisationMap()) && !isInstantiate()){
			res.add(Integer.valueOf(11));
		}
		return res;
	}
	
	@Override
	protected String getLibelleCategoryA3DId(){
		return "1";
	}
	
	public String getCode(){
		return getA3DAttributeStringValue("1", "47");
	}
	
	public String getMinLife(){
		return getA3DAttributeStringValue("1", "49");
	}
	
	public String getMaxLife(){
		return getA3DAttributeStringValue("1", "50");
	}
	
	public String getDefaultWarranty(){
		return getA3DAttributeStringValue("1", "51");
	}
	
	public String getCaracteristics(){
		return getA3DAttributeStringValue("1", "52");
	}
	
	public String getUnitCategory(){
		return getA3DAttributeStringValue("1", "64");
	}
	
	public String getUnit(){
		return getA3DAttributeStringValue("1", "65");
	}
	
	public String getPrice(){
		return getA3DAttributeStringValue("1", "48");
	}
	
	public String getBaseCost(){
		return getA3DAttributeStringValue("1", "89");
	}
	
	public IGTPObjectType getLinkedObjectType(){
		if(objectType == null){
			setObjectType(getMICoreAccess().getCICLinkedObjectType(this));
		}
		return objectType;
	}
	
	/*****************************************************************************
	 * Return the already loaded hierarchical childs of the CIC
	 * @return Map<String, GMAOObject>
	 */
	public Map<String, GMAOObject> getLoadedSpecialisationMap(){
		return mapAllSpecialisation;
	}
	
	/*****************************************************************************
	 * Compute the hierarchical childs of the CIC
	 * @return Map<String, GMAOObject>
	 */
	public Map<String, GMAOObject> getAllSpecialisationMap(){
		// Loaded once and cached; null marks "not loaded", so an empty map is cached too and is
		// not reloaded.
		if(mapAllSpecialisation == null){
			mapAllSpecialisation = getMICoreAccess().getAllCICSpecialisationMap(this);
			addObserverToGMAOObjects(mapAllSpecialisation);
		}
		return mapAllSpecialisation;
	}
	
	/*****************************************************************************
	 * Reload and compute the hierarchical childs of the CIC
	 * @return Map<String, GMAOObject>
	 */
	public Map<String, GMAOObject> loadAndGetAllSpecialisationMap(){
		// Clearing the cache forces getAllSpecialisationMap to query again.
		mapAllSpecialisation = null;
		return getAllSpecialisationMap();
	}
	
	public Map<String, GMAOObject> getSpecialisationMap(IGTPView view, CICClassification family){
		Map<String, GMAOObject> tmp = new HashMap<String, GMAOObject>();
		if(family != null){
			tmp.put(family.getObjectId(), family);
		}
		tmp.put(getObjectId(), this);
		// Loads relation data for this CIC and the family together before the specialisation maps
		// are read.
		coreAccess.loadGMAOObjectMapRelationMap(tmp);
		getAllSpecialisationMap();
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		// Without a family the result is always an empty map; with one it is the intersection of
		// this CIC's specialisations and the family's, keyed by object id.
		if(family != null){
		
			res = new HashMap<String, GMAOObject>();
			if(A3DUtils.mapNotNullOrEmpty(mapAllSpecialisation)){
				Map<String, GMAOObject> mapClassifSpecialisation = family.getAllSpecialisationMap();
				if(A3DUtils.mapNotNullOrEmpty(mapClassifSpecialisation)){
					for(Map.Entry<String, GMAOObject> current: mapAllSpecialisation.entrySet()){
						if(mapClassifSpecialisation.containsKey(current.getKey())){
							res.put(current.getKey(), current.getValue());
						}
					}
				}
			}
		}
		return res;
	}
	
	/*****************************************************************************
	 * Compute the maintenance gamme entry points
	 * @return Map<String, GMAOObject>
	 */
	public Map<String, GMAOObject> getMaintenanceGammeMap(IGTPView view){
		if(mapGamme == null){
			mapGamme = new HashMap<IGTPView, Map<String, GMAOObject>>();
		}
		// One gamme map is cached per view; containsKey lets a null result be cached for that view
		// as well.
		if(!mapGamme.containsKey(view)){
			mapGamme.put(view, getMICoreAccess().getMaintenanceGammeMap(view, this, "9"));
			addObserverToGMAOObjects(mapGamme.get(view));
		}
		return mapGamme.get(view);
	}
	
	/*****************************************************************************
	 * Compute the maintenance gamme entry points
	 * @return Map<String, GMAOObject>
	 */
	public Map<String, GMAOObject> getAllMaintenanceGammeMap(){
		if(mapAllGamme == null){
			mapAllGamme = getMICoreAccess().getAllCICMaintenanceGammeMap(this);
			addObserverToGMAOObjects(mapAllGamme);
		}
		return mapAllGamme;
	}
	
	/**
	 * Compute the CIC composition.
	 * The attributes are organized by attribute category
	 * @return Map&lt;String, List&lt;IGTPAttributeType&gt;&gt; or <b>null</b>
	 */
	public Map<String, List<IGTPAttributeType>> getComposition(){
		Map<String, List<IGTPAttributeType>> res = null; 
		// Called for its side effect of filling objectType; the field is tested afterwards.
		getLinkedObjectType();
		if(objectType != null){
			res = completeCICComposition(objectType.getComposition());
		}
		return res;
	}
	
	/**
	 * Compute the CIC composition.
	 * The attributes are organized by attribute category
	 * @return Map&lt;String, List&lt;IGTPAttributeType&gt;&gt; or <b>null</b>
	 */
	public Map<String, List<IGTPAttributeType>> getRealComposition(){
		Map<String, List<IGTPAttributeType>> res = null;
		getLinkedObjectType(); 
		if(objectType != null){
			res = completeCICComposition(objectType.getRealComposition());
		}
		return res;
	}
	
	
	/*****************************************************************************
	 * Compute all the object type instance
	 * @return Map<String, IGTPObject>
	 */
	public Map<String, IGTPObject> getAllInstance(){
		return getLinkedObjectType().getAllObjects();
	}
	

	@Override
	protected boolean checkObjectIsUnique(){
		return true;
	}
	

	@Override
	protected Map<String, Collection<String>> getA3DUniqueAttributes(){
		// The unique-attribute set for category "1" is registered once, on first call, then
		// reused.
		if(!getUniqueA3DAttMap().containsKey("1")){
			getUniqueA3DAttMap().put("1", new ArrayList<String>());
			getUniqueA3DAttMap().get("1").add("47");
			getUniqueA3DAttMap().get("1").add("4");
		}
		return getUniqueA3DAttMap();
	}

	@Override
	protected Map<String, String> getA3DOTIdUniqueMap() {
		Map<String, String> res = super.getA3DOTIdUniqueMap();
		res.put("13", "13");
		return res;
	}
	
	@Override
	protected boolean checkObjectIsUniqueAsContent(){
		return false;
	}

	/**
	 * Set the specified object type as the CIC object type
	 * @param objType Object type of the CIC
	 * @return boolean - <b>true</b> if the CIC is instantiated or <b>false</b> otherwise
	 */
	public boolean setObjectType(IGTPObjectType objType){
		boolean res = false;
		if(objType != null){
			// Once the CIC is instantiated, the object type can no longer be swapped for a
			// different one; a null argument is ignored and returns false.
			res = isInstantiate();
			if(!res || objectType == objType){
				objectType = objType;
			}
		}
		return res;
	}

	/**
	 * Specified the object type composition if it's allowed
	 * @param compo 
	 */
	public void setComposition(LinkedHashMap<String, List<IGTPAttributeType>> compo){
		// Adds the common CIC attributes to compo in place before handing it to the object type.
		completeCICComposition(compo);
		getLinkedObjectType().setComposition(compo);
	}

	@Override
	public boolean isCIC() {
		return true;
	}

	/**
	 * <b>true</b> if the CIC is instantiated or <b>false</b> otherwise 
	 * @return boolean
	 */
	public boolean isInstantiate(){
		// Counts as instantiated only when the wrapped object is not valid and the cached object
		// type has at least one object; this reads objectType directly without loading it.
		boolean res = !object.isValid();
		if(res){
			if(objectType != null){
				res = A3DUtils.mapNotNullOrEmpty(objectType.getAllObjects());
			}else{
				res = false;
			}
		}
		return res;
	}
	
	/**
	 * Complete the specified composition with the CIC composition
	 * @param compo Composition to complete
	 * @return Map<String,List<IGTPAttributeType>> - the completed map
	 */	
	protected Map<String, List<IGTPAttributeType>> completeCICComposition(Map<String, List<IGTPAttributeType>> compo){
		if(compo == null){
			compo = new LinkedHashMap<String, List<IGTPAttributeType>>();
		}
		
		Map<String, List<String>> commonAtt = A3DGMAOUtils.getCICCommonAttributeType();
		List<IGTPAttributeType> currentLst = null;

		if(A3DUtils.mapNotNullOrEmpty(commonAtt)){
			IGTPAttributeType attType = null;
			for(Map.Entry<String, List<String>> cat: commonAtt.entrySet()){
				// Lists are created on demand per category, and duplicates are skipped, so running
				// this again on the same map adds nothing.
				currentLst = getOrCreateAttributeTypeList(compo, getA3DAttributeTypeCategory(cat.getKey()).getId());
				for(String att: cat.getValue()){
					attType = getA3DAttributeType(att);
					if(attType != null){
						addAttributeTypeToAttributeTypeList(currentLst, attType);
					}
				}
			}
		}
		return compo;
	}

	/**
	 * Add the attributeType to the list if it's not already in the list
	 * @param lst list of attributeType
	 * @param att The attributeType to add
	 */
	protected void addAttributeTypeToAttributeTypeList(List<IGTPAttributeType> lst, IGTPAttributeType att){
		if(!lst.contains(att)){
			lst.add(att);
		}
	}

	/**
	 * Return the list of attributeType. If the list doesn't exits in the compo map then create and add it to the map. <br>
	 * This function doesn't return null 
	 * @param compo
	 * @param catId 
	 * @return List&lt;IGTPAttributeType&gt;
	 */
	protected List<IGTPAttributeType> getOrCreateAttributeTypeList(Map<String, List<IGTPAttributeType>> compo , String catId){
		List<IGTPAttributeType> res = compo.get(catId);
		if(res == null){
			res = new ArrayList<IGTPAttributeType>();
			compo.put(catId, res);
		}
		return res;
	}

	/**
	 * Add the linked object type to the CIC category<br>
	 * @return Map<String, Collection<String>> or <b>null</b>
	 */
	protected Map<String, Collection<String>> addNewObjectTypeToCICCategory(){
		Map<String, Collection<String>> res = null;
		//Recuperation de la category des types d'objet CIC
		IGTPObjectTypeCategory cat = coreAccess.getA3DObjectTypeCategory(getWorkspaceId(), "7");
		// A missing category or a failed add both produce an error under key "0"; the result is
		// not checked by save.
		if(cat == null || !cat.addNewObj((ObjGTPCore)objectType)){
			Collection<String> lst = new ArrayList<String>();
			lst.add("Erreur lors de l'ajout de l'objet type lié à la catégorie CIC");
			res = new HashMap<String, Collection<String>>();
			res.put(String.valueOf(0), lst);		
		}

		return res;
	}

	/**
	 * Manage the abort transaction or the transaction validation. <Br>
	 * In case of validation the save end is managed <br>
	 * In case of abort the result will contain all the specified parameters. <br>
	 * @param objSavable
	 * @param otSavable
	 * @param rtSavable
	 * @param errorTX
	 * @return Map<String, Collection<String>> - empty in case of validation
	 */
	protected Map<String, Collection<String>> manageSaveValidation(Map<String, Collection<String>> objSavable, Map<String, Collection<String>> otSavable, Map<String, Collection<String>> rtSavable, Map<String, Collection<String>> errorTX){
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		//Si il n'y a pas d'erreur, on valide la transaction
		//La transaction ne peut être valide que si objSavable, otSavable et errorTX ne possèdent pas d'erreurs.
		boolean valid = !A3DUtils.mapNotNullOrEmpty(objSavable) && !A3DUtils.mapNotNullOrEmpty(otSavable) && !A3DUtils.mapNotNullOrEmpty(errorTX); 
		// The return value of manageTransactionValidation, not valid alone, decides whether
		// manageSaveEnd runs.
		if(manageTransactionValidation(valid)){
			manageSaveEnd();
		}else{
			if(A3DUtils.mapNotNullOrEmpty(objSavable)){
				res.putAll(objSavable);
			}
			if(A3DUtils.mapNotNullOrEmpty(otSavable)){
				res.putAll(otSavable);
			}
			if(A3DUtils.mapNotNullOrEmpty(rtSavable)){
				res.putAll(rtSavable);
			}
			if(A3DUtils.mapNotNullOrEmpty(errorTX)){
				res.putAll(errorTX);
			}
		}
		return res;
	}

	/**
	 * Do specific after the save
	 */
	@Override
	public void manageSaveEnd(){
		super.manageSaveEnd();
		//Reinitialisation de l'état des composition des instances du CIC
		reinitializeLoadedInstance();
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {
		Map<String, Collection<String>> res = isSavable();

		if(!A3DUtils.mapNotNullOrEmpty(res)){
			res = new HashMap<String, Collection<String>>();
			Map<String, Collection<String>> objTypeSavable = null;
			Map<String, Collection<String>> rtSavable = null;	
			Map<String, Collection<String>> objSavable = null;
			//Si la transaction s'est démarrée correctement
			if(startTransaction()){
				try{
					//Determine si les attributs gérant la durée de vie minimale ou la garantie ont été modifié
					boolean dvm = getA3DAttribute("1", "49").isModified(); 
					boolean warr = getA3DAttribute("1", "51").isModified(); 
					//Sauvegarde le GMAOObject
					objSavable = saveObject(userId, reinitCompo);
					//Si il n'y a pas d'erreur lors de la sauvegarde du CIC on sauvegarde le type d'objet associé.
					if(!A3DUtils.mapNotNullOrEmpty(objSavable)){
						//Verification de la saveabilité de l'objet type
						objTypeSavable = getLinkedObjectType().isSavable();
						//Si il n'y a aucune erreure lors de la vérification on supprime les liens entre le nouvel object type et les anciennes instances
						if(!A3DUtils.mapNotNullOrEmpty(objTypeSavable)){
							//Suppression des relation selon le cas
							objTypeSavable = getMICoreAccess().unlinkOldCICObjectType(this);
							//Si il n'y a pas d'erreur durant la suppression des anciens liens on peut sauver l'objet type
							if(!A3DUtils.mapNotNullOrEmpty(objTypeSavable)){
								//Associe l'identifiant du CIC à l'objet type
								getLinkedObjectType().setCICId(getObject().getId());
								//Recuperation de l'état de l'objet par rapport à la création
								boolean newOt = getLinkedObjectType().isNew();
								//Sauvegarde de l'objet type
								objTypeSavable = objectType.save(userId);
								//Si aucune erreur n'est survenue lors de la sauvegarde de l'objet type on met à jour les instances du CIC
								if(!A3DUtils.mapNotNullOrEmpty(objTypeSavable)){
									if(newOt){
										addNewObjectTypeToCICCategory();
									}
									// On success objSavable is replaced by the instance update
									// result, so errors there also abort the transaction.
									objSavable = getMICoreAccess().updateCICInstanceDTR(getObjectId(), dvm, warr);
								}
							}
						}
					}
				}catch(Exception e){
					logger.error("Erreur pendant la sauvegarde du CIC : "+getName(), e);
					res = new HashMap<String, Collection<String>>();
					// A "0" entry with a null value marks a failure with no message; it makes the
					// map non-empty so the transaction is rolled back.
					res.put("0", null);
				}finally{
					// Runs even after an exception; res then carries the error map as errorTX.
					res = manageSaveValidation(objSavable, objTypeSavable, rtSavable, res);
				}
			}else{
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde du CIC : "+getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
			//Si la sauvegarde s'est déroulé correctement on met à jour le segment de la base de connaissance
			if(!A3DUtils.mapNotNullOrEmpty(res)){
				// The knowledge segment is updated only after a fully successful save.
				A3DKnowledgeSegmentManager.getSegmentManager().updateSegment();
			}
		}
		// An empty result is turned into null, so null means success.
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}	

	@Override
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = super.isDeletable();
		
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			res = new HashMap<String, Collection<String>>();
		}
		if(objectType != null && !isNew()){
			Map<String, IGTPObject> allObj = objectType.getAllObjects();
			if(A3DUtils.mapNotNullOrEmpty(allObj)){
				res.put(String.valueOf(-5), new HashSet<String>());
				// The error value is the number of existing instances, e.g. "3" for three
				// instances.
				res.get(String.valueOf(-5)).add(""+allObj.size());
			}
		}

		// These calls may load and cache the gamme and specialisation maps as a side effect.
		Map<String, GMAOObject> map = getAllMaintenanceGammeMap();
		if(A3DUtils.mapNotNullOrEmpty(map)){
			if(!res.containsKey(String.valueOf(-35))){
				res.put(String.valueOf(-35), new HashSet<String>());
			}
			res.get(String.valueOf(-35)).add("Le CIC possède des gammes de maintenance");
		}
		map = getAllSpecialisationMap();
		if(A3DUtils.mapNotNullOrEmpty(map)){
			if(!res.containsKey(String.valueOf(-35))){
				res.put(String.valueOf(-35), new HashSet<String>());
			}
			res.get(String.valueOf(-35)).add("Le CIC possède des spécialisations");
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = isDeletable();
	
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			String objId = object.getId();
			// Kept locally because clean() nulls objectType while ot is still needed in finally.
			IGTPObjectType ot = objectType;
			if(startTransaction()){
				try{
					if(ot != null){
						ot.unlinkCIC();
						// An object type that is already stored is saved with its CIC link
						// removed; a new one is deleted instead.
						if(!ot.isNew()){
							res = ot.save(userId);
						}else{
							if(!ot.delete()){
								res = new HashMap<String, Collection<String>>();
								res.put(String.valueOf(0), null);
							}
						}
					}
					if(!A3DUtils.mapNotNullOrEmpty(res)){
						res = deleteObject(userId);
					}
				}catch(Exception e){
					logger.error("Erreur pendant la suppression du CIC : "+getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally{
					// Null or empty means success here, matching the contract of save and delete.
					boolean valid = res == null || res.isEmpty();
					if(manageTransactionValidation(valid)){
						clean(objId);
					}else{
						if(ot != null){
							// On rollback the object type's link to this CIC is restored in
							// memory.
							ot.setCICId(objId);
						}
					}
				}
			}else{
				logger.error("Erreur du démarrage de la transaction lors de la suppression du CIC : "+getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}

	@Override
	protected void manageOnGMAOObjectCleaned(GMAOObject obj, String objId){
		if(obj != null){
			if(mapAllGamme != null){
				mapAllGamme.remove(objId);
			}
			if(mapGamme != null){
				for(IGTPView current: mapGamme.keySet()){
					// Removes the cleaned object from every per-view gamme map, keeping them in
					// step with mapAllGamme.
					mapGamme.get(current).remove(objId);
				}
			}
			if(mapAllSpecialisation != null){
				mapAllSpecialisation.remove(objId);
			}			
		}
	}
	
	
	/*****************************************************************************
	 * Specifie de passer les attributs de composition du type d'objet associé au CIC et de toutes les instances dans les insances du CIC à l'état de chargement en base de données
	 */
	public void reinitializeLoadedInstance(){
		
		IGTPObjectType linkedOT = getLinkedObjectType();
		
		if(linkedOT != null){
			List<IGTPObject> lst = linkedOT.getLoadedObjectList();
			if(A3DUtils.listNotNullOrEmpty(lst)){
				for(IGTPObject current: lst){
					current.changeCompositionStateToFirstLoad();
				}
			}
		}
	}

	protected void manageObjectTypeClean(IGTPObjectType obj){
		if(getLinkedObjectType() == obj){
			clean(object.getId());
		}
	}
	
	@Override
	public void addGMAOObject(GMAOObject obj){
		if(obj != null){
			if(obj.isMaintenanceGamme()){
				// Loads the cached map first so the new entry is not lost when a later lazy load
				// replaces it.
				getAllMaintenanceGammeMap();
				if(mapAllGamme == null){
					mapAllGamme = new HashMap<String, GMAOObject>();
				}
				mapAllGamme.put(obj.getObjectId(), obj);
				if(mapGamme != null){
					for(Map<String, GMAOObject> current: mapGamme.values()){
						// Only views that are already cached receive the new gamme.
						current.put(obj.getObjectId(), obj);
					}
				}
			}
			if(obj.isCICSpecialisation()){
				getAllSpecialisationMap();
				if(mapAllSpecialisation == null){
					mapAllSpecialisation = new HashMap<String, GMAOObject>();
				}
				mapAllSpecialisation.put(obj.getObjectId(), obj);
			}
			super.addGMAOObject(obj);
		}
	}
}
