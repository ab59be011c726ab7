package net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvaluetable;

import java.awt.Component;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import com.jidesoft.grid.JideTable;

/**
 * Table of the values of a table attribute (rows of typed columns), sortable by column and sized
 * to its contents.
 */
public class A3DObjectValueTable extends JideTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sorts the rows of the model by the clicked column, and returns the sorter put on the table.
	 */
	public TableRowSorter<DefaultTableModel> getRowSorter(DefaultTableModel model) {
		// Each call creates a new sorter and replaces the one already set on the table.
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<DefaultTableModel>(model);
		setRowSorter(sorter);
		return sorter;
	}

	/**
	 * Gives each column the preferred width of the widest of its header and cells.
	 */
	public void autoSizeTable() {
		for (int col = 0; col < getColumnCount(); col++) {
			TableColumn column = getColumnModel().getColumn(col);
			TableCellRenderer headerRenderer = column.getHeaderRenderer();
			if (headerRenderer == null && getTableHeader() != null) {
				headerRenderer = getTableHeader().getDefaultRenderer();
			}
			int width = 0;
			if (headerRenderer != null) {
				// Row -1 is the index Swing passes to header renderers for the header cell.
				Component header = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, col);
				width = header.getPreferredSize().width;
			}
			// Every cell is rendered once, so the cost grows with rows times columns.
			for (int row = 0; row < getRowCount(); row++) {
				Component cell = prepareRenderer(getCellRenderer(row, col), row, col);
				width = Math.max(width, cell.getPreferredSize().width);
			}
			// For example, a widest cell of 120 with a spacing of 1 gives a preferred width of
			// 125.
			column.setPreferredWidth(width + getIntercellSpacing().width + 4);
		}
	}
}
