/*
 * View type node callbacks, all returning boolean, cover deletion, cleanup, adding a son, adding
 * or removing a fixed request, and version change. This interface does not extend
 * IObjGTPCoreObserver.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;

public interface IGTPViewTypeNodeObserver {

	/**
	 * Receives the user id along with the deleted node.
	 */
	public boolean onDeleteGTPViewTypeNode(String userId,IGTPViewTypeNode node);
	public boolean onCleanGTPViewTypeNode(IGTPViewTypeNode node);
	/**
	 * Receives the parent node first, then the son being added.
	 */
	public boolean onGTPViewTypeNodeAddSon(IGTPViewTypeNode node, IGTPViewTypeNode son);
	public boolean onGTPViewTypeNodeAddFixedRequest(IGTPViewTypeNode node);
	public boolean onGTPViewTypeNodeRemoveFixedRequest(IGTPViewTypeNode node);
	public boolean onGTPViewTypeNodeVersionChange(IGTPViewTypeNode node);
	
}
