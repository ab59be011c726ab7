package net.torlatix.facade.specific;

/**
 * Facade for CNRS-specific processing: file integration, levels, staff and surface totals, virtual
 * counting points and links between premises and implantations.
 */
public interface CNRSFacade {
	
	/**
	 * M?thode d'integration des fichiers CNRS de jboss
	 * @param folder Nom du folder du site
	 * @param filename Nom du fichier XLS
	 * @param siteId Nom du site
	 * @param createBaIfNotExist
	 * 
	 * @return MSG template
	 */
	String integrateCNRSFile(String folder, String filename, String siteId, Boolean createBaIfNotExist);
	
	/**
	 * Traitement des niveaux d'un batiment.
	 * @param batId
	 * @param conformSignature
	 */	
	void NiveauOfBatiment(String batId, String conformSignature);
	
	/**
	 * Traitement des niveaux d'un site.
	 * @param siteId
	 */	
	void NiveauOfSite(String siteId);
	
	/**
	 * Fonction r?cursive de re-calcul des surfaces et effectifs, prenant comme parent de d?part le site en paramètre
	 * 
	 * @param siteId
	 */
	void computeCNRSStaffAndSurfaces(String siteId);
	
	/**
	 * Ajout des automates virtuels des locaux CNRS, comportant une propriété de type capteur virtuelle, et une relation entre le local et unautomate et entre le capteur et l?automate.
	 * @param siteId
	 */
	void createCNRSVirtualCountingPoints(String siteId);
	
	/**
	 * Permet de créer une relation entre un local CNRS et un implantation T25_Local. 
	 * Relation = siteId + "-" + localName si elle déjp existe => écrasement sinon c'est une création
	 * 
	 * @param localName
	 * @param implantationId
	 * @return templateId
	 */	
	String linkLocalToImplantation(String localName, String implantationId);
	
	/**
	 * Relie les locaux CNRS pour un site donnée
	 * @param siteId
	 * @param implantationCode
	 */
	String linkLocalToImplantationUpdate(String siteId, String implantationCode);

}
