/*
 * Shows a modal list of companies fetched with AuthDataManager.searchCompanyUser called with two
 * empty strings, filling one table row per result. Choosing a row and pressing Selectionner turns
 * that row into a Company, which getComp() then returns. Nouveau closes the dialog and leaves
 * getComp() at null. isResultat() reports whether any result came back, and flush() releases the
 * buttons, table and company once the caller is done.
 */
package net.torlatix.client.admin.operation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.desktop.A3DJTable;
import net.torlatix.shared.ImgResources;

public class RechercheCompany2 extends JDialog implements ActionListener {
	private static final long serialVersionUID = -63730910687559125L;
	/**
	 * Only the constructor changes this on its own, setting it to false when no company element
	 * came back.
	 */
	private boolean resultat = true;
	/**
	 * Set only by a successful Selectionner and cleared by flush or removeComp.
	 */
	private Company comp;
	private JButton jButton1;
	private JButton jButton2;
	private JList jList1;
	private JScrollPane jScrollPane2;
	private A3DJTable jTable1;

	public RechercheCompany2(String name, JFrame frame) {
		super(frame);
		setModal(true);
		// Creates the table and fixes the 500x500 size before the centering below uses getWidth
		// and getHeight.
		initComponents();
		// center the dialog on the parent frame
		setLocation(frame.getX() + frame.getWidth() / 2 - getWidth() / 2,
				frame.getY() + frame.getHeight() / 2 - getHeight() / 2);
		DefaultListModel model = new DefaultListModel();
		Enumeration<?> enumeration;
		nanoxml.XMLElement xml;
		// The returned element's children are the companies, and each company's children are its
		// tagged fields.
		enumeration = AuthDataManager.searchCompanyUser("", "").enumerateChildren();
		XMLElement in;
		Enumeration<?> child;
		String[] headerStr = { "Identifiant", "Type", "Nom", "Description",
				"Adresse", "CP", "Ville", "Pays" };

		// At least 100 rows: unused rows stay null so the column-0 null check rejects selecting them,
		// and a row is added for each result beyond 100.
		DefaultTableModel dm = new DefaultTableModel(headerStr, 100);
		jTable1.setModel(dm);
		int i = 0;
		while (enumeration.hasMoreElements()) {
			xml = (XMLElement) enumeration.nextElement();
			if (i >= dm.getRowCount()) {
				// Appends a row of eight null cells, so the row count tracks i once the 100 preset
				// rows are used.
				dm.addRow(new Object[headerStr.length]);
			}
			child = xml.enumerateChildren();
			while (child.hasMoreElements()) {
				in = (XMLElement) child.nextElement();
				// Cells are filled per tag name ignoring case. Tags not listed here are ignored,
				// and a later duplicate tag replaces the earlier value.
				if (in.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
					jTable1.setValueAt(in.getContent(), i, 0);
				}
				if (in.getName().equalsIgnoreCase("COMPANY_ACTIVITY_CODE")) {
					jTable1.setValueAt(in.getContent(), i, 1);
				}
				if (in.getName().equalsIgnoreCase("COMPANY_NAME")) {
					jTable1.setValueAt(in.getContent(), i, 2);
				}
				if (in.getName().equalsIgnoreCase("COMPANY_DESC")) {
					jTable1.setValueAt(in.getContent(), i, 3);
				}
				if (in.getName().equalsIgnoreCase("COMPANY_ADDRESS")) {
					jTable1.setValueAt(in.getContent(), i, 4);
				}
				if (in.getName().equalsIgnoreCase("COMPANY_POSTAL_CODE")) {
					jTable1.setValueAt(in.getContent(), i, 5);
				}
				if (in.getName().equalsIgnoreCase("COMPANY_CITY")) {
					jTable1.setValueAt(in.getContent(), i, 6);
				}
				if (in.getName().equalsIgnoreCase("COMPANY_COUNTRY")) {
					jTable1.setValueAt(in.getContent(), i, 7);
				}
			}
			i++;
		}
		jList1.setModel(model);
		// i counts every result element, so one result with no recognised field still keeps
		// resultat true.
		if (i == 0) {
			resultat = false;
		}
	}

