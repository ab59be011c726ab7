/*
 * Forwards CountingPointReal pairs unchanged to the generic compare, which returns DO_NOT_EXIST
 * for a missing stored copy and otherwise decides by equals.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.CountingPointReal;

public class CountingPointRealComparator extends Comparator<CountingPointReal> {
    @Override
    public ResultComparator compare(CountingPointReal countingPointReal, CountingPointReal countingPointRealInDB) {
        return super.compare(countingPointReal, countingPointRealInDB);
    }
}
