/*
 * Holds a named, ordered list of A3DAction objects that A3DActionModel turns into menu or toolbar
 * entries, with separators between groups. The list is created on the first add and set back to
 * null on clear. So getActionList may return null, and actionCount then reports 0.
 */
package net.torlatix.component.tree;

import java.util.ArrayList;
import java.util.Iterator;

public class A3DActionGroup {
	String name;
	ArrayList<A3DAction> actionList;

	public A3DActionGroup(String name) {
		this.name = name;
	}

	public int actionCount() {
		return this.actionList == null ? 0 : this.actionList.size();
	}

	public boolean addAction(A3DAction a) {
		if (this.actionList == null) {
			this.actionList = new ArrayList<A3DAction>(1);
		}
		if (!this.actionList.contains(a)) {
			this.actionList.add(a);
			return true;
		}
		return false;
	}

	public void clearActions() {
		if (this.actionList != null) {
			this.actionList.clear();
			this.actionList = null;
		}
	}

	public boolean contains(A3DAction a) {
		return this.actionList != null && this.actionList.contains(a);
	}

	/**
	 * Compares names only, and it overloads rather than overrides Object.equals, so list lookups
	 * such as contains do not use it. A null name throws.
	 */
	public boolean equals(A3DActionGroup group) {
		return this.name.equals(group.getName());
	}

	public ArrayList<A3DAction> getActionList() {
		return this.actionList;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Grants the node type to every action currently in the group. Actions added later are not
	 * granted.
	 */
	public void grantActionForType(String nodeType) {
		if (this.actionList != null) {
			Iterator<A3DAction> actions = this.actionList.iterator();
			while (actions.hasNext()) {
				actions.next().grantForType(nodeType);
			}
			actions = null;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "A3DActionGroup[name=" + this.name + ",actions=" + (this.actionList == null ? "[]"
				: this.actionList.toString()) + "]";
	}

	public void validateActions() {
		if (this.actionList != null) {
			Iterator<A3DAction> i = this.actionList.iterator();
			while (i.hasNext()) {
				i.next().validate();
			}
		}
	}
}
