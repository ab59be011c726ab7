package net.torlatix.client.admin.share.fichesobjets;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.AuthDataManager;

/**
 * Information sheet of a company: one line per field that the server returns for it (label and
 * value). The values can be edited in the fields only when editable is true; nothing is saved.
 */
public class FicheCompany extends JDialog {

	private static final long serialVersionUID = -2260117262405867914L;

	public FicheCompany(JFrame owner, int idCompany, boolean editable) {
		super(owner, "Fiche société");
		fill(this, AuthDataManager.loadCompanyInfo(idCompany), editable);
	}

	/**
	 * Lays out the leaf elements of xml (depth first) as label/value lines in the dialog.
	 */
	static void fill(JDialog dialog, XMLElement xml, boolean editable) {
		// Zero rows lets the grid grow as needed. The two columns are label then value, so
		// components must be added in pairs.
		JPanel lines = new JPanel(new GridLayout(0, 2, 5, 2));
		lines.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addLeaves(lines, xml, editable);
		dialog.getContentPane().add(new JScrollPane(lines), BorderLayout.CENTER);
		dialog.pack();
	}

	private static void addLeaves(JPanel lines, XMLElement xml, boolean editable) {
		// A null answer leaves the dialog with an empty panel.
		if (xml == null) {
			return;
		}
		// Only leaves become lines. An element with children shows none of its own name or
		// content, only its leaves.
		if (xml.countChildren() == 0) {
			lines.add(new JLabel(xml.getName()));
			// A leaf without content shows an empty field.
			JTextField value = new JTextField(xml.getContent() == null ? "" : xml.getContent());
			value.setEditable(editable);
			lines.add(value);
			return;
		}
		Enumeration<?> children = xml.enumerateChildren();
		while (children.hasMoreElements()) {
			addLeaves(lines, (XMLElement) children.nextElement(), editable);
		}
	}
}
