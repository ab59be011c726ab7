/*
 * Sends alert and regulation rule requests through executionImpl.executeRequestWithoutTag. Each
 * method puts its arguments into a string map under the server's parameter names, passes a request
 * code and returns the server nodes unfiltered. Nothing is stored between calls, so the methods
 * can be called in any order.
 */
package net.torlatix.adapter;

import java.util.HashMap;

import net.torlatix.facade.PrevitacheFacade;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class PrevitacheFacadeAdapter extends FacadeAdapter implements	PrevitacheFacade {
	private static final long serialVersionUID = 2159959982584875668L;

	public NodeList getLstRulesMaintenance() {
		// No parameters are needed here, but an empty map is still passed because the executor's
		// signature requires one.
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequestWithoutTag("PREV.1", param);
	}

	public NodeList getLstRegulationRules(String workspaceId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WORKSPACE_ID", workspaceId);
		return executionImpl.executeRequestWithoutTag("PREV.7", param);
	}
	
	public NodeList getLstAlertRules(String workspaceId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WORKSPACE_ID", workspaceId);
		return executionImpl.executeRequestWithoutTag("PREV.8", param);
	}
	
	/**
	 * All nine values are sent as strings, including the dates and the delay, so the caller must
	 * format them. Only the first returned node is given back, and an empty result yields null, as
	 * NodeList.item does for an index out of range.
	 */
	public Node createRegulationAlert(String workspaceId,
			String lib, String action, String delay, String dateAlert,
			String datePrevue, String typeRegulation, String resMod, String ruleId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WORKSPACE_ID", workspaceId);
		param.put("ALERT_LIB", lib);
		param.put("ACTION", action);
		param.put("DELAY", delay);
		param.put("DATE_ALERT", dateAlert);
		param.put("DATE_PREVUE", datePrevue);
		param.put("TYPE_REGULATION", typeRegulation);
		param.put("RES_MOD", resMod);
		param.put("RULE_ID", ruleId);
		return executionImpl.executeRequestWithoutTag("PREV.9", param).item(0);
	}

	public NodeList getRelAndObjTypeAlerte(String idWorkspace) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDWORKSPACE", idWorkspace);
		return executionImpl.executeRequestWithoutTag("PREV.2", param);
	}

	/**
	 * The two ids go under IDRELGROUPTYPE and IDOBJECTTYPE. The IDOBJECTTYPE key is shared with
	 * isExistAlert, where it carries the alert's object template.
	 */
	public NodeList getRelForObjType(String idRelGroupTemplate,	String idObjTemplate) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDRELGROUPTYPE", idRelGroupTemplate);
		param.put("IDOBJECTTYPE", idObjTemplate);
		return executionImpl.executeRequestWithoutTag("PREV.3", param);
	}

	public NodeList loadAttributsValues(String constraintFormule, String idObject){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("FORMULE_CSTR", constraintFormule);
		param.put("OBJ_ID", idObject);
		return executionImpl.executeRequestWithoutTag("PREV.4", param);
	}

	/**
	 * Uses the same constraint formula as loadAttributsValues, but for several objects passed as
	 * one string under OBJ_LIST, which takes one request instead of one per object.
	 */
	public NodeList loadAttributsValuesForObjects(String constraintFormule,	String idObjects) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("FORMULE_CSTR", constraintFormule);
		param.put("OBJ_LIST", idObjects);
		return executionImpl.executeRequestWithoutTag("PREV.5", param);
	}

	public NodeList isExistAlert(String idObjTemplateAlerte,
			String idObj, String idRule, String idRelTemplate) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJECTTYPE", idObjTemplateAlerte);
		param.put("IDOBJECT", idObj);
		param.put("IDRULE", idRule);
		param.put("IDRELTEMPLATE", idRelTemplate);
		return executionImpl.executeRequestWithoutTag("PREV.6", param);
	}

	public NodeList getRuleRegulationAlertList(String objId, String ruleId){
		HashMap<String,String> param=new HashMap<String,String>();
		param.put("OBJ_ID", objId);
		param.put("RULE_ID", ruleId);
		return executionImpl.executeRequestWithoutTag("PREV.10",param);
	}
}
