/*
 * A Swing panel that shows a loaded MemoryModel as a containment tree on top and the selected
 * element's properties in a tree table below, under a toolbar with back/forward, report and close
 * buttons and a progress panel. viewIfc hands the model to setMemoryModel, which builds the tree
 * recursively from the "Contains" context through buildTreeWithContext. Each tree selection goes
 * to two listeners: valueChanged, which loads the property table, and NaviHistory's listener,
 * which records the node in a fixed-size circular history that the previous/next buttons walk. A
 * right-click menu on nodes typed "Espace" toggles the selection flag of that node and of the
 * nodes tied to it by RelSpaceBoundary. The constructor must run initComponents before
 * initA3DComponents, since the second wires up widgets the first creates.
 */
package net.torlatix.ifc.guiclient;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.Utils;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.GenericNodesContext;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.ifc.guiclient.component.IFCTreeTable;
import net.torlatix.ifc.report.OptionReportFrame;
import net.torlatix.ifc.report.ReportFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.viewer3d.Ifc3DViewer;
import net.torlatix.viewer3d.ifc3d.awt.JViewer3DIfcPanel;

public class IfcViewer2  extends javax.swing.JPanel implements TreeSelectionListener,IfcConstants {

	private static final long serialVersionUID = 4471759485538407600L;

	private JViewer3DIfcPanel viewer3D;

	private IFCTreeTable ifcTreeTable;

	/**
	 * Model currently shown; null until viewIfc is called, and read by tree building, the popup
	 * action, the report button and the property table.
	 */
	MemoryModel model;
	
	/**
	 * Created in initA3DComponents with seven slots; clearView and the navigation buttons rely on
	 * it existing.
	 */
	NaviHistory history;
	
	private ReportFrame reportFrame;
	
	private OptionReportFrame optionReportFrame;
	
	private JPanel upPane;

	private A3DTree tree;

	private JPanel westPanel;
	
	private ProgressPanel progress;
	
	private JButton previousButton;
	
	private JScrollPane scrollPaneTree;
	
	private JScrollPane scrollPaneTreeTable;
	
	private JSplitPane splitPane;
	
	private JPanel buttonPanel;
	
	private JButton personalizedReportButton;
	
	private JButton InfoButton;
	
	private JButton nextButton;
	
	private JButton closeButton;
	
	/**
	 * Assigned after the component setup, and used only by the close button.
	 */
	private Ifc3DViewer ifc3DViewer;
	
	/**
	 * Constructeur
	 */
	public IfcViewer2(Ifc3DViewer ifc3DViewer) {
		// Creates every widget; initA3DComponents and setProgressVisible below dereference them,
		// so this call must come first.
		initComponents();
		initA3DComponents();
		setProgressVisible(false);
		this.ifc3DViewer = ifc3DViewer;
	}
	
	public void showTreeNodeType(boolean visible) { 
		// The cast holds only while the renderer installed in initA3DComponents is still in place.
		IfcTreeCellRenderer renderer = (IfcTreeCellRenderer)tree.getCellRenderer();
		renderer.setTypeVisible(visible);
		tree.refresh();
	}

	public void initProgress(int min, int max) {
		progress.init(min, max);

	}
	
	/**
	 * visibilité de la barre de progrès
	 * @param visible
	 */
	public void setProgressVisible(boolean visible) {
		progress.setVisible(visible);
	}
	
	/**
	 * affectation de la valeur courante d'avancement
	 * @param val
	 */
	public void setProgress(int val) {
		progress.set(val);
	}
	public void clearView() {
		// Resets only the history indices; old entries stay in the array until overwritten.
		history.reinit();
		ifcTreeTable.setOldTreeTableModel(model, null);
		tree.setRootNode(null);
	}
	

	public void setViewer3D(JViewer3DIfcPanel viewer3D) {
		this.viewer3D = viewer3D;
	}
	
	public void viewIfc(MemoryModel model) {
			setMemoryModel(model);
	}

