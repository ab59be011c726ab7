package net.torlatix.component.tree.event;

import java.util.EventListener;

/**
 * Told each time the user ticks or unticks a node of an A3DTree.
 */
public interface NodeCheckedListener extends EventListener {

	/**
	 * e.getCheckedNode() is the node that changed.
	 */
	public void nodeChecked(NodeCheckedEvent e);
}
