/*
 * Collects an operation's name, code and label, plus the client it is for, and stores them in the
 * wizard's shared data model under "operation.*" keys. Three radio buttons pick how the client is
 * given: an internal operation with no client, a new client returned by the Test window, or an
 * existing company picked from a tree of activities, types and companies. The tree loads each
 * level lazily from AuthDataManager XML, keyed by the desktop user id. Every listener re-runs
 * valid() to set canMoveForward and keeps "operation.client" in step with the choice; most also
 * route wizard step "1" to "3" and end the sequence at "3".
 */
package net.torlatix.client.admin.operation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.CompanyActivity;
import net.torlatix.client.data.CompanyType;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class Operation2 extends WizardPanel implements ActionListener,
		TreeSelectionListener, CaretListener {
	
	/**
	 * Fills in children on demand. Each CompanyActivity or CompanyType node starts with one
	 * placeholder child so it shows as expandable. Its first expansion replaces that placeholder
	 * with rows fetched from the server, and the isLoaded flag on the user object limits the fetch
	 * to once per node.
	 */
	public class TreeClientWillExpandListener implements TreeWillExpandListener {
		
		/**
		 * Collapse is never vetoed, and loaded children are kept for the next expansion.
		 */
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			
		}
		
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
			// The last path component is the node about to open, and its user object decides which
			// query runs. Other user objects, such as Company leaves, match neither branch and are
			// left untouched.
			A3DDefaultTreeNode node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
			if (node.getUserObject() instanceof CompanyType) {
				CompanyType companyType = (CompanyType) node.getUserObject();
				
				// Déjà chargé
				if (!companyType.isLoaded()) {
					// The flag is set and the placeholder removed before the fetch, so if the
					// fetch throws, the node stays marked loaded with no children and is not
					// fetched again.
					companyType.setLoaded(true);
					
					node.removeAllChildren();
					
					// Fetches the companies of this type for the current user; the user id becomes
					// a string by concatenation with "". Each top-level element is one company
					// record.
					Enumeration<?> enumeration = AuthDataManager.getCompanyAdmin(companyType.getCompanyTypeCode(), "" + DeskTopFrame.deskTopManager.getA3DUserId()).enumerateChildren();
					
					while (enumeration.hasMoreElements()) {
						XMLElement xml = (XMLElement) enumeration.nextElement();
						
						Enumeration<?> child = xml.enumerateChildren();
						Company company = new Company();
						
						// Child tags are matched by name, ignoring case, and unknown tags are
						// skipped. A record without one of the tags leaves that Company field at
						// its default.
						while (child.hasMoreElements()) {
							XMLElement xmlChild = (XMLElement) child.nextElement();
							
							if (xmlChild.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
								String id = xmlChild.getContent();
								// Integer.parseInt throws NumberFormatException on blank or
								// non-numeric content, which ends the expansion with an exception.
								company.setNumId(Integer.parseInt(id));
								continue;
							}
							
							if (xmlChild.getName().equalsIgnoreCase("COMPANY_NAME")) {
								String name = xmlChild.getContent();
								company.setName(name);
								continue;
							}
						}
						
						// Companies get no placeholder, so they are leaves. The "COMPANY" type
						// string selects the yellow icon registered in createPanel.
						A3DDefaultTreeNode comp = new A3DDefaultTreeNode(company, "COMPANY");
						node.add(comp);
					}
				}
			}
			
			// Expanding an activity loads its company types; this branch returns early once loaded
			// rather than nesting its work.
			if (node.getUserObject() instanceof CompanyActivity) {
				
				CompanyActivity companyActivity = (CompanyActivity) node.getUserObject();
				
				// Déjà chargé
				if (companyActivity.isLoaded()) {
					return;
				}
				
				companyActivity.setLoaded(true);
				
				node.removeAllChildren();
				
				Enumeration<?> enumeration = AuthDataManager.getActivityAdmin(companyActivity.getCompanyActivityCode(), "" + DeskTopFrame.deskTopManager.getA3DUserId()).enumerateChildren();
				
				while (enumeration.hasMoreElements()) {
					XMLElement xml = (XMLElement) enumeration.nextElement();
					
					Enumeration<?> child = xml.enumerateChildren();
					CompanyType companyType = new CompanyType();
					
					while (child.hasMoreElements()) {
						XMLElement xmlChild = (XMLElement) child.nextElement();
						
						// COMPANY_ACTIVITY_CODE and COMPANY_ACTIVITY_NAME fill the CompanyType's
						// code and name; that code is the key passed to getCompanyAdmin when this
						// type node is opened.
						if (xmlChild.getName().equalsIgnoreCase("COMPANY_ACTIVITY_CODE")) {
							String id = xmlChild.getContent();
							companyType.setCompanyTypeCode(id);
							continue;
						}
						
						if (xmlChild.getName().equalsIgnoreCase("COMPANY_ACTIVITY_NAME")) {
							String name = xmlChild.getContent();
							companyType.setCompanyTypeName(name);
							continue;
						}
					}
					
					A3DDefaultTreeNode comp = new A3DDefaultTreeNode(companyType, "COMPANY_TYPE");
					// Ajout d'un noeud vide pour avoir un noeud expandable
					A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", "VIDE");
					// The placeholder's user object is an empty string, so valid() never accepts
					// it as a client.
					comp.add(tmp);
					node.add(comp);
				}
			}
		}
		
	}
	
	private ButtonGroup		buttonGroup1;
	
	private JLabel			jLabel1;
	
	private JLabel			jLabel2;
	
	private JLabel			jLabel3;
	
	private JPanel			jPanel1;
	
	private JPanel			jPanel2;
	
	private JPanel			jPanel3;
	
	private JPanel			jPanel4;
	
	private JPanel			jPanel5;
	
	private JPanel			jPanel6;
	
	// Panel du choix client
	private JPanel			jPanel7;
	
	private JRadioButton	jRadioButton1;
	
	private JRadioButton	jRadioButton2;
	
	private JRadioButton	jRadioButton3;
	
	private JScrollPane		jScrollPane1;
	
	/**
	 * jTextField1 to jTextField3 take the name, code and label; caretUpdate copies them to
	 * operation.nom, operation.code and operation.lib.
	 */
	private JTextField		jTextField1;
	
	private JTextField		jTextField2;
	
	private JTextField		jTextField3;
	
	// Arbre pour pouvoir sélectionner les clients
	private A3DTree			jTree1;
	
	private JLabel			jLabel4;
	
	/**
	 * Shows the new client's name. Disabled outside new-client mode, and any caret change in it
	 * drops the stored client.
	 */
	private JTextField		jTextField4;
	
	private JPanel			jPanel9;
	
	/**
	 * Opens the Test window; enabled only in new-client mode.
	 */
	private JButton			jButton1;
	
	private JButton			jButton2;
	
	private static final long	serialVersionUID	= -6320850258774131564L;
	
	/**
	 * Constructeur
	 */
	public Operation2() {
		// Forward and back both start blocked until a valid choice is made; initComponents sets
		// the same flags again after building the panel.
		super(Resources.getString("Operation2.Titre"), "");
		canMoveBackward = false;
		canMoveForward = false;
		initComponents();
	}
	
	/**
	 * Handles jButton1 and the three radio buttons. Each branch sets canMoveForward from valid()
	 * and either stores a client (the tree selection or the window's result) or removes
	 * "operation.client".
	 */
	public void actionPerformed(ActionEvent event) {
		// Ajout d'un nouveau client
		if (event.getSource().equals(jButton1)) {
			// Récupération du nom du client que l'on possède actuellement
			// pour pouvoir le défaulter
			Test test = new Test(jTextField4.getText(), (JFrame) this.getTopLevelAncestor());
			test.setVisible(true);
			if (test.getComp() != null) {
				jTextField4.setText(test.getComp().getName());
				// Order matters: setText on jTextField4 may fire its caret listener, which removes
				// operation.client. The client is therefore stored after the text is set and
				// before valid(), whose new-client branch requires it; the second setValue writes
				// the same object again.
				getDataModel().setValue("operation.client", test.getComp());
				if (valid()) {
					canMoveForward = true;
				} else {
					canMoveForward = false;
				}
				getDataModel().setValue("operation.client", test.getComp());
				
				// Step "1" leads to "3" and "3" has no successor.
				getSequenceManager().setNext("1", "3");
				getSequenceManager().setNext("3", "");
			}
			
			// Sélection d'un client
		} else if (event.getSource().equals(jRadioButton1)) {
			// Existing-client mode: the tree is enabled and the new-client button disabled.
			// valid() now checks the tree selection, so a company that is already selected counts
			// at once.
			jTree1.setEnabled(true);
			jButton1.setEnabled(false);
			
			if (valid()) {
				canMoveForward = true;
				// valid() returned true only with a Company node selected, so getSelectedNode() is
				// non-null here.
				getDataModel().setValue("operation.client", jTree1.getSelectedNode().getUserObject());
			} else {
				canMoveForward = false;
				getDataModel().removeValue("operation.client");
			}
			
			jTextField4.setText("");
			jTextField4.setEnabled(false);
			jTree1.grabFocus();
			
			getSequenceManager().setNext("1", "3");
			getSequenceManager().setNext("3", "");
			
			// Ajout d'un client
		} else if (event.getSource().equals(jRadioButton2)) {
			// New-client mode: the tree is disabled, the field and button are enabled, and any
			// previous client is dropped. Forward stays blocked until the window returns a
			// company.
			jTree1.setEnabled(false);
			jTextField4.setEnabled(true);
			jTextField4.grabFocus();
			jButton1.setEnabled(true);
			jTextField4.setText("");
			canMoveForward = false;
			getDataModel().removeValue("operation.client");
			
			getSequenceManager().setNext("1", "3");
			getSequenceManager().setNext("3", "");
			
			// Sélection d'une opération interne
		} else if (event.getSource().equals(jRadioButton3)) {
			// Internal operation: no client is kept in either case, and only the three text fields
			// decide validity. The tree's enabled state is left as it was.
			jButton1.setEnabled(false);
			
			if (valid()) {
				canMoveForward = true;
				getDataModel().removeValue("operation.client");
				getSequenceManager().setNext("1", "3");
				getSequenceManager().setNext("3", "");
			} else {
				canMoveForward = false;
				getDataModel().removeValue("operation.client");
			}
		}
	}
	
	/**
	 * Runs for jTextField1 to jTextField3 on every caret move, including typing. It first may
	 * allow forward and re-store the tree selection, then copies the firing field's text to the
	 * data model. For example, erasing the name back to "" removes operation.nom and sets
	 * canMoveForward to false.
	 */
	public void caretUpdate(CaretEvent e) {
		if (valid()) {
			canMoveForward = true;
			// When neither other option is chosen, valid() used its tree branch, so a Company node
			// is selected here.
			if (!jRadioButton2.isSelected() && !jRadioButton3.isSelected()) {
				getDataModel().setValue("operation.client", jTree1.getSelectedNode().getUserObject());
			}
		}
		
		if (e.getSource() == jTextField1) {
			if (jTextField1.getText().length() != 0) {
				getDataModel().setValue("operation.nom", jTextField1.getText());
			} else {
				canMoveForward = false;
				getDataModel().removeValue("operation.nom");
			}
		}
		
		if (e.getSource() == jTextField2) {
			if (jTextField2.getText().length() != 0) {
				getDataModel().setValue("operation.code", jTextField2.getText());
			} else {
				canMoveForward = false;
				getDataModel().removeValue("operation.code");
			}
		}
		
		if (e.getSource() == jTextField3) {
			if (jTextField3.getText().length() != 0) {
				getDataModel().setValue("operation.lib", jTextField3.getText());
			} else {
				canMoveForward = false;
				getDataModel().removeValue("operation.lib");
			}
		}
	}
	
	/**
	 * Builds the whole page and creates the tree immediately, so constructing the panel makes a
	 * server call through recupCompanyActivity. The three labelled fields go on top, and the
	 * client choice goes below in a GridBagLayout.
	 */
	public JPanel createPanel() {
		JPanel panel = new JPanel();
		buttonGroup1 = new ButtonGroup();
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		jTextField1 = new JTextField();
		jTextField2 = new JTextField();
		jTextField3 = new JTextField();
		jPanel4 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jPanel5 = new JPanel();
		jPanel2 = new JPanel();
		jRadioButton1 = new JRadioButton();
		jPanel6 = new JPanel();
		jScrollPane1 = new JScrollPane();
		
		A3DDefaultTreeNode root = recupCompanyActivity();
		jTree1 = new A3DTree(root);
		jTree1.setRootVisible(false);
		// The lazy loading depends on this listener being attached before any expansion.
		jTree1.addTreeWillExpandListener(new TreeClientWillExpandListener());
		// The cast throws ClassCastException unless the tree's renderer is an
		// A3DDefaultTreeCellRenderer. Icons are looked up by the type string given to each node.
		A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) jTree1.getCellRenderer();
		renderer.setIconForType("COMPANY_ACTIVITY", new ImageIcon(getClass().getResource(ImgResources.I_GRAY_CHIP)));
		renderer.setIconForType("COMPANY_TYPE", new ImageIcon(getClass().getResource(ImgResources.I_BLUE_CHIP)));
		renderer.setIconForType("COMPANY", new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
		renderer.setIconForType("CLIENT", new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
		jRadioButton2 = new JRadioButton();
		jPanel7 = new JPanel();
		jLabel4 = new JLabel();
		jTextField4 = new JTextField();

		panel.setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.BorderLayout(30, 10));

		// Three rows with columns computed, so each field lines up with its label in jPanel4.
		jPanel3.setLayout(new java.awt.GridLayout(3, 0));

		jTextField1.addCaretListener(this);

		jPanel3.add(jTextField1);

		jTextField2.addCaretListener(this);

		jPanel3.add(jTextField2);

		jTextField3.addCaretListener(this);

		jPanel3.add(jTextField3);

		jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

		jPanel4.setLayout(new java.awt.GridLayout(3, 0));

		jLabel1.setText(Resources.getString("Operation2.jLabel1"));
		jLabel1.setToolTipText("CHAMPS OBLIGATOIRE");
		// The same amber color marks all three labels as mandatory.
		jLabel1.setForeground(new Color(216, 159, 6));

		jPanel4.add(jLabel1);

		jLabel2.setText(Resources.getString("Operation2.jLabel2"));
		jLabel2.setToolTipText("CHAMPS OBLIGATOIRE");
		jLabel2.setForeground(new Color(216, 159, 6));

		jPanel4.add(jLabel2);

		jLabel3.setText(Resources.getString("Operation2.jLabel3"));
		jLabel3.setToolTipText("CHAMPS OBLIGATOIRE");
		jLabel3.setForeground(new Color(216, 159, 6));

		jPanel4.add(jLabel3);

		jPanel1.add(jPanel4, java.awt.BorderLayout.WEST);

		jPanel5.setPreferredSize(new java.awt.Dimension(50, 10));

		jPanel1.add(jPanel5, java.awt.BorderLayout.EAST);

		panel.add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new java.awt.GridBagLayout());

		jPanel2.setBorder(new javax.swing.border.TitledBorder(null, Resources.getString("Operation2.jPanel2"),
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
				new java.awt.Font("Dialog", 1, 12)));

		jRadioButton3 = new JRadioButton();
		jRadioButton3.setText(Resources.getString("Operation2.jRadioButton3"));
		jRadioButton3.addActionListener(this);
		buttonGroup1.add(jRadioButton3);
		// Grid rows: 0 is the internal option, 1 is the new-client option, 2 is the name field and
		// button in column 1, 3 is the existing-client option, and 4 is the tree.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		jPanel2.add(jRadioButton3, gbc);

		jRadioButton2.setText(Resources.getString("Operation2.jRadioButton2"));
		jRadioButton2.addActionListener(this);
		buttonGroup1.add(jRadioButton2);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		jPanel2.add(jRadioButton2, gbc);

		jLabel4.setText(Resources.getString("Operation2.jLabel4"));

		jPanel7.add(jLabel4, java.awt.BorderLayout.CENTER);

		jTextField4.setPreferredSize(new java.awt.Dimension(260, 20));
		// Clicking the disabled field acts like choosing the new-client option. Its text is
		// cleared and no client is stored until the dialog returns one.
		jTextField4.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				jRadioButton2.setSelected(true);
				jTree1.setEnabled(false);
				jTextField4.setEnabled(true);
				jTextField4.grabFocus();
				jButton1.setEnabled(true);
				jTextField4.setText("");
				canMoveForward = false;
				getDataModel().removeValue("operation.client");
				
				getSequenceManager().setNext("1", "3");
				getSequenceManager().setNext("3", "");
			}
		});
		jTextField4.setEnabled(false);
		// Fires on any caret change, including setText calls made elsewhere, so forward is blocked
		// and the client dropped. Only a client stored after the text is set survives.
		jTextField4.addCaretListener(new CaretListener() {
			
			public void caretUpdate(CaretEvent e) {
				canMoveForward = false;
				getDataModel().removeValue("operation.client");
			}
		});

		jPanel7.add(jTextField4, java.awt.BorderLayout.CENTER);

		jPanel9 = new JPanel();

		jButton1 = new JButton(Resources.getString("Operation2.jButton1"));
		jButton1.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jButton1.setEnabled(false);
		jButton1.addActionListener(this);
		jPanel9.add(jButton1);

		jButton2 = new JButton(Resources.getString("Operation2.jRadioButton2"));
		jButton2.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jButton2.setEnabled(false);
		jButton2.addActionListener(this);

		jPanel7.add(jPanel9, java.awt.BorderLayout.EAST);
		// gbc is reused from the row above, so weightx 1 and anchor WEST carry over and only
		// position and width change.
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		jPanel2.add(jPanel7, gbc);
		
		jRadioButton1.addActionListener(this);
		jRadioButton1.setText(Resources.getString("Operation2.jRadioButton1"));
		buttonGroup1.add(jRadioButton1);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		jPanel2.add(jRadioButton1, gbc);
		
		jScrollPane1.setMinimumSize(new java.awt.Dimension(200, 200));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 200));
		
		// Listener de sélection sur l'arbre A3D
		jTree1.addTreeSelectionListener(this);
		// A click on the tree selects the existing-client option and enables the tree.
		jTree1.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				jRadioButton1.setSelected(true);
				jTree1.setEnabled(true);
				
				if (valid()) {
					canMoveForward = true;
					// A Company object is stored here, while the new-client path stores the
					// dialog's result. Readers of "operation.client" must handle both types.
					getDataModel().setValue("operation.client", jTree1.getSelectedNode().getUserObject());
				} else {
					canMoveForward = false;
					getDataModel().removeValue("operation.client");
				}
				
				jTextField4.setText("");
				jTextField4.setEnabled(false);
				jTree1.grabFocus();
				
				getSequenceManager().setNext("1", "3");
				getSequenceManager().setNext("3", "");
			}
		});
		// Stays disabled until the existing-client option is chosen.
		jTree1.setEnabled(false);
		jScrollPane1.setViewportView(jTree1);

		// With weighty 1 and fill BOTH, the tree's scroll pane takes the spare height.
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		jPanel2.add(jScrollPane1, gbc);
		panel.add(jPanel2, java.awt.BorderLayout.CENTER);
		
		return panel;
	}
	
	/**
	 * Wraps the built panel in a BorderLayout panel placed at this page's center, then resets both
	 * navigation flags.
	 */
	private void initComponents() {
		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());
		JPanel panel = createPanel();
		center.add(panel);
		canMoveForward = false;
		canMoveBackward = false;
		add(BorderLayout.CENTER, center);
	}
	
	/**
	 * Builds the hidden root with one COMPANY_ACTIVITY child per element returned by
	 * getFamilyAdmin for the current user. COMPANY_FAMILY_CODE and COMPANY_FAMILY_NAME fill the
	 * activity's code and name, and other tags are ignored. An empty reply yields a root with no
	 * children.
	 */
	public A3DDefaultTreeNode recupCompanyActivity() {
		A3DDefaultTreeNode root = new A3DDefaultTreeNode();
		Enumeration<?> enumeration = AuthDataManager.getFamilyAdmin("" + DeskTopFrame.deskTopManager.getA3DUserId()).enumerateChildren();
		
		while (enumeration.hasMoreElements()) {
			XMLElement xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();
			CompanyActivity companyActivity = new CompanyActivity();
			
			while (child.hasMoreElements()) {
				XMLElement xmlChild = (XMLElement) child.nextElement();
				
				if (xmlChild.getName().equalsIgnoreCase("COMPANY_FAMILY_CODE")) {
					String id = xmlChild.getContent();
					companyActivity.setCompanyActivityCode(id);
					continue;
				}
				
				if (xmlChild.getName().equalsIgnoreCase("COMPANY_FAMILY_NAME")) {
					String name = xmlChild.getContent();
					companyActivity.setCompanyActivityName(name);
					continue;
				}
			}
			
			A3DDefaultTreeNode comp = new A3DDefaultTreeNode(companyActivity, "COMPANY_ACTIVITY");
			// Ajout d'un noeud vide pour avoir un noeud expandable
			A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", "VIDE");
			// Replaced by the activity's company types on first expansion.
			comp.add(tmp);
			root.add(comp);
		}
		
		return root;
	}
	
	/**
	 * Showing the page re-checks state unless existing-client mode is on. In internal mode forward
	 * is allowed without calling valid(); otherwise the name field and stored client are cleared,
	 * so a new client must be chosen again. Hiding only calls super.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		if (visible && !jRadioButton1.isSelected()) {
			
			if (jRadioButton3.isSelected()) {
				canMoveForward = true;
			} else {
				jTextField4.setText("");
				canMoveForward = false;
				getDataModel().removeValue("operation.client");
			}
		}
	}
	
	/**
	 * Returns true only when all three text fields are non-empty and the current mode has its
	 * client. Internal mode needs no client, new-client mode needs operation.client in the data
	 * model, and otherwise the selected node must hold a Company. For example, with a CompanyType
	 * node selected, it returns false even when all fields are filled.
	 */
	public boolean valid() {

		if (jRadioButton3.isSelected()) {
			if (jTextField1.getText().length() != 0 && jTextField2.getText().length() != 0 && jTextField3.getText().length() != 0) {
				return true;
			} else {
				return false;
			}
		}
		
		if (jRadioButton2.isSelected()) {
			if (jTextField1.getText().length() != 0 && jTextField2.getText().length() != 0 && jTextField3.getText().length() != 0 && getDataModel().getValue("operation.client") != null) {
				return true;
			} else {
				return false;
			}
		} else {
			// getSelectedNode() returns null when nothing is selected, which counts as invalid.
			A3DDefaultTreeNode node = (A3DDefaultTreeNode) jTree1.getSelectedNode();
			if (node != null) {
				if (node.getUserObject() instanceof Company) {
					if (jTextField1.getText().length() != 0 && jTextField2.getText().length() != 0 && jTextField3.getText().length() != 0) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Re-validates on each tree selection change. When valid, the selected node's user object
	 * becomes operation.client; otherwise the key is removed and forward is blocked.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		A3DDefaultTreeNode node = (A3DDefaultTreeNode) jTree1.getSelectedNode();
		
		if (valid()) {
			canMoveForward = true;
			getDataModel().setValue("operation.client", node.getUserObject());
		} else {
			canMoveForward = false;
			getDataModel().removeValue("operation.client");
		}
	}
	
}
