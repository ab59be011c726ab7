/*
 * Shows the current workspace's view types and their views as a checkbox tree under a quick-filter
 * text field, and tracks which nodes are checked. Each constructor builds the widgets in initUI,
 * fills the tree with one of the data builders, then attaches the checking listener; the builders
 * use the widgets initUI creates, so that order must hold. Callers seed checks through
 * initSelection or initFilter, which also record them for resetInitialState. The listener rebuilds
 * the current selection lists on every checking change and hands them to registered observers, and
 * getFilterValue turns that selection into a filter string.
 */
package net.torlatix.component.a3dfield.custom.panel.viewfilter;

import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.a3dfield.custom.interfaces.IViewFilterPanelObserver;
import net.torlatix.component.a3dfield.custom.utils.A3DViewFilterUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.tree.checkboxtree.CheckboxTree;
import net.torlatix.shared.graphics.tree.checkboxtree.DefaultCheckboxTreeCellRenderer;
import net.torlatix.shared.graphics.tree.checkboxtree.TreeCheckingEvent;
import net.torlatix.shared.graphics.tree.checkboxtree.TreeCheckingListener;
import net.torlatix.shared.graphics.tree.checkboxtree.TreeCheckingModel.CheckingMode;
import net.torlatix.utils.GMAOUtils;

