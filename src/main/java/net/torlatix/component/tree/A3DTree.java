package net.torlatix.component.tree;

import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.utils.Node;

/**
 * Tree of A3DTreeNode: the JTree selection picks the current node, while a check box in front of
 * each selectable node ticks it (the node's selected flag). It also holds the node editing
 * helpers, the drag and drop model and listeners, and tells NodeCheckedListeners of each tick.
 */
public class A3DTree extends JTree {

	private static final long serialVersionUID = 1L;

	private A3DDragAndDropModel dndModel;
	private A3DTreeDragAndDropListener dragListener;
	private DragGestureRecognizer dragRecognizer;
	/**
	 * A ListSelectionModel constant: SINGLE_SELECTION (0), SINGLE_INTERVAL_SELECTION or
	 * MULTIPLE_INTERVAL_SELECTION.
	 */
	private int selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

	/**
	 * Ticks or unticks every node of the subtree, the node itself included.
	 */
	public static void setSelectedDeep(A3DTreeNode node, boolean b) {
		if (node == null) {
			return;
		}
		node.setSelected(b);
		Enumeration<?> e = node.children();
		while (e.hasMoreElements()) {
			setSelectedDeep((A3DTreeNode) e.nextElement(), b);
		}
	}

	/**
	 * node must not be null; the node comes first, then its subtrees.
	 */
	private static void appendSelected(A3DTreeNode node, ArrayList<A3DTreeNode> l) {
		if (node.isSelected()) {
			l.add(node);
		}
		Enumeration<?> e = node.children();
		while (e.hasMoreElements()) {
			appendSelected((A3DTreeNode) e.nextElement(), l);
		}
	}

	public A3DTree() {
		// A null root gives an empty tree; setRootNode can supply one later.
		this(null);
	}

