/*
 * Cell editor that shows a JCommentVisualiser built from the edited cell's String value and hands
 * back the original value unchanged when editing stops.
 */
package net.torlatix.client.ged.VisualProjet.utilsTables;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.client.ged.VisualProjet.JCommentVisualiser;

public class ButtonCellEditorComment extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -899889569774221399L;
	
	JCommentVisualiser visualiser;
    Object             val;

    public ButtonCellEditorComment() {
        visualiser = new JCommentVisualiser(null, null);
    }

    public Object getCellEditorValue() {
        return val;
    }

    /**
     * Stores the incoming value for getCellEditorValue. A null or String value gets a new
     * visualiser for this table, and any other type yields no editor component.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        val = value;
        if (value != null && !(value instanceof String))
        	visualiser = null;
        else
        	visualiser = new JCommentVisualiser(table, (String)value);
        return visualiser;
    }   

}
