package net.torlatix.no.core.interfaces;

/**
 * Removes the nomade data stored on the workstation.
 */
public interface INomadePurgeManager {

	/**
	 * Permet de supprimer les données nomades
	 * 
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean purgeLocalData();

}