	public A3DTree(A3DTreeNode root) {
		super(new DefaultTreeModel(root));
		// checkNodeAt ticks only while the renderer is an A3DTreeCellRenderer, so replacing it
		// stops ticking.
		setCellRenderer(new A3DDefaultTreeCellRenderer());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Each press toggles, so a double click ticks and then unticks the node.
				checkNodeAt(e);
			}
		});
	}

	/**
	 * A press on the check box of a selectable node ticks or unticks it; anywhere on its cell when
	 * the renderer does not select nodes by their check box.
	 */
	private void checkNodeAt(MouseEvent e) {
		if (!isEnabled()) {
			return;
		}
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof A3DTreeNode)) {
			return;
		}
		A3DTreeNode n = (A3DTreeNode) path.getLastPathComponent();
		TreeCellRenderer r = getCellRenderer();
		Rectangle bounds = getPathBounds(path);
		// Example: check box width 16 and cell at x 40. A press at x 50 ticks; a press at x 56 or
		// more does not.
		if (!n.isSelectable() || !(r instanceof A3DTreeCellRenderer) || bounds == null
				|| (((A3DTreeCellRenderer) r).isSelectNodeByCheckBox()
						&& e.getX() - bounds.x >= ((A3DTreeCellRenderer) r).getCheckBoxWidth())) {
			return;
		}
		// Only this row is repainted. Listeners run after the flag flips, so they read the new
		// state.
		n.reverseSelected();
		repaint(bounds);
		fireNodeChecked(n);
	}

	public void addNodeCheckedListener(NodeCheckedListener l) {
		listenerList.add(NodeCheckedListener.class, l);
	}

	public void removeNodeCheckedListener(NodeCheckedListener l) {
		listenerList.remove(NodeCheckedListener.class, l);
	}

	protected void fireNodeChecked(A3DTreeNode n) {
		NodeCheckedEvent event = new NodeCheckedEvent(this, n);
		// getListeners returns a new array, so a listener may remove itself while being notified.
		NodeCheckedListener[] ls = listenerList.getListeners(NodeCheckedListener.class);
		for (int i = 0; i < ls.length; i++) {
			ls[i].nodeChecked(event);
		}
	}

	/**
	 * Shows the node again after its display changed (check state, name).
	 */
	public void fireNodeChanged(A3DTreeNode n) {
		getTreeModel().nodeChanged(n);
	}

	protected DefaultTreeModel getTreeModel() {
		// Requires the model to be a DefaultTreeModel; the constructors and setRootNode always set
		// one.
		return (DefaultTreeModel) getModel();
	}

	public A3DTreeNode getRootNode() {
		return (A3DTreeNode) getModel().getRoot();
	}

	public void setRootNode(A3DTreeNode root) {
		// A new model drops the expanded state and the selection of the old one.
		setModel(new DefaultTreeModel(root));
	}

	/**
	 * The node of the lead JTree selection, or null.
	 */
	public A3DTreeNode getSelectedNode() {
		TreePath p = getSelectionPath();
		return (p == null) ? null : (A3DTreeNode) p.getLastPathComponent();
	}

	/**
	 * The ticked nodes of the whole tree, root included, in depth first order.
	 */
	public ArrayList<A3DTreeNode> getSelectedNodes() {
		ArrayList<A3DTreeNode> l = new ArrayList<A3DTreeNode>();
		if (getRootNode() != null) {
			appendSelected(getRootNode(), l);
		}
		return l;
	}

	public A3DTreeNode getFocusedNode() {
		TreePath p = getLeadSelectionPath();
		return (p == null) ? null : (A3DTreeNode) p.getLastPathComponent();
	}

	/**
	 * Selects the node and scrolls to it; null clears the selection.
	 */
	public void setFocusedNode(A3DTreeNode n) {
		if (n == null) {
			clearSelection();
			return;
		}
		// n must belong to this tree's model, as the path is built from n's own ancestors.
		TreePath p = new TreePath(getTreeModel().getPathToRoot(n));
		setSelectionPath(p);
		scrollPathToVisible(p);
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	/**
	 * Takes a ListSelectionModel constant and sets the matching tree selection mode.
	 */
	public void setSelectionMode(int mode) {
		selectionMode = mode;
		// MULTIPLE_INTERVAL_SELECTION and any unknown value map to discontiguous selection;
		// getSelectionMode still returns the raw value.
		int treeMode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;
		if (mode == ListSelectionModel.SINGLE_SELECTION) {
			treeMode = TreeSelectionModel.SINGLE_TREE_SELECTION;
		} else if (mode == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
			treeMode = TreeSelectionModel.CONTIGUOUS_TREE_SELECTION;
		}
		getSelectionModel().setSelectionMode(treeMode);
	}

	public void showToolTipText(boolean b) {
		if (b) {
			ToolTipManager.sharedInstance().registerComponent(this);
		} else {
			ToolTipManager.sharedInstance().unregisterComponent(this);
		}
	}

	/**
	 * Adds child as the last child of parent and shows it.
	 */
	public void addNode(A3DTreeNode parent, A3DTreeNode child) {
		// parent must be in this model; the insert event lets the view show the child.
		getTreeModel().insertNodeInto(child, parent, parent.getChildCount());
	}

	public void removeNode(A3DTreeNode n) {
		// Root and detached nodes are skipped, as removeNodeFromParent needs a parent.
		if (n != null && n.getParent() != null) {
			getTreeModel().removeNodeFromParent(n);
		}
	}

	/**
	 * Removes every child of the node and shows it.
	 */
	public void removeAllChildren(A3DTreeNode n) {
		while (n.getChildCount() > 0) {
			// Children are removed without events; the single structure change afterwards updates
			// the view.
			n.remove(0);
		}
		getTreeModel().nodeStructureChanged(n);
	}

	/**
	 * Index of the node among its parent's children, -1 for the root.
	 */
	public int getIndex(A3DTreeNode n) {
		TreeNode parent = n.getParent();
		return (parent == null) ? -1 : parent.getIndex(n);
	}

	/**
	 * Moves the node to the given index under its own parent; an index out of range does nothing.
	 */
	public void moveNode(A3DTreeNode n, int newIndex) {
		A3DTreeNode parent = (A3DTreeNode) n.getParent();
		// Example: with 3 children, indexes 0 to 2 move the node; 3 is refused, though the other
		// overload would append.
		if (parent == null || newIndex < 0 || newIndex >= parent.getChildCount()) {
			return;
		}
		moveNode(n, parent, newIndex);
	}

	public void moveNode(A3DTreeNode n, A3DTreeNode newParent, int newIndex) {
		removeNode(n);
		// After removeNode the parent may have one child fewer, and min turns an index past the
		// end into an append. Example: index 5 among 2 children appends.
		getTreeModel().insertNodeInto(n, newParent, Math.min(newIndex, newParent.getChildCount()));
	}

	/**
	 * True when child stands somewhere under parent (parent itself excluded).
	 */
	public boolean isNodeChildOfNode(A3DTreeNode child, A3DTreeNode parent) {
		// Starts at the parent, so a node is not its own child; nodes are compared by reference.
		TreeNode n = (child == null) ? null : child.getParent();
		while (n != null) {
			if (n == parent) {
				return true;
			}
			n = n.getParent();
		}
		return false;
	}

	/**
	 * Depth first search, from node, of the node whose Node user object has this id.
	 */
	public A3DDefaultTreeNode searchNode(int id, A3DDefaultTreeNode node) {
		if (node == null) {
			return null;
		}
		// Children must be A3DDefaultTreeNode; the first match in preorder is returned.
		if (node.getUserObject() instanceof Node && ((Node) node.getUserObject()).getId() == id) {
			return node;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			A3DDefaultTreeNode found = searchNode(id, (A3DDefaultTreeNode) node.getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void expandAll() {
		expandDeep(getRootNode());
	}

	public void collapseAll() {
		collapseDeep(getRootNode());
	}

	/**
	 * Expands the node and every node under it.
	 */
	public void expandDeep(A3DTreeNode n) {
		if (n == null) {
			return;
		}
		expandPath(new TreePath(getTreeModel().getPathToRoot(n)));
		Enumeration<?> e = n.children();
		while (e.hasMoreElements()) {
			expandDeep((A3DTreeNode) e.nextElement());
		}
	}

	/**
	 * Collapses the node and every node under it, deepest first.
	 */
	public void collapseDeep(A3DTreeNode n) {
		if (n == null) {
			return;
		}
		// Children are closed first, so they stay closed when the node is opened again.
		Enumeration<?> e = n.children();
		while (e.hasMoreElements()) {
			collapseDeep((A3DTreeNode) e.nextElement());
		}
		collapsePath(new TreePath(getTreeModel().getPathToRoot(n)));
	}

	/**
	 * Expands level levels from the node: 1 opens the node itself, 2 its children too, and so on.
	 */
	public void expandToLevel(A3DTreeNode n, int level) {
		// Example: level 2 opens the node and its non-leaf children; a leaf is never expanded.
		if (n == null || level <= 0 || n.isLeaf()) {
			return;
		}
		expandPath(new TreePath(getTreeModel().getPathToRoot(n)));
		Enumeration<?> e = n.children();
		while (e.hasMoreElements()) {
			expandToLevel((A3DTreeNode) e.nextElement(), level - 1);
		}
	}

	public void collapseRootChildren() {
		A3DTreeNode root = getRootNode();
		if (root == null) {
			return;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			collapseDeep((A3DTreeNode) root.getChildAt(i));
		}
	}

	/**
	 * Reloads the model after its nodes changed, keeping the open nodes open and the selection.
	 */
	public void refresh() {
		if (getRootNode() == null) {
			getTreeModel().reload();
			return;
		}
		TreePath rootPath = new TreePath(getRootNode());
		ArrayList<TreePath> expanded = new ArrayList<TreePath>();
		// Taken before reload, which closes every node; the result is null when the root is not
		// open.
		Enumeration<TreePath> e = getExpandedDescendants(rootPath);
		while (e != null && e.hasMoreElements()) {
			expanded.add(e.nextElement());
		}
		TreePath[] selection = getSelectionPaths();
		getTreeModel().reload();
		for (int i = 0; i < expanded.size(); i++) {
			expandPath(expanded.get(i));
		}
		// A null selection clears it.
		setSelectionPaths(selection);
	}

	/**
	 * Reloads the model after its nodes changed; every node is shown closed again.
	 */
	public void refreshWithoutExpand() {
		getTreeModel().reload();
	}

	public A3DDragAndDropModel getDnDModel() {
		if (dndModel == null) {
			dndModel = new A3DDragAndDropModel();
		}
		return dndModel;
	}

	public DragSourceListener getDragListener() {
		return dragListener;
	}

	/**
	 * Makes the tree a drag source handled by this listener; null stops dragging from the tree.
	 */
	public void setDragAndDropListener(A3DTreeDragAndDropListener l) {
		if (dragRecognizer != null) {
			// Detaches the old recognizer so the old listener no longer starts drags.
			dragRecognizer.setComponent(null);
			dragRecognizer = null;
		}
		dragListener = l;
		if (l != null) {
			dragRecognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this,
					DnDConstants.ACTION_COPY_OR_MOVE, l);
		}
	}

	/**
	 * Makes the tree a drop target handled by this listener; null stops drops on the tree.
	 */
	public void setDropListener(A3DDefaultTreeDropListener l) {
		// A new DropTarget replaces any previous one set on the tree.
		setDropTarget(l == null ? null : new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, l));
	}
}
