/*
 * Forwards MeasureUnit comparisons to the base comparator: a null application value throws, and a
 * null stored value gives DO_NOT_EXIST.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.MeasureUnit;

public class MeasureUnitComparator extends Comparator<MeasureUnit> {
    @Override
    public ResultComparator compare(MeasureUnit measureUnit, MeasureUnit measureUnitInDB) {
        return super.compare(measureUnit, measureUnitInDB);
    }
}
