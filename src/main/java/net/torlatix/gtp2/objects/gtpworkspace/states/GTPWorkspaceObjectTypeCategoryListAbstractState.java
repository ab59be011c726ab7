/*
 * Manages the one-time load of a workspace's object type category list as a pair of state objects.
 * In FirstLoad, getLstObjectTypeCategory fetches the list from workspaceCoreFacade by workspace
 * id, stores it, and replaces the state with FullLoaded, whose getter does nothing.
 * initFromNodeList fills the list instead from a DOM NodeList through the shared
 * GTPCoreDataTransformer, then makes the same switch. Unlike some sibling lists, there is no
 * variant that takes an id map.
 */
package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.w3c.dom.NodeList;

/**
 * État de la liste des catégories d'objets types du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceObjectTypeCategoryListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceObjectTypeCategoryListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Anything but CST_FIRST_LOAD yields FullLoaded. A null workspace is logged as fatal and
	 * produces null, which the callers of both factories receive.
	 */
	private static GTPWorkspaceObjectTypeCategoryListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceObjectTypeCategoryListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	/**
	 * This is the first-load factory for this class, despite the wording of its name.
	 */
	public static GTPWorkspaceObjectTypeCategoryListAbstractState createWorkspaceAttributeTypeCategoryListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceObjectTypeCategoryListAbstractState createWorkspaceObjectTypeCategoryListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	public void getLstObjectTypeCategory() {
	}

	/**
	 * This is inherited by both states and uses no facade, so it can populate the list even before
	 * a facade is set. It always ends by installing a fresh FullLoaded.
	 */
	public void initFromNodeList(NodeList nodelist) {
		workspace.setLstObjectTypeCategory(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToGTPObjectTypeCategoryList(nodelist));
		changeStateToFullLoaded();
	}

	@Override
	protected void changeStateToFullLoaded() {
		// Setting the facade before installing keeps the new state connected to the core for any
		// later calls.
		GTPWorkspaceObjectTypeCategoryListAbstractState tmp = createWorkspaceObjectTypeCategoryListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setObjectTypeCategoryListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceObjectTypeCategoryListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstObjectTypeCategory() {
			// When the facade is null, nothing happens and the state stays FirstLoad until a call
			// made with a facade present.
			if (workspaceCoreFacade != null) {
				workspace.setLstObjectTypeCategory(workspaceCoreFacade.getLstObjectTypeCategory(workspace.getId()));
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceObjectTypeCategoryListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
