package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

/**
 * État de la liste des représentations moteur des objets types du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Every value except CST_FIRST_LOAD builds the loaded state. A null workspace is logged and
	 * null is returned.
	 */
	private static GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState createWorkspaceObjectTypeMapEngineRepresentationMapFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState createWorkspaceObjectTypeMapEngineRepresentationMapFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * Does nothing by default, so once loaded, later calls never hit the facade again.
	 */
	public void loadObjectTypeMapEngineRepresentationMap() {
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade travels to the new state, which then replaces this one on the workspace.
		GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState tmp = createWorkspaceObjectTypeMapEngineRepresentationMapFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setObjectTypeMapEngineRepresentationMapState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void loadObjectTypeMapEngineRepresentationMap() {
			if (workspaceCoreFacade != null) {
				// The facade receives the whole workspace, not just its id. Its result goes to the
				// workspace's handler rather than being stored directly.
				workspace.manageObjectTypeMapEngineRepresentationMapLoadReturn(workspaceCoreFacade.loadObjectTypeMapEngineRepresentationMap(workspace));
				// Reached only when a facade is set. Without one, the state stays first-load and
				// the next call retries.
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
