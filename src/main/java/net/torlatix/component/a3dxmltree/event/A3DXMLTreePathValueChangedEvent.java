package net.torlatix.component.a3dxmltree.event;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * Link from the cell editor in the tree
 * to the object stored in the node that needs to be updated.
 * It corresponds to the event fired when a value of a node has changed. 
 */
public interface A3DXMLTreePathValueChangedEvent {

   /**
    * The value of a node has changed. Tell corresponding object and node that needs to update their value.
    * @param editedNode Node whose value was edited. This corresponds to the node containing the editor.
    * @param mainNode Tree node that sends the event to update its values.
    * @param value New value contained in {@link String}. Convert this {@link String} to get the expected type.
    */
   public void onTreeNodeValueChanged(A3DXMLTreeNode editedNode, A3DXMLTreeNode mainNode, String value);

}
