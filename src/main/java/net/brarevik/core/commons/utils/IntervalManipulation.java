package net.brarevik.core.commons.utils;

import net.brarevik.core.commons.StorageInterval;

/**
 * Walks the chain of the consumption intervals: 10 secondes, 10 minutes, heure, jour, mois, année.
 */
public class IntervalManipulation {

	/**
	 * Order matters because each entry is the parent of the one before it. MINUTE is not in the
	 * chain.
	 */
	private static final StorageInterval[] CHAIN = { StorageInterval.TEN_SECONDS, StorageInterval.TEN_MINUTES,
			StorageInterval.HOUR, StorageInterval.DAY, StorageInterval.MONTH, StorageInterval.YEAR };

	/**
	 * @return the next wider interval, e.g. "jour" for "heure"; null for "année"
	 */
	public static String retrieveParentConsumptionInterval(String interval) {
		int index = indexOf(interval);
		return index + 1 < CHAIN.length ? CHAIN[index + 1].getValue() : null;
	}

	/**
	 * @return the next narrower interval, e.g. HOUR for "jour"; null for "10 secondes"
	 */
	public static StorageInterval retrieveChildConsumptionInterval(String interval) {
		int index = indexOf(interval);
		return index > 0 ? CHAIN[index - 1] : null;
	}

	private static int indexOf(String interval) {
		StorageInterval storageInterval = StorageInterval.retrieve(interval);
		for (int i = 0; i < CHAIN.length; i++) {
			if (CHAIN[i] == storageInterval) {
				return i;
			}
		}
		// An interval outside the chain, such as MINUTE, gives -1.
		return -1;
	}
}
