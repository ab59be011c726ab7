/*
 * Serves as the base for tree actions: a Swing action with a name, a small icon, a tooltip kept in
 * its own field, and a list of node type names it is granted for. Subclasses supply validate,
 * which A3DActionGroup and A3DActionModel call on all their actions. Those classes add grants per
 * node type through grantForType, and callers check a grant with isGrantedFor.
 */
package net.torlatix.component.tree;

import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class A3DAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	public static final String TOOLTIP_PROPERTY = "tooltip";

	protected A3DTree tree;

	protected String tooltip;

	/**
	 * Created on the first grant. While it is null, no type is granted.
	 */
	private ArrayList<String> grantList;

	public A3DAction(A3DTree tree, String name) {
		this(tree, name, null, null);
	}

	public A3DAction(A3DTree tree, String name, Icon icon) {
		this(tree, name, icon, null);
	}

	public A3DAction(A3DTree tree, String name, Icon icon, String tooltip) {
		super(name, icon);
		this.tree = tree;
		this.tooltip = tooltip;
	}

	public ArrayList<String> getGrantList() {
		return this.grantList;
	}

	public Icon getIcon() {
		return (Icon) getValue(Action.SMALL_ICON);
	}

	public String getName() {
		return (String) getValue(Action.NAME);
	}

	public String getToolTipText() {
		return this.tooltip;
	}

	public void grantForType(String nodeType) {
		if (this.grantList == null) {
			this.grantList = new ArrayList<String>();
		}
		if (!this.grantList.contains(nodeType)) {
			this.grantList.add(nodeType);
		}
	}

	public boolean isGrantedFor(String nodeType) {
		return this.grantList != null && this.grantList.contains(nodeType);
	}

	public void revokeForType(String nodeType) {
		if (this.grantList != null) {
			this.grantList.remove(nodeType);
		}
	}

	public void setIcon(Icon icon) {
		putValue(Action.SMALL_ICON, icon);
	}

	public void setName(String name) {
		putValue(Action.NAME, name);
	}

	/**
	 * Fires a property change named TOOLTIP_PROPERTY so that listeners registered on this action
	 * can follow tooltip changes.
	 */
	public void setToolTipText(String tooltip) {
		String old = this.tooltip;
		this.tooltip = tooltip;
		super.firePropertyChange(TOOLTIP_PROPERTY, old, tooltip);
		old = null;
	}

	@Override
	public String toString() {
		return getName();
	}

	public abstract void validate();
}
