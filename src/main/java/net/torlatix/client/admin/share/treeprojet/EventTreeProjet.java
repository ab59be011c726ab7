/*
 * Callback notified when a project tree node is moved to a position.
 */
package net.torlatix.client.admin.share.treeprojet;

import net.torlatix.component.tree.A3DDefaultTreeNode;

public interface EventTreeProjet
{
	public void onMoveNode(A3DDefaultTreeNode node, int position);
}
