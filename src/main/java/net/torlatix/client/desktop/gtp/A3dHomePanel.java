package net.torlatix.client.desktop.gtp;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3dHomePanel extends JPanel {

	private static final long serialVersionUID = 7885800700928106512L;

	private JLabel homelabel = null;
	private JLabel homeIcon = null;

	/**
	 * Constructs a HomePanel
	 */
	public A3dHomePanel(String homeText, String moduleIconUrl) {
		// A null homeText throws here. The exact text "Connexion" yields a hidden, empty panel
		// with no layout or labels built.
		if (homeText.equals("Connexion")){
			this.setVisible(false);
		}else{
			initUi();
			setHomeText(homeText,moduleIconUrl);
		}
	}
	
	/**
	 * Updates Home text and logo
	 * @param homeTextUrl - image resource of the home text, shown as plain text if it cannot be loaded
	 * @param moduleIconUrl - image resource of the module icon
	 */	
	public void setHomeText(String homeTextUrl,String moduleIconUrl) {
		// Only a failure inside this block falls back to plain text. A failure loading the module
		// icon below is not caught and propagates to the caller.
		try {
			if (A3DStringUtils.stringNotNullOrEmpty(homeTextUrl)){
				getHomelabel().setVisible(true);
				// The label is made visible before the icon is loaded, so after a failed load it
				// stays visible and shows the raw resource path as text.
				getHomelabel().setIcon(ImgResources.getImageIcon(homeTextUrl));
			}
			else {
				getHomelabel().setVisible(false);
			}
		} catch (Exception e) {
			// En cas d'erreur, on l'affiche en text Simple
			getHomelabel().setText(homeTextUrl);
		}
		if (A3DStringUtils.stringNotNullOrEmpty(moduleIconUrl)){
			getHomeIcon().setVisible(true);
			getHomeIcon().setIcon(ImgResources.getImageIcon(moduleIconUrl));
		}
		else {
			getHomeIcon().setVisible(false);
		}
	}

	/**
	 * Constructs an Home Panel UI
	 */
	protected void initUi() {
		this.setLayout(new GridBagLayout());
		this.setOpaque(true);
		this.setBackground(Color.WHITE);
		// The icon sits in row 0 with a larger top inset; the label in row 1 takes all extra space
		// (weights 1.0) so both stay centred.
		this.add(getHomeIcon(), A3DUtils.createGridBagConstraint(0,0,50,10,10,10,GridBagConstraints.NONE,GridBagConstraints.CENTER,0.0,0.0));
		this.add(getHomelabel(), A3DUtils.createGridBagConstraint(0,1,10,10,10,10,GridBagConstraints.NONE,GridBagConstraints.CENTER,1.0,1.0));
	}

 	/**
	 * @return Returns the homeIcon.
 	 */
	protected JLabel getHomeIcon() {
		// Both labels are created lazily, so setHomeText works even when initUi was never called,
		// though the labels are then not added to the panel.
		if (homeIcon == null){
			homeIcon = new JLabel();
			homeIcon.setVerticalAlignment(SwingConstants.CENTER);
		}
		return homeIcon;
	}

	/**
	 * @return Returns the homelabel.
	 */
	protected JLabel getHomelabel() {
		if (homelabel == null){
			homelabel =new JLabel();
			homelabel.setFont(new Font("Arial",Font.BOLD,20));
			homelabel.setVerticalAlignment(SwingConstants.CENTER);
		}
		return homelabel;
	}
	
}
