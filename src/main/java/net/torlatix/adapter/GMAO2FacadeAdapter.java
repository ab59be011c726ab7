/*
 * Maps each GMAO2Facade call onto a numbered backend request or service: a method copies its
 * arguments into a map under fixed key names, hands it to the inherited executionImpl with an id
 * such as "GMAO.53", and returns the NodeList that comes back. Collections and arrays are
 * flattened to strings by A3DUtils helpers first. Shorter overloads forward to fuller ones, and
 * the dated engine launches share launchEngine. The class keeps no state of its own beyond what
 * FacadeAdapter supplies.
 */
package net.torlatix.adapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.facade.GMAO2Facade;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.NodeList;

/**
 *
 * <p>
 * Titre : GMAO2FacadeAdapter
 * </p>
 */
public abstract class GMAO2FacadeAdapter extends FacadeAdapter implements GMAO2Facade {

	private static final long serialVersionUID = 1L;


	/**
	 * Passes null as the join list, so the request goes out with no A3D_JOIN_LIST key at all.
	 */
	@Override
	public NodeList getObjectListA3DAttributeList(String a3dOtId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag) {
		return getObjectListA3DAttributeList(a3dOtId, objIdList, tabCat, tabAtt, tabRet, tabTag, null);
	}
	
	
	@Override
	public NodeList getObjectListA3DAttributeList(String a3dOtId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag, String[] tabJointure) {
		// Every key here carries the A3D_ prefix and the request is GMAO.53, while
		// getObjectListAttributeList builds the same shape of map without the prefix and sends
		// GMAO.63.
		Map<String,String> params = new HashMap<>();
		params.put("OBJ_TEMPLATE_A3D_NUM_ID", a3dOtId);
		params.put("OBJ_ID_LIST", A3DUtils.collectionToString(objIdList));
		params.put("A3D_CAT_LIST", A3DUtils.tabToString(tabCat));
		params.put("A3D_ATT_LIST", A3DUtils.tabToString(tabAtt));
		params.put("A3D_RET_TYPE_LIST", A3DUtils.tabToString(tabRet));
		params.put("A3D_TAG_LIST", A3DUtils.tabToString(tabTag));
		// A null join list leaves its key out of the map instead of storing a flattened null.
		if (tabJointure != null) {
			params.put("A3D_JOIN_LIST", A3DUtils.tabToString(tabJointure));
		}
		// Unlike the executeRequestWithoutTag calls elsewhere in this class, this call also passes
		// the names "OBJECTS" and "OBJECTS_ROW".
		return executionImpl.executeRequest("GMAO.53", params, "OBJECTS", "OBJECTS_ROW");
	}

	@Override
	public NodeList changeMaintenanceGammeCIC(List<String> idList, String newMaintenanceGamme) {
		Map<String,String> params = new HashMap<>();
		params.put("OBJ_ID_LIST", A3DUtils.collectionToString(idList));
		params.put("ATT_VALUE", newMaintenanceGamme);
		return executionImpl.executeRequestWithoutTag("GMAO.55", params);
	}


	@Override
	public NodeList sendContractCoordinatorAlertMail() {
		// The service takes no inputs, so an empty map is sent; the service calls use
		// Object-valued maps where request calls use String-valued ones.
		Map<String,Object> param  = new  HashMap<>();
		return executionImpl.executeService("GMAO2Service.sendMailToCWCoordinator",param, "response");
	}


	@Override
	public NodeList sendMultiYearPlanCoordinatorsPlanValidationMail(String idPlan, String numLevel, String userId, String isPartial) {
		Map<String,Object>  param  = new  HashMap<>();
		param.put("OBJ_NUM_ID"   , idPlan   );
		param.put("Level"        , numLevel );
		param.put("USER_NUM_ID"  , userId   );
		param.put("PartialSave"  , isPartial);

		return executionImpl.executeService("GMAO2Service.sendMailToMultiYearPlanCoordinator", param, "response");
	}


	@Override
	public NodeList updateCICInstanceDTR(String cicId, String speId, boolean dvm, boolean warr) {
		Map<String, String> params = new HashMap<>();
		
		params.put("CIC_ID", cicId);
		params.put("CIC_ID", cicId);
		// Booleans are encoded as the strings "1" and "0", the same form getAttributeList uses for
		// IS_A3D_ID.
		params.put("DVM", dvm ? "1" : "0");
		params.put("WARR", warr ? "1" : "0");
		
		return executionImpl.executeRequestWithoutTag("GMAO.58", params);
	}


	@Override
	public NodeList validateSimulation(String userId, String simulationId) {
		Map<String, String> params = new HashMap<>();
		params.put("USER_ID", userId);
		params.put("SIMULATION_ID", simulationId);
		return executionImpl.executeRequestWithoutTag("GMAO.62", params);
	}


