/*
 * Shows a small dialog with two progress bars, one labelled for tasks and one for consolidations.
 * launchEngine starts a ConsolidationEFThread, passing this dialog as its observer together with
 * four flags. The manage methods are the observer callbacks: log lines go on to the log observer
 * given at construction, the two update methods set each label and bar from a current/max pair,
 * and manageEnd shows a success message and then closes the dialog.
 */
package net.torlatix.supervision.nightlytasks.ef.graphics;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import net.torlatix.supervision.nightlytasks.ef.components.threads.ConsolidationEFThread;
import net.torlatix.supervision.nightlytasks.ef.interfaces.IConsolidationEFLogObserver;
import net.torlatix.supervision.nightlytasks.ef.interfaces.IConsolidationEFObserver;

public class ConsolidationEFLaunchDialog extends JDialog implements IConsolidationEFObserver{

	private static final long serialVersionUID = -1674747804211608536L;

	/**
	 * Receives every log line passed to manageAddLog; it is stored before the UI is built and is
	 * never checked for null.
	 */
	protected IConsolidationEFLogObserver observer;
	
	protected JProgressBar topProgressBar;
	protected JLabel topLabel;
	protected String topLabelValue;
	
	protected JProgressBar bottomProgressBar;
	protected JLabel bottomLabel;
	protected String bottomLabelValue;

	/**
	 * Fenetre de lancement puis de cloture de la consolidation
	 */
	
	public ConsolidationEFLaunchDialog(JFrame owner, String title, IConsolidationEFLogObserver obs) {
		super(owner, title);
		observer = obs;
		this.initUI();
	}

	protected void initUI(){
		this.setSize(320, 120);
		// Passing null centres the dialog on the screen, not on its owner.
		this.setLocationRelativeTo(null);
		// The base texts must be set before the label getters run, because the labels are created
		// lazily from these fields; the update methods also reuse them as the prefix of each
		// label.
		topLabelValue = "Progression des tâches";
		bottomLabelValue = "Progression des consolidations";
		// Four rows with one component each, filled in the order of the add calls below.
		this.setLayout(new GridLayout(4, 1));
		this.add(getTopLabel());
		this.add(getTopProgressBar());
		this.add(getBottomLabel());
		this.add(getBottomProgressBar());
	}
	
	protected JProgressBar getTopProgressBar() {
		if (this.topProgressBar == null) {
			this.topProgressBar = new JProgressBar();
		}

		return this.topProgressBar;
	}
	
	protected JLabel getTopLabel() {
		if (this.topLabel == null) {
			this.topLabel = new JLabel(topLabelValue);
		}

		return this.topLabel;
	}
	
	protected JLabel getBottomLabel() {
		if (this.bottomLabel == null) {
			this.bottomLabel = new JLabel(bottomLabelValue);
		}

		return this.bottomLabel;
	}
	
	protected JProgressBar getBottomProgressBar() {
		if (this.bottomProgressBar == null) {
			this.bottomProgressBar = new JProgressBar();
		}

		return this.bottomProgressBar;
	}
	
	public void launchEngine(boolean temp, boolean space, boolean usage, boolean rate){
		// The four flags go to the thread unchanged; this method returns as soon as the thread is
		// started.
		ConsolidationEFThread th = new ConsolidationEFThread(this, temp, space, usage, rate);
		th.start();
	}

	@Override
	public void manageAddLog(String logLine) {
		observer.manageAddLog(logLine);
	}

	@Override
	public void manageUpdateTopProgressBar(int currentTask, int maxTask) {
		getTopLabel().setText(topLabelValue + " : " + currentTask + " / " + maxTask);
		// Integer percent: 3 of 8 tasks gives 300 / 8 = 37, and the label reads "Progression des
		// tâches : 3 / 8".
		getTopProgressBar().setValue(100 * currentTask / maxTask);
	}

	@Override
	public void manageUpdateBottomProgressBar(int currentTask, int maxTask) {
		String progressJobText;
		int progressJobInt;
		
		// A zero maximum shows "..." and an empty bar instead of dividing by zero; otherwise 5 of
		// 20 gives 25 percent.
		if (maxTask == 0){
			progressJobText =  "..."; 
			progressJobInt = 0;
		}
		else {
			progressJobText =  currentTask + " / " + maxTask; 
			progressJobInt =  100 * currentTask / maxTask;
		}

		getBottomLabel().setText(bottomLabelValue + " : " + progressJobText);
		getBottomProgressBar().setValue(progressJobInt);
	}

	@Override
	public void manageEnd() {
		// The message dialog is modal, so the dialog is disposed only after the user closes it.
		JOptionPane.showMessageDialog(this, "La consolidation s'est bien passée.", "Consolidation terminée", JOptionPane.INFORMATION_MESSAGE);
		this.dispose();
	}
}
