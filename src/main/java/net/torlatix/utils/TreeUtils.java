package net.torlatix.utils;

import net.torlatix.component.tree.A3DDefaultTreeNode;

/**
 * Helpers on the trees of folders whose nodes hold a Node.
 */
public class TreeUtils {

	/**
	 * Numbers the Nodes of the tree below node, depth first: node gets the id given, the id of
	 * its father (pere, -1 for the root) and its rank among its brothers; each child then gets the
	 * next free id, node's id as father and its own rank. Gives the next free id.
	 */
	public static int generateTreeId(A3DDefaultTreeNode node, int id, int pere, int rang) {
		int next = id;
		// Tree nodes that hold no Node are skipped and use up no id.
		if (node.getUserObject() instanceof Node) {
			Node n = (Node) node.getUserObject();
			n.setId(id);
			n.setPere(pere);
			n.setRang(rang);
			next = id + 1;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			// Children still get id as their father, even when node took no id itself.
			next = generateTreeId((A3DDefaultTreeNode) node.getChildAt(i), next, id, i);
		}
		return next;
	}
}
