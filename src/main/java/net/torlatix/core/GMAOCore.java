package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinator;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinatorPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.coordinator.BCCoordinator;
import net.torlatix.bc.objects.coordinator.BCCoordinatorPerimeter;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.cw.objects.alert.RappelAlert;
import net.torlatix.cw.objects.alert.TermAlert;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.contract.ContractRappel;
import net.torlatix.cw.objects.contract.EFContractPerimeter;
import net.torlatix.cw.objects.contract.MaintenanceContractPerimeter;
import net.torlatix.cw.objects.contract.RappelContractPerimeter;
import net.torlatix.cw.objects.contract.RegulationContractPerimeter;
import net.torlatix.cw.objects.coordinator.ContractCoordinator;
import net.torlatix.cw.objects.coordinator.ContractCoordinatorPerimeter;
import net.torlatix.cw.objects.coordinator.MaintenancePlanCoordinator;
import net.torlatix.cw.objects.coordinator.MaintenancePlanCoordinatorPerimeter;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.cw.objects.warranty.Warranty;
import net.torlatix.dr.objects.setting.DecisionnelReportingConfiguration;
import net.torlatix.ef.objects.alert.EFAlert;
import net.torlatix.ef.objects.alert.EFSystemAlert;
import net.torlatix.ef.objects.coordinator.EFCoordinator;
import net.torlatix.ef.objects.coordinator.EFCoordinatorPerimeter;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.counting.EFDeliveryPoint;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.ef.objects.counting.EFVirtualCountingPoint;
import net.torlatix.ef.objects.setting.EFClimaticSite;
import net.torlatix.ef.objects.setting.EFClimaticZone;
import net.torlatix.ef.objects.setting.EFConcentrator;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.ef.objects.setting.EFEnergyFamily;
import net.torlatix.ef.objects.setting.EFInvoice;
import net.torlatix.ef.objects.setting.EFPrimaryEnergy;
import net.torlatix.ef.objects.setting.EFRate;
import net.torlatix.ef.objects.setting.EFRatePeriod;
import net.torlatix.ef.objects.setting.EFRateSubPeriod;
import net.torlatix.ef.objects.usage.EFUsage;
import net.torlatix.gtp2.adapters.observers.GTPAttributeTypeObserverAdapter;
import net.torlatix.gtp2.adapters.observers.GTPCategoryObserverAdapter;
import net.torlatix.gtp2.adapters.observers.GTPObjectTypeObserverAdapter;
import net.torlatix.gtp2.adapters.observers.GTPRelationTypeGroupObserverAdapter;
import net.torlatix.gtp2.adapters.observers.GTPRelationTypeObserverAdapter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearchFactory;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;
import net.torlatix.mi.objects.alert.MaintenanceAlert;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICClassification;
import net.torlatix.mi.objects.cic.CICPrincipalClassification;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.mi.objects.coordinator.DICoordinator;
import net.torlatix.mi.objects.coordinator.DICoordinatorPerimeter;
import net.torlatix.mi.objects.coordinator.MaintenanceCoordinator;
import net.torlatix.mi.objects.coordinator.MaintenanceCoordinatorPerimeter;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.no.objects.setting.NomadeConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.objects.user.UserGroup;
import net.torlatix.observers.IGMAOObjectObserver;
import net.torlatix.rp.objects.notification.Notification;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.rp.objects.subscription.SubscriptionPerimeter;
import net.torlatix.shared.A3DGMAOUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;
import net.torlatix.sr.objects.alert.RegulationAlert;
import net.torlatix.sr.objects.coordinator.RegulationCoordinator;
import net.torlatix.sr.objects.coordinator.RegulationCoordinatorPerimeter;
import net.torlatix.sr.objects.regulation.Regulation;
import net.torlatix.sr.objects.regulation.RegulationCondition;
import net.torlatix.sr.objects.regulation.RegulationFamily;
import net.torlatix.sr.objects.regulation.RegulationIntervention;
import net.torlatix.sr.objects.regulation.RegulationPerimeter;
import net.torlatix.sr.objects.regulation.RegulationPrincipalFamily;
import net.torlatix.sr.objects.setting.RegulationConfiguration;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.program.Planification;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.simulation.WorkSimulationCICClassificationGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationPeriodGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationPlaceGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationRegulationFamilyGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationWorkConditionGroup;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.tp.objects.work.PT;
import net.torlatix.utils.GMAOUtils;
import net.torlatix.wf.objects.coordinator.WFCoordinator;
import net.torlatix.wf.objects.coordinator.WFCoordinatorPerimeter;
import net.torlatix.wf.objects.process.WFProcessModel;
import net.torlatix.wf.objects.setting.WFConfiguration;

import org.apache.log4j.Logger;

/**
 * Process-wide cache between the GTP data manager and typed GMAO objects. It maps GTP objects to
 * one GMAO wrapper per object id, and caches object types, attribute types, categories, relation
 * types and relation groups by their A3D key. It also observes the wrappers so that a cleaned
 * object leaves the cache.
 */
public class GMAOCore implements IGMAOObjectObserver{
	private static final Logger logger = Logger.getLogger(GMAOCore.class);
	/**
	 * Attribut static n° identifiant du GMAOCore
	 */
	private static final UUID guid = UUID.randomUUID();
	public static final String ERR_A3D_OBJ_TYPE = "Impossible de charger l'objet type A3D";
	
	//Objet unique
	/**
	 * 'GMAOCore' global de l'applicatif
	 */
	private static GMAOCore core = null;
	/**
	 * Reférence au gestionnaire general des objets GTP 2
	 */
	private static IGTPDataManager gtpManager = null;

	/**
	 * Map de référencement des AttributeType en Cours
	 */
	protected Map<String, IGTPAttributeType> mapAttType;
	/**
	 * Map de référencement des AttributeTypeCategory en cours
	 */
	protected Map<String, IGTPAttributeTypeCategory> mapAttTypeCategory;
	/**
	 * Map des ObjectTypeCategory en cours 
	 */
	protected Map<String, IGTPObjectTypeCategory> mapObjTypeCategory;
	/**
	 * Map de référencement des ObjetType en cours
	 */
	
	protected Map<String, IGTPObjectType> mapObjType;
	/**
	 * Map de référencement des RelationType en cours 
	 */
	
	protected Map<String, IGTPRelationType> mapRelType;
	/**
	 * Map de référencement des groupes de relations en cours
	 */
	
	protected Map<String, IGTPRelationTypeGroup> mapRelTypeGroup;
	
	//Adapter
	/**
	 * Observer sur les AttributeType 
	 */
	
	protected GTPAttributeTypeObserverAdapter attTypeAdapter;
	/**
	 * Observer sur les AttributeTypeCategory
	 */
	
	protected GTPCategoryObserverAdapter attTypeCategoryAdapter;
	/**
	 * Observer sur les ObjectTypeCategory
	 */
	
	protected GTPCategoryObserverAdapter objTypeCategoryAdapter;

	/**
	 * Observer sur les objetType
	 */
	
	protected GTPObjectTypeObserverAdapter objTypeAdapter;

	/**
	 * Observer sur les RelationType
	 */
	
	protected GTPRelationTypeObserverAdapter relTypeAdapter;

	/**
	 * Observer sur les groupes de RelationType
	 */
	
	protected GTPRelationTypeGroupObserverAdapter relTypeGroupAdapter;
	
	/**
	 * Static, and keyed "workspaceId_a3dId". It is shared by every instance, and init replaces it
	 * with a new empty map.
	 */
	protected static Map<String, GMAOObject> configurationObjectMap;
	
	
	/**
	 * Static two-level cache: workspace id, then user id, then account. A null account value means
	 * the lookup was already tried, so it is not repeated.
	 */
	protected static Map<String, Map<String, UserAccount>> userAccountMap;
	
	/**
	 * Keyed by GTP object id. A GMAO object is put here by registerGMAOObject and removed from
	 * here by unregisterGMAOObject.
	 */
	protected Map<String, GMAOObject> mapGMAOObject;



	/**
	 * Private so that instances come only from getGMAOCore. The static gtpManager must be set
	 * before init, because later lookups go through it.
	 */
	private GMAOCore(){
		super();
		gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		init();
	}

	/**
	 * Per-sync caches are built before the type and configuration caches. Calling init again drops
	 * every cached entry, including the static maps.
	 */
	protected void init(){
		initForSync();
		mapObjType = Collections.synchronizedMap(new HashMap<String, IGTPObjectType>());
		configurationObjectMap = Collections.synchronizedMap(new HashMap<String, GMAOObject>());
		userAccountMap = Collections.synchronizedMap(new HashMap<String, Map<String,UserAccount>>());
	}
	
	/**
	 * Recreates the per-sync caches and the observer adapters. Entries already registered with the
	 * old adapters keep pointing at them.
	 */
	private void initForSync(){
		mapAttType = Collections.synchronizedMap(new HashMap<String, IGTPAttributeType>());
		mapAttTypeCategory = Collections.synchronizedMap(new HashMap<String, IGTPAttributeTypeCategory>());
		mapRelType = Collections.synchronizedMap(new HashMap<String, IGTPRelationType>());
		mapObjTypeCategory = Collections.synchronizedMap(new HashMap<String, IGTPObjectTypeCategory>());
		mapRelTypeGroup = Collections.synchronizedMap(new HashMap<String, IGTPRelationTypeGroup>());
		mapGMAOObject = Collections.synchronizedMap(new HashMap<String, GMAOObject>());
		initObserverAdapter();
	}
	
	/**
	 * Empties all caches but keeps the map and adapter instances.
	 */
	protected void cleanCore(){
		cleanCoreForSync();
		A3DCollectionUtils.synchronizedClear(mapObjType, configurationObjectMap, userAccountMap);
	}
	
