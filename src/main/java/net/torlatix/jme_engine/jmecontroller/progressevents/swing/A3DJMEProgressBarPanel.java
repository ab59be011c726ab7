/*
 * Swing panel that shows a progress chunk as an icon, a text line and a 0–100 progress bar. On
 * first display it attaches itself to the engine panel's south area, and it hides once the
 * computed percentage reaches 100. An update fills in a default message when the chunk has none,
 * then goes through the message path, which formats the text and sets the bar.
 */
package net.torlatix.jme_engine.jmecontroller.progressevents.swing;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.torlatix.interfaces.communication.IProgressController;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.lang.Resources;

public class A3DJMEProgressBarPanel extends JPanel implements IProgressController {

	private static final long serialVersionUID = -6218863867372503811L;

	//
	// Properties
	//
	private JLabel iconLabel = null;
	private JLabel mainTextLabel = null;
	private JProgressBar progressBar = null;

	/**
	 * Constructor
	 */
	public A3DJMEProgressBarPanel() {
		super(new GridBagLayout());

		setBackground(Color.white);
		setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		add(getIconLabel(),
				A3DUtils.createGridBagConstraint(0, 0, 3, 0, 0, 0, 0, 0.0, 0.0, 1, 2));
		add(getMainTextLabel(),
				A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 1, 1.0, 0.8, 2, 1));
		add(getProgressBar(),
				A3DUtils.createGridBagConstraint(1, 1, 0, 0, 0, 0, 2, 1.0, 0.2, 1, 1));
	}

	@Override
	public void onProgressionUpdate(A3DGSTNChunck chunck) {
		// Writes the default text into the chunk itself, so the chunk object stays changed for
		// anyone who reads it later.
		if (!A3DStringUtils.stringNotNullOrEmpty(chunck.getMessage())) {
			chunck.setMessage(Resources.getString(
					"net.torlatix.jme_engine.jmeui.swingui.components.A3DJMEProgressBarPanel.doneby"));
		}

		onProgressionMessageEvent(chunck);
	}

	@Override
	public void onProgressionMessageEvent(A3DGSTNChunck chunck) {
		// The text set here is overwritten below with the percentage appended.
		displayMessage(chunck.getMessage());

		// Attaches only while the panel has no parent, so repeated events do not add it again.
		if (getParent() == null) {
			A3DEnginePanel.getInstance().attachComponentInSouth(this);
		}

		// The percentage truncates toward zero: progress 25 of total 200 gives 0.125 × 100 = 12.5,
		// shown as 12. With total 0, the float division gives Infinity when progress is positive
		// or NaN when it is 0, and the int cast turns these into Integer.MAX_VALUE or 0.
		final int progressValue =
				(int) (((float) chunck.getProgress() / (float) chunck.getTotal()) * 100);

		getProgressBar().setValue(progressValue);
		// The panel then stays visible below 100 and hides at 100 or above, for example when
		// progress equals total.
		displayMessage(chunck.getMessage() + " : " + String.format("%d%% .", progressValue));
		// automatically hides this panel.
		setVisible(progressValue < 100);
	}

	/**
	 * Prefixes a localized label and falls back to a localized placeholder only when the message
	 * is null. An empty string is kept as it is.
	 */
	protected void displayMessage(final String message) {
		getMainTextLabel().setText(Resources.getString(
				"net.torlatix.jme_engine.jmeui.swingui.components.A3DJMEProgressBarPanel.progressstate")
				+ " "
				+ (message != null ? message : Resources.getString(
						"net.torlatix.jme_engine.jmeui.swingui.components.A3DJMEProgressBarPanel.ongoing")));
	}

	public JLabel getMainTextLabel() {
		if (mainTextLabel == null) {
			mainTextLabel = new JLabel();
			mainTextLabel.setOpaque(true);
			mainTextLabel.setBackground(Color.WHITE);
		}
		return mainTextLabel;
	}

	public JLabel getIconLabel() {
		if (iconLabel == null) {
			iconLabel = new JLabel(ImgResources.getImageIcon(ImgResources.I_BUILD_DATABASE));
		}
		return iconLabel;
	}

	protected JProgressBar getProgressBar() {
		if (progressBar == null) {
			// The range 0–100 matches the integer percentage computed in
			// onProgressionMessageEvent.
			progressBar = new JProgressBar(0, 100);
			progressBar.setStringPainted(true);
		}
		return progressBar;
	}
}
