package net.torlatix.component.a3dxmltree.interfaces;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Node of an XML tree: it stands for one XML node and keeps its check and expansion states.
 */
public interface IA3DTreeNode {

	public Node getXMLNode();

	public Element getElement();

	/**
	 * The model uses this as the unfiltered child count, so it must match the children
	 * getLegitChildAt can return.
	 */
	public int getXMLChildrenNodesCount();

	/**
	 * Creates the tree children of the node's XML children when not done yet; returns their count.
	 */
	public int checkChildrenCreation();

	public boolean isChecked();

	public void setChecked(boolean newValue);

	public int getCheckedValue();

	public void setCheckedValue(int newValue);

	public boolean isExpanded();

	public boolean isExpandable();

	public void setExpandedValue(int newValue);
}
