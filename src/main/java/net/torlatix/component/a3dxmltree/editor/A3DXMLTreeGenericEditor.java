package net.torlatix.component.a3dxmltree.editor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.component.A3DXMLTreeGenericContainer;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * Default cell editor for the {@link A3DXMLTree}. 
 * It will use the current registered cell renderer and add an event to catch the actions added on the editor.
 * 
 */
public class A3DXMLTreeGenericEditor extends AbstractCellEditor implements TreeCellEditor {

   private static final long serialVersionUID = -8498943389721278374L;

   private A3DXMLTree currentTree;
   private A3DXMLTreeEditorEvent iEditorEvent;
   private IA3DTreeRenderer layoutRenderer;


   /**
    * Public constructor.
    * @param currentTree Pass the current {@link A3DXMLTree}.
    * @param iEditorEvent Pass the {@link A3DXMLTreeEditorEvent} that will raise the various input action from the cell component.
    */
   public A3DXMLTreeGenericEditor(IA3DTree currentTree, A3DXMLTreeEditorEvent iEditorEvent) {
      // The tree is cast eagerly, so passing an IA3DTree that is not an A3DXMLTree fails here
      // rather than at edit time.
      this.currentTree = (A3DXMLTree) currentTree;
      setIEditorEvent(iEditorEvent);
   }
   
   /**
    * {@inheritDoc}
    */
   protected void finalize() throws Throwable {
      this.currentTree = null;
      this.iEditorEvent = null;
      super.finalize();
   }

   
   /**
    * Set the editor action {@link A3DXMLTreeEditorEvent}.
    * @param editorEvent
    */
   public void setIEditorEvent(A3DXMLTreeEditorEvent editorEvent){
      this.iEditorEvent = editorEvent;
   }
   
   /**
    * Get the current editor event.
    * @return
    */
   private A3DXMLTreeEditorEvent getIEditorEvent(){
      return iEditorEvent;
   }

   /**
    * Get the current {@link A3DXMLTree} that will generate the renderer for the {@link JTree} cell to edit.
    * @return
    */
   private A3DXMLTree getCurrentTree(){
      return this.currentTree;
   }
   
   /**
    * Return the current tree cell component (generic renderer or a customized one).
    * When an action occurs on the renderer, the editor event will be notified 
    * so that the model of the A3DTreeNode can be updated for each action (button click, checkbox activated...).
    * @param tree
    * @param value
    * @param isSelected
    * @param expanded
    * @param leaf
    * @param row
    * @return Return a Component
    */
   public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {

      /* let the A3DTreeGeneric Renderer Component do the work of the renderer */

      Component currentContainer = null;

      // The renderer is cloned once and reused for every later edit, so the editor never paints
      // through the tree's own renderer instance; the editor event is attached only at that first
      // clone.
      if (layoutRenderer == null){
         // The tree's cell renderer must implement IA3DTreeRenderer, otherwise this cast throws
         // ClassCastException on the first edit.
         layoutRenderer = ( (IA3DTreeRenderer) getCurrentTree().getCellRenderer()).cloneRenderer();
         if (layoutRenderer instanceof A3DXMLTreeGenericContainer) {
            A3DXMLTreeGenericContainer treeGenCtn = (A3DXMLTreeGenericContainer) layoutRenderer;
            treeGenCtn.addA3dTreeEditorEvent( getIEditorEvent() );
         }
      }
      
      // Passing true for the selected flag makes the edited cell always draw as selected, whatever
      // isSelected says.
      currentContainer = layoutRenderer.getTreeCellRendererComponent( tree, value, true, expanded, leaf, row, tree.hasFocus() );
      
      return currentContainer;
   }

   /**
    * Return the value of the selected {@link A3DXMLTreeNode}. <br>
    */
   public Object getCellEditorValue() {
      // The value reported is the tree's last selected node, not something read back from the
      // editor component; it is null when nothing is selected.
      return getCurrentTree().getLastSelectedPathComponent();
   }

   /**
    * 
    * Check if the current node can be edited. To do so, check that the mouse event occured on a {@link A3DXMLTreeNode}.
    * @return Return true if the node {@link MouseEvent} occured on an {@link A3DXMLTreeNode}. <br> Otherwise, return false.
    */
   public boolean isCellEditable(EventObject event) {
      boolean returnValue = false;

      if (event instanceof MouseEvent) {
         MouseEvent mouseEvent = (MouseEvent) event;

         // Only mouse events can start an edit; keyboard or programmatic starts always return
         // false.
         TreePath path = getCurrentTree()
         .getPathForLocation( mouseEvent.getX(), mouseEvent.getY());
         if (path != null) {
            // A click on empty space gives a null path, and a node of any other type is refused,
            // so editing is limited to A3DXMLTreeNode cells.
            if ( (path.getLastPathComponent() != null)
                  && (path.getLastPathComponent() instanceof A3DXMLTreeNode)) {
               returnValue = true;
            }
         }
      }

      return returnValue;
   }

}
