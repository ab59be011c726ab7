package net.torlatix.component.a3dxmltree.event;

import java.util.Collection;

import javax.swing.tree.TreePath;

/**
 * Adapter for {@link A3DXMLExtendedTreeEvent}. Allows to call only the needed methods.
 * 
 */
public class A3DXMLExtendedTreeEventAdapter implements A3DXMLExtendedTreeEvent {

   
   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent#onTreeNodeSelected(java.lang.Object, javax.swing.tree.TreePath)
    */
   @Override
   public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
      
   }

   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent#onTreeNodeLoad(java.lang.Object, javax.swing.tree.TreePath)
    */
   @Override
   public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
      
   }

   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent#onTreeNodeWillExpand(java.lang.Object, javax.swing.tree.TreePath)
    */
   @Override
   public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {

   }

   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent#onTreeNodeWillCollapse(java.lang.Object, javax.swing.tree.TreePath)
    */
   @Override
   public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
      
   }

   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLExtendedTreeEvent#onTreeNodesSelected(java.util.Collection, javax.swing.tree.TreePath[])
    */
   @Override
   public void onTreeNodesSelected(Collection<Object> lstSelectedObjects, TreePath[] lstSelectedPaths) {
      
   }
   
}
