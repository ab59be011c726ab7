/*
 * Renders a table cell as the default label, then rewrites its text through
 * NightlyTasksUtils.getDDMMYYYYFormattedDate.
 */
package net.torlatix.supervision.nightlytasks.alerts.components;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;

public class AlertLevelCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = -7721167580577199113L;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass returns this renderer itself, so the cast keeps the label methods; the
        // text it set from value is what gets reformatted.
        DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (label != null)
            label.setText(NightlyTasksUtils.getDDMMYYYYFormattedDate(label.getText()));
        return label;
    }
}
