package net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs;

import java.util.Calendar;

import javax.swing.JFrame;

import net.torlatix.supervision.nightlytasks.alerts.components.threads.AlertGenericThread;
import net.torlatix.supervision.nightlytasks.alerts.components.threads.AlertReglementaireThread;

/**
 * Fenêtre de progression pour le lancement du moteur d'alertes (alertes Réglementaires)
 *
 */
public class AlertLaunchReglementaireEngineDialog extends AlertLaunchGenericJobEngineDialog {

	private static final long serialVersionUID = 594500115572335606L;
	
	
	
	/**
	 * @param owner : fenêtre courante
	 * @param title : titre de la fenêtre
	 */
	public AlertLaunchReglementaireEngineDialog(JFrame owner, String title) {
		super(owner, title);
	}
	
	
	
	
	@Override
	public AlertGenericThread getAlertThread(int nbDays, String workspaceId, Calendar start) {
		// The thread reports its progress to this dialog, which shows both the day bar and the job
		// bar.
		return new AlertReglementaireThread(this, nbDays, workspaceId, start);
	}

}
