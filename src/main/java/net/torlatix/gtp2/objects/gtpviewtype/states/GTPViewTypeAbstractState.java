/*
 * Holds the shared behaviour of a view-type state. Each state keeps the view type and an optional
 * core facade. It routes deletion and savability checks to that facade, and routes saving to it
 * when one is set; when none is set, saving falls back to the data manager from GTPDataFactory.
 * Subclasses reuse the integer state codes and the static-factory pattern to build concrete
 * states. A new state starts without a facade, so callers must pass one through
 * setViewTypeCoreFacade.
 */
package net.torlatix.gtp2.objects.gtpviewtype.states;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPViewTypeAbstractState {
	private static final Logger logger = Logger.getLogger(GTPViewTypeAbstractState.class);
	
	/**
	 * Codes passed to the private factories to select which concrete state class is built.
	 */
	protected static final int CST_FIRST_LOAD = 1;
	protected static final int CST_FULL_LOADED = 2;
	
	protected GTPViewType viewType;
	
	protected IGTPCoreViewType viewTypeCoreFacade;
	
	protected GTPViewTypeAbstractState(GTPViewType viewType) {
		this.viewType = viewType;		
		this.viewTypeCoreFacade = null;
	}

	/**
	 * After clean both references are null, so the state is not meant to be used again.
	 */
	public void clean() {
		this.viewType = null;
		this.viewTypeCoreFacade = null;
		
	}
	public void setViewTypeCoreFacade(IGTPCoreViewType viewTypeCoreFacade) {
		this.viewTypeCoreFacade = viewTypeCoreFacade;
	}

	
	/**
	 * Only CST_FULL_LOADED is mapped here; any other code, including CST_FIRST_LOAD, returns null.
	 * A null view type is logged as fatal and also yields null.
	 */
	private static GTPViewTypeAbstractState createViewTypeState(int state, GTPViewType viewType) {
		GTPViewTypeAbstractState res = null;
		if (viewType != null) {
			switch (state) {
			case CST_FULL_LOADED:
				res = new GTPViewTypeFullLoaded(viewType);
				break;
			}
		} else {
			logger.fatal("Tentative de création d'un état vue type sans vue type référencée");
		}
		return res;
	}

	public static GTPViewTypeAbstractState createViewTypeFullLoadedState(GTPViewType viewType) {
		return createViewTypeState(CST_FULL_LOADED, viewType);
	}

	
	/**
	 * Returns null instead of querying when no facade is attached; delete behaves the same way.
	 */
	public NodeList isDeletable() {
		return (viewTypeCoreFacade != null ? viewTypeCoreFacade.isDeletable(viewType.getId()) : null);
	}
	
	public IGTPWorkspace getWorkspace() {
		return viewTypeCoreFacade.getWorkspace(viewType.getWorkspaceId());
	}

	public NodeList delete() {
		return (viewTypeCoreFacade != null ? viewTypeCoreFacade.delete(viewType.getId()) : null);
	}

	/**
	 * Detaches the facade from both this state and the view type, so later isSavable and save go
	 * through the data manager while isDeletable and delete return null.
	 */
	public void unregister() {		
		this.viewTypeCoreFacade = null;
		if (viewType != null) {
			viewType.setViewTypeCoreFacade(null);
		}
	}
	public NodeList isSavable() {
		return (viewTypeCoreFacade != null ? viewTypeCoreFacade.isSavable(viewType) : GTPDataFactory.getGTPDataFactory().getDataManager().isViewTypeSavable(viewType));
	}
	public NodeList save(String userId) {
		return (viewTypeCoreFacade != null ? viewTypeCoreFacade.save(userId, viewType) : GTPDataFactory.getGTPDataFactory().getDataManager().saveViewType(userId, viewType));
	}
}
