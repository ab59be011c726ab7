/*
 * Loads the root-node hierarchy once. It fetches the node map through the facade, clears the
 * previous hierarchy, and builds and stores the new root nodes. It then swaps itself for a fully
 * loaded state carrying the same facade.
 */
package net.torlatix.gtp2.objects.gtpviewtype.states;

import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

public class GTPViewTypeRootNodesListFirstLoad extends GTPViewTypeRootNodesListAbstractState {

	public GTPViewTypeRootNodesListFirstLoad(GTPViewType viewType) {
		super(viewType);
	}
	
	@Override
	public void getHierarchy() {
		Map<String, IGTPViewTypeNode> map = null;
		map = this.viewTypeCoreFacade.getHierarchy(this.viewType.getId());
		// The old hierarchy is cleaned before the new root list is set.
		this.viewType.cleanHiearchy();
		this.viewType.setLstRootNodes(this.viewType.buildHierachy(map));
		this.changeStateToFullLoaded();
	}
	
	private void changeStateToFullLoaded() {
		GTPViewTypeRootNodesListAbstractState tmp = GTPViewTypeRootNodesListAbstractState.createViewTypeRootNodesListFullLoadedState(this.viewType);
		tmp.setViewTypeCoreFacade(this.viewTypeCoreFacade);
		this.viewType.setRootNodesListState(tmp);
	}

	
}
