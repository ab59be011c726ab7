package net.torlatix.component.a3dxmltree.event;

import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;

import org.w3c.dom.Node;

/**
 * Event when some providers have been inserted in a tree.
 * 
 */
public interface A3DXMLTreeTableRowLoading {

   /**
    * The {@link A3DXMLTreeTableHierarchyPanel} has loaded a provider. 
    * @param selectedItem Current selected item.
    * @param loadedDocument Document being loaded in the selected item.
    */
   public void onExpandableRowHierarchyLoading( A3DXMLTreeExpandableRow selectedItem, Node loadedDocument);

   /**
    * The {@link A3DXMLTreeTableHierarchyPanel} has removed a provider.
    * @param selectedItem Current selected item.
    * @param removedDocument Document being removed from the selected item.
    */
   public void onExpandableRowHierarchyRemoving( A3DXMLTreeExpandableRow selectedItem, Node removedDocument);

}
