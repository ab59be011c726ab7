package net.torlatix.ifc.transfert;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Modal question asked when a transferred object's Gid is already used in the target model. The
 * answer is left in the handler's askForGidChange: 0 change this Gid, 1 change this one and the
 * next ones without asking, 2 cancel the transfer.
 */
public class ChangeGidDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public ChangeGidDialog(JFrame owner, final MmHandler handler) {
		// Closing the window instead of pressing a button leaves askForGidChange as it was.
		super(owner, "Gid", true);
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new JLabel("Gid already used in the target model: give a new one?"));
		String[] labels = { "Yes", "Yes to all", "Cancel" };
		for (int i = 0; i < labels.length; i++) {
			final int answer = i;
			JButton b = new JButton(labels[i]);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The answer is stored before dispose, so the caller sees it once its modal
					// setVisible(true) returns.
					handler.askForGidChange = answer;
					dispose();
				}
			});
			getContentPane().add(b);
		}
		pack();
		setLocationRelativeTo(owner);
	}
}
