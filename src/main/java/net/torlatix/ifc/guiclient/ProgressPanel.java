package net.torlatix.ifc.guiclient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/** Panel with a progress bar and a step label
 */
public class ProgressPanel extends JPanel implements Observer {
	private static final long serialVersionUID = -408158023103836117L;

	private JProgressBar progress;
	private JLabel step;

	/** Creates a new instance of ProgressPanel
	 * */
	public ProgressPanel() {
		initComponents();
	}


	/** Inits progress bar before use
	 * @param min initial value
	 * @param max ultimate value
	 */
	public void init(int min, int max){
		progress.setMinimum(min);
		progress.setMaximum(max);
		progress.setValue(min);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		progress = new JProgressBar();
		step = new JLabel();

		setLayout(new java.awt.BorderLayout());

		setBorder(new javax.swing.border.EtchedBorder());
		// A fixed height of 33 holds the small-font label above a bar 15 pixels high.
		setMinimumSize(new java.awt.Dimension(100, 33));
		setPreferredSize(new java.awt.Dimension(100, 33));
		progress.setFont(new java.awt.Font("Dialog", 0, 10));
		progress.setBorder(new javax.swing.border.EtchedBorder());
		progress.setPreferredSize(new java.awt.Dimension(148, 15));
		progress.setStringPainted(true);
		add(progress, java.awt.BorderLayout.SOUTH);

		step.setFont(new java.awt.Font("Dialog", 0, 10));
		step.setHorizontalAlignment(SwingConstants.LEFT);
		step.setVerticalAlignment(SwingConstants.BOTTOM);
		add(step, java.awt.BorderLayout.CENTER);
	}


	/**
	 * Updates the progress bar
	 * @param val the new progress value
	 */
	public void set(int val) {
		progress.setValue(val);
	}


	/** Sets the label for this progress bar
	 * @param step the new label value
	 */
	public void setStep(String step) {
		this.step.setText(step);
	}


	/** An Integer argument sets the progress value, a String one the step label
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof Integer) {
			set(((Integer)arg).intValue());
		} else if (arg instanceof String) {
			step.setText((String)arg);
		}
	}
}
