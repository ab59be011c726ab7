package net.torlatix.component.sortabletablemodel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorts a SortableTableModel on one column by reordering its index array; the stored rows do not
 * move. Comparable values of one class (numbers, dates...) compare by their natural order, other
 * values by their text ignoring case; empty cells come first.
 */
public class TableSorter {

	private SortableTableModel model;

	public TableSorter(SortableTableModel model) {
		this.model = model;
	}

	public void sort(final int column, final boolean isAscent) {
		final Vector<?> data = model.getDataVector();
		int[] indexes = model.getIndexes();
		// Positions 0..n-1 into the data vector, so every sort starts from the stored row order,
		// not from the previous sort.
		Integer[] order = new Integer[indexes.length];
		for (int i = 0; i < indexes.length; i++) {
			order[i] = Integer.valueOf(i);
		}
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer r1, Integer r2) {
				int res = compareValues(((Vector<?>) data.elementAt(r1.intValue())).elementAt(column),
						((Vector<?>) data.elementAt(r2.intValue())).elementAt(column));
				return isAscent ? res : -res;
			}
		});
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = order[i].intValue();
		}
		model.fireTableDataChanged();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	static int compareValues(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return o1 == null ? (o2 == null ? 0 : -1) : 1;
		}
		// o2 must be of o1's class or a subclass. An Integer against a Double falls back to text,
		// where "10" sorts before "9".
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			return ((Comparable) o1).compareTo(o2);
		}
		return o1.toString().compareToIgnoreCase(o2.toString());
	}
}
