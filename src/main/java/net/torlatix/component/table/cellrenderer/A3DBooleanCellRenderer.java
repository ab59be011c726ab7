/*
 * Renders a table cell that holds an A3DBooleanComboBox as plain label text, showing the combo
 * box's selected item.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.A3DBooleanComboBox;

public class A3DBooleanCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = -754303572880478647L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Font f = UIManager.getFont("Table.font.plain");
		this.setFont(f);
		// The cell value must be an A3DBooleanComboBox whose selected item is a String, or a cast
		// throws. This one label is reused for every cell it paints.
		this.setText((String) ((A3DBooleanComboBox) value).getSelectedItem());
		return this;
	}

}
