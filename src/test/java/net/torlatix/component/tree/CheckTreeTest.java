package net.torlatix.component.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * The project trees' node rules: ticked nodes (not the JTree selection) make the tree's selected
 * nodes, and an unselectable node never counts.
 */
public class CheckTreeTest {

	private A3DTree tree;
	private A3DDefaultTreeNode root;
	private A3DDefaultTreeNode folder;
	private A3DDefaultTreeNode doc;

	@Before
	public void buildTree() {
		root = new A3DDefaultTreeNode("racine", "ROOT");
		folder = new A3DDefaultTreeNode("plans", "REP");
		doc = new A3DDefaultTreeNode("plan.dwg", "DOC");
		tree = new A3DTree(root);
		tree.addNode(root, folder);
		tree.addNode(folder, doc);
	}

	@Test
	public void tickedSelectableNodesAreTheSelectedNodes() {
		A3DTree.setSelectedDeep(root, true);
		root.setSelectable(false);

		ArrayList<A3DTreeNode> selected = tree.getSelectedNodes();
		assertEquals(2, selected.size());
		assertTrue(selected.contains(folder) && selected.contains(doc));
		assertEquals(2, root.getSelectionCountDeep());

		A3DTree.setSelectedDeep(root, false);
		assertTrue(tree.getSelectedNodes().isEmpty());
	}
}
