package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.w3c.dom.NodeList;

/**
 * État de la liste des vues du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceViewListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceViewListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Values other than CST_FIRST_LOAD give the loaded state. A null workspace is logged and null
	 * is returned.
	 */
	private static GTPWorkspaceViewListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceViewListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceViewListAbstractState createWorkspaceViewListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceViewListAbstractState createWorkspaceViewListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * No-op by default, so the loaded state never reloads views.
	 */
	public void getViewList() {
	}

	/**
	 * Works in either state. The parsed views overwrite the stored list and the state becomes
	 * loaded, without the facade.
	 */
	public void initFromNodeList(NodeList nodelist) {
		workspace.setViewList(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPViewList(nodelist));
		changeStateToFullLoaded();
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The new state keeps the facade and replaces this one on the workspace.
		GTPWorkspaceViewListAbstractState tmp = createWorkspaceViewListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setViewListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceViewListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getViewList() {
			if (workspaceCoreFacade != null) {
				// The facade receives the whole workspace rather than its id. With no facade,
				// nothing loads and the state is unchanged.
				workspace.setViewList(workspaceCoreFacade.getViewList(workspace));
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceViewListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
