/*
 * Compares staff-per-perimeter records field by field, treating them as equal when perimeter,
 * staff type and staff value all match.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.ResultComparator;
import net.brarevik.comparator.ValidityPeriodComparator;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;

public class StaffPerPerimeterComparator extends ValidityPeriodComparator {
    @Override
    public ResultComparator compare(ValidityPeriod staffPerPerimeter, ValidityPeriod staffPerPerimeterInDB) {
        if (staffPerPerimeterInDB == null) {
            return ResultComparator.DO_NOT_EXIST;
        } else if (((StaffPerPerimeter) staffPerPerimeterInDB).getPerimeterId().equals(((StaffPerPerimeter) staffPerPerimeter).getPerimeterId()) && ((StaffPerPerimeter) staffPerPerimeterInDB).getStaffTypeId().equals(((StaffPerPerimeter) staffPerPerimeter).getStaffTypeId()) && ((StaffPerPerimeter) staffPerPerimeterInDB).getStaffValue().equals(((StaffPerPerimeter) staffPerPerimeter).getStaffValue())) {
            return ResultComparator.EQUALS;
        } else {
            return ResultComparator.MODIFIED;
        }
    }
}
