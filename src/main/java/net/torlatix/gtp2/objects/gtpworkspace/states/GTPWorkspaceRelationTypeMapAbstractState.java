/*
 * Loads a workspace's relation type map a single time through FirstLoad and FullLoaded state
 * objects. In FirstLoad, loadRelationTypeMap passes the whole workspace, not just its id, to
 * workspaceCoreFacade. It hands the returned value to workspace.manageRelationTypeMapLoadReturn
 * rather than to a plain setter, then installs FullLoaded, whose load method is empty.
 * initFromNodeList feeds a NodeList converted by GTPCoreDataTransformer into the same workspace
 * method and switches the same way.
 */
package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.w3c.dom.NodeList;

/**
 * État de la liste des relations types du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceRelationTypeMapAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceRelationTypeMapAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * A state value equal to CST_FIRST_LOAD gives FirstLoad, and any other gives FullLoaded. A
	 * null workspace is logged as fatal and returns null.
	 */
	private static GTPWorkspaceRelationTypeMapAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceRelationTypeMapAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceRelationTypeMapAbstractState createWorkspaceRelationTypeMapFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceRelationTypeMapAbstractState createWorkspaceRelationTypeMapFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	public void loadRelationTypeMap() {
	}

	/**
	 * This is shared by both states and needs no facade. Both loading paths route their result
	 * through manageRelationTypeMapLoadReturn, so they are handled the same way on the workspace
	 * side.
	 */
	public void initFromNodeList(NodeList nodelist) {
		workspace.manageRelationTypeMapLoadReturn(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPRelationTypeMap(nodelist));
		changeStateToFullLoaded();
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade is copied before setRelationTypeMapState installs the new state, so a later
		// call can still reach the core.
		GTPWorkspaceRelationTypeMapAbstractState tmp = createWorkspaceRelationTypeMapFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setRelationTypeMapState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceRelationTypeMapAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void loadRelationTypeMap() {
			// A null facade skips both the load and the switch, leaving FirstLoad in place for a
			// retry.
			if (workspaceCoreFacade != null) {
				workspace.manageRelationTypeMapLoadReturn(workspaceCoreFacade.loadRelationTypeMap(workspace));
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceRelationTypeMapAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
