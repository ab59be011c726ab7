/*
 * Compares CountingPointVirtual values through the base logic; in list form the first equal stored
 * entry ends the search with EQUALS, else MODIFIED.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;

public class CountingPointVirtualComparator extends Comparator<CountingPointVirtual> {
    @Override
    public ResultComparator compare(CountingPointVirtual countingPointVirtual, CountingPointVirtual countingPointVirtualInDB) {
        return super.compare(countingPointVirtual, countingPointVirtualInDB);
    }
}
