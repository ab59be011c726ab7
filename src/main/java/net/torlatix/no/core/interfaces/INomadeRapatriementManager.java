package net.torlatix.no.core.interfaces;

import java.util.Collection;
import java.util.Map;

/**
 * Entry point for the first download of server data onto the workstation.
 */
public interface INomadeRapatriementManager {

	/**
	 * Permet le rapatriement initial
	 * 
	 * @param source
	 *            l'observateur
	 * @param objIdLst
	 *            la liste D'objets à rapatrier
	 * @param docIdLst
	 *            la liste des documents à rapatrier
	 * @param urlLst
	 *            la liste des documents de type URL à rapatrier
	 * @param mappingDynamicVisualization
	 *            la map de visualisation dynamique des objets à rapatrier
	 * @param nomadePassword
	 *            le mot de passe nomade de l'utilisateur
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean launchRapatriement(INomadeRapatriementEvent source, Collection<String> objIdLst, Collection<String> docIdLst,
			Collection<String> urlLst, Map<String, Collection<String>> mappingDynamicVisualization, String nomadePassword);
}
