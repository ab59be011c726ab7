package net.brarevik.core.facades.stafftype;

import java.util.List;

import net.brarevik.core.data.perimeters.StaffType;

/**
 * Although the method is named create, its contract is to replace the whole stored staff type list
 * with the given one.
 */
public interface CoreStaffTypeFacade
{
    /**
     * Update staff type list by removing current list of staff types and replace it by staff types given in parameters
     * 
     * @param staffTypes
     *            new staff types replacing the old ones.
     */
    public List<Error> createStaffType(final List<StaffType> staffTypes);
}
