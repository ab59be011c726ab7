package net.torlatix.gtp2.objects.gtpworkspace.states;

import java.util.Map;

import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

/**
 * État de la liste des états du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceEReportListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceEReportListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Any value other than CST_FIRST_LOAD gives the loaded state. With a null workspace this logs
	 * and returns null.
	 */
	private static GTPWorkspaceEReportListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceEReportListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceEReportListAbstractState createWorkspaceEReportListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceEReportListAbstractState createWorkspaceEReportListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * No-op by default: once loaded, reading leaves the stored list untouched.
	 */
	public void getLstEReport() {
	}

	public void getLstEReport(Map<String, String> idList) {
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade is copied onto the new state, then the workspace holds the new state in place
		// of this one.
		GTPWorkspaceEReportListAbstractState tmp = createWorkspaceEReportListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setEReportListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceEReportListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstEReport() {
			if (workspaceCoreFacade != null) {
				workspace.setLstEReport(workspaceCoreFacade.getLstEReport(workspace.getId()));
				// Store first, then switch. If the facade is null, nothing happens and the next
				// call retries the load.
				changeStateToFullLoaded();
			}
		}

		@Override
		public void getLstEReport(Map<String, String> idList) {
			if (workspaceCoreFacade != null) {
				// This replaces the stored list with the filtered result but stays in first-load.
				// The next full read will still reload everything.
				workspace.setLstEReport(workspaceCoreFacade.getLstEReport(workspace.getId(), idList));
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceEReportListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
