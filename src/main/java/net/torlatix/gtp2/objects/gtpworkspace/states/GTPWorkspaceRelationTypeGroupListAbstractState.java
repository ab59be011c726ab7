/*
 * Governs the one-time loading of a workspace's relation type group list. The getter is named
 * getLstRelationType, but in FirstLoad it calls getLstRelationTypeGroup on workspaceCoreFacade
 * with the workspace id, stores the result with setLstRelationTypeGroup, and switches to
 * FullLoaded. FullLoaded keeps the inherited empty getter. initFromNodeList is another route that
 * converts a DOM NodeList with GTPCoreDataTransformer and performs the same switch.
 */
package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.w3c.dom.NodeList;

/**
 * État de la liste des groupes de relations types du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceRelationTypeGroupListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceRelationTypeGroupListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Only CST_FIRST_LOAD produces FirstLoad, and all other values produce FullLoaded. If the
	 * workspace is null, a fatal message is logged and null is returned.
	 */
	private static GTPWorkspaceRelationTypeGroupListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceRelationTypeGroupListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceRelationTypeGroupListAbstractState createWorkspaceRelationTypeGroupListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceRelationTypeGroupListAbstractState createWorkspaceRelationTypeGroupListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	public void getLstRelationType() {
	}

	/**
	 * This has no override, so it runs identically in both states. Called after the list has
	 * loaded, it replaces the list and reinstalls FullLoaded.
	 */
	public void initFromNodeList(NodeList nodelist) {
		workspace.setLstRelationTypeGroup(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPRelationTypeGroupList(nodelist));
		changeStateToFullLoaded();
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade reference moves to the replacement state before setRelationTypeGroupListState
		// receives it.
		GTPWorkspaceRelationTypeGroupListAbstractState tmp = createWorkspaceRelationTypeGroupListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setRelationTypeGroupListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceRelationTypeGroupListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstRelationType() {
			// If no facade is set, nothing is fetched and the state is kept, so the load is
			// attempted again on a later call.
			if (workspaceCoreFacade != null) {
				workspace.setLstRelationTypeGroup(workspaceCoreFacade.getLstRelationTypeGroup(workspace.getId()));
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceRelationTypeGroupListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
