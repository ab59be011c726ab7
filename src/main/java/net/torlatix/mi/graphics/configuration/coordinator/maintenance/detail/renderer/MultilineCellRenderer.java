/*
 * Renders each table cell as a top-aligned label and resizes the cell's row to fit its tallest
 * cell. On each render the text is set and its HTML view is measured at the column width minus the
 * left inset. The height is stored in a static cache keyed by table, row and column. The row
 * height becomes the largest cached height for that row plus the top and bottom insets, so a row
 * keeps the last measured height of every column it has rendered.
 */
package net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.renderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.View;

/**
 * Composant MultilineCellRenderer permettant l'affichage des cellules sur
 * plusieurs lignes.
 *
 */
public class MultilineCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	private static int LEFT_INSET = 4;

	private static int TOP_INSET = 4;

	/**
	 * Cache of table, then row, then column, then measured text height in pixels without insets;
	 * it is static, so all renderer instances share it, and the first constructor creates it.
	 */
	private static Map<JTable, Map<Integer, Map<Integer, Integer>>> mapOfPreferredHeight = null;

	public MultilineCellRenderer() {
		if (mapOfPreferredHeight == null) {
			mapOfPreferredHeight = new HashMap<JTable, Map<Integer, Map<Integer, Integer>>>();
		}
		// Empty border of 4 on the top, left and bottom and 0 on the right; the 8 vertical pixels
		// are added back when the row height is set.
		setBorder(BorderFactory.createEmptyBorder(TOP_INSET, LEFT_INSET, TOP_INSET, 0));
		setVerticalAlignment(JLabel.TOP);
	}

	/**
	 * Measures the HTML view that Swing keeps under the "html" client property once the label text
	 * is HTML; with width true the view is given a fixed width and its height follows from
	 * wrapping, otherwise the height is fixed; spans are rounded up.
	 */
	public Dimension getPreferredSize(String html, boolean width, int prefSize) {
		View v = (View) this.getClientProperty("html");
		v.setSize(width ? prefSize : 0, width ? 0 : prefSize);
		float w = v.getPreferredSpan(View.X_AXIS);
		float h = v.getPreferredSpan(View.Y_AXIS);
		return new Dimension((int) Math.ceil(w), (int) Math.ceil(h));
	}

	private void fillPreferredHeight(JTable table, int row, int col) {
		// The wrap width is the column width minus the left inset, e.g. a 200 px column gives 196
		// px.
		int wantedHeight = (int) getPreferredSize(getText(), true, table.getColumnModel().getColumn(col).getWidth()
				- LEFT_INSET).getHeight();

		if (mapOfPreferredHeight.get(table) == null) {
			mapOfPreferredHeight.put(table, new HashMap<Integer, Map<Integer, Integer>>());
		}

		Map<Integer, Integer> mapOfHeightPerCol = mapOfPreferredHeight.get(table).get(row);
		if (mapOfHeightPerCol == null) {
			mapOfHeightPerCol = new HashMap<Integer, Integer>();
			mapOfPreferredHeight.get(table).put(row, mapOfHeightPerCol);
		}

		mapOfHeightPerCol.put(col, wantedHeight);
	}

	/**
	 * Records this cell first, then takes the maximum over the row's columns, e.g. cached 30 and
	 * 45 give 45.
	 */
	private int getPreferredHeight(JTable table, int row, int col) {
		fillPreferredHeight(table, row, col);

		int max = 0;
		for (int height : mapOfPreferredHeight.get(table).get(row).values()) {
			if (height > max) {
				max = height;
			}
		}

		return max;
	}

	public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus,
			int row, int col) {
		// The cell value must be a String, since it is cast before being set.
		if (!getText().equals(obj)) {
			this.setText((String) obj);
		}

		int preferredHeigth = getPreferredHeight(table, row, col);
		// With a tallest cell of 45 the row becomes 53; the comparison skips setRowHeight when
		// nothing changed, since that call triggers a relayout and repaint of the table.
		if (preferredHeigth + (2 * TOP_INSET) != table.getRowHeight(row)) {
			table.setRowHeight(row, preferredHeigth + (2 * TOP_INSET));
		}
		return this;
	}
}