	public void setVisibleErrorDialog(String msg) {
		JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	public Observer getObserver() {
		return progress;
	}
	
	/**
	 * Replaces the model reference before building, because buildTreeWithContext queries the field
	 * model, not its argument.
	 */
	private void setMemoryModel(MemoryModel newModel) {

		model = newModel;
		// Construction de l'arbre
		Context ctx = newModel.searchContext("Contains");
		GenericNode root;
		A3DDefaultTreeNode rootNode;

		// When the context exists but has no root node, the tree keeps whatever root it had
		// before.
		if (ctx != null) {
			if ((root = ctx.getContext()) != null) {
				rootNode = new A3DDefaultTreeNode(root, Resources.getString(root.getName()));
				buildTreeWithContext(root, rootNode, "Contains");
				tree.setRootNode(rootNode);
				// Marked unselectable after being set as root, so the top node cannot carry the
				// selection flag.
				rootNode.setSelectable(false); // selection false pour la racine
			}
		} else {
			tree.setRootNode(null);
		}

	}

	public A3DTree getTree() {
		return tree;
	}
	
	public Dimension getPanelSize() {
		return this.getMinimumSize();
	}

	/**
	 * Gives the Gid of the lead selected node, or null when nothing is selected or the node is a
	 * group label whose user object is a String.
	 */
	public String getGidSelection() {
		A3DTreeNode node = null;
		GenericNode gn = null;
		Object obj = null;

		TreePath path = tree.getSelectionPath();
		if (path == null)
			return null;
		node = (A3DTreeNode) (path.getLastPathComponent());
		obj = node.getUserObject();
		if (!(obj instanceof GenericNode))
			return null;

		gn = (GenericNode) obj;
		return gn.searchAttributeValue("Gid");
	}
	
	
	/**
	 * Adds to tn one subtree per child of gn in the named context, then adds the opening links,
	 * recursing into every added child. Children with the same name are collected in groupTable; a
	 * name seen two or more times becomes a group node "name (n)" of type "A3DTreeNode.Group"
	 * holding those children, while a name seen once is added directly. For example three Wall
	 * children and one Slab yield a "Wall (3)" group and a plain Slab node. All groups are added
	 * before all single children, and order within each pass follows Hashtable iteration, not
	 * source order.
	 */
	private void buildTreeWithContext(GenericNode gn, A3DDefaultTreeNode tn, String nameContext) {
		GenericNodesContext ctx = gn.searchChildsContext(nameContext);
		Vector siblings = null;
		boolean dontAdd = false;
		Hashtable groupTable = null;
		String gid = gn.searchAttributeValue("Gid");

		if (ctx != null) {
			groupTable = new Hashtable(0);
			for (int i = 0; i < ctx.size(); i++) {
				GenericNode gnChild = ctx.getChild(i);

				String gidChild = gnChild.searchAttributeValue("Gid");
				// Children the model reports in a RelVoids or RelFills relation are left out of
				// the plain listing; the opening branch at the end of the method attaches nodes
				// through the opening searches instead.
				dontAdd = 
					model.isContenainedInRel(gidChild, "RelVoids") ||
					model.isContenainedInRel(gidChild, "RelFills");
				if (!dontAdd) {
					String nameGn = gnChild.getName();
					siblings = (Vector) groupTable.get(nameGn);
					if (siblings == null) {
						siblings = new Vector(1);
						groupTable.put(nameGn, siblings);
					}
					// Recursion happens before the node is stored, so each sibling is complete
					// when it is later attached.
					A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(gnChild, Resources.getString(nameGn));
					buildTreeWithContext(gnChild, treeNode, nameContext);
					siblings.add(treeNode);
				}

			}
			
			Iterator git =  groupTable.entrySet().iterator();
			while(git.hasNext()){
				Map.Entry entry = (Map.Entry) git.next();
				siblings = (Vector)entry.getValue();
				// A list is only created when its first child is added, so its size is never zero
				// here and not one means two or more.
				if (siblings.size()!=1) {
					String nameGn = (String)entry.getKey();
					A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(Resources.getString(nameGn) +" ("+ siblings.size()+")",
					"A3DTreeNode.Group");
					tn.add(treeNode);
					for (int i = 0; i < siblings.size(); i++) {
						treeNode.add(((A3DDefaultTreeNode) siblings.get(i)));
					}
				}			
			}
			
			// Second pass over the same table attaches single children after every group node.
			git =  groupTable.entrySet().iterator();
			while(git.hasNext()){
				Map.Entry entry = (Map.Entry) git.next();
				siblings = (Vector)entry.getValue();
				if (siblings.size()==1) {
					tn.add((A3DDefaultTreeNode) siblings.get(0));
				}			
			}
		}
		
		// When gn has an object found by searchObjectOfOpening, that object alone is attached and
		// the openings-of-object search is skipped.
		GenericNode gnChild = model.searchObjectOfOpening(gid);
		if (gnChild != null) {
			A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(gnChild, Resources.getString(gnChild.getName()));
			tn.add(treeNode);
			buildTreeWithContext(gnChild, treeNode, nameContext);
		} else {
			// The result's size is read at once, so this search must return a list, possibly
			// empty.
			siblings = model.searchOpeningOfObject(gid);
			if (siblings.size() == 1) {
				gnChild = (GenericNode) siblings.get(0);
				A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(gnChild, Resources.getString(gnChild.getName()));
				tn.add(treeNode);
				buildTreeWithContext(gnChild, treeNode, nameContext);
			} else if (siblings.size() > 1) {
				gnChild = (GenericNode) siblings.get(0);
				A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(Resources.getString(gnChild.getName()) +" ("+ siblings.size()+")",
						"A3DTreeNode.Group");
				tn.add(treeNode);
				for (int i = 0; i < siblings.size(); i++) {
					gnChild = (GenericNode) siblings.get(i);
					A3DDefaultTreeNode childTreeNode = new A3DDefaultTreeNode(gnChild, Resources.getString(gnChild.getName()));
					treeNode.add(childTreeNode);
					buildTreeWithContext(gnChild, childTreeNode, nameContext);
				}
			}
		}
		
		if (groupTable != null) {
			groupTable.clear();
		}
		Utils.flushVector(siblings);
		groupTable = null;
		gnChild = null;
		String nameGn = null; 
		Iterator git = null;
		Map.Entry entry = null;
		A3DDefaultTreeNode treeNode = null;

	}
	
	/**
	 * Intialisation des composants
	 */
	private void initA3DComponents() {
		// The call at the end of this method sets the divider again with the full preferred
		// height, so that later value is the one left in place.
		splitPane.setDividerLocation((int)this.getPreferredSize().getHeight()-70);
		// getPanelSize returns this minimum, i.e. the toolbar's preferred size.
		setMinimumSize(upPane.getPreferredSize());
		
		// gestion des différentes icônes des boutons
		previousButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_SELECT_PREVIOUS)));
		nextButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_SELECT_NEXT)));
		personalizedReportButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_EXECUTE_REPORT)));
		InfoButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_ENVIRONMENT_CHOICE)));
		closeButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_CLOSE_SCENE)));
		
		// gestion de l'arbre de la table de propriété
		ifcTreeTable =new IFCTreeTable(model);
		scrollPaneTreeTable.setViewportView(ifcTreeTable);
		
		// gestion de l'arbre
		tree.addTreeSelectionListener(this);
