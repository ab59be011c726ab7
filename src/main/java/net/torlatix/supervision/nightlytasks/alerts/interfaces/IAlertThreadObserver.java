package net.torlatix.supervision.nightlytasks.alerts.interfaces;

import java.util.Calendar;

/**
 * Interface à implémenter pour être notifié des progressions du moteur d'alertes
 *
 */
public interface IAlertThreadObserver {

	/**
	 * @param currentDay : jour que l'on traite actuellement
	 * @param maxDay : nb de jours à traiter au total
	 */
	public void manageUpdateTopProgressBar(int currentDay, int maxDay);

	/**
	 * @param currentJob : job que l'on traite actuellement
	 * @param maxJob : nb de jobs à traiter au total
	 */
	public void manageUpdateBottomProgressBar(int currentJob, int maxJob);

	/**
	 * Called once, when the whole run has finished.
	 */
	public void manageEnd();

	/**
	 * The date passed in is the day being processed when the error occurred.
	 */
	public void manageError(Calendar date);
}
