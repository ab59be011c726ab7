package net.torlatix.facade;

/**
 * Every call returns raw DOM nodes, so callers must read the XML structure themselves.
 */
public interface PrevitacheFacade
{
	public org.w3c.dom.NodeList getLstRulesMaintenance();

	public org.w3c.dom.NodeList getLstRegulationRules(String regulation);

	public org.w3c.dom.NodeList getRuleRegulationAlertList(String objectID, String regulationID);

	public org.w3c.dom.NodeList getLstAlertRules(String objectID);

	/**
	 * All alert fields, including start, end and level, are passed as Strings.
	 */
	public org.w3c.dom.Node createRegulationAlert(String rule_objectID, String regulation_objectID, String objectID, String alert, String alert_name, String alert_description,
			String alert_start, String alert_end, String alert_level);

	public org.w3c.dom.NodeList getRelAndObjTypeAlerte(String idRegulation);

	public org.w3c.dom.NodeList getRelForObjType(String objectID, String objectType);

	public org.w3c.dom.NodeList loadAttributsValues(String objectID, String objectType);

	public org.w3c.dom.NodeList loadAttributsValuesForObjects(String value, String objectType);

	public org.w3c.dom.NodeList isExistAlert(String data_objectId, String statut, String objectID, String relationId);
}
