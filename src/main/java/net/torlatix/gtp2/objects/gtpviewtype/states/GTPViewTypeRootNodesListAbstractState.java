/*
 * Root-node hierarchy states of a view type, created through static factories for the first-load
 * and fully loaded variants. The getHierarchy defined here performs a version check. When the
 * stored hierarchy is outdated, it installs a first-load state on the view type, copying the
 * facade, and asks the view type to load again.
 */
package net.torlatix.gtp2.objects.gtpviewtype.states;

import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

public class GTPViewTypeRootNodesListAbstractState extends GTPViewTypeAbstractState {
	private static final Logger logger = Logger.getLogger(GTPViewTypeRootNodesListAbstractState.class);
	
	public GTPViewTypeRootNodesListAbstractState(GTPViewType viewType) {
		super(viewType);
	}
	
	private static GTPViewTypeRootNodesListAbstractState createViewTypeRootNodesListAbstractState(int state, GTPViewType viewType) {
		GTPViewTypeRootNodesListAbstractState res = null;
		if (viewType != null) {
			switch (state) {
			case CST_FIRST_LOAD:
				res = new GTPViewTypeRootNodesListFirstLoad(viewType);
				break;
			case CST_FULL_LOADED: 
				res = new GTPViewTypeRootNodesListFullLoaded(viewType);
				break;
			}
		} else {
			logger.fatal("Tentative de création d'un état liste de vue type sans vue type référencé");
		}
		return res;
	}
	public static GTPViewTypeRootNodesListAbstractState createViewTypeRootNodesListFirstLoadState(GTPViewType viewType) {
		return createViewTypeRootNodesListAbstractState(CST_FIRST_LOAD, viewType);
	}
	public static GTPViewTypeRootNodesListAbstractState createViewTypeRootNodesListFullLoadedState(GTPViewType viewType) {
		return createViewTypeRootNodesListAbstractState(CST_FULL_LOADED, viewType);
	}
	
	/**
	 * Requires a facade; the view type's id is passed through unchanged.
	 */
	public String getHierarchyVersion() {
		return this.viewTypeCoreFacade.getHierarchyVersion(this.viewType.getId());
	}
	
	public void getHierarchy() {
		// With versioning disabled the method does nothing. Both versions must parse as integers.
		// Example: server "6" against current "5" reloads, "5" against "5" returns early, and an
		// empty current version always reloads.
		if (A3DProperties.memoryModelUseVersion()) {
			String version = this.viewTypeCoreFacade.getHierarchyVersion(this.viewType.getId());
			// mis à jour ?
			if ((A3DStringUtils.stringNotNullOrEmpty(this.viewType.getCurrentHierarchyVersion())) && (Integer.parseInt(version) <= Integer.parseInt(this.viewType.getCurrentHierarchyVersion()))) {
				// non
				return;
			} else {
				// on bascule
				this.changeStateToFirstLoad();
				// The first-load state is installed before this call, so the reload follows the
				// switch.
				this.viewType.getHierarchy();
			}
		}
	}
	
	/**
	 * Default no-op for the filtered variant; subclasses may override it.
	 */
	public void getHierarchy(String authorizedObjects) {	
		// by default, à surcharger
		return;
	}
	
	/**
	 * The factory leaves the facade null, so it is copied across before the new state replaces
	 * this one on the view type.
	 */
	protected void changeStateToFirstLoad() {
		GTPViewTypeRootNodesListAbstractState state = createViewTypeRootNodesListFirstLoadState(this.viewType);
		state.setViewTypeCoreFacade(this.viewTypeCoreFacade);
		this.viewType.setRootNodesListState(state);
	}

}
