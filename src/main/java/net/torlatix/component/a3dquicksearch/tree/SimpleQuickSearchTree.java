/*
 * Shows quick-search paths grouped by view in a filterable Swing tree, with a count of distinct
 * result objects and, for users holding the archive-toggle right, a button that hides or shows
 * archived objects. Both constructors run initGUI, which stores pathMap and then builds the button
 * panel, the count label and the tree panel. getTreePanel fills a DefaultTreeModel through
 * addPathToTree, and the JTree shows it through a QuickTreeFilterField's display model. Selecting
 * a path leaf and toggling archives both notify every registered observer. destroy cleans every
 * path and drops the shared references.
 */
package net.torlatix.component.a3dquicksearch.tree;

import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TreeSearchable;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.IA3DMultipleQuickSearchTreeDialogObserver;
import net.torlatix.component.a3dquicksearch.tree.filter.SimpleQuickSearchTreeArchivedFilter;
import net.torlatix.component.a3dquicksearch.tree.renderer.SimpleQuickSearchTreeRenderer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectTypeNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;
import net.torlatix.shared.lang.Resources;

public class SimpleQuickSearchTree extends JPanel {

	private static final long serialVersionUID = 6320958416383841886L;

	/**
	 * Label of the root node; the root is hidden by setRootVisible(false), so it only holds the
	 * view type nodes.
	 */
	private static final String ROOT_NAME = "Chemins";

	/**
	 * Hint shown in the filter field while it is empty.
	 */
	private static final String FILTER_HINT_TEXT = "Filtrer les éléments chargés";

	/**
	 * Created lazily by getTreeFilter, so the same instance is added to and removed from the
	 * filterable model.
	 */
	private SimpleQuickSearchTreeArchivedFilter treeFilter;
	private JScrollPane scrollPanelSimpleTree;
	private TreeSearchable treeSearchable;
	/**
	 * Built in getTreePanel on the filter field's display model, which
	 * manageShowHideArchivedObjects expects to be a FilterableTreeModel.
	 */
	private JTree simpleTree;
	private A3DActionsButtonsPanel buttonPanel;
	private JLabel resultCountLabel;

	/**
	 * HashSet created on the first non-null observer, so duplicates are ignored; stays null while
	 * no observer was added.
	 */
	protected Collection<IA3DMultipleQuickSearchTreeDialogObserver> observers;
	/**
	 * Read by getResultCountLabel and addPathToTree, so initGUI must assign it before either runs.
	 */
	protected Map<IGTPView/* current view */, List<IGTPQuickSearchPath>> pathMap;

	/**
	 * True while archived objects are visible; the next toggle then adds the archive filter.
	 */
	private boolean archivedShowed;

	/**
	 * A null obs is ignored by addObserver.
	 */
	public SimpleQuickSearchTree(IA3DMultipleQuickSearchTreeDialogObserver obs, Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		super();
		addObserver(obs);
		initGUI(pathMap);
	}

	public SimpleQuickSearchTree(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		super();
		initGUI(pathMap);
	}

	protected void initGUI(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		this.archivedShowed = true;// true by default
		// Assigned first because the count label and the tree built below both read it.
		this.pathMap = pathMap;
		this.setLayout(new GridBagLayout());

		// Without this right there is no toggle button: the label moves to column 0 and the tree
		// spans one column instead of two.
		boolean archView = GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_VIEW_TOGGLE_ARCHIVES");
		if (archView) {// if the user have the asked rights
			this.add(this.getButtonPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
					0.7, 0.0));
		}
		this.add(this.getResultCountLabel(), A3DUtils.createGridBagConstraint(archView ? 1 : 0, 0, 0, 0, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.EAST, 0.0, 0.0));

