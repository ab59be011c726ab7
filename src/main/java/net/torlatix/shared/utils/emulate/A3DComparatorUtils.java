package net.torlatix.shared.utils.emulate;

/**
 * Comparisons that accept null.
 */
public class A3DComparatorUtils {

	/**
	 * Compares a and b by their natural order, a null coming before any value; 0 when both are
	 * null.
	 */
	public static <T extends Comparable<T>> int compareComparable(T a, T b) {
		// The two null branches mirror each other, so swapping a and b flips the sign of the
		// result.
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareTo(b);
	}
}
