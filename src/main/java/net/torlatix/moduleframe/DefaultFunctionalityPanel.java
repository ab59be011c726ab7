package net.torlatix.moduleframe;

import javax.swing.JPanel;

/**
 * Panel affiché lorsqu'une fonction n'est pas encore implémentée
 *
 */
public class DefaultFunctionalityPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public String getTitre () {
		return "En cours de développement";
	}
}
