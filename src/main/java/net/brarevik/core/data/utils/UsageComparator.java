package net.brarevik.core.data.utils;

import java.util.Comparator;

import net.brarevik.core.data.countingpoint.Usage;

/**
 * Orders the usages by their label, as they are shown; a usage without label comes first.
 */
public class UsageComparator implements Comparator<Usage> {

	public int compare(Usage usage, Usage otherUsage) {
		String label = usage.getUsageLabel();
		String otherLabel = otherUsage.getUsageLabel();
		if (label == null) {
			return otherLabel == null ? 0 : -1;
		}
		if (otherLabel == null) {
			return 1;
		}
		// compareTo is case-sensitive, so "Zone" sorts before "eau" because uppercase letters come
		// first.
		return label.compareTo(otherLabel);
	}
}
