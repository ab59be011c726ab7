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
	NodeList getObjectListA3DAttributeList(String a3dOtId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag);

	/**
	 * This matches the previous overload plus a tabJointure array.
	 */
	NodeList getObjectListA3DAttributeList(String a3dOtId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag, String[] tabJointure);
	
	// changer de gamme
	NodeList changeMaintenanceGammeCIC(List<String> idList, String newMaintenanceGamme);

	// alerter chargé de contrats sur les échéances de contrats
	NodeList sendContractCoordinatorAlertMail();

	// mail lien validation
	NodeList sendMultiYearPlanCoordinatorsPlanValidationMail(String idPlan, String numLevel, String userId, String isPartial);

	/**
	 * The two booleans are independent flags: dvm and warr.
	 */
	NodeList updateCICInstanceDTR(String  cicId, String speId, boolean dvm, boolean warr );

	NodeList validateSimulation( String userId, String simulationId);

	NodeList getObjectListAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag);

	NodeList getObjectListAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag, String[] tabJointure);
	
	NodeList getA3dAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag);
	
	/**
	 * The isA3dId flag is passed straight to the implementation alongside the filter arrays.
	 */
	NodeList getAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, boolean isA3dId, String[] tabRet, String[] tabTag);

	NodeList prepareMaintenanceEngine(String wkId, String date);

	NodeList launchMaintenanceEngine();

	NodeList getNbMaintenanceEngineJob();

	NodeList getAlertEngineLog(String wkId, String lstType);

	NodeList getAlertEngineLogLine(String logId);

	NodeList launchRegulationEngine(String wkId, String date);

	NodeList launchContractActivationEngine(String wkId, String date);

	NodeList launchContractTermEngine(String wkId, String date);

	NodeList launchContractRappelEngine(String wkId, String date);
	
	// Moteur qui va gérer les Activation, Terme, expiration et attente renouvellement les contrats
	NodeList launchContractEngine(String wkId, String date);
	
	//---------------------------------------------------------------
	// FRONTEND
	//---------------------------------------------------------------

	// CNX
	NodeList getDatabaseProperties();

	NodeList setDatabaseProperties(Map<String, String> map);

	// Journal des anomalies
	NodeList getGTPErrors();

	NodeList deleteGTPErrors();
	
	//Fonction qui doit renvoyer la version par rapport au key de l'objet et sa version
	NodeList getGMAOObjectVersion(String objId);
	NodeList incrementGMAOObjectListVersion(Collection<String> obsjIdLst);
	/**
	 * The objIdLst and objVersionLst lists are passed as separate parallel lists.
	 */
	NodeList lockAndCheckGMAOObjectIsInConflict(List<String> objIdLst,List<String> objVersionLst);
	NodeList getGMAOObjectsVersion(Set<String> idObjs);

	NodeList getNbRegulationEngineJob();

	NodeList prepareRegulationEngine(String wkId, String date);

	/**
	 * Overloads the two-argument launchRegulationEngine; this version takes no arguments.
	 */
	NodeList launchRegulationEngine();
	
	NodeList getDtObjectSource(String dtId);
}
