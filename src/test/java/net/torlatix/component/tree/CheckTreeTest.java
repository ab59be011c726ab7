package net.torlatix.component.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The project trees' node rules: ticked nodes (not the JTree selection) make the tree's selected
 * nodes, and an unselectable node never counts.
 */
public class CheckTreeTest {

	@Test
	public void tickedSelectableNodesAreTheSelectedNodes() {
		A3DDefaultTreeNode root = new A3DDefaultTreeNode("racine", "ROOT");
		A3DDefaultTreeNode folder = new A3DDefaultTreeNode("plans", "REP");
		A3DDefaultTreeNode doc = new A3DDefaultTreeNode("plan.dwg", "DOC");
		root.add(folder);
		folder.add(doc);

		// All three nodes are ticked before the folder is made unselectable.
		root.setSelectedDeep(true);
		folder.setSelectable(false);

		ArrayList<A3DTreeNode> selected = root.getSelectedNodesDeep();
		// Of the three ticked nodes, only doc counts. The unselectable folder is left out.
		assertEquals(1, selected.size());
		assertTrue(selected.contains(doc));
		assertEquals(1, root.getSelectionCountDeep());

		root.setSelectedDeep(false);
		// Unticking from the root clears every node below it.
		assertTrue(root.getSelectedNodesDeep().isEmpty());
	}
}
