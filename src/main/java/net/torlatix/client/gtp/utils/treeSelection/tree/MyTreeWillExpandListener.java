package net.torlatix.client.gtp.utils.treeSelection.tree;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

import net.torlatix.client.ged.utils.treeSelection.tree.ShellTreeViewModel;

/**
 * Reloads the children of a node from the model when the node is about to be
 * expanded.
 */
public class MyTreeWillExpandListener implements TreeWillExpandListener {

	JTree tree;

	public MyTreeWillExpandListener(JTree t) {

		tree = t;

	}

	public void treeWillCollapse(TreeExpansionEvent event)
			throws ExpandVetoException {
		// We won't bother to do anything here.
	}

	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {

		// The wait cursor is shown while the reload runs on the event thread.
		tree
				.setCursor(new Cursor(
						java.awt.Cursor.WAIT_CURSOR));
		// The node being expanded
		TreeNode expandedNode = (TreeNode) e.getPath()
				.getLastPathComponent();

		// Reload the files and directories of the node

		ShellTreeViewModel model = (ShellTreeViewModel) tree.getModel();

		// Runs on every expansion, with no check that the node was already loaded.
		model.reload(expandedNode);

		// If the reload throws, the cursor is not restored.
		tree
				.setCursor(new Cursor(
						java.awt.Cursor.DEFAULT_CURSOR));
	}
}
