/*
 * Adds autoSizeAll to JTable. It measures the rendered header and every cell of each column, then
 * sets that column's preferred width to fit the widest.
 */
package net.torlatix.client.desktop;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table of the client's screens.
 */
public class A3DJTable extends JTable {

	private static final long serialVersionUID = -4204385719433322911L;

	public A3DJTable() {
		super();
	}

	public A3DJTable(TableModel model) {
		super(model);
	}

	/**
	 * Sets each column's preferred width to the widest of its header and its cells, plus a small
	 * margin.
	 */
	public void autoSizeAll() {
		for (int col = 0; col < getColumnCount(); col++) {
			TableColumn column = getColumnModel().getColumn(col);
			int width = 0;
			TableCellRenderer headerRenderer = column.getHeaderRenderer();
			// A column without its own header renderer uses the table header's default; with no
			// header at all, only the cells are measured.
			if (headerRenderer == null && getTableHeader() != null) {
				headerRenderer = getTableHeader().getDefaultRenderer();
			}
			if (headerRenderer != null) {
				// Row -1 marks the header cell to the renderer.
				Component c = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, col);
				width = c.getPreferredSize().width;
			}
			for (int row = 0; row < getRowCount(); row++) {
				// prepareRenderer gives the component as the table would draw it, so the measured
				// width matches what is shown.
				Component c = prepareRenderer(getCellRenderer(row, col), row, col);
				width = Math.max(width, c.getPreferredSize().width);
			}
			// Example: header 60, widest cell 80, intercell spacing 1 gives 80 + 1 + 4 = 85.
			column.setPreferredWidth(width + getIntercellSpacing().width + 4);
		}
	}
}
