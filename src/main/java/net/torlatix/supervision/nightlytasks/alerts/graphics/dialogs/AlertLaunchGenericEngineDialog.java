/*
 * Shows a small progress dialog for an alert engine run and receives the engine thread's progress
 * callbacks. launchEngine turns the date range into a day count, asks the subclass for a thread
 * through getAlertThread and starts it. The thread then reports back through the observer methods,
 * which update the label and bar or close the dialog with a message. The widgets are created
 * lazily by their getters, so initUI and the update methods share the same instances.
 */
package net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs;

import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.alerts.components.threads.AlertGenericThread;
import net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver;

/**
 * Fenêtre de progression pour le lancement d'un moteur d'alertes simple (pas de job)
 *
 */
public abstract class AlertLaunchGenericEngineDialog extends JDialog implements IAlertThreadObserver{
	
	private static final long serialVersionUID = -53150626387952902L;
	
	protected JProgressBar topProgressBar;
	protected JLabel topLabel;
	/**
	 * Base text of the top label; progress updates append the counts to it, so the field itself
	 * never changes.
	 */
	protected String topLabelValue = "Progression des jours";
	
	
	
	/**
	 * @param owner : fenêtre courante
	 * @param title : titre de la fenêtre
	 */
	public AlertLaunchGenericEngineDialog(JFrame owner, String title) {
		super(owner, title);
		// Builds the layout during construction; a subclass that overrides initUI replaces this
		// two-row layout.
		initUI();
	}

	
	
	
	protected void initUI(){
		this.setSize(320, 100);
		this.setLocationRelativeTo(null);
		
		this.setLayout(new GridLayout(2,1));
		
		this.add(getTopLabel());
		this.add(getTopProgressBar());
	}
	
	
	
	
	
	protected JProgressBar getTopProgressBar(){
		if(topProgressBar == null){
			topProgressBar = new JProgressBar();
		}
		
		return topProgressBar;
	}
	
	
	protected JLabel getTopLabel(){
		if(topLabel == null){
			topLabel = new JLabel(topLabelValue);
		}
		
		return topLabel;
	}
	
	
	
	
	/**
	 * lance le moteur d'alerte
	 */
	public void launchEngine(Date startDate, Date endDate, String workspaceId){
		Calendar start = Calendar.getInstance();
		start.setTime(startDate);
		// A null end date gives zero days; otherwise the count is what
		// NightlyTasksUtils.getDaysBetween returns for the two dates.
		int nbDays = endDate == null ? 0 : NightlyTasksUtils.getDaysBetween(startDate, endDate);
		
		AlertGenericThread th = getAlertThread(nbDays, workspaceId, start);
		
		// The engine runs on its own thread, so this method returns at once and completion is
		// reported later through manageEnd or manageError.
		th.start();
	}
	
	
	
	public abstract AlertGenericThread getAlertThread(int nbDays, String workspaceId, Calendar start);


	/* (non-Javadoc)
	 * @see net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver#manageEnd()
	 */
	@Override
	public void manageEnd() {
		JOptionPane.showMessageDialog(this, "La création des alertes s'est bien passée.", "Création d'alertes terminée", JOptionPane.INFORMATION_MESSAGE);
		
		// The message dialog is modal, so the progress window closes only after the user
		// acknowledges it.
		this.dispose();
	}
	
	
	
	/* (non-Javadoc)
	 * @see net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver#manageUpdateBottomProgressBar(int, int)
	 * ne fait rien ici
	 */
	@Override
	public void manageUpdateBottomProgressBar(int currentJob, int maxJob) {
		
	}
	
	
	

	/* (non-Javadoc)
	 * @see net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver#manageUpdateTopProgressBar(int, int)
	 */
	@Override
	public void manageUpdateTopProgressBar(int currentDay, int maxDay) {
		getTopLabel().setText(topLabelValue + " : " + currentDay + " / " + maxDay);
		
		// Integer division truncates the percentage: day 1 of 3 gives 33, day 3 of 12 gives 25.
		getTopProgressBar().setValue(100*currentDay / maxDay);
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver#manageError(java.util.Calendar)
	 */
	@Override
	public void manageError(Calendar date) {
		JOptionPane.showMessageDialog(this, "Une erreur s'est produite lors de l'ajout de l'alerte à la date du "+NightlyTasksUtils.getDDMMYYYYFormattedDate(date), "Erreur", JOptionPane.ERROR_MESSAGE);
		
		this.dispose();
	}

}
