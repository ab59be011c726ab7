/*
 * Delegates CountingPoint comparison to the base comparator, whose result rests on CountingPoint's
 * equals when a stored copy exists.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.CountingPoint;

public class CountingPointComparator extends Comparator<CountingPoint> {
    @Override
    public ResultComparator compare(CountingPoint countingPoint, CountingPoint countingPointInDB) {
        return super.compare(countingPoint, countingPointInDB);
    }
}
