package net.torlatix.component.a3dxmltree.event;

/**
 * Event to use when a cell editor says that some cells are uneditable or editable.
 * For ex, you want some cells to be editable, but some are not (because of a certain state, etc.)
 */
public interface A3DXMLTreeTableEditorAllowedEvent {
   
   /**
    * Check whether some cells may be editable or not.
    * @param selectedItem User object of the {@link A3DXMLTreeNode} (we can get the current cell editor from it).
    * @param currentValue Value contained in the cell.
    * @return true if the cell is 'editable', false if not.
    */
   public boolean isEditionAllowed( Object selectedItem, Object currentValue );

   /**
    * Event raised when the edition has been forbidden.
    * @param selectedItem User object of the {@link A3DXMLTreeNode} (we can get the current cell editor from it).
    * @return true if we want to display an edition denied information. 
    */
   public boolean notifyEditionForbidden( Object selectedItem );
   
}
