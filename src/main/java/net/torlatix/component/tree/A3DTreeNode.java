package net.torlatix.component.tree;

import javax.swing.tree.MutableTreeNode;

/**
 * Node of an A3DTree: a typed tree node with its own check state (selected) and a flag telling
 * whether it may be checked at all (selectable), both independent of the JTree selection.
 */
public interface A3DTreeNode extends MutableTreeNode {

	public Object getUserObject();

	public String getType();

	public void setType(String type);

	/**
	 * Checked and selectable.
	 */
	public boolean isSelected();

	public void setSelected(boolean b);

	/**
	 * The raw check flag, whatever the selectable flag says.
	 */
	public boolean getSelectionState();

	public void reverseSelected();

	/**
	 * When false, A3DTreeCellRenderer shows no check box for this node.
	 */
	public boolean isSelectable();

	public void setSelectable(boolean b);
}
