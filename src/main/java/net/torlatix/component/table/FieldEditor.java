/*
 * Panel made of a one-line text field and a "..." button. Pressing the button opens a modal dialog
 * whose large text area starts with the field's text. OK copies the area's text back into the
 * field, and Cancel discards it. The dialog's owner is the top-level window of the component
 * passed to the constructor when that window is a JFrame or JDialog.
 */
package net.torlatix.component.table;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FieldEditor extends JPanel {
	
	private static final long serialVersionUID = 8763302248971679137L;
	private JTextField tf;
	private JButton browseButton;
	protected JComponent cp;
	class ButtonListener implements ActionListener {
		FieldEditor fe;

		public ButtonListener(FieldEditor _fe) {
			fe = _fe;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// A null cp, or an ancestor that is neither a JFrame nor a JDialog, falls through to
			// the constructor that takes no owner window.
			Container c = fe.cp == null ? null : fe.cp.getTopLevelAncestor();
			EditorDialog dlg;
			if (c instanceof JFrame) {
				dlg = new EditorDialog((JFrame) c, fe);
			} else if (c instanceof JDialog) {
				dlg = new EditorDialog((JDialog) c, fe);
			} else {
				dlg = new EditorDialog(fe);
			}
			// Modality is set before setVisible, so the call blocks here until OK or Cancel closes
			// the dialog.
			dlg.setModal(true);
			dlg.setVisible(true);

		}
	}
	class EditorDialog extends JDialog {
		private static final long serialVersionUID = 7663325994146340814L;
		private JTextArea ta;
		private JButton okButton, cancelButton;
		private FieldEditor txt;

		public EditorDialog(FieldEditor tf) {
			super();
			init(tf);
			centerOnScreen();
		}

		public EditorDialog(JDialog dlg, FieldEditor tf) {
			super(dlg);
			init(tf);
			centerOnScreen();
		}

		public EditorDialog(JFrame frm, FieldEditor tf) {
			super(frm);
			init(tf);
			centerOnScreen();
		}

		private void centerOnScreen() {
			Toolkit kit = Toolkit.getDefaultToolkit();
			// Uses the size set in init, so init must run first. On a 1920x1080 screen the 400x400
			// dialog gets its corner at ((1920-400)*.5, (1080-400)*.5) = (760, 340).
			setLocation((int) ((kit.getScreenSize().width - this.getSize().width) * .5), (int) ((kit.getScreenSize().height - this
					.getSize().height) * .5));
		}

		private void closeDlg() {
			this.dispose();
			this.setVisible(false);
		}

		private void init(FieldEditor tf) {
			txt = tf;
			this.setTitle("Editer la valeur");
			this.setSize(new Dimension(400, 400));
			this.getContentPane().setLayout(new BorderLayout());
			JScrollPane scroll = new JScrollPane(ta = new JTextArea(tf
					.getText()));
			this.getContentPane().add(scroll, BorderLayout.CENTER);
			JPanel southPanel = new JPanel();
			okButton = new JButton("Ok");
			cancelButton = new JButton("Annuler");
			southPanel.add(okButton);
			southPanel.add(cancelButton);
			this.getContentPane().add(southPanel, BorderLayout.SOUTH);

			okButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Writes the edited text back through FieldEditor.setText, which replaces the
					// whole content of the one-line field.
					txt.setText(ta.getText());
					closeDlg();
				}
			});
			cancelButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					closeDlg();
				}
			});
		}
	}
	/**
	 * cp is kept only to find the owner window when the dialog opens; it may be null.
	 */
	public FieldEditor(JComponent c, String s) {
		cp = c;
		tf = new JTextField(s);
		browseButton = new JButton("...");
		this.setLayout(new BorderLayout());
		this.add(tf, BorderLayout.CENTER);
		this.add(browseButton, BorderLayout.EAST);
		browseButton.addActionListener(new ButtonListener(this));
	}
	public String getText() {
		return tf.getText();
	}

	public void setText(String s) {
		tf.setText(s);
	}
}