		Component tree = this.getTreePanel();
		this.add(tree, A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 1.0, archView ? 2 : 1, 1));
	}

	/**
	 * Built once and cached; a click reaches manageShowHideArchivedObjects through the adapter's
	 * onActionVisible, whose name matches the last argument given to addNewJideActionButton.
	 */
	protected A3DActionsButtonsPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new A3DActionsButtonsPanel();
			buttonPanel.setNameShown(false);
			buttonPanel.addMyA3DActionButtonsEvent(new A3DActionButtonsAdapterEvent() {
				@Override
				public void onActionVisible() {
					manageShowHideArchivedObjects();
				}
			});
			AbstractButton bt = buttonPanel.addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden"),
					ImgResources.F_VIEW_FULL_SCREEN, ImgResources.F_VIEW_FULL_SCREEN, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"),
					"onActionVisible");
			// Clicking the button leaves keyboard focus where it was.
			bt.setFocusable(false);
		}
		return buttonPanel;
	}

	/**
	 * Calls clean on every path, uninstalls the searchable and detaches the tree from its parent
	 * and model before dropping each reference.
	 */
	public void destroy() {
		if (pathMap != null) {
			for (List<IGTPQuickSearchPath> lst : pathMap.values()) {
				for (IGTPQuickSearchPath p : lst) {
					p.clean();
				}
			}
			pathMap = null;
		}
		resultCountLabel = null;
		buttonPanel = null;
		observers = null;
		if (scrollPanelSimpleTree != null) {
			scrollPanelSimpleTree.removeAll();
			scrollPanelSimpleTree.updateUI();
			scrollPanelSimpleTree = null;
		}
		if (treeSearchable != null) {
			SearchableUtils.uninstallSearchable(treeSearchable);
			treeSearchable = null;
		}
		if (simpleTree != null) {
			Container parent = simpleTree.getParent();
			parent.removeAll();
			simpleTree.removeAll();
			simpleTree.setModel(null);
			simpleTree = null;
		}
		treeFilter = null;
	}

	public void addObserver(IA3DMultipleQuickSearchTreeDialogObserver obs) {
		if (obs != null) {
			if (observers == null) {
				observers = new HashSet<IA3DMultipleQuickSearchTreeDialogObserver>();
			}
			if (!observers.contains(obs)) {
				observers.add(obs);
			}
		}
	}

	/**
	 * Does nothing when no observer was ever added.
	 */
	public void removeObserver(IA3DMultipleQuickSearchTreeDialogObserver obs) {
		if (observers != null && observers.contains(obs)) {
			observers.remove(obs);
		}
	}

	private SimpleQuickSearchTreeArchivedFilter getTreeFilter() {
		if (this.treeFilter == null) {
			this.treeFilter = new SimpleQuickSearchTreeArchivedFilter();
		}
		return this.treeFilter;
	}

	/**
	 * Built once, so the text reflects pathMap at construction and is never updated. Objects are
	 * counted once per id across all views; the archived flag comes from the first path seen for
	 * that id. Example: view V1 has paths to archived object A and to B, view V2 another path to
	 * A, giving 2 results, 1 archived.
	 */
	protected JLabel getResultCountLabel() {

		if (resultCountLabel == null) {
			int nbArch = 0;
			String label = "";
			Set<String> alreadyCountObjects = new HashSet<String>();
			int nbRes = 0;
			if (A3DUtils.mapNotNullOrEmpty(pathMap)) {
				IGTPQuickSearchPathNode lastObjectNode = null;
				for (List<IGTPQuickSearchPath> curLst : pathMap.values()) {
					for (IGTPQuickSearchPath cPath : curLst) {
						// Paths without a last object node are skipped, as addPathToTree also
						// skips them.
						lastObjectNode = cPath.getLastObjectNode();
						if (lastObjectNode != null) {
							String id = lastObjectNode.getId();
							if (alreadyCountObjects.contains(id)) {
								continue;// already counted
							}
							nbRes++;
							alreadyCountObjects.add(id);
							if (cPath.isLastObjectArchived()) {
								nbArch++;
							}
						}
					}
				}
			}
			label = nbRes + " résultat(s) trouvé(s)" + " dont " + nbArch + " archivé(s).";
			resultCountLabel = new JLabel(label);
		}
		return resultCountLabel;

	}

	@SuppressWarnings("deprecation")
	private Component getTreePanel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(ROOT_NAME);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		this.addPathToTree(root);

		QuickTreeFilterField field = new QuickTreeFilterField(treeModel);
		field.setHintText(FILTER_HINT_TEXT);
		field.setHideEmptyParentNode(true);

		JPanel treePanel = new JPanel(new BorderLayout(2, 2));
		JTree tree = new JTree(field.getDisplayTreeModel());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(this.createTreeCellRenderer());
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				manageTreeSelectionListener(e);
			}
		});
		// With one view holding one path the tree is small, so it is fully expanded; otherwise
		// expansion stops at the object type nodes.
		if (this.pathMap != null && this.pathMap.size() == 1 && this.pathMap.values().iterator().next().size() == 1) {// single path: expand everything
			TreeUtils.expandAll(tree, true);
		} else {
			A3DTreeTableUtils.expandToUserObjectClass(tree, (DefaultMutableTreeNode) tree.getModel().getRoot(),
					GTPQuickSearchObjectTypeNode.class);
		}
		field.setTree(tree);

		// Kept so destroy can uninstall it.
		this.treeSearchable = SearchableUtils.installSearchable(tree);

		simpleTree = tree;
		// The scroll pane reference is kept for destroy.
		treePanel.add(scrollPanelSimpleTree = new JScrollPane(tree));

		JPanel panel = new JPanel(new BorderLayout(6, 6));
		panel.add(treePanel);
		// The filter field sits above the tree.
		panel.add(field, BorderLayout.PAGE_START);
		return panel;
	}

	/**
	 * Builds the hierarchy root > view type > view > object type > object > path. View type nodes
	 * are shared across views with the same type id. A new view node is added for every map entry.
	 * Object type and object nodes are merged through compound keys, and every path with a last
	 * object node gets its own leaf.
	 */
	protected void addPathToTree(DefaultMutableTreeNode root) {
		if (A3DUtils.mapNotNullOrEmpty(pathMap)) {
			// One view type node per type id, so views of the same type share a branch.
			Map<String/* view type id */, DefaultMutableTreeNode/* view type node */> viewTypeNodeMap = new HashMap<String, DefaultMutableTreeNode>();
			// Keys include the view id, so for view V1, object type T and object O the keys are
			// V1_T here and V1_T_O below; the same object under two views gets two object nodes.
			Map<String/* view id_object type id */, DefaultMutableTreeNode/* object type node */> objectTypeNodeMap = new HashMap<String, DefaultMutableTreeNode>();
			Map<String/* view id_object type id_object id */, DefaultMutableTreeNode/* object node */> objectNodeMap = new HashMap<String, DefaultMutableTreeNode>();

			IGTPViewType vt = null;
			IGTPView v = null;
			String sep = "_";

			DefaultMutableTreeNode viewTypeNode = null;// VIEW_TYPE
			DefaultMutableTreeNode viewNode = null;// GTPView
			DefaultMutableTreeNode objectTypeNode = null;// OBJECT_TYPE
			DefaultMutableTreeNode objectNode = null;// OBJECT
			DefaultMutableTreeNode pathNode = null;// PATH

			// Kept false so nodes hold the domain objects, which the selection listener relies on
			// to find IGTPQuickSearchPath and IGTPView user objects.
			boolean name = false;// true: nodes hold names instead of objects

			for (Map.Entry<IGTPView, List<IGTPQuickSearchPath>> entrySetByView : pathMap.entrySet()) {
				vt = entrySetByView.getKey().getViewType();
				v = entrySetByView.getKey();

				viewTypeNode = viewTypeNodeMap.get(vt.getId());
				if (viewTypeNode == null) {
					viewTypeNode = new DefaultMutableTreeNode(name ? vt.getName() : vt);
					root.add(viewTypeNode);
					viewTypeNodeMap.put(vt.getId(), viewTypeNode);
				}

				// Not looked up in a map: each map entry gets its own view node.
				viewNode = new DefaultMutableTreeNode(name ? v.getName() : v);
				viewTypeNode.add(viewNode);

				String key = null;
				for (IGTPQuickSearchPath path : entrySetByView.getValue()) {
					if (path.getLastObjectNode() == null) {
						continue;// no object node to attach the path to
					}
					key = v.getId() + sep + path.getLastObjectTypeNode().getId();
					objectTypeNode = objectTypeNodeMap.get(key);
					if (objectTypeNode == null) {
						objectTypeNode = new DefaultMutableTreeNode(name ? path.getLastObjectTypeNode().getName() : path.getLastObjectTypeNode());
						viewNode.add(objectTypeNode);
						objectTypeNodeMap.put(key, objectTypeNode);
					}

					// Extends the object type key with the object id to form the object key.
					key += sep + path.getLastObjectNode().getId();
					objectNode = objectNodeMap.get(key);
					if (objectNode == null) {
						objectNode = new DefaultMutableTreeNode(name ? path.getLastObjectNode().getName() : path.getLastObjectNode());
						objectTypeNode.add(objectNode);
						objectNodeMap.put(key, objectNode);
					}

					// No merging at this level: two paths to the same object become two leaves.
					pathNode = new DefaultMutableTreeNode(name ? path.getName() : path);
					objectNode.add(pathNode);
				}
			}
		}
	}

	protected TreeCellRenderer createTreeCellRenderer() {
		return new SimpleQuickSearchTreeRenderer();
	}

	/**
	 * Adds the archive filter when archives are shown and removes it otherwise, then flips the
	 * flag. Expansion is saved before refresh and restored after, because refreshing the
	 * filterable model would otherwise lose it. Observers receive true when archived objects are
	 * now hidden. If the model is not a FilterableTreeModel, neither the flag nor the observers
	 * change.
	 */
	public void manageShowHideArchivedObjects() {
		TreeModel model = simpleTree.getModel();
		if (model != null && model instanceof FilterableTreeModel) {
			FilterableTreeModel fm = (FilterableTreeModel) model;
			if (this.archivedShowed) {
				fm.addFilter(this.getTreeFilter());
			} else {
				fm.removeFilter(this.getTreeFilter());
			}
			// expansion state
			@SuppressWarnings("unchecked")
			Enumeration<TreePath> save = TreeUtils.saveExpansionStateByTreePath(simpleTree);
			fm.refresh();
			TreeUtils.loadExpansionStateByTreePath(simpleTree, save);
			this.archivedShowed = !this.archivedShowed;
			if (observers != null) {
				for (IA3DMultipleQuickSearchTreeDialogObserver obs : observers) {
					obs.onToggleArchivedButton(!this.archivedShowed);
				}
			}
		}
	}

	/**
	 * Only a selected node whose user object is a path notifies observers, with the nearest
	 * ancestor holding a view; clearing the selection or selecting a group node does nothing.
	 */
	protected void manageTreeSelectionListener(TreeSelectionEvent e) {
		JTree tree = (JTree) e.getSource();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		Object userObj = null;
		if (node != null && (userObj = node.getUserObject()) != null && userObj instanceof IGTPQuickSearchPath) {
			// path selected -> valid
			DefaultMutableTreeNode vnode = A3DTreeTableUtils.getParentNodeByUserObjectClass(node, IGTPView.class);
			if (observers != null) {
				for (IA3DMultipleQuickSearchTreeDialogObserver obs : observers) {
					obs.onQuickSearchPathSelected((IGTPView) vnode.getUserObject(), (IGTPQuickSearchPath) userObj);
				}
			}
		}

	}

}
