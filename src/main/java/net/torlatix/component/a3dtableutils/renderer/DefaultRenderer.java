/*
 * Renders Cell values by unwrapping each Cell and passing its inner value to a wrapped
 * DefaultTableCellRenderer, so the display follows that renderer's handling of the inner value.
 */
package net.torlatix.component.a3dtableutils.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dtableutils.Cell;

import org.apache.log4j.Logger;

public class DefaultRenderer implements TableCellRenderer {

    private static final Logger logger=Logger.getLogger(DefaultRenderer.class);

    /**
     * This one component is reused and returned for every cell drawn.
     */
    private DefaultTableCellRenderer renderer;
    
    public DefaultRenderer(){
        renderer = new DefaultTableCellRenderer();
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        try{
            Cell cell = (Cell) value;
            Object val = cell.getValue();
            return renderer.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);
        }catch(ClassCastException ex){
            logger.error(ex);
            return null;
        }
    }
}
