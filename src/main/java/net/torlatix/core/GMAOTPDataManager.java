/*
 * Extends the general data manager with operations for work-programming objects: it adds
 * identifiers to the object-type and relation-type maps returned by the superclass, reads the
 * work-programming configuration, and turns status and lock changes on maps of objects into one
 * attribute-change call each. Status methods take the list of ids from the map keys and the
 * workspace from the first map value only, so every object in one call is written under that
 * workspace. getAllAvailableBudgetMap is the heaviest path: it builds one search expression, runs
 * a quick search per view type of the budget-cost configuration, groups the found paths by
 * envelope, drops nested envelopes, and returns the remaining objects with their paths attached.
 * The lock methods use the GTP data factory's data manager rather than core, and reinitialize the
 * changed objects afterwards.
 */
package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.tp.objects.work.PT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GMAOTPDataManager extends GMAODataManager {

	/**
	 * Shared instance, created on the first call of getGMAOTPDataManager and returned by every
	 * later call.
	 */
	protected static GMAOTPDataManager tpDataManager = null;

	protected static GMAOTPDataManager getGMAOTPDataManager(){
		if (tpDataManager == null)
			tpDataManager = new GMAOTPDataManager();
		return tpDataManager;
	}

	@Override
	public Map<String, String> getA3DIdModuleUsedObjectTypeList() {
		// Keeps every superclass entry and adds five ids, each mapped to itself.
		Map<String, String> res = super.getA3DIdModuleUsedObjectTypeList();
		res.put("460", "460");
		res.put("462", "462");
		res.put("463", "463");
		res.put("461", "461");
		res.put("464", "464");
		return res;
	}

	@Override
	public Map<String, String> getA3DIdModuleUsedObjectTypeRelationTypeList() {
		Map<String, String> res = super.getA3DIdModuleUsedObjectTypeRelationTypeList();
		res.put("462", "462");
		res.put("463", "463");
		return res;
	}

	public TravauxProgrammationConfiguration getTravauxProgrammationConfiguration(String workspaceId){
		return (TravauxProgrammationConfiguration)getConfigurationObject(workspaceId);
	}

	@Override
	protected String getConfigurationObjectTypeA3DId() {
		return "460";
	}

	@Override
	public void loadCoordinatorMap(UserAccount account) {
		// The returned map is discarded; the call is made only for what it does on the account.
		account.getLinkedTPCoordinatorMap();
	}

	public Map<String, GMAOObject> getTravauxProgrammationCoordinatorMap(IGTPView view){
		return getCoordinatorMap(view, "462");
	}

	/**
	 * Returns null when the workspace has no such relation type, otherwise that relation type's
	 * content map.
	 */
	public Map<String, IGTPObjectType> getTPCoordinatorAuthorizedPlaces(String workspaceId){
		Map<String, IGTPObjectType> res = null;
		IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_TP_COORDINATOR_PERIMETER_CONTAINS_A3D_ID);
		if (rt!=null)
			res = rt.getContentMap();
		return res;
	}
	
	public Map<String, IGTPObjectType> getConcernedObjType(String workspaceId){
		Map<String, IGTPObjectType> res = null;
		IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_DT_CONCERN_A3D_ID);
		if (rt!=null)
			res = rt.getContentMap();
		return res;
	}

	/**
	 * The five arrays are read by position: entry 0 of each describes one attribute, entry 1 the
	 * other, so they must stay the same length. Both attributes come from category "20", are asked
	 * for as single values and directly rather than by join, and come back under the tags B20_481
	 * and B20_463 for object type "529".
	 */
	public NodeList getAnnualValuePTAttributesListForCostPropagation(List<String> idList){
		NodeList res = null;
		String[] tabCat = { "20", "20" }; // CAT
		String[] tabAtt = { "481", "463" }; // AT

		String[] tabRet = { "0", "0" }; // 1 =Liste de valeurs, 0 = valeur
		String[] tabTag = { "B20_481", "B20_463" };
		String[] tabJoin = { "0", "0" }; // 1 =Jointure, 0 = Directement
		res = getGMAOFacade().getObjectListA3DAttributeList("529", idList, tabCat, tabAtt, tabRet, tabTag, tabJoin);
		return res;
	}

	public void loadDTMapComposition(Map<String, GMAOObject> dtMap) {
		if (A3DUtils.mapNotNullOrEmpty(dtMap)) {
			core.loadGMAOObjectMapComposition(dtMap);
		}
	}

	/**
	 * Returns null for a null or empty map; otherwise sets attribute "477" of the identity
	 * category to newStatus on every key of the map.
	 */
	public Map <String, Collection<String>> changePTStatus(String userId, Map <String, GMAOObject> ptMap, String newStatus){
		Map <String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(ptMap)){
			List<String> idList = new ArrayList<String>();
			idList.addAll(ptMap.keySet());
			String wkId = ptMap.values().iterator().next().getWorkspaceId();
			res = core.changeAttributeObjectIdList(
				userId, 
				wkId, 
				idList, 
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"477", 
				newStatus);
		}
		return res;
	}

	/**
	 * Same flow as changePTStatus, but writes attribute "457".
	 */
	public Map <String, Collection<String>> changeDTStatus(String userId, Map <String, GMAOObject> objMap, String newStatus){
		Map <String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(objMap)){
			List<String> idList = new ArrayList<String>();
			idList.addAll(objMap.keySet());
			String wkId = objMap.values().iterator().next().getWorkspaceId();
			res = core.changeAttributeObjectIdList(
				userId, 
				wkId, 
				idList, 
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"457", 
				newStatus);
		}
		return res;
	}

	/**
	 * Returns null when userId is null or empty or when there is no simulation; otherwise the
	 * facade's node list is turned into a map by buildErrorMap.
	 */
	public Map <String, Collection<String>> validateSimulation(String userId, WorkSimulation simulation){
		Map <String, Collection<String>> res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(userId) && simulation != null){
			NodeList nodeList = getGMAOFacade().validateSimulation(userId, simulation.getObjectId());
			res = A3DXMLUtils.buildErrorMap(nodeList);
		}
		return res;
	}

	/**
	 * Collects the wrapped objects and writes "OUI" for true or "NON" for false into attribute
	 * "592" for all of them at once. The workspace is the one of the first plan met in iteration
	 * order. Each plan is reinitialized only when the returned map is null or empty.
	 */
	public Map <String, Collection<String>> changeMultiYearPlanLocked(String userId, Map <String, GMAOObject> planMap, boolean bool){
		Map <String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(planMap)){
			List<IGTPObject> objList = new ArrayList<IGTPObject>();
			String workspaceId=null;
			for (GMAOObject plan : planMap.values()){
				if (workspaceId==null){
					workspaceId = plan.getWorkspaceId();
				}
				objList.add(plan.getObject());
			}
			String value = bool?"OUI":"NON";
			res = GTPDataFactory.getGTPDataFactory().getDataManager().changeAttributeObjectList(
				userId, 
				workspaceId, 
				objList, 
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"592", 
				value);
			if (!A3DUtils.mapNotNullOrEmpty(res)){
				for (GMAOObject plan : planMap.values()){
					plan.reinitializeObjComposition();
				}
			}
		}
		return res;
	}

	/**
	 * Same flow as changeMultiYearPlanLocked, but writes attribute "597".
	 */
	public Map <String, Collection<String>> changePlanificationPlanificationLocked(String userId, Map <String, GMAOObject> planificationMap, boolean bool){
		Map <String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(planificationMap)){
			List<IGTPObject> objList = new ArrayList<IGTPObject>();
			String workspaceId=null;
			for (GMAOObject planification : planificationMap.values()){
				if (workspaceId==null){
					workspaceId = planification.getWorkspaceId();
				}
				objList.add(planification.getObject());
			}
			String value = bool?"OUI":"NON";
			res = GTPDataFactory.getGTPDataFactory().getDataManager().changeAttributeObjectList(
				userId, 
				workspaceId, 
				objList, 
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"597", 
				value);
			if (!A3DUtils.mapNotNullOrEmpty(res)){
				for (GMAOObject planification : planificationMap.values()){
					planification.reinitializeObjComposition();
				}
			}
		}
		return res;
	}

	/**
	 * Same flow as changePTStatus, but writes attribute "488".
	 */
	public Map <String, Collection<String>> changeMultiYearPlanStatus(String userId, Map <String, GMAOObject> objMap, String newStatus){
		Map <String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(objMap)){
			List<String> idList = new ArrayList<String>();
			idList.addAll(objMap.keySet());
			String wkId = objMap.values().iterator().next().getWorkspaceId();
			res = core.changeAttributeObjectIdList(
				userId, 
				wkId, 
				idList, 
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"488", 
				newStatus);
		}
		return res;
	}

	/**
	 * Never returns null: with no budget-cost configuration, an empty configuration map, no paths
	 * or no resolvable objects the result is empty. planPlaces must not be null, because its keys
	 * are joined into the search.
	 */
	public Map<String, GMAOObject> getAllAvailableBudgetMap(String workspaceId, Map<String, IGTPObject> planPlaces, Date planBeginDate, Date planEndDate){
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		BudgetCostConfiguration conf = GMAOBCDataManager.getBCDataManager().getBudgetCostConfiguration(workspaceId);
		if (conf != null){
			Map<IGTPViewType,List<IGTPView>> map = conf.getBudgetCostMap();
			if (A3DUtils.mapNotNullOrEmpty(map)){
				// The result has the form A3D_OT_o.A3D_CAT_c.A3D_AT_start >= begin ET … end <=
				// endDate ET … status = ev ET … type = ev, four conditions joined by " ET ", with
				// each value wrapped in CDATA.
				StringBuilder sb = new StringBuilder(); // builds search expression
				IGTPObjectType ot = core.getA3DObjectType(workspaceId, A3DFixedConstants.A3D_OBJ_BUDGET_A3D_ID);
				IGTPAttributeTypeCategory cat = core.getA3DAttributeTypeCategory(workspaceId, "17");
				IGTPAttributeType at = core.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
				IGTPEnumValue ev = core.getA3DEnumValue(workspaceId, "1341");
				sb.append("A3D_OT_" + ot.getId());
				sb.append(".A3D_CAT_" + cat.getId());
				sb.append(".A3D_AT_" + at.getId());
				sb.append(" >= <![CDATA[" + A3DDateUtils.formatDateToBDD(planBeginDate) + "]]>");
				// at, and later ev, are reassigned before each condition, so the appends must stay
				// in this order for each condition to pair with its own attribute.
				at = core.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
				sb.append(" ET ");
				sb.append("A3D_OT_" + ot.getId());
				sb.append(".A3D_CAT_" + cat.getId());
				sb.append(".A3D_AT_" + at.getId());
				sb.append(" <= <![CDATA[" + A3DDateUtils.formatDateToBDD(planEndDate) + "]]>");
				at = core.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_BUDGET_STATUS_A3D_ID);
				sb.append(" ET ");
				sb.append("A3D_OT_" + ot.getId());
				sb.append(".A3D_CAT_" + cat.getId());
				sb.append(".A3D_AT_" + at.getId());
				sb.append(" = <![CDATA[" + ev.getId() + "]]>");
				at = core.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_BUDGET_TYPE_A3D_ID);
				ev = core.getA3DEnumValue(workspaceId, "1338");
				sb.append(" ET ");
				sb.append("A3D_OT_" + ot.getId());
				sb.append(".A3D_CAT_" + cat.getId());
				sb.append(".A3D_AT_" + at.getId());
				sb.append(" = <![CDATA[" + ev.getId() + "]]>");
				IGTPQuickSearchManager manager = null;
				List<IGTPQuickSearchPath> lstPath = new ArrayList<IGTPQuickSearchPath>();
				Map<String, Map<IGTPViewType, List<IGTPQuickSearchPath>>> lstPathByEnv = new HashMap<String, Map<IGTPViewType, List<IGTPQuickSearchPath>>>(); // recupere tous les paths par envelop
				String curId = "";
				Map<String, String> subEnvIdMap = new HashMap<String, String>(); // si deux envelop : un enfant et un parent link a place et presente dans la liste
				IGTPObjectType budget = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(workspaceId, A3DFixedConstants.A3D_OBJ_BUDGET_A3D_ID);
				IGTPRelationType hierarchyBudgetRelType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_A3D_ID);
				// One quick search per view type, limited to the plan places, joined as a
				// comma-separated id list.
				for (Map.Entry<IGTPViewType,List<IGTPView>> etr : map.entrySet()) {
					manager = core.executeQuickSearch(etr.getKey(), "482", A3DUtils.join(planPlaces.keySet(), ","), sb.toString(), -1, -1,
							1);
					// Gathers every budget-type object node on every path so that rankMap below
					// has a rank for each envelope met.
					Collection<String> allEnvId = new ArrayList<String>();
					if (manager != null){
						for (IGTPQuickSearchPath path : manager.getPathList()) {
							if (A3DUtils.listNotNullOrEmpty(path.getPathNodeList())) {
								for (IGTPQuickSearchPathNode pathNode : path.getPathNodeList()) {
									if (pathNode.isObjectNode() && ((GTPQuickSearchObjectNode) pathNode).getObjTypeId().equals(budget.getId())) {
										allEnvId.add(pathNode.getId());
									}
								}
							}
						}
					}
					Map<String,Integer> rankMap = GMAOBCDataManager.getBCDataManager().getEnvelopeRank(allEnvId); // necessaire pour savoir qui va etre filtre via subEnvIdMap
					for (IGTPView view : etr.getValue()) {
						if (manager != null) {
							// A null view keeps all paths of the search; otherwise only the paths
							// the view accepts.
							lstPath = view != null ? view.getValidPathList(manager.getPathList()) : manager.getPathList();
							if(A3DUtils.listNotNullOrEmpty(lstPath)) {
								for (IGTPQuickSearchPath path : lstPath) {
									curId = path.getLastObjectNode().getId();
									// When the parent type of the last object is not the budget
									// type, the envelope hangs from a place and its path is kept
									// under the envelope id and the view type.
									if(path.getParentObjTypeForLastObjectFromType(ot) != ot) {
										if(!lstPathByEnv.containsKey(curId)) {
											lstPathByEnv.put(curId, new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>());
										}
										if (!lstPathByEnv.get(curId).containsKey(etr.getKey())) {
											lstPathByEnv.get(curId).put(etr.getKey(), new ArrayList<IGTPQuickSearchPath>());
										}
										lstPathByEnv.get(curId).get(etr.getKey()).add(path);
									} else { // envelope reached through another envelope
										if (path.getLastRuleNode().getId().equals(hierarchyBudgetRelType.getId())) {
											// the envelope with the higher rank is the key, filtered out when both are kept
											if (rankMap.get(path.getNextToLastObjectNode().getId()) < rankMap.get(curId)) {
												subEnvIdMap.put(curId, path.getNextToLastObjectNode().getId());
											} else {
												subEnvIdMap.put(path.getNextToLastObjectNode().getId(), curId);
											}
										}
									}
								}
							}
						}
					}
				}
				// Second phase: filter nested envelopes, load the envelope objects, attach their
				// paths and fill the result.
				if (A3DUtils.mapNotNullOrEmpty(lstPathByEnv)) {
					List<String> envToRemove = new ArrayList<String>();
					if (A3DUtils.mapNotNullOrEmpty(subEnvIdMap)) {
						for (Map.Entry<String, String> etr : subEnvIdMap.entrySet()) {
							// A key is dropped only when it and its partner both have direct
							// paths; a nested envelope whose partner was not found stays in the
							// result.
							if (lstPathByEnv.containsKey(etr.getKey()) && lstPathByEnv.containsKey(etr.getValue())) {
								envToRemove.add(etr.getKey());
							}
						}
					}
					// One call fetches every envelope object whose paths were collected.
					List<IGTPObject> objLst = core.getObjectList(new ArrayList<String>(lstPathByEnv.keySet()));
					GMAOObject gmao = null;
					for (IGTPObject obj : objLst) {
						// Objects with no GMAOObject are skipped and do not appear in the result.
						if ((gmao = core.getGMAOObject(obj)) != null) {
							for (Map.Entry<IGTPViewType, List<IGTPQuickSearchPath>> etrPath : lstPathByEnv.get(gmao.getObjectId()).entrySet()) {
								for (IGTPQuickSearchPath path : etrPath.getValue()) {
									gmao.addPath(etrPath.getKey(), path);
								}
							}
							if (!envToRemove.contains(gmao.getObjectId())) {
								res.put(gmao.getObjectId(), gmao);
							}
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * Every element must be a PT, because each one is cast. Annual values shared by several PTs
	 * are added once to the HashSet. Because of &&, the annual values are changed only when the
	 * change on the PTs returns true.
	 */
	public boolean archivateActivatePT(String userId, Collection<GMAOObject> pTList, boolean archivate, String workspaceId, boolean useTarget) {
		Collection<GMAOObject> colAVPT = new HashSet<GMAOObject>();
		for (GMAOObject obj : pTList) {
			PT pt = (PT) obj;
			for (GMAOObject gmaoObj : pt.getAnnualValuePTMap().values()) {
				colAVPT.add(gmaoObj);
			}
		}
		return this.changeGMAOObjectMapStatus(userId, pTList, archivate, workspaceId, useTarget) && this.changeGMAOObjectMapStatus(userId, colAVPT, archivate, workspaceId, useTarget);
	}

	/**
	 * Same flow as archivateActivatePT for DTs and their annual values; every element must be a
	 * DT.
	 */
	public boolean archivateActivateDT(String userId, Collection <GMAOObject> dTList, boolean archivate, String workspaceId, boolean useTarget) {
		Collection<GMAOObject> colAVDT = new HashSet<GMAOObject>();
		for (GMAOObject obj : dTList) {
			DT dt = (DT) obj;
			for (GMAOObject gmaoObj : dt.getAnnualValueDTMap().values()) {
				colAVDT.add(gmaoObj);
			}
		}
		return this.changeGMAOObjectMapStatus(userId, dTList, archivate, workspaceId, useTarget) && this.changeGMAOObjectMapStatus(userId, colAVDT, archivate, workspaceId, useTarget);
	}

	public void sendMultiYearPlanCoordinatorValidationMail(String userId, MultiYearPlan plan, String newLevel, boolean partialValidation){
		// The partialValidation flag is passed to the facade as the string "1" or "0".
		this.getGMAOFacade().sendMultiYearPlanCoordinatorsPlanValidationMail(plan.getObjectId(), newLevel, userId, partialValidation?"1":"0");
	}

	/**
	 * Returns null when the facade gives no node list or no first node. A node whose RES value is
	 * "EMPTY" replaces the map with an empty one, dropping earlier entries. Any OBJ_NUM_ID that
	 * core cannot resolve makes the whole result null. Otherwise the map holds each resolved
	 * object under its id.
	 */
	public Map<String, GMAOObject> getDtObjectSource(String dtId) {
		Map<String, GMAOObject> sourceMap = null;
		NodeList nodeList = this.getGMAOFacade().getDtObjectSource(dtId);
		if (nodeList != null) {
			// Walks from the first item along its siblings rather than by index over the list.
			for (Node currentNode = nodeList.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {
				String res = A3DXMLUtils.tryToGetValue(currentNode, "RES");
				if (res != null && res.equals("EMPTY")) {
					sourceMap = new HashMap<String, GMAOObject>();
				} else {
					if (sourceMap == null) {
						sourceMap = new HashMap<String, GMAOObject>();
					}				
					res = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_NUM_ID");
					if (A3DStringUtils.stringNotNullOrEmpty(res)) {
						GMAOObject obj = core.getGMAOObject(res);
						if (obj == null) {
							return null;
						} else {
							sourceMap.put(res, obj);
						}
					}
				}
			}
		}
		return sourceMap;
	}
}
