/*
 * Delegates PerimeterType comparison unchanged to the base class, so a null application value
 * throws and equality comes from equals.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.perimeters.PerimeterType;

public class PerimeterTypeComparator extends Comparator<PerimeterType> {
    @Override
    public ResultComparator compare(PerimeterType perimeterType, PerimeterType perimeterTypeInDB) {
        return super.compare(perimeterType, perimeterTypeInDB);
    }
}
