/*
 * Controls lazy loading of a workspace's object type list through FirstLoad and FullLoaded state
 * objects. A FirstLoad call with no arguments fetches the list from workspaceCoreFacade by
 * workspace id, stores it on the workspace, and swaps in FullLoaded. In FullLoaded, the inherited
 * empty getters make further requests no-ops. A call with an id map also loads but does not
 * switch. initFromNodeList offers a DOM-based path that fills the list and switches without using
 * the facade.
 */
package net.torlatix.gtp2.objects.gtpworkspace.states;

import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.w3c.dom.NodeList;

/**
 * État de la liste des objets types du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceObjectTypeListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceObjectTypeListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * CST_FIRST_LOAD selects FirstLoad, and every other value falls through to FullLoaded. A null
	 * workspace gives a fatal log entry and a null result.
	 */
	private static GTPWorkspaceObjectTypeListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceObjectTypeListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceObjectTypeListAbstractState createWorkspaceObjectTypeListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceObjectTypeListAbstractState createWorkspaceObjectTypeListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	public void getLstObjectType() {
	}

	public void getLstObjectType(Map<String, String> idList) {
	}

	/**
	 * This is the same in either state. The NodeList is turned into the list by the
	 * GTPCoreDataTransformer singleton before the switch, so the list is set before FullLoaded
	 * takes over.
	 */
	public void initFromNodeList(NodeList nodelist) {
		workspace.setLstObjectType(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPObjectTypeList(nodelist));
		changeStateToFullLoaded();
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The new state gets this state's facade first and is then installed on the workspace
		// through setObjectTypeListState.
		GTPWorkspaceObjectTypeListAbstractState tmp = createWorkspaceObjectTypeListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setObjectTypeListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceObjectTypeListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstObjectType() {
			// Loading happens only when a facade exists. Otherwise the state remains FirstLoad and
			// the next call will attempt it again.
			if (workspaceCoreFacade != null) {
				workspace.setLstObjectType(workspaceCoreFacade.getLstObjectType(workspace.getId()));
				changeStateToFullLoaded();
			}
		}

		@Override
		public void getLstObjectType(Map<String, String> idList) {
			// The id map is passed to the core together with the workspace id. The state is left
			// as FirstLoad, so a plain call afterwards still loads and switches.
			if (workspaceCoreFacade != null) {
				workspace.setLstObjectType(workspaceCoreFacade.getLstObjectType(workspace.getId(), idList));
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceObjectTypeListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
