/*
 * Compares usage-per-counting-point links on counting point id, usage id and ratio, returning
 * DO_NOT_EXIST when no stored link is given.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.ResultComparator;
import net.brarevik.comparator.ValidityPeriodComparator;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;

public class UsagePerCountingPointComparator extends ValidityPeriodComparator {
    @Override
    public ResultComparator compare(ValidityPeriod usagePerCountingPoint, ValidityPeriod usagePerCountingPointInDB) {
        if(usagePerCountingPointInDB == null){
            return ResultComparator.DO_NOT_EXIST;
        } else {
            // All three values must be equal through equals called on the stored link's getters;
            // for example, the same ids with a changed ratio fall through to MODIFIED.
            if(((UsagePerCountingPoint) usagePerCountingPointInDB).getCountingPointId().equals(((UsagePerCountingPoint) usagePerCountingPoint).getCountingPointId()) && ((UsagePerCountingPoint) usagePerCountingPointInDB).getUsageId().equals(((UsagePerCountingPoint) usagePerCountingPoint).getUsageId()) &&((UsagePerCountingPoint) usagePerCountingPointInDB).getRatio().equals(((UsagePerCountingPoint) usagePerCountingPoint).getRatio())){
                return ResultComparator.EQUALS;
            }
        }
        return ResultComparator.MODIFIED;
    }
}
