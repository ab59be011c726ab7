/*
 * Base node observer with a boolean clean callback and a void change callback;
 * IGTPCategoryNodeObserver extends it.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;

public interface IGTPObjGTPCoreNodeObserver extends IObjGTPCoreObserver {

	public boolean onCleanOjGTPCoreNode(IGTPObjGTPCoreNode node);
	public void onObjGTPCoreNodeChange(IGTPObjGTPCoreNode node);

}
