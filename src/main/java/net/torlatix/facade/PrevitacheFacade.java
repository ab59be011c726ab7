/*
 * Declares rule, alert and attribute lookups that return W3C DOM NodeLists, with
 * createRegulationAlert returning a single DOM Node. Every argument, ids and dates included, is a
 * String.
 */
package net.torlatix.facade;

public interface PrevitacheFacade
{
	public org.w3c.dom.NodeList getLstRulesMaintenance();

	public org.w3c.dom.NodeList getLstRegulationRules(String workspaceId);

	public org.w3c.dom.NodeList getRuleRegulationAlertList(String objId, String ruleId);

	public org.w3c.dom.NodeList getLstAlertRules(String workspaceId);

	/**
	 * All alert fields, including the alert and planned dates, are passed as Strings.
	 */
	public org.w3c.dom.Node createRegulationAlert(String workspaceId, String lib, String action, String delay, String dateAlert, String datePrevue,
			String typeRegulation, String resMod, String ruleId);

	public org.w3c.dom.NodeList getRelAndObjTypeAlerte(String idWorkspace);

	public org.w3c.dom.NodeList getRelForObjType(String idRelGroupTemplate, String idObjTemplate);

	public org.w3c.dom.NodeList loadAttributsValues(String constraintFormule, String idObject);

	/**
	 * Takes several object ids in one String, where loadAttributsValues takes a single object id.
	 */
	public org.w3c.dom.NodeList loadAttributsValuesForObjects(String constraintFormule, String idObjects);

	public org.w3c.dom.NodeList isExistAlert(String idObjTemplateAlerte, String idObj, String idRule, String idRelTemplate);
}
