/*
 * Keeps the workspace's attribute type category list behind a state object. FirstLoad fetches the
 * list through the core facade on the first full read, stores it on the workspace and then puts a
 * FullLoaded state on the workspace in its place. FullLoaded's reads inherit the empty base
 * methods, so the list is not fetched again. initFromNodeList fills the list from DOM nodes and
 * switches to FullLoaded in the same way.
 */
package net.torlatix.gtp2.objects.gtpworkspace.states;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.w3c.dom.NodeList;

/**
 * État de la liste des catégories d'attributs types du workspace : au premier chargement, la première
 * lecture charge la liste par la façade core, puis la liste passe à l'état chargé, qui ne
 * recharge plus.
 */
public abstract class GTPWorkspaceAttributeTypeCategoryListAbstractState extends GTPWorkspaceAbstractState {

	protected GTPWorkspaceAttributeTypeCategoryListAbstractState(GTPWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Any value other than CST_FIRST_LOAD gives FullLoaded; a null workspace is logged as fatal
	 * and gives null.
	 */
	private static GTPWorkspaceAttributeTypeCategoryListAbstractState createState(int state, GTPWorkspace workspace) {
		GTPWorkspaceAttributeTypeCategoryListAbstractState res = null;
		if (workspace != null) {
			res = (state == CST_FIRST_LOAD) ? new FirstLoad(workspace) : new FullLoaded(workspace);
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public static GTPWorkspaceAttributeTypeCategoryListAbstractState createWorkspaceAttributeTypeCategoryListFirstLoadState(GTPWorkspace workspace) {
		return createState(CST_FIRST_LOAD, workspace);
	}

	public static GTPWorkspaceAttributeTypeCategoryListAbstractState createWorkspaceAttributeTypeCategoryListFullLoadedState(GTPWorkspace workspace) {
		return createState(CST_FULL_LOADED, workspace);
	}

	/**
	 * Base reads do nothing, which is the FullLoaded behaviour once the workspace list is set.
	 */
	public void getLstAttributeTypeCategory() {
	}

	public void getLstAttributeTypeCategory(Map<String, String> idList) {
	}

	public void initFromNodeList(NodeList nodelist) {
		// Works in either state: it replaces the list and always installs a new FullLoaded state.
		workspace.setLstAttributeTypeCategory(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToGTPAttributeTypeCategoryList(nodelist));
		changeStateToFullLoaded();
	}

	@Override
	protected void changeStateToFullLoaded() {
		GTPWorkspaceAttributeTypeCategoryListAbstractState tmp = createWorkspaceAttributeTypeCategoryListFullLoadedState(workspace);
		// The new state takes over the facade so that the base save, delete and lookups keep
		// delegating; without it they would see a null facade.
		tmp.setWorkspaceCoreFacade(workspaceCoreFacade);
		workspace.setAttributeTypeCategoryListState(tmp);
	}

	/* État avant le premier chargement : la première lecture charge la liste */
	private static class FirstLoad extends GTPWorkspaceAttributeTypeCategoryListAbstractState {

		FirstLoad(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public void getLstAttributeTypeCategory() {
			// With no facade, nothing is loaded and the state stays FirstLoad, so a later read can
			// still load the list.
			if (workspaceCoreFacade != null) {
				workspace.setLstAttributeTypeCategory(workspaceCoreFacade.getLstAttributeTypeCategory(workspace.getId()));
				changeStateToFullLoaded();
			}
		}

		/**
		 * Keeps only the categories whose id is a key of idList but stays in FirstLoad, so the
		 * next full read still fetches everything: with idList {a, b} and a facade returning a, b,
		 * c, the list becomes [a, b].
		 */
		@Override
		public void getLstAttributeTypeCategory(Map<String, String> idList) {
			if (workspaceCoreFacade != null) {
				// Seules les catégories demandées sont gardées ; la liste reste à charger en entier.
				List<IGTPAttributeTypeCategory> lst = new ArrayList<IGTPAttributeTypeCategory>();
				List<IGTPAttributeTypeCategory> all = workspaceCoreFacade.getLstAttributeTypeCategory(workspace.getId());
				if (all != null) {
					for (IGTPAttributeTypeCategory current : all) {
						if (idList.containsKey(current.getId())) {
							lst.add(current);
						}
					}
				}
				workspace.setLstAttributeTypeCategory(lst);
			}
		}
	}

	/* État chargé */
	private static class FullLoaded extends GTPWorkspaceAttributeTypeCategoryListAbstractState {

		FullLoaded(GTPWorkspace workspace) {
			super(workspace);
		}

		@Override
		public boolean isFullLoaded() {
			return true;
		}
	}
}