//<gestion popup menu>
		tree.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent event) {
				// menu contextuel sur clic droit
				if (SwingUtilities.isRightMouseButton(event)) {
					// Null when the click is not over a row, in which case no menu appears.
					TreePath path = tree.getPathForLocation(event.getX(), event.getY());
					if (path != null) {
						// The cast assumes every node in this tree is an A3DDefaultTreeNode.
						final A3DDefaultTreeNode node = (A3DDefaultTreeNode) path.getLastPathComponent();
						String type = node.getType();
						if (type!=null) {
							if (type.equalsIgnoreCase("Espace")) {
								JPopupMenu popup = new JPopupMenu(); // création menu popup
								// The label depends on the node's own selection flag, not on the
								// JTree selection.
								JMenuItem item1 = null;
								// paramètre un cas sélectionné , l'autre non
								if (!node.isSelected())
									item1 = new JMenuItem("Isoler l'espace et ses contours");
								else
									item1 = new JMenuItem("Déselectionner l'espace et ses contours");
								// gére l'evenement de l'ActionListener
								item1.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										// bascule la sélection de l'espace et des noeuds liés par "RelSpaceBoundary"
										GenericNode gn = (GenericNode)node.getUserObject();
										// The flag is flipped first so that every boundary node
										// below receives the new state.
										node.setSelected(!node.isSelected());
										String gid = gn.searchAttributeValue("Gid");
										// Relations whose container is this space's Gid list the
										// boundary elements in their contents.
										SetOfRelation sor = model.searchSetOfRelation("RelSpaceBoundary");
										if (sor!=null) {
											Vector relations = sor.searchAllRelationByConteneur(gid);
											if (relations!=null) {
												for (int i=0; i<relations.size(); i++) {
													Relation relation = (Relation)relations.get(i);
													Vector contents = relation.getContenu();
													if (contents != null) {
														for (int j=0; j<contents.size(); j++) {
															// Boundary elements are matched by the value of
															// their first attribute, by a search from the root.
															// If no node matches, the element is skipped.
															A3DDefaultTreeNode node2 = chercheNoeud((A3DDefaultTreeNode)tree.getRootNode(), ((GenericNode)contents.get(j)).getAttribute(0).toString());
															if (node2 == null)
																continue;
															// Expands the matched node, copies the space's flag
															// onto it and its whole subtree, then repaints once
															// per element.
															tree.expandDeep(node2);
															node2.setSelected(node.isSelected());
															selectAllChildren(node.isSelected(), node2);
															tree.refresh();
														}
													}
												}
											}
										}
									}
								});
								popup.add(item1);
								popup.show(tree, event.getX(), event.getY());
							}
						}
					}
				}
			}
		});
