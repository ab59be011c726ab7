package net.torlatix.no.core.interfaces;

/**
 * Checks local synchronisation files and runs the upload back to the server.
 */
public interface INomadeSynchronisationManager {

	/**
	 * Permet de vérifier la validité des fichiers GTP de synchronisation du poste nomade
	 * 
	 * @param adminName
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean checkLocalDataToSync(String adminName);

	/**
	 * Permet d'obtenir la version locale du logiciel
	 * 
	 * @return la version locale
	 */
	public String getNomadeSoftwareVersion();

	/**
	 * Permet une synchronisation
	 * 
	 * @param userPwd
	 *            le mot de passe de l'utilisateur
	 * @param source
	 *            l'observateur
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean launchSync(String userPwd, INomadeRapatriementEvent source);
}
