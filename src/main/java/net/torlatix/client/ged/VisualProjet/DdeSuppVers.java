/*
 * Dialog with two exclusive choices and Valider / Annuler buttons. The caller shows it, then reads
 * getStatus and isDerniereVersion once it is hidden. With modal true, setVisible(true) blocks
 * until a button hides the dialog.
 */
package net.torlatix.client.ged.VisualProjet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Demande de suppression d'un document versionné : la dernière version seule ou toutes les
 * versions. Le statut vaut 1 quand la demande est validée, 0 sinon.
 */
public class DdeSuppVers extends JDialog {

	private static final long serialVersionUID = 5206348172716290381L;

	/**
	 * Only the two buttons change it. Closing the window by its frame hides the dialog and leaves
	 * the value from before.
	 */
	private int status = 0;
	/**
	 * Kept as a field because its state is what isDerniereVersion reads. The other button stays
	 * local, since the group makes it the complement.
	 */
	private JRadioButton derniereVersion;

	public DdeSuppVers(JFrame frame, boolean modal) {
		super(frame, "Suppression du document", modal);
		JPanel choix = new JPanel(new GridLayout(0, 1));
		choix.setBorder(BorderFactory.createTitledBorder("Supprimer"));
		// The group keeps exactly one of the two selected; derniereVersion starts selected.
		ButtonGroup group = new ButtonGroup();
		derniereVersion = new JRadioButton("La dernière version", true);
		JRadioButton toutesVersions = new JRadioButton("Toutes les versions");
		group.add(derniereVersion);
		group.add(toutesVersions);
		choix.add(derniereVersion);
		choix.add(toutesVersions);

		JPanel boutons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton valider = new JButton("Valider");
		valider.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				status = 1;
				setVisible(false);
			}
		});
		JButton annuler = new JButton("Annuler");
		annuler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				status = 0;
				setVisible(false);
			}
		});
		boutons.add(valider);
		boutons.add(annuler);

		getContentPane().add(choix, BorderLayout.CENTER);
		getContentPane().add(boutons, BorderLayout.SOUTH);
		// pack() comes before setLocationRelativeTo so the size is known when centring on the
		// frame.
		pack();
		setLocationRelativeTo(frame);
	}

	public int getStatus() {
		return status;
	}

	/** true pour ne supprimer que la dernière version. */
	public boolean isDerniereVersion() {
		return derniereVersion.isSelected();
	}
}
