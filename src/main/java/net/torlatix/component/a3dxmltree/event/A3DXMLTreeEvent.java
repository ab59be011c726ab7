package net.torlatix.component.a3dxmltree.event;

import javax.swing.tree.TreePath;

/**
 * Listener interface. Event class is overwritten with a multi-purpose tree event. 
 * For a standard behavior, the default result is the selected node user {@link Object} and generating {@link TreePath}
 * <br> Models should implement {@link IA3DXMLTreeNode} so that it can be compatible with a cell renderer. 
 * 
 */
public interface A3DXMLTreeEvent {

	/**
	 * Event fired when a tree model node is shown as selected.
	 * @param selectedItem An {@link A3DXMLTreeNode} user {@link Object}.
	 * @param currentPath Path of the model node in the tree.
	 */
	public void onTreeNodeSelected(Object selectedItem, TreePath currentPath);

	/**
	 * Event fired when a tree node and its children have finished loading.
	 * @param selectedItem An {@link A3DXMLTreeNode} user {@link Object}.
	 * @param currentPath (can be empty) Path of the model node in the tree.  
	 */
	public void onTreeNodeLoad(Object selectedItem, TreePath currentPath);
	
	/**
	 * Event fired when a tree node is about to expand.
	 * @param selectedItem An {@link A3DXMLTreeNode} user {@link Object}.
	 * @param currentPath Path of the model node in the tree.  
	 */
	public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath);
	
	/**
	 * Event fired when a tree node is about to collapse.
	 * @param selectedItem An {@link A3DXMLTreeNode} user {@link Object}.
	 * @param currentPath Path of the model node in the tree.  
	 */
	public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath);

}
