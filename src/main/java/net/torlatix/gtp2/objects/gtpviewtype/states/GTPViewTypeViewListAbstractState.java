/*
 * Abstract base for the view-list states of a view type, with static factories for the first-load
 * and fully loaded variants. Its load and transition methods are empty here, so a state that does
 * not override them ignores view-list requests.
 */
package net.torlatix.gtp2.objects.gtpviewtype.states;

import java.util.Map;

import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

import org.apache.log4j.Logger;

public abstract class GTPViewTypeViewListAbstractState extends GTPViewTypeAbstractState {
	private static final Logger logger = Logger.getLogger(GTPViewTypeViewListAbstractState.class);

	protected GTPViewTypeViewListAbstractState(GTPViewType viewType) {
		super(viewType);
	}
	
	
	/**
	 * A null view type is logged as fatal and yields null; an unmapped code also yields null.
	 */
	private static GTPViewTypeViewListAbstractState createViewTypeViewListState(int state, GTPViewType viewType) {
		GTPViewTypeViewListAbstractState res = null;
		if (viewType != null) {
			switch (state) {
			case CST_FIRST_LOAD:
				res = new GTPViewTypeViewListFirstLoad(viewType);
				break;
			case CST_FULL_LOADED: 
				res = new GTPViewTypeViewListFullLoaded(viewType);
				break;
			}
		} else {
			logger.fatal("Tentative de création d'un état liste de vue type sans vue type référencé");
		}
		return res;
	}
	
	public static GTPViewTypeViewListAbstractState createViewTypeViewListFirstLoadState(GTPViewType viewType) {
		return createViewTypeViewListState(CST_FIRST_LOAD, viewType);
	}
	public static GTPViewTypeViewListAbstractState createViewTypeViewListFullLoadedState(GTPViewType viewType) {
		return createViewTypeViewListState(CST_FULL_LOADED, viewType);
	}
	
	/**
	 * Empty here; only the first-load state fetches anything.
	 */
	public void getLstView() {
		
	}
	
	public void getLstView(Map<String, String> idList) {
		
	}
	
	public void changeStateToFullLoaded() {
		
	}
	
}