	@Override
	public NodeList getObjectListAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag) {
		// Like the A3D variant, this overload forwards a null join list, so JOIN_LIST is omitted.
		return getObjectListAttributeList(otId, objIdList, tabCat, tabAtt, tabRet, tabTag, null);
	}


	@Override
	public NodeList getObjectListAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag, String[] tabJointure) {
		Map<String,String> params = new HashMap<>();
		params.put("OBJ_TEMPLATE_NUM_ID", otId);
		params.put("OBJ_ID_LIST", A3DUtils.collectionToString(objIdList));
		params.put("CAT_LIST", A3DUtils.tabToString(tabCat));
		params.put("ATT_LIST", A3DUtils.tabToString(tabAtt));
		params.put("RET_TYPE_LIST", A3DUtils.tabToString(tabRet));
		params.put("TAG_LIST", A3DUtils.tabToString(tabTag));
		if (tabJointure != null) {
			params.put("JOIN_LIST", A3DUtils.tabToString(tabJointure));
		}
		return executionImpl.executeRequest("GMAO.63", params, "OBJECTS", "OBJECTS_ROW");
	}


	@Override
	public NodeList getA3dAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag) {
		// Fixes isA3dId to true; a caller that needs "0" must call getAttributeList directly.
		return getAttributeList(otId, objIdList, tabCat, tabAtt, true, tabRet, tabTag);
	}


	@Override
	public NodeList getAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, boolean isA3dId, String[] tabRet, String[] tabTag) {
		Map<String,String> params = new HashMap<>();
		params.put("OBJ_TEMPLATE_NUM_ID", otId);
		// This request names its id and category keys LST_OBJ_ID and CAT_ID_LIST, unlike GMAO.53
		// and GMAO.63, yet keeps the A3D_-prefixed return-type and tag keys.
		params.put("LST_OBJ_ID", A3DUtils.collectionToString(objIdList));
		params.put("CAT_ID_LIST", A3DUtils.tabToString(tabCat));
		params.put("ATT_TYPE_ID_LIST", A3DUtils.tabToString(tabAtt));
		params.put("IS_A3D_ID", isA3dId?"1":"0");
		params.put("A3D_RET_TYPE_LIST", A3DUtils.tabToString(tabRet));
		params.put("A3D_TAG_LIST", A3DUtils.tabToString(tabTag));
		return executionImpl.executeRequest("GMAO.64", params, "OBJECTS", "OBJECTS_ROW");
	}


	@Override
	public NodeList prepareMaintenanceEngine(String wkId, String date) {
		// Sends the same workspace and P_DATE pair that launchEngine builds, but as GMAO.65.
		Map<String, String> params = new HashMap<>();
		params.put(A3DGTPConstants.CST_WORKSPACE_ID, wkId);
		params.put("P_DATE", date);

		return executionImpl.executeRequestWithoutTag("GMAO.65", params);
	}


	@Override
	public NodeList getNbMaintenanceEngineJob() {
		// Requests with no inputs still receive an empty map rather than null.
		Map<String, String> params = new HashMap<>();
		return executionImpl.executeRequestWithoutTag("GMAO.66", params);
	}


	@Override
	public NodeList launchMaintenanceEngine() {
		Map<String, String> params = new HashMap<>();
		return executionImpl.executeRequestWithoutTag("GMAO.67", params);
	}


	@Override
	public NodeList getAlertEngineLog(String wkId, String lstType) {
		Map<String, String> params = new HashMap<>();
		params.put(A3DGTPConstants.CST_WORKSPACE_ID, wkId);
		params.put("ALERT_ENGINE_LOG_TYPE", lstType);
		return executionImpl.executeRequestWithoutTag("GMAO.54", params);
	}


	@Override
	public NodeList getAlertEngineLogLine(String logId) {
		Map<String, String> params = new HashMap<>();
		params.put("ALERT_ENGINE_LOG_NUM_ID", logId);
		return executionImpl.executeRequestWithoutTag("GMAO.56", params);
	}


	/**
	 * Runs the engine request "GMAO.&lt;reqId&gt;" for the given workspace and date.
	 */
	protected NodeList launchEngine(String wkId, String date, String reqId) {
		Map<String, String> params = new HashMap<>();
		params.put(A3DGTPConstants.CST_WORKSPACE_ID, wkId);
		params.put("P_DATE", date);
		// reqId is appended as text, so launchRegulationEngine's "57" yields the request id
		// "GMAO.57"; nothing checks that reqId is numeric.
		return executionImpl.executeRequestWithoutTag("GMAO." + reqId, params);
	}


	@Override
	public NodeList launchRegulationEngine(String wkId, String date) {
		// The dated launch methods differ only in the suffix they pass: 57, 59, 60, 61 and 69.
		return launchEngine(wkId, date, "57");
	}


	@Override
	public NodeList launchContractActivationEngine(String wkId, String date) {
		return launchEngine(wkId, date, "59");
	}


	@Override
	public NodeList launchContractTermEngine(String wkId, String date) {
		return launchEngine(wkId, date, "60");
	}


	@Override
	public NodeList launchContractRappelEngine(String wkId, String date) {
		return launchEngine(wkId, date, "61");
	}
	
	@Override
	public NodeList launchContractEngine(String wkId, String date) {
		return launchEngine(wkId, date, "69");
	}


	@Override
	public NodeList getDatabaseProperties() {
		Map<String, String> params = new HashMap<>();
		return executionImpl.executeRequestWithoutTag("GMAO.68", params);
	}


	@Override
	public NodeList setDatabaseProperties(Map<String, String> map) {
		// Both strings start empty, so a null or empty map still sends PARAM_IDS and PARAM_VALUES
		// as empty strings.
		String ids = "";
		String values = "";
		if (A3DUtils.mapNotNullOrEmpty(map)) {
			// Keys and values are appended in the same pass, so the nth id and the nth value
			// always come from the same entry, in whatever order the map iterates.
			for (Map.Entry<String, String> current : map.entrySet()) {
				// A comma goes in only once ids holds something, so no separator is added before
				// the first entry: entries a=1 then b=2 give ids "a,b" and values "1,2".
				if (A3DStringUtils.stringNotNullOrEmpty(ids)) {
					ids += ",";
					values += ",";
				}
				ids += current.getKey();
				values += current.getValue();
			}
		}
		Map<String, String> params = new HashMap<>();
		params.put("PARAM_IDS", ids);
		params.put("PARAM_VALUES", values);
		return executionImpl.executeRequestWithoutTag("GMAO.70", params);
	}


	@Override
	public NodeList getGTPErrors() {
		Map<String, String> params = new HashMap<>();
		return executionImpl.executeRequestWithoutTag("GMAO.71", params);
	}


	@Override
	public NodeList deleteGTPErrors() {
		Map<String, String> params = new HashMap<>();
		return executionImpl.executeRequestWithoutTag("GMAO.72", params);
	}


	@Override
	public NodeList getGMAOObjectVersion(String objId) {
		Map<String, String> params = new HashMap<>();
		params.put("OBJ_NUM_ID", objId);
		return executionImpl.executeRequestWithoutTag("GMAO.73", params);
	}


	@Override
	public NodeList incrementGMAOObjectListVersion(Collection<String> obsjIdLst) {
		Map<String, String> params = new HashMap<>();
		// Uses A3DUtils.join with an explicit "," instead of the collectionToString helper used by
		// the object-list requests.
		params.put("OBJ_ID_LIST", A3DUtils.join(obsjIdLst, ","));
		return executionImpl.executeRequestWithoutTag("GMAO.74", params);
	}


	@Override
	public NodeList lockAndCheckGMAOObjectIsInConflict(List<String> objIdLst, List<String> objVersionLst) {
		Map<String, String> param = new HashMap<>();

		// Ids and versions are joined separately, so the backend can pair them only by position;
		// both lists must list the same objects in the same order.
		param.put("OBJ_ID_LIST", A3DUtils.join(objIdLst, ","));
		param.put("OBJ_VERSION_LIST", A3DUtils.join(objVersionLst, ","));
		return executionImpl.executeRequestWithoutTag("GMAO.75", param);
	}


	@Override
	public NodeList getGMAOObjectsVersion(Set<String> idObjs) {
		Map<String, String> param = new HashMap<>();

		// Sends the same joined OBJ_ID_LIST key as the single-object and increment requests, here
		// for a set of ids.
		param.put("OBJ_ID_LIST", A3DUtils.join(idObjs, ","));
		return executionImpl.executeRequestWithoutTag("GMAO.76", param);
	}


	@Override
	public NodeList getNbRegulationEngineJob() {
		Map<String, String> params = new HashMap<>();
		return executionImpl.executeRequestWithoutTag("GMAO.77", params);
	}


	@Override
	public NodeList prepareRegulationEngine(String wkId, String date) {
		// Mirrors prepareMaintenanceEngine with the same workspace and date keys, sent as GMAO.78.
		Map<String, String> params = new HashMap<>();
		params.put(A3DGTPConstants.CST_WORKSPACE_ID, wkId);
		params.put("P_DATE", date);

		return executionImpl.executeRequestWithoutTag("GMAO.78", params);
	}


	@Override
	public NodeList launchRegulationEngine() {
		Map<String, String> params = new HashMap<>();
		return executionImpl.executeRequestWithoutTag("GMAO.79", params);
	}


	@Override
	public NodeList getDtObjectSource(String dtId) {
		Map<String,String>  param  = new  HashMap<>();
		// The dtId is sent under the generic OBJ_NUM_ID key, the same key getGMAOObjectVersion
		// uses.
		param.put("OBJ_NUM_ID", dtId);
		return executionImpl.executeRequestWithoutTag("GMAO.80", param);
	}

}
