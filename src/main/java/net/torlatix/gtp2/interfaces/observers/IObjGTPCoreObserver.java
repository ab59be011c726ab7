package net.torlatix.gtp2.interfaces.observers;

/**
 * Tous les controllers doivent s'inscrire auprès des objets à observer par leur guid.
 *
 */
public interface IObjGTPCoreObserver {

	/**
	 * Controllers register with observed objects under this guid.
	 */
	public String getGuid();
}
