package net.torlatix.facade;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.NodeList;

/**
 * Every operation returns a DOM NodeList.
 */
public interface GMAO2Facade
{
	//---------------------------------------------------------------
	// BACKEND GMAO
	//---------------------------------------------------------------

	// sortie accrochee aux doi
	NodeList getObjectListA3DAttributeList(String type, Collection<String> keys, String[] attributeNames, String[] nodeAttributes, String[] nodeNames, String[] nodeValues);

	/**
	 * This matches the previous overload plus an order_by array.
	 */
	NodeList getObjectListA3DAttributeList(String type, Collection<String> keys, String[] attributeNames, String[] nodeAttributes, String[] nodeNames, String[] nodeValues, String[] order_by);
	
	// changer de gamme
	NodeList changeMaintenanceGammeCIC(List<String> keys, String gammeKey);

	// alerter chargé de contrats sur les échéances de contrats
	NodeList sendContractCoordinatorAlertMail();

	// mail lien validation
	NodeList sendMultiYearPlanCoordinatorsPlanValidationMail(String userKey, String planKey, String url, String dtCreate);

	/**
	 * The two booleans are independent flags: forceStatus and durationToSeconds.
	 */
	NodeList updateCICInstanceDTR(String  cic, String dtr, boolean forceStatus, boolean durationToSeconds );

	NodeList validateSimulation( String simulationKey, String IsA3Enabled);

	NodeList getObjectListAttributeList(String type, Collection<String> keys, String[] attributeNames, String[] nodeAttributes, String[] nodeNames, String[] nodeValues);

	NodeList getObjectListAttributeList(String type, Collection<String> keys, String[] attributeNames, String[] nodeAttributes, String[] nodeNames, String[] nodeValues, String[] order_by);
	
	NodeList getA3dAttributeList(String levelName, Collection<String> keys, String[] attributeNames, String[] nodeAttributes, String[] nodeNames, String[] nodeValues);
	
	/**
	 * The through_sql flag is passed straight to the implementation alongside the filter arrays.
	 */
	NodeList getAttributeList(String table, Collection<String> keys, String[] attributeNames, String[] attributeFilterValues, boolean through_sql, String[] nodeNames, String[] nodeValues);

	NodeList prepareMaintenanceEngine(String uri, String dt);

	NodeList launchMaintenanceEngine();

	NodeList getNbMaintenanceEngineJob();

	NodeList getAlertEngineLog(String engineKey, String osgiKey);

	NodeList getAlertEngineLogLine(String status);

	NodeList launchRegulationEngine(String processName, String jobKey);

	NodeList launchContractActivationEngine(String objectKey, String processKey);

	NodeList launchContractTermEngine(String objectKey, String processKey);

	NodeList launchContractRappelEngine(String objectKey, String processKey);
	
	// Moteur qui va gérer les Activation, Terme, expiration et attente renouvellement les contrats
	NodeList launchContractEngine(String objectKey, String processKey);
	
	//---------------------------------------------------------------
	// FRONTEND
	//---------------------------------------------------------------

	// CNX
	NodeList getDatabaseProperties();

	NodeList setDatabaseProperties(Map<String, String> dbProperties);

	// Journal des anomalies
	NodeList getGTPErrors();

	NodeList deleteGTPErrors();
	
	//Fonction qui doit renvoyer la version par rapport au key de l'objet et sa version
	NodeList getGMAOObjectVersion(String object);
	NodeList incrementGMAOObjectListVersion(Collection<String> ListGAMO);
	/**
	 * The objectKey and version lists are passed as separate parallel lists.
	 */
	NodeList lockAndCheckGMAOObjectIsInConflict(List<String> objectKey,List<String> version);
	NodeList getGMAOObjectsVersion(Set<String> objectsKey);

	NodeList getNbRegulationEngineJob();

	NodeList prepareRegulationEngine(String eqKey, String closeKey);

	/**
	 * Overloads the two-argument launchRegulationEngine; this version takes no arguments.
	 */
	NodeList launchRegulationEngine();
	
	NodeList getDtObjectSource(String objectKey);
}
