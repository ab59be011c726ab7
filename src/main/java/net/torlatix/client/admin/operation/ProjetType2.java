/*
 * Builds a folder-tree template in a wizard step. The left tree lists the user's saved operation
 * types from GedDataManager, and the right tree is the structure being edited. Left entries load
 * lazily when they are expanded or selected, and typeProjet remembers which ids were already
 * requested. Folders reach the right tree by the ">>" copy, by drag and drop, or by the add
 * button, and the toolbar buttons rename, delete, reorder and expand them. Saving flattens the
 * right tree into comma-separated records, stores it as a new operation type and rebuilds the left
 * list.
 */
package net.torlatix.client.admin.operation;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.data.OperationType;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DDragAndDropModel;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.client.admin.share.panelprojettype.DNDTreeDropListener;
import net.torlatix.utils.Node;
import net.torlatix.utils.TreeUtils;

public class ProjetType2 extends WizardPanel
		implements TreeSelectionListener, ListSelectionListener, ActionListener {
	
	private static final long serialVersionUID = 5737486281666937181L;
	
	/**
	 * Loads a left-tree operation type the first time it is expanded. The "TMP" placeholder child
	 * added in loadTypeProjet gives the collapsed node an expand handle, which is what triggers
	 * this. valueChanged runs the same check on selection, so whichever event comes first does the
	 * load and the other finds the id already in typeProjet.
	 */
	public class TreeProjetTypeWillExpandListener implements TreeWillExpandListener {
		@Override
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			
		}
		
		@Override
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
			A3DDefaultTreeNode node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
			if (node.getUserObject() instanceof OperationType) {
				String id = "" + ((OperationType) node.getUserObject()).getOperationTypeNumId();
				if (!typeProjet.containsKey(id)) {
					jTree1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					loadTree(id, node);
					jTree1.refresh();
					jTree1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			
		}
	}
	
	/**
	 * Read once when the panel is built. It is used both to list this user's types and as the
	 * owner passed when saving.
	 */
	int numUser = DeskTopFrame.deskTopManager.getA3DUserId();
	
	/**
	 * Used as a set of operation type ids already passed to loadTree, with every value an empty
	 * string. It is cleared after a save so that every type loads again.
	 */
	private Hashtable<String, String> typeProjet;
	
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton4;
	private JButton jButton5;
	private JButton jButton6;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private A3DTree jTree1;
	private A3DTree jTree2;
	private JButton jButton11;
	private JButton jButton10;
	private JButton jButton9;
	private JButton jButton8;
	private JButton jButton7;
	
	/**
	 * Forward navigation is enabled from the start. typeProjet is created after initComponents,
	 * which works because the trees only get content later, in setVisible.
	 */
	public ProjetType2() {
		super("CREATION DE L'ARBORESCENCE", "Selectionner une arborescence type : ");
		canMoveForward = true;
		initComponents();
		typeProjet = new Hashtable<String, String>();
		
	}
	
	/**
	 * Dispatches on the action command. Only "suptype" works on the left tree. "addnode",
	 * "rename", "remove", "up" and "down" need a node selected in the right tree and do nothing
	 * otherwise, while "deplier", "save" and ">>" run regardless.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		
		// suppression d'un type d'arbre type !
		if (event.getActionCommand().equals("suptype")) {
			// Only whole operation types can be deleted, and a folder node inside a loaded type is
			// ignored. The stored record is deleted before the node is removed from the tree.
			if (jTree1.getSelectedNode() != null) {
				if (((A3DDefaultTreeNode) jTree1.getSelectedNode()).getType().equals("OPERATION_TYPE")) {
					suptype(
							"" + ((OperationType) ((A3DDefaultTreeNode) jTree1.getSelectedNode()).getUserObject())
									.getOperationTypeNumId());
					jTree1.removeNode((A3DDefaultTreeNode) jTree1.getSelectedNode());
				}
			}
		}
		
		A3DDefaultTreeNode node = (A3DDefaultTreeNode) jTree2.getSelectedNode();
		
		if (event.getActionCommand().equals("deplier")) {
			jTree2.expandAll();
		}
		
		if (node != null) {
			if (event.getActionCommand().equals("addnode")) {
				String result = JOptionPane.showInputDialog(null, Resources.getString("ProjetType.AddDir"));
				Node n = null;
				// Cancel (null) or an empty name adds nothing.
				if ((result != null) && (!result.equals(""))) {
					
					// A selected node whose user object is not a Node gives the new folder parent
					// id 0. The new folder's id and rank stay -1 until save runs
					// TreeUtils.generateTreeId over the whole tree.
					if (node.getUserObject() instanceof Node) {
						n = new Node(-1, ((Node) node.getUserObject()).getId(), result, -1);
					} else {
						n = new Node(-1, 0, result, -1);
					}
					jTree2.addNode(node, new A3DDefaultTreeNode(n, "REP"));
				}
			}
			
			if (event.getActionCommand().equals("rename")) {
				if (node.getUserObject() instanceof Node) {
					String result = JOptionPane.showInputDialog(null, Resources.getString("ProjetType.AddDir"),
							((Node) node.getUserObject()).getValue());
					// Only Cancel keeps the old name. Unlike addnode, an empty string is accepted
					// here as the new name.
					if (result != null)
						((Node) node.getUserObject()).setValue(result);
					
					jTree2.refresh();
				}
			}
			
			if (event.getActionCommand().equals("remove")) {
				if (node.getUserObject() instanceof Node) {
					int result = JOptionPane.showConfirmDialog(null, Resources.getString("ProjetType.SupDir"));
					
					// Only an explicit Yes deletes, so No and Cancel both keep the node. The
					// children are detached first, then the node itself.
					if (result == JOptionPane.YES_OPTION) {
						node.removeAllChildren();
						jTree2.removeNode(node);
					}
				}
			}
			
			if (event.getActionCommand().equals("up")) {
				// Moves the focused node rather than the selected one, one place up among its
				// siblings. It then restores the focus so that repeated clicks keep moving the
				// same node.
				A3DDefaultTreeNode tn = (A3DDefaultTreeNode) jTree2.getFocusedNode();
				if (tn == null) {
					return;
				}
				jTree2.moveNode(tn, jTree2.getIndex(tn) - 1);
				jTree2.setFocusedNode(tn);
			}
			
			if (event.getActionCommand().equals("down")) {
				// Same as "up" but one place down; with no focused node the whole handler returns
				// early.
				A3DDefaultTreeNode tn = (A3DDefaultTreeNode) jTree2.getFocusedNode();
				if (tn == null) {
					return;
				}
				jTree2.moveNode(tn, jTree2.getIndex(tn) + 1);
				jTree2.setFocusedNode(tn);
			}
			
		}
		
		if (event.getActionCommand().equals("save")) {
			// Numbering must come before serialization, because createNodeString writes each
			// Node's id, parent and rank as they stand; a folder added with id -1 would otherwise
			// be written as -1.
			TreeUtils.generateTreeId((A3DDefaultTreeNode) jTree2.getRootNode(), 1, -1, 0);
			StringBuffer sb = new StringBuffer();
			createNodeString(jTree2.getRootNode(), sb);
			
			// The root node's text becomes the type name. The left list is then rebuilt and the
			// loaded-id set cleared, so the new type appears and every type loads afresh on
			// demand.
			GedDataManager.addOperationType(jTree2.getRootNode().toString(), "" + numUser, sb.toString());
			loadTypeProjet();
			typeProjet.clear();
		}
		
		if (event.getActionCommand().equals(">>")) {
			if ((jTree1.getSelectedNode() != null) && (jTree2.getSelectedNode() != null)) {
				
				// A folder ("REP") is copied whole under the selected target. Any other left node,
				// such as an operation type, contributes its children instead of itself, so a
				// template's top-level folders land directly under the target. Every copy is a
				// deep clone.
				if (jTree1.getSelectedNode().getType().equals("REP")) {
					jTree2.addNode(((A3DDefaultTreeNode) jTree2.getSelectedNode()),
							((A3DDefaultTreeNode) jTree1.getSelectedNode()).cloneDeep());
				} else {
					
					A3DDefaultTreeNode n = ((A3DDefaultTreeNode) jTree2.getSelectedNode());
					for (int i = 0; i < jTree1.getSelectedNode().getChildCount(); i++) {
						
						jTree2.addNode(n, ((A3DDefaultTreeNode) jTree1.getSelectedNode().getChildAt(i)).cloneDeep());
					}
					n = null;
				}
				
			} else {
				// Reached when either tree has no selection; nothing is copied.
				A3DOptionPane.showMessageDialog(null, "Choisir un noeud d'arrivée et un noeud de départ");
				
			}
		}
		
	}
	
	/**
	 * Writes the subtree in pre-order as four comma-terminated fields per node: id, parent ("null"
	 * when it is -1), name and rank. For example, a root with id 1, parent -1, name Projet and
	 * rank 0, holding one child with id 2, parent 1, name "A,B" and rank 0, gives
	 * "1,null,Projet,0,2,1,A B,0,". Records have no separator of their own, so a reader has to
	 * take four fields at a time. Every node's user object must be a Node or the cast throws.
	 */
	private void createNodeString(A3DTreeNode node, StringBuffer sb) {
		
		Node nodeTmp = (Node) node.getUserObject();
		sb.append(nodeTmp.getId());
		sb.append(",");
		if (nodeTmp.getPere() == -1) {
			sb.append("null");
		} else {
			sb.append(nodeTmp.getPere());
		}
		sb.append(",");
		// A comma inside a folder name is written as a space, so the name cannot split the record
		// into extra fields.
		sb.append(String.valueOf(nodeTmp.getValue()).replace(',', ' '));
		sb.append("," + nodeTmp.getRang());
		sb.append(",");
		nodeTmp.getRList();
		for (int i = 0; i < node.getChildCount(); i++) {
			A3DDefaultTreeNode node2 = (A3DDefaultTreeNode) node.getChildAt(i);
			createNodeString(node2, sb);
		}
		
	}
	
	/**
	 * Lays out a four-column grid: the left tree with its delete button, the ">>" copy button, the
	 * editable right tree, and a column of seven 35-pixel tool buttons in rows 0 to 6. Both trees
	 * map "OPERATION_TYPE" and "REP" to chip icons. Each button's action command is the string
	 * actionPerformed dispatches on.
	 */
	public JPanel createPanel() {
		JPanel panel = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTree1 = new A3DTree();
		jScrollPane2 = new JScrollPane();
		jTree2 = new A3DTree();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jButton3 = new JButton();
		jButton4 = new JButton();
		jButton5 = new JButton();
		jButton6 = new JButton();
		jButton7 = new JButton();
		jButton8 = new JButton();
		jButton9 = new JButton();
		jButton10 = new JButton();
		
		panel.setLayout(new GridBagLayout());
		
		JPanel panelLeft = new JPanel(new GridBagLayout());
		JPanel panelLeftButton = new JPanel(new GridBagLayout());
		
		// The hidden root only groups the operation types, so each type shows as a top-level
		// entry.
		jTree1.setRootVisible(false);
		A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) jTree1.getCellRenderer();
		renderer.setIconForType("OPERATION_TYPE", new ImageIcon(getClass().getResource(ImgResources.I_GRAY_CHIP)));
		renderer.setIconForType("REP", new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
		
		jTree1.addTreeWillExpandListener(new TreeProjetTypeWillExpandListener());
		
		jTree1.setDragAndDropListener(new DNDTreeDragListener(jTree1));
		jTree1.addTreeSelectionListener(this);
		
		jScrollPane1.setPreferredSize(new Dimension(200, 300));
		jScrollPane1.setViewportView(jTree1);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridheight = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		
		panelLeft.add(jScrollPane1, gridBagConstraints);
		
		jButton10 = new JButton();
		jButton10.setPreferredSize(new Dimension(35, 35));
		jButton10.setMinimumSize(new Dimension(35, 35));
		jButton10.setMaximumSize(new Dimension(35, 35));
		jButton10.setFocusPainted(false);
		jButton10.addActionListener(this);
		jButton10.setToolTipText("Supprimer");
		jButton10.setActionCommand("suptype");
		
		jButton10.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
		
		gridBagConstraints = new GridBagConstraints();
		panelLeftButton.add(jButton10, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		
		panelLeft.add(panelLeftButton, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridheight = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		
		panel.add(panelLeft, gridBagConstraints);
		
		jButton9.setText(">>");
		jButton9.setActionCommand(">>");
		jButton9.addActionListener(this);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridheight = 7;
		gridBagConstraints.gridy = 0;
		
		panel.add(jButton9, gridBagConstraints);
		
		renderer = (A3DDefaultTreeCellRenderer) jTree2.getCellRenderer();
		renderer.setIconForType("OPERATION_TYPE", new ImageIcon(getClass().getResource(ImgResources.I_GRAY_CHIP)));
		renderer.setIconForType("REP", new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
		
		jTree2.setDragAndDropListener(new DNDTreeDragListener(jTree2));
		jTree2.setDropListener(new DNDTreeDropListener(jTree2));
		
		// A double-click renames the clicked folder the same way the rename button does. A click
		// outside any row gives a null path and is ignored.
		jTree2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					TreePath path = jTree2.getPathForLocation(e.getX(), e.getY());
					if (path != null) {
						
						A3DDefaultTreeNode node = (A3DDefaultTreeNode) path.getLastPathComponent();
						if (node.getUserObject() instanceof Node) {
							String result = JOptionPane.showInputDialog(null, Resources.getString("ProjetType.AddDir"),
									((Node) node.getUserObject()).getValue());
							if (result != null)
								((Node) node.getUserObject()).setValue(result);
							jTree2.refresh();
						}
					}
				}
			}
		});
		
		A3DDragAndDropModel dndTreeDest = jTree2.getDnDModel();
		// The right tree accepts a drop only when a "REP" node is dropped onto another "REP" node.
		dndTreeDest.grantDrop(A3DTreeNode.class, "REP", "REP");
		
		jScrollPane2.setPreferredSize(new Dimension(200, 300));
		jScrollPane2.setViewportView(jTree2);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		
		panel.add(jScrollPane2, gridBagConstraints);
		
		jButton1.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_ADD_FOLDER)));
		
		jButton1.setPreferredSize(new Dimension(35, 35));
		jButton1.setFocusPainted(false);
		jButton1.addActionListener(this);
		jButton1.setToolTipText("Ajouter");
		jButton1.setActionCommand("addnode");
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		panel.add(jButton1, gridBagConstraints);
		
		jButton2.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
		jButton2.setPreferredSize(new Dimension(35, 35));
		jButton2.setToolTipText("Supprimer");
		jButton2.addActionListener(this);
		jButton2.setFocusPainted(false);
		jButton2.setActionCommand("remove");
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		panel.add(jButton2, gridBagConstraints);
		
		jButton3.setIcon(new ImageIcon(getClass().getResource("/icon/rename.png")));
		jButton3.setPreferredSize(new Dimension(35, 35));
		jButton3.addActionListener(this);
		jButton3.setToolTipText("Renommer");
		jButton3.setFocusPainted(false);
		
		jButton3.setActionCommand("rename");
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		panel.add(jButton3, gridBagConstraints);
		
		jButton4.setIcon(new ImageIcon(getClass().getResource("/icon/up.png")));
		jButton4.setActionCommand("up");
		jButton4.setToolTipText("Monter");
		jButton4.addActionListener(this);
		jButton4.setFocusPainted(false);
		jButton4.setPreferredSize(new Dimension(35, 35));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		panel.add(jButton4, gridBagConstraints);
		
		jButton7.setIcon(new ImageIcon(getClass().getResource("/icon/down.png")));
		jButton7.setActionCommand("down");
		jButton7.setFocusPainted(false);
		jButton7.setToolTipText("Descendre");
		jButton7.addActionListener(this);
		jButton7.setPreferredSize(new Dimension(35, 35));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		panel.add(jButton7, gridBagConstraints);
		
		jButton8.setIcon(new ImageIcon(getClass().getResource("/icon/save.png")));
		jButton8.setToolTipText("Enregistrer");
		jButton8.setFocusPainted(false);
		
		jButton8.setPreferredSize(new Dimension(35, 35));
		jButton8.setActionCommand("save");
		jButton8.addActionListener(this);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		panel.add(jButton8, gridBagConstraints);
		
		jButton11 = new JButton();
		jButton11.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_EXPAND)));
		jButton11.setActionCommand("deplier");
		jButton11.setFocusPainted(false);
		jButton11.setToolTipText("Déplier");
		jButton11.addActionListener(this);
		jButton11.setPreferredSize(new Dimension(35, 35));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		panel.add(jButton11, gridBagConstraints);
		
		return panel;
	}
	
	private void initComponents() {
		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());
		center.add(createPanel());
		
		add("Center", center);
		
	}
	
	/**
	 * Asks GedDataManager to load the given type, then records the id so that later expansion or
	 * selection skips it.
	 */
	private void loadTree(String id, A3DDefaultTreeNode node) {
		
		GedDataManager.loadTree(id);
		
		typeProjet.put(id, "");
		
	}
	
	/**
	 * Rebuilds the left tree from the XML returned for numUser. Each child element becomes an
	 * OperationType filled from its OPERATION_TYPE_NUM_ID and OPERATION_TYPE_NAME children, and
	 * other tags are ignored. A non-numeric id makes parseInt throw. Each type gets a "TMP"
	 * placeholder child so it can be expanded before its folders are loaded.
	 */
	private void loadTypeProjet() {
		A3DDefaultTreeNode root = new A3DDefaultTreeNode();
		
		Enumeration<?> enumeration = GedDataManager.loadTypeProjet(numUser).enumerateChildren();
		
		while (enumeration.hasMoreElements()) {
			XMLElement xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();
			OperationType operationType = new OperationType();
			while (child.hasMoreElements()) {
				XMLElement xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("OPERATION_TYPE_NUM_ID")) {
					String id = xmlChild.getContent();
					operationType.setOperationTypeNumId(Integer.parseInt(id));
				} else if (xmlChild.getName().equalsIgnoreCase("OPERATION_TYPE_NAME")) {
					String name = xmlChild.getContent();
					operationType.setOperationTypeName(name);
				}
			}
			
			A3DDefaultTreeNode tmp = new A3DDefaultTreeNode(operationType, "OPERATION_TYPE");
			tmp.add(new A3DDefaultTreeNode("Veuillez patienter...", "TMP"));
			root.add(tmp);
			
		}
		
		jTree1.setRootNode(root);
	}
	
	/**
	 * Setup waits for the first display, and a null left-tree root means nothing has loaded yet.
	 * The right tree is then stored under "operation.tree" in the wizard data model. It gets a
	 * root only if it has none, named from "operation.lib" or else "Projet", so showing the step
	 * again keeps the edits.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			
			if ((jTree1.getModel().getRoot() == null)) {
				loadTypeProjet();
				getDataModel().setValue("operation.tree", jTree2);
			}
			if (jTree2.getRootNode() == null) {
				if (getDataModel().getValue("operation.lib") == null) {
					jTree2.setRootNode(new A3DDefaultTreeNode(new Node(0, 0, "Projet", 0), "OPERATION_TYPE"));
				} else {
					
					jTree2.setRootNode(new A3DDefaultTreeNode(
							new Node(0, 0, getDataModel().getValue("operation.lib").toString(), 0),
							"OPERATION_TYPE"));
				}
			}
		}
		
	}
	
	private void suptype(String operationTypeId) {
		GedDataManager.supNodeOperationType(operationTypeId);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent event) {
	
	}
	
	/**
	 * Selecting an operation type loads it just as expanding does. The typeProjet check stops a
	 * second load.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		A3DDefaultTreeNode node = (A3DDefaultTreeNode) e.getPath().getLastPathComponent();
		if (node.getUserObject() instanceof OperationType) {
			String id = "" + ((OperationType) node.getUserObject()).getOperationTypeNumId();
			if (!typeProjet.containsKey(id)) {
				jTree1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				loadTree(id, node);
				jTree1.refresh();
				jTree1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		
	}
	
}