	/**
	 * Empties only the caches that initForSync builds. The object type, configuration and user
	 * account caches are kept.
	 */
	protected void cleanCoreForSync(){
		A3DCollectionUtils.synchronizedClear(mapAttType, mapAttTypeCategory, mapRelType,
				 mapObjTypeCategory, mapRelTypeGroup, mapGMAOObject);
	}
	
	/**
	 * Removes every entry whose value is the cleaned object, whatever its "workspaceId_a3dId" key
	 * set by setConfigurationObject.
	 */
	protected void manageObjectCleaned(GMAOObject obj){
		if(configurationObjectMap != null){
			configurationObjectMap.values().removeAll(Collections.singleton(obj));
		}
	}
	
	/**
	 * Stores the configuration under "workspaceId_a3dId", for example workspace "W1" with id "411"
	 * gives key "W1_411". It then registers this core as observer of the configuration. A null
	 * config is ignored.
	 */
	protected void setConfigurationObject(GMAOObject config, String a3dId){
		if(config != null){
			configurationObjectMap.put(config.getWorkspaceId() + "_" +a3dId, config);
			if(configurationObjectMap != null){
				config.addObserver(this);
			}
		}
	}	
	
	/**
	 * The check, the load and the read all run under the map's own lock, so concurrent callers
	 * load a given key only once. The result is null when nothing matches.
	 */
	public GMAOObject getConfigurationObject(String workspaceId, String a3dId){
		synchronized (configurationObjectMap) {
			if(!configurationObjectMap.containsKey(workspaceId + "_" +a3dId))
				loadConfigurationObject(workspaceId, a3dId);
			return configurationObjectMap.get(workspaceId + "_" +a3dId);
		}	
	}
	
	/**
	 * An empty or null a3dId loads nothing. Only the first matching A3D object of the workspace is
	 * used.
	 */
	protected void loadConfigurationObject(String workspaceId, String a3dId){
		if(A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			IGTPWorkspace wk = gtpManager.getWorkspace(workspaceId);
			IGTPObject obj = gtpManager.getFirstA3DGTPObject(wk, a3dId);
			GMAOObject res = null;
			if(obj != null){
				res = getOrCreateGMAOObject(obj);
			}
			if(res != null)
				setConfigurationObject(res, a3dId);
		}
	}	
	
	/**
	 * Resolves a user account through the account type "4", looked up by identity attribute "2".
	 * The result is cached per workspace and user.
	 */
	protected UserAccount getUserAccount(String workspaceId, String userId){
		UserAccount res = null;
		synchronized (userAccountMap) {
			if(!userAccountMap.containsKey(workspaceId))
				userAccountMap.put(workspaceId, new HashMap<String, UserAccount>());
			if(userAccountMap.get(workspaceId).containsKey(userId))
				res = userAccountMap.get(workspaceId).get(userId);
			else{
				// A null placeholder is stored before the lookup, so a failed lookup is not
				// retried on later calls.
				userAccountMap.get(workspaceId).put(userId, null);
				Map<String, IGTPObject> mapObj = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectMap
						(workspaceId, "4", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
						"2", userId);
				if(A3DUtils.mapNotNullOrEmpty(mapObj)){
					// Only the first object of the map is taken. The cast assumes that the type
					// maps to UserAccount in getOrCreateGMAOObject.
					res = (UserAccount)core.getOrCreateGMAOObject(mapObj.values().iterator().next());
					userAccountMap.get(workspaceId).put(userId, res);
				}else
					GMAOCore.logger.error("Impossible de récupérer le compte utilisateur. Vérifiez les droits "
							+ "d'accès à l'objet type COMPTE UTILISATEUR");
			}		
		}
		return res;
	}
	
	/**
	 * Each adapter removes the cleaned entry from the matching cache using its A3D key.
	 */
	protected void initObserverAdapter(){
		this.attTypeAdapter = new GTPAttributeTypeObserverAdapter(){

			@Override
			public boolean onCleanAttributeType(IGTPAttributeType att) {
				return manageOnGTPObjectClean(mapAttType, att);
			}
			
			
		};		

		this.attTypeCategoryAdapter = new GTPCategoryObserverAdapter(){

			@Override
			public boolean onCleanCategory(IGTPCategory cat) {
				return manageOnGTPObjectClean(mapAttTypeCategory, cat);
			}
			
			
		};		

		this.objTypeCategoryAdapter = new GTPCategoryObserverAdapter(){

			@Override
			public boolean onCleanCategory(IGTPCategory cat) {
				return manageOnGTPObjectClean(mapObjTypeCategory, cat);
			}
			
		};
		
		this.objTypeAdapter = new GTPObjectTypeObserverAdapter(){

			@Override
			public boolean onCleanObjectType(IGTPObjectType obj) {
				return manageOnGTPObjectClean(mapObjType, obj);
			}
			
		};
		
		this.relTypeAdapter = new GTPRelationTypeObserverAdapter(){

			@Override
			public boolean onCleanRelationType(IGTPRelationType rel) {
				return manageOnGTPObjectClean(mapRelType, rel);
			}
			
		};

		this.relTypeGroupAdapter = new GTPRelationTypeGroupObserverAdapter(){

			@Override
			public boolean onCleanRelationTypeGroup(IGTPRelationTypeGroup group) {
				return manageOnGTPObjectClean(mapRelTypeGroup, group);
			}
			
		};
	}
	
	
	/**
	 * Lazy le getter de l'objet GMAOCore
	 * @return
	 */
	protected static GMAOCore getGMAOCore(){
		// Not synchronized, so two threads calling at the same time could each build an instance.
		if(core == null)
			core = new GMAOCore();
		return core;
	}
	
	@Override
	public String getGuid() {
		return guid.toString();
	}

	/**
	 * Force le non duplication
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Keeps the singleton from being duplicated through clone.
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Ouvre une transaction en cours
	 * @return
	 */
	protected boolean startTransaction(){
		return gtpManager.startTransaction();
	}
	
	/**
	 * Valide une transaction en cours
	 * @return
	 */
	protected boolean commitTransaction(){
		return gtpManager.commitTransaction();
	}
	
	/**
	 * annule une transaction en cours
	 */
	protected void rollbackTransaction(){
		gtpManager.rollbackTransaction();
	}
	
	/**
	 * Teste si la liste des type autorisés par le système GMAO concerne un type d'objet donné
	 * @param obj=objet à tester
	 * @param typeList=liste des type autorisés
	 * @param message=message à retourner en cas de problème
	 * @return
	 */
	protected boolean isObjectGoodType(IGTPObject obj, List<String> typeList, String message){
		// Returns false and logs an error when the object or the list is null, or when the
		// object's type id is not in the list.
		if(obj != null && typeList != null && typeList.contains(obj.getTheObjectType().getId()))
			return true;
		GMAOCore.logger.error("L'objet n'est pas du type " + message);
		return false;
	}
	
	/**
	 * Teste si le type autorisé par le système GMAO concerne un type d'objet donné
	 * @param obj=objet à tester
	 * @param type=type autorisés
	 * @param message=message à retourner en cas de problème
	 * @return
	 */
	protected boolean isObjectGoodType(IGTPObject obj, String type, String message){
		// Wraps the single type in a list so that it can go through the list variant.
		List<String> typeList = new ArrayList<String>();
		typeList.add(type);
		return isObjectGoodType(obj, typeList, message);
	}
	
	/**
	 * Enregistre un objet GMAO dans sa map de GMAOCore
	 * @param obj=objet GMAO à enregistrer
	 */
	protected void registerGMAOObject(GMAOObject obj){
		// The wrapper is keyed by the GTP object id. The object must already be attached with
		// setObject, which manageEndGetOrCreateGMAOObject does.
		mapGMAOObject.put(obj.getObject().getId(), obj);
		obj.addObserver(this);
		obj.setCoreAccess(GMAOCoreAccess.getCoreAccess(obj));
	}
	
	/**
	 * Désenregistre un objet GMAO dans sa map de GMAOCore
	 * @param obj=objet GMAO à désenregistrer
	 */
	protected void unregisterGMAOObject(GMAOObject obj){
		// Clearing the core access detaches the wrapper from the core. The observer registration
		// is left in place.
		mapGMAOObject.remove(obj.getObject().getId());
		obj.setCoreAccess(null);
	}

	/**
	 * Retourne l'objet GMAO lié à l'objet GTPRelational
	 * @param obj=objet GTPRelational 
	 * @return
	 */
	protected GMAOObject getOrCreateSpecificGMAOObject(IGTPObject obj){
		// A null obj gives a null res, and the switch below then dereferences obj.
		GMAOObject res = (obj != null) ? mapGMAOObject.get(obj.getId()) : null;
		
		if(res == null){
			// Only type 466 is resolved here. For any other type res stays null, and the method
			// returns null without registering anything.
			switch(A3DGMAOUtils.getA3DTypeAsInt(obj.getTheObjectType().getA3DId())){
			case 466:
				// Le type précis est donné par l'unique valeur d'énumération de l'attribut "487"
				IGTPAttribute att = obj.getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID
						, A3DFixedConstants.A3D_ATT_GROUPING_TYPE_A3D_ID);
				// Attribute "487" must hold exactly one enum value. That value's A3D id then picks
				// the concrete class in the int overload. Zero values or several values give null.
				if(att != null && att.getValue() != null && A3DUtils.listNotNullOrEmpty(att.getValue().getLstEnumValue())
						&& att.getValue().getLstEnumValue().size() == 1){
					return getOrCreateSpecificGMAOObject(obj, 
							Integer.valueOf(att.getValue().getLstEnumValue().get(0).getA3DId()));
				}
				break;

				default:
					break;
			}
			
			manageEndGetOrCreateGMAOObject(res, obj);
		}
		
