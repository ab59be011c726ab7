package net.torlatix.shared.comparators;

import java.util.Comparator;

/**
 * Comparator permettant de trier les chaines sans tenir compte de la casse
 *
 */
public class A3DStringIgnoreCaseComparator implements Comparator<String> {

	/**
	 * Ordering ignores case, so "abc" and "ABC" compare as equal, which a sorted set would treat
	 * as duplicates. A null argument throws NullPointerException.
	 */
	@Override
	public int compare(String o1, String o2) {
		return o1.compareToIgnoreCase(o2);
	}

}
