/*
 * Draws a table cell as a check box that is ticked only when the cell value equals Boolean true,
 * and greyed out whenever the table reports the cell as not editable. The single instance is
 * reconfigured and returned for every cell it paints. The enabled flag set by setCellEnabled is
 * read back by isCellEditable and isCellEnabled, but it does not affect painting.
 */
package net.torlatix.client.gestionintervention.composants.table.checkboxcell;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer
    extends JCheckBox
    implements TableCellRenderer
{
    private static final long serialVersionUID = 1883281531092432485L;
    public boolean enabled = true;

    public CheckBoxCellRenderer()
    {
        super();
        setEnabled(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
        // 'value' is value contained in the cell located at (rowIndex, vColIndex)
        if (table.isCellEditable(row,column))
            setEnabled(true);
        else 
            setEnabled(false);

        if (value != null && value.equals(new Boolean(true)))
            setSelected(true);
        else
            setSelected(false);

        return this;
    }

    public void setCellEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isCellEditable(EventObject anEvent)
    {
        return enabled;
    }

    public boolean isCellEnabled(EventObject anEvent)
    {
        return enabled;
    }
}
