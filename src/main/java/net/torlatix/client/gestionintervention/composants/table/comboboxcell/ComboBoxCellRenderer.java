package net.torlatix.client.gestionintervention.composants.table.comboboxcell;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a table cell as an editable combo box showing the cell value, greyed out when the table
 * reports the cell as not editable.
 */
public class ComboBoxCellRenderer
    extends JComboBox
    implements TableCellRenderer
{

    private static final long serialVersionUID = 7067697079112263555L;
    public boolean enabled = true;

    public ComboBoxCellRenderer()
    {
        super();

        setEnabled(true);
        setEditable(true);
    }

    /**
     * Pour chaque cellule du tableau, récupération de sa valeur et
     * définition de la sélection en fonction de cette valeur
     * @param table - table associée
     * @param value - valeur de la cellule
     * @param isSelected - est-ce qu'on a sélectionné la ligne
     * @param hasFocus - est-ce qu'on a le focus
     * @param row - numéro de la ligne
     * @param column - numéro de la colonne
     * @return le composant de rendu de la cellule
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
        // 'value' is value contained in the cell located at (rowIndex, vColIndex)
        if (table.isCellEditable(row,column))
            setEnabled(true);
        else 
            setEnabled(false);

        // A null value keeps the item selected for the previously rendered cell, since the same
        // component is reused for every cell.
        if (value != null)
        	setSelectedItem(value);

        return this;
    }

    public void setCellEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Reads only the enabled flag set by setCellEnabled; rendering itself uses
     * table.isCellEditable instead.
     */
    public boolean isCellEditable(EventObject anEvent)
    {
        return enabled;
    }

    public boolean isCellEnabled(EventObject anEvent)
    {
        return enabled;
    }
}
