/*
 * Modal dialog titled "Information" with the same layout as the error dialog but an info icon: a
 * banner, the icon, a read-only wrapped message and a "Terminer" button that disposes it. The
 * caller passes the text, packs the dialog, then shows it, and setVisible centres it on the screen
 * before displaying it.
 */
package net.torlatix.client.gestionintervention.composants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import net.torlatix.shared.ImgResources;

/**
 * Dialogue générique pour afficher les messages d'infos.
 */

public class InfoDlg extends JDialog {
	private static final long serialVersionUID = 1676563780446936878L;
	/* composants graphiques */
	JLabel banniereLbl; // bannière
	private JLabel iconeValidation; // icone
	private JTextArea messageTxt; // message
	private JButton terminerBtn; // bouton terminer

	public InfoDlg(final JFrame owner, final String messageError) {
		super(owner, "Information", true);
		// The message area only exists once initGUI has run, so the text is set after that call.
		initGUI();
		messageTxt.setText(messageError);
	}

	private void initGUI() {
		try {
			setLayout(null);
			setResizable(false);
			getContentPane().setBackground(Color.WHITE);
			// pack takes this preferred size, which gives the 600x300 frame that the absolute
			// coordinates below assume.
			setPreferredSize(new Dimension(600, 300));

			/* création de la bannière */
			banniereLbl = new JLabel(
					new ImageIcon(getClass().getResource(ImgResources.demandeEnvoyeeHeaderImg)));
			add(banniereLbl);
			banniereLbl.setBounds(0, 0, 650, 50);

			/* création de l'icone */
			iconeValidation = new JLabel(
					new ImageIcon(getClass().getResource(ImgResources.info64Img)));
			add(iconeValidation);
			iconeValidation.setBounds(10, 90, 128, 128);

			/* création du bouton */
			terminerBtn = new JButton("Terminer",
					new ImageIcon(getClass().getResource(ImgResources.OkImg)));
			add(terminerBtn);
			terminerBtn.setBounds(460, 230, 110, 20);
			terminerBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					terminerBtn_actionPerformed(e);
				}
			});

			/* création du message */
			messageTxt = new JTextArea();
			messageTxt.setBounds(160, 80, 410, 120);
			messageTxt.setFocusable(true);
			messageTxt.setBackground(new Color(255, 255, 255));
			messageTxt.setEditable(false);
			messageTxt.setLineWrap(true);
			messageTxt.setWrapStyleWord(true);
			add(messageTxt);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fermeture du dialogue.
	 *
	 * @param evt
	 */
	private void terminerBtn_actionPerformed(final ActionEvent evt) {
		dispose();
	}

	/**
	 * Redefinition de la méthode setVisible() pour le centrage du dialogue.
	 */
	@Override
	public void setVisible(final boolean visible) {
		// Centring needs a real size, so pack must be called first. A 600x300 dialog on a
		// 1280x1024 screen gets the origin (340, 362).
		final Dimension scrn = getToolkit().getScreenSize();
		setBounds((scrn.width - getWidth()) / 2, (scrn.height - getHeight()) / 2, getWidth(),
				getHeight());
		super.setVisible(visible);
	}

}
