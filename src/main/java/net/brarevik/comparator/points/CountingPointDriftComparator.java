/*
 * Compares CountingPointDrift values with the inherited rules; a null first argument throws
 * IllegalArgumentException before anything else is checked.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

public class CountingPointDriftComparator extends Comparator<CountingPointDrift> {
    @Override
    public ResultComparator compare(CountingPointDrift drift, CountingPointDrift driftInDB) {
        return super.compare(drift, driftInDB);
    }
}
