package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.renderer;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a file size in bytes as "n o", "n Ko", "n Mo" or "n Go"; folders (no size) show nothing.
 */
public class FileSizeCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -8637419125917330342L;

	private static final String[] UNITS = { "o", "Ko", "Mo", "Go" };

	public FileSizeCellRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object value) {
		// Null and any value that is not a number give empty text.
		setText(value instanceof Number ? formatSize(((Number) value).longValue()) : "");
	}

	public static String formatSize(long size) {
		int unit = 0;
		long value = size;
		// Integer division truncates, and the units stop at "Go". Example: 1536 gives "1 Ko", and
		// 5 × 1024⁴ gives "5120 Go".
		while (value >= 1024 && unit < UNITS.length - 1) {
			value = value / 1024;
			unit++;
		}
		return value + " " + UNITS[unit];
	}
}
