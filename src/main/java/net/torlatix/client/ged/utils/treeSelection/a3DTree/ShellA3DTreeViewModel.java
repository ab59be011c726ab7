package net.torlatix.client.ged.utils.treeSelection.a3DTree;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.client.ged.utils.treeSelection.tree.ShellTreeViewModel;
import net.torlatix.component.tree.A3DDefaultTreeNode;

/**
 * The file system model of ShellTreeViewModel for the A3D trees: its nodes are
 * A3DDefaultTreeNode, so they can be checked and typed.
 */
public class ShellA3DTreeViewModel extends ShellTreeViewModel {

	private static final long serialVersionUID = -6530889796262617213L;

	@Override
	protected DefaultMutableTreeNode createNode(File file) {
		A3DDefaultTreeNode node = new A3DDefaultTreeNode(file);
		// Every File node, plain files included, allows children here; loadChildren then turns
		// plain files back into leaves after creating them.
		node.setAllowsChildren(true);
		return node;
	}
}
