/*
 * Abstract base for tree panels with a hidden, read-only root, whose node icons come from the
 * subclass through getIconMap. The constructor calls init and then initEvents, which builds a tree
 * event adapter and a popup listener and registers both. Each handler unwraps the node's user data
 * container into its matched object and passes node and object to an overridable hook:
 * manageNodeExpansion, manageNodeSelection or getPopupMenu. The two listener fields are shared
 * state: expandAll, disableEventManager and enableEventManager hand the same eventManager back to
 * the tree, and destroyPanel clears both fields.
 */
package net.torlatix.shared.graphics;

import java.awt.Component;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes.GraphicalNodes;

public abstract class A3DGenericTreePanel extends A3DXMLTreePanel {

	private static final long				serialVersionUID	= 1L;
	/**
	 * Read only by the popup listener: while false, right-click popups are not launched. init sets
	 * it to true.
	 */
	private boolean							enablePopupMenu;
	/**
	 * This same instance is removed by disableEventManager and added back by enableEventManager
	 * and expandAll. After destroyPanel those calls would pass null.
	 */
	protected A3DXMLTreeEventAdapter		eventManager;
	protected A3DXMLTreePopUp				popupManager;

	public A3DGenericTreePanel() {
		super();
		// init must run before initEvents, because init resets both listener fields to null and
		// would otherwise drop the references that initEvents stores.
		init();
		initEvents();
	}

	@Override
	public void destroyPanel() {
		// Only drops the references. Nothing here unregisters the listeners from the tree.
		eventManager = null;
		popupManager = null;
	}

	@Override
	protected void finalize() throws Throwable {
		eventManager = null;
		popupManager = null;
		super.finalize();
	}

	protected void init() {
		eventManager = null;
		popupManager = null;
		setEnablePopupMenu(true);
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		// The root is hidden, so its children appear as the top rows. setRendererMap then receives
		// the subclass's string-keyed icon map.
		getJXMLTree().setRootVisible(false);
		getJXMLTree().setEditable(false);
		setRendererMap(getIconMap());
	}

	protected abstract Map<String, Icon> getIconMap();

	protected void initEvents() {
		// Gestion des événements sur le jtree
		eventManager = new A3DXMLTreeEventAdapter() {

			@Override
			public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
				// Node-load events drive the expansion hook. The will-expand callback below is
				// left empty.
				manageTreeNodeWillExpand(selectedItem);

			}

			@Override
			public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {

			}

			@Override
			public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
				manageTreeNodeSelected(selectedItem);
			}

