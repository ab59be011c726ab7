package net.torlatix.component.a3dxmltree.event;

/**
 * Listener interface to return a trigger when an action is performed.
 * 
 */
public interface A3DXMLTreeInputMapEvent {

   /**
    * Default action.
    */
   abstract void fireDefaultAction();
   
   /**
    * Get information on selected node. This is fired by pressing information key.
    */
   abstract void fireInformationEvent();
   
   /**
    * Collapsing all nodes. This is fired by pressing collapse node key.
    */
   abstract void fireCollapseAll();
   
   /**
    * Expanding all nodes. This is fired by pressing expand node key.
    */
   abstract void fireExpandAll();
   
   /**
    * Copy an item. 
    */
   abstract void fireCopyAction();
   
   /**
    * Move an item. 
    */
   abstract void fireMoveAction();
   
}
