package net.torlatix.shared.graphics.table.renderers.gtp2;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

/**
 * Shows a boolean cell as a ticked or empty box, centred; other values as their text.
 */
public class BooleanCellRenderer extends ContextSensitiveCellRenderer {

	private static final long serialVersionUID = -1734874916356129087L;

	/** false draws the boxes greyed, for a table that can't be edited. */
	private boolean cellEnabled = true;

	public void setCellEnabled(boolean cellEnabled) {
		this.cellEnabled = cellEnabled;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		if (value instanceof Boolean) {
			// The text is emptied so the box shows alone.
			label.setText("");
			boolean checked = ((Boolean) value).booleanValue();
			String icon = cellEnabled ? (checked ? ImgResources.I_CHECKBOX_OK : ImgResources.I_CHECKBOX_EMPTY)
					: (checked ? ImgResources.I_CHECKBOX_OK_DISABLED : ImgResources.I_CHECKBOX_EMPTY_DISABLED);
			label.setIcon(ImgResources.getImageIcon(icon));
		} else {
			// The renderer component is shared by all cells, so a non-boolean cell must drop an
			// icon left by an earlier boolean one.
			label.setIcon(null);
		}
		// Set for every value, so text cells are centred too.
		label.setHorizontalAlignment(JLabel.CENTER);
		return label;
	}
}