//</gestion popup menu>
		
		// autorise la sélection multiple contiguë de l'arbre
		tree.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
		
		// rendu de l'arbre
		IfcTreeCellRenderer cellRenderer = new IfcTreeCellRenderer();
		// The renderer must be installed before initIcons, which reads it back from the tree and
		// casts it.
		tree.setCellRenderer(cellRenderer);
		cellRenderer.setTypeVisible(true);
		// initialisation des icônes de l'arbre
		initIcons(); 

		//** ajout du listener de naviguation à la dynamique**
		history = new NaviHistory(7);
		tree.addTreeSelectionListener(history.getSelectionListener());
		
		//creation et positionnement de la fenetre des rapports
		reportFrame = new ReportFrame();
		reportFrame.setLocationRelativeTo(upPane);
		//creation et positionnement de la fenetre de choix des options des rapports
		optionReportFrame = new OptionReportFrame(reportFrame);
		optionReportFrame.setLocationRelativeTo(upPane);
		
		splitPane.setDividerLocation((int)this.getPreferredSize().getHeight());
		
		tree.setDragAndDropListener(new MyDragListener(tree));
	}

	class MyDragListener extends A3DTreeDragAndDropListener {
		MyDragListener(A3DTree t) {
			super(t);
		}

		
		/**
		 * Each drag starts with a newly built A3DTransferable and the copy cursor, with the tree's
		 * own drag listener following the drag.
		 */
		public void dragGestureRecognized(DragGestureEvent dge) {
			A3DTransferable transferable = new A3DTransferable();
			dge.startDrag(DragSource.DefaultCopyDrop, transferable, 
					tree.getDragListener()
			);
		}
	}

	private void initIcons() {
		// Icons are keyed by the translated type name, the same Resources.getString text used for
		// node labels in buildTreeWithContext.
		A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) tree.getCellRenderer();
		
		renderer.setIconForType(Resources.getString("Actor"), new ImageIcon(getClass().getResource(ImgResources.I_USER)));
		renderer.setIconForType(Resources.getString("Project"), new ImageIcon(getClass().getResource(ImgResources.F_PROJECT_CHOICE)));
		renderer.setIconForType(Resources.getString("Site"), ImgResources.getImageIcon(ImgResources.I_SITE));
		renderer.setIconForType(Resources.getString("Building"), new ImageIcon(getClass().getResource(ImgResources.I_BUILDING_16x16)));
		renderer.setIconForType(Resources.getString("BuildingStorey"), new ImageIcon(getClass().getResource(ImgResources.I_STOREY_16x16)));
		renderer.setIconForType(Resources.getString("Beam"), new ImageIcon(getClass().getResource(ImgResources.I_BEAM_16x16)));
		renderer.setIconForType(Resources.getString("Column"), new ImageIcon(getClass().getResource(ImgResources.I_COLUMN_16x16)));
		renderer.setIconForType(Resources.getString("Door"), ImgResources.getImageIcon(ImgResources.I_DOOR));	
		renderer.setIconForType(Resources.getString("OpeningElement"), ImgResources.getImageIcon(ImgResources.I_OPENING));
		renderer.setIconForType(Resources.getString("Slab"), new ImageIcon(getClass().getResource(ImgResources.I_SLAB_16x16)));
		renderer.setIconForType(Resources.getString("Space"),  ImgResources.getImageIcon(ImgResources.I_SPACE));
		renderer.setIconForType(Resources.getString("Wall"), ImgResources.getImageIcon(ImgResources.I_WALL));
		renderer.setIconForType(Resources.getString("Window"),  ImgResources.getImageIcon(ImgResources.I_WINDOW));
		renderer.setIconForType(Resources.getString("BuildingElementProxy"), new ImageIcon(getClass().getResource(ImgResources.I_BELTPROXY_16x16)));
		renderer.setIconForType(Resources.getString("FlowSegment"), new ImageIcon(getClass().getResource(ImgResources.I_FLOWSEGMENT_16x16)));
		renderer.setIconForType(Resources.getString("FlowFitting"), new ImageIcon(getClass().getResource(ImgResources.I_FLOWSITTING_16x16)));
		renderer.setIconForType(Resources.getString("FlowController"), new ImageIcon(getClass().getResource(ImgResources.I_FLOWCONTROLLER_16x16)));
		renderer.setIconForType(Resources.getString("FlowTerminal"), new ImageIcon(getClass().getResource(ImgResources.I_FLOWTERMINAL_16x16)));
		renderer.setIconForType(Resources.getString("Ramp"), new ImageIcon(getClass().getResource(ImgResources.I_RAMP_16x16)));
		renderer.setIconForType(Resources.getString("Stair"),  ImgResources.getImageIcon(ImgResources.I_STAIRS));
		renderer.setIconForType(Resources.getString("Roof"), new ImageIcon(getClass().getResource(ImgResources.I_ROOF_16x16)));
	}

	/**
	 * Collects Gids in selection order, skipping group nodes whose user object is not a
	 * GenericNode.
	 */
	public ArrayList getGidOfSelectedNodesInTree() {
		ArrayList gids = new ArrayList(0);
		ArrayList selectedNodes = tree.getSelectedNodes();
		A3DDefaultTreeNode node = null;
		Object userObject;

		for (int i = 0; i < selectedNodes.size(); i++) {
			node = (A3DDefaultTreeNode) selectedNodes.get(i);
			if ((userObject = node.getUserObject()) instanceof GenericNode) {
				gids.add(((GenericNode) userObject).searchAttributeValue("Gid"));
			}
		}
		return gids;
	}
	

	/**
	 * Depth-first pre-order search returning the first node whose Gid equals gid; group nodes are
	 * never matched but are searched through. gid must not be null, since gid.equals is called on
	 * the first GenericNode met; a null start node gives null.
	 */
	public A3DDefaultTreeNode findNode(String gid, A3DDefaultTreeNode node) {
		A3DDefaultTreeNode child = null;
		A3DDefaultTreeNode nodeFind = null;
		Object userObject = null;
		GenericNode gn = null;
		String gidCourant = null;
		int childs = 0;
		if (node == null)
			return null;

		userObject = node.getUserObject();
		if (userObject instanceof GenericNode) {
			gn = (GenericNode) userObject;
			gidCourant = gn.searchAttributeValue("Gid");
			if (gid.equals(gidCourant))
				return node;

			childs = node.getChildCount();
			for (int i = 0; i < childs; i++) {
				child = (A3DDefaultTreeNode) node.getChildAt(i);
				if ((nodeFind = findNode(gid, child)) != null)
					return nodeFind;

			}
		} else {
			childs = node.getChildCount();
			for (int i = 0; i < childs; i++) {
				if ((nodeFind = findNode(gid, (A3DDefaultTreeNode) node.getChildAt(i))) != null)
					return nodeFind;
			}
		}

		return null;
	}

	
	/**
	 * Layout: the split pane fills the centre with the tree on top and the property table below;
	 * the north strip holds the buttons with the progress panel to their east.
	 */
	private void initComponents() {
		splitPane = new JSplitPane();
		scrollPaneTree = new JScrollPane();
		tree = new A3DTree();
		scrollPaneTreeTable = new JScrollPane();
		upPane = new JPanel();
		westPanel = new JPanel();
		buttonPanel = new JPanel();
		previousButton = new JButton();
		nextButton = new JButton();
		personalizedReportButton = new JButton();
		InfoButton = new JButton();
		progress = new ProgressPanel();
		closeButton = new JButton();

		setLayout(new BorderLayout());

		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerSize(15);
		scrollPaneTree.setViewportView(tree);

		splitPane.setTopComponent(scrollPaneTree);

		splitPane.setBottomComponent(scrollPaneTreeTable);

		add(splitPane, BorderLayout.CENTER);

		upPane.setLayout(new BorderLayout());

		westPanel.setLayout(new BorderLayout(2, 0));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		buttonPanel.setPreferredSize(new Dimension(200, 34));
		previousButton.setToolTipText("Précédent");
		previousButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		previousButton.setFocusPainted(false);
		previousButton.setPreferredSize(new Dimension(32, 32));
		// Back and forward stay disabled until the history listener records selections.
		previousButton.setEnabled(false);
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previousButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(previousButton);

		nextButton.setToolTipText("Suivant");
		nextButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		nextButton.setFocusPainted(false);
		nextButton.setPreferredSize(new Dimension(32, 32));
		nextButton.setEnabled(false);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nextButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(nextButton);


		personalizedReportButton.setToolTipText("Génération de rapport");
		personalizedReportButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		personalizedReportButton.setFocusPainted(false);
		personalizedReportButton.setPreferredSize(new Dimension(32, 32));
		personalizedReportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				personalizedReportButtonActionPerformed(evt);
			}
		});

		InfoButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		InfoButton.setFocusPainted(false);
		InfoButton.setPreferredSize(new Dimension(32, 32));
		InfoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				infoButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(personalizedReportButton);
		buttonPanel.add(InfoButton);

		closeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		closeButton.setFocusPainted(false);
		closeButton.setToolTipText("Fermer");
		closeButton.setPreferredSize(new Dimension(32, 32));
		closeButton.setEnabled(true);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(closeButton);

		westPanel.add(buttonPanel, BorderLayout.CENTER);

		progress.setBorder(null);
		progress.setFont(new Font("Dialog", 0, 11));
		progress.setPreferredSize(new Dimension(200, 33));
		westPanel.add(progress, BorderLayout.EAST);

		upPane.add(westPanel, BorderLayout.WEST);

		add(upPane, BorderLayout.NORTH);

	}

	/**
	 * The combo is refilled from the current model on every click, so it follows the last model
	 * loaded.
	 */
	private void personalizedReportButtonActionPerformed(ActionEvent evt) {
		optionReportFrame.initComboContained(model);
		optionReportFrame.setVisible(true);
	}

	private void infoButtonActionPerformed(ActionEvent evt) {
	}

	private void nextButtonActionPerformed(ActionEvent evt) {
		// Moves forward in the history and selects that node with the history listener detached,
		// so the move is not recorded as a new entry that would shift lastIndex.
		A3DDefaultTreeNode tn = history.getNextNode(); 
		if (tn != null) {
			tree.removeTreeSelectionListener(history.getSelectionListener());
			TreePath path = new TreePath(tn.getPath());
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
			tree.addTreeSelectionListener(history.getSelectionListener());

			// Mises à jours de l'état des boutons
			previousButton.setEnabled(history.hasPrevious());
			nextButton.setEnabled(history.hasNext());
		}
		
	}
	
	private void previousButtonActionPerformed(ActionEvent evt) {
		// Same steps as the forward button, walking one entry back.
		A3DDefaultTreeNode tn = history.getPreviousNode(); 
		if (tn != null) {
			tree.removeTreeSelectionListener(history.getSelectionListener());
			TreePath path = new TreePath(tn.getPath());
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
			tree.addTreeSelectionListener(history.getSelectionListener());

			// Mises à jours de l'état des boutons
			previousButton.setEnabled(history.hasPrevious());
			nextButton.setEnabled(history.hasNext());
		}
		
	}

	/**
	 * Closing is left to the owning 3D viewer.
	 */
	private void closeButtonActionPerformed(ActionEvent evt) {
		ifc3DViewer.removeSecondIfcViewer();
	}

	/**
	 * Reads the tree's current selected node rather than the event path; group nodes only print to
	 * the console, every other node fills the property table with its user object and expands it
	 * fully.
	 */
	public void valueChanged(TreeSelectionEvent e)  {
		A3DDefaultTreeNode tn = (A3DDefaultTreeNode)tree.getSelectedNode();
		if (tn != null){
			String type = tn.getType();
			if (type != null) {
				if ("A3DTreeNode.Group".equals(type)) {
					System.out.println("Sélect=" + tn);
				} else {
					ifcTreeTable.setOldTreeTableModel(model, tn.getUserObject());
					ifcTreeTable.expandAll();
				}
			} else {
				ifcTreeTable.setOldTreeTableModel(model, tn.getUserObject());
				ifcTreeTable.expandAll();
			}
		}
	}
	
	/**
	 * Recherche récursive, sous un noeud, du noeud dont le premier attribut vaut name
	 * 
	 * @param node
	 *            le noeud à partir duquel on cherche
	 * @param name
	 *            la valeur recherchée
	 */
	private static A3DDefaultTreeNode chercheNoeud(A3DDefaultTreeNode node, String name) {
		// Depth-first search through the children only, so the start node is never compared; a
		// node matches when the value of its first attribute equals name. Group nodes are not
		// compared but are searched through, and null is returned when nothing matches.
		Enumeration enumeration = node.children();
		A3DDefaultTreeNode tmp = null;
		GenericNode comp = null;
		while (enumeration.hasMoreElements()) {
			tmp = (A3DDefaultTreeNode) enumeration.nextElement();
			if (tmp.getUserObject() instanceof GenericNode) {
				comp = ((GenericNode) tmp.getUserObject());
				// Every GenericNode met must have an attribute at index 0 whose value is not null.
				if (comp.getAttribute(0).getValue().equals(name)) {
					comp = null;
					enumeration = null;
					return tmp;
				} else {
					tmp = chercheNoeud(tmp, name);
					if (tmp != null)
						return tmp;
				}
			} else {
				tmp = chercheNoeud(tmp, name);
				if (tmp != null)
					return tmp;
			}
		}
		comp = null;
		enumeration = null;
		return null;
	}

	
	/**
	 * Select or deselect all children of to node
	 * 
	 * @param b
	 *            true select else deselect
	 */
	public void selectAllChildren(boolean b, A3DDefaultTreeNode node) {
		// Sets the flag on every descendant, but not on node itself; recursion depth equals the
		// subtree depth.
		Enumeration enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			A3DDefaultTreeNode tn = (A3DDefaultTreeNode) enumeration.nextElement();
			tn.setSelected(b);
			selectAllChildren(b, tn);
		}
	}


	/**
	 * Fixed-size circular history of selected nodes: nbInsert counts slots filled until the array
	 * is full, firstIndex and lastIndex mark the oldest and newest entries, and currentIndex is
	 * the position the buttons move from. An empty history has all indices at 0, so both
	 * hasPrevious and hasNext are false.
	 */
	class NaviHistory {

		private A3DDefaultTreeNode[] nav;

		private int nbInsert = 0;

		private int currentIndex = 0;

		private int firstIndex = 0;

		private int lastIndex = 0;
		
		private HistoryListener listener;

		public NaviHistory(int size) {
			nav = new A3DDefaultTreeNode[size];
			listener = new HistoryListener();
		}
		
		public void reinit(){
			nbInsert = 0;
			currentIndex = 0;
			firstIndex = 0;
			lastIndex = 0;
		}

		/**
		 * New entries always go at the end of the buffer, not right after currentIndex, so going
		 * back and then selecting keeps the later entries before the new one. Once full, the
		 * oldest slot is overwritten: with size 7, first 0 and last 6, adding writes slot 0, sets
		 * current to 0, first to 1 and last to 0.
		 */
		public void add(A3DDefaultTreeNode n) {
			if (nbInsert < nav.length) {
				nav[nbInsert] = n;
				currentIndex = nbInsert;
				lastIndex = nbInsert;
				nbInsert++;
			} else {
				nav[firstIndex] = n;
				currentIndex = firstIndex;
				// FirstIndex est aussi le prochain objet à remplacer
				firstIndex = (firstIndex + 1) % nav.length;
				lastIndex = (lastIndex + 1) % nav.length;
			}
		}

		/**
		 * Raw slot access with no bounds or validity check against firstIndex and lastIndex.
		 */
		public A3DDefaultTreeNode getCurrentNode(int i) {
			return nav[i];
		}

		public boolean hasPrevious() {
			return currentIndex != firstIndex;
		}

		public boolean hasNext() {
			return currentIndex != lastIndex;
		}

		public A3DDefaultTreeNode getNextNode() {
			if (currentIndex != lastIndex) {
				// lastIndex uniquement utile pour calculer le suivant valide
				currentIndex = (currentIndex + 1) % nav.length;
				return nav[currentIndex];
			}

			return null;
		}

		/**
		 * Steps back one slot, wrapping from 0 to the last index of the array when the buffer has
		 * rolled over.
		 */
		public A3DDefaultTreeNode getPreviousNode() {
			if (currentIndex != firstIndex) {
				currentIndex--;
				if (currentIndex < 0)
					currentIndex = nav.length - 1;
				return nav[currentIndex];
			}

			return null;
		}
		
		public HistoryListener getSelectionListener() { 
			return listener;
		}

		class HistoryListener implements TreeSelectionListener {
			public void valueChanged(TreeSelectionEvent e) {
				// Every newly selected path is pushed, including group nodes and the root; a removed
				// path is not. The buttons are updated here because selecting a node can change
				// both ends of the history.
				if (!e.isAddedPath())
					return;
				A3DDefaultTreeNode tn = ((A3DDefaultTreeNode) e.getPath().getLastPathComponent());
				add(tn);
				previousButton.setEnabled(hasPrevious());
				nextButton.setEnabled(hasNext());
			}
		}
	}
		
}
