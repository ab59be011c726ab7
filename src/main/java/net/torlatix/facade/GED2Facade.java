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

	// a3dCreateAuditCampain : nom, ids et noms des perimetres, fichiers, createur, utilisateurs, associations perimetre-batiment et perimetre-utilisateur
	NodeList generateAuditCampain(String campainName, String perimeterIdList, String perimeterList, String fileList, String creatorId, String userList, String perimeterBuildingAssociationList, String perimeterUserAssociationList);

	// sortie : cle, nom et hierarchie du lot
	NodeList getOperationList(String userId);


	// sortie : cle, nom et hierarchie du lot
	NodeList getOperation(String id);

	/**
	 * This takes an operation id, as getOperation does.
	 */
	NodeList getOperationHierarchy(String operationId);


	// retourne les liaisons doc - espace documentaire
	NodeList getDocumentNodeDocumentMap(String operationId, String nodeId);

	// le netnode main
	// le netnode description contient l'attribut keys
	NodeList getTableLines(String sqlSelect, String sqlFrom, String sqlWhere, String idList);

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
	 * @param dirName directory name
	 * 
	 * @return path
	 */
	NodeList getDirectoryPath(String dirName);
}
