/*
 * Panel that hosts a RecherchePanel for the current desktop user and exposes that panel's finish
 * button to callers, along with a localized title.
 */
package net.torlatix.client.ged.recherche;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.component.jwizard.JWizard;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Resources;

public class Recherche extends JPanel implements ActionListener {

	private static final long serialVersionUID = 374703585943437099L;
	
	JButton but, cancel;
	JWizard wizard;
	
	public Recherche() {
		super();
		setBounds(100, 100, 479, 357);
		setLayout(new BorderLayout());

		// DeskTopFrame.deskTopManager must already be set when this panel is built, since the user
		// id is read from it here.
		RecherchePanel recherchePanel = new RecherchePanel(DeskTopFrame.deskTopManager.getA3DUserId());
		add(BorderLayout.CENTER, recherchePanel);
		
		but=recherchePanel.getTerminer();
	}

	public void actionPerformed(ActionEvent arg0) {
		
	}

	public JButton getButton(){
		return but;
	}
	public JButton getCancel(){
		return cancel;
	}

	/**
	 * The title is looked up by a fixed key in Resources.
	 */
	public String getTitre() {
		return Resources.getString("net.torlatix.client.ged.recherche.Recherche.title");
	}
}
