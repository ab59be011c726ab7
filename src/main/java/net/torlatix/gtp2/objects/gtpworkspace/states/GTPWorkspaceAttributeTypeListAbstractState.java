/*
 * Tracks whether a workspace's attribute type list is loaded, using two interchangeable state
 * objects. While in FirstLoad, the no-argument getter fetches the list through workspaceCoreFacade
 * by workspace id, stores it on the workspace, and swaps in a FullLoaded state. The getters of
 * FullLoaded are the inherited empty bodies, so later calls do nothing. initFromNodeList is a
 * second way in: it builds the list from a DOM NodeList and makes the same switch.
 */
package net.torlatix.gtp2.objects.gtpworkspace.states;

import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.w3c.dom.NodeList;

/**
 * État de la liste des attributs types du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceAttributeTypeListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceAttributeTypeListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Any state value other than CST_FIRST_LOAD gives FullLoaded. A null workspace logs a fatal
	 * message and yields null, which both public factories return unchanged.
	 */
	private static GTPWorkspaceAttributeTypeListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceAttributeTypeListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceAttributeTypeListAbstractState createWorkspaceAttributeTypeListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceAttributeTypeListAbstractState createWorkspaceAttributeTypeListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	public void getLstAttributeType() {
	}

	public void getLstAttributeType(Map<String, String> idList) {
	}

	/**
	 * This is not overridden, so it runs the same in both states and needs no facade. Calling it
	 * on a FullLoaded instance still replaces the list and installs another FullLoaded.
	 */
	public void initFromNodeList(NodeList nodelist) {
		workspace.setLstAttributeType(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPAttributeTypeList(nodelist));
		changeStateToFullLoaded();
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade is copied onto the new state before the workspace receives it, so the
		// replacement can still reach the core.
		GTPWorkspaceAttributeTypeListAbstractState tmp = createWorkspaceAttributeTypeListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setAttributeTypeListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceAttributeTypeListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstAttributeType() {
			// With no facade nothing is stored and the state stays FirstLoad, so a later call
			// tries the load again.
			if (workspaceCoreFacade != null) {
				workspace.setLstAttributeType(workspaceCoreFacade.getLstAttributeType(workspace.getId()));
				changeStateToFullLoaded();
			}
		}

		@Override
		public void getLstAttributeType(Map<String, String> idList) {
			// The variant with the id map stores its result but keeps the FirstLoad state, so a
			// later call without the map still fetches by id and switches.
			if (workspaceCoreFacade != null) {
				workspace.setLstAttributeType(workspaceCoreFacade.getLstAttributeType(workspace.getId(), idList));
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceAttributeTypeListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
