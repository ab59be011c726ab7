/*
 * Compares UserType values with the base rules, so the result depends entirely on UserType's
 * equals once both are present.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.perimeters.UserType;

public class UserTypeComparator extends Comparator<UserType> {
    @Override
    public ResultComparator compare(UserType userType, UserType userTypeInDB) {
        return super.compare(userType, userTypeInDB);
    }
}
