/*
 * Compares StaffType values with the inherited logic: DO_NOT_EXIST for a missing stored value,
 * else EQUALS or MODIFIED by equals.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.perimeters.StaffType;

public class StaffTypeComparator extends Comparator<StaffType> {
    @Override
    public ResultComparator compare(StaffType staffType, StaffType staffTypeInDB) {
        return super.compare(staffType, staffTypeInDB);
    }
}
