package net.torlatix.component.a3dxmltree.event;

import java.util.Collection;

import javax.swing.tree.TreePath;

/**
 * Extended event class. Event class is overwritten with a multi-purpose tree event. 
 * It differs from its parent by returning a collection of selected node {@link Object} or a list of {@link TreePath} 
 * if multiple nodes have been selected.
 * <br> onTreeNodeSelected returns a lone {@link Object} and {@link TreePath}.
 * 
 */
public interface A3DXMLExtendedTreeEvent extends A3DXMLTreeEvent {
   
   /**
    * Event fired when a list of tree tree node object that have been catch.
    * If no model objects are returned, the clicked row has no node user object attached.
    * @param lstSelectedObjects Collection of workspace node objects (selected nodes)
    * @param lstSelectedPaths List of tree paths that were selected.
    */
   public void onTreeNodesSelected( Collection<Object> lstSelectedObjects, TreePath[] lstSelectedPaths );
   
}
