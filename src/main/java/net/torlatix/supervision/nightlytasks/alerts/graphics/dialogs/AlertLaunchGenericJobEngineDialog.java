/*
 * Extends the simple progress dialog with a second label and bar for per-job progress, laying them
 * out in four rows instead of two. The top pair still tracks days through the inherited methods,
 * while manageUpdateBottomProgressBar fills the bottom pair.
 */
package net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Fenêtre de progression pour le lancement d'un moteur d'alertes avec jobs
 *
 */
public abstract class AlertLaunchGenericJobEngineDialog extends AlertLaunchGenericEngineDialog {
	
	private static final long serialVersionUID = 594500115572335606L;
	
	protected JProgressBar bottomProgressBar;
	protected JLabel bottomLabel;
	protected String bottomLabelValue = "Progression des jobs";
	
	
	
	/**
	 * @param owner : fenêtre courante
	 * @param title : titre de la fenêtre
	 */
	public AlertLaunchGenericJobEngineDialog(JFrame owner, String title) {
		super(owner, title);
	}

	
	
	
	@Override
	protected void initUI(){
		// Taller than the base dialog's 100 pixels to fit the extra label and bar.
		this.setSize(320, 120);
		this.setLocationRelativeTo(null);
		
		this.setLayout(new GridLayout(4,1));
		
		this.add(getTopLabel());
		this.add(getTopProgressBar());
		this.add(getBottomLabel());
		this.add(getBottomProgressBar());
	}
	
	
	
	
	
	protected JLabel getBottomLabel(){
		if(bottomLabel == null){
			bottomLabel = new JLabel(bottomLabelValue);
		}
		
		return bottomLabel;
	}
	
	
	
	
	protected JProgressBar getBottomProgressBar(){
		if(bottomProgressBar == null){
			bottomProgressBar = new JProgressBar();
		}
		
		return bottomProgressBar;
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver#manageUpdateBottomProgressBar(int, int)
	 */
	@Override
	public void manageUpdateBottomProgressBar(int currentValue, int maxValue) {
		int progressJobInt;
		String progressJobText;
		
		
		// A zero total shows dots and an empty bar instead of dividing by zero.
		if(maxValue == 0){
			progressJobText	 = "...";
			progressJobInt = 0;
		}
		else{
			progressJobText	 = currentValue + " / " + maxValue;
			// Truncated percentage: 7 of 20 jobs gives 35, and 1 of 3 gives 33.
			progressJobInt = 100*currentValue/maxValue;
		}
		
		getBottomLabel().setText(bottomLabelValue + " : " + progressJobText);
		
		getBottomProgressBar().setValue(progressJobInt);

	}
	
	
	
	

}
