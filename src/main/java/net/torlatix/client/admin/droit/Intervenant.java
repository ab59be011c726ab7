/*
 * Builds a modal dialog listing a project's participants as contacts, with multiple selection and
 * a read or write right. The constructor builds the widgets, then loads the list in two server
 * calls. The first gathers the IDINT values of the operation's participants, skipping numUser,
 * into a comma-separated list. The second fetches those participants' details and turns them into
 * contacts, kept only if they appear in a non-empty listeContact. The caller shows the dialog;
 * once it is hidden, it reads isCancel, getSelectedList and isRSelected.
 */
package net.torlatix.client.admin.droit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import nanoxml.XMLElement;

import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.shared.ImgResources;

/**
 * Choix modal des intervenants d'un projet à qui donner un droit de lecture ou d'écriture.
 * L'utilisateur connecté n'est pas proposé ; une liste de contacts non vide limite les intervenants
 * proposés à ceux qu'elle contient.
 */
public class Intervenant extends JDialog {

	private static final long serialVersionUID = -2862451027373610348L;

	private JList jlIntervenants;
	private JRadioButton jrLecture;
	/**
	 * Starts true, so closing by the window frame counts as a cancel; only Valider sets it to
	 * false.
	 */
	private boolean cancel = true;

	public Intervenant(JFrame frame, String idOpe, String numUser, Vector<?> listeContact) {
		super(frame, "Liste des intervenants du projet", true);
		initGUI();
		// idOpe must be a decimal integer, otherwise parseInt throws and the constructor fails.
		loadIntervenants(Integer.parseInt(idOpe), numUser, listeContact);
		setLocationRelativeTo(frame);
	}

	private void initGUI() {
		setSize(400, 500);
		jlIntervenants = new JList();
		jlIntervenants.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JPanel panelInterv = new JPanel(new BorderLayout());
		panelInterv.setBorder(BorderFactory.createTitledBorder("Intervenants"));
		panelInterv.add(new JScrollPane(jlIntervenants), BorderLayout.CENTER);

		JPanel panelDroit = new JPanel();
		ButtonGroup group = new ButtonGroup();
		// Lecture is selected at start and the group keeps one of the two selected, so isRSelected
		// needs to read only this button.
		jrLecture = new JRadioButton("Lecture", true);
		JRadioButton jrEcriture = new JRadioButton("Ecriture");
		group.add(jrLecture);
		group.add(jrEcriture);
		panelDroit.add(new JLabel(ImgResources.getImageIcon(ImgResources.I_READING_RIGHT)));
		panelDroit.add(jrLecture);
		panelDroit.add(new JLabel(ImgResources.getImageIcon(ImgResources.I_WRITING_RIGHT)));
		panelDroit.add(jrEcriture);
		panelInterv.add(panelDroit, BorderLayout.SOUTH);

		JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton valider = new JButton("Valider");
		valider.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel = false;
				// Hiding the modal dialog returns control to the code that showed it; the dialog
				// is not disposed, so the getters can still read its state.
				setVisible(false);
			}
		});
		JButton annuler = new JButton("Annuler");
		annuler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel = true;
				setVisible(false);
			}
		});
		panelButton.add(valider);
		panelButton.add(annuler);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panelInterv, BorderLayout.CENTER);
		getContentPane().add(panelButton, BorderLayout.SOUTH);
	}

	/**
	 * Charge les intervenants du projet, triés par nom.
	 */
	private void loadIntervenants(int idOpe, String numUser, Vector<?> listeContact) {
		// Example: participants 12, 7 and 15 with numUser "7" give "12,15,", and the trailing
		// comma is cut before the second request.
		StringBuffer ids = new StringBuffer();
		Enumeration<?> enu = GedDataManager.recupintervprojet2(idOpe).enumerateChildren();
		while (enu.hasMoreElements()) {
			Enumeration<?> child = ((XMLElement) enu.nextElement()).enumerateChildren();
			while (child.hasMoreElements()) {
				XMLElement xmlChild = (XMLElement) child.nextElement();
				// Tag names match without regard to case; the current user is skipped by exact
				// text equality of the content with numUser.
				if (xmlChild.getName().equalsIgnoreCase("IDINT") && !xmlChild.getContent().equals(numUser)) {
					ids.append(xmlChild.getContent()).append(",");
				}
			}
		}
		Vector<Contact> contacts = new Vector<Contact>();
		// With no other participant, no second request is made and the list is shown empty.
		if (ids.length() > 0) {
			enu = AuthDataManager.loadInfoIntervenants(ids.substring(0, ids.length() - 1)).enumerateChildren();
			while (enu.hasMoreElements()) {
				Enumeration<?> child = ((XMLElement) enu.nextElement()).enumerateChildren();
				// One contact per child element; tags not listed below are ignored, and IDUSER
				// must parse as an int.
				Contact contact = new Contact();
				while (child.hasMoreElements()) {
					XMLElement xmlChild = (XMLElement) child.nextElement();
					if (xmlChild.getName().equalsIgnoreCase("IDUSER")) {
						contact.setIdContact(Integer.parseInt(xmlChild.getContent()));
					} else if (xmlChild.getName().equalsIgnoreCase("NAMEUSER")) {
						contact.setNomContact(xmlChild.getContent());
					} else if (xmlChild.getName().equalsIgnoreCase("FNAMEUSER")) {
						contact.setPrenom(xmlChild.getContent());
					} else if (xmlChild.getName().equalsIgnoreCase("MAILUSER")) {
						contact.setMail(xmlChild.getContent());
					}
				}
				// A null or empty listeContact lets every loaded contact through; otherwise only
				// those whose id appears in it.
				if (listeContact == null || listeContact.isEmpty() || contains(listeContact, contact.getIdContact())) {
					contacts.add(contact);
				}
			}
		}
		// Ordered by Contact's own compareTo before being shown.
		Collections.sort(contacts);
		jlIntervenants.setListData(contacts);
	}

	private static boolean contains(Vector<?> listeContact, int idContact) {
		for (Object o : listeContact) {
			// Each element of listeContact is cast to Contact; any other type throws
			// ClassCastException.
			if (((Contact) o).getIdContact() == idContact) {
				return true;
			}
		}
		return false;
	}

	/** true si la boîte a été fermée sans valider. */
	public boolean isCancel() {
		return cancel;
	}

	/** Les intervenants choisis. */
	public ArrayList<Contact> getSelectedList() {
		ArrayList<Contact> res = new ArrayList<Contact>();
		// The selected contacts come back in the order of the list.
		for (Object o : jlIntervenants.getSelectedValues()) {
			res.add((Contact) o);
		}
		return res;
	}

	/** true pour un droit de lecture, false pour un droit d'écriture. */
	public boolean isRSelected() {
		return jrLecture.isSelected();
	}
}
