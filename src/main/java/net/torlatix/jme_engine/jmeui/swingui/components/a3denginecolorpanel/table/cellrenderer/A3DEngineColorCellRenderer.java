/*
 * Draws a color cell as a swatch only, hiding the color text. An empty cell is drawn as a plain
 * cell whose background follows the table's stripe style or the selection color.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.cellrenderer;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.ColorCellRenderer;
import com.jidesoft.grid.TableStyleProvider;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class A3DEngineColorCellRenderer extends ColorCellRenderer implements TableCellRenderer
{
	private static final long serialVersionUID = -8367405332518065336L;

	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
         // The visibility flags are set on each non-null call, because this renderer instance is
         // reused for every cell.
         if (value != null)
         {
        	 // set only color graphics
        	 setColorValueVisible(false);
        	 setColorIconVisible(true);
        	 return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

         }
         // when value == null use default cell renderer in order to render the background
         DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         // The null-value path requires the table to be a CellStyleTable, or the cast throws.
         TableStyleProvider tableStyle = ((CellStyleTable) table).getTableStyleProvider();
         CellStyle style = tableStyle != null ? 
                  tableStyle.getCellStyleAt(table, row, column) : null;
     	// Clears any swatch left on the reused component from an earlier non-null cell.
     	cellRenderer.setIcon(null);
         // apply the row stripe style
         if (style != null) 
         {
             if (!isSelected) 
             {
                 cellRenderer.setBackground(style.getBackground());
             }
             else
             {
                 cellRenderer.setBackground(table.getSelectionBackground());
             }
         }
         return cellRenderer; 
    }
}
