/*
 * Wizard page holding a civility choice, ten text fields and two password fields. Every text
 * change, caret move or civility change calls update. update checks that the name is not blank and
 * that the password is non-empty and equal to its confirmation. If so it stores a freshly built
 * Contact under "contact" in the wizard data, else it removes that entry, then it sets whether the
 * wizard may go forward. Going back is never allowed, and flush empties all fields.
 */
package net.torlatix.client.auth;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.torlatix.client.data.Contact;
import net.torlatix.component.jwizard.JWizard;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.shared.lang.Resources;

/**
 * Page of the first-login wizard where users fill in their own details and choose their password.
 * Each change rebuilds the contact; while the name is given and the password matches its
 * confirmation, the contact is kept in the wizard's data under "contact" and the wizard may
 * finish.
 */
public class ModifUserPanel extends WizardPanel implements CaretListener, ActionListener {

	private static final long serialVersionUID = 7791093424358426155L;

	/**
	 * Prefix of the resource keys of the title and of labels JLabel1 to JLabel11.
	 */
	private static final String RES = "net.torlatix.client.auth.ModifUserPanel.";

	private final JWizard wizard;

	private final JComboBox civilite = new JComboBox(new String[] { Resources.getString(RES + "Mr"), Resources.getString(RES + "Mme") });
	private final JTextField nom = new JTextField(), prenom = new JTextField(), mail = new JTextField(),
			adresse = new JTextField(), cp = new JTextField(), ville = new JTextField(), pays = new JTextField("France"),
			tel = new JTextField(), portable = new JTextField(), fax = new JTextField();
	private final JPasswordField passwd = new JPasswordField(), confPasswd = new JPasswordField();

	/**
	 * Every insertion, removal or attribute change in a field's text revalidates the page.
	 */
	private final DocumentListener docListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			update();
		}

		public void removeUpdate(DocumentEvent e) {
			update();
		}

		public void changedUpdate(DocumentEvent e) {
			update();
		}
	};

	public ModifUserPanel(String nomUser, String prenomUser, String mailUser, String passwdUser, JWizard wizard) {
		super(Resources.getString(RES + "Title"), "");
		this.wizard = wizard;
		nom.setText(nomUser);
		prenom.setText(prenomUser);
		mail.setText(mailUser);
		passwd.setText(passwdUser);
		confPasswd.setText(passwdUser);

		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, RES + "JLabel1", civilite);
		JTextComponent[] fields = { nom, prenom, mail, adresse, cp, ville, pays, tel, portable, fax };
		for (int i = 0; i < fields.length; i++) {
			// Field i goes on row i + 1 with label JLabel(i + 2): nom on row 1 with JLabel2, fax
			// on row 10 with JLabel11; the passwords take rows 11 and 12.
			addRow(form, i + 1, RES + "JLabel" + (i + 2), fields[i]);
			// A keystroke fires both the document and caret listeners, so update may run twice; it
			// gives the same result each time.
			fields[i].addCaretListener(this);
			fields[i].getDocument().addDocumentListener(docListener);
		}
		addRow(form, 11, "net.torlatix.client.ged.ParamUser.ModifPassUser.jLabelPass.setText", passwd);
		addRow(form, 12, "net.torlatix.client.ged.ParamUser.ModifPassUser.confjLabelPass.setText", confPasswd);
		passwd.addCaretListener(this);
		confPasswd.addCaretListener(this);
		passwd.getDocument().addDocumentListener(docListener);
		confPasswd.getDocument().addDocumentListener(docListener);
		civilite.addActionListener(this);
		add(form);
		// The wizard may not step back from this page.
		canMoveBackward = false;
		// Sets the forward flag from the prefilled values before any edit.
		update();
	}

	private static void addRow(JPanel form, int row, String labelKey, java.awt.Component field) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = row;
		gc.insets = new Insets(2, 5, 2, 5);
		gc.anchor = GridBagConstraints.WEST;
		form.add(new JLabel(Resources.getString(labelKey)), gc);
		gc.gridx = 1;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		form.add(field, gc);
	}

	/**
	 * Empties the fields and both passwords, so nothing typed stays in memory once the wizard is
	 * closed.
	 */
	public void flush() {
		for (JTextComponent field : new JTextComponent[] { nom, prenom, mail, adresse, cp, ville, pays, tel, portable, fax, passwd, confPasswd }) {
			// Each setText fires the document listener; once nom is empty the page is invalid, so
			// the contact is removed from the wizard data and the page can no longer go forward.
			field.setText("");
		}
	}

	public void caretUpdate(CaretEvent e) {
		update();
	}

	public void actionPerformed(ActionEvent e) {
		update();
	}

	private void update() {
		// Example: nom "  " is invalid; nom "Roy" with both passwords "ab" is valid, while "ab"
		// and "abc" are not.
		boolean valid = nom.getText().trim().length() > 0 && passwd.getPassword().length > 0
				&& Arrays.equals(passwd.getPassword(), confPasswd.getPassword());
		// Without a data model, only the forward flag and the buttons are updated.
		if (getDataModel() != null) {
			if (valid) {
				// A new contact is built on each valid update, so the stored one always reflects
				// the current fields.
				Contact contact = new Contact();
				contact.setCivilite((String) civilite.getSelectedItem());
				contact.setNomContact(nom.getText());
				contact.setPrenom(prenom.getText());
				contact.setMail(mail.getText());
				contact.setAdresse(adresse.getText());
				contact.setCp(cp.getText());
				contact.setVille(ville.getText());
				contact.setPays(pays.getText());
				contact.setTel(tel.getText());
				contact.setPortable(portable.getText());
				contact.setFax(fax.getText());
				contact.setPasswd(new String(passwd.getPassword()));
				getDataModel().setValue("contact", contact);
			} else {
				getDataModel().removeValue("contact");
			}
		}
		canMoveForward = valid;
		// The buttons are refreshed only while this page is the wizard's current one.
		if (wizard != null && wizard.getCurrentPanel() == this) {
			wizard.updateButtons();
		}
	}
}
