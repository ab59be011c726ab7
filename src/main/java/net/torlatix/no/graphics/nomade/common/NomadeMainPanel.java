package net.torlatix.no.graphics.nomade.common;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.client.roboHelp.Active3DRoboHelp;

public abstract class NomadeMainPanel extends JPanel {

	private static final long serialVersionUID = 578817116340080700L;

	JButton buttonContextualHelp;

	public NomadeMainPanel() {
		super(new GridBagLayout());

		// The help button is added before the launch button, so it comes first in the layout.
		add(getButtonContextualHelp());

		// This calls the abstract getLaunchButton from the super constructor, so subclass fields
		// are not yet initialised; implementations must not rely on their own instance fields
		// here.
		add(getLaunchButton());
	}

	/**
	 * JButton lançant l'action du panel
	 * 
	 * @return
	 */
	protected abstract JButton getLaunchButton();

	/**
	 * Retourne le titre du panel
	 * 
	 * @return
	 */
	public abstract String getTitre();

	/**
	 * Bouton associant l'aide contextuelle
	 * 
	 * @return
	 */
	protected JButton getButtonContextualHelp() {
		// The help button is created lazily and reused, so the help chapter is read only once per
		// panel.
		if (buttonContextualHelp == null) {
			buttonContextualHelp = Active3DRoboHelp.createButton(getHelpChapter());
			buttonContextualHelp.setContentAreaFilled(false);
		}
		return buttonContextualHelp;
	}

	/**
	 * Retourne le chapitre de l'aide à associer à ce panel
	 * 
	 * @return
	 */
	public abstract String getHelpChapter();
}
