/*
 * Shows a label and a progress bar while the observer writes the table export on a separate
 * thread. Showing the dialog starts that thread with the stored page range. The thread stores the
 * observer's result, then hides and disposes the dialog, and isSuccess returns that result
 * afterwards. The observer receives this dialog so it can report progress through updateProgress.
 */
package net.torlatix.shared.alerts.export;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import net.torlatix.shared.alerts.interfaces.ICommonTableExportObserver;

public class CommonTableExportProgressDialog extends JDialog {

	private static final long serialVersionUID = -7917889779524223579L;

	protected JLabel progressLabel;

	protected JProgressBar progressBar;
	
	protected int fromPage;
	protected int toPage;
	
	protected ICommonTableExportObserver observer;
	
	protected boolean res;
	
	
	public CommonTableExportProgressDialog(
			Frame owner, String title, boolean modal,
			ICommonTableExportObserver obs,
			int fromPage, int toPage) {
		super(owner, title, modal);
		this.observer = obs;
		this.res = false;
		initUI();
		this.fromPage = fromPage;
		this.toPage = toPage;
	}
	
	
	public CommonTableExportProgressDialog(
			Frame owner,
			ICommonTableExportObserver obs,
			int fromPage, int toPage) {
		this(owner, "Export du tableau", true, obs, fromPage, toPage);
	}
	
	
	private void initExport(final int fromPage, final int toPage) {
		new Thread() {
			@Override
			public void run() {
				res = observer.manageXLSExport(fromPage, toPage, CommonTableExportProgressDialog.this);
				setVisible(false);
				dispose();
			}
		}.start();
	}
	
	
	@Override
	public void setVisible(boolean b) {
		if (b) {
			initExport(fromPage, toPage);
		}
		super.setVisible(b);
	}
	
	
	private void initUI() {
		setSize(320, 100);
		setLocationRelativeTo(null);
		setLayout(new GridLayout(2, 1));
		add(getProgressLabel());
		add(getProgressBar());
	}
	
	
	private JLabel getProgressLabel() {
		if (progressLabel == null) {
			progressLabel = new JLabel();
			progressLabel.setText("Sélection du fichier");
		}
		return progressLabel;
	}
	
	
	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setValue(0);
		}
		return progressBar;
	}
	
	
	public void updateProgress(int currentState, int finalState) {
		// A final state of 0 switches the bar to indeterminate mode and shows only a row count.
		// Otherwise the bar shows the percentage, for example 30 of 120 gives 25. The label
		// changes to the file-writing message once the current state reaches the final one.
		boolean indeterminate = (finalState == 0);
		if (getProgressBar().isIndeterminate() != indeterminate) {
			getProgressBar().setIndeterminate(indeterminate);
		}		
		if (indeterminate) {
			getProgressLabel().setText((currentState == 0) ? "Chargement des données..." : "Export en cours : " + currentState + " lignes");
		}
		else {
			getProgressLabel().setText((currentState == finalState) ? "Ecriture du fichier..." : "Export en cours : " + currentState + " / " + finalState);
			int progress = 0;
			if (finalState > 0) {
				progress = currentState * 100 / finalState;
			}
			getProgressBar().setValue(progress);
		}
		
	}


	public boolean isSuccess() {
		return res;
	}
}
