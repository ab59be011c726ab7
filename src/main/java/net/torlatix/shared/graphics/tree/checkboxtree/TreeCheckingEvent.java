/*
 * Carries one checking change of a tree node: the source that raised it, the node's path and its
 * new checked state, all fixed at construction and read back through two getters.
 */
package net.torlatix.shared.graphics.tree.checkboxtree;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * A node of a CheckboxTree was checked or unchecked.
 */
public class TreeCheckingEvent extends EventObject {

	private static final long serialVersionUID = -6271493342592734838L;

	private final TreePath path;

	private final boolean checked;

	public TreeCheckingEvent(Object source, TreePath path, boolean checked) {
		super(source);
		this.path = path;
		this.checked = checked;
	}

	public TreePath getPath() {
		return path;
	}

	public boolean isChecked() {
		return checked;
	}
}
