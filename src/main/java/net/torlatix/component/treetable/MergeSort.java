package net.torlatix.component.treetable;

/**
 * Stable merge sort of an array; the subclass says how two elements of toSort compare, by their
 * positions in it.
 */
public abstract class MergeSort {

	protected Object[] toSort;
	private Object[] swapSpace;

	/**
	 * Negative, zero or positive as toSort[a] comes before, with, or after toSort[b].
	 */
	public abstract int compareElementsAt(int a, int b);

	/**
	 * Sorts the array in place.
	 */
	public void sort(Object[] array) {
		// null, empty and one-element arrays are left untouched, with no comparison made.
		if (array != null && array.length > 1) {
			toSort = array;
			swapSpace = new Object[array.length];
			mergeSort(0, array.length);
			// Both fields hold the array only during sort, so compareElementsAt can read toSort
			// only then.
			swapSpace = null;
			toSort = null;
		}
	}

	private void mergeSort(int begin, int end) {
		if (end - begin < 2) {
			return;
		}
		int middle = (begin + end) / 2;
		mergeSort(begin, middle);
		mergeSort(middle, end);
		int i = begin, j = middle, k = begin;
		while (i < middle && j < end) {
			// On a tie the left element goes first, which keeps equal elements in their order.
			swapSpace[k++] = (compareElementsAt(i, j) <= 0) ? toSort[i++] : toSort[j++];
		}
		while (i < middle) {
			swapSpace[k++] = toSort[i++];
		}
		while (j < end) {
			swapSpace[k++] = toSort[j++];
		}
		System.arraycopy(swapSpace, begin, toSort, begin, end - begin);
	}
}
