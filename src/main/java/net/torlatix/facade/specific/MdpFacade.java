package net.torlatix.facade.specific;

import nanoxml.XMLElement;

/**
 * Facade for MDP-specific processing: implantation addresses, site XML trees, import launching and
 * logs, and SIMA or Planet difference files.
 */
public interface MdpFacade {
	
	/**
	 * Fonction de mise a jour des adresses d'implantation a partir de celles des BA (Crée/Supprime/Modifie en fonction des valeurs des BA)
	 * @param siteId
	 * @return templateId
	 */
	String majAdressesFromBA(String siteId);
	
	/**
	 * Retourne le document XML contenant la liste des sites non archives avec 
	 * son nom, son code, son type de relation, son etat d'implantation et son type conforme.
	 * 
	 * @return {@link XMLElement} 
	 */
	XMLElement getAllCompaniesAndUsers();
	
	/**
	 * Recuperer toutes les informations d'un site
	 * @param companyId : le code du site
	 * @param siteId
	 * @param relationTypeId : le type de relation
	 * @param viewMode
	 * @return XMLElement : <object><info id="" typeid="" code="" name="" parentid="" creationdate="" lastupdatedate="" logincreation="" loginlastupdate="" comment="" isArchived="" partName=""></info><liste-attributs></liste-attributs><liste-relations> <relation code="" typeid="" nbr="" nbrLinks="" name="" oldRels="" netId="">  <site id="" code="" name="" />  <site id="" code="" name="" /> </relation>  ...</object>
	 */
	XMLElement getSiteElement(String companyId, String siteId, String relationTypeId, String viewMode);
	
	/**
	 * Supprime tous les objects de type info et relation associes au site
	 * @return XMLElement
	 */
	XMLElement deleteAllOperationsObjects();
	
	/**
	 * Genere le log de l'import.
	 * @param importId	: id du template Document d'import
	 * @param fileName	: le nom du fichier Excel importé
	 * @param siteId	: le site où l'opération avait lieu (création du site)
	 */
	XMLElement generateGoImportLog(String importId, String fileName, String siteId);
	
	/**
	 * Lance l'import Document Excel avec infos d'implantation.
	 * @param importId	: id du template Document d'import 
	 * @param args
	 * @param siteId
	 * @param type
	 * @return
	 */
	String launchGoImport(String importId, String args, String siteId, String type);
	
	/**
	 * @param note disque dur expert : format YY/MM/DD autorisé uniquement
	 * @param siteCode code du site sur lequel on souhaite calculer la redevance locative
	 * @return
	 */
	String repriseQuotidienne(String note, String siteCode, String type);
	
	/**
	 * Request pour créer le fichier SIMA avec les différences pour chaque site.
	 * 
	 * @param mappingFile Fichier de mapping.
	 * @param dataFolderPath : Dossier des données
	 * @param diffPartialName
	 * @param logLevel
	 * @param logFile
	 */
	int createSIMADiffFile(String mappingFile, String dataFolderPath, String diffPartialName, String logLevel, String logFile);

	/**
	 * Same parameters as createSIMADiffFile, but produces the Planet difference file instead of
	 * the SIMA one.
	 */
	int createPlanetDiffFile(String mappingFile, String dataFolder, String diffpartialFile,String logLevel, String logFile);
}
