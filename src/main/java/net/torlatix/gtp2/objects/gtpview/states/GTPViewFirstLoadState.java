/*
 * Initial view state: asking for root nodes first swaps the view to a full-loaded state with the
 * same facade, then loads the roots from the view type onto the view.
 */
package net.torlatix.gtp2.objects.gtpview.states;

import java.util.List;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.objects.gtpview.GTPView;

public class GTPViewFirstLoadState extends GTPViewAbstractState {

	public GTPViewFirstLoadState(GTPView view) {
		super(view);
	}

	@Override
	public void getLstRootNode() {
		this.changeStateToFullLoaded();
		List<IGTPViewNode> lst = view.getViewType().getLstViewRootNodes(view);
		view.setRootNodesList(lst);

	}

	public void changeStateToFullLoaded() {
		GTPViewAbstractState state = createViewFullLoadedState(view);
		state.setViewCoreFacade(this.viewCoreFacade);
		view.setState(state);
	}
}
