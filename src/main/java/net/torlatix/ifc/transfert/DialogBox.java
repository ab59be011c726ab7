package net.torlatix.ifc.transfert;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Modal choice of the transfer options: where the transferred node is attached (one of
 * whereChoice) and, when the node has a geometric father, which coordinates it keeps (one of
 * REP_CHOICE). ok() shows the dialog and hands the two answers to the handler.
 */
public class DialogBox extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final String[] REP_CHOICE = { "local coordinates", "global (absolute) coordinates" };

	private MmHandler handler;
	private JComboBox<String> whereCombo;
	private JComboBox<String> repCombo;

	public DialogBox(JFrame owner, MmHandler handler, String fatherName, String[] whereChoice, boolean repereChoice) {
		super(owner, "Transfert", true);
		this.handler = handler;
		getContentPane().setLayout(new GridLayout(0, 1));
		getContentPane().add(new JLabel("Geometric father: " + fatherName));
		whereCombo = new JComboBox<String>(whereChoice);
		getContentPane().add(whereCombo);
		repCombo = new JComboBox<String>(REP_CHOICE);
		// When disabled, the combo still answers with its first entry, local coordinates.
		repCombo.setEnabled(repereChoice);
		getContentPane().add(repCombo);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK only closes the dialog; ok() reads the selections after setVisible returns.
				dispose();
			}
		});
		getContentPane().add(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Shows the dialog, then gives the handler { where, coordinates }. */
	public void ok() {
		// Modal, so this returns once the dialog is disposed or its window closed; both give the
		// current selections.
		setVisible(true);
		// Index 0 is the where answer and index 1 the coordinates answer, as mmTransfert reads
		// them.
		handler.setDialogOptions(new String[] { (String) whereCombo.getSelectedItem(), (String) repCombo.getSelectedItem() });
	}
}
