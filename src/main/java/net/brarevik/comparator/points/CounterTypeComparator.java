/*
 * Compares CounterType values through the base class: a null stored value yields DO_NOT_EXIST,
 * otherwise equals chooses EQUALS or MODIFIED.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.CounterType;

public class CounterTypeComparator extends Comparator<CounterType> {
    @Override
    public ResultComparator compare(CounterType counterType, CounterType counterTypeInDB) {
        return super.compare(counterType, counterTypeInDB);
    }
}
