package net.torlatix.component.sortabletablemodel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Table model that reads and writes rows through an index array, so the stored rows can be shown
 * in sorted order without being moved.
 */
public class SortableTableModel extends TableCellEditableModel {
	private static final long serialVersionUID = 2442959548786436124L;

	/** Indexes of the dataVectors elements. Allow to sort and resort the data */
	int[] indexes;

	/** Used to sort the data */
	TableSorter sorter;

	public SortableTableModel() {
		super();
	}

	public SortableTableModel(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	public SortableTableModel(Object[] columnNames, int numRows) {
		super(columnNames, numRows);
	}

	public SortableTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public SortableTableModel(Vector<?> columnNames, int numRows) {
		super(columnNames, numRows);
	}

	public SortableTableModel(Vector<?> data, Vector<?> columnNames) {
		super(data, columnNames);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.DefaultTableModel#addRow(java.lang.Object[])
	 */
	@Override
	public void addRow(Object[] rowData) {
		super.addRow(rowData);
		// The array grows to the new row count; since getIndexes rebuilds it as the identity, any
		// earlier sort order is dropped.
		indexes = getIndexes();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#addRow(java.util.Vector)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void addRow(Vector rowData) {
		super.addRow(rowData);
		indexes = getIndexes();
	}

    /* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
	 */
    @Override
	public Class<?> getColumnClass(int c) {
        // The class is taken from the value in the first displayed row; an empty table or a
        // null cell there gives Object.
        if (getRowCount() == 0 || this.getValueAt(0, c) == null) return Object.class;
        return this.getValueAt(0, c).getClass();
    }


	/**
	 * @return the indexes
	 */
	public int[] getIndexes() {
		int n = getRowCount();
		// The array is kept while its length matches the row count; a change in size resets it to
		// identity, for example 3 rows give 0, 1, 2.
		if (indexes != null && indexes.length == n) return indexes;

		this.indexes = new int[n];

		for (int i = 0; i < n; i++) {
			this.indexes[i] = i;
		}

		return indexes;
	}

	/**
	 * Return the true index of a row even is the list has been sorted
	 * 
	 * @param row
	 *            Index of the row we want the true index
	 * @return The true index
	 */
	public int getRowTrueIndex(int row) {
		// Without an index array the displayed row is the stored row.
		int index = row;
		if (indexes != null) {
			index = indexes[row];
		}
		return index;
	}

	/**
	 * Return the value of the original objects rather than the object themself
	 * 
	 * @see javax.swing.table.AbstractTableModel
	 */
	@Override
	public Object getValueAt(int row, int col) {

		Object res = null;
		int rowIndex = row;

		if (indexes != null) {
			rowIndex = getIndexes()[row];
		}
		
		// Dates are returned as text in year/month/day hour:minute form, so a Date cell reads back
		// as a String, not a Date.
		if (super.getValueAt(rowIndex, col) instanceof Date) {
			try {
				Date date = (Date) super.getValueAt(rowIndex, col);
				SimpleDateFormat formatDateHeure = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm");
				return formatDateHeure.format(date);
			} catch (Exception e) {
				e.printStackTrace();
				return res;
			}
		}
		
		res = super.getValueAt(rowIndex, col);
		
		return res;
	}

	/**
	 * Remove a row from the table data
	 * 
	 * @param row
	 *            Index of the row to remove
	 */
	@Override
	public void removeRow(int row) {
		try {
			int rowIndex = row;
			if (indexes != null) {
				rowIndex = indexes[row];
			}

			// Removes the stored row behind the displayed one, then the index array is rebuilt to
			// identity because its length no longer matches.
			super.removeRow(rowIndex);
			indexes = getIndexes();
		} catch (ArrayIndexOutOfBoundsException e) {
		} 
	}

	/**
	 * Replace the value of the original objects rather than the object
	 * themselves
	 * 
	 * @see javax.swing.table.AbstractTableModel
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		int rowIndex = row;
		if (indexes != null) {
			rowIndex = indexes[row];
		}

		// Writes go to the stored row, so edits land on the same record the user sees after
		// sorting.
		super.setValueAt(value, rowIndex, col);
	}

	/**
	 * Sort the data on a particular column
	 * 
	 * @param column
	 *            Index of the column which we want to sort
	 * @param isAscent
	 *            true to sort in ascending order
	 */
	public void sortByColumn(int column, boolean isAscent) {
		if (sorter == null) {
			// A new sorter is built on every call and dropped afterwards, so no sorter state
			// outlives one sort.
			sorter = new TableSorter(this);
		}
		sorter.sort(column, isAscent);
		fireTableDataChanged();
		sorter = null;
	}

}
