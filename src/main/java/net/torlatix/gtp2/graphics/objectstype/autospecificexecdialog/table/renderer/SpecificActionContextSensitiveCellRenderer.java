/*
 * Renders a specific action cell as the name of its executed class instead of the object's default
 * text, starting from the label the superclass prepares.
 */
package net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.table.renderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

public class SpecificActionContextSensitiveCellRenderer extends ContextSensitiveCellRenderer
{

    // //////////////////////////////////////////////////////////////////////////
    // ////////////// ///////////////
    // ////////////// Proprietes /////////////// ///////////////
    // //////////////////////////////////////////////////////////////////////////

    /** id serialisation */
    private static final long serialVersionUID = -665531332422619444L;

    /** le contexte */
    public static final EditorContext CONTEXT = new EditorContext("SpecificActionContextSensitiveCellRenderer");

    /**
     * Holds the last action rendered; it is only read within the same call.
     */
    private IGTPObjectTypeSpecificAction specificAction;

    // //////////////////////////////////////////////////////////////////////////
    // ////////////// ///////////////
    // ////////////// Implementation /////////////// ///////////////
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass sets colors and default text first; the cast relies on it returning a
        // DefaultTableCellRenderer so the text can be replaced.
        DefaultTableCellRenderer res = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Values that are not actions, including null, keep the text set by the superclass.
        if (value != null && value instanceof IGTPObjectTypeSpecificAction)
        {
            specificAction = (IGTPObjectTypeSpecificAction) value;
            res.setText(specificAction.getClassExec());
        }
        return res;
    }
}
