/*
 * Compares UsageType values with the base rules; in list form, MODIFIED means no stored entry was
 * equal to it.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.UsageType;

public class UsageTypeComparator extends Comparator<UsageType> {
    @Override
    public ResultComparator compare(UsageType usageType, UsageType usageTypeInDB) {
        return super.compare(usageType, usageTypeInDB);
    }
}