		return res;
	}
	
	/**
	 * Retourne l'objet GMAO spécifique lié à l'objet GTPRelational selon un type bien particulier
	 * @param obj=objet GTPRelational 
	 * @param key=A3D Id de la valeur d'énumération du type spécifique
	 * @return
	 */
	protected GMAOObject getOrCreateSpecificGMAOObject(IGTPObject obj, int key){
		// The key is the A3D id of the enum value, from 1328 to 1332. Any other key leaves res
		// null, and nothing is registered.
		GMAOObject res = (obj != null) ? mapGMAOObject.get(obj.getId()) : null;
		
		if(res == null){
			switch(A3DGMAOUtils.getA3DTypeAsInt(obj.getTheObjectType().getA3DId())){
			case 466:
				switch(key){
				case 1328:
					res = new WorkSimulationPeriodGroup();
					break;
					
				case 1329:
					res = new WorkSimulationCICClassificationGroup();
					break;
					
				case 1330:
					res = new WorkSimulationRegulationFamilyGroup();
					break;
					
				case 1331:
					res = new WorkSimulationWorkConditionGroup();
					break;
					
				case 1332:
					res = new WorkSimulationPlaceGroup();
					break;
				}
				break;

				default:
					break;
			}
			
			manageEndGetOrCreateGMAOObject(res, obj);
		}
		
		return res;
	}
	
	/**
	 * Retourne l'objet GMAO lié à l'objet GTP
	 * @param obj=objet GTPRelational 
	 * @return
	 */
	protected GMAOObject getOrCreateGMAOObject(IGTPObject obj){
		// Returns null for a null object. When the object is already cached, the cached wrapper is
		// returned and no new one is built.
		if(obj == null)
			return null;
		GMAOObject res = (obj != null) ? mapGMAOObject.get(obj.getId()) : null;
		if(res == null){
			// The A3D type number of the object type selects the wrapper class. An unlisted number
			// leaves res null, so nothing is registered and the method returns null.
			switch(A3DGMAOUtils.getA3DTypeAsInt(obj.getTheObjectType().getA3DId())){
			case 1:
				res = new MaintenanceAlert();
				break;
			case 4:
				res = new UserAccount();
				break;
				
			case 5:
				res = new UserGroup();
				break;
				
			case 10:
				res = new CICPrincipalClassification();
				break;
				
			case 11:
				res = new CICClassification();
				break;
				
			case 12:
				res = new CIC();
				break;
				
			case 13:
				res = new CICSpecialisation();
				break;
				
			case 14:
				res = new MaintenanceGamme();
				break;
				
			case 15:
				res = new MaintenanceIntervention();
				break;
				
			case 16:
				res = new MaintenanceInterventionConfiguration();
				break;
				
			case 18:
				res = new MaintenanceCoordinator();
				break;
				
			case 19:
				res = new MaintenanceCoordinatorPerimeter();
				break;
				
			case 21:
				res = new DICoordinator();
				break;
				
			case 22:
				res = new DICoordinatorPerimeter();
				break;
				
			case 28:
				res = new EFCountingPoint();
				break;
				
			// Delegates to the attribute-based resolution, which registers the object on its own.
			case 466:
				// Type dont la classe dépend d'une valeur d'attribut
				return getOrCreateSpecificGMAOObject(obj);
				
			case 269:
				res = new EFConcentrator();
				break;
				
			case 411:
				res = new ContractWarrantyConfiguration();
				break;
				
			case 412:
				res = new ContractCoordinatorPerimeter();
				break;
				
			case 414:
				res = new MaintenanceContractPerimeter();
				break;
				
			case 415:
				res = new RappelContractPerimeter();
				break;
				
			case 416:
				res = new ContractCoordinator();
				break;
				
			case 417:
				res = new Provider();
				break;
				
			case 418:
				res = new Contact();
				break;
				
			case 419:
				res = new Contract();
				break;
				
			case 420:
				res = new Warranty();
				break;
				
			case 421:
				res = new ContractRappel();
				break;
				
		   case 426:
			    res = new EFConfiguration();
			    break;
			    
		   case 427:
			    res = new EFCoordinator();
			    break;
			    
		   case 428:
			    res = new EFCoordinatorPerimeter();
			    break;
			    
		   case 429:
				res = new EFAlert();
				break;
				
		   case 430:
				res = new RegulationContractPerimeter();
				break;
				
		   case 431:
				res = new TermAlert();
				break;
				
		   case 433:
				res = new EFEnergy();
				break;
				
		   case 434:
				res = new EFEnergyFamily();
				break;
				
		   case 435:
				res = new EFPrimaryEnergy();
				break;
				
		   case 436:
				res = new EFRate();
				break;
				
		   case 437:
				res = new EFRatePeriod();
				break;
				
		   case 438:
				res = new EFRateSubPeriod();
				break;
				
		   case 445:
				res = new EFClimaticZone();
				break;
				
		   case 446:
				res = new EFClimaticSite();
				break;
				
		   case 447:
				res = new EFDrift();
				break;
				
		   case 448:
				res = new EFUsage();
				break;
				
		   case 449:
				res = new EFDeliveryPoint();
				break;
				
		   case 450:
				res = new EFVirtualCountingPoint();
				break;
				
		   case 453:
				res = new EFContractPerimeter();
				break;
				
		   case 454:
				res = new RappelAlert();
				break;
				
		   case 455:
			   res = new MaquetteNumeriqueConfiguration();
			   break;
			   
		   case 456:
			   res = new EFInvoice();
			   break;
			   
		   case 457:
			   res = new ReferentielPatrimoineConfiguration();
			   break;
			   
		   case 458:
			   res = new DecisionnelReportingConfiguration();
			   break;
			   
		   case 459:
			   res = new EFSystemAlert();
			   break;

		   case 460:
			   res = new TravauxProgrammationConfiguration();
			   break;

		   case 461:
			   res = new DT();
			   break;

		   case 462:
			   res = new TPCoordinator();
			   break;

		   case 463:
			   res = new TPCoordinatorPerimeter();
			   break;

		   case 464:
			   res = new PT();
			   break;

		   case 465:
			   res = new WorkSimulation();
			   break;

		   case 468:
			   res = new RegulationFamily();
			   break;

		   case 467:
			   res = new MultiYearPlan();
			   break;

		   case 469:
			   res = new RegulationPrincipalFamily();
			   break;

		   case 470:
			   res = new RegulationIntervention();
			   break;

		   case 471:
			   res = new RegulationAlert();
			   break;

		   case 472:
			   res = new Regulation();
			   break;

		   case 473:
			   res = new Planification();
			   break;

		   case 474:
			   res = new RegulationCondition();
			   break;

		   case 475:
			   res = new RegulationCoordinator();
			   break;

		   case 476:
			   res = new RegulationConfiguration();
			   break;

		   case 477:
			   res = new RegulationCoordinatorPerimeter();
			   break;

		   case 478:
			   res = new RegulationPerimeter();
			   break;

		   case 479:
			   res = new BudgetCostConfiguration();
			   break;

		   case 480:
			   res = new BCCoordinator();
			   break;

		   case 481:
			   res = new BCCoordinatorPerimeter();
			   break;

		   case 482:
			   res = new Budget();
			   break;
			   
		   case 483:
			   res = new AuditDiagnosticConfiguration();
			   break;
			   
		   case 484:
			   res = new AuditDiagnosticCoordinator();
			   break;
			   
		   case 485:
			   res = new AuditDiagnosticCoordinatorPerimeter();
			   break;
			   
		   case 486:
			   res = new AuditDiagnosticCampain();
			   break;
			   
		   case 487:
			   res = new AuditDiagnosticCampainPerimeter();
			   break;
			   
		   case 488:
			   res = new Visit();
			   break;
			   
		   case 489:
			   res = new PRT();
			   break;
			   
		   case 509:
			   res =new NomadeConfiguration();
			   break;
			   
		   case 510:
			   res = new Notification();
			   break;
			   
		   case 511:
			   res = new SubscriptionPerimeter();
			   break;
			   
		   case 528:
			   res = new AnnualValueDT();
			   break;
			   
		   case 529:
			   res = new AnnualValuePT();
			   break;
			   
		   case 531:
			   res = new WFConfiguration();
			   break;
			   
		   case 532:
			   res = new WFCoordinator();
			   break;
			   
		   case 533:
			   res = new WFCoordinatorPerimeter();
			   break;
			   
		   case 534:
			   res = new MaintenancePlanCoordinator();
			   break;
			   
		   case 535:
			   res = new MaintenancePlanCoordinatorPerimeter();
			   break;
			   
		   case 51:
				res = new DI();
				break;
			   
		   case 537:
			   res = new WFProcessModel();
			   break;
			}
			
			// Attaches and registers only a non-null wrapper, so later calls find it in the cache.
			manageEndGetOrCreateGMAOObject(res, obj);
		}
		
		return res;
	}
	
	/**
	 * Finalise l'instanciation du GMAO Object depuis le getOrCreate
	 * @param gmao=objet GMAO à finaliser
	 * @param gtp=GTPObject à lier
	 */
	private void manageEndGetOrCreateGMAOObject(GMAOObject gmao, IGTPObject gtp){
		// The GTP object has to be set before registration, because registerGMAOObject reads
		// obj.getObject().getId().
		if(gmao != null){
			gmao.setObject(gtp);
			registerGMAOObject(gmao);
		}
	}
	
	/**
	 * Retourne un GMAO Object depuis un GTPObject
	 * @param obj=GTPObject
	 * @return
	 */
	protected GMAOObject getGMAOObject(IGTPObject obj){
		return getOrCreateGMAOObject(obj);
	}
	
	/**
	 * Retourne un GMAO Object depuis l'id d'un GTPObject
	 * @param id=id du GTPObject
	 * @return
	 */
	protected GMAOObject getGMAOObject(String id){
		GMAOObject res = null;
		// Returns null when the id resolves to no GTP object.
		IGTPObject obj = gtpManager.getObject(id);
		if(obj != null){
			res = getGMAOObject(obj);
		}
		return res;
	}

	/**
	 * Retourne une map d'objets GMAO depuis un objet GMAO source
	 * Seuls les objets d'un type particulier peuvent être retournés
	 * @param view=Vue utilisée pour récupérerles données
	 * @param src=Objet GMAO source
	 * @param a3dRel=RelationType qui relie les objets enfants
	 * @param a3dObjType=Type des objets à retourner depuis ce chemin, nul si tous les types sont gérés
	 */
	protected Map<String, GMAOObject> getGMAOObjectMap(IGTPView view, GMAOObject src, String a3dRel, String a3dObjType){
		// Collects the children reached over a3dRel from every node where src appears in the view.
		// Duplicate ids are merged by map key. A null a3dObjType is resolved to a null type, which
		// the comment above describes as meaning all types.
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		List<IGTPViewNode> nodeList = getViewNodeList(src, view);
		if(A3DUtils.listNotNullOrEmpty(nodeList)){
			String workspaceId = view.getWorkspaceId();
			Map<String, GMAOObject> tmp = null;
			List<IGTPViewNode> resNodeList = null;
			for(IGTPViewNode current : nodeList){
				resNodeList = current.getObjectViewNodeList(getA3DRelationType(workspaceId, a3dRel), getA3DObjectType(workspaceId, a3dObjType));
				tmp = convertViewNodeListToGMAOObjectList(resNodeList);
				if(tmp != null)
					res.putAll(tmp);
			}
		}				
		return res;		
	}
	
	/**
	 * Retourne la liste de ViewNode associé à un objet GMAO pour une vue donnée
	 * @param obj=Objet GMAO servant de référence
	 * @param view=Vue utilisée pour chercher les chemins valides sur lesquels l'objet GMAO doit apparaître
	 * @return
	 */
	protected List<IGTPViewNode> getViewNodeList(GMAOObject obj, IGTPView view){
		// Unlike the overload with the swapped parameters, nodes that quickSearch cannot resolve
		// are dropped here.
		List<IGTPViewNode> res = new ArrayList<IGTPViewNode>();
		List<IGTPQuickSearchPath> pathList = searchViewNode(view, obj);

		IGTPViewNode node = null;
		if(A3DUtils.listNotNullOrEmpty(pathList)){
			for(IGTPQuickSearchPath path : pathList){
				node = view.quickSearch(path);
				if(node != null)
					res.add(node);
			}
		}
		
		return res;
	}
	
	/**
	 * Permet de remonter la liste des chemins de la vue GTP liés à un objet GMAO
	 * @param view=Vue utilisée pour récupérer les chemins valides
	 * @param obj=objet GMAO servant de référence
	 * @return
	 */
	protected List<IGTPQuickSearchPath> searchViewNode(IGTPView view, GMAOObject obj){
		// Searches by the object's own id within the view type, then keeps only the paths valid
		// for this view.
		IGTPQuickSearchManager quickSearch = gtpManager.executeQuickSearch(obj.getWorkspaceId(), view.getViewTypeId(), null, null,
				obj.getObject().getId(), null, "0", "1", false, false, -1);
		return view.getValidPathList(quickSearch.getPathList());
	}
	
	/**
	 * Retourne la liste des ViewNode associés à un objet GMAO pour une vue. Attention il peut y avoir des doublons
	 * @param view=Vue GTP
	 * @param obj=Objet GMAo servant de référence pour trouver les chemins consotitutifs des nodes associés
	 * @return
	 */
	protected List<IGTPViewNode> getViewNodeList(IGTPView view, GMAOObject obj){
		// Null nodes are kept here, so callers must handle null entries as well as the duplicates
		// noted above.
		List<IGTPViewNode> res = new ArrayList<IGTPViewNode>();
		List<IGTPQuickSearchPath> pathList = searchViewNode(view, obj);
		
		if(A3DUtils.listNotNullOrEmpty(pathList)){
			for(IGTPQuickSearchPath current : pathList)
				res.add(view.quickSearch(current));
		}	
		
		return res;
	}
	
	protected void loadGMAOObjectMapComposition(Map<String, GMAOObject> map){
		if(A3DUtils.mapNotNullOrEmpty(map))
			loadGTPObjectMapComposition(GMAOUtils.convertGMAOObjectMapToGTPObjectMap(map));
	}

	protected void loadGTPObjectMapComposition(Map<String, IGTPObject> map){
		if(A3DUtils.mapNotNullOrEmpty(map))
			gtpManager.loadObjectMapComposition(map);
	}

	protected void loadGTPObjectMapRelationMap(Map<String, IGTPObject> map){
		if(A3DUtils.mapNotNullOrEmpty(map))
			gtpManager.loadObjectMapRelationMap(map);
	}

	protected void loadGTPObjectMapComposition(Map<String, GMAOObject> map, boolean forceLoading){
		if(A3DUtils.mapNotNullOrEmpty(map))
			gtpManager.loadObjectMapComposition(GMAOUtils.convertGMAOObjectMapToGTPObjectMap(map), forceLoading);
	}

	protected void loadGMAOObjectMapRelationMap(Map<String, GMAOObject> map){
		// The conversion runs before the emptiness check, unlike the other loaders, which check
		// their input first.
		Map<String, IGTPObject> objMap = GMAOUtils.convertGMAOObjectMapToGTPObjectMap(map);
		if(A3DUtils.mapNotNullOrEmpty(objMap))
			gtpManager.loadObjectMapRelationMap(objMap);
	}
	
	/**
	 * retourne une liste d'éléments associés à un objet GMAO pour un A3DId de type de relation en entrée et un type d'objet
	 * Retourne null si aucune relation ne contient d'objet
	 * @param src=objet parent
	 * @param a3dRel=A3DId du type de relation associée aux objets à retourner
	 * @param a3dObjType=Type des objets à récupérer
	 * @return
	 */
	protected Map<String, GMAOObject> getGMAOObjectMap(GMAOObject src, String a3dRel, String a3dObjType){
		// Returns null, not an empty map, when the relation type is unknown or when the relation
		// has no content.
		Map<String, GMAOObject> res = null;
		String wkId = src.getWorkspaceId();
		IGTPRelationType rt = core.getA3DRelationType(wkId, a3dRel);
		if(rt != null){
			IGTPRelation rel = src.getObject().getContainerRelation(rt);
			if(rel != null && A3DUtils.mapNotNullOrEmpty(rel.getContentMap())){
				res = new HashMap<String, GMAOObject>();
				boolean authorized = true;
				String a3dId = null;
				for(IGTPObject current : rel.getContentMap().values()){
					authorized = true;
					a3dId = current.getTheObjectType().getA3DId();
					// With a type filter, a child is skipped when its A3D type is empty or differs
					// from the filter. Without a filter, every child is kept.
					if(A3DStringUtils.stringNotNullOrEmpty(a3dObjType) && (!A3DStringUtils.stringNotNullOrEmpty(a3dId) || !a3dId.equals(a3dObjType)))
						authorized = false;
					if(authorized)
						res.put(current.getId(), core.getOrCreateGMAOObject(current));
				}
			}
		}			
		return res;
	}
		
	/**
	 * Permet de convertir une liste de ViewNode en liste d'objet GMAO
	 * @param lst=liste de ViewNoed
	 * @return
	 */
	protected Map<String, GMAOObject> convertViewNodeListToGMAOObjectList(List<IGTPViewNode> lst){
		// Each node is resolved again by id through the GTP manager rather than from
		// node.getContenu() directly.
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if(A3DUtils.listNotNullOrEmpty(lst)){
			for(IGTPViewNode current : lst)
				res.put(current.getContenu().getId(), getGMAOObject(current.getContenu().getId()));			
		}
		return res;
	}

	/**
	 * Retourne une map d'objets de type spécifique à partir d'une vue
	 * @param view=vue à partir de laquelle recherche les objets
	 * @param a3dObjType=Type d'objet à rechercher
	 * @return
	 */		
	protected Map<String, GMAOObject> getGMAOObjectMap(IGTPView view, String a3dObjType){
		IGTPQuickSearchManager manager = executeQuickSearch(view.getViewType(), a3dObjType);
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if(manager != null){
			List<IGTPQuickSearchPath> pathList = view.getValidPathList(manager.getPathList());
			if(A3DUtils.listNotNullOrEmpty(pathList)){
				List<String> idList = new ArrayList<String>();
				for(IGTPQuickSearchPath path : pathList)
					idList.add(path.getLastObjectNode().getId());
				// Bulk-loads every id in one call before the per-path lookups below, so that each
				// lookup can be served from what was loaded.
				gtpManager.getObjectList(idList);
				for(IGTPQuickSearchPath path : pathList){
					res.put(path.getLastObjectNode().getId(),
							getGMAOObject(path.getLastObjectNode().getId()));
				}
			}
		}
		return res;
	}
	
	/**
	 * Retourne un workspace
	 * @param id=identifiant du worspace à récupérer
	 * @return
	 */
	protected IGTPWorkspace getWorkspace(String id){
		return gtpManager.getWorkspace(id);
	}
	
	/**
	 * Retourne un objet GTP
	 * @param id=id de l'objet à récupérer
	 * @return
	 */
	protected IGTPObject getGTPObject(String id){
		return gtpManager.getObject(id);
	}
	
	/**
	 * Retourne en fonction de sa référence internationnal a3d une catégorie d'attribut type
	 * @param workspaceId=id du workspace
	 * @param a3dId=a3d id de la category 
	 * @return
	 */
	protected IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String workspaceId, String a3dId){
		IGTPAttributeTypeCategory res = null;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			// The cache is read with "workspaceId_a3dId" but written with getA3DIdKey(). A hit
			// therefore needs the two keys to match.
			res = mapAttTypeCategory.get(workspaceId + "_" + a3dId);
			if(res == null){
				IGTPWorkspace wk = gtpManager.getWorkspace(workspaceId);
				if(wk != null){
					res = wk.getA3DAttributeTypeCategory(a3dId);
					if(res != null){
						mapAttTypeCategory.put(res.getA3DIdKey(), res);
						// Observing the category lets the adapter evict it from the cache when it
						// is cleaned.
						res.addObserver(attTypeCategoryAdapter);
					}				
				}
			}	
		}
		return res;
	}

	/**
	 * Retourne en fonction de sa référence internationnal a3d une catégorie de type d'objet
	 * @param workspaceId=id du workspace
	 * @param a3dId=A3D id de la category
	 * @return
	 */
	protected IGTPObjectTypeCategory getA3DObjectTypeCategory(String workspaceId, String a3dId){
		IGTPObjectTypeCategory res = null;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			res = mapObjTypeCategory.get(workspaceId + "_" + a3dId);
			if(res == null){	
				IGTPWorkspace wk = gtpManager.getWorkspace(workspaceId);
				if(wk != null){
					res = wk.getA3DObjectTypeCategory(a3dId);
					if(res != null){
						mapObjTypeCategory.put(res.getA3DIdKey(), res);
						res.addObserver(objTypeCategoryAdapter);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Retourne en fonction de sa référence internationnal a3d un attribut type
	 * @param workspaceId=id du workspace
	 * @param a3dId=a3d Id de l'attribut type
	 * @return
	 */
	protected IGTPAttributeType getA3DAttributeType(String workspaceId, String a3dId){
		IGTPAttributeType res = null;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			res = mapAttType.get(workspaceId + "_" + a3dId);
			if(res == null){
				IGTPWorkspace wk = gtpManager.getWorkspace(workspaceId);
				if(wk != null){
					res = wk.getA3DAttributeType(a3dId);
					if(res != null){
						mapAttType.put(res.getA3DIdKey(), res);
						res.addObserver(attTypeAdapter);
					}
				}	
			}
		}
		return res;
	}	
	
	// Récupération de la totalité des types d'objet d'un workspace
	protected List<IGTPObjectType> getAllObjectType(String workspaceId){
		IGTPWorkspace wk = gtpManager.getWorkspace(workspaceId);
		// Returns null when the workspace cannot be found.
		return wk != null ? wk.getLstObjectType() : null;
	}
	
	/**
	 * Charge une liste de GTPObject
	 * @param idList=idList de GTPObject à charger
	 * @return
	 */
	protected List<IGTPObject> getObjectList(List<String> idList){
		return gtpManager.getObjectList(idList);
	}
	
	/**
	 * Retourne la valeur d'énumération correspondant à l'a3dID en entrée
	 * @param workspaceId=id du workspace
	 * @param a3dId=A3Did de la valeur de liste à retourner
	 * @return
	 */
	protected IGTPEnumValue getA3DEnumValue(String workspaceId, String a3dId){
		IGTPEnumValue res = null;
		// Empty ids short-circuit to null without asking the manager.
		if(A3DStringUtils.stringNotNullOrEmpty(a3dId))	
			res = gtpManager.getA3DEnumValue(workspaceId, a3dId);	
		return res;
	}
	
	/**
	 * Retourne en fonction de sa référence internationnal a3d un type d'objet
	 * @param workspaceId=id du workspace
	 * @param a3dId=A3D id du type d'objet
	 * @return
	 */
	protected IGTPObjectType getA3DObjectType(String workspaceId, String a3dId){
		IGTPObjectType res = null;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			
			// Same caching scheme as the attribute types, except that the workspace is not loaded
			// first. The manager resolves the workspace id itself.
			res = mapObjType.get(workspaceId + "_" + a3dId);
			if(res == null){
				res = gtpManager.getA3DObjectType(workspaceId, a3dId);	
				if(res != null){
					mapObjType.put(res.getA3DIdKey(), res);
					res.addObserver(objTypeAdapter);
				}
			}
		}
		return res;
	}
	
	protected IGTPObjectType getObjectType(String id){
		return gtpManager.getObjectType(id);
	}
	
	/**
	 * Retourne en fonction de sa référence internationnal a3d le type de relation
	 * @param workspaceId=id du workspace
	 * @param a3dId=A3D id du type de relation
	 * @return
	 */
	protected IGTPRelationType getA3DRelationType(String workspaceId, String a3dId){
		IGTPRelationType res = null;		
		if(A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			res = mapRelType.get(workspaceId + "_" + a3dId);
			if(res == null){
				res = gtpManager.getA3DRelationType(workspaceId, a3dId);	
				if(res != null){
					mapRelType.put(res.getA3DIdKey(), res);
					res.addObserver(relTypeAdapter);
				}
			}
		}
		return res;
	}
	
	/**
	 * Retourne en fonction de sa référence internationnal le groupe de type de relation
	 * @param workspaceId=id du workspace
	 * @param a3dId=A3D id du groupe
	 * @return
	 */
	protected IGTPRelationTypeGroup getA3DRelationTypeGroup(String workspaceId, String a3dId){
		IGTPRelationTypeGroup res = null;		
		if(A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			res = mapRelTypeGroup.get(workspaceId + "_" + a3dId);
			if(res == null){
				res = gtpManager.getA3DRelationTypeGroup(workspaceId, a3dId);	
				if(res != null){
					mapRelTypeGroup.put(res.getA3DIdKey(), res);
					res.addObserver(relTypeGroupAdapter);
				}
			}
		}
		return res;
	}
	
	/**
	 * Retourne un relation associée au type de relation en entrée dans la map de contenu de tuple
	 * @param map=map de tuple à tester
	 * @param relTypeId=id de type de relation cherché dans map
	 * @return
	 */
	protected IGTPRelation getRelation(Map<String, IGTPRelation> map, String relTypeId){
		if(A3DUtils.mapNotNullOrEmpty(map) && A3DStringUtils.stringNotNullOrEmpty(relTypeId)){
			for(IGTPRelation rel : map.values()){
				// Returns the first relation whose type id matches. When several match, which one
				// is returned depends on the map's order.
				if(rel.getRelationTypeId().equals(relTypeId))
					return rel;
			}
		}

		return null;		
	}
	
	protected IGTPRelationType getRelationType(String relTypeId){
		return gtpManager.getRelationType(relTypeId);
	}

	protected IGTPRelationType getRelationTypeWithoutRight(String relTypeId){
		return gtpManager.getRelationTypeWithoutRight(relTypeId);
	}

	
	/**
	 * Recupere un groupe de type de relation du GTP Core
	 * @param groupId=id du type de relation
	 * @return
	 */
	protected IGTPRelationTypeGroup getRelationTypeGroup(String groupId){
		return gtpManager.getRelationTypeGroup(groupId);
	}
	
	/**
	 * Retourne une liste de relation contenu dans un map de type de donnée tuple
	 * associé un type de relation en entrée
	 * @param map
	 * @param relTypeId
	 * @return
	 */
	protected List<IGTPRelation> getRelationList(Map<String, IGTPRelation> map, String relTypeId){
		List<IGTPRelation> res = new ArrayList<IGTPRelation>();
		if(A3DUtils.mapNotNullOrEmpty(map) && A3DStringUtils.stringNotNullOrEmpty(relTypeId)){
			for(IGTPRelation rel : map.values()){
				if(rel.getRelationTypeId().equals(relTypeId))
					res.add(rel);
			}
		}

		return res;		
	}

	/**
	 * Retourne un objet GMAO Parent
	 * @param son=objet GMAO fils servant de référence pour retrouver le parent
	 * @param relTypeA3DId=A3D du type de relation qui lie ce fils à son parernt
	 * @return
	 */
	protected GMAOObject getContainerObject(GMAOObject son, String relTypeA3DId){
		GMAOObject res = null;
		// relType is used without a null check, so an unknown relation A3D id makes the call fail.
		IGTPRelationType relType = core.getA3DRelationType(son.getObject().getWorkspaceId(), relTypeA3DId);
		IGTPRelation rel = core.getRelation(son.getObject().getContentRelationMap(), relType.getId());
		if(rel != null)
			res = core.getGMAOObject(rel.getContainer());
		return res;
	}
	
	/**
	 * Retourne la liste des parents d'un objet GMAO sur un type de relation précis
	 * @param son=objet GMAO enfant
	 * @param relTypeA3DId=A3D ID du type de relation vers le parent
	 * @return
	 */
	protected List<GMAOObject> getContainerObjects(GMAOObject son, String relTypeA3DId){
		List<GMAOObject> res = new ArrayList<GMAOObject>();
		IGTPRelationType relType = core.getA3DRelationType(son.getObject().getWorkspaceId(), relTypeA3DId);
		// Each matching relation contributes one parent, and the same parent can appear more than
		// once.
		List<IGTPRelation> relList = core.getRelationList(son.getObject().getContentRelationMap(), relType.getId());
		if(A3DUtils.listNotNullOrEmpty(relList)){
			for(IGTPRelation current : relList){
				res.add(core.getGMAOObject(current.getContainer()));
			}
		}
		return res;
	}
	
	/**
	 * retourne une liste d'éléments associés à un objet GTP GMAO pour un A3DId de type de relation en entrée
	 * @param view=Vue GTP gérée
	 * @param src=objet parent
	 * @param a3dRel=A3DId du type de relation associée aux objets à retourner
	 * @return
	 */
	
	protected Map<String, IGTPObject> getGTPObjectMap(IGTPView view, GMAOObject src, String a3dRel){
		Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
				
		
		//Type de relation + Liste de types d'objets
		IGTPRelationType relType = gtpManager.getA3DRelationType(src.getObject().getWorkspaceId()
				, a3dRel);
		
		// The source workspace's relation type supplies the candidate object types. The view's
		// workspace gives the relation type used to walk the nodes, since the two workspaces can
		// differ.
		if(relType != null){
			//Tous les objets possibles de ce type de relation
			if(A3DUtils.mapNotNullOrEmpty(relType.getContentMap())){

				//Recherche du chemin sur la vue
				List<IGTPViewNode> nodeList = getViewNodeList(src, view);
				if(nodeList != null){				
					//Recherche de l'objet dans les sous noeuds
					List<IGTPViewNode> resNodeList = null;
					//Type de relation différent en fonction de la vue
					IGTPRelationType rt = gtpManager.getA3DRelationType(view.getWorkspaceId(), a3dRel);

					// Every object type is tried on every node. Results are merged by object id.
					for(IGTPObjectType ot : relType.getContentMap().values()){
						for(IGTPViewNode current : nodeList){
							resNodeList = current.getObjectViewNodeList(rt, ot);
							if(A3DUtils.listNotNullOrEmpty(resNodeList)){
								//Recherche des objets dans le sous titre
								for(IGTPViewNode node : resNodeList)
									res.put(node.getContenu().getId(), (IGTPObject)node.getContenu());
							}
						}
					}
				}
			}
		}		
		return res;		
	}
	
	/**
	 * Permet de retourner une liste d'objet GTP GMAO deps un objet GTP GMAO source en focntion d'un type de relation relatif à son type d'entité
	 * @param src=Objet source d'où doivent partir la recherche
	 * @param a3dRelId=Type de relation permettant de créer la liste de fils
	 * @return
	 */
	protected Map<String, IGTPObject> getGTPObjectMap(GMAOObject src, String a3dRelId){
		return getGTPObjectMap(src, a3dRelId, null);		
	}
	
	/**
	 * Permet de retourner une liste d'objet GTP GMAO deps un objet GTP GMAO source en focntion d'un type de relation relatif à son type d'entité
	 * et de la liste des A3DId des objets à retourner
	 * @param src=Objet source d'où doivent partir la recherche
	 * @param a3dRelId=Type de relation permettant de créer la liste de fils
	 * @param a3dObjTypeMap=Liste des A3DId à retourner
	 * @return
	 */
	protected Map<String, IGTPObject> getGTPObjectMap(GMAOObject src, String a3dRelId, Map<String, String> a3dObjTypeMap){
		// Returns null when there is no relation or no content. An empty type filter returns all
		// children.
		Map<String, IGTPObject> res = null;
		
		//Type de relation + Liste de types d'objets
		IGTPRelationType relType = gtpManager.getA3DRelationType(src.getWorkspaceId()
				, a3dRelId);
		
		if(relType != null){
			IGTPRelation rel = src.getObject().getContainerRelation(relType);
			if(rel != null){
				Map<String, IGTPObject> tmp = rel.getContentMap();
				if(A3DUtils.mapNotNullOrEmpty(tmp)){
					res = new HashMap<String, IGTPObject>();
					if(A3DUtils.mapNotNullOrEmpty(a3dObjTypeMap)){
						for(IGTPObject current : tmp.values()){
							// Only the filter map's keys matter. Its values are not read.
							if(a3dObjTypeMap.containsKey(current.getTheObjectType().getA3DId()))
								res.put(current.getId(), current);
						}
					}
					else
						res.putAll(tmp);
				}
			}
		}	
		return res;
	}

	/**
	 * Retourne une liste de chemin valides depuis le critère de recherche de nature donné
	 * @param viewType=type de vue concernée par la recherche
	 * @param view=vue par laquelle passera la liste de chemin
	 * @param a3dObjTypeId=A3D Id du type d'objet servant de critère de recherche
	 * @return
	 */
	protected List<IGTPQuickSearchPath> getAllValidPaths(IGTPViewType viewType, IGTPView view, String a3dObjTypeId){
		IGTPQuickSearchManager qs = executeQuickSearch(viewType, a3dObjTypeId);

		List<IGTPQuickSearchPath> res = null;
		if(qs != null){
			res = qs.getPathList();
		}
		// With a view, the paths are narrowed to those valid in it. Without a view, the raw search
		// paths are returned.
		return (view != null && qs != null)? view.getValidPathList(qs.getPathList()) : res;				
	}
	
	/**
	 * Lance une requête de recherche de nature sur une liste de types de vue
	 * @param viewType=Vue sur laquelle se base la recherche
	 * @param viewList=liste de vue par lesquelle passera la recherche
	 * @param a3dObjTypeId=A3D Id du type d'objet recherché
	 * @param objectListToSearch=liste d'objets GMAO contenus dans les chemins
	 * @param throughObjId=Objet par lequel doit passer le chemin
	 * @param filter=Filtre de recherche supplémentaire
	 * @param recordStart=position enregistrement départ (-1 si ignoré)
	 * @param recordEnd=position enregistrment arrivée (-1 si ignoré)
	 * @param archivedStatus=0 si on exclut les objets archivés, 1 sinon
	 * @return
	 */
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPaths(IGTPViewType viewType, List<IGTPView> viewList, String a3dObjTypeId,
			Collection<GMAOObject> objectListToSearch, String throughObjId, String filter, int recordStart, int recordEnd, int archivedStatus){
		
		IGTPQuickSearchManager qs = null;
		List<String> objectListToSearchIds = null;
		// The ids stay null when the collection is empty, so the search runs without an object
		// restriction.
		if(A3DUtils.collectionNotNullOrEmpty(objectListToSearch)){
			objectListToSearchIds = new ArrayList<String>();
			if(A3DUtils.collectionNotNullOrEmpty(objectListToSearch)){
				for(GMAOObject obj : objectListToSearch)
					objectListToSearchIds.add(obj.getObjectId());
			}
		}
		
		qs = executeQuickSearch(viewType, a3dObjTypeId, throughObjId, filter, recordStart, recordEnd,
				archivedStatus, objectListToSearchIds);		

		return manageQuickSearchResult(viewType, viewList, qs);
	}
	
	
	/**
	 * Lance une requête de recherche de nature sur un objet type donné sur une liste de types de vue
	 * @param viewType=Vue sur laquelle se base la recherche
	 * @param viewList=liste de vue par lesquelle passera la recherche
	 * @param ObjTypeId=Id du type d'objet recherché
	 * @param objectListToSearch=liste d'objets GMAO contenus dans les chemins
	 * @param throughObjId=Objet par lequel doit passer le chemin
	 * @param filter=Filtre de recherche supplémentaire
	 * @param recordStart=position enregistrement départ (-1 si ignoré)
	 * @param recordEnd=position enregistrment arrivée (-1 si ignoré)
	 * @param archivedStatus=0 si on exclut les objets archivés, 1 sinon
	 * @return flux des chemins valides
	 */
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPathsObjectType(IGTPViewType viewType, List<IGTPView> viewList,
			String ObjTypeId, Collection<GMAOObject> objectListToSearch, String throughObjId, String filter, int recordStart, int recordEnd,
			int archivedStatus){
		
		IGTPQuickSearchManager qs = null;
		
		// With no objects to search, the unfiltered object-type search is used. Otherwise the ids
		// are passed as an extra restriction.
		if(!A3DUtils.collectionNotNullOrEmpty(objectListToSearch))
			qs = executeQuickSearchObjType(viewType, ObjTypeId, throughObjId, filter, recordStart, recordEnd, archivedStatus);
		else
			qs = executeQuickSearchObjectType(viewType, ObjTypeId, objectListToSearch, throughObjId, filter, recordStart, recordEnd, archivedStatus);
		
		return manageQuickSearchResult(viewType, viewList, qs);
		
	}
	
	private IGTPQuickSearchManager executeQuickSearchObjectType(IGTPViewType viewType, String objTypeId, Collection<GMAOObject> objectListToSearch, 
			String throughObjId, String filter, int recordStart, int recordEnd, int archivedStatus) {
		
		// Takes the internal object type id, not an A3D id. An unknown type gives null.
		IGTPObjectType ot = core.getObjectType(objTypeId); 
		
		if(ot == null){
			return null;
		}
		
		List<String> objectListToSearchIds = new ArrayList<String>();
		if(A3DUtils.collectionNotNullOrEmpty(objectListToSearch)){
			for(GMAOObject obj : objectListToSearch)
				objectListToSearchIds.add(obj.getObjectId());
		}
		
		return gtpManager.executeFilteredQuickSearch(viewType, ot.getId(), throughObjId, filter, recordStart, recordEnd, archivedStatus, objectListToSearchIds);
	}

	/**
	 * Lance une requête de recherche de nature sur un objet type donné 
	 * @param viewType=Vue concernée par la recherche
	 * @param objTypeId=L'objet type recherché
	 * @param throughObjIds=Objets par lesquels doit passer le chemin
	 * @param filter=Filtre de recherche supplémentaire
	 * @param recordStart=position enregistrement départ (-1 si ignoré)
	 * @param recordEnd=position enregistrment arrivée (-1 si ignoré)
	 * @param archivedStatus=0 si on exclut les objets archivés, 1 sinon
	 * @return flux des chemins valides
	 */
	protected IGTPQuickSearchManager executeQuickSearchObjType(IGTPViewType viewType, String objTypeId, 
			String throughObjIds, String filter, int recordStart, int recordEnd, int archivedStatus){
		
		IGTPObjectType ot = core.getObjectType(objTypeId); 
		
		if(ot == null){
			return null;
		}
		
		return gtpManager.executeFilteredQuickSearch(viewType, ot.getId(), throughObjIds, filter, recordStart, recordEnd, archivedStatus);
	}


	/**
	 * Permet de lancer une recherche de nature et de construire une liste de vue avec les chemins correspondant
	 * @param viewType=Le type de vue sur lequel se base la recherche 
	 * @param viewList=liste de vue par laquelle passer les chemins de la recherche
	 * @param qsManager=Manager en sortie de la liste de recherche de nature donné
	 * @return="La liste de chemin correspondante
	 */
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> manageQuickSearchResult(IGTPViewType viewType, List<IGTPView> viewList, IGTPQuickSearchManager qsManager){
		// Returns null only when there is no manager. When there are no usable views, the raw
		// paths are stored under the view type itself.
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> res = null;
		if(qsManager != null){
			res = new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();
			if(A3DUtils.listNotNullOrEmpty(viewList)){
				List<IGTPView> realViewList = new ArrayList<IGTPView>();
				// Null views are dropped first, so that an all-null list falls back to the view
				// type entry.
				for(IGTPView current : viewList){
					if(current != null)
						realViewList.add(current);
				}
				if(A3DUtils.listNotNullOrEmpty(realViewList)){
					for(IGTPView current : realViewList){
						if(current != null)
							res.put(current, current.getValidPathList(qsManager.getPathList()));				
					}
				}else{
					res.put(viewType, qsManager.getPathList());
				}
			}else{
				res.put(viewType, qsManager.getPathList());
			}
		}
		return res;
		
	}
	
	
	/**
	 * Permet de lancer une recherche de nature en surchargeant le filtre afin de remonter les objets contenus dans la liste
	 * @param viewType=Type de vue sur laquelle de base la recherche
	 * @param viewList=Liste de vue par lequel passe le chemin
	 * @param objIds=Liasons des identifiants des objets GTP à remonter dans une chaine de caractère
	 * @param archivedStatus=0 si la recherche ignore les objets archivés, 1 sinon
	 * @return
	 */
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPaths(IGTPViewType viewType, List<IGTPView> viewList, String objIds, int archivedStatus){
		IGTPQuickSearchManager qsManager = executeQuickSearch(viewType, objIds, archivedStatus);
		return manageQuickSearchResult(viewType, viewList, qsManager);
	}
	
	/**
	 * Lance une nature à partir d'un type de vue et d'un type d'objet
	 * @param viewType=Type de vue concernée par la recherche 
	 * @param a3dObjTypeId= A3D et du type d'objet concerné par la recherche
	 * @return
	 */
	protected IGTPQuickSearchManager executeQuickSearch(IGTPViewType viewType, String a3dObjTypeId){
		// Returns null when the A3D type does not exist in the view type's workspace.
		IGTPObjectType ot = core.getA3DObjectType(viewType.getWorkspaceId(), a3dObjTypeId); 
		return (ot != null) ? gtpManager.executeQuickSearch(viewType, ot.getId()) : null;
	}


	/**
	 * Execute con catenement une liste de QS et retourne les resultats associés aux IDs de la GTPQS
	 * @param lst=liste de GTPQS à exécuter
	 * @return
	 */
	protected Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> lst){
		return gtpManager.executeQuickSearchList(lst);
	}
	
	/**
	 * Execute la liste d'objet GTP donnée à partir du viewType en entré.
	 * @param viewType=type de vue à partir de laquelle les objets doivent être recherchés
	 * @param idList=idList des objets à rechercher
	 * @return
	 */
	protected IGTPQuickSearchManager executeQuickSearch(IGTPViewType viewType, List<String> idList){
		// The id list is joined into one text search string and run as a single search. The first
		// result is returned, or null when there is none.
		GTPQuickSearch qs = GTPQuickSearchFactory.getNewTextQuickSearch(viewType.getWorkspaceId(),
				viewType.getId(), 0, null, null, A3DUtils.collectionToString(idList), null, true, true, false, false, -1);
		List<GTPQuickSearch> lst = new ArrayList<GTPQuickSearch>();
		lst.add(qs);
		Map<UUID, GTPQuickSearchManager> res = gtpManager.executeQuickSearchList(lst);
		return A3DUtils.mapNotNullOrEmpty(res) ? res.values().iterator().next() : null;
	}


	/**
	 * Lance une nature à partir d'un type de vue et d'un type d'objet en tennat compte d'un filtre supplémentaire
	 * @param viewType=Type de vue concernée par la recherche 
	 * @param a3dObjTypeId= A3D et du type d'objet concerné par la recherche
	 * @param throughObjIds=Objets par lesquels doit passer le chemin
	 * @param filter=Filtre de recherche supplémentaire
	 * @param archivedStatus=0 si on exclut les objets archivés, 1 sinon
	 * @return
	 */
	protected IGTPQuickSearchManager executeQuickSearch(IGTPViewType viewType, String a3dObjTypeId, String throughObjIds, String filter,
			int recordStart, int recordEnd, int archivedStatus){
		return executeQuickSearch(viewType, a3dObjTypeId, throughObjIds, filter, recordStart, recordEnd, archivedStatus, null);
	}
	
	/**
	 * Lance une nature à partir d'un type de vue et d'un type d'objet en tennat compte d'un filtre supplémentaire
	 * @param viewType=Type de vue concernée par la recherche 
	 * @param a3dObjTypeId= A3D et du type d'objet concerné par la recherche
	 * @param throughObjId=Objet par lequel doit passer le chemin
	 * @param filter=Filtre de recherche supplémentaire
	 * @param archivedStatus=0 si on exclut les objets archivés, 1 sinon
	 * @param objectListToSearch=liste d'objet GTP contenus dans les chemins
	 * @return
	 */
	private IGTPQuickSearchManager executeQuickSearch(IGTPViewType viewType, String a3dObjTypeId, String throughObjId, String filter,
			int recordStart, int recordEnd, int archivedStatus, List<String> objectListToSearch){
		IGTPObjectType ot = core.getA3DObjectType(viewType.getWorkspaceId(), a3dObjTypeId);
		if(ot == null)
			return null;
		// The object-id restriction is joined into one string. A null list is passed to
		// collectionToString as it is.
		GTPQuickSearch qs = GTPQuickSearchFactory.getNewFilteredQuickSearch(viewType.getId(), ot.getId(), throughObjId,
				filter, recordStart, recordEnd, archivedStatus, A3DUtils.collectionToString(objectListToSearch));
		List<GTPQuickSearch> lst = new ArrayList<GTPQuickSearch>();
		lst.add(qs);
		Map<UUID, GTPQuickSearchManager> res = gtpManager.executeQuickSearchList(lst);
		return A3DUtils.mapNotNullOrEmpty(res) ? res.values().iterator().next() : null;
	}
	
	/**
	 * Permet de lancer une recherche de nature en surchargeant le filtre afin de remonter les objets contenus dans la liste
	 * @param viewType=Type de vue sur laquelle de base la recherche
	 * @param objIds=Liasons des identifiants des objets GTP à remonter dans une chaine de caractère
	 * @param archivedStatus=0 si la recherche ignore les objets archivés, 1 sinon
	 * @return
	 */
	protected IGTPQuickSearchManager executeQuickSearch(IGTPViewType viewType, String objIds, int archivedStatus){
		// The archived status is passed as text, for example 0 gives "0".
		return gtpManager.executeQuickSearch(viewType.getWorkspaceId(), viewType.getId(), "", "", objIds, "", "" + archivedStatus, "1", true, false, -1);
	}	

	/**
	 * Retourne l'intégralité des chemins de la vue de nature qui respecte les critères de filtrage considérés
	 * @param viewType=type de vue
	 * @param a3dObjTypeId=A3D Id du type d'objet à utiliser dans le filtre
	 * @return
	 */
	protected List<IGTPQuickSearchPath> getAllPaths(IGTPViewType viewType, String a3dObjTypeId){
		IGTPQuickSearchManager qs = executeQuickSearch(viewType, a3dObjTypeId);
		return qs != null ? qs.getPathList() : null;
	}

	/**
	 * Retourne l'intégralité des chemins de la vue contenant les identifiants en entrée
	 * @param viewType=type de vue
	 * @param idList=listes d'identifiants
	 * @return
	 */
	protected List<IGTPQuickSearchPath> getAllPaths(IGTPViewType viewType, List<String> idList){
		IGTPQuickSearchManager qs = executeQuickSearch(viewType, idList);
		return qs != null ? qs.getPathList() : null;
	}
	
	
	/**
	 * Retourne l'intégralité des chemins de la vue de nature et restreint la liste en renseignant le filtre supplémentaire
	 * @param viewType=type de vue
	 * @param a3dObjTypeId=A3D Id du type d'objet à utiliser dans le filtre
	 * @param trhoughObjIds=Filtre sur les identifiants des objets transitant dans la liste
	 * @param filter=Filtre supplémentaire
	 * @return
	 */
	protected List<IGTPQuickSearchPath> getAllPaths(IGTPViewType viewType, String a3dObjTypeId, String trhoughObjIds, String filter){
		// -1 for both bounds disables paging, and status 0 leaves out archived objects.
		IGTPQuickSearchManager qs = executeQuickSearch(viewType, a3dObjTypeId, trhoughObjIds, filter, -1, -1, 0);
		return qs != null ? qs.getPathList() : null;
	}
	
	
	/**
	 * Retourne l'intégralité des chemins de la vue de nature et restreint la liste en renseignant le filtre supplémentaire
	 * @param viewType=type de vue
	 * @param a3dObjTypeId=A3D Id du type d'objet à utiliser dans le filtre
	 * @param trhoughObjIds=Filtre sur les identifiants des objets transitant dans la liste
	 * @param filter=Filtre supplémentaire
	 * @param status=0 si on exclut les objets archivés, 1 sinon
	 * @return
	 */
	protected List<IGTPQuickSearchPath> getAllPaths(IGTPViewType viewType, String a3dObjTypeId, String trhoughObjIds, String filter, int status){
		IGTPQuickSearchManager qs = executeQuickSearch(viewType, a3dObjTypeId, trhoughObjIds, filter, -1, -1, status);
		return qs != null ? qs.getPathList() : null;
	}

	/**
	 * Retourne une map filtrée en fonction de la condition en entrée
	 * @param map=map à filtrer
	 * @param condition=Condition à rechercher
	 * @return
	 */
	protected Map<String, GMAOObject> getMatchingGMAOObject(Map<String, GMAOObject> map, String condition){
		// Returns the input map itself, not a copy, when the map or the condition is empty.
		Map<String , GMAOObject> res = map;
		if(A3DUtils.mapNotNullOrEmpty(map) && A3DStringUtils.stringNotNullOrEmpty(condition)){
			res = new HashMap<String, GMAOObject>();
			Map<String, IGTPObject> testMap = new HashMap<String, IGTPObject>();
			for(GMAOObject current : map.values())
				testMap.put(current.getObjectId(), current.getObject());
			testMap = gtpManager.getMatchingObjectMap(testMap, condition);
			if(A3DUtils.mapNotNullOrEmpty(testMap)){
				for(IGTPObject current : testMap.values()){
					// Only ids present in the input map are kept, so objects that the manager adds
					// but that were not asked for are ignored.
					if(map.containsKey(current.getId())){
						res.put(current.getId(), map.get(current.getId()));
					}
				}
			}
		}	
		return res;
	}
	
	protected Map<String, Collection<String>> createOrUpdateRelation(String userId, String workspaceId, GMAOObject parent, GMAOObject son, String a3dRel, boolean useTarget){
		// Fails when a3dRel does not resolve to a relation type, because getId is called on the
		// lookup result without a check.
		return gtpManager.createOrUpdateRelationDescBetweenObjects(userId, workspaceId, 
				parent.getObject().getId(), getA3DRelationType(parent.getWorkspaceId(), a3dRel).getId(), son.getObject().getId(), useTarget);
	}
	
	/**
	 * Permet d'instancier une relation entre un objet parent et une liste de fils
	 * @param workspaceId=id du workspace
	 * @param parent=Objet GMAO lié au tuple parent
	 * @param a3dRelTypeId=A3D du type de relation à instancier entre les 2 tuples
	 * @param sonMap=Map des objets GMAO liés aux objets GTP Fils à réassocier
	 * @return
	 */
	
	protected Map<String, Collection<String>> createOrUpdateRelation(String userId, String workspaceId, GMAOObject parent, Map<String, GMAOObject> sonMap, String a3dRelTypeId, boolean useTarget){
		List<String> lst = new ArrayList<String>();
		for(GMAOObject current : sonMap.values())
			lst.add(current.getObjectId());
		return gtpManager.createOrUpdateRelationDescBetweenObjects(userId, workspaceId, 
				parent.getObject().getId(), getA3DRelationType(parent.getWorkspaceId(), a3dRelTypeId).getId(), lst, useTarget);
	}
	
	protected Map<String, Collection<String>> createOrUpdateRelation(String userId, String workspaceId, GMAOObject parent, String a3dRelTypeId, Map<String, IGTPObject> sonMap,
			boolean useTarget){
		List<String> lst = new ArrayList<String>();
		for(IGTPObject current : sonMap.values())
			lst.add(current.getId());
		return gtpManager.createOrUpdateRelationDescBetweenObjects(userId, workspaceId, 
				parent.getObject().getId(), getA3DRelationType(parent.getWorkspaceId(), a3dRelTypeId).getId(), lst, useTarget);
	}
	
	/**
	 * Permet de supprimer une relation
	 * @param src=l'objet source pour lequel la relation doit être supprimée
	 * @param a3dRelId=A3D Id du type de relation partantt de l'objet source
	 * @return
	 */
	protected boolean deleteRelation(GMAOObject src, String a3dRelId){
		IGTPRelation rel = src.getObject().getContainerRelation(getA3DRelationType(src.getObject().getWorkspaceId(), a3dRelId));
		 // An empty or null result map counts as success. A missing relation counts as failure.
		 if(rel == null)
			 return false;
		 Map<String, Collection<String>> res = rel.delete();
		return !A3DUtils.mapNotNullOrEmpty(res);
	}
	
	/**
	 * Supprime la relation entre un tuple parent et un enfant particulier
	 * @param parent=tuple parent à tester
	 * @param content=tuple fils à tester
	 * @param a3dRelId=A3D Id de la relation à tester
	 * @return=true si la suppression a correctement eu lieu
	 */
	protected boolean deleteRelationContent(GMAOObject parent, GMAOObject content, String a3dRelId){
		IGTPRelation rel = parent.getObject().getContainerRelation(getA3DRelationType(parent.getObject().getWorkspaceId(), a3dRelId));
		if(rel == null)
			return false;
		Map<String, Collection<String>> res = rel.deleteContent(content.getObject());
		return !A3DUtils.mapNotNullOrEmpty(res);
	}


	/**
	 * Permet de tester si un lien entre un objet parent et un fils est déliable
	 * @param pere=objet parent
	 * @param a3dRelTypeId=A3D de la relation utilisée pour relier les objets
	 * @param fils=objet fils délié de pere par effet de bord
	 * @param checkStillLinked=true si on préferee vérifier qu'il ne reste aucun lien
	 * @param checkSillLinkedWithSameRelation=true si l'absence de présence d'une relation égale à celle utilisée entre les objets garantit qu'il n'y a pas de lien
	 * @return
	 */
	protected Map<String, Collection<String>> isGMAOObjectUnlinkable(GMAOObject pere, String a3dRelTypeId, GMAOObject fils, boolean checkStillLinked
			, boolean checkSillLinkedWithSameRelation){
		IGTPRelationType rt = getA3DRelationType(pere.getWorkspaceId(), a3dRelTypeId);
		return  (rt != null) ? gtpManager.isRelationContentDeletable(pere.getObjectId(), rt.getId(), fils.getObjectId(),
				checkStillLinked, checkSillLinkedWithSameRelation) : null;
	}
	
	protected Map<String, Collection<String>> saveObjectList(String userId, String workspaceId, List<GMAOObject> objList){
		Map<String, Collection<String>> res = null;
		if(A3DUtils.listNotNullOrEmpty(objList)){
			List<IGTPObject> lst = new ArrayList<IGTPObject>();
			for(GMAOObject current : objList)
				lst.add(current.getObject());
			// Error code -45 is removed from the returned map, so callers never see it.
			res = gtpManager.saveObjectList(userId, workspaceId, lst, false);
			// Le code -45 est retiré des erreurs retournées
			if(res != null)
				res.remove(String.valueOf(-45));
		}
		return res;
	}

	/**
	 * Nettoie la map de chemin pour ce type d'objet
	 */
	protected void cleanMaintenanceAlertPathMap(){
		if(mapGMAOObject != null){
			// Iterates a synchronized map without holding its lock.
			for(GMAOObject current : mapGMAOObject.values()){
				if(current.isMaintenanceAlert())
					current.cleanPathMap();
			}
		}
	}
	
	
	/**
	 * Nettoie la map de chemin pour ce type d'objet
	 */
	protected void cleanDIPathMap(){
		if(mapGMAOObject != null){
			for(GMAOObject current : mapGMAOObject.values()){
				if(current.isDI())
					current.cleanPathMap();
			}
		}
	}
	
	protected boolean archivateGMAOObjectMap(String userId, Map<String, GMAOObject> objMap, String workspaceId, boolean useTarget){
		// An empty or null map returns false without calling the manager. Keys are passed as
		// object ids.
		return (A3DUtils.mapNotNullOrEmpty(objMap)) ? gtpManager.archivateObjectList(objMap.keySet(), userId, workspaceId, useTarget) : false;
	}

	protected boolean activateGMAOObjectMap(String userId, Map<String, GMAOObject> objMap, String workspaceId, boolean useTarget){
		return (A3DUtils.mapNotNullOrEmpty(objMap)) ? gtpManager.activateObjectList(objMap.keySet(), userId, workspaceId, useTarget) : false;
	}
	
	protected void loadA3DObjectTypeListComposition(String workspaceId, List<String> idList){
		gtpManager.loadA3DObjectTypeListComposition(workspaceId, idList);
	}
	
	protected Map<String, Collection<String>> changeAttributeObjectIdList(String userId, String wkId, List<String> idList, String a3dCatId, String a3dAttId, String val){
		return gtpManager.changeAttributeObjectIdList(userId, wkId, idList, a3dCatId, a3dAttId, val);
	}
	
	protected Map<String, Collection<String>> lockObjList(String objIdsLst){
		return gtpManager.lockObjList(objIdsLst);
	}
	
	@Override
	public void onGMAOObjectCleaned(GMAOObject obj, String objId) {
		// When a wrapper is cleaned it is dropped from the cache, so the next request builds a new
		// one.
		unregisterGMAOObject(obj);	
	}

	@Override
	public void onGTPObjectUpdated(GMAOObject obj) {
	}

	@Override
	public void onGMAOObjectReinitialized(GMAOObject obj) {
	}
	
	protected boolean manageOnGTPObjectClean(Map<String, ?> map, IObjGTPCore obj){
		// Returns true only when an entry was actually present under the object's A3D key.
		return map.remove(obj.getA3DIdKey()) != null;
	}

}
