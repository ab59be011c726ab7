package net.torlatix.shared.graphics.table.renderers.gtp2;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

/**
 * Shows a yes/no cell as one of two icons, centred, with the value as tooltip. A true value is
 * Boolean.TRUE, "1", "true" or "oui"; a null icon path shows no icon.
 */
public class CustomBooleanCellRenderer extends ContextSensitiveCellRenderer {

	private static final long serialVersionUID = 4963540127360592001L;

	private final String yesIcon;

	private final String noIcon;

	public CustomBooleanCellRenderer(String yesIcon, String noIcon) {
		this.yesIcon = yesIcon;
		this.noIcon = noIcon;
	}

	/**
	 * Any other value, null included, counts as false. Spaces are trimmed first, and "true" and
	 * "oui" ignore case, so " TRUE " is true while "yes" and "2" are false.
	 */
	private static boolean isTrue(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		String s = value != null ? value.toString().trim() : "";
		return s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("oui");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		String icon = isTrue(value) ? yesIcon : noIcon;
		label.setIcon(icon != null ? ImgResources.getImageIcon(icon) : null);
		label.setToolTipText(value != null ? value.toString() : null);
		// The text is emptied for every value, so a cell shows only its icon and the value is read
		// from the tooltip.
		label.setText("");
		label.setHorizontalAlignment(JLabel.CENTER);
		return label;
	}
}
