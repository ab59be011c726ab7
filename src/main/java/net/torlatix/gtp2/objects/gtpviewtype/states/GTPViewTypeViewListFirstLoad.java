/*
 * Fetches the view list once through the facade, either complete or restricted to the given ids,
 * and stores it on the view type. It then replaces itself with a fully loaded state whose load
 * methods do nothing. A facade must be set before either load is called.
 */
package net.torlatix.gtp2.objects.gtpviewtype.states;

import java.util.Map;

import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

public class GTPViewTypeViewListFirstLoad extends GTPViewTypeViewListAbstractState {

	public GTPViewTypeViewListFirstLoad(GTPViewType viewType) {
		super(viewType);
	}

	@Override
	public void getLstView() {
		this.viewType.setLstView(this.viewTypeCoreFacade.getLstView(this.viewType.getId()));
		this.changeStateToFullLoaded();
	}

	@Override
	public void getLstView(Map<String, String> idList) {
		this.viewType.setLstView(this.viewTypeCoreFacade.getLstView(this.viewType.getId(), idList));
		this.changeStateToFullLoaded();
	}

	@Override
	public void changeStateToFullLoaded() {
		GTPViewTypeViewListAbstractState tmp = GTPViewTypeViewListAbstractState.createViewTypeViewListFullLoadedState(this.viewType);
		// Copied because the factory creates the state without a facade.
		tmp.setViewTypeCoreFacade(this.viewTypeCoreFacade);
		this.viewType.setViewListState(tmp);
	}
	
	
}
