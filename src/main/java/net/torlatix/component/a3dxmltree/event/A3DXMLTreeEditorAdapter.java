/*
 * Gives every editor callback a default, so a subclass overrides only the hooks it needs. The
 * value hooks return their input unchanged, the boolean checkbox hook turns the state into 1 or 0,
 * the checkbox guard always says yes, and the button hook does nothing. The class is abstract, so
 * it must be subclassed before use.
 */
package net.torlatix.component.a3dxmltree.event;

import java.awt.Color;
import java.awt.Font;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * Adapter of renderer event, for a faster customization.
 * 
 */
public abstract class A3DXMLTreeEditorAdapter implements A3DXMLTreeEditorEvent {

   /*
    * (non-Javadoc)
    * 
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent#onButtonActivated(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode,
    *      java.lang.String)
    */
   public void onButtonActivated(A3DXMLTreeNode currentNode, String actionCommand) {

      // Default implementation.

   }

   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent#onCheckboxStateChanged(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode,
    *      boolean)
    */
   public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, boolean selectedState) {
      // The string is parsed and unboxed to an int, so true gives 1 and false gives 0, the same
      // scale the int overload below receives.
      return (selectedState) ? Integer.valueOf("1") : Integer.valueOf("0"); // Return 1 if selected,
      // 0 otherwise

   }

   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent#onCheckboxStateChanged(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode,
    *      int)
    */
   @Override
   public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
      // The state is handed back as given, with no range check: a state of 2 stays 2.
      return state;
   }
   
   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent#onComboboxItemChanged(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode,
    *      java.lang.Object)
    */
   public Object onComboboxItemChanged(A3DXMLTreeNode currentNode, Object selectedObject) {

      // The same object reference is returned, so a null selection stays null.
      return selectedObject; // Return the same param

   }

   /*
    * (non-Javadoc)
    * 
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent#onTextEdited(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode,
    *      java.lang.String)
    */
   public String onTextEdited(A3DXMLTreeNode currentNode, String editedText) {
      // The edited text is kept exactly as typed, null and empty strings included.
      return editedText; // Return the specific parameter.
   }


   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent#onColorEdited(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode, java.awt.Color)
    */
   @Override
   public Color onColorEdited(A3DXMLTreeNode currentNode, Color editedColor) {
      // The picked color is accepted unchanged, so null passes through.
      return editedColor;
   }
   
   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent#onFontEdited(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode, java.awt.Font)
    */
   @Override
   public Font onFontEdited(A3DXMLTreeNode currentNode, Font editedFont) {
      // The edited font is returned as is, null included.
      return editedFont;
   }
   
   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent#onCheckBoxStateWillChange(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode)
    */
   @Override
   public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
      // Returning true lets every checkbox change go ahead; a subclass returns false to stop the
      // toggle.
      return true;
   }
   
   

}
