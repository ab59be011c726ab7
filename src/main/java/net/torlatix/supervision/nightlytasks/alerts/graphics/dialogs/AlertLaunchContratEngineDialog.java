package net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs;

import java.util.Calendar;

import javax.swing.JFrame;

import net.torlatix.supervision.nightlytasks.alerts.components.threads.AlertContratThread;
import net.torlatix.supervision.nightlytasks.alerts.components.threads.AlertGenericThread;

/**
 * Fenêtre de progression pour le lancement du moteur d'alertes (alertes ContratEngine)
 *
 */
public class AlertLaunchContratEngineDialog extends AlertLaunchGenericEngineDialog {

	private static final long serialVersionUID = 594500115572335606L;
	
	/**
	 * Both flags are fixed at construction and passed unchanged to every thread this dialog
	 * creates.
	 */
	protected boolean echeance;
	protected boolean rappel;
	
	
	
	/**
	 * @param owner : fenêtre courante
	 * @param title : titre de la fenêtre
	 * @param echeance : c'est le moteur d'échéances ? (sinon, c'est le moteur de suspensions)
	 * @param rappel : c'est le moteur de création d'alertes normales ? (sinon, c'est le moteur de création de rappels)
	 */
	public AlertLaunchContratEngineDialog(JFrame owner, String title, boolean echeance, boolean rappel) {
		// The superclass constructor calls initUI() before these fields are assigned, so the UI
		// must not depend on echeance or rappel.
		super(owner, title);
		this.echeance = echeance;
		this.rappel = rappel;
	}
	
	
	
	@Override
	public AlertGenericThread getAlertThread(int nbDays, String workspaceId, Calendar start) {
		// This dialog is passed as the observer, so the thread reports its progress, end and
		// errors back here.
		return new AlertContratThread(this, nbDays, workspaceId, start, this.echeance, this.rappel);
	}

}
