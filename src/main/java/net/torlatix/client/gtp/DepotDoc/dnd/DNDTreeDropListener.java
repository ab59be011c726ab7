/*
 * Drop listener for a tree that only hands the tree to the inherited default drop handling.
 */
package net.torlatix.client.gtp.DepotDoc.dnd;

import net.torlatix.component.tree.A3DDefaultTreeDropListener;
import net.torlatix.component.tree.A3DTree;

public class DNDTreeDropListener extends A3DDefaultTreeDropListener {
	
	public DNDTreeDropListener(A3DTree tree) {
		super(tree);
	}
}
