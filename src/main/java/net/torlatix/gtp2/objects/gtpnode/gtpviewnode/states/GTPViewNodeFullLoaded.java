/*
 * Full-loaded state: the sons are already present, so getNextLevel loads nothing and
 * isFullLoadedState answers true.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.utils.A3DProperties;

public class GTPViewNodeFullLoaded extends GTPViewNodeAbstractState {

	public GTPViewNodeFullLoaded(GTPViewNode viewNode) {
		super(viewNode);
	}


	@Override
	protected GTPViewNodeAbstractState createState() {
		return new GTPViewNodeFullLoaded(null);
	}

	@Override
	public void getNextLevel() {
		super.getNextLevel();
		if (viewNode != null) {
			IGTPViewTypeNode node = this.viewNode.getViewTypeNode();
			// When the memory model uses versions, the view type node is asked whether its version
			// is current. The answer is not used here, so any effect comes from that call itself.
			if (A3DProperties.memoryModelUseVersion()) {
				node.isVersionUpToDate();
			}
		}
	}

	@Override
	public boolean isFullLoadedState() {
		return true;
	}
}
