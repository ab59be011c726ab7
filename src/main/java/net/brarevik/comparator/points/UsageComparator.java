/*
 * Passes Usage pairs straight to the base compare, so results follow Usage's equals once both
 * exist.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.Usage;

public class UsageComparator extends Comparator<Usage> {
    @Override
    public ResultComparator compare(Usage usage, Usage usageInDB) {
        return super.compare(usage, usageInDB);
    }
}
