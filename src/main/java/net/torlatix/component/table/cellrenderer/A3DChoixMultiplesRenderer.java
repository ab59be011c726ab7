/*
 * Shows the user-facing selection of an A3DChoixMultiplesDialog stored in a table cell as plain
 * label text, reusing this label for every cell.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;
import java.awt.Font;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.A3DChoixMultiplesDialog;

public class A3DChoixMultiplesRenderer extends DefaultTableCellRenderer implements TableCellRenderer, Serializable {

	private static final long serialVersionUID = -92906641052088227L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		try {
			Font f = UIManager.getFont("Table.font.plain");
			this.setFont(f);
			this.setText(((A3DChoixMultiplesDialog) value).getSelectedItemsUser());
		} catch (Exception ex) {
			this.setText("");
		}
		return this;
	}
}
