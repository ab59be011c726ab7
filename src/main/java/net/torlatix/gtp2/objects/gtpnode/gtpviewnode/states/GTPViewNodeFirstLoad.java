/*
 * First-load state: the first getNextLevel call switches the node to full-loaded, then fills its
 * sons from the view type's next level.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states;

import java.util.List;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;

public class GTPViewNodeFirstLoad extends GTPViewNodeAbstractState {

	protected GTPViewNodeFirstLoad(GTPViewNode viewNode) {
		super(viewNode);
	}


	@Override
	protected GTPViewNodeAbstractState createState() {
		return new GTPViewNodeFirstLoad(null);
	}

	@Override
	public void getNextLevel() {


		// The switch comes first, so a later getNextLevel goes through the full-loaded state
		// instead of loading again.
		changeStateToFullLoaded();
		
		// If the node, its view type node or its view type is missing, the son list is set to
		// null.
		List<IGTPViewNode> lst = (viewNode != null && viewNode.getViewTypeNode() != null && viewNode.getViewTypeNode().getViewType() != null) ? viewNode.getViewTypeNode().getViewType().getNextLevel(this.viewNode) : null;
		this.viewNode.setLstSon(lst);
	}
	
	private void changeStateToFullLoaded() {
		this.viewNode.changeStateToFullLoaded();
	}

}
