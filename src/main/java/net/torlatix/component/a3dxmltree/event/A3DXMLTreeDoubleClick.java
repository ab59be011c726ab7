package net.torlatix.component.a3dxmltree.event;

import javax.swing.tree.TreePath;

/**
 * Event when the user double clicked on the row of the tree.
 * 
 */
public interface A3DXMLTreeDoubleClick {

   /**
    * Method called when the used double clicked on the row.
    * @param selectedItem User object of the selected node. Can be null.
    * @param currentPath Path of the selected node.
    */
   public void onTreeNodeDoubleClicked(Object selectedItem, TreePath currentPath);

}
