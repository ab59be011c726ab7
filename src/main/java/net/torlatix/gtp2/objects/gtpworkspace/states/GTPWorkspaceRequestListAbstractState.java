package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

/**
 * État de la liste des requêtes du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceRequestListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceRequestListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Any other value than CST_FIRST_LOAD builds the loaded state. A null workspace is logged and
	 * yields null.
	 */
	private static GTPWorkspaceRequestListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceRequestListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceRequestListAbstractState createWorkspaceRequestListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceRequestListAbstractState createWorkspaceRequestListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * Empty by default, so in the loaded state a read changes nothing.
	 */
	public void getLstRequest() {
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The replacement state inherits the facade before the workspace swaps to it.
		GTPWorkspaceRequestListAbstractState tmp = createWorkspaceRequestListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setRequestListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceRequestListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstRequest() {
			if (workspaceCoreFacade != null) {
				workspace.setLstRequest(workspaceCoreFacade.getLstRequest(workspace.getId()));
				// Switches to loaded only after the requests are stored. Without a facade, the
				// load is skipped and retried on the next read.
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceRequestListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
