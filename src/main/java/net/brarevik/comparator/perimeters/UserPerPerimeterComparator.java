/*
 * Compares user-per-perimeter records on perimeter id and user type id only, and offers a typed
 * overload that routes to the same check.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.ResultComparator;
import net.brarevik.comparator.ValidityPeriodComparator;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.UserPerPerimeter;

public class UserPerPerimeterComparator extends ValidityPeriodComparator {
    @Override
    public ResultComparator compare(ValidityPeriod userPerPerimeter, ValidityPeriod userPerPerimeterInDB) {
        if(userPerPerimeterInDB == null){
            return ResultComparator.DO_NOT_EXIST;
        } else if(((UserPerPerimeter) userPerPerimeterInDB).getPerimeterId().equals(((UserPerPerimeter) userPerPerimeter).getPerimeterId()) && ((UserPerPerimeter) userPerPerimeterInDB).getUserTypeId().equals(((UserPerPerimeter) userPerPerimeter).getUserTypeId())){
            return ResultComparator.EQUALS;
        } else {
            return ResultComparator.MODIFIED;
        }
    }

    /**
     * Overload, not override; it still dispatches to the ValidityPeriod compare above through
     * a cast to ValidityPeriod.
     */
    public ResultComparator compare(UserPerPerimeter userPerPerimeter, UserPerPerimeter userPerPerimeterInDB) {
        return compare((ValidityPeriod) userPerPerimeter, (ValidityPeriod) userPerPerimeterInDB);
    }
}
