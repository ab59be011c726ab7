/*
 * Shows a fixed internal frame with two image buttons that pass control to the launcher: one
 * starts nomad-mode authentication and the other connected-mode authentication. The constructor
 * builds the GUI straight away, adds the frame to the shared desktop pane on its default layer and
 * asks the desktop frame to show its menu. Panels and buttons are created lazily by their getters,
 * each only on the first call, so every button gets its listener exactly once.
 */
package net.torlatix.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import net.torlatix.A3DLauncher;
import net.torlatix.client.JPanelImgBackg;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class ConnectionModeFrame extends JInternalFrame {

	private static final long serialVersionUID = -6407269727288782157L;

	private JPanelImgBackg backGroundPanel;

	private JPanel connectionModePane;

	private JButton nomadeModeButton;

	private JButton connectedModeButton;

	private A3DLauncher launcher;

	public ConnectionModeFrame(A3DLauncher launcher) {
		// The three false flags make the frame non-resizable, non-closable and non-maximizable.
		super(Resources.getString("net.torlatix.client.desktop.ConnectionModeFrame"), false,false,false);
		this.launcher = launcher;
		initGui();
	}

	private void initGui() {

		setSize(new Dimension(770,400));
		// setBounds reuses the width and height just set, so only the position changes: a 770x400
		// frame placed at (180,110).
		setBounds(180, 110, getWidth(), getHeight());
		grabFocus();

		this.getContentPane().setBackground(Color.WHITE);
		this.getContentPane().add(getBackGroundPanel(),BorderLayout.NORTH);
		this.getContentPane().add(getConnectionModePane(),BorderLayout.CENTER);

		// Constructing the frame is enough to put it on the static desktop pane, because the frame
		// adds itself here rather than leaving that step to the caller.
		DeskTopFrame.getJDesktopPane1().add(this,JLayeredPane.DEFAULT_LAYER);
		DeskTopFrame.afficheMenu();
	}

	private JPanelImgBackg getBackGroundPanel() {
		if(backGroundPanel == null) {
			backGroundPanel =  new JPanelImgBackg(ImgResources.I_TOP_IDENTIFICATION, 0);
		}

		return backGroundPanel;
	}

	private JPanel getConnectionModePane() {

		if(connectionModePane == null) {
			connectionModePane = new JPanel();
			connectionModePane.setBackground(Color.WHITE);
			connectionModePane.add(getNomadeModeButton());
			connectionModePane.add(getConnectedModeButton());
		}

		return connectionModePane;
	}

	private JButton getNomadeModeButton() {
		if(nomadeModeButton == null) {
			nomadeModeButton = new JButton( ImgResources.getImageIcon(ImgResources.F_NOMADE_100x100));
			nomadeModeButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					launcher.launchNomadeAuthentication();
				}
			});
		}

		return nomadeModeButton;
	}

	private JButton getConnectedModeButton() {
		if(connectedModeButton == null) {
			connectedModeButton = new JButton(ImgResources.getImageIcon(ImgResources.F_CONNECTE_100x100));
			connectedModeButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					launcher.launchConnectedAuthentication();
				}
			});
		}

		return connectedModeButton;
	}
}
