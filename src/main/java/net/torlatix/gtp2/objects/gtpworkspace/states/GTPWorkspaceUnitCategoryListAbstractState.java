package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

/**
 * État de la liste des catégories d'unités du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceUnitCategoryListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceUnitCategoryListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Every value except CST_FIRST_LOAD gives the loaded state. With a null workspace this only
	 * logs and returns null.
	 */
	private static GTPWorkspaceUnitCategoryListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceUnitCategoryListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceUnitCategoryListAbstractState createWorkspaceUnitCategoryListStateFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceUnitCategoryListAbstractState createWorkspaceUnitCategoryListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * No-op by default, so the loaded state keeps the stored unit category map.
	 */
	public void getMapUnitCategory() {
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade goes on to the new state, which then takes this one's place on the workspace.
		GTPWorkspaceUnitCategoryListAbstractState tmp = createWorkspaceUnitCategoryListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setUnitCategoryListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceUnitCategoryListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getMapUnitCategory() {
			if (workspaceCoreFacade != null) {
				// This read fills a map, not a list. With no facade, nothing loads and the state
				// stays first-load.
				workspace.setMapUnitCategory(workspaceCoreFacade.getMapUnitCategory(workspace.getId()));
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceUnitCategoryListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
