/*
 * Extends GMAODataManager with a lazily created shared instance, typed access to the workspace
 * configuration and a per-view cache of principal classification objects. It also provides
 * coordinator and relation lookups, workspace object-type filters and a transactional bulk status
 * change. Most methods delegate to the inherited core accessor. Several return null when the
 * workspace, configuration, relation type or attribute type is absent.
 */
package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DGMAOUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;
import net.torlatix.utils.GMAOUtils;

public class GMAOMIDataManager extends GMAODataManager {
	/**
	 * Created on the first getGMAOMIDataManager call and returned by every later call.
	 */
	private static GMAOMIDataManager miDataManager = null;
	
	protected GMAOMIDataManager() {
	}
	
	protected static GMAOMIDataManager getGMAOMIDataManager() {
		if(miDataManager==null) {
			miDataManager = new GMAOMIDataManager();
		}
		return miDataManager;
	}
	/**
	 * Filled one view at a time by getCICPrincipalClassificationMap and emptied entirely by
	 * reinitializeCICPrincipalClassificationMap.
	 */
	protected Map<IGTPView, Map<String, GMAOObject>> cicPrincipalClassificationMap = new HashMap<>();
	
	
	public void cleanMaintenanceAlertPathMap() {
		core.cleanMaintenanceAlertPathMap();
	}
	
	public void cleanDIPathMap() {
		core.cleanDIPathMap();
	}
	
	public MaintenanceInterventionConfiguration getMaintenanceInterventionConfiguration(String workspaceId)
	{
		// The cast holds only if the inherited lookup yields an object of the type id returned by
		// getConfigurationObjectTypeA3DId.
		return (MaintenanceInterventionConfiguration) getConfigurationObject(workspaceId);
	}

	@Override
	protected String getConfigurationObjectTypeA3DId() {
		return "16";
	}	
	
	@Override
	public void loadCoordinatorMap(UserAccount account) {
		if(account != null) {
			account.getLinkedMICoordinatorMap();
		}
	}
	public IGTPView getCICClassificationView(IGTPWorkspace workspace)
	{
		MaintenanceInterventionConfiguration miconf = null;
		// The assignment inside the condition runs only for a non-null workspace; a missing
		// configuration also yields null.
		if(workspace!=null && (miconf = getMaintenanceInterventionConfiguration(workspace.getId())) != null)
		{
			return miconf.getClassificationCICView();
		}
		return null;
	}
	public Map<String, GMAOObject> getCICPrincipalClassificationMap(IGTPView view) {
		// A null returned by the core is cached too, so the view is not reloaded until the cache
		// is cleared.
		if(!cicPrincipalClassificationMap.containsKey(view))
			cicPrincipalClassificationMap.put(view, core.getGMAOObjectMap(view,"10"));
		return cicPrincipalClassificationMap.get(view);
	}
	
	public Map<String, GMAOObject> getMaintenanceCoordinatorMap(IGTPView view) {
		// getDICoordinatorMap below differs only in the coordinator type id it passes.
		return getCoordinatorMap(view, "18");
	}
	
	public Map<String, GMAOObject> getDICoordinatorMap(IGTPView view) {
		return getCoordinatorMap(view, "21");
	}
	
