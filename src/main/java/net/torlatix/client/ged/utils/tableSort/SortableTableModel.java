package net.torlatix.client.ged.utils.tableSort;

import java.util.Vector;

import net.torlatix.client.ged.utils.TableCellEditableModel;

/**
 * Table model of the document tables that reads and writes rows through an index array, so the
 * rows can be shown sorted on a column without being moved. Comparable values (numbers, dates,
 * DateFormatSpecial...) compare by their natural order, other values by their text ignoring case;
 * empty cells come first. Adding or removing a row drops the sort order.
 */
public class SortableTableModel extends TableCellEditableModel {

	private static final long serialVersionUID = 3580466217744860390L;

	/** indexes[displayed row] = stored row */
	private int[] indexes;

	public SortableTableModel() {
		super();
	}

	public SortableTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public SortableTableModel(Vector<?> data, Vector<?> columnNames) {
		super(data, columnNames);
	}

	@Override
	public void addRow(Object[] rowData) {
		super.addRow(rowData);
		indexes = null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void addRow(Vector rowData) {
		super.addRow(rowData);
		indexes = null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
		indexes = null;
		super.setDataVector(dataVector, columnIdentifiers);
	}

	/** The stored row shown at the displayed row. */
	public int getRowTrueIndex(int row) {
		return indexes == null ? row : indexes[row];
	}

	@Override
	public Object getValueAt(int row, int col) {
		return super.getValueAt(getRowTrueIndex(row), col);
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		super.setValueAt(value, getRowTrueIndex(row), col);
	}

	@Override
	public void removeRow(int row) {
		super.removeRow(getRowTrueIndex(row));
		indexes = null;
	}

	/**
	 * Sorts the displayed rows on column, ascending when isAscent is true. The sort is stable, so
	 * rows with equal values keep their previous order.
	 */
	public void sortByColumn(final int column, final boolean isAscent) {
		int n = getRowCount();
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++) {
			order[i] = Integer.valueOf(getRowTrueIndex(i));
		}
		java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
			public int compare(Integer r1, Integer r2) {
				int res = compareValues(SortableTableModel.super.getValueAt(r1.intValue(), column),
						SortableTableModel.super.getValueAt(r2.intValue(), column));
				return isAscent ? res : -res;
			}
		});
		indexes = new int[n];
		for (int i = 0; i < n; i++) {
			indexes[i] = order[i].intValue();
		}
		fireTableDataChanged();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static int compareValues(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return o1 == null ? (o2 == null ? 0 : -1) : 1;
		}
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			return ((Comparable) o1).compareTo(o2);
		}
		return o1.toString().compareToIgnoreCase(o2.toString());
	}
}
