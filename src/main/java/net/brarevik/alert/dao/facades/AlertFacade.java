/*
 * Declares the operations on stored alerts: batch creation that reports errors in a returned list,
 * lookup by id or of all alerts, queries by counting point and dates or by drifts, and deletion by
 * one or several ids.
 */
package net.brarevik.alert.dao.facades;

import java.util.Date;
import java.util.List;

import net.brarevik.alert.data.Alert;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

public interface AlertFacade {

	List<Error> createAlertList(List<Alert> alertList);

	/**
	 * récupère l'alerte liée à l'id passé en paramètre
	 * @param idAlert
	 * @return alert
	 */
	Alert retrieveAlert(String idAlert);
	
	List<Alert> retrieveAll();

	List<Alert> retrieveAlertsToCoutingPointBetweenToDate(String idCounterPoint, Date begin, Date end);

	List<Alert> retrieveAlertToCountingPointDrift(List<CountingPointDrift> drifts);
	
	void deleteAlert(String idAlert);

	void deleteAlert(List<String> idAlerts);
	
}
