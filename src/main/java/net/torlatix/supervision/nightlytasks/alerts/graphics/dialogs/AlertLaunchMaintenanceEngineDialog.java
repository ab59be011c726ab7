package net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs;

import java.util.Calendar;

import javax.swing.JFrame;

import net.torlatix.supervision.nightlytasks.alerts.components.threads.AlertGenericThread;
import net.torlatix.supervision.nightlytasks.alerts.components.threads.AlertMaintenanceThread;

/**
 * Fenêtre de progression pour le lancement du moteur d'alertes (alertes Maintenances)
 *
 */
public class AlertLaunchMaintenanceEngineDialog extends AlertLaunchGenericJobEngineDialog {

	private static final long serialVersionUID = 594500115572335606L;
	
	
	
	/**
	 * @param owner : fenêtre courante
	 * @param title : titre de la fenêtre
	 */
	public AlertLaunchMaintenanceEngineDialog(JFrame owner, String title) {
		super(owner, title);
	}
	
	
	
	@Override
	public AlertGenericThread getAlertThread(int nbDays, String workspaceId, Calendar start) {
		// The maintenance thread takes no extra flags, unlike the contrat thread.
		return new AlertMaintenanceThread(this, nbDays, workspaceId, start);
	}

}
