package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.w3c.dom.NodeList;

/**
 * État de la liste des vues types du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceViewTypeListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceViewTypeListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Only CST_FIRST_LOAD gives the first-load state, and anything else gives the loaded one. A
	 * null workspace is logged and null comes back.
	 */
	private static GTPWorkspaceViewTypeListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceViewTypeListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceViewTypeListAbstractState createWorkspaceViewTypeListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceViewTypeListAbstractState createWorkspaceViewTypeListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * Empty by default, so once loaded, reads leave the stored view types alone.
	 */
	public void getLstViewType() {
	}

	/**
	 * Available in either state. The parsed nodes replace the view type list and the state becomes
	 * loaded, even if it already was.
	 */
	public void initFromNodeList(NodeList nodelist) {
		workspace.setLstViewType(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPViewTypeList(nodelist));
		changeStateToFullLoaded();
	}

	@Override
	protected void changeStateToFullLoaded() {
		// The facade is carried to the replacement state.
		GTPWorkspaceViewTypeListAbstractState tmp = createWorkspaceViewTypeListFullLoadedState(workspace);
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setViewTypeListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceViewTypeListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstViewType() {
			if (workspaceCoreFacade != null) {
				workspace.setLstViewType(workspaceCoreFacade.getLstViewType(workspace.getId()));
				// The switch follows the store. With a null facade, the state stays first-load and
				// a later read retries.
				changeStateToFullLoaded();
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceViewTypeListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
