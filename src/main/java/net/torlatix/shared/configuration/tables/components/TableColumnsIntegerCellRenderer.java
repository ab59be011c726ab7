/*
 * Renders a column-size cell as its value in pixels, e.g. 120 shows as "120 px", and uses italics
 * for rows whose size cannot be changed.
 */
package net.torlatix.shared.configuration.tables.components;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableColumnsIntegerCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 8356002569679555516L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Si la ligne corresond à une ligne dont la taille des colonnes ne peuvent être modifiées
		// alors on affiche la valeur en italique
		if( !((TableColumnsUsedColumnsTableModel)table.getModel()).isCellEditable( row, column ))
		{
			comp.setFont(comp.getFont().deriveFont(Font.ITALIC));
			comp.setToolTipText("Cette colonne possède une taille fixe qui ne peut pas être modifiée.");
		}
		else
		{
			// For editable rows, the Boolean in model column 4 picks the tooltip: true says the
			// column stays fixed whatever the table size, false says it adapts to the table size.
			if( (Boolean)((TableColumnsUsedColumnsTableModel)table.getModel()).getValueAt(row, 4)){
				comp.setToolTipText("Cette colonne restera fixe, quelle que soit la taille du tableau.");
			}else{
				comp.setToolTipText("Cette colonne s'adaptera à la taille du tableau.");
			}
		}
		// The suffix is appended after the superclass has set the text, so it applies in both
		// branches.
		comp.setText(comp.getText()+" px");
		return comp;
	}
}
