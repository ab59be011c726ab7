package net.torlatix.facade.specific;

/**
 * Facade for CNRS-specific processing: file integration, levels, staff and surface totals, virtual
 * counting points and links between premises and implantations.
 */
public interface CNRSFacade {
	
	/**
	 * M?thode d'integration des fichiers CNRS de jboss
	 * @param mapFile Fichier de mapping
	 * @param dwgFile Fichier DWG
	 * @param xlsFile Nom du fichier XLS
	 * @param importDwg
	 * 
	 * @return MSG template
	 */
	String integrateCNRSFile(String mapFile, String dwgFile, String xlsFile, Boolean importDwg);
	
	/**
	 * Traitement des niveaux d'un batiment.
	 * @param fileIn
	 * @param fileOut
	 */	
	void NiveauOfBatiment(String fileIn, String fileOut);
	
	/**
	 * Traitement des niveaux d'un site.
	 * @param fileOut
	 */	
	void NiveauOfSite(String fileOut);
	
	/**
	 * Fonction r?cursive de re-calcul des surfaces et effectifs, prenant comme parent de d?part le site en paramètre
	 * 
	 * @param fileOut
	 */
	void computeCNRSStaffAndSurfaces(String fileOut);
	
	/**
	 * Ajout des automates virtuels des locaux CNRS, comportant une propriété de type capteur virtuelle, et une relation entre le local et unautomate et entre le capteur et l?automate.
	 * @param logFileSortie
	 */
	void createCNRSVirtualCountingPoints(String logFileSortie);
	
	/**
	 * Permet de créer une relation entre un local CNRS et un implantation T25_Local. 
	 * Relation = siteId + "-" + localName si elle déjp existe => écrasement sinon c'est une création
	 * 
	 * @param listNiveau
	 * @param fileLog
	 * @return templateId
	 */	
	String linkLocalToImplantation(String listNiveau, String fileLog);
	
	/**
	 * Relie les locaux CNRS pour un site donnée
	 * @param listNiveau
	 * @param fileLog
	 */
	String linkLocalToImplantationUpdate(String listNiveau, String fileLog);

}
