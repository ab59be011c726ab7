package net.torlatix.component.a3dxmltree.editor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dxmltree.A3DXMLTreeTable;
import net.torlatix.component.a3dxmltree.component.A3DXMLTreeGenericContainer;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeTableRenderer;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;

/**
 * Default cell editor for the {@link A3DXMLTreeTable}. 
 * It will use the current registered cell renderer and add an event to catch the actions added on the editor.
 * 
 */
public class A3DXMLTreeTableGenericEditor extends AbstractCellEditor implements TableCellEditor {

   private static final long serialVersionUID = -6940760183772056858L;

   private A3DXMLTreeTable currentTree;
   private A3DXMLTreeEditorEvent iEditorEvent;
   private A3DXMLTreeTableEditorAllowedEvent iEditorAllowedEvent;


   /**
    * Public constructor.
    * @param currentTree Pass the current table.
    * @param iEditorEvent {@link A3DXMLTreeEditorEvent}
    */
   public A3DXMLTreeTableGenericEditor(IA3DTree currentTree, A3DXMLTreeEditorEvent iEditorEvent) {
      // The cast requires an A3DXMLTreeTable; any other IA3DTree fails at construction.
      this.currentTree = (A3DXMLTreeTable) currentTree;
      setIEditorEvent(iEditorEvent);
   }
   
   /**
    * Public constructor.
    * @param currentTree
    * @param iEditorEvent
    * @param iEditorAllowedEvent
    */
   public A3DXMLTreeTableGenericEditor(IA3DTree currentTree, A3DXMLTreeEditorEvent iEditorEvent, 
         A3DXMLTreeTableEditorAllowedEvent iEditorAllowedEvent){
      this.currentTree = (A3DXMLTreeTable) currentTree;
      setIEditorEvent(iEditorEvent);
      setiEditorAllowedEvent(iEditorAllowedEvent);
   }
   
   /**
    * {@inheritDoc}
    */
   protected void finalize() throws Throwable {
      this.currentTree = null;
      this.iEditorAllowedEvent = null;
      this.iEditorEvent = null;
      super.finalize();
   }

   
   /**
    * Set the editor action {@link A3DXMLTreeEditorEvent}.
    * @param editorEvent Set the {@link A3DXMLTreeEditorEvent} associated with this editor.
    */
   public void setIEditorEvent(A3DXMLTreeEditorEvent editorEvent){
      this.iEditorEvent = editorEvent;
   }
   
   /**
    * Set the editor behavior if cell is editable.
    * @param iEditorAllowedEvent {@link A3DXMLTreeTableEditorAllowedEvent}
    */
   public void setiEditorAllowedEvent(A3DXMLTreeTableEditorAllowedEvent iEditorAllowedEvent){
      this.iEditorAllowedEvent = iEditorAllowedEvent;
   }
   
   /**
    * Get the allowed editor event.
    * @return Return the {@link A3DXMLTreeTableEditorAllowedEvent}
    */
   public A3DXMLTreeTableEditorAllowedEvent getiEditorAllowedEvent(){
      return this.iEditorAllowedEvent;
   }
   
   /**
    * Get the current editor event.
    * @return Return the action associated to the current editor
    */
   private A3DXMLTreeEditorEvent getIEditorEvent(){
      return iEditorEvent;
   }

   /**
    * Get the current tree (from which the cells will be rendered).
    * @return
    */
   private A3DXMLTreeTable getCurrentTree(){
      return this.currentTree;
   }
   
   /*
    * (non-Javadoc)
    * @see javax.swing.table.TableCellEditor#isCellEditable(java.util.EventObject)
    */
   public boolean isCellEditable(EventObject event) {

      boolean returnValue = false;

      if (event instanceof MouseEvent) {
         // Any mouse event that lands on a row allows editing, whatever the column; rowAtPoint
         // returns -1 outside all rows.
         int row = getCurrentTree().rowAtPoint( ( (MouseEvent) event).getPoint() );
         returnValue = (row > -1);
      }

      return returnValue;
   }
   
   /*
    * (non-Javadoc)
    * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
    */
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
         int row, int column) {
      // The renderer is looked up per row and column, so each cell can be edited with the
      // component of its own renderer.
      TableCellRenderer rowColRdr = getCurrentTree().getActualCellRenderer(row, column);

      IA3DTreeTableRenderer layoutRenderer = null;
      if (rowColRdr instanceof IA3DTreeTableRenderer){
         // A fresh clone is made on every call, so the editor component is never the instance the
         // table uses for painting.
         layoutRenderer = ((IA3DTreeTableRenderer) rowColRdr).cloneRenderer();
      }

      Component currentContainer = null;
      // A renderer that is not an IA3DTreeTableRenderer is used directly without cloning;
      // rowColRdr must not be null here. The true argument marks the cell as focused.
      currentContainer = (layoutRenderer != null) ? layoutRenderer.getTableCellRendererComponent( table, value, isSelected, true, row, column ) :
            rowColRdr.getTableCellRendererComponent( table, value, isSelected, true, row, column );
      if (currentContainer instanceof A3DXMLTreeGenericContainer){
         A3DXMLTreeGenericContainer treeGenCtn = (A3DXMLTreeGenericContainer) currentContainer;
         // Source panel, row and both events are set again on every call because the component may
         // be a new clone each time; the allowed event may be null when the two-argument
         // constructor was used.
         treeGenCtn.setSourcePanel( getCurrentTree() );
         treeGenCtn.setSource( getCurrentTree().getRowAt(row) );
         treeGenCtn.addA3dTreeEditorEvent( getIEditorEvent() );
         treeGenCtn.addA3dTreeEditorAllowedEvent( getiEditorAllowedEvent() );
      }

      return currentContainer;
   }

   /*
    * (non-Javadoc)
    * @see javax.swing.table.TableCellEditor#getCellEditorValue()
    */
   public Object getCellEditorValue() {

      int idx =  getCurrentTree().getSelectedRow();           
      // With no selected row, null is returned instead of indexing with -1.
      if (idx < 0){
         return null;
      }

      // The row at the selected index must be an A3DXMLTreeExpandableRow, or this cast throws.
      return  ((A3DXMLTreeExpandableRow) getCurrentTree().getRowAt(idx)).getTreeTableNode();

   }



}
