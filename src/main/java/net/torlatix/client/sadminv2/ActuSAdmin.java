package net.torlatix.client.sadminv2;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.client.sadminv2.share.ressources.ResourcesN;

public class ActuSAdmin extends JPanel {
	private static final long serialVersionUID = -63730910687559125L;

	JLabel TextAcceuil;

	/** Constructeur */
	public ActuSAdmin() {
		// initComponents must run first: it creates the label that the lines below configure and
		// add.
		initComponents();

		this.setLayout(new BorderLayout());

		TextAcceuil.setText(ResourcesN.getString("SAdminModuleFrame.12"));

		this.add(TextAcceuil, BorderLayout.NORTH);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		TextAcceuil = new JLabel();

	}// initComponents
}
