package net.torlatix.component.a3dxmltree.event;

import javax.swing.tree.TreePath;

/**
 * Post-event whether tree node has expanded or collapsed.
 * <br> On this event, the renderer would need to update its node parameters.
 *
 */
public interface A3DXMLTreePostEvent {

	
   /**
    * Event fired when a tree model node is expanded.
    * <br>Pass the current model parameters and renderer is expanded.
    * @param selectedItem An {@link A3DXMLTreeNode} user {@link Object}.
    * @param currentPath Path of the model node in the tree.
    */
   public void onTreeNodeExpanded( Object selectedItem, TreePath currentPath );
   
   
   /**
    * Event fired when a tree node is collapsed.
    * <br>Pass the current model parameters and renderer is collapsed.
    * @param selectedItem An {@link A3DXMLTreeNode} user {@link Object}.
    * @param currentPath Path of the model node in the tree.  
    */
   public void onTreeNodeCollapsed( Object selectedItem, TreePath currentPath );
   
}
