/*
 * Wizard step that searches companies matching a text for the current desktop user, shows them in
 * a table, and publishes the chosen one as the "client" value of the wizard data model. The
 * constructor parses the XML reply into table rows plus lists of ids, mails, phones and faxes that
 * are read back by table row index. The mouse listener and setVisible both rebuild a Company from
 * the selected row and those lists. Choosing the new-company button hides the table and removes
 * "client", so later steps see no chosen company.
 */
package net.torlatix.client.admin.operation;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.desktop.A3DJTable;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

/**
 * Panel de recherche de société
 */
public class RecherchePanel extends WizardPanel implements ActionListener {
	private static final long serialVersionUID = -63730910687559125L;
	private JRadioButton checkNew;
	private JRadioButton checkTablo;
	private JScrollPane scrollPane;
	private A3DJTable jTable1;
	private ButtonGroup buttonGroup1;

	private JList jList1;

	/**
	 * Last company built from a selection; set to null when a click lands on an empty row.
	 */
	Company comp;
	/**
	 * Side lists kept by table row: entry i belongs to row i, holding data the table does not
	 * show.
	 */
	ArrayList<String> listId;
	ArrayList<String> listMail;
	ArrayList<String> listPhone;
	ArrayList<String> listFax;

	/**
	 * Initializes a new instance of <code>RecherchePanel</code>
	 *
	 * @param chaine texte recherché
	 */
	public RecherchePanel(String chaine) {
		super("Recherche", "");
		initComponents();
		// Set before any result is loaded so the wizard can move on even when nothing is chosen.
		canMoveForward = true;

		DefaultListModel model = new DefaultListModel();
		// The user id is turned into a string by concatenation; each child of the returned element
		// describes one company.
		Enumeration<?> enumeration = AuthDataManager.searchCompanyUser(chaine,
				"" + DeskTopFrame.deskTopManager.getA3DUserId()).enumerateChildren();
		XMLElement xml = null;
		XMLElement xmlChild = null;
		String[] headerStr = {"Raison sociale", "Description", "Adresse", "CP", "Ville", "Pays"};
		// The table starts with 100 empty rows and grows for further results, and unused rows
		// keep a null name, which is what the selection checks test.
		DefaultTableModel dm = new DefaultTableModel(headerStr, 100);

		jTable1.setModel(dm);
		int i = 0;
		listId = new ArrayList();
		listMail = new ArrayList();
		listFax = new ArrayList();
		listPhone = new ArrayList();

		while (enumeration.hasMoreElements()) {
			xml = (XMLElement) enumeration.nextElement();
			// With 130 results, rows 0 to 99 already exist and rows 100 to 129 are added one by
			// one just before being filled.
			if (i >= dm.getRowCount()) {
				dm.addRow(new Object[headerStr.length]);
			}
			// Placeholders are added first so the set calls below always find an entry at index i.
			listMail.add("");
			listPhone.add("");
			listFax.add("");

			Enumeration<?> child = xml.enumerateChildren();

			while (child.hasMoreElements()) {
				xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
					// Inserts at position i, which matches the row being filled while each company
					// sends its id.
					listId.add(i, xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_NAME")) {
					jTable1.setValueAt(xmlChild.getContent(), i, 0);
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_DESC")) {
					jTable1.setValueAt(xmlChild.getContent(), i, 1);
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_ADDRESS")) {
					jTable1.setValueAt(xmlChild.getContent(), i, 2);
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_POSTAL_CODE")) {
					jTable1.setValueAt(xmlChild.getContent(), i, 3);
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_CITY")) {
					jTable1.setValueAt(xmlChild.getContent(), i, 4);
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_COUNTRY")) {
					jTable1.setValueAt(xmlChild.getContent(), i, 5);
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_MAIL")) {
					// Mail, phone and fax hold an empty entry per company, replaced here when the
					// tag is present.
					listMail.set(i, xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_PHONE")) {
					listPhone.set(i, xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_FAX")) {
					listFax.set(i, xmlChild.getContent());
				}
			}
			i++;
		}
		// The list gets an empty model; results go only to the table.
		jList1.setModel(model);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Automatic resizing is turned off first so autoSizeAll can size columns to their content
		// and the horizontal scroll bar takes any overflow.
		jTable1.autoSizeAll();
	}

	/**
	 * Wraps the built panel in a BorderLayout panel placed in the center of this wizard step.
	 */
	private void initComponents() {

		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());

		center.add(createPanel());
		add("Center", center);

	}

	/**
	 * Construit le panel de choix de la société
	 *
	 * @return le panel construit
	 */
	public JPanel createPanel() {
		// The two radio buttons sit left-aligned in rows 0 and 1; the table's scroll pane in row 2
		// takes all extra width and height.
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc;

		// Created here because the constructor sets its model right after this method returns.
		jList1 = new JList();
		buttonGroup1 = new ButtonGroup();

		checkNew = new JRadioButton("Nouvelle soci\u00e9t\u00e9");
		checkNew.addActionListener(this);
		buttonGroup1.add(checkNew);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		panel.add(checkNew, gc);

		checkTablo = new JRadioButton("Choix :");
		// Selected by default, matching the table being visible at start.
		checkTablo.setSelected(true);
		checkTablo.addActionListener(this);
		buttonGroup1.add(checkTablo);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.WEST;
		panel.add(checkTablo, gc);

		jTable1 = new A3DJTable();
		jTable1.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// -1 means no selected row; a null name marks one of the padding rows beyond the
				// results.
				if ((jTable1.getSelectedRow() != -1)
						&& (jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0) != null)) {
					comp = new Company();
					comp.setName("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0));
					// Integer.parseInt throws NumberFormatException if the stored id is not a
					// decimal integer.
					comp.setNumId(Integer.parseInt("" + listId.get(jTable1.getSelectedRow())));
					comp.setCompanyAdress("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 2));
					comp.setCompanyCity("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 4));
					comp.setCompanyCodePostal("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 3));
					comp.setCompanyCountry("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 5));
					comp.setCompanyDesc("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 1));
					// A click fills phone, fax and mail from the side lists; the web site stays
					// empty.
					comp.setCompanyFax("" + listFax.get(jTable1.getSelectedRow()));
					comp.setCompanyMail("" + listMail.get(jTable1.getSelectedRow()));
					comp.setCompanyWebSite("");
					comp.setCompanyPhone("" + listPhone.get(jTable1.getSelectedRow()));
					canMoveForward = true;
					getDataModel().setValue("client", comp);
				} else {
					// Clicking an empty row undoes an earlier choice, so "client" is removed
					// rather than left stale.
					comp = null;
					canMoveForward = true;
					getDataModel().removeValue("client");
				}
			}

		});

		scrollPane = new JScrollPane();
		scrollPane.setViewportView(jTable1);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		panel.add(scrollPane, gc);
		return panel;
	}

	/**
	 * Creates a new RecherchePanel object.
	 *
	 * @param name nom de l'étape
	 * @param description description de l'étape
	 */
	public RecherchePanel(String name, String description) {
		// Only passes name and description to the superclass; no table is built and no search is
		// run.
		super(name, description);
	}

	/**
	 * Indique que l'on peut aller à l'étape suivante
	 *
	 * @return toujours true
	 */
	public boolean valid() {
		// Always true, so accepting this step never depends on a company being chosen.
		return true;
	}

	/**
	 * Affiche le panel et enregistre la société sélectionnée
	 *
	 * @param b true pour afficher
	 */
	@Override
	public void setVisible(boolean b) {
		// When the step is shown again, the company of the row still selected is rebuilt and
		// published once more; unlike the click handler it leaves the web site unset and does
		// nothing when no real row is selected.
		super.setVisible(b);

		if (b) {
			checkTablo.setSelected(true);
			if ((jTable1.getSelectedRow() != -1)
					&& (jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0) != null)) {
				comp = new Company();
				comp.setName("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0));
				comp.setNumId(Integer.parseInt("" + listId.get(jTable1.getSelectedRow())));
				comp.setCompanyAdress("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 2));
				comp.setCompanyCity("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 4));
				comp.setCompanyCodePostal("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 3));
				comp.setCompanyCountry("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 5));
				comp.setCompanyDesc("" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 1));

				// Phone, fax and mail hold an empty string for a company that did not send them.
				comp.setCompanyPhone("" + listPhone.get(jTable1.getSelectedRow()));
				comp.setCompanyFax("" + listFax.get(jTable1.getSelectedRow()));
				comp.setCompanyMail("" + listMail.get(jTable1.getSelectedRow()));
				canMoveForward = true;
				getDataModel().setValue("client", comp);
			}
		}
	}

	/**
	 * Gère les opérations demandées par l'utilisateur à l'aide des Listener ajoutés aux différents éléments
	 *
	 * @param e l'événement reçu
	 */
	public void actionPerformed(ActionEvent e) {
		// The new-company choice hides the table and drops "client"; switching back only shows the
		// table, and "client" is set again only by a click or by showing the step.
		if (e.getSource() == checkNew) {
			jTable1.setVisible(false);
			canMoveForward = true;
			getDataModel().removeValue("client");
		} else if (e.getSource() == checkTablo) {
			jTable1.setVisible(true);
		}
	}
}
