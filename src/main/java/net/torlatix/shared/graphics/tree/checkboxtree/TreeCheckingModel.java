package net.torlatix.shared.graphics.tree.checkboxtree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The checked nodes of a CheckboxTree and the way checking a node spreads to the others.
 */
public class TreeCheckingModel {

	/** How checking a node spreads. */
	public enum CheckingMode {
		/** Only the node changes. */
		SIMPLE,
		/** Checking a node checks its descendants; unchecking it unchecks its descendants and its ancestors. */
		PROPAGATE_UP_UNCHECK,
		/** One node at most is checked. */
		SINGLE
	}

	/**
	 * TreePath equality compares the node lists, so a path rebuilt from the same nodes is found.
	 */
	private final Set<TreePath> checkedPaths = new HashSet<TreePath>();

	private CheckingMode checkingMode = CheckingMode.SIMPLE;

	private Class<?> classCheckable;

	private TreeModel treeModel;

	void setTreeModel(TreeModel treeModel) {
		this.treeModel = treeModel;
		// Checked paths point at nodes of the previous model, so they are dropped.
		checkedPaths.clear();
	}

	public CheckingMode getCheckingMode() {
		return checkingMode;
	}

	public void setCheckingMode(CheckingMode checkingMode) {
		this.checkingMode = checkingMode;
	}

	/** Only the nodes holding an object of this class can be checked; all when null. */
	public void setClassCheckable(Class<?> classCheckable) {
		this.classCheckable = classCheckable;
	}

	/**
	 * With a class set, path must not be null.
	 */
	public boolean isPathCheckable(TreePath path) {
		if (classCheckable == null) {
			return true;
		}
		Object node = path.getLastPathComponent();
		Object userObject = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
		return classCheckable.isInstance(userObject);
	}

	public boolean isPathChecked(TreePath path) {
		return checkedPaths.contains(path);
	}

	public void clearChecking() {
		checkedPaths.clear();
	}

	public void addCheckingPath(TreePath path) {
		// Cleared first, so after the call at most one path is checked, or none if path is not
		// checkable.
		if (checkingMode == CheckingMode.SINGLE) {
			checkedPaths.clear();
		}
		check(path);
		if (checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK) {
			// Descendants that are not checkable are skipped, but their own descendants are still
			// checked.
			for (TreePath child : getDescendants(path)) {
				check(child);
			}
		}
	}

	public void removeCheckingPath(TreePath path) {
		checkedPaths.remove(path);
		if (checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK) {
			// Descendants are read from the tree model as it is now; checked paths to nodes no
			// longer in it stay.
			checkedPaths.removeAll(getDescendants(path));
			// After this loop, no ancestor of path is checked.
			for (TreePath parent = path.getParentPath(); parent != null; parent = parent.getParentPath()) {
				checkedPaths.remove(parent);
			}
		}
	}

	private void check(TreePath path) {
		if (isPathCheckable(path)) {
			checkedPaths.add(path);
		}
	}

	/**
	 * Depth-first, each node before its own children; empty when no tree model is set.
	 */
	private List<TreePath> getDescendants(TreePath path) {
		List<TreePath> res = new ArrayList<TreePath>();
		if (treeModel != null) {
			Object node = path.getLastPathComponent();
			for (int i = 0; i < treeModel.getChildCount(node); i++) {
				TreePath child = path.pathByAddingChild(treeModel.getChild(node, i));
				res.add(child);
				res.addAll(getDescendants(child));
			}
		}
		return res;
	}

	/** The checked paths whose parent is not checked. */
	public TreePath[] getCheckingRoots() {
		List<TreePath> res = new ArrayList<TreePath>();
		for (TreePath path : checkedPaths) {
			// Example: with A, A/B, A/B/C and A/D/E checked and A/D not, the roots are A and
			// A/D/E, in no set order.
			if (path.getParentPath() == null || !checkedPaths.contains(path.getParentPath())) {
				res.add(path);
			}
		}
		return res.toArray(new TreePath[res.size()]);
	}
}
