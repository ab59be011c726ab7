package net.torlatix.inout.common.interfaces.exports;

import java.io.File;

import net.torlatix.inout.common.exportcommon.ViewManager;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.logs.manager.exportdata.ManagerLogExportData;

/**
 * Contract for an export job. The setters, connector, view manager and mapper are meant to be
 * called before start(), and clean() afterwards.
 */
public interface IA3dDataExport {
	
	/**
	 * Lance l'export
	 */
	public void start();
	
	/**
	 * Retourne le manager de log
	 * @return
	 */
	public ManagerLogExportData getManagerLog();
	
	/**
	 * Positionne la reference au manager accedant a la BD
	 * @param idB
	 */
	public void setIA3dDatabaseConnector(IA3dDatabaseConnector idB);
	
	/**
	 * Enregistre une référence sur la view manager
	 * @param pViewManager
	 */
	public void setViewManager(ViewManager pViewManager) ;
	
	/**
	 * Enregistre une référence sur le IA3dMapper 
	 * @param pIA3dMapper
	 */
	public void setIA3dMapper(IA3dMapper pIA3dMapper) ;
	
	/**
	 * Construit le nom du fichier d'export
	 * @param dataFile
	 * @return
	 */
	public File setFilePath(File dataFile);
	
	/**
	 * Retourne le chemin du répertoire d'export des fichiers décomposés
	 * @param includeTimeStamp
	 * @return
	 */
	public String getDirectoryPath(boolean includeTimeStamp);
	
	/**
	 * Construit le chemin du répertoire d'export des fichiers décomposés
	 * @param directoryPath
	 */
	public void setDirectoryPath(String directoryPath);
	
	/**
	 * Retourne la date du traitement
	 * @return
	 */
	public String getDate();
	
	/**
	 * Lance le nettoyage de l'objet
	 */
	public void clean();

}
