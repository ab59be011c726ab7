package net.torlatix.component.a3dxmltree.event;

import javax.swing.tree.TreePath;

/**
 * Adapter for {@link A3DXMLTreeEvent}. Allows to call only the needed methods.
 * 
 */
public class A3DXMLTreeEventAdapter implements A3DXMLTreeEvent {

	
   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent#onTreeNodeLoad(java.lang.Object, javax.swing.tree.TreePath)
    */
   public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {      
   }
	
	
   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent#onTreeNodeSelected(java.lang.Object, javax.swing.tree.TreePath)
    */
   public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {      
   }

   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent#onTreeNodeWillCollapse(java.lang.Object, javax.swing.tree.TreePath)
    */
   public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {      
   }

   /* (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent#onTreeNodeWillExpand(java.lang.Object, javax.swing.tree.TreePath)
    */
   public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {      
   }
}