			@Override
			public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
				// A collapse is handled exactly like a selection of the collapsing node.
				manageTreeNodeCollapse(selectedItem, currentPath);
			}
		};
		// Ajout de l'écouteur d'événement
		addMyA3DXMLTreeEvent(eventManager);

		// Gestion des événements sur la popup
		popupManager = new A3DXMLTreePopUp() {

			@Override
			public void onPopUpMenuBecomingVisible(Component parentComp, int posx, int posy) {
				// The flag is checked at each popup request, so setEnablePopupMenu takes effect
				// without re-registering anything.
				if (isEnablePopupMenu())
					launchPopup(parentComp, posx, posy);
			}
		};
		// Association de la popup à l'arbe
		addMyA3DXMLTreePopUp(popupManager);
	}

	/**
	 * Développe tout l'arbre.
	 * 
	 */
	protected void expandAll() {
		// null is passed before the walk and eventManager after it. Selection handling is then run
		// once by hand.
		addMyA3DXMLTreeEvent(null);
		// With the root hidden, row 0 is the first visible node, and expansion starts from it. If
		// there are no rows, node stays null and expandNode does nothing.
		getJXMLTree().setSelectionRow(0);
		A3DXMLTreeNode node = (A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent();
		// On commence par la racine :
		expandNode(node);
		// Réactivation du gestionnaire d'évènement
		addMyA3DXMLTreeEvent(eventManager);
		// Runs the selection hook once for whatever node is selected after the walk, the same call
		// a selection event would lead to.
		if (getSelectedNode() != null)
			manageNodeSelection(getSelectedNode(), getSelectedObject());
	}

	/**
	 * Expand le "node" en entier.
	 * 
	 * @param node
	 *            - - - - - -node root
	 */
	protected void expandNode(A3DXMLTreeNode node) {
		if (node != null) {
			// Nodes without real children are not expanded. Otherwise the node's path is expanded
			// first and then each child, depth-first. Example: A with children B (which has leaf
			// C) and D expands A, then B, then D.
			if (!node.hasNoRealChild()) {
				TreePath trPath = new TreePath(node.getPath());
				getJXMLTree().expandPath(trPath);
				for (int i = 0; i < node.getChildCount(); i++)
					expandNode((A3DXMLTreeNode) node.getChildAt(i));
			}
		}
	}

	protected void manageTreeNodeWillExpand(Object selectedItem) {
		if (selectedItem != null) {
			// ---- Récupération de l'objet associé au noeud sélectionné
			A3DXMLTreeNode node = (A3DXMLTreeNode) selectedItem;
			// When the node has no user data, the hook is still called, but with a null object.
			ObjGenericItemObsCont ctn = node.getUserData();
			Object object = null;
			if (ctn != null)
				object = ctn.getMatchedObject();
			manageNodeExpansion(node, object);
		}
	}

	protected void manageNodeExpansion(A3DXMLTreeNode node, Object obj) {
		// TO BE OVERRIDEN
	}

	protected void manageTreeNodeSelected(Object selectedItem) {
		if (selectedItem != null) {
			// ---- Récupération de l'objet associé au noeud sélectionné
			A3DXMLTreeNode node = (A3DXMLTreeNode) selectedItem;
			ObjGenericItemObsCont ctn = node.getUserData();
			Object object = null;
			if (ctn != null)
				object = ctn.getMatchedObject();
			manageNodeSelection(node, object);
		}
	}

	protected void manageTreeNodeCollapse(Object selectedItem, TreePath currentPath) {
		manageTreeNodeSelected(selectedItem);
	}

	protected void manageNodeSelection(A3DXMLTreeNode node, Object obj) {
		// TO BE OVERRIDEN
	}

	protected void launchPopup(Component parentComp, int posx, int posy) {
		A3DXMLTreeNode node = (A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent();
		if (node != null) {
			// ---- Récupération de l'objet associé au noeud sélectionné
			ObjGenericItemObsCont ctn = node.getUserData();
			Object object = null;
			if (ctn != null)
				object = ctn.getMatchedObject();
			// A GraphicalNodes object reaches getPopupMenu as null, so menus cannot act on it.
			if (object instanceof GraphicalNodes) {
				// Les noeuds graphiques ne sont pas transmis au menu
				object = null;
			}
			JPopupMenu thePopupMenu = getPopupMenu(node, object);
			// A null menu, which is the default here, or a menu with no items is not shown.
			if (thePopupMenu != null && thePopupMenu.getComponentCount() > 0)
				thePopupMenu.show(parentComp, posx, posy);
		}
	}

	protected JPopupMenu getPopupMenu(A3DXMLTreeNode node, Object selected) {
		return null;
		// TO BE OVERRIDEN
	}

	protected void disableEventManager() {
		// Pairs with enableEventManager. Both act on the current eventManager field.
		removeMyA3DXMLTreeEvent(eventManager);
	}

	protected void enableEventManager() {
		addMyA3DXMLTreeEvent(eventManager);
	}

	/*
	 * ############################## # Getter-Setter. # #############################
	 */
	private boolean isEnablePopupMenu() {
		return enablePopupMenu;
	}

	public void setEnablePopupMenu(boolean b) {
		enablePopupMenu = b;
	}

}
