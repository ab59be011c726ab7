/*
 * Decides EQUALS or MODIFIED for ValidityPeriod values using equals, the same rule as the generic
 * base; the subclasses shown override compare and skip this step.
 */
package net.brarevik.comparator;

import net.brarevik.core.data.ValidityPeriod;

public class ValidityPeriodComparator extends Comparator<ValidityPeriod> {

    @Override
    protected ResultComparator compareIfModified(ValidityPeriod object, ValidityPeriod objectInDB) {
        if(object.equals(objectInDB)){
            return ResultComparator.EQUALS;
        } else {
            return ResultComparator.MODIFIED;
        }
    }
}
