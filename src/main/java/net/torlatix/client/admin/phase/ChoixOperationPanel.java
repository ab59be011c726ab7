/*
 * Shows a project picker as the first wizard step and publishes a tree of operations when the pick
 * changes. The constructor builds the label and combo first, then fills the combo from the project
 * list loaded for the current desktop user. Any action on the combo runs actionPerformed, which
 * builds a new tree and stores it in the wizard data model under the key operation.tree. The step
 * lets the user go forward but not back.
 */
package net.torlatix.client.admin.phase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nanoxml.XMLElement;

import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.utils.Node;

/**
 *this panel is used to select a project.
 */
public class ChoixOperationPanel extends WizardPanel implements ActionListener {

	private static final long serialVersionUID = -63730910687559125L;

	private JComboBox jComboBox1;

	private JLabel jLabel1;

	private JPanel jPanel1;

	/**
	 * Create the panel
	 */
	public ChoixOperationPanel() {
		super("Choix Operation", "Selectionner le Projet");

		// initComponents must run before loadOperation, because loadOperation installs a new model
		// on the jComboBox1 created here.
		initComponents();
		loadOperation();
		// These flags do not depend on the combo selection, so the user can go forward even while
		// the placeholder is selected.
		canMoveForward = true;
		canMoveBackward = false;
	}

	/**
	 * initialise the components
	 * 
	 * @private
	 */
	private void initComponents() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(createPanel());
		add("Center", panel);
	}

	/**
	 * create the panel
	 * 
	 * @return panel the panel
	 */
	private Component createPanel() {

		JPanel panel = new JPanel();
		jPanel1 = new JPanel();
		jComboBox1 = new JComboBox();
		jLabel1 = new JLabel();

		panel.setLayout(new BorderLayout());

		jPanel1.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// The panel listens to its own combo, so each selection change runs actionPerformed.
		jComboBox1.addActionListener(this);
		jPanel1.add(jComboBox1, gridBagConstraints);

		jLabel1.setText("Projet :");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The right inset of 5 pixels separates the label in column 0 from the combo in column 1
		// on the same row.
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel1.add(jLabel1, gridBagConstraints);

		panel.add(jPanel1, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * fill the comboBox with the projects loaded for the current user
	 */
	public void loadOperation() {
		Projet proj;
		String id;
		String name;
		// Each call builds a new model and replaces the old one, so calling again reloads the list
		// instead of adding to it; the "..." placeholder takes index 0 and the projects follow
		// from index 1.
		DefaultComboBoxModel dcm = new DefaultComboBoxModel();
		dcm.addElement("...");
		Enumeration en;
		XMLElement xml;
		XMLElement lxml;
		Enumeration en2;
		// The user id becomes a String by concatenation with "" before it is passed to the loader.
		nanoxml.XMLElement s = GedDataManager
				.loadProjectAdmin(DeskTopFrame.deskTopManager.getA3DUserId()
						+ "");
		en = s.enumerateChildren();

		while (en.hasMoreElements()) {
			xml = (nanoxml.XMLElement) en.nextElement();
			en2 = xml.enumerateChildren();
			// Each child element yields one Projet that starts with id -1 and empty labels, and a
			// field keeps its default when its tag is absent.
			proj = new Projet(-1, "", "");
			while (en2.hasMoreElements()) {
				lxml = (nanoxml.XMLElement) en2.nextElement();
				// Tag names are matched ignoring case and other tags are skipped; a non-numeric
				// IDPROJ makes Integer.parseInt throw NumberFormatException, which stops the whole
				// load.
				if (lxml.getName().equalsIgnoreCase("IDPROJ")) {
					id = lxml.getContent();
					proj.setIdProj(Integer.parseInt(id));
				}else
				if (lxml.getName().equalsIgnoreCase("INTITULEPROJ")) {
					name = lxml.getContent();
					proj.setIntitulle(name);
				}else
				if (lxml.getName().equalsIgnoreCase("LIBCOURTPROJ")) {
					name = lxml.getContent();
					proj.setLibCourt(name);
				}
				else
				if (lxml.getName().equalsIgnoreCase("BOOLCR")) {
					name = lxml.getContent();
					
				}
			}
			dcm.addElement(proj);
		}

		jComboBox1.setModel(dcm);
	}

	/**
	 * the actionPerformed
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Builds a root with three children, the first carrying three entries in its list,
		// whatever item is selected, and then replaces the tree field with it.
		A3DDefaultTreeNode n0 = new A3DDefaultTreeNode(new Node(0, -1, "titi", 0));
		Node p = new Node(1, 0, "toto", 0);
		p.addRList("BIZE");
		p.addRList("MEN");
		p.addRList("BARTH");
		A3DDefaultTreeNode n1 = new A3DDefaultTreeNode(p);
		n0.add(n1);
		A3DDefaultTreeNode n2 = new A3DDefaultTreeNode(new Node(2, 0, "tutu", 0));
		n0.add(n2);
		A3DDefaultTreeNode n3 = new A3DDefaultTreeNode(new Node(3, 0, "tata", 0));
		n0.add(n3);
		tree = new A3DTree(n0);

		// The wizard data model receives the new tree under operation.tree on every selection
		// event.
		getDataModel().setValue("operation.tree", tree);
	}

	private A3DTree tree = new A3DTree();

}
