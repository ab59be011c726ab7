package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

/**
 * État de la liste des unités du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceUnitListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceUnitListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Any value other than CST_FIRST_LOAD yields the loaded state. A null workspace gives a fatal
	 * log entry and null.
	 */
	private static GTPWorkspaceUnitListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceUnitListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceUnitListAbstractState createWorkspaceUnitListStateFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceUnitListAbstractState createWorkspaceUnitListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * Does nothing by default, so reads after loading keep the current unit list.
	 */
	public void getLstUnit() {
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade is moved to the replacement state before the workspace holds it.
		GTPWorkspaceUnitListAbstractState tmp = createWorkspaceUnitListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setUnitListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceUnitListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstUnit() {
			if (workspaceCoreFacade != null) {
				workspace.setLstUnit(workspaceCoreFacade.getLstUnit(workspace.getId()));
				// The units are stored before the switch. A null facade skips both, so the next
				// call tries again.
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceUnitListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
