/* Stand-in for JIDE's commercial component (JIDE filters), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Expansion helpers for trees. */
public class TreeUtils {
    /** Expands every node. */
    public static void expandAll(JTree tree) {
        expandAll(tree, true);
    }

    /** Expands (or collapses) every node. */
    public static void expandAll(JTree tree, boolean expand) {
        Object root = tree.getModel().getRoot();
        if (root != null) {
            expandAll(tree, new TreePath(root), expand);
        }
    }

    private static void expandAll(JTree tree, TreePath path, boolean expand) {
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        int n = model.getChildCount(node);
        for (int i = 0; i < n; i++) {
            expandAll(tree, path.pathByAddingChild(model.getChild(node, i)), expand);
        }
        if (expand) {
            tree.expandPath(path);
        } else if (path.getParentPath() != null || tree.isRootVisible()) {
            tree.collapsePath(path);
        }
    }

    /** The paths expanded now, to give back to loadExpansionStateByTreePath. */
    public static Enumeration<TreePath> saveExpansionStateByTreePath(JTree tree) {
        Object root = tree.getModel().getRoot();
        List<TreePath> paths = new ArrayList<TreePath>();
        if (root != null) {
            Enumeration<TreePath> e = tree.getExpandedDescendants(new TreePath(root));
            if (e != null) {
                paths.addAll(Collections.list(e));
            }
        }
        return Collections.enumeration(paths);
    }

    public static void loadExpansionStateByTreePath(JTree tree, Enumeration<TreePath> expanded) {
        if (expanded == null) {
            return;
        }
        while (expanded.hasMoreElements()) {
            tree.expandPath(expanded.nextElement());
        }
    }
}
