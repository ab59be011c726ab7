package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

/**
 * État de la liste des groupes de requêtes du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceRequestGroupListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceRequestGroupListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Only CST_FIRST_LOAD gives the first-load state. With a null workspace this logs and returns
	 * null.
	 */
	private static GTPWorkspaceRequestGroupListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceRequestGroupListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceRequestGroupListAbstractState createWorkspaceRequestGroupListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceRequestGroupListAbstractState createWorkspaceRequestGroupListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * Does nothing by default: after loading, reads keep the stored request groups.
	 */
	public void getLstRequestGroup() {
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade is passed to the new state, which then replaces this one on the workspace.
		GTPWorkspaceRequestGroupListAbstractState tmp = createWorkspaceRequestGroupListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setRequestGroupListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceRequestGroupListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstRequestGroup() {
			if (workspaceCoreFacade != null) {
				workspace.setLstRequestGroup(workspaceCoreFacade.getLstRequestGroup(workspace.getId()));
				// The switch comes after the list is stored. With a null facade neither happens,
				// and the next read retries.
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceRequestGroupListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