	/**
	 * Builds a set-like map, each id mapped to itself, from the fixed ids that resolve in the
	 * workspace plus every type whose isCIC() is true. A null or empty workspace id gives an empty
	 * map, never null.
	 */
	public Map<String, String> getCICNotLinkableObjectTypeMap(String workspaceId) {
		Map<String, String> res = new HashMap<>();
		
		if(A3DStringUtils.stringNotNullOrEmpty(workspaceId))
		{
			String[] tabObj = {"486","483","12","13","11","10",
			"14","15","16","7","4","5","8","18","19","21","22"};
			IGTPObjectType obj = null;
			for(int i=0;i<tabObj.length;i++)
			{
				// Ids the workspace lacks give null and are skipped; the stored key is the type's
				// own getId().
				obj = core.getA3DObjectType(workspaceId,tabObj[i]);
				if(obj != null)
				{
					res.put(obj.getId(),obj.getId());
				}
			}
			List<IGTPObjectType> allOT = core.getAllObjectType(workspaceId);
			if(A3DUtils.listNotNullOrEmpty(allOT)) {
				
				for(IGTPObjectType current : allOT)
				{
					if(current.isCIC())
					{
						res.put(current.getId(), current.getId());
					}
				}
				
			}
		}
		return res;
	}
	public Map<String,IGTPObjectType> getMaintenanceCoordinatorAuthorizedPlaces(String workspaceId) {
		Map<String,IGTPObjectType> res = null;
		// Null, not an empty map, when the workspace lacks this relation type.
		IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_MAINTENANCE_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID);
		if(rt!= null){
			res = rt.getContentMap();
		}
		return res;
	}
	public Map<String,IGTPObjectType> getDICoordinatorAuthorizedPlaces(String workspaceId) {
		Map<String,IGTPObjectType> res = null;
		IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_DI_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID);
		if(rt!= null){
			res = rt.getContentMap();
		}
		return res;
	}
	public List<IGTPEnumValue> getAllDIDomain(String workspaceId){
		IGTPAttributeType attType = core.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_DI_DOMAIN);
		return attType != null ? attType.getConstraint().getLstEnumValue() : null;
	
	}
	public void reinitializeCICPrincipalClassificationMap() {
		cicPrincipalClassificationMap.clear();
	}

	/**
	 * False as soon as any attribute id in any list is missing from the workspace; a null or empty
	 * common-attribute map gives true.
	 */
	public boolean canCreateCIC(String wkId) {
		Map<String, List<String>> commonAtt = A3DGMAOUtils.getCICCommonAttributeType();
		if(A3DUtils.mapNotNullOrEmpty(commonAtt)) {
			for(List<String> attList : commonAtt.values()) {
				for(String attId : attList) {
					if(core.getA3DAttributeType(wkId, attId) == null)
						return false;
				}
			}
		}
		return true;
	}

	
	@Override
	public Map<String, String> getA3DIdModuleUsedObjectTypeList(){
		Map<String, String> res = super.getA3DIdModuleUsedObjectTypeList();
		res.put("16", "16");
		res.put("10", "10");
		res.put("11", "11");
		res.put("12", "12");
		res.put("411", "411");
		res.put("13", "13");
		res.put("14", "14");
		res.put("1", "1");
		res.put("15", "15");
		res.put("18", "18");
		res.put("19", "19");
		
		return res;
	}
	@Override
	public Map<String, String> getA3DIdModuleUsedObjectTypeRelationTypeList(){
		// Starts from the parent's relation type list and then adds
		// the relation ids.
		Map<String, String> res = super.getA3DIdModuleUsedObjectTypeRelationTypeList();
		res.put("10", "10");
		res.put("11", "11");
		res.put("12", "12");
		res.put("14", "14");
		res.put("18", "18");
		res.put("19", "19");
		return res;
	}	
	/**
	 * Sets the status attribute on all objects in one transaction and returns an error map, where
	 * null or empty means success. A null val or empty objMap returns null with nothing done.
	 */
	public Map<String, Collection<String>> changeDIMapStatus(String userId, Map<String, GMAOObject> objMap, IGTPEnumValue val, boolean lockVerifSynchro) {
		Map<String, Collection<String>> res = null;
		
		if(val != null && A3DUtils.mapNotNullOrEmpty(objMap)) {
			List<String> idList = new ArrayList<>();
			idList.addAll(objMap.keySet());
			// The workspace is taken from the first object and used for all of them.
			String wkId = objMap.values().iterator().next().getWorkspaceId();
			
			if(core.startTransaction()) {
				
				try {
					if(lockVerifSynchro) {
						// A non-empty lock result skips the synchro check and the change, then
						// rolls back.
						res = core.lockObjList(A3DUtils.join(idList,","));
						
						if(!A3DUtils.mapNotNullOrEmpty(res)) {
							
							Map<String, Collection<String>> a3dIdAttByA3dIdCatMap = new HashMap<>();
							A3DCollectionUtils.putArrayList(a3dIdAttByA3dIdCatMap, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new String[]{A3DFixedConstants.A3D_ATT_DI_STATUS});
							// Compares only the status attribute in the identity category with the
							// stored values.
							res = GTPDataFactory.getGTPDataFactory().getDataManager().checkAttributListValueSynchroWithBase(wkId, GMAOUtils.convertGMAOObjectMapToGTPObjectMap(objMap).values(), a3dIdAttByA3dIdCatMap);
							
							if(A3DUtils.mapNotNullOrEmpty(res)) {
								for(GMAOObject currObj : objMap.values()) {
									// Any reported difference reinitializes every object's
									// composition, not only the differing ones.
									currObj.reinitializeObjComposition();
								}
							}
						}
					}
					
					if(!A3DUtils.mapNotNullOrEmpty(res)){
						res = core.changeAttributeObjectIdList(userId, wkId, idList, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DI_STATUS, val.getId());
					}
					
				} catch (Exception e) {
					logger.error("Erreur pendant le changement de statut d'une liste de Demandes d'interventions", e);
					res = new HashMap<>();
					// Entry "0" with a null value makes the result non-empty, so the finally block
					// rolls back and callers see a failure.
					res.put("0", null);
				} finally {
					// a non-empty result means an error occurred
					if(A3DUtils.mapNotNullOrEmpty(res)) {
						core.rollbackTransaction();
					} else {
						core.commitTransaction();
					}
				}
				
			} else {
				// The same "0" entry is returned when the transaction cannot start.
				res = new HashMap<>();
				res.put("0", null);
				logger.error("Erreur pendant le démarrage de la transaction lors du changement de statut d'une liste de Demandes d'interventions");
			}
		}
		
		return res;
	}
	

}
