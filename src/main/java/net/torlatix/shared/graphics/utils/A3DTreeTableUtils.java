/*
 * Static helpers for tree tables: a cached selection color from the look and feel, an upward
 * search for an ancestor by user-object class, and a recursive expansion that stops at nodes of a
 * given class.
 */
package net.torlatix.shared.graphics.utils;

import java.awt.Color;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class A3DTreeTableUtils {

    private static Color selectionBackground;

    /**
     * Computed on the first call and cached in a static field; new Color(getRGB()) builds a plain
     * opaque Color from the look-and-feel value.
     */
    public static Color getSelectionBackground() {
        if (selectionBackground == null) {
            Color background = UIManager.getColor("nimbusSelectionBackground");
            selectionBackground = new Color(background.getRGB());
        }
        return selectionBackground;
    }

    public static DefaultMutableTreeNode getParentNodeByUserObjectClass(DefaultMutableTreeNode node, Class<?> clazz) {
        Object usrObj;
        if ((node != null) && ((usrObj = node.getUserObject()) != null)) {
            // Checks the node itself first, then each parent in turn; the walk returns null once
            // it passes the root or meets a null user object.
            return (clazz.isAssignableFrom(usrObj.getClass()) ? node : getParentNodeByUserObjectClass((DefaultMutableTreeNode) node.getParent(), clazz));
        }
        return null;
    }

    public static void expandToUserObjectClass(JTree tree, DefaultMutableTreeNode node, Class<?> clazz) {
        Object usrObj = null;
        // Expands the node and recurses into its children only while its user object is not of
        // clazz, so a matching node stays collapsed and its subtree is never visited; for example,
        // root→folder→item with clazz matching item expands root and folder only.
        if ((node != null) && ((usrObj = node.getUserObject()) != null) && ! clazz.isAssignableFrom(usrObj.getClass())) {
            tree.expandPath(new TreePath(node.getPath()));
            for (int i = 0; i < node.getChildCount(); i++) expandToUserObjectClass(tree, (DefaultMutableTreeNode) node.getChildAt(i), clazz);
        }
    }
}
