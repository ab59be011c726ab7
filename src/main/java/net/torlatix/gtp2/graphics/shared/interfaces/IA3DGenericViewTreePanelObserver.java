package net.torlatix.gtp2.graphics.shared.interfaces;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;

/**
 * Callback for a view-tree panel; implementations receive the node that was selected.
 */
public interface IA3DGenericViewTreePanelObserver
{
	/**
	 * Called when a node is selected 
	 * 
	 * @param node
	 */
	public void onNodeSelected( IGTPViewNode node );
}
