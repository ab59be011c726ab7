package net.torlatix.component.a3dxmltree.event;

import java.awt.Color;
import java.awt.Font;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * Interface for renderer event on a {@link A3DXMLTree} or a {@link A3DXMLTreeTable}. 
 * Event interaction between the panel and the tree leaf.
 * 
 */
public interface A3DXMLTreeEditorEvent {

   /**
    * Action on the checkbox button click.
    * @param currentNode Node containing the component that will be edited.
    * @param selectedState Return the selected state of the CheckBox.
    */
   int onCheckboxStateChanged(A3DXMLTreeNode currentNode, boolean selectedState);
   
   /**
    * Action on the checkbox button click.
    * @param currentNode Node containing the component that will be edited.
    * @param state Return the selected state of the CheckBox. 
    */
   int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state);
   
   /**
    * Called when the state of the checkbox is about to change : if false is returned, 
    * nothing will happen after (the checkbox will not be checked/unchecked).
    * @param currentNode Node containing the component that will be edited.
    * @return True if the state is allowed to change, false if it shouldn't.
    */
   boolean onCheckBoxStateWillChange( A3DXMLTreeNode currentNode );

   /**
    * Action on the combobox list change.
    * @param currentNode Node containing the component that will be edited.
    * @param selectedObject Return the object contained in the current combobox.
    */
   Object onComboboxItemChanged(A3DXMLTreeNode currentNode, Object selectedObject);

   /**
    * Action on the button click.
    * @param currentNode Node containing the component that will be edited.
    * @param actionCommand Return the current string action command.
    */
   void onButtonActivated(A3DXMLTreeNode currentNode, String actionCommand);

   /**
    * Action on the text editor edition.
    * @param currentNode Node containing the component that will be edited.
    * @param editedText Return the current text.
    */
   String onTextEdited(A3DXMLTreeNode currentNode, String editedText);
   
   /**
    * Action on color edition.
    * @param currentNode Node containing the component that will be edited.
    * @param editedColor Return the current color.
    */
   Color onColorEdited(A3DXMLTreeNode currentNode, Color editedColor);

   /**
    * Action on font edition.
    * @param currentNode Node containing the component that will be edited.
    * @param editedFont Return the current font.
    */
   Font onFontEdited(A3DXMLTreeNode currentNode, Font editedFont);


}
