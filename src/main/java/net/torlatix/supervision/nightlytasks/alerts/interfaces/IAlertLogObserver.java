package net.torlatix.supervision.nightlytasks.alerts.interfaces;

import net.torlatix.supervision.nightlytasks.alerts.components.AlertLog;

/**
 * Interface à implémenter pour être notifié lors d'un double clic dans le tableau des logs d'alerte
 *
 */
public interface IAlertLogObserver {

	/**
	 * @param alertLog : log d'alerte
	 */
	public void manageLogClicked(AlertLog alertLog);
}
