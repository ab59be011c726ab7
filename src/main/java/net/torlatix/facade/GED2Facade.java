package net.torlatix.facade;

import org.w3c.dom.NodeList;

/**
 * Every operation returns a DOM NodeList.
 */
public interface GED2Facade
{
	//---------------------------------------------------------------
	// FE
	//---------------------------------------------------------------

	// a3dCreateAuditCampain : title,label,description,date debut,date fin, type de campagne :Audit/chasse aux gaspis,status,owner
	NodeList generateAuditCampain(String title, String label, String description, String startDate, String endDate, String type, String status, String owner);

	// sortie : cle, nom et hierarchie du lot
	NodeList getOperationList(String tranche);


	// sortie : cle, nom et hierarchie du lot
	NodeList getOperation(String cleLot);

	/**
	 * This takes an operation key, while getOperation takes a lot key.
	 */
	NodeList getOperationHierarchy(String operationKey);


	// retourne les liaisons doc - espace documentaire
	NodeList getDocumentNodeDocumentMap(String doc, String spaceKey);

	// le netnode main
	// le netnode description contient l'attribut keys
	NodeList getTableLines(String attributes, String doc, String nodeKey, String docKey);

	/**
	 * Primitive to launch analyze schema job
	 *
	 * @return status
	 */
	NodeList launchJobAnalyzeSchema();


	/**
	 * Primitive to launch delete unused documents
	 *
	 * @return NodeList with status
	 */
	NodeList launchJobDeleteUnusedDocs();


	/**
	 * Primitive to get path of a directory
	 *
	 * @param rep directory key
	 * 
	 * @return path
	 */
	NodeList getDirectoryPath(String rep);
}
