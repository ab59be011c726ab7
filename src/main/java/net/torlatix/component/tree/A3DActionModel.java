/*
 * Organises tree actions into an ordered list of named groups plus a separate general group, and
 * builds a popup menu or a toolbar from them. Group names must be unique; a group is then
 * addressed by its index in the list, and removing one shifts later indices down. Grant calls push
 * node type names onto the actions, and validateActions calls validate on every action, general
 * group included. Both containers are created lazily, so an empty model holds nulls rather than
 * empty lists.
 */
package net.torlatix.component.tree;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class A3DActionModel {
	/**
	 * These three values are the only ones buildPopupMenu accepts as its actionType; any other int
	 * makes it return null.
	 */
	public static final int GENERAL_ACTIONS = 4;
	public static final int SPECIFIC_ACTIONS = 5;
	public static final int ALL_ACTIONS = 6;

	public String GENERAL_GROUP = "Général";

	ArrayList<A3DActionGroup> groupList;
	A3DActionGroup generalGroup;

	/**
	 * Sums the actions of the indexed groups only. For example, groups of 2 and 3 actions give 5,
	 * whatever the general group holds.
	 */
	public int actionCount() {
		if (this.groupList == null) {
			return 0;
		}
		Iterator<A3DActionGroup> it = this.groupList.iterator();
		int actionCount = 0;
		while (it.hasNext()) {
			actionCount += it.next().actionCount();
		}
		it = null;
		return actionCount;
	}

	/**
	 * Returns false when the index is outside the group list or the group already holds this
	 * action.
	 */
	public boolean addAction(int groupIndex, A3DAction a) {
		A3DActionGroup group = getGroupAt(groupIndex);
		if (group == null) {
			return false;
		}
		boolean b = group.addAction(a);
		group = null;
		return b;
	}

	/**
	 * The general group is created on first use and lives outside the indexed list. So it never
	 * appears in getGroupAt, buildToolbar or the index-based grant methods.
	 */
	public boolean addGeneralAction(A3DAction a) {
		if (this.generalGroup == null) {
			this.generalGroup = new A3DActionGroup("Général");
		}
		return this.generalGroup.addAction(a);
	}

	/**
	 * Returns the new group's index, or -1 if a group with the same name is already present. The
	 * passed group object itself is stored.
	 */
	public int addGroup(A3DActionGroup group) {
		if (this.groupList == null) {
			this.groupList = new ArrayList<A3DActionGroup>(1);
		}
		if (!containsGroup(group)) {
			this.groupList.add(group);
			return this.groupList.size() - 1;
		}
		return -1;
	}

	public int addGroup(String groupName) {
		if (this.groupList == null) {
			this.groupList = new ArrayList<A3DActionGroup>(1);
		}
		if (!containsGroup(groupName)) {
			this.groupList.add(new A3DActionGroup(groupName));
			return this.groupList.size() - 1;
		}
		return -1;
	}

	/**
	 * Créé et renvoie un menu popup contenant les actions définies pour le
	 * modèle
	 * 
	 * @param actionType
	 *            le type d'actions à placer dans le menu
	 * @see A3DActionModel#GENERAL_ACTIONS
	 * @see A3DActionModel#SPECIFIC_ACTIONS
	 * @see A3DActionModel#ALL_ACTIONS
	 * @return le menu, ou <b>null</b> s'il n'y a aucune action à afficher
	 */
	public JPopupMenu buildPopupMenu(int actionType) {
		if (actionType != A3DActionModel.GENERAL_ACTIONS && actionType != A3DActionModel.SPECIFIC_ACTIONS
				&& actionType != A3DActionModel.ALL_ACTIONS) {
			System.err.println("A3DActionModel >> actionType must be one of "
					+ "GENERAL_ACTIONS, SPECIFIC_ACTIONS or " + "ALL_ACTIONS");
			return null;
		}

		// actionCount ignores the general group, so general actions are checked separately here.
		if (actionCount() == 0 && (actionType == A3DActionModel.SPECIFIC_ACTIONS || this.generalGroup == null
				|| this.generalGroup.actionCount() == 0)) {
			return null;
		}
		// Tracks whether the menu already has items, so a separator goes only between two
		// non-empty groups and never at the top.
		boolean groupCreated = false;

		JPopupMenu popup = new JPopupMenu();

		if (actionType != A3DActionModel.SPECIFIC_ACTIONS) {
			A3DActionGroup group = getGeneralGroup();
			// For GENERAL_ACTIONS, a missing or empty general group leaves nothing to show.
			if (actionType == A3DActionModel.GENERAL_ACTIONS && (group == null || group.actionCount() == 0)) {
				popup = null;
				return null;
			}
			if (group != null && group.actionCount() > 0) {
				Iterator<A3DAction> actions = group.getActionList().iterator();
				while (actions.hasNext()) {
					popup.add(new JMenuItem(actions.next()));
				}
				groupCreated = true;
			}
		}
		// Stops after the general items when only those were asked for, or when no indexed group
		// holds an action. The early check above guarantees the general group has already filled
		// the menu in both cases.
		if (actionType == A3DActionModel.GENERAL_ACTIONS || actionCount() == 0) {
			A3DActionGroup group = null;
			Iterator<A3DAction> actions = null;
			return popup;
		}
		// Reached only when actionCount is above zero, so the group list exists. For example, with
		// ALL_ACTIONS, general actions A and B and then groups holding [] and [C, D] give A, B,
		// separator, C, D.
		Iterator<A3DActionGroup> groups = getGroupList().iterator();
		while (groups.hasNext()) {
			A3DActionGroup group = groups.next();
			if (group.actionCount() > 0) {
				if (groupCreated) {
					popup.addSeparator();
				}
				Iterator<A3DAction> actions = group.getActionList().iterator();
				while (actions.hasNext()) {
					popup.add(new JMenuItem(actions.next()));
				}
				groupCreated = true;
			}
		}
		A3DActionGroup group = null;
		groups = null;
		Iterator<A3DAction> actions = null;
		return popup;
	}

	/**
	 * Créé et renvoie une barre d'outils contenant les actions des groupes
	 * du modèle
	 * 
	 * @param toolbarType
	 *            le type de la barre d'outils
	 * @param showToolTipText
	 *            <b>true</b> si le texte du menu doit apparaitre dans une
	 *            tooltip
	 * @return la barre
	 */
	public A3DTreeToolBar buildToolbar(int toolbarType, boolean showToolTipText) {
		// Unlike buildPopupMenu, this never returns null: an empty model yields an empty bar, and
		// general actions are never added.
		A3DTreeToolBar bar = new A3DTreeToolBar("Actions", toolbarType, showToolTipText);
		if (actionCount() == 0) {
			return bar;
		}
		boolean groupCreated = false;
		// Non-empty groups are laid out in list order, each separated from the previous non-empty
		// one. Groups with no actions add neither buttons nor separators.
		Iterator<A3DActionGroup> groups = getGroupList().iterator();
		while (groups.hasNext()) {
			A3DActionGroup group = groups.next();
			if (group.actionCount() > 0) {
				if (groupCreated) {
					bar.addSeparator();
				}
				Iterator<A3DAction> actions = group.getActionList().iterator();
				while (actions.hasNext()) {
					A3DAction action = actions.next();
					bar.addButton(action);
				}
				groupCreated = true;
			}
		}
		A3DActionGroup group = null;
		A3DAction action = null;
		groups = null;
		Iterator<A3DAction> actions = null;
		return bar;
	}

	public void clearGroups() {
		if (this.groupList != null) {
			this.groupList.clear();
			this.groupList = null;
		}
	}

	public boolean containsGroup(A3DActionGroup group) {
		return containsGroup(group.getName());
	}

	public boolean containsGroup(String groupName) {
		if (this.groupList == null) {
			return false;
		}
		Iterator<A3DActionGroup> it = this.groupList.iterator();
		while (it.hasNext()) {
			A3DActionGroup g = it.next();
			if (groupName.equals(g.getName())) {
				g = null;
				it = null;
				return true;
			}
		}
		return false;
	}

	public A3DActionGroup getGeneralGroup() {
		return this.generalGroup;
	}

	public A3DActionGroup getGroupAt(int groupIndex) {
		if (validateGroupIndex(groupIndex)) {
			return this.groupList.get(groupIndex);
		}
		return null;
	}

	public ArrayList<A3DActionGroup> getGroupList() {
		return this.groupList;
	}

	public void grantActionForType(Class<?> actionClass, Class<?> nodeClass) {
		grantActionForType(actionClass, nodeClass.getName());
	}

	/**
	 * Grants only actions whose class is exactly actionClass, so subclass instances are skipped.
	 * Actions in the general group are not visited.
	 */
	public void grantActionForType(Class<?> actionClass, String nodeType) {
		if (this.groupList != null) {
			Iterator<A3DActionGroup> groups = this.groupList.iterator();
			while (groups.hasNext()) {
				A3DActionGroup group = groups.next();
				if (group.actionCount() != 0) {
					Iterator<A3DAction> actions = group.getActionList().iterator();
					while (actions.hasNext()) {
						A3DAction a = actions.next();
						if (a.getClass() == actionClass) {
							a.grantForType(nodeType);
						}
					}
				}
				group.getActionList();
			}
			A3DAction a = null;
			A3DActionGroup group = null;
			groups = null;
			Iterator<A3DAction> actions = null;
		}
	}

	public void grantActionGroupForType(int groupIndex, Class<?> nodeClass) {
		grantActionGroupForType(groupIndex, nodeClass.getName());
	}

	/**
	 * An out-of-range index, including the -1 that indexOfGroup returns for an unknown name, makes
	 * this a no-op.
	 */
	public void grantActionGroupForType(int groupIndex, String nodeType) {
		A3DActionGroup group = getGroupAt(groupIndex);
		if (group != null) {
			group.grantActionForType(nodeType);
			group = null;
		}
	}

	public void grantActionGroupForType(String groupName, String nodeType) {
		grantActionGroupForType(indexOfGroup(groupName), nodeType);
	}

	public int groupCount() {
		return this.groupList == null ? 0 : this.groupList.size();
	}

	public int indexOfGroup(String groupName) {
		if (this.groupList != null) {
			Iterator<A3DActionGroup> groups = this.groupList.iterator();
			int groupCounter = 0;
			while (groups.hasNext()) {
				if (groupName.equals(groups.next().getName())) {
					groups = null;
					return groupCounter;
				}
				groupCounter++;
			}
			groups = null;
		}
		return -1;
	}

	/**
	 * Returns the removed group, or null for an invalid index. Groups after it move down one
	 * index.
	 */
	public A3DActionGroup removeGroup(int groupIndex) {
		if (!validateGroupIndex(groupIndex)) {
			return null;
		}
		return this.groupList.remove(groupIndex);
	}

	public void validateActions() {
		if (this.generalGroup != null) {
			this.generalGroup.validateActions();
		}
		if (this.groupList != null) {
			Iterator<A3DActionGroup> it = this.groupList.iterator();
			while (it.hasNext()) {
				it.next().validateActions();
			}
			it = null;
		}
	}

	/**
	 * False while no group list exists, so every index-based lookup returns null or does nothing
	 * on an empty model.
	 */
	private boolean validateGroupIndex(int groupIndex) {
		return this.groupList != null && groupIndex >= 0 && groupIndex < this.groupList.size();
	}
}