public class A3DViewFilterPanel extends JPanel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	protected CheckboxTree treePanel = null;
	protected JScrollPane scrollPane = null;
	protected QuickTreeFilterField quickTreeFilterField = null;

	/**
	 * The initial* fields keep the last arguments given to initSelection so that resetInitialState
	 * can replay them; the three fields after them hold the live selection, rebuilt by the
	 * checking listener.
	 */
	protected boolean isInitialAllViewTypeSelected = false;
	protected List<IGTPViewType> initialListOfSelectedViewType = null;
	protected List<IGTPView> initialListOfSelectedView = null;
	protected boolean isAllViewTypeSelected = false;
	protected List<IGTPViewType> listOfSelectedViewType = null;
	protected List<IGTPView> listOfSelectedView = null;
	protected boolean showOnlyViewType;
	/**
	 * Created on the first addObserver call, so it stays null while nobody observes the panel.
	 */
	private ArrayList<IViewFilterPanelObserver> lstObservers;

	/**
	 * Constructeur
	 */
	public A3DViewFilterPanel() {
		this.isInitialAllViewTypeSelected = false;
		this.initialListOfSelectedViewType = new ArrayList<IGTPViewType>();
		this.initialListOfSelectedView = new ArrayList<IGTPView>();
		this.isAllViewTypeSelected = false;
		this.listOfSelectedViewType = new ArrayList<IGTPViewType>();
		this.listOfSelectedView = new ArrayList<IGTPView>();
		this.showOnlyViewType = false;

		initUI();
		initData();
		initEvents();
	}

	/**
	 * Constructeur
	 * 
	 * @param checkinMode
	 * @param viewTypeA3DIDToLoading
	 */
	public A3DViewFilterPanel(CheckingMode checkinMode, String viewTypeA3DIDToLoading) {
		super();
		this.isInitialAllViewTypeSelected = false;
		this.initialListOfSelectedViewType = new ArrayList<IGTPViewType>();
		this.initialListOfSelectedView = new ArrayList<IGTPView>();
		this.isAllViewTypeSelected = false;
		this.listOfSelectedViewType = new ArrayList<IGTPViewType>();
		this.listOfSelectedView = new ArrayList<IGTPView>();

		// The widgets must exist before any data builder runs, because each builder installs its
		// model into quickTreeFilterField and treePanel.
		initUI();

		if (checkinMode != null) {
			this.treePanel.getCheckingModel().setCheckingMode(CheckingMode.SINGLE);
		}

		// A blank or null id falls back to the full tree of every view type in the workspace.
		if (A3DStringUtils.stringNotNullOrEmpty(viewTypeA3DIDToLoading)) {
			initSpecificData(viewTypeA3DIDToLoading);
		} else {
			initData();
		}

		initEvents();
	}

	/**
	 * Constructeur
	 * 
	 * @param checkinMode
	 * @param mapViews
	 * @param lstFilteredViews
	 */
	public A3DViewFilterPanel(CheckingMode checkinMode, Map<IGTPViewType, List<IGTPView>> mapViews,
			List<IGTPView> lstFilteredViews) {
		super();
		this.isInitialAllViewTypeSelected = false;
		this.initialListOfSelectedViewType = new ArrayList<IGTPViewType>();
		this.initialListOfSelectedView = new ArrayList<IGTPView>();
		this.isAllViewTypeSelected = false;
		this.listOfSelectedViewType = new ArrayList<IGTPViewType>();
		this.listOfSelectedView = new ArrayList<IGTPView>();

		initUI();

		if (checkinMode != null) {
			this.treePanel.getCheckingModel().setCheckingMode(CheckingMode.SINGLE);
		}

		initSpecificData(mapViews, lstFilteredViews);
		initEvents();
	}

	/**
	 * Builds a tree of only the view types that are keys of mapViews, in workspace order, under a
	 * hidden root. A view is dropped only when it is both in that type's map entry and in
	 * lstFilteredViews. For a type with views A, B and C, mapViews giving [A, B] and
	 * lstFilteredViews giving [B, C], only B is dropped, so A and C remain.
	 */
	private void initSpecificData(Map<IGTPViewType, List<IGTPView>> mapViews, List<IGTPView> lstFilteredViews) {
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		final DefaultTreeModel treeModel = new DefaultTreeModel(root);
		this.treePanel.setRootVisible(false);

		if (DeskTopFrame.getCurrentWorkspace() != null) {
			List<IGTPViewType> ensViewType = DeskTopFrame.getCurrentWorkspace().getLstViewType();
			if (ensViewType != null && !ensViewType.isEmpty()) {
				for (IGTPViewType viewType : ensViewType) {
					if ((viewType != null) && mapViews.containsKey(viewType)) {
						boolean isNodeAdded = false;
						DefaultMutableTreeNode viewTypeNode = null;
						if (viewType.getLstView() != null) {
							for (IGTPView view : viewType.getLstView()) {
								// ignore les vues de la vue type qui figurent aussi
								// dans la liste des vues filtrées
								if (!(mapViews.get(viewType).contains(view) && (lstFilteredViews != null
										&& lstFilteredViews.contains(view)))) {
									// The type node is created lazily, so a type whose views are
									// all dropped, or whose view list is null, gets no node at
									// all.
									if (!isNodeAdded) {
										viewTypeNode = new DefaultMutableTreeNode(viewType);
										isNodeAdded = true;
									}
									viewTypeNode.add(new DefaultMutableTreeNode(view));
								}
							}
							if (viewTypeNode != null) {
								root.add(viewTypeNode);
							}
						}
					}
				}
			}
		}

		// The filter field owns the source model and the tree displays the field's filtered model,
		// so setTreeModel must run before getDisplayTreeModel is read.
		this.quickTreeFilterField.setTreeModel(treeModel);
		this.treePanel.setModel(this.quickTreeFilterField.getDisplayTreeModel());
		this.quickTreeFilterField.setTree(this.treePanel);
		SearchableUtils.installSearchable(this.treePanel);
		TreeUtils.expandAll(this.treePanel, true);
	}

	/**
	 * Passing false makes only IGTPView nodes checkable, in both the renderer and the checking
	 * model; passing true changes nothing.
	 */
	public void setViewTemplateCheckable(boolean viewTemplateCheckable) {
		if (!viewTemplateCheckable) {
			DefaultCheckboxTreeCellRenderer renderer = (DefaultCheckboxTreeCellRenderer) this.treePanel.getCellRenderer();
			renderer.setClassCheckable(IGTPView.class);
			this.treePanel.getCheckingModel().setClassCheckable(IGTPView.class);
		}
	}

	/**
	 * Switches between exclusive checking and PROPAGATE_UP_UNCHECK, the mode initUI sets by
	 * default.
	 */
	public void setSingleCheck(boolean singleCheck) {
		this.treePanel.getCheckingModel()
				.setCheckingMode(singleCheck ? CheckingMode.SINGLE : CheckingMode.PROPAGATE_UP_UNCHECK);
	}

	/**
	 * Initialisation de l'interface utilisateur
	 */
	protected void initUI() {
		this.quickTreeFilterField = new QuickTreeFilterField();
		// With these two settings a filter text that matches a view type keeps the whole type with
		// its views, and matches are not limited to leaves.
		this.quickTreeFilterField.setKeepAllChildren(true);
		this.quickTreeFilterField.setMatchesLeafNodeOnly(false);
		this.treePanel = new CheckboxTree();
		this.scrollPane = new JScrollPane(this.treePanel);

		// Row selection is limited to one row; it is separate from the checkboxes, which hold the
		// actual filter choice.
		this.treePanel.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		final DefaultCheckboxTreeCellRenderer renderer = (DefaultCheckboxTreeCellRenderer) this.treePanel
				.getCellRenderer();

		renderer.setLeafIcon(ImgResources.getImageIcon(ImgResources.I_VIEW_16x16));
		renderer.setClosedIcon(ImgResources.getImageIcon(ImgResources.I_VIEW_TYPE_16x16));
		renderer.setOpenIcon(ImgResources.getImageIcon(ImgResources.I_VIEW_TYPE_16x16));
		this.treePanel.getCheckingModel().setCheckingMode(CheckingMode.PROPAGATE_UP_UNCHECK);
		this.treePanel.setRowHeight(20);

		this.setLayout(new BorderLayout());

		this.add(this.quickTreeFilterField, BorderLayout.NORTH);
		this.add(this.scrollPane, BorderLayout.CENTER);
		this.setPreferredSize(new Dimension(400, 300));
		// The scroll pane gets the same 400 by 300 preferred size as the panel.
		this.scrollPane.setPreferredSize(getPreferredSize());
	}

	/**
	 * Set {@link #showOnlyViewType}
	 * 
	 * @param showOnlyViewType
	 */
	public void setShowOnlyViewType(boolean showOnlyViewType) {
		// The tree is rebuilt only when the value changes, and always through initData, so a tree
		// built from specific data is replaced by the full view-type tree.
		if (this.showOnlyViewType != showOnlyViewType) {
			this.showOnlyViewType = showOnlyViewType;
			initData();
		}
	}

	/**
	 * Builds a flat list of views under a hidden root, taken from every view type whose A3D id
	 * equals the given id; if several types share that id, all their views are listed one after
	 * another.
	 */
	private void initSpecificData(String a3dIDViewType) {
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		final DefaultTreeModel treeModel = new DefaultTreeModel(root);
		this.treePanel.setRootVisible(false);

		if (DeskTopFrame.getCurrentWorkspace() != null) {
			List<IGTPViewType> ensViewType = DeskTopFrame.getCurrentWorkspace().getLstViewType();
			if (ensViewType != null && !ensViewType.isEmpty()) {
				for (IGTPViewType viewType : ensViewType) {
					if ((viewType != null) && (A3DStringUtils.stringNotNullOrEmpty(viewType.getA3DId()))
							&& (viewType.getA3DId().equals(a3dIDViewType))) {
						if (viewType.getLstView() != null) {
							for (IGTPView view : viewType.getLstView()) {
								root.add(new DefaultMutableTreeNode(view));
							}
						}
					}
				}
			}
		}

		this.quickTreeFilterField.setTreeModel(treeModel);
		this.treePanel.setModel(this.quickTreeFilterField.getDisplayTreeModel());
		this.quickTreeFilterField.setTree(this.treePanel);
		SearchableUtils.installSearchable(this.treePanel);
		TreeUtils.expandAll(this.treePanel, true);
	}

	private void initData() {

		// The listener recognises this root by its label text, so this string and the one in
		// valueChanged must stay identical.
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Toutes les vues types");
		final DefaultTreeModel treeModel = new DefaultTreeModel(root);

		if (DeskTopFrame.getCurrentWorkspace() != null) {
			List<IGTPViewType> ensViewType = DeskTopFrame.getCurrentWorkspace().getLstViewType();
			if (ensViewType != null && !ensViewType.isEmpty()) {
				for (IGTPViewType viewType : ensViewType) {
					// As in initSpecificData, a null view type is skipped and gets no node.
					if (viewType == null) continue;
					DefaultMutableTreeNode viewTypeNode = new DefaultMutableTreeNode(viewType);

					// With showOnlyViewType set, each type node is left without children, so only
					// view types can be checked.
					if (!this.showOnlyViewType) {
						if (viewType.getLstView() != null) {
							for (IGTPView view : viewType.getLstView()) {
								viewTypeNode.add(new DefaultMutableTreeNode(view));
							}
						}
					}
					root.add(viewTypeNode);
				}

			}
		}

		this.quickTreeFilterField.setTreeModel(treeModel);
		this.treePanel.setModel(this.quickTreeFilterField.getDisplayTreeModel());
		this.quickTreeFilterField.setTree(this.treePanel);
		SearchableUtils.installSearchable(this.treePanel);
		TreeUtils.expandAll(this.treePanel, true);
	}

	/**
	 * Parses the filter string into its all-types flag, selected view types and selected views,
	 * then applies them as the new initial state.
	 */
	public void initFilter(String filterValue) {
		initSelection(GMAOUtils.isAllViewTypeSelected(filterValue),
				GMAOUtils.getListOfSelectedViewType(DeskTopFrame.getCurrentWorkspace(), filterValue),
				GMAOUtils.getListOfSelectedView(filterValue));
	}

	/**
	 * Initialisation de la sélection
	 * 
	 * @param isAllViewTypeSelected
	 * @param selectedViewType
	 * @param selectedView
	 */
	public void initSelection(boolean isAllViewTypeSelected, List<IGTPViewType> selectedViewType,
			List<IGTPView> selectedView) {
		this.isInitialAllViewTypeSelected = isAllViewTypeSelected;
		// The lists are copied so that later changes to the caller's lists do not alter what
		// resetInitialState restores.
		this.initialListOfSelectedViewType = new ArrayList<IGTPViewType>(selectedViewType);
		this.initialListOfSelectedView = new ArrayList<IGTPView>(selectedView);
		TreePath path = null;
		DefaultMutableTreeNode node = null;
		// Existing checks are cleared first, so the result reflects only the given arguments.
		this.treePanel.clearSelection();
		this.treePanel.clearChecking();

		// The scan visits only visible rows; the builders expand every node, so each node is
		// reached. Nodes are matched against the lists with contains, so equality of the view
		// objects decides what gets checked.
		for (int row = 0; row < this.treePanel.getRowCount(); row++) {
			path = this.treePanel.getPathForRow(row);
			node = (DefaultMutableTreeNode) path.getLastPathComponent();

			if (node.getUserObject() instanceof IGTPView) {
				if (selectedView.contains(node.getUserObject())) {
					this.treePanel.addCheckingPath(path);
				}
			} else if (node.getUserObject() instanceof IGTPViewType) {
				if (selectedViewType.contains(node.getUserObject())) {
					this.treePanel.addCheckingPath(path);
				}
			}
		}

		if (isAllViewTypeSelected) {
			// Checks whatever path sits at row 0, which is the labelled root only while the root
			// row is shown.
			this.treePanel.addCheckingPath(this.treePanel.getPathForRow(0));
		}
	}

	public boolean isAllViewTypeSelected() {
		return this.isAllViewTypeSelected;
	}

	/**
	 * Returns the panel's own list, which the listener clears and refills on each checking change;
	 * copy it to keep a snapshot.
	 */
	public List<IGTPViewType> getListOfSelectedViewType() {
		return this.listOfSelectedViewType;
	}

	public List<IGTPView> getListOfSelectedView() {
		return this.listOfSelectedView;
	}

	/**
	 * Built from the live selection, so it reflects the last checking change rather than the
	 * initial state.
	 */
	public String getFilterValue() {
		return A3DViewFilterUtils.convertSelectionModelToString(this.isAllViewTypeSelected,
				getListOfSelectedViewType(), getListOfSelectedView());
	}

	public void resetInitialState() {
		initSelection(this.isInitialAllViewTypeSelected, this.initialListOfSelectedViewType,
				this.initialListOfSelectedView);
	}

	/**
	 * Adds an observer to be notified when the checked selection changes
	 * 
	 * @param obs
	 */
	public void addObserver(IViewFilterPanelObserver obs) {
		// Observers are compared with equals, so adding the same observer twice registers it once.
		if (this.lstObservers == null) {
			this.lstObservers = new ArrayList<IViewFilterPanelObserver>();
		}
		if (!this.lstObservers.contains(obs)) {
			this.lstObservers.add(obs);
		}
	}

	/**
	 * Removes the given observer
	 * 
	 * @param obs
	 */
	public void removeObserver(IViewFilterPanelObserver obs) {
		// Removing when nothing was ever added is a no-op.
		if (this.lstObservers != null) {
			this.lstObservers.remove(obs);
		}
	}

	/**
	 * Initialisation des listeners
	 */
	private void initEvents() {

		this.treePanel.addTreeCheckingListener(new TreeCheckingListener() {

			@Override
			public void valueChanged(TreeCheckingEvent e) {
				// The selection is rebuilt from scratch from the checking roots on each change, so
				// nothing from an earlier check survives.
				final TreePath paths[] = A3DViewFilterPanel.this.treePanel.getCheckingRoots();
				A3DViewFilterPanel.this.isAllViewTypeSelected = false;
				A3DViewFilterPanel.this.listOfSelectedView.clear();
				A3DViewFilterPanel.this.listOfSelectedViewType.clear();

				for (TreePath path : paths) {
					final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					// A checked root means every view type is selected; it sets the flag and adds
					// no entry to either list.
					if (node.getUserObject().toString().equals("Toutes les vues types")) {
						A3DViewFilterPanel.this.isAllViewTypeSelected = true;
					} else {
						if (node.getUserObject() instanceof IGTPViewType) {
							A3DViewFilterPanel.this.listOfSelectedViewType.add((IGTPViewType) node.getUserObject());
						} else if (node.getUserObject() instanceof IGTPView) {
							A3DViewFilterPanel.this.listOfSelectedView.add((IGTPView) node.getUserObject());
						}
					}
				}

				// Observers receive the panel's own lists, which the next change clears, so an
				// observer that keeps them must copy them.
				if (A3DViewFilterPanel.this.lstObservers != null) {
					for (IViewFilterPanelObserver obs : A3DViewFilterPanel.this.lstObservers) {
						obs.onSelectionChanged(A3DViewFilterPanel.this.isAllViewTypeSelected,
								A3DViewFilterPanel.this.listOfSelectedViewType,
								A3DViewFilterPanel.this.listOfSelectedView);
					}
				}

			}

		});
	}
}
