package net.torlatix.no.core.interfaces;

/**
 * Observer of the download; progress values run up to 100, which marks the end whether the
 * download succeeded or failed.
 */
public interface INomadeRapatriementEvent {

	/**
	 * Permet de déclencher l'évènement d'observation du rapatriement
	 * 
	 * @param statusMessage
	 *            le message à afficher
	 * @param taskProgression
	 *            la progression
	 */
	public void fireRapatriementEvent(String statusMessage, int taskProgression);

}