	private void initComponents() {
		setTitle("Choisir une entreprise ou appuyez sur nouveau"); // NOI18N

		jList1 = new JList();
		jButton1 = new JButton();
		jScrollPane2 = new JScrollPane();
		jTable1 = new A3DJTable();
		jButton2 = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		jButton1.setText("Selectionner"); // NOI18N
		jButton1.addActionListener(this);
		jButton1.setActionCommand("select");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		getContentPane().add(jButton1, gridBagConstraints);

		jScrollPane2.setViewportView(jTable1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Occupies row 0 and spans two columns, so Selectionner sits at the west of row 1 and
		// Nouveau at its east.
		getContentPane().add(jScrollPane2, gridBagConstraints);

		jButton2.setText("Nouveau"); // NOI18N
		jButton2.addActionListener(this);
		jButton2.setActionCommand("new");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		getContentPane().add(jButton2, gridBagConstraints);

		setSize(500, 500);
	}

	public boolean isResultat() {
		return resultat;
	}

	public void setResultat(boolean r) {
		this.resultat = r;
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("select")) {
			if (jTable1.getSelectedRow() != -1
					&& jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0) != null) {
				comp = new Company();
				comp.setName("" + jTable1.getModel().getValueAt(
						jTable1.getSelectedRow(), 2));
				// A missing or non-numeric id reaches Integer.parseInt as text and throws
				// NumberFormatException; any other empty field is stored as the string "null".
				comp.setNumId(Integer.parseInt("" + jTable1.getModel()
						.getValueAt(jTable1.getSelectedRow(), 0)));
				comp.setCompanyAdress("" + jTable1.getModel().getValueAt(
						jTable1.getSelectedRow(), 4));
				comp.setCompanyCity("" + jTable1.getModel().getValueAt(
						jTable1.getSelectedRow(), 6));
				comp.setCompanyCodePostal("" + jTable1.getModel()
						.getValueAt(jTable1.getSelectedRow(), 5));
				comp.setCompanyCountry("" + jTable1.getModel().getValueAt(
						jTable1.getSelectedRow(), 7));
				comp.setCompanyDesc("" + jTable1.getModel().getValueAt(
						jTable1.getSelectedRow(), 3));
				comp.setCompanyTypeCode("" + jTable1.getModel().getValueAt(
						jTable1.getSelectedRow(), 1));

				// Triggers the dialog's close handling; under JDialog's default close operation
				// this hides the window and returns control to the code that opened it.
				this.dispatchEvent(new WindowEvent(this,
						WindowEvent.WINDOW_CLOSING, null, 0, 0));
			} else {
				JOptionPane.showMessageDialog(null,
						"S\u00E9lectionner une entreprise ou cliquer sur Nouveau",
						"About Active3D-Build", JOptionPane.INFORMATION_MESSAGE,
						ImgResources.getImageIcon(ImgResources.I_A3D));
			}
		} else {
			// Any command other than "select", here Nouveau, closes the dialog as is.
			this.dispatchEvent(new WindowEvent(this,
					WindowEvent.WINDOW_CLOSING, null, 0, 0));
		}
	}

	public Company getComp() {
		return comp;
	}

	/**
	 * Removes this object as listener from both buttons and flushes the chosen company before
	 * dropping it. Nothing in the dialog can be used afterwards.
	 */
	public void flush() {
		jButton1.removeActionListener(this);
		jButton1 = null;
		jButton2.removeActionListener(this);
		jButton2 = null;
		if (comp != null)
			comp.flush();
		comp = null;
		jTable1 = null;
	}

	/**
	 * Lets code in this package or a subclass discard the selection so that getComp() returns
	 * null.
	 */
	protected void removeComp() {
		comp = null;
	}
}
