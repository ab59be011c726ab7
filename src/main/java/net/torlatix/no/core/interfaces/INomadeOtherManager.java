package net.torlatix.no.core.interfaces;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Local-side services: checks that nomade data is present and resolves dynamic visualisation
 * sources to local files.
 */
public interface INomadeOtherManager {

	/**
	 * Permet de vérifier la validité des données nomades (présence sur le poste)
	 * 
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean checkLocalData();

	/**
	 * Fonction qui permet de récupérer la liste des fichiers disponibles pour un identifiant d'objet donné
	 * 
	 * @param idObj
	 * 
	 * @return le Map des fichiers (id ou url, nom ou chemin du fichier)
	 */
	Map<String, String> getAvailableDynamicVisualizationFiles(String idObj);

	/**
	 * Fonction qui permet de récupérer les fichiers locaux correspondant aux sources fournies
	 * 
	 * @param scrFileLst
	 * 
	 * @return le Map des fichiers (source, file)
	 */
	Map<String, File> getDynamicVisualizationFiles(Collection<String> scrFileLst);
}
