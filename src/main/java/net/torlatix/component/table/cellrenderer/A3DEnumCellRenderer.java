/*
 * Shows the selected item of the A3DEnumComboBox stored in a table cell as plain label text.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.A3DEnumComboBox;

public class A3DEnumCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = -6898234168981361936L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Font f = UIManager.getFont("Table.font.plain");
		this.setFont(f);
		// The value must be an A3DEnumComboBox and its selected item a String, or the casts throw.
		// A null selection leaves the label empty.
		this.setText((String) ((A3DEnumComboBox) value).getSelectedItem());
		return this;
	}

}
