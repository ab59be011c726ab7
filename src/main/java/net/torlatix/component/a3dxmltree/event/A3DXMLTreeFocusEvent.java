package net.torlatix.component.a3dxmltree.event;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;

/**
 * Event when the user select a {@link A3DXMLTree}.
 */
public interface A3DXMLTreeFocusEvent {

   /**
    * A tree has been selected.
    * @param currentPanel
    */
   public void onTreeSelected(IA3DTreePanel currentPanel);

}
