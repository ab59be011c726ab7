/*
 * Modal dialog that edits the label of a DemandeIntervention. The constructor lays out the widgets
 * and then copies the demand's current label into the text field. Pressing OK, or Enter in the
 * field, writes the text back to the demand and closes the dialog, but only when the text is
 * non-empty. With empty text an error dialog appears and this dialog stays open. Cancel closes the
 * dialog without touching the demand.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

public class LibelleDlg extends JDialog {

	
	private static final long serialVersionUID = -1301196897326090311L;

	private JLabel libelleLbl;
	private JTextField libelleTxt;

	private JButton okBtn;
	private JButton annulerBtn;

	private JLabel banniereLbl;

	/**
	 * The demand is edited in place, so the caller, holding the same reference, sees the new label
	 * once the dialog closes.
	 */
	private DemandeIntervention myDemande;

	public LibelleDlg(JFrame parent, DemandeIntervention myDemande) {
		// The third argument makes the dialog modal, so a caller's setVisible(true) blocks until
		// dispose is called.
		super(parent, "Modification du libellé de la demande d'intervention", true);

		this.myDemande = myDemande;

		initGUI();
		// Must run after initGUI, because it writes into libelleTxt, which initGUI creates.
		fillFields();
	}

	private void initGUI() {
		try {
			// With a null layout every component is placed by the absolute setBounds calls below,
			// sized for the fixed 800 by 210 dialog.
			this.setLayout(null);
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.setPreferredSize(new java.awt.Dimension(800, 210));
			this.getContentPane().setBackground(new java.awt.Color(255, 255, 255));
			this.setResizable(false);

			this.banniereLbl = new JLabel(new ImageIcon(this.getClass().getResource(ImgResources.libelleImg)));
			this.add(this.banniereLbl);
			this.banniereLbl.setBounds(0, 0, 800, 50);

			this.libelleTxt = new JTextField();
			this.add(this.libelleTxt);
			this.libelleTxt.setBounds(120, 110, 550, 20);
			this.libelleTxt.setFocusable(true);
			this.libelleTxt.setBackground(new java.awt.Color(255, 255, 170));
			this.libelleTxt.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					libelleTxt_keyPressed(e);
				}
			});

			this.libelleLbl = new JLabel("Veuillez saisir le libellé de la demande d'intervention: *", new ImageIcon(this.getClass().getResource(ImgResources.editImg)), SwingConstants.LEFT);
			this.add(this.libelleLbl);
			this.libelleLbl.setBounds(110, 90, 500, 14);

			this.okBtn = new JButton("OK", new ImageIcon(this.getClass().getResource(ImgResources.OkImg)));
			this.add(this.okBtn);
			this.okBtn.setBounds(490, 150, 110, 25);
			this.okBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okBtn_actionPerformed(e);
				}
			});

			this.annulerBtn = new JButton("Annuler", new ImageIcon(this.getClass().getResource(ImgResources.CancelImg)));
			this.add(this.annulerBtn);
			this.annulerBtn.setBounds(610, 150, 110, 25);
			this.annulerBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelBtn_actionPerformed(e);
				}
			});

		} catch (Exception e) {
			// Any exception raised while building the widgets is only printed, not rethrown, so
			// construction carries on.
			e.printStackTrace();
		}
	}

	private void fillFields() {
		// A null label leaves the field blank; an existing label is shown so it can be edited.
		if (this.myDemande.getLibelle() != null)
			this.libelleTxt.setText(this.myDemande.getLibelle());
	}
	/**
	 * ======================================================
	 * 							Listeners
	 * ======================================================
	 */
	private void okBtn_actionPerformed(ActionEvent evt) {

		// Only emptiness is checked. A label made only of spaces has a length above zero and is
		// stored as typed, without trimming.
		if (this.libelleTxt.getText().length() > 0){
			this.myDemande.setLibelle(this.libelleTxt.getText());
			this.dispose();
		}
		else {
			// The error dialog is owned by the desktop frame, not by this dialog.
			ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),"Veuillez saisir un libellé avant de valider.");
			errorDlg.pack();
			errorDlg.setVisible(true);
		}
	}

	private void cancelBtn_actionPerformed(ActionEvent evt) {
		this.dispose();
	}
	

	/**
	 * Enter in the text field behaves like OK. The event is passed as null because
	 * okBtn_actionPerformed never reads its argument.
	 */
	private void libelleTxt_keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			this.okBtn_actionPerformed(null);
	}

}
