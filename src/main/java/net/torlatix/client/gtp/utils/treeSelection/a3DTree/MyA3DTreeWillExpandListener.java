package net.torlatix.client.gtp.utils.treeSelection.a3DTree;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.client.ged.utils.treeSelection.a3DTree.ShellA3DTreeViewModel;
import net.torlatix.component.tree.A3DDefaultTreeNode;

/**
 * Reloads the children of a node from the model when the node is about to be
 * expanded, unless it has already been loaded.
 */
public class MyA3DTreeWillExpandListener implements TreeWillExpandListener {

	JTree tree;

	public MyA3DTreeWillExpandListener(JTree t) {

		this.tree = t;

	}

	public void treeWillCollapse(TreeExpansionEvent event)
			throws ExpandVetoException {
		// We won't bother to do anything here.
	}

	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		tree.setCursor(new Cursor(
				java.awt.Cursor.WAIT_CURSOR));
		// The node being expanded
		A3DDefaultTreeNode expandedNode = (A3DDefaultTreeNode) e.getPath()
				.getLastPathComponent();

		// Only a node not yet marked as loaded has its children reloaded from the model.
		boolean charger = true;

		// A node typed "CHARGER" has already been loaded, so its children are left as they are.
		if (expandedNode.getType().equals("CHARGER")) {
			charger = false;
		} else if (expandedNode.getType().equals(
				"DOC_A_DEPOSER")) {
		} else
			expandedNode.setType("CHARGER");

		// A "DOC_A_DEPOSER" node keeps its type, so it is reloaded on every expansion.
		if (charger) {
			// The tree model must be a ShellA3DTreeViewModel, or this cast fails.
			ShellA3DTreeViewModel model = (ShellA3DTreeViewModel) tree
					.getModel();
			model.reload(expandedNode);

		}

		// If the reload throws, this line is not reached and the wait cursor stays on.
		tree.setCursor(new Cursor(
				java.awt.Cursor.DEFAULT_CURSOR));
	}
}
