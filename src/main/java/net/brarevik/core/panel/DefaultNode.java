package net.brarevik.core.panel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the perimeter and delivery point trees; its user object is a perimeter, a delivery
 * point or a placeholder text.
 */
public class DefaultNode extends DefaultMutableTreeNode {

	/**
	 * Needed because DefaultMutableTreeNode is Serializable. Keep the value fixed unless the
	 * serialized form changes.
	 */
	private static final long serialVersionUID = 2983541623012357301L;

	public DefaultNode(Object userObject) {
		super(userObject);
	}
}
