/*
 * Loads a workspace's e-report group list once, through a swappable state object. The FirstLoad
 * state asks workspaceCoreFacade for the list by workspace id, stores it on the workspace, and
 * then has the workspace install a FullLoaded state. That state inherits the empty getters, so
 * repeated requests do not call the core again. This list can only be filled through the facade.
 */
package net.torlatix.gtp2.objects.gtpworkspace.states;

import java.util.Map;

import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

/**
 * État de la liste des groupes d'états du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceEReportGroupListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceEReportGroupListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * The int picks the subclass: CST_FIRST_LOAD gives FirstLoad and every other value gives
	 * FullLoaded. With a null workspace, the method logs at fatal level and returns null.
	 */
	private static GTPWorkspaceEReportGroupListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceEReportGroupListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceEReportGroupListAbstractState createWorkspaceEReportGroupListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceEReportGroupListAbstractState createWorkspaceEReportGroupListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	public void getLstEReportGroup() {
	}

	public void getLstEReportGroup(Map<String, String> idList) {
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The current facade is passed on to the new state before it is handed to
		// workspace.setEReportGroupListState, so the core link is not lost in the switch.
		GTPWorkspaceEReportGroupListAbstractState tmp = createWorkspaceEReportGroupListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setEReportGroupListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceEReportGroupListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstEReportGroup() {
			// A missing facade makes this a silent no-op that leaves the state unchanged, so the
			// next call retries.
			if (workspaceCoreFacade != null) {
				workspace.setLstEReportGroup(workspaceCoreFacade.getLstEReportGroup(workspace.getId()));
				changeStateToFullLoaded();
			}
		}

		@Override
		public void getLstEReportGroup(Map<String, String> idList) {
			// The result is stored but no switch follows, so this call alone never moves the list
			// to FullLoaded.
			if (workspaceCoreFacade != null) {
				workspace.setLstEReportGroup(workspaceCoreFacade.getLstEReportGroup(workspace.getId(), idList));
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceEReportGroupListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
