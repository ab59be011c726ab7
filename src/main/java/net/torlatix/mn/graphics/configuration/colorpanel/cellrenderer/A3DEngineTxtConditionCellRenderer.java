/*
 * Renders a text condition cell only as a flag: "PARAMETRE" when the raw condition is non-empty,
 * and "NON PARAMETRE" otherwise. The same word is used as the tooltip.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.cellrenderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;
import net.torlatix.shared.A3DStringUtils;

public class A3DEngineTxtConditionCellRenderer extends ContextSensitiveCellRenderer {

    private static final long serialVersionUID = -5810291339350972450L;

    public A3DEngineTxtConditionCellRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Component res = null;
        // This default covers a null value, a value of another type, and an empty or null raw
        // condition.
        String result = "NON PARAMETRE";
        if (value != null && value instanceof ConditionWrapperValue) {
            ConditionWrapperValue cndWrpValue = (ConditionWrapperValue) value;
            // Only the raw condition is tested; its content is never displayed.
            if (A3DStringUtils.stringNotNullOrEmpty(cndWrpValue.getConditionValue())) {
                result = "PARAMETRE";
            }
        }
        res = super.getTableCellRendererComponent(table, result != null ? result : "Une erreur s'est produite.", isSelected, hasFocus, row, column);
        ((JLabel) res).setToolTipText((result != null ? result : "Une erreur s'est produite."));
        return res;

    }

}
