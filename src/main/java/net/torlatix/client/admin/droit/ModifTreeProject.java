package net.torlatix.client.admin.droit;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.torlatix.client.admin.share.PanelProjet;

/**
 * "Modif" tab of the rights screen: the project's folder tree in a PanelProjet, whose tree Droit
 * fills with the folders of the selected operation.
 */
public class ModifTreeProject extends JPanel {

	private static final long serialVersionUID = -4395431418364357297L;

	/**
	 * Package-private so that other classes of this package, such as Droit, can fill its tree.
	 */
	PanelProjet panelProjet = new PanelProjet();

	public ModifTreeProject() {
		super(new BorderLayout());
		add(panelProjet, BorderLayout.CENTER);
	}
}
