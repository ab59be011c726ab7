package net.torlatix.component.tree.event;

import java.util.EventObject;

import net.torlatix.component.tree.A3DTreeNode;

/**
 * A node of an A3DTree was ticked or unticked; the node already holds its new state.
 */
public class NodeCheckedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The node whose check state changed; isSelected gives its new state.
	 */
	private A3DTreeNode checkedNode;

	public NodeCheckedEvent(Object source, A3DTreeNode checkedNode) {
		super(source);
		this.checkedNode = checkedNode;
	}

	public A3DTreeNode getCheckedNode() {
		return checkedNode;
	}
}
