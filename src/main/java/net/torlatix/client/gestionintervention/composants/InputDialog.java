/*
 * Modal dialog that asks one question and returns a line of text, with an optional checkbox. The
 * entered text is copied into result only when the user presses Enter in the field or clicks "Ok";
 * "Annuler" or closing the window leaves it null. Because the dialog is modal, setVisible(true)
 * returns only after dispose, and the caller then reads getText and isChecked.
 */
package net.torlatix.client.gestionintervention.composants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.torlatix.shared.ImgResources;

public class InputDialog extends JDialog {

	private static final long serialVersionUID = 8449485363329724664L;

	private JLabel questionLbl;
	private JTextField inputTxt;
	private JButton okBtn, cancelBtn;
	private JCheckBox checkbox;
	/**
	 * Stays null unless the input is confirmed, which lets callers tell a cancel apart from an
	 * empty entry.
	 */
	private String result = null;

	public static void main(String[] args) {
		InputDialog dlg = new InputDialog(null, "Hello", "Veuillez entrer le libell\u00e9 de la nouvelle activit\u00e9:");
		dlg.pack();
		dlg.setText("pp");
		dlg.setVisible(true);
	}

	public InputDialog(JFrame parent, String title, String question) {
		super(parent, title, true);
		initGUI();
		questionLbl.setText(question);

	}

	/**
	 * The checkbox is added after the base constructor has built the rest, on the left of the
	 * button row.
	 */
	public InputDialog(JFrame parent, String title, String question, String checkBoxText) {
		this(parent, title, question);
		checkbox = new JCheckBox(checkBoxText);
		add(checkbox);
		checkbox.setBounds(20, 80, 200, 20);

	}

	@Override
	public void setVisible(boolean visible) {
		// Packing here means callers need not do it; the resulting 500x150 size is then used to
		// centre the dialog on the screen.
		pack();
		Dimension scrn = getToolkit().getScreenSize();
		setBounds((scrn.width - getWidth()) / 2, (scrn.height - getHeight()) / 2, getWidth(), getHeight());
		super.setVisible(visible);
	}

	private void initGUI() {
		setResizable(false);
		setPreferredSize(new Dimension(500, 150));
		getContentPane().setLayout(null);
		getContentPane().setBackground(Color.WHITE);

		questionLbl = new JLabel();
		add(questionLbl);
		questionLbl.setBounds(10, 30, 450, 15);

		inputTxt = new JTextField();
		add(inputTxt);
		inputTxt.setBounds(20, 50, 450, 20);
		inputTxt.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter confirms the same way as the Ok button: the text is stored, then the
				// dialog closes.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					result = inputTxt.getText();
					dispose();
				}
			}
		});

		cancelBtn = new JButton("Annuler", new ImageIcon(getClass().getResource(ImgResources.CancelImg)));
		add(cancelBtn);
		cancelBtn.setBounds(360, 80, 110, 25);
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		okBtn = new JButton("Ok", new ImageIcon(getClass().getResource(ImgResources.OkImg)));

		add(okBtn);
		okBtn.setBounds(240, 80, 110, 25);
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				result = inputTxt.getText();
				dispose();
			}
		});

	}

	/**
	 * 
	 * @return la chaine saisie par l'utilisateur
	 */
	public String getText() {
		return result;
	}

	/**
	 * Selects the whole preset text so that typing replaces it. text must not be null, since its
	 * length is read.
	 */
	public void setText(String text) {
		inputTxt.setText(text);
		inputTxt.setSelectionStart(0);
		inputTxt.setSelectionEnd(text.length());
	}

	/**
	 * 
	 * @return true si the check box a été coché
	 */
	public boolean isChecked() {
		// Without a checkbox, as with the three-argument constructor, the answer is always false.
		boolean res = false;
		if (checkbox != null) {
			res = checkbox.isSelected();
		}
		return res;
	}

	public void setChecked(boolean value) {
		// Does nothing when the dialog was built without a checkbox.
		if (checkbox != null) {
			checkbox.setSelected(value);
		}
	}
}
