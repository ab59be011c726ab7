/*
 * View node observer with no getGuid requirement; deletion passes the concrete GTPViewNode, while
 * reinitialization passes the IGTPViewNode interface.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;

public interface IGTPViewNodeObserver {

	public void onDeleteGTPViewNode(GTPViewNode node);
	public void onReinitializeGTPViewNode(IGTPViewNode node);
}
